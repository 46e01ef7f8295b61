// Stand-in for Minecraft's BipedEntityRenderer.
package net.minecraft;

public class class_909<T extends class_1308, M extends class_572<T>> extends class_897<T> {
}
