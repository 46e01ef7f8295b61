// Stand-in for Minecraft's Brightness.
package net.minecraft;

public record class_8104(int comp_1235, int comp_1236) {
}
