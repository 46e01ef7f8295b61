// Stand-in for Minecraft's CandleBlock.
package net.minecraft;

public class class_5544 extends class_2248 {
}
