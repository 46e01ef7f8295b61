// Stand-in for Minecraft's StructurePiece.
package net.minecraft;

public abstract class class_3443 {
}
