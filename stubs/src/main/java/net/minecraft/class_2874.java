// Stand-in for Minecraft's DimensionType (sky light, ceiling, what burns forever).
package net.minecraft;

public record class_2874(boolean comp_642, boolean comp_643, class_6862<class_2248> comp_654) {
}
