// Stand-in for Minecraft's BlockPos.
package net.minecraft;

public class class_2338 {
    public static class class_2339 extends class_2338 {
    }
}
