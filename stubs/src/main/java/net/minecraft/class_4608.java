// Stand-in for Minecraft's OverlayTexture.
package net.minecraft;

public class class_4608 {
}
