// Stand-in for Minecraft's ChestBlockEntity.
package net.minecraft;

public class class_2595 extends class_2621 {
}
