/*
 * Rescales the player's dimensions and eye height by the factor from FusionSize.of when the
 * vanilla methods return.
 */
package com.dg.cultivation.mixin;

import com.dg.cultivation.spirit.FusionSize;

import net.minecraft.class_1657;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Scales the player's hitbox and eye height by the spirit fusion size.
 */
@Mixin(class_1657.class)
public abstract class PlayerSizeMixin {

    @Inject(method = "getDimensions", at = @At("RETURN"), cancellable = true)
    private void dg$fusionDimensions(class_4050 pose, CallbackInfoReturnable<class_4048> cir) {
        float s = FusionSize.of((class_1657) (Object) this);
        // A factor of exactly 1.0 skips the override, so the vanilla dimensions pass through
        // unchanged.
        if (s != 1.0f) {
            cir.setReturnValue(cir.getReturnValue().method_18383(s));
        }
    }

    @Inject(method = "getActiveEyeHeight", at = @At("RETURN"), cancellable = true)
    private void dg$fusionEyes(class_4050 pose, class_4048 dimensions, CallbackInfoReturnable<Float> cir) {
        float s = FusionSize.of((class_1657) (Object) this);
        if (s != 1.0f) {
            // Eye height is multiplied directly by the factor, so with s of 2.0 an eye height of
            // 1.5 becomes 3.0.
            cir.setReturnValue(cir.getReturnValueF() * s);
        }
    }
}
