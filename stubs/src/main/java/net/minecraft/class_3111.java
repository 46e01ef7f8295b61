// Stand-in for Minecraft's DefaultFeatureConfig.
package net.minecraft;

public class class_3111 {
}
