// Stand-in for Minecraft's CommandManager.
package net.minecraft;

public class class_2170 {
}
