// Stand-in for Minecraft's SpecialCraftingRecipe.
package net.minecraft;

public abstract class class_1852 {
}
