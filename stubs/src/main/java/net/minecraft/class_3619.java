// Stand-in for Minecraft's PistonBehavior.
package net.minecraft;

public enum class_3619 {
    ;
}
