// Stand-in for Minecraft's CampfireBlock.
package net.minecraft;

public class class_3922 extends class_2237 {
}
