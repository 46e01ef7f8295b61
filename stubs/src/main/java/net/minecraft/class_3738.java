// Stand-in for Minecraft's ServerTask.
package net.minecraft;

public class class_3738 {
}
