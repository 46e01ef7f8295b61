// Stand-in for Minecraft's Stats.
package net.minecraft;

public class class_3468 {
}
