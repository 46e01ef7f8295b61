// Stand-in for Minecraft's BlockEntityRendererFactory.
package net.minecraft;

public interface class_5614<T extends class_2586> {
    public static class class_5615 {
    }
}
