// Stand-in for Minecraft's GoToWalkTargetGoal.
package net.minecraft;

public class class_1370 extends class_1352 {
}
