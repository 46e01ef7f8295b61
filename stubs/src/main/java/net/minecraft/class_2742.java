// Stand-in for Minecraft's BedPart.
package net.minecraft;

public enum class_2742 {
    field_12557("head"),
    field_12560("foot");

    private final String name;

    class_2742(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
