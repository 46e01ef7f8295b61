// Stand-in for Minecraft's PaneBlock.
package net.minecraft;

import java.util.Map;

public class class_2389 extends class_2248 implements class_3737 {
    public static final class_2746 field_10941 = class_2741.field_12489;
    public static final class_2746 field_10928 = class_2741.field_12487;
    public static final class_2746 field_10942 = class_2741.field_12540;
    public static final class_2746 field_10929 = class_2741.field_12527;
    public static final class_2746 field_10930 = class_2741.field_12508;
    static final Map<class_2350, class_2746> SIDES = Map.of(class_2350.field_11043, field_10941, class_2350.field_11034, field_10928,
            class_2350.field_11035, field_10942, class_2350.field_11039, field_10929);

    public class_2389(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10941, false).method_11657(field_10928, false).method_11657(field_10942, false)
                .method_11657(field_10929, false).method_11657(field_10930, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10941, field_10928, field_10942, field_10929, field_10930); }

    /** Joins another pane or bars, a wall, or a neighbour's full solid face. */
    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        class_2746 side = SIDES.get(direction);
        if (side == null) return state;
        // Unlike Minecraft, no water tick is scheduled and no block is barred from joining by its
        // full face.
        boolean join = neighborState.method_26204() instanceof class_2389 || neighborState.method_26204() instanceof class_2544
                || neighborState.method_26206(world, neighborPos, direction.method_10153());
        return state.method_11657(side, join);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return method_9541(7, 0, 7, 9, 16, 9); }

    @Override
    public class_3610 method_9545(class_2680 state) {
        return state.method_11654(field_10930) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
    }
}
