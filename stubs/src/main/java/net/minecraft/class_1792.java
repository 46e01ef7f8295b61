// Stand-in for Minecraft's Item.
package net.minecraft;

public class class_1792 implements class_1935 {
    public static class class_1793 {
    }
}
