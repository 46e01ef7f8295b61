/*
 * Blocks a mob from taking a new target before vanilla stores it, which covers code that sets
 * targets directly as well as the canTarget check. Players are refused while shadowed or concealed
 * by an array, or while this mob is charmed. Any target that Archery reports as unseen by this mob
 * is also refused.
 */
package com.dg.cultivation.mixin;

import com.dg.cultivation.archery.Archery;
import com.dg.cultivation.formation.MoreArrays;
import com.dg.cultivation.spirit.Charm;
import com.dg.cultivation.spirit.Spirits;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1308.class)
public abstract class MobEntityMixin {

    @Inject(method = "setTarget", at = @At("HEAD"), cancellable = true)
    private void dg$ignoreShadowed(class_1309 target, CallbackInfo ci) {
        // Code that sets a mob's target directly is blocked too while the player is shadowed.
        if (target instanceof class_3222 player && Spirits.isShadowed(player)) {
            ci.cancel();
        }
        // Several checks may cancel the same call, which does no harm. A null target fails every
        // check, so clearing a mob's target is never blocked.
        if (target instanceof class_1657 && Charm.isCharmed((class_1308) (Object) this)) {
            ci.cancel();
        }
        if (target instanceof class_1657 p && MoreArrays.isConcealed(p)) {
            ci.cancel();
        }
        // Targets Archery keeps unseen from this mob are never targeted.
        if (target != null && Archery.isUnseen((class_1308)(Object)this, target)) {
            ci.cancel();
        }
    }
}
