// Stand-in for Minecraft's AquaticMoveControl.
package net.minecraft;

public class class_5757 {
}
