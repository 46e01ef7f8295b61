// Stand-in for Minecraft's EntityAttributeInstance.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class class_1324 {
    private final class_1320 type;
    private final Consumer<class_1324> updateCallback;
    private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();
    private final Set<UUID> persistent = new LinkedHashSet<>();
    private double baseValue;

    public class_1324(class_1320 type, Consumer<class_1324> updateCallback) {
        this.type = type;
        this.updateCallback = updateCallback;
        this.baseValue = type.method_26275();
    }

    public class_1320 method_6198() { return type; }
    public double method_6201() { return baseValue; }

    public void method_6192(double baseValue) {
        if (baseValue == this.baseValue) return;
        this.baseValue = baseValue;
        changed();
    }

    public Set<class_1322> method_6195() { return Set.copyOf(modifiers.values()); }

    public Collection<class_1322> method_6193(class_1322.class_1323 operation) {
        return modifiers.values().stream().filter(m -> m.method_6182() == operation).toList();
    }

    public class_1322 method_6199(UUID id) { return modifiers.get(id); }
    public boolean method_6196(class_1322 modifier) { return modifiers.containsKey(modifier.method_6189()); }

    public void method_26835(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.method_6189(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        changed();
    }

    public void method_26837(class_1322 modifier) {
        method_26835(modifier);
        persistent.add(modifier.method_6189());
    }

    public void method_6202(class_1322 modifier) { method_6200(modifier.method_6189()); }

    public void method_6200(UUID id) {
        persistent.remove(id);
        if (modifiers.remove(id) != null) changed();
    }

    public boolean method_35060(UUID id) {
        boolean had = modifiers.containsKey(id);
        method_6200(id);
        return had;
    }

    public void method_6203() {
        persistent.clear();
        if (!modifiers.isEmpty()) { modifiers.clear(); changed(); }
    }

    public double method_6194() {
        double sum = baseValue;
        for (class_1322 m : modifiers.values())
            if (m.method_6182() == class_1322.class_1323.field_6328) sum += m.method_6186();
        double result = sum;
        for (class_1322 m : modifiers.values())
            if (m.method_6182() == class_1322.class_1323.field_6330) result += sum * m.method_6186();
        for (class_1322 m : modifiers.values())
            if (m.method_6182() == class_1322.class_1323.field_6331) result *= 1.0 + m.method_6186();
        return type.method_6165(result);
    }

    public void method_26836(class_1324 other) {
        baseValue = other.baseValue;
        modifiers.clear();
        modifiers.putAll(other.modifiers);
        persistent.clear();
        persistent.addAll(other.persistent);
        changed();
    }

    public class_2487 method_26831() {
        class_2487 nbt = new class_2487();
        // The game writes the attribute's registry id as Name; here it is whatever the type's
        // method_26830 returns.
        nbt.method_10582("Name", type.method_26830());
        nbt.method_10549("Base", baseValue);
        class_2499 list = new class_2499();
        for (UUID id : persistent) list.add(modifiers.get(id).method_26860());
        nbt.method_10566("Modifiers", list);
        return nbt;
    }

    public void method_26832(class_2487 nbt) {
        baseValue = nbt.method_10574("Base");
        for (UUID id : persistent) modifiers.remove(id);
        persistent.clear();
        class_2499 list = nbt.method_10554("Modifiers", 10);
        for (int i = 0; i < list.size(); i++) {
            class_1322 m = class_1322.method_26859(list.method_10602(i));
            modifiers.put(m.method_6189(), m);
            persistent.add(m.method_6189());
        }
        changed();
    }

    private void changed() {
        // A null callback is skipped here; the game calls it without a check.
        if (updateCallback != null) updateCallback.accept(this);
    }
}
