// Stand-in for Minecraft's HungerManager.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public void method_7585(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }

    public boolean method_7587() { return foodLevel < 20; }
    public int method_7586() { return foodLevel; }
    public void method_7580(int foodLevel) { this.foodLevel = foodLevel; }
    public float method_7589() { return saturationLevel; }
    public void method_7581(float saturationLevel) { this.saturationLevel = saturationLevel; }

    public void method_7584(class_2487 nbt) {
        if (nbt.method_10545("foodLevel")) {
            foodLevel = nbt.method_10550("foodLevel");
            saturationLevel = nbt.method_10583("foodSaturationLevel");
        }
    }

    /**
     * Only food and saturation are written, while the game also saves its tick timer and
     * exhaustion, which this stub does not keep.
     */
    public void method_7582(class_2487 nbt) {
        nbt.method_10569("foodLevel", foodLevel);
        nbt.method_10548("foodSaturationLevel", saturationLevel);
    }
}
