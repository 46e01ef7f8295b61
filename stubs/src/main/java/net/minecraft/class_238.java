// Stand-in for Minecraft's Box (axis-aligned bounding box).
package net.minecraft;

public class class_238 {
}
