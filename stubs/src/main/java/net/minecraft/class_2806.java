// Stand-in for Minecraft's ChunkStatus.
package net.minecraft;

public class class_2806 {
}
