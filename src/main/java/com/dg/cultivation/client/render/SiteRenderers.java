/*
 * Registers and defines client renderers for two parts of ancient sites. register binds a block
 * entity renderer factory for embedded weapons and an entity renderer factory for lingering
 * soldiers, and the game later calls those factories with a context. The weapon renderer draws the
 * block entity's item stack through the game's item renderer, placed and turned by the block
 * entity's yaw and tilt. The soldier renderer draws the player model with one fixed skin through a
 * translucent layer, a little smaller than a player.
 */
package com.dg.cultivation.client.render;

import com.dg.cultivation.site.AncientSites;
import com.dg.cultivation.site.EmbeddedWeaponBlockEntity;
import com.dg.cultivation.site.LingeringSoldierEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5602;
import net.minecraft.class_5614;
import net.minecraft.class_5616;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_909;
import net.minecraft.class_918;

/**
 * Client renderers for ancient sites: the embedded weapon block entity and the
 * lingering soldier.
 */
@Environment(EnvType.CLIENT)
public final class SiteRenderers {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private SiteRenderers() {
    }

    public static void register() {
        class_5616.method_32144(AncientSites.EMBEDDED_WEAPON_ENTITY,
                EmbeddedWeaponRenderer::new);
        EntityRendererRegistry.register(AncientSites.LINGERING_SOLDIER, SoldierRenderer::new);
    }

    /**
     * The embedded weapon, drawn as its item stack, rotated by the block entity's yaw
     * and tilt.
     */
    @Environment(EnvType.CLIENT)
    static class EmbeddedWeaponRenderer implements class_827<EmbeddedWeaponBlockEntity> {

        private final class_918 items;

        EmbeddedWeaponRenderer(class_5614.class_5615 ctx) {
            // The item renderer comes from the context and is kept for every draw.
            this.items = ctx.method_43335();
        }

        @Override
        public void method_3569(EmbeddedWeaponBlockEntity be, float tickDelta, class_4587 m,
                                class_4597 buffers, int light, int overlay) {
            // An empty stack means nothing is embedded, so nothing is drawn and the pose stack is
            // left untouched.
            if (be.stack().method_7960()) {
                return;
            }
            m.method_22903();
            // Centred horizontally, a little below the middle of the block.
            m.method_22904(0.5, 0.42, 0.5);
            // The rotations apply in order: yaw about the vertical axis, then tilt about X in the
            // yawed frame, then the fixed 135 degree turn about Z.
            m.method_22907(class_7833.field_40716.rotationDegrees(be.yaw()));
            m.method_22907(class_7833.field_40714.rotationDegrees(be.tilt()));
            // Turn the item's diagonal upright.
            m.method_22907(class_7833.field_40718.rotationDegrees(135.0f));
            m.method_22905(1.1f, 1.1f, 1.1f);
            // Drawn with the block's light, no overlay tint and seed 0.
            items.method_23178(be.stack(), class_811.field_4319, light,
                    class_4608.field_21444, m, buffers, be.method_10997(), 0);
            m.method_22909();
        }
    }

    /** The lingering soldier: a translucent humanoid on the player model. */
    @Environment(EnvType.CLIENT)
    static class SoldierRenderer extends class_909<LingeringSoldierEntity, class_591<LingeringSoldierEntity>> {

        private static final class_2960 SKIN =
                new class_2960("dgcultivation", "textures/entity/lingering_soldier.png");

        SoldierRenderer(class_5617.class_5618 ctx) {
            // Uses the wide-armed player model and a shadow radius of 0.3.
            super(ctx, new class_591<>(ctx.method_32167(class_5602.field_27577), false), 0.3f);
        }

        @Override
        public class_2960 method_3931(LingeringSoldierEntity entity) {
            return SKIN;
        }

        /**
         * Ignores the visibility, translucency and outline flags and always returns a translucent
         * layer for the fixed skin, so the soldier shows through wherever its texture alpha is
         * below full.
         */
        @Override
        protected net.minecraft.class_1921 method_24302(LingeringSoldierEntity entity, boolean showBody,
                                                   boolean translucent, boolean showOutline) {
            return net.minecraft.class_1921.method_23580(SKIN);
        }

        /**
         * Scales the soldier to 0.9375, which is 15/16 of a player's size, or about 1.69 blocks
         * tall against a 1.8-block player.
         */
        @Override
        protected void method_4042(LingeringSoldierEntity entity, class_4587 matrices,
                                   float tickDelta) {
            // A touch under a full player.
            matrices.method_22905(0.9375f, 0.9375f, 0.9375f);
        }
    }
}
