// Stand-in for Minecraft's ModelTransform.
package net.minecraft;

public class class_5603 {
    public static final class_5603 field_27701 = method_32090(0f, 0f, 0f);
    /**
     * Only a pivot is kept; Minecraft's transform also carries pitch, yaw and roll.
     */
    final float pivotX;
    final float pivotY;
    final float pivotZ;

    private class_5603(float pivotX, float pivotY, float pivotZ) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
    }

    public static class_5603 method_32090(float x, float y, float z) {
        return new class_5603(x, y, z);
    }
}
