// Stand-in for Minecraft's BipedEntityModel.
package net.minecraft;

public class class_572<T extends class_1309> {
    public enum class_573 {
        ;
    }
}
