// Stand-in for Minecraft's WanderAroundGoal.
package net.minecraft;

public class class_1378 extends class_1352 {
}
