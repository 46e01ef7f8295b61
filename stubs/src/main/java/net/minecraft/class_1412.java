// Stand-in for Minecraft's SwimNavigation.
package net.minecraft;

public class class_1412 extends class_1408 {
}
