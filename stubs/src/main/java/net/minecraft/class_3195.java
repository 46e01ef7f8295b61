// Stand-in for Minecraft's Structure (world generation).
package net.minecraft;

public abstract class class_3195 {
    public static class class_7149 {
    }
    public static class class_7150 {
    }
    public static class class_7302 {
    }
}
