// Stand-in for Minecraft's TameableEntity.
package net.minecraft;

public abstract class class_1321 extends class_1429 {
}
