// Stand-in for Minecraft's PassiveEntity.
package net.minecraft;

public abstract class class_1296 extends class_1314 {
    public static class class_4697 implements class_1315 {
    }
}
