/*
 * Draws an inner demon on the humanoid player model, with an armour layer and a layer for its
 * eyes. The skin comes from the owner's UUID. If that UUID has an entry in the connected player
 * list, that entry's skin is used. Otherwise the default skin derived from the UUID is used, and
 * the plain default skin is used when there is no owner at all. The eye layer reuses one shared
 * two-quad part and applies the model head's current transform to the pose stack, so the eyes
 * follow every turn and tilt of the head.
 */
package com.dg.cultivation.client.render;

import com.dg.cultivation.entity.InnerDemonEntity;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1068;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5602;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_8136;
import net.minecraft.class_909;
import net.minecraft.class_970;

/**
 * The inner demon: a humanoid wearing its owner's skin, with two red full-bright
 * points for eyes.
 */
@Environment(EnvType.CLIENT)
public class InnerDemonRenderer extends class_909<InnerDemonEntity, class_591<InnerDemonEntity>> {

    /** Texture for the glowing eyes. */
    private static final class_2960 GLOW =
            new class_2960("dgcultivation", "textures/entity/fusion_glow.png");

    /**
     * The false flag picks the wide-armed player model, and 0.5 is the shadow radius.
     */
    public InnerDemonRenderer(class_5617.class_5618 ctx) {
        super(ctx, new class_591<>(ctx.method_32167(class_5602.field_27577), false), 0.5f);
        method_4046(new class_970(this,
                new class_8136(ctx.method_32167(class_5602.field_27579)),
                new class_8136(ctx.method_32167(class_5602.field_27580)),
                ctx.method_48481()));
        // Feature layers are drawn in the order they are added, so the eyes are drawn after the
        // armour.
        method_4046(new Eyes(this));
    }

    @Override
    public class_2960 method_3931(InnerDemonEntity demon) {
        Optional<UUID> owner = demon.owner();
        if (owner.isEmpty()) {
            // With no owner, fall back to the game's single default skin texture.
            return class_1068.method_4649();
        }
        // The owner's skin from the player list if known, otherwise the default skin for their UUID.
        class_634 handler = class_310.method_1551().method_1562();
        // The network handler is null when no connection is active, and the lookup gives null when
        // the owner is not in the player list; both cases drop to the default skin derived from
        // the UUID.
        class_640 entry = handler == null ? null : handler.method_2871(owner.get());
        return entry != null
                ? entry.method_52810().comp_1626()
                : class_1068.method_4648(owner.get()).comp_1626();
    }

    /** Two red points where the eyes are, drawn full-bright. */
    @Environment(EnvType.CLIENT)
    private static class Eyes extends class_3887<InnerDemonEntity, class_591<InnerDemonEntity>> {

        /** Two small eye quads, placed relative to the head. */
        private static final class_630 EYES = eyes();

        Eyes(InnerDemonRenderer renderer) {
            super(renderer);
        }

        private static class_630 eyes() {
            class_5609 mesh = new class_5609();
            class_5610 part = mesh.method_32111();
            // Each eye is a flat 2 by 1 quad with depth 0: the left spans x -3 to -1 and the right
            // 1 to 3, both at y -4.5. A z of -4.05 puts them just in front of the head's front
            // face at z -4, so they do not share a plane with the skin.
            part.method_32117("l", class_5606.method_32108()
                    .method_32101(0, 0)
                    .method_32097(-3.0f, -4.5f, -4.05f, 2, 1, 0), class_5603.field_27701);
            part.method_32117("r", class_5606.method_32108()
                    .method_32101(0, 0)
                    .method_32097(1.0f, -4.5f, -4.05f, 2, 1, 0), class_5603.field_27701);
            // Built once at class load. The 64 by 64 size only sets the UV scale, and both quads
            // sample the glow texture from UV 0,0.
            return class_5607.method_32110(mesh, 64, 64).method_32109();
        }

        @Override
        public void method_4199(class_4587 m, class_4597 buffers, int light,
                                InnerDemonEntity demon, float limbAngle, float limbDistance,
                                float tickDelta, float age, float headYaw, float headPitch) {
            // The push and its matching pop keep the head transform from carrying into later
            // layers.
            m.method_22903();
            // Follow the head's transform.
            method_17165().field_3398.method_22703(m);
            // 15728880 is the packed full-bright light value and replaces the entity's light; RGB
            // 1, 0.1, 0.1 tints the texture red at full alpha.
            EYES.method_22699(m,
                    buffers.getBuffer(class_1921.method_23026(GLOW)),
                    15728880, class_4608.field_21444, 1.0f, 0.1f, 0.1f, 1.0f);
            m.method_22909();
        }
    }
}
