// Stand-in for Brigadier's Suggestions (the completions offered for one argument).
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) { this.list = List.copyOf(list); }

    public List<String> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }
    @Override public String toString() { return "Suggestions" + list; }
}
