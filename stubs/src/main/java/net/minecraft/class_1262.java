// Stand-in for Minecraft's Inventories (NBT helpers for item lists).
package net.minecraft;

public class class_1262 {
}
