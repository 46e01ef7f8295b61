/*
 * Gives other code static access to the crossbow's projectile loading for a given shooter and
 * crossbow stack.
 */
package com.dg.cultivation.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1764;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the crossbow's projectile loading.
 */
@Mixin(class_1764.class)
public interface CrossbowInvoker {
	@Invoker("loadProjectiles")
	static boolean dg$loadProjectiles(class_1309 shooter, class_1799 crossbow) {
		// Mixin replaces this body when applied.
		throw new AssertionError();
	}
}
