// Stand-in for Minecraft's CampfireBlock.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import org.jetbrains.annotations.Nullable;

public class class_3922 extends class_2237 implements class_3737 {
    public static final MapCodec<class_3922> field_46289 = method_54094(class_3922::new);
    public static final class_2746 field_17352 = class_2741.field_12548;
    public static final class_2746 field_17353 = class_2741.field_17394;
    public static final class_2746 field_17354 = class_2741.field_12508;
    public static final class_2769<class_2350> field_17564 = class_2741.field_12481;

    public class_3922(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_17352, true).method_11657(field_17353, false).method_11657(field_17354, false)
                .method_11657(field_17564, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_3922> method_53969() { return field_46289; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_17352, field_17353, field_17354, field_17564); }

    public static boolean method_23896(class_2680 state) {
        // This checks the block class, while the game tests the campfire block tag.
        return state.method_26204() instanceof class_3922 && state.method_28498(field_17352) && state.method_11654(field_17352);
    }

    /** The stand-in cooks nothing on campfires. */
    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return null; }

    @Override
    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return method_9541(0, 0, 0, 16, 7, 16); }

    @Override
    public class_3610 method_9545(class_2680 state) {
        return state.method_11654(field_17354) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
    }
}
