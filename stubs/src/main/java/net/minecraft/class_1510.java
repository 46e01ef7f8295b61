// Stand-in for Minecraft's EnderDragonEntity.
package net.minecraft;

public class class_1510 extends class_1308 implements class_1569 {
}
