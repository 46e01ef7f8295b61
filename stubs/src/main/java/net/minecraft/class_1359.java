// Stand-in for Minecraft's PounceAtTargetGoal.
package net.minecraft;

public class class_1359 extends class_1352 {
}
