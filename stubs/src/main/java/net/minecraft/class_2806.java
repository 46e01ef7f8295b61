// Stand-in for Minecraft's ChunkStatus.
package net.minecraft;

/**
 * Only the full status exists here; Minecraft defines every generation step.
 */
public class class_2806 {
    public static final class_2806 field_16422 = new class_2806("full");

    private final String id;

    private class_2806(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
