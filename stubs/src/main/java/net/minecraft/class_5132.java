// Stand-in for Minecraft's DefaultAttributeContainer.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class class_5132 {
    private final Map<class_1320, class_1324> instances;

    class_5132(Map<class_1320, class_1324> instances) {
        this.instances = Map.copyOf(instances);
    }

    public static class_5133 method_26861() { return new class_5133(); }

    public boolean method_27310(class_1320 attribute) { return instances.containsKey(attribute); }

    public double method_26864(class_1320 attribute) { return require(attribute).method_6201(); }

    public double method_26862(class_1320 attribute) { return require(attribute).method_6194(); }

    public class_1324 method_26866(Consumer<class_1324> updateCallback, class_1320 attribute) {
        class_1324 base = instances.get(attribute);
        if (base == null) return null;
        class_1324 copy = new class_1324(attribute, updateCallback);
        copy.method_26836(base);
        return copy;
    }

    public java.util.Set<class_1320> attributes() { return instances.keySet(); }

    private class_1324 require(class_1320 attribute) {
        class_1324 i = instances.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return i;
    }

    public static class class_5133 {
        private final Map<class_1320, class_1324> instances = new LinkedHashMap<>();

        public class_5133 method_26867(class_1320 attribute) {
            // The no-op callback lets this default instance change after building; Minecraft's
            // builder callback throws once the container is built.
            instances.put(attribute, new class_1324(attribute, i -> {}));
            return this;
        }

        public class_5133 method_26868(class_1320 attribute, double baseValue) {
            class_1324 i = new class_1324(attribute, x -> {});
            i.method_6192(baseValue);
            instances.put(attribute, i);
            return this;
        }

        public class_5132 method_26866() { return new class_5132(instances); }
    }
}
