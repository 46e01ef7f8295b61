// Stand-in for Minecraft's Direction.
package net.minecraft;

import java.util.List;

public enum class_2350 {
    field_11033(0, -1, 0), field_11036(0, 1, 0), field_11043(0, 0, -1), field_11035(0, 0, 1), field_11039(-1, 0, 0), field_11034(1, 0, 0);

    private static final String[] NAMES = {"down", "up", "north", "south", "west", "east"};
    private final int dx, dy, dz;

    class_2350(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }
    @Override public String toString() { return NAMES[ordinal()]; }

    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036; case field_11036 -> field_11033; case field_11043 -> field_11035;
            case field_11035 -> field_11043; case field_11039 -> field_11034; case field_11034 -> field_11039;
        };
    }
    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> field_11034; case field_11034 -> field_11035; case field_11035 -> field_11039;
            case field_11039 -> field_11043; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }
    public class_2350 method_10160() {
        return switch (this) {
            case field_11043 -> field_11039; case field_11039 -> field_11035; case field_11035 -> field_11034;
            case field_11034 -> field_11043; default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }
    public class_2351 method_10166() {
        return dx != 0 ? class_2351.field_11048 : dy != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }
    public class_2352 method_10171() { return dx + dy + dz > 0 ? class_2352.field_11056 : class_2352.field_11060; }

    public static class_2350 method_10139(int index) {
        // Uses floorMod, so -1 gives east; Minecraft takes the absolute remainder instead, so -1
        // gives west there. Non-negative indices agree.
        return switch (Math.floorMod(index, 4)) { case 0 -> field_11035; case 1 -> field_11039; case 2 -> field_11043; default -> field_11034; };
    }
    public static class_2350 method_10150(double yaw) { return method_10139((int) Math.floor(yaw / 90.0 + 0.5) & 3); }

    public enum class_2351 implements java.util.function.Predicate<class_2350> {
        field_11048, field_11052, field_11051;
        @Override public String toString() { return this == field_11048 ? "x" : this == field_11052 ? "y" : "z"; }
        @Override public boolean test(class_2350 d) { return d != null && d.method_10166() == this; }
    }

    public enum class_2352 {
        field_11056, field_11060;
    }

    public enum class_2353 implements java.lang.Iterable<class_2350>, java.util.function.Predicate<class_2350> {
        field_11062(List.of(field_11043, field_11034, field_11035, field_11039));
        private final List<class_2350> dirs;
        class_2353(List<class_2350> dirs) { this.dirs = dirs; }
        public java.util.Iterator<class_2350> iterator() { return dirs.iterator(); }
        public class_2350 method_10183(class_5819 random) { return dirs.get(random.method_43048(dirs.size())); }
        @Override public boolean test(class_2350 d) { return dirs.contains(d); }
    }
}
