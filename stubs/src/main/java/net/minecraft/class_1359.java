// Stand-in for Minecraft's PounceAtTargetGoal.
package net.minecraft;

import java.util.EnumSet;

public class class_1359 extends class_1352 {
    private final class_1308 mob;
    private final float velocity;

    public class_1359(class_1308 mob, float velocity) {
        this.mob = mob;
        this.velocity = velocity;
        method_6265(EnumSet.of(class_4134.field_18407, class_4134.field_18405));
    }

    /**
     * Lacks the game's random roll and rider check, so it starts on every grounded tick in range.
     */
    @Override
    public boolean method_6264() {
        class_1309 target = mob.method_5968();
        if (target == null || !mob.method_24828()) return false;
        double d = mob.method_5858(target);
        return d >= 4.0 && d <= 16.0;
    }

    @Override
    public boolean method_6266() { return !mob.method_24828(); }

    @Override
    public void method_6269() {
        class_1309 target = mob.method_5968();
        if (target == null) return;
        class_243 dir = new class_243(target.method_23317() - mob.method_23317(), 0.0, target.method_23321() - mob.method_23321());
        if (dir.method_1027() > 1.0E-7) dir = dir.method_1029().method_1021(0.4).method_1019(mob.method_18798().method_1021(0.2));
        mob.method_18800(dir.field_1352, velocity, dir.field_1350);
    }
}
