/*
 * Hooks block drop computation so that a soul tool's powers rewrite the drop list once the game
 * has built it. The list passes through three powers in a fixed chain, and the last one's result
 * becomes the method's return value.
 */
package com.dg.cultivation.mixin;

import com.dg.cultivation.tool.SoulToolPowers;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A soul tool's drop powers: Blazing Boar smelting, Ember Drake hoard, then Shadow Wolf fetch. */
@Mixin(class_2248.class)
public abstract class SoulToolDropsMixin {

    /**
     * The handler is static because the targeted method is static. It runs at RETURN, so cir
     * already holds the computed drops.
     */
    @Inject(method = "getDroppedStacks(Lnet/minecraft/block/BlockState;Lnet/minecraft/server/world/ServerWorld;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/entity/BlockEntity;Lnet/minecraft/entity/Entity;Lnet/minecraft/item/ItemStack;)Ljava/util/List;",
            at = @At("RETURN"), cancellable = true)
    private static void dg$soulToolDrops(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity,
                                         class_1297 entity, class_1799 tool, CallbackInfoReturnable<List<class_1799>> cir) {
        // The order is fixed. Smelting runs first, hoarding then works on the smelted stacks, and
        // fetch receives the final list together with the breaking entity and the tool.
        cir.setReturnValue(SoulToolPowers.fetchDrops(SoulToolPowers.hoardDrops(
                SoulToolPowers.smeltDrops(cir.getReturnValue(), world, pos, tool), state, world, pos, tool), entity, tool));
    }
}
