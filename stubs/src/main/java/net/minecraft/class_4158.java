// Stand-in for Minecraft's PointOfInterestType.
package net.minecraft;

public class class_4158 {
}
