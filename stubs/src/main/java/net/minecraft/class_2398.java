// Stand-in for Minecraft's ParticleTypes (vanilla particles).
package net.minecraft;

public class class_2398 {
}
