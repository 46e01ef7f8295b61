// Stand-in for Minecraft's EntityDimensions.
package net.minecraft;

public class class_4048 {
}
