// Stand-in for Minecraft's ElderGuardianEntity.
package net.minecraft;

public class class_1550 extends class_1588 {
}
