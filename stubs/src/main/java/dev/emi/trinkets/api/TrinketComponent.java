// Stand-in for the Trinkets API's TrinketComponent (what one entity wears in its trinket slots).
package dev.emi.trinkets.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3545;

public class TrinketComponent {
    private final class_1309 entity;
    /**
     * One stack per slot name, so every SlotReference built here has index 0; in the Trinkets API
     * a slot type can hold several stacks at separate indices.
     */
    private final Map<String, class_1799> worn = new LinkedHashMap<>();

    TrinketComponent(class_1309 entity) {
        this.entity = entity;
    }

    public class_1309 getEntity() {
        return entity;
    }

    public boolean isEquipped(class_1792 item) {
        return isEquipped(stack -> stack.method_31574(item));
    }

    public boolean isEquipped(Predicate<class_1799> predicate) {
        return !getEquipped(predicate).isEmpty();
    }

    public List<class_3545<SlotReference, class_1799>> getEquipped(class_1792 item) {
        return getEquipped(stack -> stack.method_31574(item));
    }

    public List<class_3545<SlotReference, class_1799>> getEquipped(Predicate<class_1799> predicate) {
        List<class_3545<SlotReference, class_1799>> out = new ArrayList<>();
        for (Map.Entry<String, class_1799> e : worn.entrySet()) {
            if (!e.getValue().method_7960() && predicate.test(e.getValue())) {
                out.add(new class_3545<>(new SlotReference(e.getKey(), 0), e.getValue()));
            }
        }
        return out;
    }

    public List<class_3545<SlotReference, class_1799>> getAllEquipped() {
        return getEquipped(stack -> true);
    }

    public class_1799 getStack(String slot) {
        class_1799 stack = worn.get(slot);
        return stack == null ? class_1799.field_8037 : stack;
    }

    public void setStack(String slot, class_1799 stack) {
        if (stack.method_7960()) worn.remove(slot);
        else worn.put(slot, stack);
    }

    public void clear() {
        worn.clear();
    }

    public void writeToNbt(class_2487 nbt) {
        class_2499 list = new class_2499();
        for (Map.Entry<String, class_1799> e : worn.entrySet()) {
            class_2487 entry = e.getValue().method_7953(new class_2487());
            entry.method_10582("Slot", e.getKey());
            list.add(entry);
        }
        nbt.method_10566("Trinkets", list);
    }

    public void readFromNbt(class_2487 nbt) {
        worn.clear();
        class_2499 list = nbt.method_10554("Trinkets", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            class_1799 stack = class_1799.method_7915(entry);
            if (!stack.method_7960()) worn.put(entry.method_10558("Slot"), stack);
        }
    }
}
