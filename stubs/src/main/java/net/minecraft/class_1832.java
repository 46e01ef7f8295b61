// Stand-in for Minecraft's ToolMaterial.
package net.minecraft;

public interface class_1832 {
    int method_8025();

    float method_8027();

    float method_8028();

    int method_8024();

    int method_8026();
}
