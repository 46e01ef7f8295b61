/*
 * A shapeless recipe that turns one book plus one guide key item into that guide's written book
 * from Guides.book. find() scans the grid once, and matching and crafting both go through it, so
 * they always agree on the result.
 */
package com.dg.cultivation.item;

import com.dg.cultivation.registry.ModRecipes;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_5455;
import net.minecraft.class_7710;
import net.minecraft.class_8566;

/**
 * Guide book: a book combined shapelessly with any cultivation guide key.
 */
public class GuideBookRecipe extends class_1852 {
	public GuideBookRecipe(class_7710 category) {
		super(category);
	}

	/** The guide to write up, or null unless exactly one guide and one book are present. */
	private static Guides.Guide find(class_8566 inv) {
		boolean book = false;
		Guides.Guide guide = null;
		for (int i = 0; i < inv.method_5439(); i++) {
			class_1799 s = inv.method_5438(i);
			if (s.method_7960()) {
				continue;
			}
			// Only the first book counts. A second book falls through to the guide lookup, matches
			// no key and rejects the grid; for example book + book + key gives null.
			if (s.method_31574(class_1802.field_8529) && !book) {
				book = true;
				continue;
			}
			Guides.Guide match = null;
			// If more than one guide used the same key item, the last one in values() order would
			// win.
			for (Guides.Guide g : Guides.Guide.values()) {
				if (s.method_31574(g.key())) {
					match = g;
				}
			}
			// Any item that is not a guide key, or a second guide key, rejects the grid.
			if (match == null || guide != null) {
				return null;
			}
			guide = match;
		}
		// A guide key without a book gives no result.
		return book ? guide : null;
	}

	public boolean matches(class_8566 inv, class_1937 world) {
		return find(inv) != null;
	}

	public class_1799 craft(class_8566 inv, class_5455 registryManager) {
		Guides.Guide guide = find(inv);
		return guide == null ? class_1799.field_8037 : Guides.book(guide);
	}

	@Override
	public boolean method_8113(int width, int height) {
		// The grid needs at least two cells to hold a book and a key.
		return width * height >= 2;
	}

	@Override
	public class_1865<?> method_8119() {
		return ModRecipes.GUIDE_BOOK;
	}

	@Override
	public class_1799 method_8116(class_8566 inv, class_5455 registryManager) {
		return craft(inv, registryManager);
	}

	@Override
	public boolean method_8115(class_8566 inv, class_1937 world) {
		return matches(inv, world);
	}
}
