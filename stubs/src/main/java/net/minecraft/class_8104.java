// Stand-in for Minecraft's Brightness.
package net.minecraft;

public class class_8104 {
}
