// Stand-in for Minecraft's SkinTextures.
package net.minecraft;

public class class_8685 {
    public enum class_7920 {
        ;
    }
}
