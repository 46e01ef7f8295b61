// Stand-in for Minecraft's Feature (world generation).
package net.minecraft;

public abstract class class_3031<FC> {
}
