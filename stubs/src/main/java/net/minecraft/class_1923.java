// Stand-in for Minecraft's ChunkPos.
package net.minecraft;

public class class_1923 {
    public final int field_9181, field_9180;

    public class_1923(int x, int z) { this.field_9181 = x; this.field_9180 = z; }
    public class_1923(class_2338 pos) { this(pos.method_10263() >> 4, pos.method_10260() >> 4); }

    public long method_8324() { return (long) field_9181 & 0xFFFFFFFFL | ((long) field_9180 & 0xFFFFFFFFL) << 32; }
    public int method_8326() { return field_9181 << 4; }
    public int method_8328() { return field_9180 << 4; }
    public int method_33940() { return (field_9181 << 4) + 8; }
    public int method_33942() { return (field_9180 << 4) + 8; }

    @Override public boolean equals(Object o) { return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180; }
    /**
     * The hash is Long.hashCode of the packed value, not Minecraft's own mixing formula, so hash
     * values differ.
     */
    @Override public int hashCode() { return Long.hashCode(method_8324()); }
    @Override public String toString() { return "[" + field_9181 + ", " + field_9180 + "]"; }
}
