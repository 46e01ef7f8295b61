// Stand-in for Minecraft's AffineTransformation.
package net.minecraft;

public class class_4590 {
}
