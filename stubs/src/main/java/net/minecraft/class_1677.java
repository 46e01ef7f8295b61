// Stand-in for Minecraft's SmallFireballEntity.
package net.minecraft;

public class class_1677 extends class_1297 {
}
