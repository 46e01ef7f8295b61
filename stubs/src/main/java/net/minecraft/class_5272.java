// Stand-in for Minecraft's ModelPredicateProviderRegistry.
package net.minecraft;

public class class_5272 {
}
