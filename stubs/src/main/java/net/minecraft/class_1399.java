// Stand-in for Minecraft's RevengeGoal.
package net.minecraft;

public class class_1399 extends class_1352 {
}
