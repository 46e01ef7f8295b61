// Stand-in for Minecraft's PersistentProjectileEntity.
package net.minecraft;

public abstract class class_1665 extends class_1297 {
    public enum class_1666 {
        ;
    }
}
