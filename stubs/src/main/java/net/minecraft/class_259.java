// Stand-in for Minecraft's VoxelShapes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_259 {
    private static final class_265 EMPTY = of(List.of());
    private static final class_265 FULL = of(List.of(new class_238(0, 0, 0, 1, 1, 1)));

    public static class_265 method_1073() { return EMPTY; }

    public static class_265 method_1077() { return FULL; }

    public static class_265 method_1081(double x1, double y1, double z1, double x2, double y2, double z2) {
        return of(List.of(new class_238(x1, y1, z1, x2, y2, z2)));
    }

    public static class_265 method_1078(class_238 box) { return of(List.of(box)); }

    public static class_265 method_1084(class_265 a, class_265 b) {
        List<class_238> all = new ArrayList<>(a.method_1090());
        all.addAll(b.method_1090());
        return of(all);
    }

    static class_265 of(List<class_238> boxes) { return new class_265(boxes) {}; }
}
