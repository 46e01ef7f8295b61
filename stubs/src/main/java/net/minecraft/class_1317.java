// Stand-in for Minecraft's SpawnRestriction.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1317 {
    private static final Map<class_1299<?>, Entry> RESTRICTIONS = new HashMap<>();

    private record Entry(class_2902.class_2903 heightmap, class_1319 location, class_4306<?> predicate) { }

    @FunctionalInterface
    public interface class_4306<T extends class_1297> {
        boolean test(class_1299<T> type, class_5425 world, class_3730 spawnReason, class_2338 pos, class_5819 random);
    }

    public static <T extends class_1308> void method_20637(class_1299<T> type, class_1319 location, class_2902.class_2903 heightmapType,
                                                           class_4306<T> predicate) {
        if (RESTRICTIONS.putIfAbsent(type, new Entry(heightmapType, location, predicate)) != null) {
            throw new IllegalStateException("Duplicate registration for type " + class_1299.method_5890(type));
        }
    }

    public static class_1319 method_6159(class_1299<?> type) {
        Entry e = RESTRICTIONS.get(type);
        return e == null ? class_1319.field_6319 : e.location;
    }

    public static class_2902.class_2903 method_6160(class_1299<?> type) {
        Entry e = RESTRICTIONS.get(type);
        return e == null ? class_2902.class_2903.field_13197 : e.heightmap;
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_1297> boolean method_20638(class_1299<T> type, class_5425 world, class_3730 reason, class_2338 pos, class_5819 random) {
        Entry e = RESTRICTIONS.get(type);
        return e == null || ((class_4306<T>) e.predicate).test(type, world, reason, pos, random);
    }

    public enum class_1319 {
        field_6317, field_6318, field_22226, field_6319
    }
}
