// Stand-in for Minecraft's Goal (mob AI goal).
package net.minecraft;

public abstract class class_1352 {
    public enum class_4134 {
        ;
    }
}
