package com.dg.cultivation.item;

import com.dg.cultivation.registry.ModRecipes;

import net.minecraft.class_1799;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_5455;
import net.minecraft.class_7710;
import net.minecraft.class_8566;

/**
 * Shapeless crafting: two or more spirit crystals of the same spirit
 * combine into one holding their summed soul power.
 * <p>
 * Power only pools while it fits the cap: a set whose total exceeds
 * {@link #MAX_POWER} has no result rather than shedding power it can't keep.
 */
public class SpiritMergeRecipe extends class_1852 {
	/** Highest soul power a crystal can hold. */
	public static final int MAX_POWER = 15;

	public SpiritMergeRecipe(class_7710 category) {
		super(category);
	}

	/**
	 * An empty result is the no-match signal that matches() relies on.
	 */
	private static class_1799 merge(class_8566 inventory) {
		SpiritCrystalItem kind = null;
		int crystals = 0;
		int power = 0;
		for (int i = 0; i < inventory.method_5439(); i++) {
			class_1799 stack = inventory.method_5438(i);
			if (stack.method_7960()) {
				continue;
			}
			// Crystals are compared by item, so every crystal in the grid must hold the same
			// spirit.
			if (!(stack.method_7909() instanceof SpiritCrystalItem c) || (kind != null && c != kind)) {
				return class_1799.field_8037; // mixed spirits or other items: not a combination
			}
			kind = c;
			crystals++;
			// Each crystal adds its clamped power. Example: 7 + 8 gives a 15 crystal, while 8 + 8
			// = 16 has no result.
			power += SpiritCrystalItem.power(stack);
		}
		// A single crystal never matches, so one crystal cannot be crafted back into itself.
		if (kind == null || crystals < 2 || power > MAX_POWER) {
			return class_1799.field_8037;
		}
		return SpiritCrystalItem.create(kind.type(), power);
	}

	public boolean matches(class_8566 inventory, class_1937 world) {
		return !merge(inventory).method_7960();
	}

	public class_1799 craft(class_8566 inventory, class_5455 registryManager) {
		return merge(inventory);
	}

	@Override
	public boolean method_8113(int width, int height) {
		// Needs at least two crystals, so any grid with two or more slots fits.
		return width * height >= 2;
	}

	@Override
	public class_1865<?> method_8119() {
		return ModRecipes.SPIRIT_MERGE;
	}

	@Override
	public class_1799 method_8116(class_8566 inventory, class_5455 registryManager) {
		return craft(inventory, registryManager);
	}

	@Override
	public boolean method_8115(class_8566 inventory, class_1937 world) {
		return matches(inventory, world);
	}
}
