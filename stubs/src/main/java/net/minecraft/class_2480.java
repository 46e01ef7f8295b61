// Stand-in for Minecraft's ShulkerBoxBlock.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import org.jetbrains.annotations.Nullable;

/**
 * Unlike Minecraft's shulker box, this gives no ticker and no opening-based shape; it has only
 * facing and codec.
 */
public class class_2480 extends class_2237 {
    public static final MapCodec<class_2480> field_46421 = method_54094(class_2480::new);
    public static final class_2769<class_2350> field_11496 = class_2741.field_12525;

    public class_2480(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11496, class_2350.field_11036));
    }

    @Override
    protected MapCodec<? extends class_2480> method_53969() { return field_46421; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11496); }

    /** The stand-in keeps no shulker box contents. */
    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return null; }
}
