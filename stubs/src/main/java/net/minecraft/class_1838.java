// Stand-in for Minecraft's ItemUsageContext.
package net.minecraft;

public class class_1838 {
}
