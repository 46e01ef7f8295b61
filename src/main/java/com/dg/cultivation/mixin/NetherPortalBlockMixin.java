/*
 * Keeps server players that LegendPill.portalRefuses rejects for the current world out of nether
 * portals. It cancels vanilla's collision handling before it starts, so the portal does nothing
 * for them. Other entities and players that are allowed through are untouched.
 */
package com.dg.cultivation.mixin;

import com.dg.cultivation.pill.LegendPill;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2423;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Players the Legend pill rules refuse are kept out of nether portals, with a
 * message every 40 ticks.
 */
@Mixin(class_2423.class)
public abstract class NetherPortalBlockMixin {

    @Inject(method = "onEntityCollision", at = @At("HEAD"), cancellable = true)
    private void dg$legendsOnly(class_2680 state, class_1937 world, class_2338 pos,
                                class_1297 entity, CallbackInfo ci) {
        // Non-player entities return before the rule is checked, so mobs and items use the portal
        // as normal.
        if (!(entity instanceof class_3222 sp)) return;
        if (!LegendPill.portalRefuses(sp, world)) return;
        ci.cancel();
        // Collision fires on every tick the player stands in the portal. Gating on the player's
        // age modulo 40 shows the red action-bar message once every 40 ticks, at ages 40, 80, 120
        // and so on, instead of every tick.
        if (sp.field_6012 % 40 == 0) {
            sp.method_7353(class_2561.method_43470(
                    "The portal's fire throws you back: only a Legend can withstand the Draconic Ruins.")
                    .method_27692(class_124.field_1079), true);
        }
    }
}
