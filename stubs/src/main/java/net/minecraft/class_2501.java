// Stand-in for Minecraft's NbtLongArray.
package net.minecraft;

import java.util.Arrays;
import java.util.List;

public class class_2501 implements class_2520 {
    private long[] value;

    public class_2501(long[] value) { this.value = value; }

    public class_2501(List<Long> value) {
        this.value = new long[value.size()];
        for (int i = 0; i < this.value.length; i++) this.value[i] = value.get(i);
    }

    public long[] method_10615() { return value; }
    public int size() { return value.length; }

    @Override public byte method_10711() { return 12; }
    @Override public class_2501 method_10707() { return new class_2501(value.clone()); }

    @Override
    public String method_10714() {
        StringBuilder b = new StringBuilder("[L;");
        for (int i = 0; i < value.length; i++) b.append(i > 0 ? "," : "").append(value[i]).append('L');
        return b.append(']').toString();
    }

    @Override public boolean equals(Object o) { return o instanceof class_2501 a && Arrays.equals(value, a.value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
    @Override public String toString() { return method_10714(); }
}
