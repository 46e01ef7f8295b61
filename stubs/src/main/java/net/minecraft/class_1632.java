// Stand-in for Minecraft's AbstractSkeletonEntity.
package net.minecraft;

public abstract class class_1632 extends class_1588 {
}
