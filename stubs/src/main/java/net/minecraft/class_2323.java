// Stand-in for Minecraft's DoorBlock.
package net.minecraft;

public class class_2323 extends class_2248 {
    public static final class_2769<class_2350> field_10938 = class_2741.field_12481;
    public static final class_2746 field_10945 = class_2741.field_12537;
    public static final class_2769<class_2756> field_10946 = class_2741.field_12533;
    public static final class_2746 field_10940 = class_2741.field_12484;

    public class_2323(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10938, class_2350.field_11043).method_11657(field_10945, false)
                .method_11657(field_10946, class_2756.field_12607).method_11657(field_10940, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10938, field_10945, field_10946, field_10940); }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        class_2350 f = state.method_11654(field_10938);
        // An open door always turns clockwise, since this stub has no hinge property; in Minecraft
        // the hinge side decides which way it turns.
        if (state.method_11654(field_10945)) f = f.method_10170();
        return wallFacing(f);
    }

    /** A 3-pixel slab on the block's edge opposite the way f points (f north: the south edge). */
    static class_265 wallFacing(class_2350 f) {
        return switch (f) {
            case field_11043 -> method_9541(0, 0, 13, 16, 16, 16);
            case field_11035 -> method_9541(0, 0, 0, 16, 16, 3);
            case field_11039 -> method_9541(13, 0, 0, 16, 16, 16);
            default -> method_9541(0, 0, 0, 3, 16, 16);
        };
    }

    /** Opens or closes both halves. */
    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Any door opens by hand here, unlike Minecraft, where iron doors do not.
        boolean open = !state.method_11654(field_10945);
        world.method_8652(pos, state.method_11657(field_10945, open), 10);
        class_2338 other = state.method_11654(field_10946) == class_2756.field_12607 ? pos.method_10084() : pos.method_10074();
        class_2680 otherState = world.method_8320(other);
        if (otherState.method_27852(this)) world.method_8652(other, otherState.method_11657(field_10945, open), 10);
        return class_1269.method_29236(world.field_9236);
    }
}
