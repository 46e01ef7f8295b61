/*
 * While the looting tier set around death drops is positive, each non-empty stackable stack about
 * to be dropped by any entity may have its count doubled, with the chance taken from
 * MoreArrays.Looting.doubleChance.
 */
package com.dg.cultivation.mixin;

import com.dg.cultivation.formation.MoreArrays;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** While array looting is active, stackable drops may double. */
@Mixin(class_1297.class)
public abstract class LootingDropMixin {

	@Inject(method = "dropStack(Lnet/minecraft/item/ItemStack;F)Lnet/minecraft/entity/ItemEntity;",
			at = @At("HEAD"))
	private void dg$lootingDouble(class_1799 stack, float yOffset,
								  CallbackInfoReturnable<class_1542> cir) {
		int tier = MoreArrays.LOOTING_DROP;
		// Unstackable items such as tools are skipped, because their count can't grow.
		if (tier <= 0 || stack.method_7960() || !stack.method_7946()) return;
		class_1297 self = (class_1297) (Object) this;
		if (self.method_37908().field_9229.method_43057() < MoreArrays.Looting.doubleChance(tier)) {
			// Doubling is capped at the item's maximum stack size: 40 of a 64-stack becomes 64,
			// not 80.
			stack.method_7939(Math.min(stack.method_7914(), stack.method_7947() * 2));
		}
	}
}
