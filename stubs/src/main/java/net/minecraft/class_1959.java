// Stand-in for Minecraft's Biome.
package net.minecraft;

public class class_1959 {
}
