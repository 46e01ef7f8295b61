// Stand-in for Minecraft's SlabType.
package net.minecraft;

public enum class_2771 {
    ;
}
