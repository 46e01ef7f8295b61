// Stand-in for Minecraft's RavagerEntity.
package net.minecraft;

public class class_1584 extends class_1588 {
}
