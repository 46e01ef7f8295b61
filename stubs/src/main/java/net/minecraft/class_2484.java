// Stand-in for Minecraft's SkullBlock.
package net.minecraft;

public class class_2484 extends class_2248 {
}
