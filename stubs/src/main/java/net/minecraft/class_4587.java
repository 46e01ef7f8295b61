// Stand-in for Minecraft's MatrixStack.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    public void method_46416(float x, float y, float z) {
        stack.peek().position.translate(x, y, z);
    }

    /**
     * Scales only the position matrix; Minecraft's also adjusts the normal matrix.
     */
    public void method_22905(float x, float y, float z) {
        stack.peek().position.scale(x, y, z);
    }

    public void method_22907(Quaternionf rotation) {
        stack.peek().position.rotate(rotation);
        stack.peek().normal.rotate(rotation);
    }

    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    public void method_22909() {
        // Throws once only the base entry is left; Minecraft's pop has no such check.
        if (stack.size() == 1) {
            throw new IllegalStateException("Pop without matching push");
        }
        stack.pop();
    }

    public class_4665 method_23760() {
        return stack.peek();
    }

    public static final class class_4665 {
        final Matrix4f position;
        final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        public Matrix4f method_23761() {
            return position;
        }

        public Matrix3f method_23762() {
            return normal;
        }
    }
}
