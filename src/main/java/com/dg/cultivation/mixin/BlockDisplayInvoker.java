package com.dg.cultivation.mixin;

import net.minecraft.class_2680;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the block display entity's block state setter.
 */
@Mixin(class_8113.class_8115.class)
public interface BlockDisplayInvoker {
	/**
	 * Mixin generates this body, so callers reach the private vanilla setter directly.
	 */
	@Invoker("setBlockState")
	void dg$setBlockState(class_2680 state);
}
