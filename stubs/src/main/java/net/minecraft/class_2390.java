// Stand-in for Minecraft's DustParticleEffect.
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements class_2394 {
    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = color;
        // Unclamped; Minecraft clamps scale between 0.01 and 4.
        this.scale = scale;
    }

    @Override
    public class_2396<class_2390> method_10295() {
        return class_2398.field_11212;
    }

    public Vector3f method_33112() {
        return color;
    }

    public float method_10284() {
        return scale;
    }
}
