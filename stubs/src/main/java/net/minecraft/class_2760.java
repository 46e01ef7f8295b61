// Stand-in for Minecraft's BlockHalf.
package net.minecraft;

public enum class_2760 {
    ;
}
