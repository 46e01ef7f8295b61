// Stand-in for Minecraft's AbstractBlock.
package net.minecraft;

public abstract class class_4970 {
    public enum class_2250 {
        ;
    }
    public static class class_2251 {
    }
}
