// Stand-in for Minecraft's WitherSkeletonEntity.
package net.minecraft;

public class class_1639 extends class_1632 {
}
