// Stand-in for Minecraft's ModelPartData.
package net.minecraft;

public class class_5610 {
}
