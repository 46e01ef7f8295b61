// Stand-in for Minecraft's HoverEvent.
package net.minecraft;

import java.util.Objects;

public class class_2568 {
    final class_5247<?> action;
    final Object contents;

    public <T> class_2568(class_5247<T> action, T contents) { this.action = action; this.contents = contents; }

    @Override public boolean equals(Object o) { return o instanceof class_2568 e && action == e.action && Objects.equals(contents, e.contents); }
    @Override public int hashCode() { return Objects.hash(action, contents); }
    @Override public String toString() { return "HoverEvent{action=" + action + ", value='" + contents + "'}"; }

    public static class class_5247<T> {
        public static final class_5247<class_2561> field_24342 = new class_5247<>("show_text");
        final String name;

        private class_5247(String name) { this.name = name; }

        @Override public String toString() { return "<action " + name + ">"; }
    }
}
