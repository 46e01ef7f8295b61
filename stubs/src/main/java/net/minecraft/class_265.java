// Stand-in for Minecraft's VoxelShape.
package net.minecraft;

public abstract class class_265 {
}
