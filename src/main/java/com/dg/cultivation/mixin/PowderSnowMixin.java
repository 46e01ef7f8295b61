/*
 * Lets any entity for which Spirits.frostborn is true walk on powder snow.
 */
package com.dg.cultivation.mixin;

import com.dg.cultivation.spirit.Spirits;

import net.minecraft.class_1297;
import net.minecraft.class_5635;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Frostborn: allow walking on powder snow.
 */
@Mixin(class_5635.class)
public abstract class PowderSnowMixin {

    @Inject(method = "canWalkOnPowderSnow", at = @At("HEAD"), cancellable = true)
    private static void dg$frostWalk(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        // The hook runs at HEAD, so a true check returns early and skips the vanilla test;
        // otherwise the vanilla method runs as usual.
        if (Spirits.frostborn(entity)) cir.setReturnValue(true);
    }
}
