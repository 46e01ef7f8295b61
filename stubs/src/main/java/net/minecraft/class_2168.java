// Stand-in for Minecraft's ServerCommandSource.
package net.minecraft;

public class class_2168 implements class_2172 {
}
