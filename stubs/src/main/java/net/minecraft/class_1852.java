// Stand-in for Minecraft's SpecialCraftingRecipe.
package net.minecraft;

public abstract class class_1852 implements class_3955 {
    private final class_7710 category;

    public class_1852(class_7710 category) {
        this.category = category;
    }

    public class_7710 method_45441() {
        return category;
    }

    public boolean method_8118() {
        return true;
    }

    public abstract boolean method_8115(class_8566 inventory, class_1937 world);

    public abstract class_1799 method_8116(class_8566 inventory, class_5455 registryManager);

    public abstract boolean method_8113(int width, int height);

    public abstract class_1865<?> method_8119();

    public class_1799 method_8110(class_5455 registryManager) {
        return class_1799.field_8037;
    }
}
