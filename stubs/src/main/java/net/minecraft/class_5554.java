// Stand-in for Minecraft's AmethystClusterBlock.
package net.minecraft;

public class class_5554 extends class_2248 {
}
