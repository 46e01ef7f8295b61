/*
 * A shapeless special recipe: the grid must hold exactly one armor piece and one Spirit Crystal
 * and nothing else. The result is a copy of the armor inscribed with the crystal's spirit and
 * power. `find` does the matching for both `matches` and `craft`, and the overridden methods
 * delegate to those two.
 */
package com.dg.cultivation.armor;

import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.registry.ModRecipes;

import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_5455;
import net.minecraft.class_7710;
import net.minecraft.class_8566;

/**
 * Shapeless: one armor piece + one Spirit Crystal
 * -> that armor piece, inscribed with the crystal's spirit and power.
 */
public class SpiritInscriptionRecipe extends class_1852 {
    public SpiritInscriptionRecipe(class_7710 category) {
        super(category);
    }

    /**
     * Returns {armor, crystal} or null. Every non-empty slot must be the first armor or the first
     * crystal seen, so a second armor, a second crystal, or any other item makes the grid invalid.
     */
    private static class_1799[] find(class_8566 inventory) {
        class_1799 armor = class_1799.field_8037;
        class_1799 crystal = class_1799.field_8037;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960()) {
                continue;
            }
            if (stack.method_7909() instanceof class_1738 && armor.method_7960()) {
                armor = stack;
            } else if (stack.method_7909() instanceof SpiritCrystalItem && crystal.method_7960()) {
                crystal = stack;
            } else {
                return null;
            }
        }
        return armor.method_7960() || crystal.method_7960() ? null : new class_1799[] { armor, crystal };
    }

    public boolean matches(class_8566 inventory, class_1937 world) {
        return find(inventory) != null;
    }

    public class_1799 craft(class_8566 inventory, class_5455 registryManager) {
        class_1799[] parts = find(inventory);
        if (parts == null) {
            return class_1799.field_8037;
        }
        // Copies the armor at a count of one. The crystal's spirit and power are then written over
        // any existing inscription.
        class_1799 result = parts[0].method_46651(1);
        Inscriptions.set(result, ((SpiritCrystalItem) parts[1].method_7909()).type(),
                SpiritCrystalItem.power(parts[1]));
        return result;
    }

    @Override
    public boolean method_8113(int width, int height) {
        // Any grid with at least two slots can hold the two ingredients, whatever its shape.
        return width * height >= 2;
    }

    @Override
    public class_1865<?> method_8119() {
        return ModRecipes.SPIRIT_INSCRIPTION;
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
