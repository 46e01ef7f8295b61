// Stand-in for Minecraft's AffineTransformation.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Only keeps the four parts; Minecraft's class also composes them into a matrix.
 */
public class class_4590 {
    private final Vector3f translation, scale;
    private final Quaternionf leftRotation, rightRotation;

    public class_4590(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
        this.translation = translation != null ? new Vector3f(translation) : new Vector3f();
        this.leftRotation = leftRotation != null ? new Quaternionf(leftRotation) : new Quaternionf();
        this.scale = scale != null ? new Vector3f(scale) : new Vector3f(1, 1, 1);
        this.rightRotation = rightRotation != null ? new Quaternionf(rightRotation) : new Quaternionf();
    }

    @Override public String toString() { return "Transformation[" + translation + ", " + leftRotation + ", " + scale + ", " + rightRotation + "]"; }
}
