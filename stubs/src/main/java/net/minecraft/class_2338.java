// Stand-in for Minecraft's BlockPos.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_2338 implements Comparable<class_2338> {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);
    protected int x, y, z;

    public class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }
    public class_2338 method_10081(class_2338 o) { return method_10069(o.x, o.y, o.z); }
    public class_2338 method_10059(class_2338 o) { return method_10069(-o.x, -o.y, -o.z); }
    public class_2338 method_10084() { return method_10086(1); }
    public class_2338 method_10086(int n) { return method_10069(0, n, 0); }
    public class_2338 method_10074() { return method_10087(1); }
    public class_2338 method_10087(int n) { return method_10069(0, -n, 0); }
    public class_2338 method_10076(int n) { return method_10069(0, 0, -n); }
    public class_2338 method_10072() { return method_10077(1); }
    public class_2338 method_10077(int n) { return method_10069(0, 0, n); }
    public class_2338 method_10093(class_2350 d) { return method_10079(d, 1); }
    public class_2338 method_10079(class_2350 d, int n) {
        return method_10069(d.method_10148() * n, d.method_10164() * n, d.method_10165() * n);
    }
    public class_2338 method_33096(int newY) { return new class_2338(x, newY, z); }
    /**
     * Returns a new copy, unlike Minecraft, where an immutable position returns itself.
     */
    public class_2338 method_10062() { return new class_2338(x, y, z); }
    public class_2338.class_2339 method_25503() { return new class_2339(x, y, z); }

    public double method_10262(class_2338 o) { return method_40081(o.x, o.y, o.z); }
    public double method_40081(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public String method_23854() { return x + ", " + y + ", " + z; }

    public long method_10063() { return method_10064(x, y, z); }
    public static long method_10064(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }
    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
    public static class_2338 method_49638(class_243 p) { return method_49637(p.field_1352, p.field_1351, p.field_1350); }

    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        return method_10094(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z),
                Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
    }
    /**
     * Builds a list of fresh immutable positions, unlike Minecraft, which yields one reused
     * mutable position that callers must copy before keeping.
     */
    public static Iterable<class_2338> method_10094(int x1, int y1, int z1, int x2, int y2, int z2) {
        List<class_2338> out = new ArrayList<>();
        for (int y = y1; y <= y2; y++) for (int z = z1; z <= z2; z++) for (int x = x1; x <= x2; x++) out.add(new class_2338(x, y, z));
        return out;
    }
    /**
     * Also fresh positions here, sorted by Manhattan distance from the centre; Minecraft's version
     * walks outwards lazily and reuses one mutable position.
     */
    public static Iterable<class_2338> method_25996(class_2338 c, int rx, int ry, int rz) {
        List<class_2338> out = new ArrayList<>();
        for (class_2338 p : method_10094(c.x - rx, c.y - ry, c.z - rz, c.x + rx, c.y + ry, c.z + rz)) out.add(p);
        out.sort(Comparator.comparingInt(p -> Math.abs(p.x - c.x) + Math.abs(p.y - c.y) + Math.abs(p.z - c.z)));
        return out;
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
    @Override public int compareTo(class_2338 o) {
        return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x);
    }

    public static class class_2339 extends class_2338 {
        public class_2339() { super(0, 0, 0); }
        public class_2339(int x, int y, int z) { super(x, y, z); }

        public class_2339 method_10103(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
        public class_2339 method_10098(class_2350 d) { return method_10103(x + d.method_10148(), y + d.method_10164(), z + d.method_10165()); }
        public class_2339 method_33098(int y) { this.y = y; return this; }
        @Override public class_2338 method_10062() { return new class_2338(x, y, z); }
    }
}
