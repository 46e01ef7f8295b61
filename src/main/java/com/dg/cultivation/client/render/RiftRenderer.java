/*
 * Draws a rift as a single textured quad that turns to face the camera and pulses in size over
 * time. The quad is tinted by the rift's colour at 0.9 alpha and lit full-bright. The quad's
 * transforms are pushed and popped before control passes to the base renderer, so none of them
 * reach it.
 */
package com.dg.cultivation.client.render;

import com.dg.cultivation.realm.RiftEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * The rift: a tall camera-facing quad, translucent and full-bright, tinted by the
 * rift's colour and gently pulsing in size.
 */
@Environment(EnvType.CLIENT)
public class RiftRenderer extends class_897<RiftEntity> {

    private static final class_2960 TEX =
            new class_2960("dgcultivation", "textures/entity/rift.png");

    public RiftRenderer(class_5617.class_5618 ctx) {
        super(ctx);
    }

    @Override
    public void method_3936(RiftEntity rift, float yaw, float tickDelta, class_4587 m,
                            class_4597 buffers, int light) {
        m.method_22903();
        // Lift to the centre of the quad.
        m.method_22904(0, 1.3, 0);
        // Face the camera.
        m.method_22907(field_4676.method_24197());
        // After copying the camera rotation, the quad turns half a turn about Y so that its front
        // faces the viewer.
        m.method_22907(class_7833.field_40716.rotationDegrees(180));

        float t = rift.field_6012 + tickDelta;
        // The sine swings from -1 to 1, so pulse runs from 0.94 to 1.06. The quad grows to about
        // 1.27 by 2.76 and shrinks to about 1.13 by 2.44, with one cycle roughly every 31 ticks.
        float pulse = 1.0f + 0.06f * class_3532.method_15374(t * 0.2f);
        // Width and height of the unit quad.
        m.method_22905(1.2f * pulse, 2.6f * pulse, 1.0f);

        int c = rift.color();
        // Unpacks the 0xRRGGBB colour into channels from 0 to 1.
        float r = (c >> 16 & 0xFF) / 255f, g = (c >> 8 & 0xFF) / 255f, b = (c & 0xFF) / 255f;

        class_4588 vc = buffers.getBuffer(class_1921.method_42600(TEX));
        Matrix4f pose = m.method_23760().method_23761();
        Matrix3f norm = m.method_23760().method_23762();
        // The corners run counter-clockwise in the quad's plane from the bottom left. v is 1 at
        // the bottom, so the texture stands upright.
        vertex(vc, pose, norm, -0.5f, -0.5f, 0, 1, r, g, b);
        vertex(vc, pose, norm,  0.5f, -0.5f, 1, 1, r, g, b);
        vertex(vc, pose, norm,  0.5f,  0.5f, 1, 0, r, g, b);
        vertex(vc, pose, norm, -0.5f,  0.5f, 0, 0, r, g, b);
        m.method_22909();

        super.method_3936(rift, yaw, tickDelta, m, buffers, light);
    }

    private static void vertex(class_4588 vc, Matrix4f pose, Matrix3f norm, float x, float y,
                               float u, float v, float r, float g, float b) {
        // Alpha is fixed at 0.9, and 0xF000F0 is full-bright light, so the rift ignores the light
        // passed to render.
        vc.method_22918(pose, x, y, 0.0f)
                .method_22915(r, g, b, 0.9f)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_22916(0xF000F0)
                .method_23763(norm, 0.0f, 1.0f, 0.0f)
                .method_1344();
    }

    @Override
    public class_2960 method_3931(RiftEntity rift) {
        return TEX;
    }
}
