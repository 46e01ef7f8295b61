// Stand-in for Minecraft's SetCountLootFunction.
package net.minecraft;

public class class_141 {
}
