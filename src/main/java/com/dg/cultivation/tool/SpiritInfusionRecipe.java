package com.dg.cultivation.tool;

import com.dg.cultivation.gear.GearSpirits;
import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.registry.ModRecipes;

import net.minecraft.class_1799;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_5455;
import net.minecraft.class_7710;
import net.minecraft.class_8566;

/**
 * Special crafting recipe: an infusible tool plus a spirit crystal infuses
 * the tool with the crystal's spirit at the crystal's power.
 */
public class SpiritInfusionRecipe extends class_1852 {
	public SpiritInfusionRecipe(class_7710 category) {
		super(category);
	}

	private record Parts(class_1799 tool, SpiritCrystalItem crystal, int power) {
	}

	/**
	 * Returns null unless the grid holds exactly one gear-tier stack and one crystal, with nothing
	 * else.
	 */
	private static Parts find(class_8566 inventory) {
		class_1799 tool = class_1799.field_8037;
		SpiritCrystalItem crystal = null;
		int power = 1;
		for (int i = 0; i < inventory.method_5439(); i++) {
			class_1799 stack = inventory.method_5438(i);
			if (stack.method_7960()) {
				continue;
			}
			// The first item with a gear tier is the tool; anything else must be a single crystal.
			if (GearSpirits.tier(stack) != null && tool.method_7960()) {
				tool = stack;
			} else if (stack.method_7909() instanceof SpiritCrystalItem c && crystal == null) {
				crystal = c;
				power = SpiritCrystalItem.power(stack);
			} else {
				return null; // unknown input
			}
		}
		if (tool.method_7960() || crystal == null) {
			return null;
		}
		// Refuse tool and spirit combinations that GearSpirits rejects.
		if (GearSpirits.problem(tool, crystal.type()) != null) {
			return null;
		}
		return new Parts(tool, crystal, power);
	}

	public boolean matches(class_8566 inventory, class_1937 world) {
		return find(inventory) != null;
	}

	public class_1799 craft(class_8566 inventory, class_5455 registryManager) {
		Parts p = find(inventory);
		if (p == null) {
			return class_1799.field_8037;
		}
		// The result is a single tool carrying the infusion.
		class_1799 result = p.tool().method_46651(1);
		GearSpirits.infuse(result, p.crystal().type(), p.power());
		return result;
	}

	@Override
	public boolean method_8113(int width, int height) {
		// Two inputs need at least two slots.
		return width * height >= 2;
	}

	@Override
	public class_1865<?> method_8119() {
		return ModRecipes.SPIRIT_INFUSION;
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
