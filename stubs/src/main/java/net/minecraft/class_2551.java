// Stand-in for Minecraft's WallSignBlock.
package net.minecraft;

public class class_2551 extends class_2248 implements class_3737, class_2343 {
    public static final class_2769<class_2350> field_11726 = class_2741.field_12481;
    public static final class_2746 field_11727 = class_2741.field_12508;

    public class_2551(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11726, class_2350.field_11043).method_11657(field_11727, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11726, field_11727); }

    @Override
    public class_3610 method_9545(class_2680 state) {
        return state.method_11654(field_11727) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2625(pos, state); }
}
