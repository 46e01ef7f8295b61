// Stand-in for Minecraft's WitherEntity.
package net.minecraft;

public class class_1528 extends class_1588 {
}
