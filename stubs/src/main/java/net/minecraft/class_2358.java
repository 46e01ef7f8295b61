// Stand-in for Minecraft's FireBlock.
package net.minecraft;

public class class_2358 extends class_2248 {
    public static final class_2758 field_11092 = class_2741.field_12498;

    public class_2358(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11092, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11092); }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return method_9541(0, 0, 0, 16, 1, 16); }

    /** Fire needs something under it that is not air or another loose block. */
    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2680 below = world.method_8320(pos.method_10074());
        return !below.method_26215() && !below.method_45474();
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        return method_9558(state, world, pos) ? state : class_2246.field_10124.method_9564();
    }

    @Override
    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        if (!oldState.method_27852(this) && !world.field_9236) world.method_39279(pos, this, 30 + world.field_9229.method_43048(10));
    }

    /**
     * Burns on: ages one step each tick and goes out after a few steps, unless it stands on the
     * dimension's infiniburn blocks (then it keeps burning). A fire with nothing under it goes out.
     */
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        world.method_39279(pos, this, 30 + random.method_43048(10));
        if (!method_9558(state, world, pos)) {
            world.method_8650(pos, false);
            return;
        }
        boolean infiniburn = world.method_8320(pos.method_10074()).method_26164(world.method_8597().comp_654());
        int age = state.method_11654(field_11092);
        if (!infiniburn && age >= 3 && random.method_43048(4) == 0) {
            world.method_8650(pos, false);
            return;
        }
        if (age < 15) world.method_8652(pos, state.method_11657(field_11092, age + 1), 4);
    }

    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        if (!world.field_9236) entity.method_20803(Math.max(entity.method_20802(), 160));
    }
}
