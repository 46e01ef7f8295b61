// Stand-in for Minecraft's VisibilityCache (what a mob can see, remembered for one tick).
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1413 {
    private final class_1308 owner;
    private final Set<class_1297> visible = new HashSet<>();
    private final Set<class_1297> invisible = new HashSet<>();

    public class_1413(class_1308 owner) {
        this.owner = owner;
    }

    public void method_6370() {
        visible.clear();
        invisible.clear();
    }

    public boolean method_6369(class_1297 entity) {
        if (visible.contains(entity)) return true;
        if (invisible.contains(entity)) return false;
        boolean sees = owner.method_6057(entity);
        (sees ? visible : invisible).add(entity);
        return sees;
    }
}
