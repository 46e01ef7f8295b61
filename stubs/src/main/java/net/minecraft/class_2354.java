// Stand-in for Minecraft's FenceBlock.
package net.minecraft;

import java.util.Map;

public class class_2354 extends class_2248 implements class_3737 {
    public static final class_2746 field_10905 = class_2741.field_12489;
    public static final class_2746 field_10907 = class_2741.field_12487;
    public static final class_2746 field_10904 = class_2741.field_12540;
    public static final class_2746 field_10903 = class_2741.field_12527;
    public static final class_2746 field_10900 = class_2741.field_12508;
    static final Map<class_2350, class_2746> SIDES = Map.of(class_2350.field_11043, field_10905, class_2350.field_11034, field_10907,
            class_2350.field_11035, field_10904, class_2350.field_11039, field_10903);

    public class_2354(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10905, false).method_11657(field_10907, false).method_11657(field_10904, false)
                .method_11657(field_10903, false).method_11657(field_10900, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10905, field_10907, field_10904, field_10903, field_10900); }

    /** Joins another fence, a fence gate, or a neighbour's full solid face. */
    protected boolean connectsTo(class_2680 neighbor, class_1922 world, class_2338 neighborPos, class_2350 side) {
        // Joins any fence, any gate in any facing and any full face, unlike Minecraft, which pairs
        // wooden fences only with wooden ones, needs a gate side-on and skips faces such as
        // barriers.
        return neighbor.method_26204() instanceof class_2354 || neighbor.method_26204() instanceof class_2349
                || neighbor.method_26206(world, neighborPos, side.method_10153());
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        class_2746 side = SIDES.get(direction);
        return side == null ? state : state.method_11657(side, connectsTo(neighborState, world, neighborPos, direction));
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return method_9541(6, 0, 6, 10, 16, 10); }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return method_9541(6, 0, 6, 10, 24, 10); }

    @Override
    public class_3610 method_9545(class_2680 state) {
        return state.method_11654(field_10900) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
    }
}
