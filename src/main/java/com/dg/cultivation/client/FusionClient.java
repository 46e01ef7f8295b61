/*
 * Keeps the fusion appearance of each player by entity id, as received from the server. That map
 * feeds two things: the hitbox scale hook in FusionSize and a feature renderer added to every
 * player renderer. The map is cleared on disconnect. Separately, a tick handler gives the local
 * player a sky wraith fusion air jump and a slow, gliding fall, applied straight to the
 * client-side motion.
 */
package com.dg.cultivation.client;

import com.dg.cultivation.client.render.FusionFeatureRenderer;
import com.dg.cultivation.spirit.Fusion;
import com.dg.cultivation.spirit.FusionSize;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1007;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class FusionClient {

    @Environment(EnvType.CLIENT)
    public record Look(SpiritType type, int level) {
    }

    /**
     * Keyed by network entity id and changed only inside client.execute, so it is touched only on
     * the client thread.
     */
    private static final Map<Integer, Look> LOOKS = new HashMap<>();

    private FusionClient() {
    }

    public static Look look(int entityId) {
        return LOOKS.get(entityId);
    }

    /**
     * Must run once during client init, before any look packet arrives. CultivationClient calls it
     * from onInitializeClient.
     */
    static void init() {
        ClientPlayNetworking.registerGlobalReceiver(Fusion.LOOK_ID, (client, handler, buf, sender) -> {
            int id = buf.method_10816();
            SpiritType type = SpiritType.byId(buf.method_19772());
            int level = buf.method_10816();
            client.execute(() -> {
                // A spirit id with no SpiritType means "no fusion" and removes the entry. A known
                // type is stored with its level raised to at least 1.
                if (type == null) {
                    LOOKS.remove(id);
                } else {
                    LOOKS.put(id, new Look(type, Math.max(1, level)));
                }
                if (client.field_1687 != null) {
                    class_1297 entity = client.field_1687.method_8469(id);
                    if (entity instanceof class_1657 p) {
                        p.method_18382(); // refresh bounding box for hitbox changes
                    }
                }
            });
        });
        FusionSize.clientScale = p -> {
            Look found = LOOKS.get(p.method_5628());
            // Players with no entry keep normal size (scale 1).
            return found == null ? 1f : FusionSize.scale(found.type(), found.level());
        };
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> LOOKS.clear());
        ClientTickEvents.END_CLIENT_TICK.register(FusionClient::tickWraith);
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((type, renderer, helper, context) -> {
            if (renderer instanceof class_1007 playerRenderer) {
                helper.register(new FusionFeatureRenderer<>(playerRenderer, p -> look(p.method_5628())));
            }
        });
    }

    /**
     * The previous tick's jump key state. It lets an air jump fire only on a fresh press, not
     * while the key is still held from the ground jump.
     */
    private static boolean jumpWasDown;
    /** Whether the air jump was used since last touching ground, water, lava or a ladder. */
    private static boolean airJumpUsed;

    /**
     * Runs only when the player is fused with SKY_WRAITH, not in ability flight, and passes the
     * other state check. In any other case it only records the key state, so a key held when
     * fusion starts is not read as a new press.
     */
    private static void tickWraith(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null) {
            return;
        }
        boolean jump = client.field_1690.field_1903.method_1434();
        // Sky wraith fusion: one air jump per landing, and holding jump caps the fall speed.
        if (Fusion.isFused(player, SpiritType.SKY_WRAITH)
                && !player.method_31549().field_7479 && !player.method_7325()) {
            // Touching ground, a ladder, water or lava restores the air jump.
            if (player.method_24828() || player.method_6101() || player.method_5799() || player.method_5771()) {
                airJumpUsed = false;
            } else if (jump && !jumpWasDown && !airJumpUsed) {
                airJumpUsed = true;
                int lvl = Math.max(1, Spirits.level(player, SpiritType.SKY_WRAITH));
                class_243 v = player.method_18798();
                // Horizontal speed gains 15% and vertical speed is set to 0.6 + 0.04 × level, so
                // level 3 launches at 0.72.
                player.method_18800(v.field_1352 * 1.15, 0.6 + 0.04 * lvl, v.field_1350 * 1.15);
                // Eight particles are spread up to 0.4 blocks either side of the player's feet,
                // drifting down.
                for (int i = 0; i < 8; i++) {
                    player.method_37908().method_8406(class_2398.field_11204,
                            player.method_23317() + (player.method_6051().method_43058() - 0.5) * 0.8, player.method_23318(),
                            player.method_23321() + (player.method_6051().method_43058() - 0.5) * 0.8, 0, -0.05, 0);
                }
            } else if (jump && player.method_18798().field_1351 < -0.12) {
                class_243 v = player.method_18798();
                player.method_18800(v.field_1352, -0.12, v.field_1350);
            }
            jumpWasDown = jump;
            return;
        }
        jumpWasDown = jump;
    }
}
