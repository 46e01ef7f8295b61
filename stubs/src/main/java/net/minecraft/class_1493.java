// Stand-in for Minecraft's WolfEntity.
package net.minecraft;

public class class_1493 extends class_1321 {
}
