// Stand-in for Minecraft's EntityAttributes (vanilla attributes).
package net.minecraft;

public class class_5134 {
}
