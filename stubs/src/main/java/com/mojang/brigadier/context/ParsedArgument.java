// Stand-in for Brigadier's ParsedArgument (a parsed value and where it stood).
package com.mojang.brigadier.context;

public record ParsedArgument<S, T>(int start, int end, T result) {
    public T getResult() { return result; }
}
