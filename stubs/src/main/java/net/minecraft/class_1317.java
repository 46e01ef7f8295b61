// Stand-in for Minecraft's SpawnRestriction.
package net.minecraft;

public class class_1317 {
    public enum class_1319 {
        ;
    }
}
