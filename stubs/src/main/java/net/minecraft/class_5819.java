// Stand-in for Minecraft's Random.
package net.minecraft;

public interface class_5819 {
    /** Seeds for new randoms: fixed (the host's seed, 0 unless -Dhost.seed says otherwise), so a console session replays the same. */
    java.util.Random SEEDS = new java.util.Random(Long.getLong("host.seed", 0L));

    /**
     * Minecraft seeds each new random unpredictably, but here a new random's seed depends only on
     * the host seed and on how many randoms were made before it.
     */
    static class_5819 method_43047() { return new JavaRandom(SEEDS.nextLong()); }
    static class_5819 method_43049(long seed) { return new JavaRandom(seed); }

    int method_43048(int bound);
    long method_43055();
    boolean method_43056();
    float method_43057();
    double method_43058();
    double method_43059();

    default int method_39332(int min, int max) { return min + method_43048(max - min + 1); }
    default double method_43385(double mode, double deviation) { return mode + deviation * (method_43058() - method_43058()); }

    final class JavaRandom implements class_5819 {
        private final java.util.Random random;
        public JavaRandom(long seed) { random = new java.util.Random(seed); }
        public int method_43048(int bound) { return random.nextInt(bound); }
        public long method_43055() { return random.nextLong(); }
        public boolean method_43056() { return random.nextBoolean(); }
        public float method_43057() { return random.nextFloat(); }
        public double method_43058() { return random.nextDouble(); }
        public double method_43059() { return random.nextGaussian(); }
    }
}
