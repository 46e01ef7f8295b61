// Stand-in for Minecraft's NbtString.
package net.minecraft;

public class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) { this.value = value; }

    public static class_2519 method_23256(String value) {
        if (value == null) throw new NullPointerException("Null string not allowed");
        return new class_2519(value);
    }

    @Override public byte method_10711() { return 8; }
    @Override public class_2519 method_10707() { return this; }
    @Override public String method_10714() { return value; }
    @Override public boolean equals(Object o) { return o instanceof class_2519 s && value.equals(s.value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return quote(value); }

    /**
     * Minecraft quotes with the opposite of the first quote character found; here single quotes
     * need double quotes and no single ones.
     */
    static String quote(String s) {
        char q = s.contains("\"") && !s.contains("'") ? '\'' : '"';
        StringBuilder b = new StringBuilder().append(q);
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == q) b.append('\\');
            b.append(c);
        }
        return b.append(q).toString();
    }
}
