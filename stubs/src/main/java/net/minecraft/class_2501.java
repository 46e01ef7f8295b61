// Stand-in for Minecraft's NbtLongArray.
package net.minecraft;

public class class_2501 implements class_2520 {
}
