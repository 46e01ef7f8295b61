// Stand-in for Minecraft's EntityRendererFactory.
package net.minecraft;

public interface class_5617<T extends class_1297> {
    public static class class_5618 {
    }
}
