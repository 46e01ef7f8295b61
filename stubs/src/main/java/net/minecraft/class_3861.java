// Stand-in for Minecraft's SmeltingRecipe.
package net.minecraft;

import java.util.List;

public class class_3861 implements class_1860<class_1263> {
    private final class_1792 input;
    private final class_1799 result;
    private final float experience;
    private final int cookTime;

    public class_3861(class_1792 input, class_1799 result, float experience, int cookTime) {
        this.input = input;
        this.result = result;
        this.experience = experience;
        this.cookTime = cookTime;
    }

    /**
     * This matches one exact item in slot 0, while the game's smelting recipes test an ingredient
     * that can accept several items, and vanilla() lists only six of the game's recipes.
     */
    public boolean method_8115(class_1263 inventory, class_1937 world) {
        return inventory.method_5438(0).method_31574(input);
    }

    public class_1799 method_8116(class_1263 inventory, class_5455 registryManager) {
        return result.method_7972();
    }

    public class_1799 method_8110(class_5455 registryManager) {
        return result;
    }

    public float method_8171() {
        return experience;
    }

    public int method_8167() {
        return cookTime;
    }

    public class_3956<class_3861> method_17716() {
        return class_3956.field_17546;
    }

    public static List<class_8786<class_3861>> vanilla() {
        return List.of(
                entry("iron_ingot_from_smelting_raw_iron", class_1802.field_33400, class_1802.field_8620, 0.7f),
                entry("iron_ingot_from_smelting_iron_ore", class_1802.field_8599, class_1802.field_8620, 0.7f),
                entry("gold_ingot_from_smelting_raw_gold", class_1802.field_33402, class_1802.field_8695, 1.0f),
                entry("copper_ingot_from_smelting_raw_copper", class_1802.field_33401, class_1802.field_27022, 0.7f),
                entry("netherite_scrap", class_1802.field_22019, class_1802.field_22021, 2.0f),
                entry("cooked_chicken", class_1802.field_8726, class_1802.field_8544, 0.35f));
    }

    private static class_8786<class_3861> entry(String name, class_1792 input, class_1792 output, float xp) {
        return new class_8786<>(new class_2960("minecraft", name), new class_3861(input, new class_1799(output), xp, 200));
    }
}
