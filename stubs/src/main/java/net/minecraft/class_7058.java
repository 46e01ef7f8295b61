// Stand-in for Minecraft's StructureTags.
package net.minecraft;

public class class_7058 {
}
