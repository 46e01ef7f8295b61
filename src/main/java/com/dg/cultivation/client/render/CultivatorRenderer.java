package com.dg.cultivation.client.render;

import com.dg.cultivation.client.FusionClient;
import com.dg.cultivation.npc.WanderingCultivatorEntity;
import com.dg.cultivation.spirit.FusionSize;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1753;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_8136;
import net.minecraft.class_909;
import net.minecraft.class_970;

/**
 * A wandering cultivator: a humanoid on the player model with one of several skins.
 * It draws a bow when attacking with one, sits while meditating, and is scaled by its
 * spirit when it has fused.
 */
@Environment(EnvType.CLIENT)
public class CultivatorRenderer extends class_909<WanderingCultivatorEntity, CultivatorRenderer.Model> {

    /**
     * Fifteen skins, skin_0 to skin_14. The array length is the skin count used by the modulo
     * below, so it must match the textures shipped.
     */
    private static final class_2960[] SKINS = new class_2960[15];

    static {
        for (int i = 0; i < SKINS.length; i++) {
            SKINS[i] = new class_2960("dgcultivation",
                    "textures/entity/cultivator/skin_" + i + ".png");
        }
    }

    public CultivatorRenderer(class_5617.class_5618 ctx) {
        super(ctx, new Model(ctx.method_32167(class_5602.field_27577)), 0.5f);
        // Armour layer using the player's inner and outer armour models.
        method_4046(new class_970(this,
                new class_8136(ctx.method_32167(class_5602.field_27579)),
                new class_8136(ctx.method_32167(class_5602.field_27580)),
                ctx.method_48481()));
        // Fusion glow over the body while fused with a spirit.
        method_4046(new FusionFeatureRenderer<>(this,
                e -> e.isFused() && e.spirit() != null
                        ? new FusionClient.Look(e.spirit(), e.spiritLevel()) : null));
    }

    @Override
    public class_2960 method_3931(WanderingCultivatorEntity entity) {
        // floorMod keeps any skin value in 0..14, negatives included: -1 maps to 14 and 17 maps to
        // 2.
        return SKINS[Math.floorMod(entity.skin(), SKINS.length)];
    }

    @Override
    public void method_4072(WanderingCultivatorEntity entity, float yaw, float tickDelta,
                            class_4587 matrices, class_4597 buffers, int light) {
        // The model is shared by every cultivator, so both arm poses are set again each frame
        // before drawing. Main hand: the empty pose when empty, the bow pose only with a bow while
        // method_6510 is true, otherwise the item pose.
        boolean bow = entity.method_6047().method_7909() instanceof class_1753;
        field_4737.field_3395 = entity.method_6047().method_7960() ? class_572.class_573.field_3409
                : bow && entity.method_6510() ? class_572.class_573.field_3403 : class_572.class_573.field_3410;
        // The off hand is always shown empty.
        field_4737.field_3399 = class_572.class_573.field_3409;
        // Poses must be set before super, which poses and draws the model from them.
        super.method_4072(entity, yaw, tickDelta, matrices, buffers, light);
    }

    @Override
    protected void method_4042(WanderingCultivatorEntity entity, class_4587 matrices,
                               float tickDelta) {
        // A touch under a full player.
        float s = 0.9375f;
        // Both checks are needed: a fused cultivator whose spirit is null keeps the base scale.
        if (entity.isFused() && entity.spirit() != null) {
            // Fused cultivators are scaled by their spirit and its level.
            s *= FusionSize.scale(entity.spirit(), entity.spiritLevel());
        }
        // Example: 0.9375 times a spirit scale of 2.0 gives 1.875.
        matrices.method_22905(s, s, s);
        // The shift comes after the scale, so the 0.62 grows or shrinks with it.
        if (entity.isMeditating()) {
            // Shift the seated model while meditating.
            matrices.method_22904(0.0, 0.62, 0.0);
        }
    }

    /**
     * The player model, re-posed for meditation: seated, both arms forward and angled
     * inward, the head bowed.
     */
    @Environment(EnvType.CLIENT)
    public static class Model extends class_591<WanderingCultivatorEntity> {

        Model(class_630 root) {
            super(root, false);
        }

        @Override
        public void method_17087(WanderingCultivatorEntity entity, float limbAngle,
                float limbDistance, float age, float headYaw, float headPitch) {
            // The flag must be set before super, which reads it when posing the legs.
            if (entity.isMeditating()) {
                // Use the riding pose so the legs sit.
                field_3449 = true;
            }
            super.method_17087(entity, limbAngle, limbDistance, age, headYaw, headPitch);
            // Cultivators that are not meditating keep the pose super gave them.
            if (!entity.isMeditating()) {
                return;
            }
            // Arms both forward and angled toward each other.
            field_3401.field_3654 = -0.7f;
            field_27433.field_3654 = -0.7f;
            field_3401.field_3675 = -0.35f;
            field_27433.field_3675 = 0.35f;
            // Head bowed.
            field_3398.field_3654 = 0.25f;

            // Keep the overlay parts on their posed parents.
            field_3394.method_17138(field_3398);
            // These copies must run after the final arm, head and leg angles are set. Copying
            // earlier would leave the sleeves, trousers and hat on the old pose.
            field_3486.method_17138(field_3401);
            field_3484.method_17138(field_27433);
            field_3479.method_17138(field_3392);
            field_3482.method_17138(field_3397);
        }
    }
}
