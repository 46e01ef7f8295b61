// Stand-in for Minecraft's PlayerEntityRenderer.
package net.minecraft;

public class class_1007 extends class_897<class_742> {
}
