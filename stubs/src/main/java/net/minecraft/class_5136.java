// Stand-in for Minecraft's HoglinEntity.
package net.minecraft;

public class class_5136 extends class_1429 implements class_1569 {
}
