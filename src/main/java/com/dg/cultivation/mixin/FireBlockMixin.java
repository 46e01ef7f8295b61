package com.dg.cultivation.mixin;

import com.dg.cultivation.city.CityState;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2358;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Inside the city bounds in the Overworld, fire skips its vanilla tick: it can't spread,
 * and it goes out unless it sits on an infiniburn block.
 */
@Mixin(class_2358.class)
public abstract class FireBlockMixin {

    @Inject(method = "scheduledTick", at = @At("HEAD"), cancellable = true)
    private void dg$cityFirebreak(class_2680 state, class_3218 world, class_2338 pos,
                                   class_5819 random, CallbackInfo ci) {
        // Other dimensions keep vanilla fire behaviour.
        if (world.method_27983() != class_1937.field_25179) return;
        // The block centre on x and z is tested against the city bounds; y is the block's bottom.
        if (!CityState.get(world).contains(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5)) return;
        // Cancelling before the check below means no spread or vanilla burn-out tick ever runs
        // here.
        ci.cancel();
        // Only a block below in the dimension's infiniburn tag keeps the fire alive; anything else
        // removes it at once.
        if (!world.method_8320(pos.method_10074()).method_26164(world.method_8597().comp_654())) {
            world.method_8650(pos, false);
        }
    }
}
