// Stand-in for the Trinkets API's TrinketsApi.
package dev.emi.trinkets.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import net.minecraft.class_1309;
import net.minecraft.class_1792;

public final class TrinketsApi {
    private static final Map<class_1309, TrinketComponent> COMPONENTS = new WeakHashMap<>();
    private static final Map<class_1792, String> SLOTS = new WeakHashMap<>();

    private TrinketsApi() {
    }

    public static synchronized Optional<TrinketComponent> getTrinketComponent(class_1309 entity) {
        if (entity == null) return Optional.empty();
        return Optional.of(COMPONENTS.computeIfAbsent(entity, TrinketComponent::new));
    }

    public static synchronized void setSlot(class_1792 item, String slot) {
        SLOTS.put(item, slot);
    }

    public static synchronized String getSlot(class_1792 item) {
        String slot = SLOTS.get(item);
        return slot != null ? slot : "trinket/" + item;
    }
}
