/*
 * Makes entities that Spirits.frostborn reports immune to freezing by answering the freeze check
 * with false before vanilla's own logic runs.
 */
package com.dg.cultivation.mixin;

import com.dg.cultivation.spirit.Spirits;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class FreezeMixin {

    @Inject(method = "canFreeze", at = @At("HEAD"), cancellable = true)
    private void dg$noFreeze(CallbackInfoReturnable<Boolean> cir) {
        // If frostborn is false the callback is left alone and vanilla decides as usual.
        if (Spirits.frostborn((class_1309) (Object) this)) {
            cir.setReturnValue(false);
        }
    }
}
