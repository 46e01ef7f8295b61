// Stand-in for Minecraft's GenerationStep.
package net.minecraft;

public class class_2893 {
    public enum class_2895 {
        field_13171, field_13179, field_13178;
    }
}
