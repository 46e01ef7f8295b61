// Stand-in for Minecraft's FeatureContext.
package net.minecraft;

public class class_5821<FC> {
}
