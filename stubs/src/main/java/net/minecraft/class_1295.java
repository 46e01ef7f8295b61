// Stand-in for Minecraft's AreaEffectCloudEntity.
package net.minecraft;

public class class_1295 extends class_1297 {
}
