// Stand-in for Minecraft's AdvancementProgress.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_167 {
    private final Set<String> obtained = new LinkedHashSet<>();

    /**
     * Any one criterion counts as done in this stub, while the game needs every requirement met.
     */
    public boolean method_740() { return !obtained.isEmpty(); }
    public boolean method_742() { return !obtained.isEmpty(); }
    public boolean method_743(String criterion) { return obtained.add(criterion); }
    public boolean method_729(String criterion) { return obtained.remove(criterion); }
    public Iterable<String> method_734() { return obtained; }
}
