// Stand-in for Minecraft's SimpleInventory.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1277 implements class_1263 {
    private final int size;
    public final class_2371<class_1799> field_5828;
    private final List<class_1265> listeners = new ArrayList<>();

    public class_1277(int size) {
        this.size = size;
        this.field_5828 = class_2371.method_10213(size, class_1799.field_8037);
    }

    public class_1277(class_1799... items) {
        this.size = items.length;
        this.field_5828 = class_2371.method_10212(class_1799.field_8037, items);
    }

    public void method_5489(class_1265 listener) {
        listeners.add(listener);
    }

    public void method_5488(class_1265 listener) {
        listeners.remove(listener);
    }

    @Override
    public int method_5439() {
        return size;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < field_5828.size() ? field_5828.get(slot) : class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        field_5828.set(slot, stack);
        if (!stack.method_7960() && stack.method_7947() > method_5444()) stack.method_7939(method_5444());
        method_5431();
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 taken = stack.method_7971(amount);
        if (stack.method_7960()) field_5828.set(slot, class_1799.field_8037);
        method_5431();
        return taken;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960()) return class_1799.field_8037;
        field_5828.set(slot, class_1799.field_8037);
        return stack;
    }

    public class_1799 method_5491(class_1799 stack) {
        class_1799 rest = stack.method_7972();
        for (int i = 0; i < size && !rest.method_7960(); i++) {
            class_1799 here = method_5438(i);
            if (!here.method_7960() && class_1799.method_31577(here, rest)) {
                int move = Math.min(rest.method_7947(), Math.min(method_5444(), here.method_7914()) - here.method_7947());
                if (move > 0) {
                    here.method_7933(move);
                    rest.method_7934(move);
                }
            }
        }
        // A leftover stack goes into the first empty slot whole, written straight to the list, so
        // the count cap that this class's slot setter applies is skipped, whereas Minecraft's
        // version places it through the slot setter and so caps its count.
        for (int i = 0; i < size && !rest.method_7960(); i++) {
            if (method_5438(i).method_7960()) {
                field_5828.set(i, rest.method_7972());
                rest.method_7939(0);
            }
        }
        method_5431();
        return rest.method_7960() ? class_1799.field_8037 : rest;
    }

    @Override
    public void method_5431() {
        for (class_1265 listener : List.copyOf(listeners)) listener.method_5453(this);
    }

    @Override
    public void method_5448() {
        field_5828.clear();
        method_5431();
    }

    @Override
    public String toString() {
        return field_5828.toString();
    }

    public interface class_1265 {
        void method_5453(class_1263 sender);
    }
}
