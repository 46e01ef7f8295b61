// Stand-in for Minecraft's ServerBossBar.
package net.minecraft;

public class class_3213 extends class_1259 {
}
