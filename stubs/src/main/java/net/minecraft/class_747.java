// Stand-in for Minecraft's SimpleNamedScreenHandlerFactory.
package net.minecraft;

public class class_747 {
}
