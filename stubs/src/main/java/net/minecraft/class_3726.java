// Stand-in for Minecraft's ShapeContext.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_3726 {
    @Nullable
    class_1297 entity();

    static class_3726 method_16194() { return () -> null; }

    static class_3726 method_16195(class_1297 entity) { return () -> entity; }
}
