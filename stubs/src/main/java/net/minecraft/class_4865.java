// Stand-in for Minecraft's RootsBlock.
package net.minecraft;

public class class_4865 extends class_2248 {
}
