// Stand-in for Minecraft's RecipeType.
package net.minecraft;

public interface class_3956<T> {
    class_3956<class_3955> field_17545 = method_17726("crafting");
    class_3956<class_3861> field_17546 = method_17726("smelting");

    /**
     * Unlike Minecraft, the type made here is not added to any registry.
     */
    static <T> class_3956<T> method_17726(String id) {
        return new class_3956<>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }
}
