// Stand-in for Minecraft's DynamicRegistryManager.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public interface class_5455 {
    /** The host's one manager: every vanilla registry of class_7923 plus the data-driven ones. */
    class_5455 HOST = new Host();

    <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key);

    default <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return this.<E>method_33310(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    final class Host implements class_5455 {
        private final Map<class_5321<?>, class_2378<?>> registries = new LinkedHashMap<>();

        Host() {
            for (class_2378<?> r : class_7923.ALL) registries.put(r.method_30517(), r);
            class_2378.Simple<class_1959> biomes = new class_2378.Simple<>(class_7924.field_41236);
            class_1972.TEMPERATURES.forEach((key, temperature) -> biomes.add(key, new class_1959(temperature)));
            class_6908.fill(biomes);
            registries.put(class_7924.field_41236, biomes);
            registries.put(class_7924.field_41239, new class_2378.Simple<>(class_7924.field_41239));
            registries.put(class_7924.field_41245, new class_2378.Simple<>(class_7924.field_41245));
            registries.put(class_7924.field_41246, new class_2378.Simple<>(class_7924.field_41246));
        }

        @SuppressWarnings("unchecked")
        public <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) {
            return Optional.ofNullable((class_2378<E>) registries.get(key));
        }
    }
}
