// Stand-in for Minecraft's StructureStart.
package net.minecraft;

public class class_3449 {
}
