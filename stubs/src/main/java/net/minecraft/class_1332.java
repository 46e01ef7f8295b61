// Stand-in for Minecraft's LookControl.
package net.minecraft;

public class class_1332 {
}
