// Stand-in for Minecraft's Enchantments (vanilla enchantments).
package net.minecraft;

public class class_1893 {
}
