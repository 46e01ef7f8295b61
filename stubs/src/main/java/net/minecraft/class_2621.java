// Stand-in for Minecraft's LootableContainerBlockEntity.
package net.minecraft;

public abstract class class_2621 extends class_2586 implements class_1263 {
}
