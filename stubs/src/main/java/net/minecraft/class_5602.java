// Stand-in for Minecraft's EntityModelLayers.
package net.minecraft;

public class class_5602 {
}
