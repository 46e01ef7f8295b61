// Stand-in for Minecraft's TransparentBlock.
package net.minecraft;

public class class_2577 extends class_2248 {
}
