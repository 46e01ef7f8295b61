// Stand-in for Minecraft's FluidTags.
package net.minecraft;

public class class_3486 {
}
