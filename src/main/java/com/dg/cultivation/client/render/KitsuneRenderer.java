package com.dg.cultivation.client.render;

import com.dg.cultivation.kitsune.KitsuneEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5602;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_909;

/**
 * A kitsune: a slim-armed humanoid on the player model with fox ears and a fan of
 * swaying fox tails.
 */
@Environment(EnvType.CLIENT)
public class KitsuneRenderer extends class_909<KitsuneEntity, class_591<KitsuneEntity>> {

    // Ten skins, two per fur colour.
    private static final class_2960[] SKINS = new class_2960[10];

    static {
        // Ten skins, skin_0 to skin_9. The fur colour below assumes two per colour, five colours.
        for (int i = 0; i < SKINS.length; i++) {
            SKINS[i] = new class_2960("dgcultivation",
                    "textures/entity/kitsune/skin_" + i + ".png");
        }
    }

    public KitsuneRenderer(class_5617.class_5618 ctx) {
        // true selects the slim-arm variant, built from the slim player layer.
        super(ctx, new class_591<>(ctx.method_32167(class_5602.field_27581), true), 0.5f);
        method_4046(new FoxParts(this));
    }

    @Override
    public class_2960 method_3931(KitsuneEntity entity) {
        // floorMod keeps negative skin values in range, as for the cultivator.
        return SKINS[Math.floorMod(entity.skin(), SKINS.length)];
    }

    @Override
    public void method_4072(KitsuneEntity entity, float yaw, float tickDelta,
                            class_4587 matrices, class_4597 buffers, int light) {
        // Only the empty or item pose is used; there is no bow pose here.
        field_4737.field_3395 = entity.method_6047().method_7960()
                ? class_572.class_573.field_3409 : class_572.class_573.field_3410;
        field_4737.field_3399 = class_572.class_573.field_3409;
        super.method_4072(entity, yaw, tickDelta, matrices, buffers, light);
    }

    @Override
    protected void method_4042(KitsuneEntity entity, class_4587 matrices, float tickDelta) {
        // Smaller than a player; elders a little taller.
        float s = entity.isElder() ? 0.98f : 0.9f;
        matrices.method_22905(s, s, s);
    }

    /**
     * Fox ears and tails built as single-cuboid parts "p" using the vanilla fox
     * textures, attached to the head and body of the model.
     */
    @Environment(EnvType.CLIENT)
    static class FoxParts extends class_3887<KitsuneEntity, class_591<KitsuneEntity>> {

        /**
         * With no namespace given, these resolve to the game's own fox textures.
         */
        private static final class_2960 RED_FOX = new class_2960("textures/entity/fox/fox.png");
        private static final class_2960 SNOW_FOX = new class_2960("textures/entity/fox/snow_fox.png");
        /** Tint per fur colour, applied over the fox texture. */
        private static final int[] TINT = {0xFFFFFF, 0xFFFFFF, 0xC4C8D8, 0x5A5260, 0xF2CF7A};

        /**
         * UVs index the 48x32 fox texture. The two ears share one cuboid shape and differ only in
         * UV.
         */
        private static final class_630 RIGHT_EAR = foxPart(8, 1, -1.0f, -2.0f, -0.5f, 2, 2, 1);
        private static final class_630 LEFT_EAR = foxPart(15, 1, -1.0f, -2.0f, -0.5f, 2, 2, 1);
        private static final class_630 TAIL = foxPart(30, 0, -2.0f, 0.0f, -2.5f, 4, 9, 5);

        FoxParts(KitsuneRenderer renderer) {
            super(renderer);
        }

        /**
         * Each call builds a whole one-part mesh and keeps only part "p".
         */
        private static class_630 foxPart(int u, int v, float x, float y, float z,
                                         float w, float h, float d) {
            class_5609 mesh = new class_5609();
            mesh.method_32111().method_32117("p",
                    class_5606.method_32108()
                            .method_32101(u, v).method_32097(x, y, z, w, h, d),
                    class_5603.field_27701);
            // 48x32 must match the fox texture's size or the UVs stretch.
            return class_5607.method_32110(mesh, 48, 32).method_32109()
                    .method_32086("p");
        }

        @Override
        public void method_4199(class_4587 m, class_4597 buffers, int light, KitsuneEntity k,
                                float limbAngle, float limbDistance, float tickDelta,
                                float age, float headYaw, float headPitch) {
            // method_5767 is the invisibility check; the base model handles its own hiding.
            if (k.method_5767()) {
                return; // invisible: no ears or tails
            }
            // Fur colour from the skin: colour 1 uses the red fox texture, the rest the
            // snow fox texture tinted.
            int fur = Math.floorMod(k.skin(), 10) / 2;
            // fur = floorMod(skin, 10) / 2, giving 0..4. For example, skin 7 gives fur 3, drawn on
            // the snow fox texture tinted 0x5A5260. The hardcoded 10 must stay equal to
            // SKINS.length, and TINT needs one entry per fur value.
            class_2960 tex = fur == 1 ? RED_FOX : SNOW_FOX;
            int tint = TINT[fur];
            // Ears and tails share one texture, so one buffer serves both.
            class_4588 vc = buffers.getBuffer(class_1921.method_23578(tex));
            class_591<KitsuneEntity> model = method_17165();

            // Ears only without a helmet and with the head visible; they twitch now and then.
            if (k.method_6118(class_1304.field_6169).method_7960()
                    && model.field_3398.field_3665) {
                m.method_22903();
                model.field_3398.method_22703(m); // follow the head
                // sin(age*0.07) passes 0.97 only near its peak. The ears therefore flick briefly
                // once every 2π/0.07, about 90 ticks.
                float twitch = class_3532.method_15374(age * 0.07f) > 0.97f ? 0.25f : 0.0f;
                // The ears are mirrored: x is ±2.6 and roll ∓0.12, both at scale 1.6.
                draw(m, vc, light, RIGHT_EAR, tint,
                        -2.6f, -8.0f, -0.5f, -twitch, 0.0f, -0.12f, 1.6f);
                draw(m, vc, light, LEFT_EAR, tint,
                        2.6f, -8.0f, -0.5f, -twitch, 0.0f, 0.12f, 1.6f);
                m.method_22909();
            }

            // The tails sway with the gait and a drift of their own, each out of phase
            // with its neighbours.
            if (!model.field_3391.field_3665) {
                // A hidden body also hides the tails.
                return;
            }
            m.method_22903();
            model.field_3391.method_22703(m);
            // A tail count of zero or less draws no tails.
            int tails = k.tails();
            for (int i = 0; i < tails; i++) {
                // The tails == 1 case avoids dividing by zero. With 5 tails, spread runs -1, -0.5,
                // 0, 0.5, 1.
                float spread = tails == 1 ? 0.0f
                        : (i - (tails - 1) / 2.0f) / ((tails - 1) / 2.0f); // -1..1 across the fan
                // Each tail is 0.7 rad out of phase with the next. The gait term is zero while
                // standing, when limbDistance is 0.
                float wave = class_3532.method_15374(age * 0.1f + i * 0.7f) * 0.12f
                        + limbDistance * 0.2f * class_3532.method_15362(limbAngle * 0.6662f + i);
                // With the wave at zero, the centre tail pitches 1.05 and the outermost 0.8.
                float pitch = 1.05f - Math.abs(spread) * 0.25f + wave * 0.4f; // outer tails lower
                // Sideways splay, wider with more tails, plus the wave.
                float yaw = spread * (0.45f + 0.07f * tails) + wave;
                // Every tail shares the pivot 0, 10, 2.2 on the body; only the angles differ.
                draw(m, vc, light, TAIL, tint,
                        0.0f, 10.0f, 2.2f, pitch, yaw, 0.0f, 0.85f);
            }
            m.method_22909();
        }

        private static void draw(class_4587 m, class_4588 vc, int light, class_630 p, int color,
                                 float x, float y, float z, float pitch, float yaw, float roll,
                                 float scale) {
            // The parts are static and shared, so values left by the previous ear or tail persist.
            // Pivot, angles and scale must all be set before every render.
            p.method_2851(x, y, z);
            p.method_33425(pitch, yaw, roll);
            p.field_37938 = scale;
            p.field_37939 = scale;
            p.field_37940 = scale;
            // The colour is unpacked from 0xRRGGBB. For example, 0xC4C8D8 gives about 0.77, 0.78,
            // 0.85.
            p.method_22699(m, vc, light, class_4608.field_21444,
                    (color >> 16 & 0xFF) / 255.0f, (color >> 8 & 0xFF) / 255.0f,
                    (color & 0xFF) / 255.0f, 1.0f);
        }
    }
}
