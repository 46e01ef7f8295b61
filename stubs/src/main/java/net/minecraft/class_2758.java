// Stand-in for Minecraft's IntProperty.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class class_2758 extends class_2769<Integer> {
    public final int min;
    public final int max;
    private final List<Integer> values;

    protected class_2758(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
        this.min = min;
        this.max = max;
        List<Integer> list = new ArrayList<>();
        for (int i = min; i <= max; i++) list.add(i);
        this.values = Collections.unmodifiableList(list);
    }

    public static class_2758 method_11867(String name, int min, int max) { return new class_2758(name, min, max); }

    @Override public Collection<Integer> method_11898() { return values; }
}
