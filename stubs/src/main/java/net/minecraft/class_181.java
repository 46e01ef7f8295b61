// Stand-in for Minecraft's LootContextParameters.
package net.minecraft;

public class class_181 {
}
