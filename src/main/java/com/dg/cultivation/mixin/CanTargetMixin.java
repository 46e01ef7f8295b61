/*
 * Stops a mob from targeting a player when vanilla would have allowed it: the player is concealed
 * by an array, the player is a shadowed server player, or the mob is charmed.
 */
package com.dg.cultivation.mixin;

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
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class CanTargetMixin {

    @Inject(method = "canTarget(Lnet/minecraft/entity/LivingEntity;)Z", at = @At("RETURN"), cancellable = true)
    private void dg$hidden(class_1309 target, CallbackInfoReturnable<Boolean> cir) {
        // Only a true result is revisited, so this hook can take targeting away but never allow
        // what vanilla refused.
        if (!cir.getReturnValueZ()) return;
        if (!((Object) this instanceof class_1308 mob) || !(target instanceof class_1657 p)) return;
        if (MoreArrays.isConcealed(p)
                || (p instanceof class_3222 sp && Spirits.isShadowed(sp))
                || Charm.isCharmed(mob)) {
            cir.setReturnValue(false);
        }
    }
}
