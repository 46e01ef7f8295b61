// Stand-in for Minecraft's RegistryEntryList.
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public interface class_6885<T> extends Iterable<class_6880<T>> {
    boolean method_40241(class_6880<T> entry);

    @SafeVarargs
    static <T> class_6885<T> method_40246(class_6880<T>... entries) { return new class_6886<>(List.of(entries)); }

    final class class_6886<T> implements class_6885<T> {
        private final List<class_6880<T>> entries;

        class_6886(List<class_6880<T>> entries) { this.entries = entries; }

        public boolean method_40241(class_6880<T> entry) {
            // Also matches entries holding the same value object, where Minecraft compares the
            // entries themselves.
            for (class_6880<T> e : entries) if (e == entry || e.comp_349() == entry.comp_349()) return true;
            return false;
        }
        public Iterator<class_6880<T>> iterator() { return entries.iterator(); }
        @Override public String toString() { return "DirectSet" + entries; }
    }
}
