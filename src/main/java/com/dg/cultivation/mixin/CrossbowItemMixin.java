package com.dg.cultivation.mixin;

import com.dg.cultivation.archery.SoulCrossbowItem;

import net.minecraft.class_1764;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Soul crossbows use the pull time stored in their NBT, still reduced by the
 * Quick Charge reduction vanilla applied.
 */
@Mixin(class_1764.class)
public abstract class CrossbowItemMixin {

    @Inject(method = "getPullTime", at = @At("RETURN"), cancellable = true)
    private static void dg$soulPullTime(class_1799 stack, CallbackInfoReturnable<Integer> cir) {
        // Only soul crossbows carrying a DGPullTime tag are changed; every other crossbow keeps
        // the vanilla time.
        if (!(stack.method_7909() instanceof SoulCrossbowItem) || !stack.method_7985()
                || !stack.method_7969().method_10545("DGPullTime")) return;
        // For example, if vanilla returns 15, quickCharge is 10, and a stored 40 gives 30.
        int quickCharge = 25 - cir.getReturnValueI(); // reduction vanilla already applied
        // Clamped to at least 1 tick, so heavy Quick Charge never yields zero or a negative time.
        cir.setReturnValue(Math.max(1, stack.method_7969().method_10550("DGPullTime") - quickCharge));
    }
}
