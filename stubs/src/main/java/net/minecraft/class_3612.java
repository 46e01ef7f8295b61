// Stand-in for Minecraft's Fluids.
package net.minecraft;

public class class_3612 {
}
