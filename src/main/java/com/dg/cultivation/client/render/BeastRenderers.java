package com.dg.cultivation.client.render;

import com.dg.cultivation.entity.DarkCultivatorEntity;
import com.dg.cultivation.kitsune.Kitsune;
import com.dg.cultivation.npc.Wanderers;
import com.dg.cultivation.realm.SpiritRealms;
import com.dg.cultivation.registry.ModEntities;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_897;
import net.minecraft.class_909;

/**
 * Registers the entity renderers of every entity type the mod adds, except the lingering soldier,
 * which SiteRenderers registers with the embedded weapon.
 */
@Environment(EnvType.CLIENT)
public final class BeastRenderers {

    /**
     * This class only holds the register method and is never instantiated.
     */
    private BeastRenderers() {
    }

    public static void register() {
        // The shadow radius roughly follows each beast's width.
        beast(ModEntities.SHADOW_WOLF, "shadow_wolf", 0.5f);
        beast(ModEntities.VENOM_SPIDER, "venom_spider", 0.8f);
        beast(ModEntities.BLAZING_BOAR, "blazing_boar", 0.7f);
        beast(ModEntities.STONE_BEAR, "stone_bear", 0.9f);
        beast(ModEntities.SPIRIT_FOX, "spirit_fox", 0.4f);
        beast(ModEntities.SKY_WRAITH, "sky_wraith", 0.75f);
        beast(ModEntities.EMBER_DRAKE, "ember_drake", 0.75f);
        beast(ModEntities.THUNDER_RHINO, "thunder_rhino", 1.1f);
        beast(ModEntities.FROST_LEOPARD, "frost_leopard", 0.45f);
        beast(ModEntities.ABYSSAL_SQUID, "abyssal_squid", 0.7f);

        // Humanoids and the rift have renderers of their own.
        EntityRendererRegistry.register(ModEntities.DARK_CULTIVATOR, DarkCultivatorRenderer::new);
        EntityRendererRegistry.register(ModEntities.INNER_DEMON, InnerDemonRenderer::new);
        EntityRendererRegistry.register(Wanderers.WANDERING_CULTIVATOR, CultivatorRenderer::new);
        EntityRendererRegistry.register(Kitsune.KITSUNE, KitsuneRenderer::new);
        EntityRendererRegistry.register(SpiritRealms.RIFT, RiftRenderer::new);
        SiteRenderers.register();
    }

    /**
     * The texture is dgcultivation:textures/entity/NAME.png, the same sheet the fusion features
     * take their parts from.
     */
    private static <T extends class_1308> void beast(class_1299<T> type, String name, float shadow) {
        class_2960 texture = new class_2960("dgcultivation", "textures/entity/" + name + ".png");
        EntityRendererRegistry.register(type, ctx -> new BeastRenderer<>(ctx, texture, shadow));
    }

    /** A demon beast: its texture and shadow, with no model of its own. */
    @Environment(EnvType.CLIENT)
    static class BeastRenderer<T extends class_1308> extends class_897<T> {

        private final class_2960 texture;

        BeastRenderer(class_5617.class_5618 ctx, class_2960 texture, float shadow) {
            super(ctx);
            this.texture = texture;
            this.field_4673 = shadow;
        }

        @Override
        public class_2960 method_3931(T entity) {
            return texture;
        }
    }

    /** The dark cultivator: a humanoid on the wide-arm player model. */
    @Environment(EnvType.CLIENT)
    static class DarkCultivatorRenderer extends class_909<DarkCultivatorEntity, class_591<DarkCultivatorEntity>> {

        private static final class_2960 SKIN =
                new class_2960("dgcultivation", "textures/entity/dark_cultivator.png");

        DarkCultivatorRenderer(class_5617.class_5618 ctx) {
            super(ctx, new class_591<>(ctx.method_32167(class_5602.field_27577), false), 0.5f);
        }

        @Override
        public class_2960 method_3931(DarkCultivatorEntity entity) {
            return SKIN;
        }

        @Override
        protected void method_4042(DarkCultivatorEntity entity, class_4587 matrices, float tickDelta) {
            // A touch under a full player, like the other humanoids.
            matrices.method_22905(0.9375f, 0.9375f, 0.9375f);
        }
    }
}
