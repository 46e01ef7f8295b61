// Stand-in for Minecraft's ServerChunkManager (a server world's chunk generator and noise settings).
package net.minecraft;

public class class_3215 {
    public final class_3898 field_17254 = new class_3898();
    private final class_2794 generator;
    private final class_7138 noiseConfig;

    public class_3215(class_2794 generator, class_7138 noiseConfig) { this.generator = generator; this.noiseConfig = noiseConfig; }

    public class_2794 method_12129() { return generator; }
    public class_7138 method_41248() { return noiseConfig; }
}
