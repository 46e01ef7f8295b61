// Stand-in for Minecraft's BlockEntityRenderer.
package net.minecraft;

public interface class_827<T extends class_2586> {
}
