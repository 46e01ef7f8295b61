// Stand-in for Minecraft's StructurePieceType.
package net.minecraft;

public interface class_3773 {
    public interface class_6615 {
    }
}
