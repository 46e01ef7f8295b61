// Stand-in for Minecraft's AnimalEntity.
package net.minecraft;

public abstract class class_1429 extends class_1296 {
}
