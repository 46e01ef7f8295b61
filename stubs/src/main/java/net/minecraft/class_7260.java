// Stand-in for Minecraft's WardenEntity.
package net.minecraft;

public class class_7260 extends class_1588 {
}
