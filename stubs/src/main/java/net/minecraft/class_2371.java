// Stand-in for Minecraft's DefaultedList.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import org.jetbrains.annotations.Nullable;

public class class_2371<E> extends java.util.AbstractList<E> {
    private final List<E> list;
    @Nullable private final E defaultValue;

    protected class_2371(List<E> list, @Nullable E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> class_2371<E> method_10211() {
        return new class_2371<>(new ArrayList<>(), null);
    }

    /**
     * Backed by a growable ArrayList, unlike Minecraft, where lists from this and the next factory
     * are fixed-size, so add and remove throw there.
     */
    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        return new class_2371<>(new ArrayList<>(Collections.nCopies(size, defaultValue)), defaultValue);
    }

    @SafeVarargs
    public static <E> class_2371<E> method_10212(E defaultValue, E... values) {
        return new class_2371<>(new ArrayList<>(Arrays.asList(values)), defaultValue);
    }

    @Override
    public E get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public E set(int i, E e) {
        Objects.requireNonNull(e);
        return list.set(i, e);
    }

    @Override
    public void add(int i, E e) {
        Objects.requireNonNull(e);
        list.add(i, e);
    }

    @Override
    public E remove(int i) {
        return list.remove(i);
    }

    @Override
    public void clear() {
        if (defaultValue == null) {
            list.clear();
        } else {
            Collections.fill(list, defaultValue);
        }
    }
}
