// Stand-in for Minecraft's LightType.
package net.minecraft;

public enum class_1944 {
    ;
}
