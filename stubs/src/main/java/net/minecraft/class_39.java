// Stand-in for Minecraft's LootTables (vanilla loot table ids).
package net.minecraft;

public class class_39 {
}
