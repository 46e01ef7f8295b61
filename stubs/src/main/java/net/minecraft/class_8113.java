// Stand-in for Minecraft's DisplayEntity.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    public static class class_8115 extends class_8113 {
    }
}
