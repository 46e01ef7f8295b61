// Stand-in for Minecraft's HostileEntity.
package net.minecraft;

public abstract class class_1588 extends class_1314 implements class_1569 {
}
