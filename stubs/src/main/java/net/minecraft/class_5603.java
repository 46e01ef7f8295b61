// Stand-in for Minecraft's ModelTransform.
package net.minecraft;

public class class_5603 {
}
