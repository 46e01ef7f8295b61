// Stand-in for Minecraft's RecipeManager (the loaded recipes; the stand-in loads the vanilla smelting recipes of class_3861).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class class_1863 {
    private final List<class_8786<?>> recipes = new ArrayList<>(class_3861.vanilla());

    public Collection<class_8786<?>> method_8126() {
        return recipes;
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<class_8786<T>> method_8132(class_3956<T> type, class_1263 inventory, class_1937 world) {
        for (class_8786<?> entry : recipes) {
            if (entry.comp_1933() instanceof class_3861 smelting && smelting.method_17716() == type
                    && smelting.method_8115(inventory, world)) {
                return Optional.of((class_8786<T>) entry);
            }
        }
        return Optional.empty();
    }
}
