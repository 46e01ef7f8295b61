// Stand-in for Minecraft's BiomeTags.
package net.minecraft;

public class class_6908 {
}
