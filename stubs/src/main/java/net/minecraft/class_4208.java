// Stand-in for Minecraft's GlobalPos.
package net.minecraft;

public class class_4208 {
}
