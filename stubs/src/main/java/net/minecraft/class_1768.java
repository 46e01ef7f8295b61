// Stand-in for Minecraft's DyeableItem.
package net.minecraft;

public interface class_1768 {
    default boolean method_7801(class_1799 stack) {
        class_2487 display = stack.method_7941("display");
        // Unlike the game, this stub counts a color tag of any type.
        return display != null && display.method_10545("color");
    }

    default int method_7800(class_1799 stack) {
        class_2487 display = stack.method_7941("display");
        return display != null && display.method_10545("color") ? display.method_10550("color") : 10511680;
    }

    default void method_7798(class_1799 stack) {
        class_2487 display = stack.method_7941("display");
        if (display != null && display.method_10545("color")) display.method_10551("color");
    }

    default void method_7799(class_1799 stack, int color) {
        stack.method_7911("display").method_10569("color", color);
    }
}
