// Stand-in for Minecraft's LadderBlock.
package net.minecraft;

/**
 * Unlike Minecraft's ladder, this declares no thin facing-based shape and no wall-support check.
 */
public class class_2399 extends class_2248 implements class_3737 {
    public static final class_2769<class_2350> field_11253 = class_2741.field_12481;
    public static final class_2746 field_11257 = class_2741.field_12508;

    public class_2399(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11253, class_2350.field_11043).method_11657(field_11257, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11253, field_11257); }

    @Override
    public class_3610 method_9545(class_2680 state) {
        return state.method_11654(field_11257) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
    }
}
