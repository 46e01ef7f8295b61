// Stand-in for Minecraft's LookAroundGoal.
package net.minecraft;

import java.util.EnumSet;

public class class_1376 extends class_1352 {
    private final class_1308 mob;

    public class_1376(class_1308 mob) {
        this.mob = mob;
        method_6265(EnumSet.of(class_4134.field_18405, class_4134.field_18406));
    }

    @Override
    public boolean method_6264() { return mob.method_6051().method_43057() < 0.02f; }

    /**
     * Looks once; the game keeps looking for a random spell.
     */
    @Override
    public void method_6269() {
        double angle = Math.PI * 2 * mob.method_6051().method_43058();
        mob.method_5988().method_6230(mob.method_23317() + Math.cos(angle), mob.method_23320(), mob.method_23321() + Math.sin(angle));
    }
}
