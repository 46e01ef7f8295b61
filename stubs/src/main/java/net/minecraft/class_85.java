// Stand-in for Minecraft's LeafEntry (loot pool entry).
package net.minecraft;

public abstract class class_85 {
    public static abstract class class_86<T extends class_85.class_86<T>> {
    }
}
