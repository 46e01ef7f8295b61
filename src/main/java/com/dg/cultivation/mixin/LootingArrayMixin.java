/*
 * Brackets each living-entity death drop with the shared static MoreArrays.LOOTING_DROP. It is set
 * to the array looting tier at the entity's position when a player killed a non-player in a server
 * world, and reset to 0 on return.
 */
package com.dg.cultivation.mixin;

import com.dg.cultivation.formation.MoreArrays;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Opens and closes the array-looting window around every death drop. */
@Mixin(class_1309.class)
public abstract class LootingArrayMixin {

	@Inject(method = "drop", at = @At("HEAD"))
	private void dg$lootingStart(class_1282 source, CallbackInfo ci) {
		class_1309 self = (class_1309) (Object) this;
		// Resetting first means a non-qualifying drop runs with tier 0 instead of a stale one.
		MoreArrays.LOOTING_DROP = 0;
		if (self instanceof class_1657 || !(self.method_37908() instanceof class_3218 world)) return;
		if (!(self.method_6124() instanceof class_1657)) return;
		MoreArrays.LOOTING_DROP =
				MoreArrays.lootingTier(world, self.method_24515());
	}

	@Inject(method = "drop", at = @At("RETURN"))
	private void dg$lootingEnd(class_1282 source, CallbackInfo ci) {
		// Clearing on return confines the tier to drops made during this call.
		MoreArrays.LOOTING_DROP = 0;
	}
}
