// Stand-in for Minecraft's TitleS2CPacket.
package net.minecraft;

public class class_5903 implements class_2596<class_2602> {
}
