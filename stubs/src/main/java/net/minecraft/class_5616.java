// Stand-in for Minecraft's BlockEntityRendererFactories.
package net.minecraft;

public class class_5616 {
}
