// Stand-in for Minecraft's Vec3d.
package net.minecraft;

public class class_243 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);
    public final double field_1352, field_1351, field_1350;

    public class_243(double x, double y, double z) { this.field_1352 = x; this.field_1351 = y; this.field_1350 = z; }

    public static class_243 method_24953(class_2338 p) { return new class_243(p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5); }
    public static class_243 method_1030(float pitch, float yaw) {
        double p = Math.toRadians(pitch), y = Math.toRadians(yaw);
        return new class_243(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    public class_243 method_1019(class_243 v) { return method_1031(v.field_1352, v.field_1351, v.field_1350); }
    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    public class_243 method_1020(class_243 v) { return method_1031(-v.field_1352, -v.field_1351, -v.field_1350); }
    public class_243 method_1021(double s) { return method_18805(s, s, s); }
    public class_243 method_18805(double x, double y, double z) { return new class_243(field_1352 * x, field_1351 * y, field_1350 * z); }
    public double method_1026(class_243 v) { return field_1352 * v.field_1352 + field_1351 * v.field_1351 + field_1350 * v.field_1350; }
    public double method_1027() { return method_1026(this); }
    public double method_1033() { return Math.sqrt(method_1027()); }
    public double method_37267() { return Math.sqrt(field_1352 * field_1352 + field_1350 * field_1350); }
    public class_243 method_1029() {
        double len = method_1033();
        return len < 1.0E-4 ? field_1353 : new class_243(field_1352 / len, field_1351 / len, field_1350 / len);
    }
    public double method_1025(class_243 v) {
        double dx = v.field_1352 - field_1352, dy = v.field_1351 - field_1351, dz = v.field_1350 - field_1350;
        return dx * dx + dy * dy + dz * dz;
    }
    public double method_1022(class_243 v) { return Math.sqrt(method_1025(v)); }
    public class_243 method_35590(class_243 to, double t) {
        return new class_243(class_3532.method_16436(t, field_1352, to.field_1352), class_3532.method_16436(t, field_1351, to.field_1351),
                class_3532.method_16436(t, field_1350, to.field_1350));
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_243 v && Double.compare(v.field_1352, field_1352) == 0 && Double.compare(v.field_1351, field_1351) == 0
                && Double.compare(v.field_1350, field_1350) == 0;
    }
    @Override public int hashCode() { return java.util.Objects.hash(field_1352, field_1351, field_1350); }
    @Override public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
