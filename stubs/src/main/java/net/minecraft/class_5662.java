// Stand-in for Minecraft's UniformLootNumberProvider.
package net.minecraft;

public class class_5662 implements class_55.class_5658 {
    private final float min;
    private final float max;

    class_5662(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public static class_5662 method_32462(float min, float max) {
        return new class_5662(min, max);
    }

    @Override
    public float method_366(class_5819 random) {
        // Lacks Minecraft's check that returns min, without a draw, when max is not above it.
        return min + random.method_43057() * (max - min);
    }

    @Override
    public int method_32454(class_5819 random) {
        int lo = Math.round(min);
        int hi = Math.round(max);
        return hi <= lo ? lo : lo + random.method_43048(hi - lo + 1);
    }

    @Override
    public String toString() {
        return min + "-" + max;
    }
}
