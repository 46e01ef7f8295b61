// Stand-in for Minecraft's BlockEntityType.
package net.minecraft;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class class_2591<T extends class_2586> {
    public static final class_2591<class_2595> field_11914 = register("chest", class_2595::new, class_2246.field_10034);
    public static final class_2591<class_2625> field_11911 = register("sign", class_2625::new, class_2246.field_10265, class_2246.field_10088);

    private final class_5559<? extends T> factory;
    private final Set<class_2248> blocks;

    public class_2591(class_5559<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    private static <T extends class_2586> class_2591<T> register(String id, class_5559<? extends T> factory, class_2248... blocks) {
        // The game looks up a data-fixer type for the id before building; this always registers
        // without one.
        class_2591<T> type = class_2592.<T>method_20528(factory, blocks).method_11034(null);
        class_2378.method_10230(class_7923.field_41181, new class_2960("minecraft", id), type);
        return type;
    }

    @Nullable
    public T method_11032(class_2338 pos, class_2680 state) { return factory.method_32258(pos, state); }

    public boolean method_20526(class_2680 state) { return blocks.contains(state.method_26204()); }

    public Set<class_2248> blocks() { return blocks; }

    @Override public String toString() {
        class_2960 id = class_7923.field_41181.method_10221(this);
        return "BlockEntityType{" + id + "}";
    }

    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T method_32258(class_2338 pos, class_2680 state);
    }

    public static class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;
        private final Set<class_2248> blocks;

        private class_2592(class_5559<? extends T> factory, Set<class_2248> blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>(factory, Set.of(blocks));
        }

        /** The data-fixer type is not used by the stand-in; the mod passes null. */
        public class_2591<T> method_11034(@Nullable Object dataFixerType) { return new class_2591<>(factory, blocks); }
    }
}
