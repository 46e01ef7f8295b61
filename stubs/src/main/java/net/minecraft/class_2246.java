// Stand-in for Minecraft's Blocks (vanilla blocks).
package net.minecraft;

public class class_2246 {
}
