// Stand-in for Minecraft's RandomChanceLootCondition.
package net.minecraft;

public class class_219 {
}
