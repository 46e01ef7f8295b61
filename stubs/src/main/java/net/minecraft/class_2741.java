// Stand-in for Minecraft's Properties (block state properties).
package net.minecraft;

public class class_2741 {
}
