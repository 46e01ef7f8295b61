// Stand-in for Minecraft's TrackedDataHandlerRegistry.
package net.minecraft;

public class class_2943 {
}
