// Stand-in for Minecraft's MathHelper.
package net.minecraft;

public class class_3532 {
}
