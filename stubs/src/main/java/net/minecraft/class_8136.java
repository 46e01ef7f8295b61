// Stand-in for Minecraft's ElytraEntityModel.
package net.minecraft;

public class class_8136 {
}
