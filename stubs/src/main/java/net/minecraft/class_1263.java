// Stand-in for Minecraft's Inventory.
package net.minecraft;

import java.util.Set;
import java.util.function.Predicate;

public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);

    void method_5447(int slot, class_1799 stack);

    /**
     * This method, the two slot-removal methods, the change hook, the player check and the
     * slot-clearing method all get default bodies in this stub, whereas in Minecraft each of them
     * is abstract and every inventory has to supply it.
     */
    default boolean method_5442() {
        for (int i = 0; i < method_5439(); i++) {
            if (!method_5438(i).method_7960()) return false;
        }
        return true;
    }

    default class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 taken = stack.method_7971(amount);
        if (stack.method_7960()) method_5447(slot, class_1799.field_8037);
        method_5431();
        return taken;
    }

    default class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return stack;
    }

    default int method_5444() {
        return 64;
    }

    default void method_5431() {
    }

    default boolean method_5443(class_1657 player) {
        return true;
    }

    default void method_5435(class_1657 player) {
    }

    default void method_5432(class_1657 player) {
    }

    default boolean method_5437(int slot, class_1799 stack) {
        return true;
    }

    default void method_5448() {
        for (int i = 0; i < method_5439(); i++) method_5447(i, class_1799.field_8037);
    }

    default int method_18861(class_1792 item) {
        int total = 0;
        for (int i = 0; i < method_5439(); i++) {
            class_1799 stack = method_5438(i);
            if (stack.method_31574(item)) total += stack.method_7947();
        }
        return total;
    }

    default boolean method_18862(Set<class_1792> items) {
        return method_43256(stack -> !stack.method_7960() && items.contains(stack.method_7909()));
    }

    default boolean method_43256(Predicate<class_1799> predicate) {
        for (int i = 0; i < method_5439(); i++) {
            if (predicate.test(method_5438(i))) return true;
        }
        return false;
    }
}
