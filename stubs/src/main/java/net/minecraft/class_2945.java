// Stand-in for Minecraft's DataTracker.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class class_2945 {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
    private final class_1297 trackedEntity;
    private final Map<Integer, Object> entries = new HashMap<>();
    private boolean dirty;

    public class_2945(class_1297 trackedEntity) {
        this.trackedEntity = trackedEntity;
    }

    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> dataHandler) {
        int id = -1;
        if (LAST_IDS.containsKey(entityClass)) {
            id = LAST_IDS.get(entityClass);
        } else {
            for (Class<?> c = entityClass.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_IDS.containsKey(c)) {
                    id = LAST_IDS.get(c);
                    break;
                }
            }
        }
        // Ids keep counting past 254 here, where Minecraft's registerData throws
        // IllegalArgumentException for any id above 254.
        LAST_IDS.put(entityClass, ++id);
        return new class_2940<>(id, dataHandler);
    }

    public <T> void method_12784(class_2940<T> key, T value) {
        if (entries.containsKey(key.method_12713())) throw new IllegalArgumentException("Duplicate id value for " + key.method_12713() + "!");
        entries.put(key.method_12713(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!entries.containsKey(key.method_12713())) throw new NullPointerException("Unregistered data " + key + " of " + trackedEntity.getClass().getSimpleName());
        return (T) entries.get(key.method_12713());
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!entries.containsKey(key.method_12713())) throw new NullPointerException("Unregistered data " + key + " of " + trackedEntity.getClass().getSimpleName());
        if (!Objects.equals(entries.get(key.method_12713()), value)) {
            entries.put(key.method_12713(), value);
            dirty = true;
            trackedEntity.method_5674(key);
        }
    }

    public boolean method_12786() { return dirty; }
}
