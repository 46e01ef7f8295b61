// Stand-in for Minecraft's Registry.
package net.minecraft;

public interface class_2378<T> extends java.lang.Iterable<T> {
}
