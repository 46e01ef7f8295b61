// Stand-in for Minecraft's Registry.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface class_2378<T> extends java.lang.Iterable<T> {
    /**
     * Works only on Simple registries; any other implementation fails the cast.
     */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        ((Simple<V>) registry).add(class_5321.method_29179(registry.method_30517(), id), entry);
        return entry;
    }

    class_5321<? extends class_2378<T>> method_30517();
    T method_10223(class_2960 id);
    T method_29107(class_5321<T> key);
    class_2960 method_10221(T value);
    Optional<class_5321<T>> method_29113(T value);
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);
    class_6880.class_6883<T> method_40290(class_5321<T> key);

    /** The host's tag contents of this registry: a value is in a tag when the tag's set holds it. */
    Set<T> tagValues(class_6862<T> tag);

    final class Simple<T> implements class_2378<T> {
        private final class_5321<? extends class_2378<T>> key;
        private final Map<class_5321<T>, class_6880.class_6883<T>> byKey = new LinkedHashMap<>();
        private final Map<class_2960, class_6880.class_6883<T>> byId = new HashMap<>();
        private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
        private final Map<class_6862<T>, Set<T>> tags = new HashMap<>();

        public Simple(class_5321<? extends class_2378<T>> key) { this.key = key; }

        public void add(class_5321<T> entryKey, T value) {
            // Only duplicate ids are rejected, unlike Minecraft, which also refuses a duplicate
            // value and any addition after the registry is frozen; here a value added twice keeps
            // its last key for reverse lookups.
            if (byId.containsKey(entryKey.method_29177())) throw new IllegalStateException("Duplicate registration " + entryKey);
            class_6880.class_6883<T> ref = new class_6880.class_6883<>(this, entryKey, value);
            byKey.put(entryKey, ref);
            byId.put(entryKey.method_29177(), ref);
            byValue.put(value, ref);
        }

        public class_5321<? extends class_2378<T>> method_30517() { return key; }
        public T method_10223(class_2960 id) { class_6880.class_6883<T> r = byId.get(id); return r == null ? null : r.comp_349(); }
        public T method_29107(class_5321<T> k) { class_6880.class_6883<T> r = byKey.get(k); return r == null ? null : r.comp_349(); }
        public class_2960 method_10221(T value) { class_6880.class_6883<T> r = byValue.get(value); return r == null ? null : r.method_40237().method_29177(); }
        public Optional<class_5321<T>> method_29113(T value) { return Optional.ofNullable(byValue.get(value)).map(class_6880.class_6883::method_40237); }
        public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> k) { return Optional.ofNullable(byKey.get(k)); }
        public class_6880.class_6883<T> method_40290(class_5321<T> k) {
            class_6880.class_6883<T> r = byKey.get(k);
            if (r == null) throw new IllegalStateException("Missing key in " + key + ": " + k);
            return r;
        }
        public Set<T> tagValues(class_6862<T> tag) { return tags.computeIfAbsent(tag, t -> new LinkedHashSet<>()); }
        public Iterator<T> iterator() {
            List<T> values = new ArrayList<>();
            byKey.values().forEach(r -> values.add(r.comp_349()));
            return values.iterator();
        }
        @Override public String toString() { return "Registry[" + key.method_29177() + "]"; }
    }
}
