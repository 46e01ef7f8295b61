// Stand-in for Minecraft's FenceBlock.
package net.minecraft;

public class class_2354 extends class_2248 {
}
