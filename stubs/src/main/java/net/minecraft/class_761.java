// Stand-in for Minecraft's WorldRenderer (only its box-drawing helper).
package net.minecraft;

import org.joml.Matrix4f;

public class class_761 {
    /** The box's 12 edges as line segments: from each corner along each axis that leads to another corner. */
    public static void method_22982(class_4587 matrices, class_4588 lines, class_238 box, float red, float green, float blue, float alpha) {
        Matrix4f m = matrices.method_23760().method_23761();
        double[] x = {box.field_1323, box.field_1320}, y = {box.field_1322, box.field_1325}, z = {box.field_1321, box.field_1324};
        for (int corner = 0; corner < 8; corner++) {
            for (int axis = 1; axis < 8; axis <<= 1) {
                if ((corner & axis) != 0) continue;
                for (int end : new int[] {corner, corner | axis}) {
                    lines.method_22918(m, (float) x[end & 1], (float) y[end >> 1 & 1], (float) z[end >> 2 & 1]).method_22915(red, green, blue, alpha).method_1344();
                }
            }
        }
    }
}
