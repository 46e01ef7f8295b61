// Stand-in for Minecraft's WallBlock.
package net.minecraft;

public class class_2544 extends class_2248 implements class_3737 {
    public static final class_2746 field_11717 = class_2741.field_12519;
    public static final class_2746 field_11720 = class_2741.field_12508;

    public class_2544(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11717, true).method_11657(field_11720, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11717, field_11720); }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return method_9541(4, 0, 4, 12, 16, 12); }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return method_9541(4, 0, 4, 12, 24, 12); }

    @Override
    public class_3610 method_9545(class_2680 state) {
        return state.method_11654(field_11720) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
    }
}
