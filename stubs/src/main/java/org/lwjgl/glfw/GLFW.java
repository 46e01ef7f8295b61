// Stand-in for LWJGL's GLFW key constants.
package org.lwjgl.glfw;

/**
 * Holds only five key codes, unlike LWJGL's GLFW class, which also exposes the native GLFW
 * functions.
 */
public final class GLFW {
    public static final int GLFW_KEY_B = 66;
    public static final int GLFW_KEY_G = 71;
    public static final int GLFW_KEY_R = 82;
    public static final int GLFW_KEY_V = 86;
    public static final int GLFW_KEY_Z = 90;

    private GLFW() {
    }
}
