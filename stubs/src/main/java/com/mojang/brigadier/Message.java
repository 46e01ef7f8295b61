// Stand-in for Brigadier's Message (a plain error text).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
