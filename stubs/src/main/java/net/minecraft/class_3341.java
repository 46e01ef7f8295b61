// Stand-in for Minecraft's BlockBox.
package net.minecraft;

public class class_3341 {
    private int minX, minY, minZ, maxX, maxY, maxZ;

    public class_3341(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = Math.min(minX, maxX); this.minY = Math.min(minY, maxY); this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX); this.maxY = Math.max(minY, maxY); this.maxZ = Math.max(minZ, maxZ);
    }
    public class_3341(class_2338 p) { this(p.method_10263(), p.method_10264(), p.method_10260(), p.method_10263(), p.method_10264(), p.method_10260()); }


    public int method_35415() { return minX; }
    public int method_35416() { return minY; }
    public int method_35417() { return minZ; }
    public int method_35418() { return maxX; }
    public int method_35419() { return maxY; }
    public int method_35420() { return maxZ; }

    public boolean method_14662(class_2338 p) {
        return p.method_10263() >= minX && p.method_10263() <= maxX && p.method_10260() >= minZ && p.method_10260() <= maxZ
                && p.method_10264() >= minY && p.method_10264() <= maxY;
    }
    public boolean method_14657(class_3341 o) {
        return maxX >= o.minX && minX <= o.maxX && maxZ >= o.minZ && minZ <= o.maxZ && maxY >= o.minY && minY <= o.maxY;
    }
    public class_3341 method_35412(class_3341 o) {
        minX = Math.min(minX, o.minX); minY = Math.min(minY, o.minY); minZ = Math.min(minZ, o.minZ);
        maxX = Math.max(maxX, o.maxX); maxY = Math.max(maxY, o.maxY); maxZ = Math.max(maxZ, o.maxZ);
        return this;
    }
    public class_2338 method_22874() {
        return new class_2338(minX + (maxX - minX + 1) / 2, minY + (maxY - minY + 1) / 2, minZ + (maxZ - minZ + 1) / 2);
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_3341 b && b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }
    @Override public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
    @Override public String toString() { return "BlockBox[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
