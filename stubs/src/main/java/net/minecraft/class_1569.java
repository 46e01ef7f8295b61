// Stand-in for Minecraft's Monster (marker for hostile mobs).
package net.minecraft;

public interface class_1569 {
}
