// Stand-in for Minecraft's GrindstoneBlock.
package net.minecraft;

public class class_3865 extends class_2248 {
}
