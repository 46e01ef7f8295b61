// Stand-in for Minecraft's ModelPartBuilder.
package net.minecraft;

public class class_5606 {
}
