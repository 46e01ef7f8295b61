// Stand-in for Minecraft's OrePlacedFeatures.
package net.minecraft;

public class class_6808 {
}
