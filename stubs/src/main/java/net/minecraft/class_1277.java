// Stand-in for Minecraft's SimpleInventory.
package net.minecraft;

public class class_1277 implements class_1263 {
}
