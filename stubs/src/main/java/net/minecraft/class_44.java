// Stand-in for Minecraft's ConstantLootNumberProvider.
package net.minecraft;

public class class_44 {
}
