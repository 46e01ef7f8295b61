// Stand-in for Minecraft's WanderAroundGoal.
package net.minecraft;

import java.util.EnumSet;

public class class_1378 extends class_1352 {
    protected final class_1314 field_6566;
    protected final double field_6567;
    protected int field_6564;

    public class_1378(class_1314 mob, double speed) {
        this(mob, speed, 120);
    }

    public class_1378(class_1314 mob, double speed, int chance) {
        this.field_6566 = mob;
        this.field_6567 = speed;
        this.field_6564 = chance;
        method_6265(EnumSet.of(class_4134.field_18405));
    }

    @Override
    public boolean method_6264() { return !field_6566.method_5765() && field_6566.method_6051().method_43048(Math.max(1, field_6564)) == 0; }

    @Override
    public boolean method_6266() { return !field_6566.method_5942().method_6357(); }

    /**
     * Any point within 10 blocks per axis at the same height, without the game's reachable-spot
     * search.
     */
    @Override
    public void method_6269() {
        class_5819 r = field_6566.method_6051();
        field_6566.method_5942().method_6337(field_6566.method_23317() + r.method_43048(21) - 10, field_6566.method_23318(),
                field_6566.method_23321() + r.method_43048(21) - 10, field_6567);
    }

    @Override
    public void method_6270() { field_6566.method_5942().method_6340(); }
}
