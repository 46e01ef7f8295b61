// Stand-in for Minecraft's SmeltingRecipe.
package net.minecraft;

public class class_3861 {
}
