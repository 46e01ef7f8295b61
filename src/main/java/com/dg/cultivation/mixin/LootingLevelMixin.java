/*
 * Adds the array looting bonus for the current tier to the looting level vanilla computed, so
 * array looting stacks with the enchantment during a death drop.
 */
package com.dg.cultivation.mixin;

import com.dg.cultivation.formation.MoreArrays;

import net.minecraft.class_1309;
import net.minecraft.class_1890;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Array looting raises the looting level for this kill. */
@Mixin(class_1890.class)
public abstract class LootingLevelMixin {

	@Inject(method = "getLooting", at = @At("RETURN"), cancellable = true)
	private static void dg$arrayLooting(class_1309 entity,
										CallbackInfoReturnable<Integer> cir) {
		int bonus = MoreArrays.Looting.lootingBonus(
				MoreArrays.LOOTING_DROP);
		// A bonus of zero or less leaves vanilla's level untouched.
		if (bonus > 0) cir.setReturnValue(cir.getReturnValue() + bonus);
	}
}
