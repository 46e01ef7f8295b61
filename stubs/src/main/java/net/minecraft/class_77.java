// Stand-in for Minecraft's ItemEntry (loot).
package net.minecraft;

public class class_77 extends class_85 {
}
