// Stand-in for Minecraft's WallSignBlock.
package net.minecraft;

public class class_2551 extends class_2248 {
}
