/*
 * Draws beast features for one entity per call. method_4199 asks the looks function for a
 * FusionClient.Look, draws shared fur through anthro, then draws the type's own parts from its
 * switch, and finally draws any queued eye glows. Each piece is placed through head, body or part,
 * which push the matrix stack, apply an anchor from the parent model, run a callback and pop
 * again, so positions given to tex are in the anchor's local space. All meshes are static and
 * shared across calls and entities, so tex, foxPart and Draw set position, rotation and scale on
 * them right before every draw. Static fields initialise top to bottom, so the FUR block can use
 * the textures and parts declared above it.
 */
package com.dg.cultivation.client.render;

import com.dg.cultivation.client.FusionClient;
import com.dg.cultivation.spirit.SpiritType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_8685;

/**
 * Draws the features of the fused beast on top of the vanilla player. Every part is a
 * small box anchored to a vanilla model part, so it follows the player's motion.
 * More parts appear as the fusion level rises from 2 to 5.
 */
@Environment(EnvType.CLIENT)
public class FusionFeatureRenderer<T extends class_1309, M extends class_591<T>>
        extends class_3887<T, M> {

    /**
     * TEX and GLOW are read only when glows are flushed at the end of method_4199, where three
     * layers are fetched from them.
     */
    private static final class_2960 TEX =
            new class_2960("dgcultivation", "textures/entity/fusion.png");
    private static final class_2960 GLOW =
            new class_2960("dgcultivation", "textures/entity/fusion_glow.png");

    /**
     * A 2 by 1 box of zero depth centred on its origin, spanning x -1 to 1 and y -0.5 to 0.5; each
     * glow call places it at z -4.05 in head space.
     */
    private static final class_630 EYE = box(-1f, -0.5f, 0f, 2f, 1f, 0f);
    /**
     * A 1 by 1 box of zero depth, used for the four spider eyes.
     */
    private static final class_630 DOT = box(-0.5f, -0.5f, 0f, 1f, 1f, 0f);

    /**
     * Builds textures/entity/<beast>.png in the dgcultivation namespace, so skin("shadow_wolf")
     * names textures/entity/shadow_wolf.png.
     */
    private static class_2960 skin(String beast) {
        return new class_2960("dgcultivation", "textures/entity/" + beast + ".png");
    }

    private static final class_2960 WOLF_TEX = skin("shadow_wolf");
    /**
     * One 2x2x1 box at UV 16,14 on the 64x32 wolf sheet; the same part is drawn twice per frame,
     * once per ear, with roll of opposite sign.
     */
    private static final class_630 WOLF_EAR = part(64, 32, 16, 14, false,
            -1f, -2f, -0.5f, 2f, 2f, 1f);
    /**
     * Spans y 0 to 8 from its pivot, so rotating it swings the tail about its top end.
     */
    private static final class_630 WOLF_TAIL = part(64, 32, 9, 18, false,
            -1f, 0f, -1f, 2f, 8f, 2f);

    private static final class_2960 SPIDER_TEX = skin("venom_spider");
    /**
     * The right leg's 16-long box runs from x -15 to 1 and the mirrored left one from -1 to 15, so
     * each reaches outward from a pivot placed at x 1.5 or -1.5 by method_4199.
     */
    private static final class_630 SPIDER_LEG_RIGHT = part(64, 32, 18, 0, false,
            -15f, -1f, -1f, 16f, 2f, 2f);
    private static final class_630 SPIDER_LEG_LEFT = part(64, 32, 18, 0, true,
            -1f, -1f, -1f, 16f, 2f, 2f);
    private static final class_2960 BOAR_TEX = skin("blazing_boar");
    /**
     * Both tusks span y -11 to 0 and differ only in UV; method_4199 draws them at scale 0.32, or
     * 0.42 from level 5.
     */
    private static final class_630 BOAR_TUSK_RIGHT = part(128, 64, 10, 13, false,
            -1f, -11f, -1f, 2f, 11f, 2f);
    private static final class_630 BOAR_TUSK_LEFT = part(128, 64, 1, 13, false,
            -1f, -11f, -1f, 2f, 11f, 2f);
    /**
     * The right plate spans x -6 to 0 and the left 0 to 6, so each extends outward from its pivot
     * at x -4 or 4 and its roll swings it about the inner edge.
     */
    private static final class_630 BOAR_EAR_RIGHT = part(128, 64, 1, 1, false,
            -6f, -1f, -2f, 6f, 1f, 4f);
    private static final class_630 BOAR_EAR_LEFT = part(128, 64, 1, 6, false,
            0f, -1f, -2f, 6f, 1f, 4f);
    /**
     * Zero width in x, 10 tall and 19 deep from z -9 to 10, so it forms a single flat fin; it is
     * drawn at scale 0.42.
     */
    private static final class_630 BOAR_MANE = part(128, 64, 90, 33, false,
            0f, 0f, -9f, 0f, 10f, 19f);

    private static final class_2960 BEAR_TEX = skin("stone_bear");
    /**
     * The left ear reuses the same UV with mirroring, so both ears share one texture patch.
     */
    private static final class_630 BEAR_EAR_RIGHT = part(128, 64, 26, 0, false,
            -1f, -1f, -0.5f, 2f, 2f, 1f);
    private static final class_630 BEAR_EAR_LEFT = part(128, 64, 26, 0, true,
            -1f, -1f, -0.5f, 2f, 2f, 1f);
    /** Shoulder and forearm plates, drawn in the arm's own space. */
    private static final class_630 BEAR_SHOULDER_RIGHT = part(128, 64, 0, 19, false,
            -3.6f, -2.6f, -2.6f, 5.2f, 3f, 5.2f);
    /**
     * The left plates sit 2 units further toward +x than the right ones, x -1.6 against -3.6, the
     * same gap the wide Parts sleeves keep between the two arms.
     */
    private static final class_630 BEAR_SHOULDER_LEFT = part(128, 64, 0, 19, true,
            -1.6f, -2.6f, -2.6f, 5.2f, 3f, 5.2f);
    /**
     * Forearm plates start at y 5 and span 4 units down the arm; they are drawn only at level 5.
     */
    private static final class_630 BEAR_FOREARM_RIGHT = part(128, 64, 50, 40, false,
            -3.4f, 5f, -2.4f, 4.8f, 4f, 4.8f);
    private static final class_630 BEAR_FOREARM_LEFT = part(128, 64, 50, 40, true,
            -1.4f, 5f, -2.4f, 4.8f, 4f, 4.8f);
    /** Stone plate on the back. */
    private static final class_630 BEAR_BACK = part(128, 64, 39, 0, false,
            -4.5f, 0.5f, 0f, 9f, 9f, 1.5f);
    /**
     * Both textures must be 64x64 sheets, since wing and wraithTail bake their boxes at that size.
     */
    private static final class_2960 WRAITH_TEX = skin("sky_wraith");
    private static final class_2960 DRAKE_TEX = skin("ember_drake");
    /** Wings and tail shared by the wraith and the drake. */
    private static final class_630 WRAITH_WING_RIGHT = wing(false);
    /**
     * These are single shared instances; the wraith and drake branches each write fresh tip
     * rotations before drawing, so neither keeps the other's values.
     */
    private static final class_630 WRAITH_WING_LEFT = wing(true);
    private static final class_630 WRAITH_TAIL = wraithTail();
    private static final class_2960 RHINO_TEX = skin("thunder_rhino");
    /**
     * A 14-tall box spanning y -14 to 0, drawn up to three times per frame: as a nose or brow horn
     * and as two side horns, each with its own scale.
     */
    private static final class_630 RHINO_HORN = part(128, 128, 74, 55, false,
            -1f, -14f, -2f, 2f, 14f, 4f);

    /**
     * The only texture not built with skin(), though the path follows the same pattern.
     */
    private static final class_2960 SPIRIT_FOX_TEX =
            new class_2960("dgcultivation", "textures/entity/spirit_fox.png");
    /** Fox ears and tail on the 48x32 fox sheet. */
    private static final class_630 FOX_RIGHT_EAR = foxBox(8, 1, -1f, -2f, -0.5f, 2f, 2f, 1f);
    private static final class_630 FOX_LEFT_EAR = foxBox(15, 1, -1f, -2f, -0.5f, 2f, 2f, 1f);
    /**
     * A 4x9x5 box spanning y 0 to 9; one instance is redrawn once per fox tail.
     */
    private static final class_630 FOX_TAIL = foxBox(30, 0, -2f, 0f, -2.5f, 4f, 9f, 5f);

    private static final class_2960 LEOPARD_TEX = skin("frost_leopard");
    /**
     * One ear part drawn twice, with roll of opposite sign.
     */
    private static final class_630 LEOPARD_EAR = part(64, 32, 0, 10, false,
            -1f, -2f, -0.5f, 2f, 2f, 1f);
    private static final class_630 LEOPARD_TAIL = leopardTail();
    /** Glow colour of the leopard's eyes. */
    private static final int LEOPARD_EYE = 0x9FE4FF;
    /**
     * Colours are 0xRRGGBB values split into channels by Draw.r, g and b.
     */
    private static final int SPIDER_EYE = 0xE0302A;

    private static final class_2960 SQUID_TEX = skin("abyssal_squid");
    /**
     * An 18-long strand spanning y 0 to 18, drawn at scale 0.3 under the chin and at 0.5 or 0.6 on
     * the back.
     */
    private static final class_630 SQUID_TENTACLE = part(64, 32, 48, 0, false,
            -1f, 0f, -1f, 2f, 18f, 2f);
    private static final int SQUID_EYE = 0x78F0FF;

    /**
     * Supplies the look for each rendered entity; a null result makes method_4199 draw nothing for
     * that entity.
     */
    private final Function<T, FusionClient.Look> looks;

    /**
     * context is passed to the superclass, which method_17165 later reads to reach the parent
     * model.
     */
    public FusionFeatureRenderer(class_3883<T, M> context,
                                 Function<T, FusionClient.Look> looks) {
        super(context);
        this.looks = looks;
    }

    /**
     * Builds a definition whose root has one child "p" holding a single box with corner x,y,z and
     * size sx,sy,sz and the transform class_5603.field_27701, bakes it for a tw by th sheet and
     * returns the baked child. The UVs must refer to a sheet of exactly that size.
     */
    private static class_630 part(int tw, int th, int u, int v, boolean mirror,
                                  float x, float y, float z, float sx, float sy, float sz) {
        class_5609 root = new class_5609();
        class_5606 box = class_5606.method_32108().method_32101(u, v);
        // method_32096 is applied before method_32097 adds the box, so the flag takes effect on
        // that box; mirrored and plain copies share the same UV.
        if (mirror) box.method_32096();
        root.method_32111().method_32117("p",
                box.method_32097(x, y, z, sx, sy, sz), class_5603.field_27701);
        // Only "p" is kept; its pivot, rotation and scale are overwritten by every later tex call
        // anyway.
        return class_5607.method_32110(root, tw, th)
                .method_32109().method_32086("p");
    }

    /** Wing on the 64x64 sheet: a base plate with a hinged tip that can rotate on its own. */
    private static class_630 wing(boolean left) {
        class_5609 data = new class_5609();
        class_5606 bone = class_5606.method_32108().method_32101(23, 12);
        class_5606 web = class_5606.method_32108().method_32101(16, 24);
        // For the right wing both builders get method_32096 and both boxes extend toward -x,
        // mirroring the left wing's shapes.
        if (!left) {
            bone.method_32096();
            web.method_32096();
        }
        class_5610 rootPart = data.method_32111().method_32117("p",
                left ? bone.method_32097(0f, 0f, 0f, 6f, 2f, 9f)
                     : bone.method_32097(-6f, 0f, 0f, 6f, 2f, 9f), class_5603.field_27701);
        // The tip's pivot at x 6 or -6 lies on the outer edge of the 6-wide bone, so the web
        // hinges there. Because tip is a child of p, drawing p draws it too, and the field_3675
        // value written on the tip before drawing turns only the web.
        rootPart.method_32117("tip",
                left ? web.method_32097(0f, 0f, 0f, 13f, 1f, 9f)
                     : web.method_32097(-13f, 0f, 0f, 13f, 1f, 9f),
                class_5603.method_32090(left ? 6f : -6f, 0f, 0f));
        return class_5607.method_32110(data, 64, 64).method_32109().method_32086("p");
    }

    /** Leopard tail on the 64x32 sheet: two segments, the tip hinged at the end of the base. */
    private static class_630 leopardTail() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111().method_32117("p",
                class_5606.method_32108().method_32101(0, 15).method_32097(-0.5f, 0f, -0.5f, 1f, 8f, 1f),
                class_5603.field_27701);
        // The tip's pivot at y 8 is the end of the 8-long base, so the field_3654 value
        // method_4199 writes on it bends the tail at that joint; both 1x8x1 segments differ only
        // in UV.
        root.method_32117("tip",
                class_5606.method_32108().method_32101(4, 15).method_32097(-0.5f, 0f, -0.5f, 1f, 8f, 1f),
                class_5603.method_32090(0f, 8f, 0f));
        return class_5607.method_32110(data, 64, 32).method_32109().method_32086("p");
    }

    /** Tail on the 64x64 sheet: a wide base and a thin tip hinged at its end. */
    private static class_630 wraithTail() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111().method_32117("p",
                class_5606.method_32108().method_32101(3, 20).method_32097(-1.5f, 0f, 0f, 3f, 2f, 6f),
                class_5603.field_27701);
        // The base spans y 0 to 2 and z 0 to 6; the tip's pivot at y 0.5, z 6 puts the 1-high tip
        // centred on the base's far end.
        root.method_32117("tip",
                class_5606.method_32108().method_32101(4, 29).method_32097(-0.5f, 0f, 0f, 1f, 1f, 6f),
                class_5603.method_32090(0f, 0.5f, 6f));
        return class_5607.method_32110(data, 64, 64).method_32109().method_32086("p");
    }

    /** One box on the 48x32 fox sheet. */
    private static class_630 foxBox(int u, int v, float x, float y, float z,
                                    float sx, float sy, float sz) {
        // Same as part with a fixed 48x32 sheet and no mirroring.
        class_5609 data = new class_5609();
        data.method_32111().method_32117("p",
                class_5606.method_32108().method_32101(u, v)
                        .method_32097(x, y, z, sx, sy, sz), class_5603.field_27701);
        return class_5607.method_32110(data, 48, 32).method_32109().method_32086("p");
    }

    /** One flat box on a 64x64 sheet, used for the glowing eyes. */
    private static class_630 box(float x, float y, float z, float sx, float sy, float sz) {
        // Every glow box samples UV 0,0 of the sheet it is drawn with.
        class_5609 data = new class_5609();
        data.method_32111().method_32117("p",
                class_5606.method_32108().method_32101(0, 0)
                        .method_32097(x, y, z, sx, sy, sz), class_5603.field_27701);
        return class_5607.method_32110(data, 64, 64)
                .method_32109().method_32086("p");
    }

    /** Places, rotates, scales and draws one fox part at full opacity. */
    private static void foxPart(class_4587 matrices, class_4588 vc, int light, class_630 p,
                                float x, float y, float z, float pitch, float yaw, float roll, float s) {
        // The same steps as tex with alpha fixed at 1; used only by the fox branch. One scale
        // value goes to all three axes, so parts always scale uniformly.
        p.method_2851(x, y, z);
        p.method_33425(pitch, yaw, roll);
        p.field_37938 = s;
        p.field_37939 = s;
        p.field_37940 = s;
        p.method_22699(matrices, vc, light, class_4608.field_21444, 1f, 1f, 1f, 1f);
    }

    /**
     * True only when e is a class_742 whose method_52814().comp_1629() equals
     * class_8685.class_7920.field_41122; every other entity gets false and so uses the Parts built
     * with arm width 4.
     */
    private static boolean slim(class_1309 e) {
        return e instanceof class_742 p
                && p.method_52814().comp_1629() == class_8685.class_7920.field_41122;
    }

    /** Sleeves, paws, shins, feet and ruff for one arm width. */
    @Environment(EnvType.CLIENT)
    private record Parts(
            class_630 sleeveR, class_630 sleeveL, class_630 pawR, class_630 pawL,
            class_630 shin, class_630 foot, class_630 ruff) {

        /**
         * Widths follow arm: sleeves are arm + 0.6 wide and paws arm + 0.8. With arm 4 the right
         * sleeve starts at x -3.3 and is 4.6 wide; with arm 3 it starts at -2.3 and is 3.6 wide,
         * so both end at x 1.3, while the left sleeve always starts at -1.3 and grows toward +x.
         * Right paws likewise end at 1.4. Shin, foot and ruff ignore arm, so both sets hold equal
         * copies.
         */
        static Parts of(int tw, int th, int u, int v, int pawU, int pawV, int arm) {
            float e = arm + 0.6f;
            float paw = arm + 0.8f;
            return new Parts(
                    FusionFeatureRenderer.part(tw, th, u, v, false,
                            (arm == 4 ? -3 : -2) - 0.3f, 4f, -2.3f,
                            e, 6f, 4.6f),
                    FusionFeatureRenderer.part(tw, th, u, v, true,
                            -1f - 0.3f, 4f, -2.3f, e, 6f, 4.6f),
                    FusionFeatureRenderer.part(tw, th, pawU, pawV, false,
                            (arm == 4 ? -3 : -2) - 0.4f, 9.6f, -2.4f, paw, 2.8f, 4.8f),
                    FusionFeatureRenderer.part(tw, th, pawU, pawV, true,
                            -1f - 0.4f, 9.6f, -2.4f, paw, 2.8f, 4.8f),
                    FusionFeatureRenderer.part(tw, th, u, v, false,
                            -2.3f, 5f, -2.3f, 4.6f, 7.3f, 4.6f),
                    FusionFeatureRenderer.part(tw, th, pawU, pawV, false,
                            -2.4f, 10.2f, -3.2f, 4.8f, 2.1f, 5.4f),
                    FusionFeatureRenderer.part(tw, th, u, v, false,
                            -3.5f, 0.4f, -2.75f, 7f, 4.5f, 0.8f));
        }
    }

    /**
     * Holds a type's fur settings plus prebuilt Parts for both arm widths. A null muzzle means
     * anthro draws no muzzle; in that case it draws fangs only for VENOM_SPIDER.
     */
    @Environment(EnvType.CLIENT)
    private record Fur(
            class_2960 tex, int texW, int texH, int sleeveU, int sleeveV,
            int pawU, int pawV, boolean paws, class_630 muzzle,
            float muzzleY, float muzzleScale, boolean ruff,
            Parts wide, Parts slim) {

        /**
         * Both Parts sets are built here at class initialisation, wide with arm 4 and slim with
         * arm 3, so rendering creates no new parts.
         */
        static Fur of(class_2960 tex, int texW, int texH, int sleeveU, int sleeveV,
                      int pawU, int pawV, boolean paws, class_630 muzzle,
                      float muzzleY, float muzzleScale, boolean ruff) {
            return new Fur(tex, texW, texH, sleeveU, sleeveV, pawU, pawV, paws,
                    muzzle, muzzleY, muzzleScale, ruff,
                    Parts.of(texW, texH, sleeveU, sleeveV, pawU, pawV, 4),
                    Parts.of(texW, texH, sleeveU, sleeveV, pawU, pawV, 3));
        }
    }

    /**
     * Filled once in the static block; a type without an entry, SPIRIT_FOX among them, gets no fur
     * from anthro.
     */
    private static final Map<SpiritType, Fur> FUR = new EnumMap<>(SpiritType.class);

    static {
        // After the texture size come sleeve U,V, paw U,V, the paws flag, the muzzle, muzzleY,
        // muzzleScale and the ruff flag; only the wolf and the leopard enable the ruff.
        FUR.put(SpiritType.SHADOW_WOLF, Fur.of(WOLF_TEX, 64, 32,
                18, 14, 0, 18, true,
                part(64, 32, 0, 10, false,
                        -1.5f, -1.5f, -4.0f, 3f, 3f, 4f), -2.0f, 1.0f, true));
        FUR.put(SpiritType.BLAZING_BOAR, Fur.of(BOAR_TEX, 128, 64,
                66, 42, 66, 54, true,
                part(128, 64, 83, 18, false,
                        -2f, -1.5f, -2f, 4f, 3f, 2f), -2.0f, 1.0f, false));
        FUR.put(SpiritType.STONE_BEAR, Fur.of(BEAR_TEX, 128, 64,
                50, 22, 50, 40, true,
                part(128, 64, 0, 44, false,
                        -2.5f, -1.5f, -3f, 5f, 3f, 3f), -2.0f, 1.0f, false));
        // The rhino's muzzle sits higher, at y -2.2, and is shrunk to scale 0.6.
        FUR.put(SpiritType.THUNDER_RHINO, Fur.of(RHINO_TEX, 128, 128,
                64, 0, 64, 28, true,
                part(128, 128, 0, 0, false,
                        -2f, -4f, -4f, 4f, 8f, 4f), -2.2f, 0.6f, false));

        // The spider, wraith, drake and squid pass a null muzzle and false paws, so at level 3
        // they get only sleeves and shins.
        FUR.put(SpiritType.VENOM_SPIDER, Fur.of(SPIDER_TEX, 64, 32, 0, 12, 0, 12, false, null, 0f, 1f, false));
        FUR.put(SpiritType.FROST_LEOPARD, Fur.of(LEOPARD_TEX, 64, 32,
                20, 6, 40, 6, true,
                part(64, 32, 0, 24, false,
                        -1.5f, -1f, -2f, 3f, 2f, 2f), -1.8f, 1.0f, true));
        FUR.put(SpiritType.SKY_WRAITH, Fur.of(WRAITH_TEX, 64, 64, 0, 8, 0, 8, false, null, 0f, 1f, false));
        FUR.put(SpiritType.EMBER_DRAKE, Fur.of(DRAKE_TEX, 64, 64, 0, 8, 0, 8, false, null, 0f, 1f, false));
        FUR.put(SpiritType.ABYSSAL_SQUID, Fur.of(SQUID_TEX, 64, 32, 24, 12, 24, 12, false, null, 0f, 1f, false));
    }

    // Fangs drawn on the spider, which has no muzzle.
    private static final class_630 SPIDER_FANG = part(64, 32, 18, 0, false,
            -0.5f, 0f, -0.5f, 1f, 2.5f, 1f);

    /**
     * Bundles the matrix stack, three buffers and the light so each queued glow lambda can be run
     * later with a single argument.
     */
    @Environment(EnvType.CLIENT)
    private record Draw(class_4587 matrices, class_4588 solid, class_4588 glow,
                        class_4588 translucent, int light) {

        /**
         * Unlike tex, this tints the part by color at full alpha.
         */
        void solid(class_630 p, int color, float x, float y, float z,
                   float pitch, float yaw, float roll, float s) {
            place(p, x, y, z, pitch, yaw, roll, s);
            p.method_22699(matrices, solid, light, class_4608.field_21444,
                    r(color), g(color), b(color), 1f);
        }

        /**
         * Tinted like solid but with a caller-supplied alpha, written to the translucent buffer.
         */
        void translucent(class_630 p, int color, float alpha, float x, float y, float z,
                         float pitch, float yaw, float roll, float s) {
            place(p, x, y, z, pitch, yaw, roll, s);
            p.method_22699(matrices, translucent, light, class_4608.field_21444,
                    r(color), g(color), b(color), alpha);
        }

        /**
         * Uses zero rotation, scale 1 and the constant light 0xF000F0 rather than the record's
         * light, so the eye's brightness does not follow the light passed to method_4199.
         */
        void glow(class_630 p, int color, float x, float y, float z) {
            place(p, x, y, z, 0f, 0f, 0f, 1f);
            p.method_22699(matrices, glow, 0xF000F0, class_4608.field_21444,
                    r(color), g(color), b(color), 1f);
        }

        /**
         * The part keeps these values after drawing, which is why every draw method sets all of
         * them first.
         */
        private static void place(class_630 p, float x, float y, float z,
                                  float pitch, float yaw, float roll, float s) {
            p.method_2851(x, y, z);
            p.method_33425(pitch, yaw, roll);
            p.field_37938 = s;
            p.field_37939 = s;
            p.field_37940 = s;
        }

        /**
         * Extracts one 8-bit channel and scales it to 0..1: for 0x336699, r gives 51/255 = 0.2, g
         * 102/255 = 0.4 and b 153/255 = 0.6.
         */
        private static float r(int c) { return ((c >> 16) & 0xFF) / 255f; }
        private static float g(int c) { return ((c >> 8) & 0xFF) / 255f; }
        private static float b(int c) { return (c & 0xFF) / 255f; }
    }

    /**
     * Steps run in a fixed order: look lookup and early exit, armour flags and gait, fur from
     * anthro, the type's own parts, then the glows. Each branch fetches its buffer before calling
     * head or body, whose callbacks run at once inside that call.
     */
    @Override
    public void method_4199(class_4587 matrices, class_4597 buffers, int light,
                            T player, float limbAngle, float limbDistance, float tickDelta,
                            float age, float headYaw, float headPitch) {
        // Nothing is drawn when looks returns null or when player.method_5767() is true.
        FusionClient.Look look = looks.apply(player);
        if (look == null || player.method_5767()) return;

        // The parent model's parts serve as anchors for every piece drawn below.
        M model = method_17165();
        // Glowing eyes are collected here and drawn after every other layer has been fetched.
        List<Consumer<Draw>> glows = new ArrayList<>();

        // Levels are compared with >= throughout, so a level above 5 draws like 5, and below 2
        // only pieces with no level test remain, such as the wraith and drake tails or the boar
        // tusks.
        int level = look.level();
        int color = look.type().color;
        // headgear is true when the slot's item is non-empty by method_7960. It hides most head
        // pieces, but not the tusks, the rhino nose horn, the chin tentacles or the boar, squid
        // and rhino eye glows.
        boolean headgear = !player.method_6118(class_1304.field_6169).method_7960();
        // Back pieces move out by about 0.5 when this is true, e.g. the wolf tail's z goes from
        // 2.2 to 2.7.
        boolean chestplate = !player.method_6118(class_1304.field_6174).method_7960(); // back parts sit further out over armour
        // One shared swing value: an age term scaled by 0.25 plus a walking term scaled by
        // limbDistance * 0.3, so when limbDistance is 0 only the age term remains. Tails, wings
        // and back tentacles feed it into pitch or yaw.
        float gait = class_3532.method_15374(age * 0.12f) * 0.25f + limbDistance * 0.3f * class_3532.method_15362(limbAngle * 0.6662f);

        // Fur is drawn before the type-specific pieces, from its own buffer fetch.
        anthro(matrices, buffers, light, player, model, look.type(), level);

        switch (look.type()) {
            case SHADOW_WOLF -> {
                class_4588 fur = buffers.getBuffer(class_1921.method_23578(WOLF_TEX));
                if (!headgear) head(matrices, model, () -> {
                    // tilt is passed as the scale argument, so from level 4 the ears grow from
                    // 1.25 to 1.45.
                    float tilt = level >= 4 ? 1.45f : 1.25f;
                    tex(matrices, fur, light, WOLF_EAR, -2.5f, -8f, -0.5f, 0f, 0f, -0.15f, tilt, 1f);
                    tex(matrices, fur, light, WOLF_EAR, 2.5f, -8f, -0.5f, 0f, 0f, 0.15f, tilt, 1f);
                    if (level >= 5) {
                        // Queued rather than drawn; the lambda captures color and runs with the
                        // final Draw when the glows are flushed.
                        glows.add(d -> d.glow(EYE, color, -2f, -3.5f, -4.05f));
                        glows.add(d -> d.glow(EYE, color, 2f, -3.5f, -4.05f));
                    }
                });
                // The tail starts at level 3; wag is its scale, 1.1 or 1.35 from level 4, while
                // gait drives pitch and yaw.
                if (level >= 3) body(matrices, model, () -> {
                    float fall = chestplate ? 2.7f : 2.2f;
                    float wag = level >= 4 ? 1.35f : 1.1f;
                    tex(matrices, fur, light, WOLF_TAIL, 0f, 10f, fall, 0.9f + gait * 0.3f, gait, 0f, wag, 1f);
                });
            }
            case SPIRIT_FOX -> {
                class_4588 fox = buffers.getBuffer(class_1921.method_23578(SPIRIT_FOX_TEX));
                if (!headgear) head(matrices, model, () -> {
                    // Both ears twitch briefly near the peak of the sine.
                    float flick = class_3532.method_15374(age * 0.07f) > 0.97f ? 0.25f : 0f;
                    foxPart(matrices, fox, light, FOX_RIGHT_EAR, -2.6f, -8f, -0.5f, -flick, 0f, -0.12f, 1.6f);
                    foxPart(matrices, fox, light, FOX_LEFT_EAR, 2.6f, -8f, -0.5f, -flick, 0f, 0.12f, 1.6f);
                });
                // Levels 2, 3, 4 and 5 give 1, 3, 5 and 9 tails; below 2 there are none and the
                // body callback is skipped.
                int n = level >= 5 ? 9 : level >= 4 ? 5 : level >= 3 ? 3 : level >= 2 ? 1 : 0;
                if (n > 0) body(matrices, model, () -> {
                    for (int i = 0; i < n; i++) {
                        // For n 5, i 0 to 4 gives k -1, -0.5, 0, 0.5, 1; n 1 is special-cased
                        // because (n - 1) / 2 would be 0 and divide by zero.
                        float k = n == 1 ? 0f : (i - (n - 1) / 2f) / ((n - 1) / 2f); // -1 outer → +1 outer
                        // Phase offsets of i * 0.7 and i keep neighbouring tails out of step.
                        float sway = class_3532.method_15374(age * 0.1f + i * 0.7f) * 0.12f + limbDistance * 0.2f * class_3532.method_15362(limbAngle * 0.6662f + i);
                        // Outer tails pitch 0.25 less than the centre one and fan out by k * (0.45
                        // + 0.07n) in yaw; with 9 tails the outermost sit at yaw 1.08 and -1.08
                        // before sway.
                        foxPart(matrices, fox, light, FOX_TAIL, 0f, 10f, chestplate ? 2.7f : 2.2f,
                                1.05f - Math.abs(k) * 0.25f + sway * 0.4f, k * (0.45f + 0.07f * n) + sway, 0f, 0.85f);
                    }
                });
            }
            case VENOM_SPIDER -> {
                // Four eye dots, gated by headgear but not by level.
                if (!headgear) head(matrices, model, () -> {
                    glows.add(d -> d.glow(DOT, SPIDER_EYE, -2.5f, -6.5f, -4.05f));
                    glows.add(d -> d.glow(DOT, SPIDER_EYE, -0.8f, -7.0f, -4.05f));
                    glows.add(d -> d.glow(DOT, SPIDER_EYE, 0.8f, -7.0f, -4.05f));
                    glows.add(d -> d.glow(DOT, SPIDER_EYE, 2.5f, -6.5f, -4.05f));
                });
                // Levels 3 and 4 give 2 pairs, below 3 none; the texture buffer is fetched only
                // when legs are drawn.
                int n = level >= 5 ? 4 : level >= 3 ? 2 : 0; // 4 pairs at stage 5
                if (n > 0) {
                    class_4588 tex = buffers.getBuffer(class_1921.method_23578(SPIDER_TEX));
                    body(matrices, model, () -> {
                        for (int i = 0; i < n; i++) {
                            // Each pair sits 2.2 further down and turns further out: i 0 gives y
                            // 2.5, yaw 0.35, roll 0.6, while i 3 gives y 9.1, yaw 1.25, roll -0.3.
                            // The left leg negates yaw, roll and skitter.
                            float y = 2.5f + i * 2.2f;
                            float yaw = 0.35f + 0.3f * i;
                            float roll = 0.6f - 0.3f * i;
                            float skitter = class_3532.method_15374(age * 0.25f + i) * 0.08f;
                            float z = chestplate ? 3.0f : 2.5f;
                            tex(matrices, tex, light, SPIDER_LEG_LEFT, 1.5f, y, z, 0f, -yaw - skitter, -roll, 0.55f, 1f);
                            tex(matrices, tex, light, SPIDER_LEG_RIGHT, -1.5f, y, z, 0f, yaw + skitter, roll, 0.55f, 1f);
                        }
                    });
                }
            }
            case BLAZING_BOAR -> {
                class_4588 hide = buffers.getBuffer(class_1921.method_23578(BOAR_TEX));
                // The head callback runs even with headgear, because the tusks and the level-5
                // eyes are always drawn.
                head(matrices, model, () -> {
                    // Tusks grow larger at level 5.
                    float tusk = level >= 5 ? 0.42f : 0.32f;
                    tex(matrices, hide, light, BOAR_TUSK_RIGHT, -2.6f, -0.6f, -4.3f, 0.15f, 0f, -0.25f, tusk, 1f);
                    tex(matrices, hide, light, BOAR_TUSK_LEFT, 2.6f, -0.6f, -4.3f, 0.15f, 0f, 0.25f, tusk, 1f);
                    if (!headgear) {
                        // Floppy ears swing with time and walking speed.
                        float pinna = class_3532.method_15374(age * 0.1f) * 0.08f + limbDistance * 0.2f;
                        // pinna adds to each ear's outward roll, negative on the right and
                        // positive on the left, so both swing out together.
                        tex(matrices, hide, light, BOAR_EAR_RIGHT, -4f, -6.5f, -1f, 0f, 0f, -0.5f - pinna, 0.5f, 1f);
                        tex(matrices, hide, light, BOAR_EAR_LEFT, 4f, -6.5f, -1f, 0f, 0f, 0.5f + pinna, 0.5f, 1f);
                        // The mane needs level 3 and a free head.
                        if (level >= 3) tex(matrices, hide, light, BOAR_MANE, 0f, -11.5f, 0.5f, 0f, 0f, 0f, 0.42f, 1f);
                    }
                    if (level >= 5) {
                        // A fixed colour is used here, not the type colour.
                        glows.add(d -> d.glow(EYE, 0xFF8A2A, -2f, -3.5f, -4.05f));
                        glows.add(d -> d.glow(EYE, 0xFF8A2A, 2f, -3.5f, -4.05f));
                    }
                });
            }
            case STONE_BEAR -> {
                class_4588 hide = buffers.getBuffer(class_1921.method_23578(BEAR_TEX));
                // Bear ears are drawn at every level when the head is free.
                if (!headgear) head(matrices, model, () -> {
                    tex(matrices, hide, light, BEAR_EAR_RIGHT, -3f, -8f, 0f, 0f, 0f, -0.1f, 1.5f, 1f);
                    tex(matrices, hide, light, BEAR_EAR_LEFT, 3f, -8f, 0f, 0f, 0f, 0.1f, 1.5f, 1f);
                });
                // Stone pauldrons from level 3, forearm plates from level 5.
                if (level >= 3) {
                    // The pauldrons anchor to field_3401 and field_27433 so they follow those
                    // parts' rotation, whatever headgear or chestplate is worn.
                    part(matrices, model.field_3401, () -> {
                        tex(matrices, hide, light, BEAR_SHOULDER_RIGHT, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 1f);
                        if (level >= 5) tex(matrices, hide, light, BEAR_FOREARM_RIGHT, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 1f);
                    });
                    part(matrices, model.field_27433, () -> {
                        tex(matrices, hide, light, BEAR_SHOULDER_LEFT, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 1f);
                        if (level >= 5) tex(matrices, hide, light, BEAR_FOREARM_LEFT, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 1f);
                    });
                }
                // The back plate starts at level 4.
                if (level >= 4) body(matrices, model, () ->
                        tex(matrices, hide, light, BEAR_BACK, 0f, 0f, chestplate ? 2.6f : 2.1f, 0f, 0f, 0f, 1f, 1f));
            }
            case SKY_WRAITH -> {
                // Translucent layer so the wraith parts look ghostly.
                class_4588 wraith = buffers.getBuffer(class_1921.method_23580(WRAITH_TEX));
                body(matrices, model, () -> {
                    // The tip's field_3654 is set before the tail is drawn so the drawn tail bends
                    // by this value; the drake branch writes the same shared part with its own
                    // numbers.
                    WRAITH_TAIL.method_32086("tip").field_3654 = 0.2f + gait * 0.3f;
                    // Drawn at alpha 0.85 through the translucent buffer, with scale 0.9, or 1.1
                    // from level 4.
                    tex(matrices, wraith, light, WRAITH_TAIL, 0f, 10.5f, chestplate ? 2.5f : 2.0f, 0.9f, gait, 0f, level >= 4 ? 1.1f : 0.9f, 0.85f);
                    if (level >= 3) {
                        // Wings start at level 3 with size 0.55, growing to 0.75 at level 5.
                        float size = level >= 5 ? 0.75f : 0.55f;
                        float flap = class_3532.method_15374(age * 0.15f) * 0.3f;
                        float z = chestplate ? 2.8f : 2.2f;
                        // flap turns both the whole wing's yaw and, scaled by 0.6, the tip's
                        // field_3675, with opposite signs for the two sides.
                        WRAITH_WING_LEFT.method_32086("tip").field_3675 = 0.25f + flap * 0.6f;
                        WRAITH_WING_RIGHT.method_32086("tip").field_3675 = -0.25f - flap * 0.6f;
                        tex(matrices, wraith, light, WRAITH_WING_LEFT, 1f, 0.5f, z, 1.35f, 0.35f + flap, 0f, size, 0.85f);
                        tex(matrices, wraith, light, WRAITH_WING_RIGHT, -1f, 0.5f, z, 1.35f, -0.35f - flap, 0f, size, 0.85f);
                    }
                });
            }
            case EMBER_DRAKE -> {
                class_4588 skin = buffers.getBuffer(class_1921.method_23578(DRAKE_TEX));
                body(matrices, model, () -> {
                    // Same shared tail as the wraith, with its own tip pitch, opaque layer and
                    // larger scale, 1.05 or 1.3 from level 4.
                    WRAITH_TAIL.method_32086("tip").field_3654 = 0.3f + gait * 0.3f;
                    tex(matrices, skin, light, WRAITH_TAIL, 0f, 10.5f, chestplate ? 2.5f : 2.0f, 0.8f, gait, 0f, level >= 4 ? 1.3f : 1.05f, 1f);
                    if (level >= 2) {
                        // Drake wings start a level earlier than the wraith's: 0.6 at level 2 and
                        // 3, 0.8 at 4 and 0.95 at 5.
                        float size = level >= 5 ? 0.95f : level >= 4 ? 0.8f : 0.6f;
                        float flap = class_3532.method_15374(age * 0.1f) * 0.25f;
                        float z = chestplate ? 2.8f : 2.2f;
                        WRAITH_WING_LEFT.method_32086("tip").field_3675 = 0.3f + flap * 0.6f;
                        WRAITH_WING_RIGHT.method_32086("tip").field_3675 = -0.3f - flap * 0.6f;
                        tex(matrices, skin, light, WRAITH_WING_LEFT, 1f, 0.5f, z, 1.3f, 0.4f + flap, 0f, size, 1f);
                        tex(matrices, skin, light, WRAITH_WING_RIGHT, -1f, 0.5f, z, 1.3f, -0.4f - flap, 0f, size, 1f);
                    }
                });
            }
            case FROST_LEOPARD -> {
                class_4588 fur = buffers.getBuffer(class_1921.method_23578(LEOPARD_TEX));
                if (!headgear) head(matrices, model, () -> {
                    // The right ear flicks briefly near the peak of the sine.
                    float swish = class_3532.method_15374(age * 0.09f) > 0.96f ? 0.3f : 0f;
                    // Only the right ear adds swish to its pitch.
                    tex(matrices, fur, light, LEOPARD_EAR, -2.4f, -7.6f, -0.5f, -0.1f - swish, 0f, -0.35f, 1.3f, 1f);
                    tex(matrices, fur, light, LEOPARD_EAR, 2.4f, -7.6f, -0.5f, -0.1f, 0f, 0.35f, 1.3f, 1f);
                    if (level >= 5) {
                        glows.add(d -> d.glow(EYE, LEOPARD_EYE, -2f, -3.5f, -4.05f));
                        glows.add(d -> d.glow(EYE, LEOPARD_EYE, 2f, -3.5f, -4.05f));
                    }
                });
                // The tail starts at level 2 and grows from 1.25 to 1.45 at level 4.
                if (level >= 2) body(matrices, model, () -> {
                    LEOPARD_TAIL.method_32086("tip").field_3654 = -0.5f - gait * 0.4f; // counter-sway whip
                    // The base pitch gains gait * 0.2 while the tip loses gait * 0.4, so the two
                    // segments bend in opposite directions.
                    tex(matrices, fur, light, LEOPARD_TAIL, 0f, 10.5f, chestplate ? 2.7f : 2.2f, 0.95f + gait * 0.2f, gait * 0.8f, 0f, level >= 4 ? 1.45f : 1.25f, 1f);
                });
            }
            case ABYSSAL_SQUID -> {
                class_4588 mantle = buffers.getBuffer(class_1921.method_23578(SQUID_TEX));
                // Four tentacles hanging under the chin from level 2.
                head(matrices, model, () -> {
                    // bx steps by 1 from -1.5 to 1.5; the roll sign leans each strand toward its
                    // own side.
                    if (level >= 2) for (int i = 0; i < 4; i++) {
                        float bx = -1.5f + i;
                        float dance = class_3532.method_15374(age * 0.15f + i * 1.3f) * 0.12f + limbDistance * 0.2f;
                        tex(matrices, mantle, light, SQUID_TENTACLE, bx, -0.6f, -3.6f, 0.15f + dance, 0f, bx < 0 ? 0.08f : -0.08f, 0.3f, 1f);
                    }
                    if (level >= 5) {
                        glows.add(d -> d.glow(EYE, SQUID_EYE, -2f, -3.5f, -4.05f));
                        glows.add(d -> d.glow(EYE, SQUID_EYE, 2f, -3.5f, -4.05f));
                    }
                });
                // Four more tentacles on the back from level 4.
                if (level >= 4) body(matrices, model, () -> {
                    for (int i = 0; i < 4; i++) {
                        // bx steps by 1.6: -2.4, -0.8, 0.8, 2.4; yaw turns each side outward by
                        // 0.15, and scale rises from 0.5 to 0.6 at level 5.
                        float bx = -2.4f + i * 1.6f;
                        float beat = class_3532.method_15374(age * 0.12f + i * 0.9f) * 0.15f + gait * 0.4f;
                        tex(matrices, mantle, light, SQUID_TENTACLE, bx, 2.5f, chestplate ? 2.7f : 2.2f, 0.35f + beat, bx < 0 ? -0.15f : 0.15f, 0f, level >= 5 ? 0.6f : 0.5f, 1f);
                    }
                });
            }
            case THUNDER_RHINO -> {
                class_4588 hide = buffers.getBuffer(class_1921.method_23578(RHINO_TEX));
                head(matrices, model, () -> {
                    // Nose horn from level 2, otherwise a small brow horn; side horns from level 3.
                    if (level >= 2) tex(matrices, hide, light, RHINO_HORN, 0f, -4.4f, -5.6f, 0.75f, 0f, 0f, level >= 5 ? 0.42f : 0.34f, 1f);
                    else if (!headgear) tex(matrices, hide, light, RHINO_HORN, 0f, -5.5f, -4.3f, 0.45f, 0f, 0f, 0.32f, 1f);
                    // Side horns mirror each other in x and roll and need both level 3 and a free
                    // head.
                    if (level >= 3 && !headgear) {
                        tex(matrices, hide, light, RHINO_HORN, -3.5f, -7.5f, -1f, -0.5f, 0f, -0.5f, 0.28f, 1f);
                        tex(matrices, hide, light, RHINO_HORN, 3.5f, -7.5f, -1f, -0.5f, 0f, 0.5f, 0.28f, 1f);
                    }
                    if (level >= 5) {
                        // Like the wolf, the rhino's eyes use the type colour.
                        glows.add(d -> d.glow(EYE, color, -2f, -3.5f, -4.05f));
                        glows.add(d -> d.glow(EYE, color, 2f, -3.5f, -4.05f));
                    }
                });
            }
            // Any type without a case here gets only the fur from anthro.
            default -> { }
        }

        // glows stays empty unless a head callback queued eyes, so no extra layers are fetched in
        // most frames.
        if (!glows.isEmpty()) {
            // The glow buffer is fetched last so no later fetch ends it before the eyes are drawn.
            class_4588 solid = buffers.getBuffer(class_1921.method_23578(TEX));
            class_4588 translucent = buffers.getBuffer(class_1921.method_23580(TEX));
            Draw draw = new Draw(matrices, solid,
                    buffers.getBuffer(class_1921.method_23026(GLOW)), translucent, light);
            // The queued lambdas run inside a fresh head call, so the eyes use the head transform
            // again; a hidden head skips them, but then no head callback could have queued them.
            head(matrices, model, () -> glows.forEach(g -> g.accept(draw)));
        }
    }

    /** Fur covering for the human-shaped body: muzzle from level 2, limbs from level 3, ruff from level 4. */
    private static <T extends class_1309> void anthro(class_4587 matrices, class_4597 buffers, int light, T e,
                                                      class_591<T> model, SpiritType type, int level) {
        // Returns without drawing when FUR has no entry for the type or the level is below 2.
        Fur fur = FUR.get(type);
        if (fur == null || level < 2) return;

        // The wraith's fur uses the translucent layer at alpha 0.8; every other type uses
        // method_23578 at full alpha.
        class_4588 vc = buffers.getBuffer(type == SpiritType.SKY_WRAITH
                ? class_1921.method_23580(fur.tex())
                : class_1921.method_23578(fur.tex()));
        float alpha = type == SpiritType.SKY_WRAITH ? 0.8f : 1f;

        // The muzzle ignores headgear and sits at z -4 with the type's own y offset and scale.
        if (fur.muzzle() != null) {
            head(matrices, model, () ->
                    tex(matrices, vc, light, fur.muzzle(), 0f, fur.muzzleY(), -4f, 0f, 0f, 0f, fur.muzzleScale(), alpha));
        } else if (type == SpiritType.VENOM_SPIDER) {
            head(matrices, model, () -> {
                tex(matrices, vc, light, SPIDER_FANG, -1.2f, -1.6f, -4.2f, -0.35f, 0f, 0.15f, 1f, 1f);
                tex(matrices, vc, light, SPIDER_FANG, 1.2f, -1.6f, -4.2f, -0.35f, 0f, -0.15f, 1f, 1f);
            });
        }
        // Limb fur needs level 3.
        if (level < 3) return;

        // slim picks the Parts built for arm width 3, otherwise those for width 4.
        Parts p = slim(e) ? fur.slim() : fur.wide();
        part(matrices, model.field_3401, () -> {
            tex(matrices, vc, light, p.sleeveR(), 0f, 0f, 0f, 0f, 0f, 0f, 1f, alpha);
            if (fur.paws()) tex(matrices, vc, light, p.pawR(), 0f, 0f, 0f, 0f, 0f, 0f, 1f, alpha);
        });
        part(matrices, model.field_27433, () -> {
            tex(matrices, vc, light, p.sleeveL(), 0f, 0f, 0f, 0f, 0f, 0f, 1f, alpha);
            if (fur.paws()) tex(matrices, vc, light, p.pawL(), 0f, 0f, 0f, 0f, 0f, 0f, 1f, alpha);
        });
        // Both leg anchors get the same unmirrored shin and foot parts.
        for (class_630 leg : new class_630[]{model.field_3392, model.field_3397}) {
            part(matrices, leg, () -> {
                tex(matrices, vc, light, p.shin(), 0f, 0f, 0f, 0f, 0f, 0f, 1f, alpha);
                if (fur.paws()) tex(matrices, vc, light, p.foot(), 0f, 0f, 0f, 0f, 0f, 0f, 1f, alpha);
            });
        }
        // The ruff needs level 4 and the type's ruff flag.
        if (level >= 4 && fur.ruff()) {
            body(matrices, model, () -> tex(matrices, vc, light, p.ruff(), 0f, 0f, 0f, 0f, 0f, 0f, 1f, alpha));
        }
    }

    /** Places, rotates and scales a part, then draws it untinted with the given alpha. */
    private static void tex(class_4587 matrices, class_4588 vc, int light, class_630 p,
                            float x, float y, float z, float pitch, float yaw, float roll, float s, float alpha) {
        // Position, rotation and all three scale fields are overwritten before each draw, because
        // the same static part may last have been drawn elsewhere with other values. The tint is
        // always white, so only alpha varies.
        p.method_2851(x, y, z);
        p.method_33425(pitch, yaw, roll);
        p.field_37938 = s;
        p.field_37939 = s;
        p.field_37940 = s;
        p.method_22699(matrices, vc, light, class_4608.field_21444, 1f, 1f, 1f, alpha);
    }

    /**
     * Draws fn in the space of model.field_3398.
     */
    private static void head(class_4587 matrices, class_591<?> model, Runnable fn) {
        part(matrices, model.field_3398, fn);
    }

    /**
     * Draws fn in the space of model.field_3391.
     */
    private static void body(class_4587 matrices, class_591<?> model, Runnable fn) {
        part(matrices, model.field_3391, fn);
    }

    /**
     * Pushing and popping around the callback keeps the anchor transform from leaking into later
     * draws; the visibility check comes before the push, so the stack stays balanced when it
     * returns early.
     */
    private static void part(class_4587 matrices, class_630 anchor, Runnable fn) {
        if (!anchor.field_3665) return; // nothing is drawn on a hidden anchor
        matrices.method_22903();
        anchor.method_22703(matrices); // follow the anchor's pivot and rotation
        fn.run();
        matrices.method_22909();
    }
}
