// Stand-in for Minecraft's ClickEvent.
package net.minecraft;

import java.util.Objects;

public class class_2558 {
    final class_2559 action;
    final String value;

    public class_2558(class_2559 action, String value) { this.action = action; this.value = value; }

    @Override public boolean equals(Object o) { return o instanceof class_2558 e && action == e.action && Objects.equals(value, e.value); }
    @Override public int hashCode() { return Objects.hash(action, value); }
    @Override public String toString() { return "ClickEvent{action=" + action + ", value='" + value + "'}"; }

    public enum class_2559 {
        field_11750("run_command"),
        field_11745("suggest_command");

        final String name;

        class_2559(String name) { this.name = name; }

        @Override public String toString() { return "<action " + name + ">"; }
    }
}
