// Stand-in for Minecraft's CandleBlock.
package net.minecraft;

/**
 * Whatever the candle count, the outline here is always the one-candle box, while Minecraft's
 * candle block widens its outline as candles are added.
 */
public class class_5544 extends class_2248 implements class_3737 {
    public static final class_2758 field_27174 = class_2741.field_27220;
    public static final class_2746 field_27175 = class_2741.field_12548;
    public static final class_2746 field_27176 = class_2741.field_12508;

    public class_5544(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_27174, 1).method_11657(field_27175, false).method_11657(field_27176, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_27174, field_27175, field_27176); }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return method_9541(7, 0, 7, 9, 6, 9); }

    @Override
    public class_3610 method_9545(class_2680 state) {
        return state.method_11654(field_27176) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
    }
}
