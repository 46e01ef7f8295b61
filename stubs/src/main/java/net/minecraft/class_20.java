// Stand-in for Minecraft's MapIcon.
package net.minecraft;

public class class_20 {
    public enum class_21 {
        field_84;
    }
}
