// Stand-in for Minecraft's NbtCompound.
package net.minecraft;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class class_2487 implements class_2520 {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    /**
     * Entries keep insertion order, so key iteration and the text form follow put order;
     * Minecraft's compound stores them in a hash map with no set order.
     */
    final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {}

    /**
     * One class stands for every numeric and int or byte array tag, told apart only by the type
     * byte; Minecraft has a separate class for each tag type.
     */
    static final class Value implements class_2520 {
        final byte type;
        final Object value;

        Value(byte type, Object value) { this.type = type; this.value = value; }

        Number number() { return value instanceof Number n ? n : 0; }

        @Override public byte method_10711() { return type; }

        @Override
        public Value method_10707() {
            if (value instanceof byte[] b) return new Value(type, b.clone());
            if (value instanceof int[] a) return new Value(type, a.clone());
            return this;
        }

        @Override
        public String method_10714() {
            return switch (type) {
                case 1 -> value + "b";
                case 2 -> value + "s";
                case 4 -> value + "L";
                case 5 -> value + "f";
                case 6 -> value + "d";
                case 7 -> {
                    StringBuilder b = new StringBuilder("[B;");
                    byte[] a = (byte[]) value;
                    for (int i = 0; i < a.length; i++) b.append(i > 0 ? "," : "").append(a[i]).append('B');
                    yield b.append(']').toString();
                }
                case 11 -> {
                    StringBuilder b = new StringBuilder("[I;");
                    int[] a = (int[]) value;
                    for (int i = 0; i < a.length; i++) b.append(i > 0 ? "," : "").append(a[i]);
                    yield b.append(']').toString();
                }
                default -> String.valueOf(value);
            };
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Value v && type == v.type && Arrays.deepEquals(new Object[]{value}, new Object[]{v.value});
        }

        @Override public int hashCode() { return Arrays.deepHashCode(new Object[]{type, value}); }
        @Override public String toString() { return method_10714(); }
    }

    private Number number(String key) { return entries.get(key) instanceof Value v ? v.number() : 0; }

    public class_2520 method_10566(String key, class_2520 element) {
        // A null element throws NullPointerException here, where Minecraft throws
        // IllegalArgumentException.
        return entries.put(key, Objects.requireNonNull(element, "Null element not allowed"));
    }

    public void method_10567(String key, byte value) { entries.put(key, new Value((byte) 1, value)); }
    public void method_10575(String key, short value) { entries.put(key, new Value((byte) 2, value)); }
    public void method_10569(String key, int value) { entries.put(key, new Value((byte) 3, value)); }
    public void method_10544(String key, long value) { entries.put(key, new Value((byte) 4, value)); }
    public void method_10548(String key, float value) { entries.put(key, new Value((byte) 5, value)); }
    public void method_10549(String key, double value) { entries.put(key, new Value((byte) 6, value)); }
    public void method_10582(String key, String value) { entries.put(key, class_2519.method_23256(value)); }
    public void method_10539(String key, int[] value) { entries.put(key, new Value((byte) 11, value)); }
    public void method_10564(String key, long[] value) { entries.put(key, new class_2501(value)); }
    public void method_10556(String key, boolean value) { method_10567(key, (byte) (value ? 1 : 0)); }

    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        method_10539(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean method_25928(String key) {
        return entries.get(key) instanceof Value v && v.value instanceof int[] a && a.length == 4;
    }

    public UUID method_25926(String key) {
        if (!(entries.get(key) instanceof Value v && v.value instanceof int[] a && a.length == 4))
            throw new IllegalArgumentException("Could not convert " + entries.get(key) + " to a UUID");
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public byte method_10540(String key) { class_2520 e = entries.get(key); return e == null ? 0 : e.method_10711(); }
    public boolean method_10545(String key) { return entries.containsKey(key); }

    public boolean method_10573(String key, int type) {
        int actual = method_10540(key);
        return actual == type || type == 99 && actual >= 1 && actual <= 6;
    }

    public byte method_10571(String key) { return number(key).byteValue(); }
    public short method_10568(String key) { return number(key).shortValue(); }
    public int method_10550(String key) { return number(key).intValue(); }
    public long method_10537(String key) { return number(key).longValue(); }
    public float method_10583(String key) { return number(key).floatValue(); }
    public double method_10574(String key) { return number(key).doubleValue(); }
    public boolean method_10577(String key) { return method_10571(key) != 0; }
    public String method_10558(String key) { return entries.get(key) instanceof class_2519 s ? s.method_10714() : ""; }
    public int[] method_10561(String key) { return entries.get(key) instanceof Value v && v.value instanceof int[] a ? a : new int[0]; }
    public long[] method_10565(String key) { return entries.get(key) instanceof class_2501 a ? a.method_10615() : new long[0]; }
    public class_2487 method_10562(String key) { return entries.get(key) instanceof class_2487 c ? c : new class_2487(); }

    public class_2499 method_10554(String key, int type) {
        return entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type) ? l : new class_2499();
    }

    public void method_10551(String key) { entries.remove(key); }
    public Set<String> method_10541() { return entries.keySet(); }
    public boolean method_33133() { return entries.isEmpty(); }

    public class_2487 method_10543(class_2487 other) {
        for (Map.Entry<String, class_2520> e : other.entries.entrySet()) {
            if (e.getValue() instanceof class_2487 c && entries.get(e.getKey()) instanceof class_2487 mine) mine.method_10543(c);
            else entries.put(e.getKey(), e.getValue().method_10707());
        }
        return this;
    }

    @Override public byte method_10711() { return 10; }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    @Override public class_2487 method_10707() { return method_10553(); }

    @Override
    public String method_10714() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            if (b.length() > 1) b.append(',');
            b.append(SIMPLE_KEY.matcher(e.getKey()).matches() ? e.getKey() : class_2519.quote(e.getKey())).append(':').append(e.getValue());
        }
        return b.append('}').toString();
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && entries.equals(c.entries); }
    @Override public int hashCode() { return entries.hashCode(); }
    @Override public String toString() { return method_10714(); }
}
