// Stand-in for Minecraft's SwimGoal.
package net.minecraft;

import java.util.EnumSet;

public class class_1347 extends class_1352 {
    private final class_1308 mob;

    public class_1347(class_1308 mob) {
        this.mob = mob;
        method_6265(EnumSet.of(class_4134.field_18407));
    }

    /**
     * No tick, so the mob never jumps; the game's tick makes it jump.
     */
    @Override public boolean method_6264() { return mob.method_5799() || mob.method_5771(); }
}
