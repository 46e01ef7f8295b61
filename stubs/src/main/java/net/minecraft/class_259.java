// Stand-in for Minecraft's VoxelShapes.
package net.minecraft;

public class class_259 {
}
