// Stand-in for Minecraft's MultiNoiseUtil.
package net.minecraft;

public class class_6544 {
}
