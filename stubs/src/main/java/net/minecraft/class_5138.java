// Stand-in for Minecraft's StructureAccessor.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_5138 {
    private final class_3218 world;
    private final List<class_3449> starts = new ArrayList<>();

    public class_5138(class_3218 world) { this.world = world; }

    /** Records a placed start: it is kept on its chunk and found by the lookups below. */
    public void addStart(class_3449 start) {
        starts.add(start);
        world.method_8497(start.method_34000().field_9181, start.method_34000().field_9180).method_12184(start.method_16656(), start);
    }

    public List<class_3449> starts() { return Collections.unmodifiableList(starts); }


    public class_3449 method_41034(class_2338 pos, class_6862<class_3195> tag) {
        var registry = world.method_30349().method_30530(class_7924.field_41246);
        for (class_3449 s : starts) {
            // Tests each start's whole bounding box; Minecraft tests each piece's box instead.
            if (s.method_16657() && registry.tagValues(tag).contains(s.method_16656()) && s.method_14969().method_14662(pos)) return s;
        }
        return class_3449.field_16713;
    }
}
