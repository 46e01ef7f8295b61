// Stand-in for Minecraft's LanternBlock.
package net.minecraft;

public class class_3749 extends class_2248 {
}
