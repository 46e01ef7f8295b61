// Stand-in for Minecraft's ModelPart.
package net.minecraft;

import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Quaternionf;

public class class_630 {
    public float field_3657;
    public float field_3656;
    public float field_3655;
    public float field_3654;
    public float field_3675;
    public float field_3674;
    public float field_37938 = 1f;
    public float field_37939 = 1f;
    public float field_37940 = 1f;
    public boolean field_3665 = true;
    private final Map<String, class_630> children;

    public class_630(Map<String, class_630> children) {
        this.children = children;
    }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void method_2851(float x, float y, float z) {
        field_3657 = x;
        field_3656 = y;
        field_3655 = z;
    }

    public void method_33425(float pitch, float yaw, float roll) {
        field_3654 = pitch;
        field_3675 = yaw;
        field_3674 = roll;
    }

    public void method_17138(class_630 other) {
        field_37938 = other.field_37938;
        field_37939 = other.field_37939;
        field_37940 = other.field_37940;
        method_33425(other.field_3654, other.field_3675, other.field_3674);
        method_2851(other.field_3657, other.field_3656, other.field_3655);
    }

    public void method_22703(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16f, field_3656 / 16f, field_3655 / 16f);
        if (field_3654 != 0f || field_3675 != 0f || field_3674 != 0f) {
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
        if (field_37938 != 1f || field_37939 != 1f || field_37940 != 1f) {
            matrices.method_22905(field_37938, field_37939, field_37940);
        }
    }

    /**
     * Draws nothing, not even children; Minecraft's part renders its cuboids and children while
     * visible.
     */
    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay,
                             float red, float green, float blue, float alpha) {
    }
}
