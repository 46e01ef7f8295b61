// Stand-in for Minecraft's Pair.
package net.minecraft;

public class class_3545<A, B> {
}
