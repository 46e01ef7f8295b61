// Stand-in for Minecraft's WanderAroundFarGoal.
package net.minecraft;

public class class_1394 extends class_1378 {
}
