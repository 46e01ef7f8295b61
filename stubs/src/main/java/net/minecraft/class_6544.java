// Stand-in for Minecraft's MultiNoiseUtil.
package net.minecraft;

public class class_6544 {
    public static class_4762 method_38117(float temperature, float humidity, float continentalness, float erosion, float depth,
                                          float weirdness, float offset) {
        // Keeps the floats; Minecraft turns each into a fixed-point range.
        return new class_4762(temperature, humidity, continentalness, erosion, depth, weirdness, offset);
    }

    public record class_4762(float temperature, float humidity, float continentalness, float erosion, float depth,
                             float weirdness, float offset) {
    }

    public static class class_6552 {
    }
}
