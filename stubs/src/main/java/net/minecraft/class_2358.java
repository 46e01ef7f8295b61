// Stand-in for Minecraft's FireBlock.
package net.minecraft;

public class class_2358 extends class_2248 {
}
