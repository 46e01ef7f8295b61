package com.dg.cultivation.mixin;

import net.minecraft.class_1665;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes whether a persistent projectile is stuck in the ground. */
@Mixin(class_1665.class)
public interface PersistentProjectileAccessor {
	/**
	 * Mixin generates this read-only getter for vanilla's private field.
	 */
	@Accessor("inGround")
	boolean dg$isInGround();
}
