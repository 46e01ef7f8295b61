// Stand-in for Minecraft's NbtString.
package net.minecraft;

public class class_2519 implements class_2520 {
}
