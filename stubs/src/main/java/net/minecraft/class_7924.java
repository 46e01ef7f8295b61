// Stand-in for Minecraft's RegistryKeys.
package net.minecraft;

public class class_7924 {
}
