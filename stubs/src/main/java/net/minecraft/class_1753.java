// Stand-in for Minecraft's BowItem.
package net.minecraft;

public class class_1753 extends class_1811 {
}
