// Stand-in for Minecraft's PersistentState (saved per-world data).
package net.minecraft;

public abstract class class_18 {
    public static class class_8645<T extends class_18> {
    }
}
