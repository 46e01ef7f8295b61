// Stand-in for Minecraft's LootContextParameters.
package net.minecraft;

public class class_181 {
    /**
     * Only six of Minecraft's loot parameters exist here; killer, damage source and others are
     * absent.
     */
    public static final class_169<class_1297> field_1226 = new class_169<>("this_entity");
    public static final class_169<class_243> field_24424 = new class_169<>("origin");
    public static final class_169<class_2680> field_1224 = new class_169<>("block_state");
    public static final class_169<class_2586> field_1228 = new class_169<>("block_entity");
    public static final class_169<class_1799> field_1229 = new class_169<>("tool");
    public static final class_169<Float> field_1225 = new class_169<>("explosion_radius");

    public static final class class_169<T> {
        private final class_2960 id;

        public class_169(String name) {
            this.id = new class_2960("minecraft", name);
        }

        public class_2960 method_746() {
            return id;
        }

        @Override
        public String toString() {
            return "<parameter " + id + ">";
        }
    }
}
