// Stand-in for Minecraft's StatusEffects (vanilla effects).
package net.minecraft;

public class class_1294 {
}
