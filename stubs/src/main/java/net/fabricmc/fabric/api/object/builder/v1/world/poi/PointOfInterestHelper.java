// Stand-in for Fabric API's PointOfInterestHelper (keeps the point of interest types it made, by id).
package net.fabricmc.fabric.api.object.builder.v1.world.poi;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_4158;

public final class PointOfInterestHelper {
    private static final Map<class_2960, class_4158> TYPES = new LinkedHashMap<>();

    private PointOfInterestHelper() {}

    public static class_4158 register(class_2960 id, int ticketCount, int searchDistance, class_2248... blocks) {
        Set<class_2680> states = new LinkedHashSet<>();
        // Only each block's default state is added here; Fabric API adds every state of each
        // block.
        for (class_2248 block : blocks) states.add(block.method_9564());
        class_4158 type = new class_4158(states, ticketCount, searchDistance);
        if (TYPES.putIfAbsent(id, type) != null) throw new IllegalStateException("Duplicate point of interest type " + id);
        return type;
    }

    public static Map<class_2960, class_4158> types() {
        return Collections.unmodifiableMap(TYPES);
    }
}
