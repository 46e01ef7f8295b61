// Stand-in for Minecraft's EntityAttributeModifier.
package net.minecraft;

public class class_1322 {
    public enum class_1323 {
        ;
    }
}
