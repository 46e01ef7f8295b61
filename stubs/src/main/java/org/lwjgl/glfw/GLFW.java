// Stand-in for LWJGL's GLFW key constants.
package org.lwjgl.glfw;

public final class GLFW {
}
