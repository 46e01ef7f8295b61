// Stand-in for Minecraft's ResourceManager (handed to loot table listeners; nothing is read from it).
package net.minecraft;

public interface class_3300 {
}
