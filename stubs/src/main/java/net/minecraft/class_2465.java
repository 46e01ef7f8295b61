// Stand-in for Minecraft's PillarBlock.
package net.minecraft;

public class class_2465 extends class_2248 {
}
