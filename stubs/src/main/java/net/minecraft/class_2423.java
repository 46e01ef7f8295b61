// Stand-in for Minecraft's NetherPortalBlock.
package net.minecraft;

public class class_2423 extends class_2248 {
}
