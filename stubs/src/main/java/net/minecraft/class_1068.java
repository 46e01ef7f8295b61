// Stand-in for Minecraft's DefaultSkinHelper.
package net.minecraft;

public class class_1068 {
}
