// Stand-in for Minecraft's EntityRenderDispatcher.
package net.minecraft;

import org.joml.Quaternionf;

public class class_898 {
    /**
     * This stays the identity rotation, while Minecraft's dispatcher sets it from the camera each
     * frame.
     */
    public final Quaternionf rotation = new Quaternionf();

    public Quaternionf method_24197() {
        return rotation;
    }
}
