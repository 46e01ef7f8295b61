// Stand-in for Minecraft's Formatting (chat colours and styles).
package net.minecraft;

public enum class_124 {
    ;
}
