// Stand-in for Minecraft's RotationAxis.
package net.minecraft;

public interface class_7833 {
}
