// Stand-in for Brigadier's DoubleArgumentType.
package com.mojang.brigadier.arguments;

public class DoubleArgumentType {
}
