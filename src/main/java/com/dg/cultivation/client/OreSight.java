package com.dg.cultivation.client;

import com.dg.cultivation.ascension.Ascension;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_4588;
import net.minecraft.class_761;

/**
 * Earth's Ore Sight on the client: the ore positions and highlight colours from the last
 * ORE_SIGHT packet. They are filled only by that packet and cleared on disconnect.
 */
@Environment(EnvType.CLIENT)
public final class OreSight {

    /**
     * The server sends every 60 ticks, so a set lasts a little longer than that and is then
     * dropped if no new packet has replaced it.
     */
    private static final int LIFETIME = 80;

    /**
     * Position to 0xRRGGBB colour, in the order sent. Read and written only on the client thread.
     */
    private static final Map<class_2338, Integer> ORES = new LinkedHashMap<>();
    /** Client ticks left before ORES is cleared. */
    private static int ticksLeft;

    private OreSight() {
    }

    public static void init() {
        // Reads must follow Ascension.oreSight's write order: a varint count, then a block pos and
        // an int colour per entry.
        ClientPlayNetworking.registerGlobalReceiver(Ascension.ORE_SIGHT_ID, (client, handler, buf, sender) -> {
            int count = buf.method_10816();
            Map<class_2338, Integer> found = new LinkedHashMap<>();
            for (int i = 0; i < count; i++) {
                class_2338 pos = buf.method_10811();
                int color = buf.readInt();
                found.put(pos, color);
            }
            // A new packet replaces the old set, even when it is empty.
            client.execute(() -> {
                ORES.clear();
                ORES.putAll(found);
                ticksLeft = found.isEmpty() ? 0 : LIFETIME;
            });
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (ticksLeft > 0 && --ticksLeft == 0) {
                ORES.clear();
            }
        });
        // Each frame, an outline box around each kept ore in its colour, placed relative to the camera.
        WorldRenderEvents.BEFORE_DEBUG_RENDER.register(context -> {
            if (ORES.isEmpty()) {
                return;
            }
            class_243 cam = context.camera().method_19326();
            class_4588 lines = context.consumers().getBuffer(class_1921.method_23594());
            ORES.forEach((pos, color) -> class_761.method_22982(context.matrixStack(), lines,
                    new class_238(pos).method_989(-cam.field_1352, -cam.field_1351, -cam.field_1350),
                    (color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f, 1f));
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ORES.clear();
            ticksLeft = 0;
        });
    }
}
