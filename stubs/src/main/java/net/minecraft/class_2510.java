// Stand-in for Minecraft's StairsBlock.
package net.minecraft;

/**
 * Unlike Minecraft, this declares no stair-shape property, so stairs never join into corners.
 */
public class class_2510 extends class_2248 implements class_3737 {
    public static final class_2769<class_2350> field_11571 = class_2741.field_12481;
    public static final class_2769<class_2760> field_11572 = class_2741.field_12518;
    public static final class_2746 field_11573 = class_2741.field_12508;

    public class_2510(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11571, class_2350.field_11043).method_11657(field_11572, class_2760.field_12617).method_11657(field_11573, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11571, field_11572, field_11573); }

    /**
     * Always a straight stair; Minecraft also builds corner outlines.
     */
    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        boolean top = state.method_11654(field_11572) == class_2760.field_12619;
        class_265 slab = top ? method_9541(0, 8, 0, 16, 16, 16) : method_9541(0, 0, 0, 16, 8, 16);
        class_2350 f = state.method_11654(field_11571);
        double y1 = top ? 0 : 8, y2 = top ? 8 : 16;
        class_265 step = switch (f.method_10166()) {
            case field_11048 -> f.method_10148() > 0 ? method_9541(8, y1, 0, 16, y2, 16) : method_9541(0, y1, 0, 8, y2, 16);
            default -> f.method_10165() > 0 ? method_9541(0, y1, 8, 16, y2, 16) : method_9541(0, y1, 0, 16, y2, 8);
        };
        return class_259.method_1084(slab, step);
    }

    @Override
    public class_3610 method_9545(class_2680 state) {
        return state.method_11654(field_11573) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
    }
}
