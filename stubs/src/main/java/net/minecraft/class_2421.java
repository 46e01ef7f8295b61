// Stand-in for Minecraft's MushroomPlantBlock.
package net.minecraft;

public class class_2421 extends class_2248 {
}
