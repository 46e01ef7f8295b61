// Stand-in for Minecraft's CraftingRecipe (a recipe of the crafting grid; what stays in the grid after crafting).
package net.minecraft;

public interface class_3955 extends class_1860<class_8566> {
    @Override
    default class_3956<?> method_17716() {
        return class_3956.field_17545;
    }

    default class_2371<class_1799> method_8111(class_8566 inventory) {
        class_2371<class_1799> remainder = class_2371.method_10213(inventory.method_5439(), class_1799.field_8037);
        for (int i = 0; i < remainder.size(); i++) {
            class_1792 item = inventory.method_5438(i).method_7909();
            if (item.method_7857()) remainder.set(i, new class_1799(item.method_7858()));
        }
        return remainder;
    }
}
