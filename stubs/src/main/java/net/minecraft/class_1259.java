// Stand-in for Minecraft's BossBar.
package net.minecraft;

public abstract class class_1259 {
    public enum class_1260 {
        ;
    }
    public enum class_1261 {
        ;
    }
}
