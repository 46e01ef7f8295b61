// Stand-in for Minecraft's Brain (memories by module type).
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_4095<E extends class_1309> {
    private final Map<class_4140<?>, Optional<?>> memories = new HashMap<>();

    public class_4095(Collection<? extends class_4140<?>> memoryModules) {
        for (class_4140<?> type : memoryModules) memories.put(type, Optional.empty());
    }

    public boolean method_18896(class_4140<?> type) { return memories.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> method_18904(class_4140<U> type) {
        Optional<?> memory = memories.get(type);
        if (memory == null) throw new IllegalStateException("Unregistered memory fetched: " + type);
        return (Optional<U>) memory;
    }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> method_46873(class_4140<U> type) {
        Optional<?> memory = memories.get(type);
        return memory == null ? Optional.empty() : (Optional<U>) memory;
    }

    public <U> void method_18875(class_4140<U> type) {
        if (memories.containsKey(type)) memories.put(type, Optional.empty());
    }

    /**
     * The value is stored as given and never expires, while the game forgets the type instead when
     * the value is an empty collection.
     */
    public <U> void method_18878(class_4140<U> type, U value) {
        if (memories.containsKey(type)) memories.put(type, Optional.ofNullable(value));
    }

    public <U> boolean method_29519(class_4140<U> type, U value) {
        return method_46873(type).map(v -> v.equals(value)).orElse(false);
    }
}
