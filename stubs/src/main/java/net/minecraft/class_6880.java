// Stand-in for Minecraft's RegistryEntry.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();
    boolean method_40225(class_5321<T> key);
    boolean method_40220(class_6862<T> tag);

    static <T> class_6880<T> method_40223(T value) { return new class_6882<>(value); }

    record class_6882<T>(T comp_349) implements class_6880<T> {
        public boolean method_40225(class_5321<T> key) { return false; }
        public boolean method_40220(class_6862<T> tag) { return false; }
    }

    final class class_6883<T> implements class_6880<T> {
        private final class_2378<T> registry;
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_2378<T> registry, class_5321<T> key, T value) { this.registry = registry; this.key = key; this.value = value; }

        public T comp_349() { return value; }
        public class_5321<T> method_40237() { return key; }
        public boolean method_40225(class_5321<T> key) { return this.key == key; }
        public boolean method_40220(class_6862<T> tag) { return registry.tagValues(tag).contains(value); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
