// Stand-in for Minecraft's WaterCreatureEntity.
package net.minecraft;

public abstract class class_1480 extends class_1314 {
}
