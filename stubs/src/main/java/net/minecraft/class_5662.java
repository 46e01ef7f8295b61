// Stand-in for Minecraft's UniformLootNumberProvider.
package net.minecraft;

public class class_5662 {
}
