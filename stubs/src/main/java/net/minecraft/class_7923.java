// Stand-in for Minecraft's Registries (vanilla registries).
package net.minecraft;

public class class_7923 {
}
