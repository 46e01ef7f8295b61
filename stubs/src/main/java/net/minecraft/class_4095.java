// Stand-in for Minecraft's Brain.
package net.minecraft;

public class class_4095<E extends class_1309> {
}
