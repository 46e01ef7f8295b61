// Stand-in for Minecraft's Property (block state property).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Equality is by identity here; the game's properties are equal when their name, value type and
 * values match, so twin properties are distinct keys here.
 */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected class_2769(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public String method_11899() { return name; }

    public Class<T> method_11902() { return type; }

    public abstract Collection<T> method_11898();

    public String method_11901(T value) { return String.valueOf(value); }

    public Optional<T> method_11900(String valueName) {
        for (T v : method_11898()) if (method_11901(v).equals(valueName)) return Optional.of(v);
        return Optional.empty();
    }

    @Override public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + method_11898() + "}"; }

    /** An enum-valued property (EnumProperty / DirectionProperty); values are a fixed subset of the enum. */
    public static final class Choice<E extends Enum<E>> extends class_2769<E> {
        private final List<E> values;

        public Choice(String name, Class<E> type, Iterable<E> allowed) {
            super(name, type);
            List<E> list = new ArrayList<>();
            for (E e : allowed) list.add(e);
            this.values = Collections.unmodifiableList(list);
        }

        @Override public Collection<E> method_11898() { return values; }

        @Override public String method_11901(E value) { return value.toString().toLowerCase(java.util.Locale.ROOT); }
    }
}
