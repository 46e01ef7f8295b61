// Stand-in for Minecraft's ChestBlock.
package net.minecraft;

public class class_2281 extends class_2237 {
}
