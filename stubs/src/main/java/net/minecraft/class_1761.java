// Stand-in for Minecraft's ItemGroup.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> iconSupplier;
    private final class_7914 entryCollector;
    private final List<class_1799> displayStacks = new ArrayList<>();

    public class_1761(class_2561 displayName, Supplier<class_1799> iconSupplier, class_7914 entryCollector) {
        this.displayName = displayName;
        this.iconSupplier = iconSupplier;
        this.entryCollector = entryCollector;
    }

    public class_2561 method_7737() {
        return displayName;
    }

    public class_1799 method_7747() {
        return iconSupplier.get();
    }

    public void method_47306(class_8128 displayContext) {
        displayStacks.clear();
        // Stacks go straight into the list, so a duplicate or a count other than one is kept,
        // where Minecraft's item group throws.
        entryCollector.accept(displayContext, displayStacks::add);
    }

    public Collection<class_1799> method_47313() {
        return Collections.unmodifiableList(displayStacks);
    }

    public enum class_7915 { field_41049, field_41050 }

    public static class class_8128 {
    }

    @FunctionalInterface
    public interface class_7704 {
        void method_45420(class_1799 stack);

        default void method_45421(class_1935 item) {
            method_45420(new class_1799(item));
        }
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43473();
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private class_7914 entries = (context, out) -> { };

        /**
         * Row and column are ignored here, so the built tab keeps no position.
         */
        public class_7913(class_7915 row, int column) {
        }

        public class_7913 method_47321(class_2561 displayName) {
            this.displayName = displayName;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        public class_7913 method_47317(class_7914 entries) {
            this.entries = entries;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(displayName, icon, entries);
        }
    }
}
