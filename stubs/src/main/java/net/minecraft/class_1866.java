// Stand-in for Minecraft's SpecialRecipeSerializer.
package net.minecraft;

public class class_1866<T> implements class_1865<T> {
}
