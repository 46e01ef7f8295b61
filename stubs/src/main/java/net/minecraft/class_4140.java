// Stand-in for Minecraft's MemoryModuleType.
package net.minecraft;

public class class_4140<U> {
}
