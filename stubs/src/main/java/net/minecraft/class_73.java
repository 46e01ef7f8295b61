// Stand-in for Minecraft's EmptyEntry (loot).
package net.minecraft;

public class class_73 extends class_85 {
}
