// Stand-in for Minecraft's PersistentState (saved per-world data).
package net.minecraft;

import java.util.function.Function;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt);

    public void method_80() { dirty = true; }
    public void method_78(boolean dirty) { this.dirty = dirty; }
    public boolean method_79() { return dirty; }

    public static class class_8645<T extends class_18> {
        private final Supplier<T> constructor;
        private final Function<class_2487, T> deserializer;

        public class_8645(Supplier<T> constructor, Function<class_2487, T> deserializer, Object dataFixType) {
            this.constructor = constructor;
            // Discards the data-fix type, which Minecraft keeps to upgrade older saved data.
            this.deserializer = deserializer;
        }

        public Supplier<T> constructor() { return constructor; }
        public Function<class_2487, T> deserializer() { return deserializer; }
    }
}
