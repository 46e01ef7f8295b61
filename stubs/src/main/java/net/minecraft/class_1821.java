// Stand-in for Minecraft's ShovelItem.
package net.minecraft;

public class class_1821 extends class_1831 {
}
