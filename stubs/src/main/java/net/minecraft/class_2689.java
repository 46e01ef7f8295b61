// Stand-in for Minecraft's StateManager.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

public class class_2689<O, S> {
    private final O owner;
    private final Map<String, class_2769<?>> properties;
    private final BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory;
    private final Map<Map<class_2769<?>, Comparable<?>>, S> states = new HashMap<>();
    private final S first;

    protected class_2689(O owner, Map<String, class_2769<?>> properties, BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
        this.factory = factory;
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> p : this.properties.values()) values.put(p, p.method_11898().iterator().next());
        this.first = intern(values);
    }

    public O method_11660() { return owner; }

    public S method_11664() { return first; }

    public Collection<class_2769<?>> method_11659() { return properties.values(); }

    public class_2769<?> method_11663(String name) { return properties.get(name); }

    /** The one state object for these property values (states are shared, so == works as in the game). */
    public synchronized S intern(Map<class_2769<?>, Comparable<?>> values) {
        // States are made on first request; the game builds every combination when the manager is
        // built.
        S s = states.get(values);
        if (s == null) {
            Map<class_2769<?>, Comparable<?>> copy = Collections.unmodifiableMap(new LinkedHashMap<>(values));
            s = factory.apply(owner, copy);
            states.put(copy, s);
        }
        return s;
    }

    public static class class_2690<O, S> {
        private final O owner;
        private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();

        public class_2690(O owner) { this.owner = owner; }

        public class_2690<O, S> method_11667(class_2769<?>... props) {
            for (class_2769<?> p : props) {
                // Re-adding the same property object passes here; the game rejects any repeated
                // name.
                if (properties.containsKey(p.method_11899()) && properties.get(p.method_11899()) != p)
                    throw new IllegalArgumentException("Duplicate property name " + p.method_11899() + " in " + owner);
                properties.put(p.method_11899(), p);
            }
            return this;
        }

        public class_2689<O, S> method_11668(BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
            return new class_2689<>(owner, properties, factory);
        }
    }
}
