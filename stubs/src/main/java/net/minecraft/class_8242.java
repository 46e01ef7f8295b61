// Stand-in for Minecraft's SignText.
package net.minecraft;

public class class_8242 {
}
