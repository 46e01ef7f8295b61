/*
 * Defines a special crafting recipe that repairs one repairable item with one or more whetstones.
 * A private scan, find, reads the crafting grid and returns the item and the summed whetstone
 * percentage. The match test and the craft both call it, so they apply the same rule. The output
 * is one copy of the item with its damage reduced by that share of its maximum durability.
 */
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
 * Shapeless recipe: one repairable item plus any number of {@link WhetstoneItem}s
 * gives the item back with their combined percentage (at most 100%) of its
 * durability restored.
 */
public class WhetstoneRecipe extends class_1852 {

    public WhetstoneRecipe(class_7710 category) {
        super(category);
    }

    /** @return the repairable stack plus the total whetstone percentage, or null on a bad mix */
    private static Parts find(class_8566 inventory) {
        class_1799 gear = class_1799.field_8037;
        int percent = 0;
        // Empty slots are skipped, so the stones and the item can sit anywhere in the grid.
        // Whetstones of any tier add up. The first repairable stack becomes the gear, and a second
        // repairable stack or any other item rejects the whole grid.
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960()) {
                continue;
            }
            if (stack.method_7909() instanceof WhetstoneItem w) {
                percent += w.percent;
            } else if (gear.method_7960() && Repair.canRepair(stack)) {
                gear = stack;
            } else {
                return null;
            }
        }
        // An item with no stones, or stones with no item, is not a match. The sum is zero when no
        // whetstone is present or when every stone found has percent 0.
        if (gear.method_7960() || percent == 0) {
            return null;
        }
        return new Parts(gear, percent);
    }

    public boolean matches(class_8566 inventory, class_1937 world) {
        return find(inventory) != null;
    }

    public class_1799 craft(class_8566 inventory, class_5455 registryManager) {
        Parts parts = find(inventory);
        if (parts == null) {
            return class_1799.field_8037;
        }
        // A copy with count 1 means a stacked input gives one repaired item.
        class_1799 result = parts.gear().method_46651(1);
        // The percentage is capped at 100 and the result rounded up. Max durability 250 with one
        // 25% stone gives ceil(62.5) = 63; two 60% stones are capped to 100% and restore all 250.
        int restore = (int) Math.ceil(result.method_7936() * Math.min(100, parts.percent()) / 100.0);
        // Damage is clamped at zero: 100 damage minus 63 leaves 37, while 100 minus 250 becomes 0.
        result.method_7974(Math.max(0, result.method_7919() - restore));
        return result;
    }

    @Override
    public boolean method_8115(class_8566 inventory, class_1937 world) {
        return matches(inventory, world);
    }

    @Override
    public class_1799 method_8116(class_8566 inventory, class_5455 registryManager) {
        return craft(inventory, registryManager);
    }

    @Override
    public boolean method_8113(int width, int height) {
        // Any grid with at least two slots fits, the minimum for one item plus one stone.
        return width * height >= 2;
    }

    @Override
    public class_1865<?> method_8119() {
        return ModRecipes.WHETSTONE_REPAIR;
    }

    private record Parts(class_1799 gear, int percent) {
    }
}
