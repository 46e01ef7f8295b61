// Stand-in for Minecraft's SpecialCraftingRecipe.
package net.minecraft;

public abstract class class_1852 {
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

    public class_3956<?> method_17716() {
        return class_3956.field_17545;
    }

    public class_2371<class_1799> method_8111(class_8566 inventory) {
        class_2371<class_1799> remainder = class_2371.method_10213(inventory.method_5439(), class_1799.field_8037);
        for (int i = 0; i < remainder.size(); i++) {
            class_1792 item = inventory.method_5438(i).method_7909();
            if (item.method_7857()) remainder.set(i, new class_1799(item.method_7858()));
        }
        return remainder;
    }
}
