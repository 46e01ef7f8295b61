// Stand-in for Minecraft's VoxelShape.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class class_265 {
    private final List<class_238> boxes;

    protected class_265(List<class_238> boxes) { this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes)); }

    public List<class_238> method_1090() { return boxes; }

    public boolean method_1110() { return boxes.isEmpty(); }

    public class_265 method_1096(double x, double y, double z) {
        List<class_238> moved = new ArrayList<>();
        for (class_238 b : boxes) moved.add(b.method_989(x, y, z));
        return class_259.of(moved);
    }

    public class_238 method_1107() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        class_238 out = boxes.get(0);
        for (class_238 b : boxes) out = out.method_991(b);
        return out;
    }

    /**
     * Not a game method: one box must fill the whole unit cube, so boxes that fill it only
     * together do not count, unlike the game's shape check.
     */
    boolean isFullCube() {
        for (class_238 b : boxes)
            if (b.field_1323 <= 0 && b.field_1322 <= 0 && b.field_1321 <= 0 && b.field_1320 >= 1 && b.field_1325 >= 1 && b.field_1324 >= 1) return true;
        return false;
    }

    boolean coversFace(class_2350 side) {
        for (class_238 b : boxes) {
            boolean span = switch (side.method_10166()) {
                case field_11048 -> b.field_1322 <= 0 && b.field_1325 >= 1 && b.field_1321 <= 0 && b.field_1324 >= 1 && (side.method_10148() > 0 ? b.field_1320 >= 1 : b.field_1323 <= 0);
                case field_11052 -> b.field_1323 <= 0 && b.field_1320 >= 1 && b.field_1321 <= 0 && b.field_1324 >= 1 && (side.method_10164() > 0 ? b.field_1325 >= 1 : b.field_1322 <= 0);
                default -> b.field_1323 <= 0 && b.field_1320 >= 1 && b.field_1322 <= 0 && b.field_1325 >= 1 && (side.method_10165() > 0 ? b.field_1324 >= 1 : b.field_1321 <= 0);
            };
            if (span) return true;
        }
        return false;
    }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
