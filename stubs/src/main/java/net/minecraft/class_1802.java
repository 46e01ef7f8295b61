// Stand-in for Minecraft's Items (vanilla items).
package net.minecraft;

public class class_1802 {
}
