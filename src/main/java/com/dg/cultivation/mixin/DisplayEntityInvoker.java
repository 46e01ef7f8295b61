/*
 * Each method calls the display entity's own setter of the same name, so callers cast a display
 * entity to this interface to change its transformation, brightness and interpolation timing from
 * outside the class.
 */
package com.dg.cultivation.mixin;

import net.minecraft.class_4590;
import net.minecraft.class_8104;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the display entity's transformation, brightness and interpolation setters.
 */
@Mixin(class_8113.class)
public interface DisplayEntityInvoker {
	@Invoker("setTransformation")
	void dg$setTransformation(class_4590 transformation);

	@Invoker("setBrightness")
	void dg$setBrightness(class_8104 brightness);

	@Invoker("setInterpolationDuration")
	void dg$setInterpolationDuration(int duration);

	@Invoker("setStartInterpolation")
	void dg$setStartInterpolation(int startInterpolation);
}
