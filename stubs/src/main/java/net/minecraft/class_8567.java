// Stand-in for Minecraft's LootContextParameterSet.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class class_8567 {
    private final class_3218 world;
    private final Map<class_181.class_169<?>, Object> parameters;

    class_8567(class_3218 world, Map<class_181.class_169<?>, Object> parameters) {
        this.world = world;
        this.parameters = Map.copyOf(parameters);
    }

    public class_3218 method_51863() {
        return world;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T method_51868(class_181.class_169<T> parameter) {
        return (T) parameters.get(parameter);
    }

    public static class class_8568 {
        private final class_3218 world;
        private final Map<class_181.class_169<?>, Object> parameters = new HashMap<>();

        public class_8568(class_3218 world) {
            this.world = world;
        }

        public class_3218 method_51871() {
            return world;
        }

        public <T> class_8568 method_51874(class_181.class_169<T> parameter, T value) {
            parameters.put(parameter, value);
            return this;
        }

        public <T> class_8568 method_51877(class_181.class_169<T> parameter, @Nullable T value) {
            if (value == null) parameters.remove(parameter);
            else parameters.put(parameter, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public <T> T method_51876(class_181.class_169<T> parameter) {
            return (T) parameters.get(parameter);
        }

        /**
         * Builds without a context type, so no required parameter is checked, while Minecraft's
         * build takes the type and throws when a required parameter is missing.
         */
        public class_8567 method_51875() {
            return new class_8567(world, parameters);
        }
    }
}
