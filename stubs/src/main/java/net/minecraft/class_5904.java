// Stand-in for Minecraft's SubtitleS2CPacket.
package net.minecraft;

public class class_5904 implements class_2596<class_2602> {
}
