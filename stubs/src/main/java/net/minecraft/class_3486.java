// Stand-in for Minecraft's FluidTags.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class class_3486 {
    private static final class_5321<class_2378<class_3612.Fluid>> REGISTRY = class_5321.method_29180(new class_2960("minecraft", "fluid"));
    private static final Map<class_6862<class_3612.Fluid>, Set<class_3612.Fluid>> MEMBERS = new HashMap<>();

    /**
     * Membership is fixed in code here; in Minecraft, tag contents come from data packs and
     * include the flowing fluids.
     */
    public static final class_6862<class_3612.Fluid> field_15517 = of("water", class_3612.field_15910);
    public static final class_6862<class_3612.Fluid> field_15518 = of("lava", class_3612.field_15908);

    private static class_6862<class_3612.Fluid> of(String id, class_3612.Fluid... fluids) {
        class_6862<class_3612.Fluid> tag = class_6862.method_40092(REGISTRY, new class_2960("minecraft", id));
        MEMBERS.put(tag, Set.of(fluids));
        return tag;
    }

    static Set<class_3612.Fluid> members(class_6862<class_3612.Fluid> tag) { return MEMBERS.getOrDefault(tag, Set.of()); }
}
