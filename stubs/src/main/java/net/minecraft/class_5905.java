// Stand-in for Minecraft's TitleFadeS2CPacket.
package net.minecraft;

public class class_5905 implements class_2596<class_2602> {
}
