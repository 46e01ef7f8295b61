// Stand-in for Minecraft's StructureContext.
package net.minecraft;

public class class_6625 {
}
