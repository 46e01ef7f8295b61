// Stand-in for Minecraft's BlockTags.
package net.minecraft;

public class class_3481 {
}
