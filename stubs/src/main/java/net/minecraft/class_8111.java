// Stand-in for Minecraft's DamageTypes.
package net.minecraft;

public class class_8111 {
}
