// Stand-in for Minecraft's LightningRodBlock.
package net.minecraft;

public class class_5554 extends class_2248 implements class_3737 {
    public static final class_2769<class_2350> field_10927 = class_2741.field_12525;
    /**
     * Nothing in this stub sets this flag or gives off redstone power from it, while in Minecraft
     * a lightning strike powers the rod.
     */
    public static final class_2746 field_27191 = class_2741.field_12484;
    public static final class_2746 field_27192 = class_2741.field_12508;

    public class_5554(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10927, class_2350.field_11036).method_11657(field_27191, false).method_11657(field_27192, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10927, field_27191, field_27192); }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return switch (state.method_11654(field_10927).method_10166()) {
            case field_11048 -> method_9541(0, 6, 6, 16, 10, 10);
            case field_11051 -> method_9541(6, 6, 0, 10, 10, 16);
            default -> method_9541(6, 0, 6, 10, 16, 10);
        };
    }

    @Override
    public class_3610 method_9545(class_2680 state) {
        return state.method_11654(field_27192) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
    }
}
