/*
 * Runs the client side of the cultivation mod. At startup it registers render layers, renderers,
 * tooltips and five key bindings, then hooks three things: a client tick, a sync packet receiver
 * and the HUD. Each tick, queued key presses are sent to the server as empty packets. Each sync
 * packet replaces the static mirror fields below and also updates the client player's cultivation
 * holder. The HUD reads only those mirrors, so it stays hidden until the first sync sets `known`.
 * A disconnect clears `known` again.
 */
package com.dg.cultivation.client;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.armor.Inscriptions;
import com.dg.cultivation.ascension.Ascension;
import com.dg.cultivation.ascension.Law;
import com.dg.cultivation.client.render.BeastRenderers;
import com.dg.cultivation.pill.Herbs;
import com.dg.cultivation.registry.ModBlocks;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.spirit.Fusion;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;
import com.dg.cultivation.stone.SpiritStones;
import com.dg.cultivation.storage.StorageRings;
import com.dg.cultivation.weapon.CultivationWeapon;
import com.dg.cultivation.weapon.Techniques;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class CultivationClient implements ClientModInitializer {

    /**
     * Spirit key: a press sends the spirit packet, and the HUD hint tells the player to sneak with
     * it to switch.
     */
    private static class_304 spiritKey;

    /**
     * Set by each sync and cleared on disconnect; renderHud draws nothing while it is false, so
     * stale values from a previous server are never shown.
     */
    private static boolean known;
    private static int level;
    private static double progress;
    private static boolean meditating;
    private static final List<SpiritType> spirits = new ArrayList<>();
    /**
     * Absolute client-tick deadlines, parallel to `spirits`, built from the relative cooldowns in
     * each sync.
     */
    private static final List<Long> readyAt = new ArrayList<>();
    /**
     * Spirit power values, parallel to `spirits`; the HUD turns them into a level numeral through
     * Spirits.levelForPower.
     */
    private static final List<Integer> spiritLevels = new ArrayList<>();
    private static int active;
    /**
     * A positive value is the reservoir size in ticks, and -1 draws "Flight ∞" while flying.
     */
    private static int flightMax;
    private static int flightLeft;
    /**
     * Counts end-of-tick events and serves as the shared clock for every cooldown deadline, so
     * deadlines stay consistent even if client ticks and server ticks drift apart.
     */
    private static long clientTicks;

    private static class_304 fusionKey;
    public static class_304 ringKey;
    private static float energy;
    /**
     * Starts at 1 and is clamped to at least 1 on every sync, so the energy bar's `energy /
     * maxEnergy` never divides by zero.
     */
    private static float maxEnergy = 1f;
    private static float energyNet;
    private static boolean fused;
    private static float toxicity;
    private static class_304 techniqueKey;
    private static class_304 domainKey;
    private static String law = "";
    private static boolean domainOn;
    private static int pendingBoons;
    private static int spiritCapacity = 1;
    /**
     * Absolute client tick at which the weapon technique is off cooldown.
     */
    private static long techniqueReadyAt;

    @Override
    public void onInitializeClient() {
        // Spirit lake renders translucent; clusters, arrays and herbs use cutout
        BlockRenderLayerMap.INSTANCE.putBlock(SpiritStones.LAKE, class_1921.method_23583());
        // Cluster blocks use the same cutout layer as the arrays and herbs below.
        BlockRenderLayerMap.INSTANCE.putBlock(SpiritStones.CLUSTER, class_1921.method_23581());
        BeastRenderers.register();
        BowModels.register();
        BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23581(),
                ModBlocks.SOUL_GATHERING_ARRAY, ModBlocks.WARDING_ARRAY, ModBlocks.TRAP_ARRAY, ModBlocks.TELEPORT_ARRAY);
        BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23581(), Herbs.all());
        BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23581(), ModBlocks.NEW_ARRAYS);
        ItemTooltipCallback.EVENT.register((stack, ctx, lines) -> Inscriptions.appendTooltip(stack, lines));

        spiritKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.dgcultivation.spirit", class_3675.class_307.field_1668, GLFW.GLFW_KEY_R, "category.dgcultivation"));

        fusionKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.dgcultivation.fusion", class_3675.class_307.field_1668, GLFW.GLFW_KEY_V, "category.dgcultivation"));

        ringKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.dgcultivation.storage_ring", class_3675.class_307.field_1668, GLFW.GLFW_KEY_Z, "category.dgcultivation"));

        FusionClient.init();
        OreSight.init();

        domainKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.dgcultivation.domain", class_3675.class_307.field_1668, GLFW.GLFW_KEY_B, "category.dgcultivation"));
        techniqueKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.dgcultivation.technique", class_3675.class_307.field_1668, GLFW.GLFW_KEY_G, "category.dgcultivation"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            clientTicks++;
            // Each while loop drains every press queued since the last tick, so a fast double tap
            // sends two packets. Presses made with no client player are consumed and dropped.
            while (domainKey.method_1436()) {
                if (client.field_1724 != null) {
                    ClientPlayNetworking.send(Ascension.DOMAIN_KEY_ID, PacketByteBufs.empty());
                }
            }
            while (techniqueKey.method_1436()) {
                if (client.field_1724 != null) {
                    ClientPlayNetworking.send(Techniques.KEY_ID, PacketByteBufs.empty());
                }
            }
            while (ringKey.method_1436()) {
                if (client.field_1724 != null) {
                    ClientPlayNetworking.send(StorageRings.OPEN_ID, PacketByteBufs.empty());
                }
            }
            while (fusionKey.method_1436()) {
                if (client.field_1724 != null) {
                    ClientPlayNetworking.send(Fusion.KEY_ID, PacketByteBufs.empty());
                }
            }
            while (spiritKey.method_1436()) {
                if (client.field_1724 != null) {
                    ClientPlayNetworking.send(Cultivation.SPIRIT_KEY_ID, PacketByteBufs.empty());
                }
            }
        });

        // Fields must be read in exactly the order the server writes them; adding, removing or
        // reordering one here without the matching server change shifts every later read.
        ClientPlayNetworking.registerGlobalReceiver(Cultivation.SYNC_ID, (client, handler, buf, sender) -> {
            int syncLevel = buf.readInt();
            double syncProgress = buf.readDouble();
            boolean syncMeditating = buf.readBoolean();
            int count = buf.method_10816();
            List<SpiritType> types = new ArrayList<>();
            List<Integer> cooldowns = new ArrayList<>();
            List<Integer> levels = new ArrayList<>();
            // An entry whose id has no SpiritType is read fully but skipped, so the three lists
            // stay the same length and index-aligned.
            for (int i = 0; i < count; i++) {
                SpiritType t = SpiritType.byId(buf.method_19772());
                int cd = buf.method_10816();
                int lv = buf.method_10816();
                if (t != null) {
                    types.add(t);
                    cooldowns.add(cd);
                    levels.add(lv);
                }
            }
            int syncActive = buf.method_10816();
            int flightMaxIn = buf.method_10816();
            int flightLeftIn = buf.method_10816();
            float energyIn = buf.readFloat();
            float maxEnergyIn = buf.readFloat();
            float energyNetIn = buf.readFloat();
            boolean fusedIn = buf.readBoolean();
            float toxicityIn = buf.readFloat();
            int techniqueCooldown = buf.method_10816();
            String lawId = buf.method_19772();
            boolean domainOnIn = buf.readBoolean();
            int boonsIn = buf.method_10816();
            int capacityIn = buf.method_10816();
            // Everything is read from the buffer into locals first, and only then applied on the
            // client thread, so the tick and HUD code always see one complete sync.
            client.execute(() -> {
                energy = energyIn;
                maxEnergy = Math.max(1f, maxEnergyIn);
                energyNet = energyNetIn;
                fused = fusedIn;
                toxicity = toxicityIn;
                // The cooldown arrives as a relative tick count and becomes a deadline. For
                // example, a cooldown of 40 at clientTicks 1000 gives 1040.
                techniqueReadyAt = clientTicks + techniqueCooldown;
                law = lawId;
                domainOn = domainOnIn;
                pendingBoons = boonsIn;
                spiritCapacity = capacityIn;
                flightMax = flightMaxIn;
                flightLeft = flightLeftIn;
                level = syncLevel;
                progress = syncProgress;
                meditating = syncMeditating;
                active = syncActive;
                spirits.clear();
                spirits.addAll(types);
                spiritLevels.clear();
                spiritLevels.addAll(levels);
                readyAt.clear();
                for (int cooldown : cooldowns) {
                    readyAt.add(clientTicks + cooldown);
                }
                known = true;
                // Also copies level, progress, spirits, spirit power, active index and fusion into
                // the player object, so other client code reading the holder agrees with the HUD.
                if (client.field_1724 instanceof CultivationHolder h) {
                    h.dg$setLevel(syncLevel);
                    h.dg$setProgress(syncProgress);
                    h.dg$getSpirits().clear();
                    h.dg$getSpirits().addAll(types);
                    h.dg$getSpiritPower().clear();
                    for (int i = 0; i < types.size(); i++) {
                        h.dg$getSpiritPower().put(types.get(i), levels.get(i));
                    }
                    h.dg$setActiveSpirit(syncActive);
                    h.dg$setFused(fusedIn);
                }
            });
        });

        // Hides the HUD until the next server sends a sync. The other mirrored values are left in
        // place and are overwritten by that sync.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> known = false);

        HudRenderCallback.EVENT.register(CultivationClient::renderHud);
    }

    /**
     * Draws top-down from (6, 6) and moves rowY after each optional section: 10 px per text line,
     * 16 per bar with caption, 19 per spirit row. Sections that are skipped take no space. It
     * returns at once when no sync has arrived, when there is no player, or when either of the two
     * client display flags tested here is set.
     */
    private static void renderHud(class_332 ctx, float tickDelta) {
        class_310 mc = class_310.method_1551();
        if (!known || mc.field_1724 == null || mc.field_1690.field_1842 || mc.method_53526().method_53536()) {
            return;
        }
        class_327 tr = mc.field_1772;
        CultivationData.rank(level);
        int color = CultivationData.realmColor(level);

        int x = 6;
        int y = 6;
        int width = 104;

        // realm + star rating
        class_2561 title = class_2561.method_43470(CultivationData.realmName(level) + " ")
                .method_27694(s -> s.method_36139(color).method_10982(true))
                .method_10852(class_2561.method_43470(CultivationData.stars(level))
                        .method_27694(s -> s.method_36139(color).method_10982(false)));
        ctx.method_27535(tr, title, x, y, 0xFFFFFF);

        // soul-force bar
        int barY = y + 11;
        int height = 5;
        boolean peak = level >= CultivationData.MAX_LEVEL;
        // Fill fraction of the current level's cost, capped at 1; at peak the bar is always full.
        // For example, progress 30 against a cost of 120 gives 0.25, which rounds to 26 of 104 px.
        double frac = peak ? 1.0 : Math.min(1.0, progress / CultivationData.cost(level));
        ctx.method_25294(x - 1, barY - 1, x + width + 1, barY + height + 1, 0xB0000000);
        ctx.method_25294(x, barY, x + (int) Math.round(width * frac), barY + height, 0xFF000000 | color);

        // meditation sweep
        if (meditating) {
            long now = System.currentTimeMillis();
            // Moves one pixel every 12 ms through the range -10 to 113, wrapping every 124 × 12 =
            // 1488 ms. The highlight is 12 px wide and clipped to the bar.
            int sweep = (int) ((now / 12) % (width + 20)) - 10;
            int sweepStart = Math.max(x, x + sweep - 6);
            int sweepEnd = Math.min(x + width, x + sweep + 6);
            // Skips the draw when clipping leaves nothing. At sweep -10, start is max(6, -10) = 6
            // and end is min(110, 2) = 2, so nothing is drawn.
            if (sweepEnd > sweepStart) {
                ctx.method_25294(sweepStart, barY, sweepEnd, barY + height, 0x80FFFFFF);
            }
        }

        // soul-force line with action hint
        boolean gate = !peak && CultivationData.realm(level + 1) > CultivationData.realm(level)
                && progress >= CultivationData.cost(level);
        String label = peak ? "Peak of the Heavenly Fate realm"
                : gate
                ? (level >= CultivationData.LEGEND_PEAK ? "Your trial awaits \u00b7 meditate at a Law Shrine" : "Tribulation awaits \u00b7 meditate to face it")
                : "Soul force " + CultivationData.big(CultivationData.novel(progress, level)) + " / "
                + CultivationData.big(CultivationData.novelCost(level));
        if (meditating) {
            label += "  \u00b7 meditating";
        }
        small(ctx, tr, label, x, barY + height + 3, meditating ? 0xE6C8FF : 0xD0D0D0);

        int rowY = barY + height + 14;
        Law lawNow = Law.byId(law);
        // Shown only when the synced law id resolves and the realm is at least 5. While the domain
        // is closed, the line shows the domain key's name as a hint.
        if (lawNow != null && CultivationData.realm(level) >= 5) {
            small(ctx, tr, "Law of " + lawNow.displayName + "  \u00b7 Domain "
                    + (domainOn ? "open" : domainKey.method_16007().getString()), x, rowY, lawNow.color);
            rowY += 10;
        }
        if (pendingBoons > 0) {
            small(ctx, tr, pendingBoons + " Fate Soul" + (pendingBoons > 1 ? "s" : "") + " await a blessing \u00b7 /soul fate", x, rowY, 0x7FE8FF);
            rowY += 10;
        }
        // Shown only while the held stack's item is a CultivationWeapon, because the technique
        // style comes from that weapon's kind.
        if (mc.field_1724.method_6047().method_7909() instanceof CultivationWeapon weaponNow) {
            var st = Techniques.style(weaponNow.kind());
            long left = techniqueReadyAt - clientTicks;
            // Remaining ticks are rounded up to whole seconds with (left + 19) / 20, so 1 tick
            // shows 1s, 20 shows 1s and 21 shows 2s.
            small(ctx, tr, st.name + (left > 0 ? " " + ((left + 19) / 20) + "s" : "  \u00b7 " + techniqueKey.method_16007().getString() + " ready"), x, rowY, left > 0 ? 0x909090 : 0xFFD27A);
            rowY += 10;
        }
        if (toxicity >= 1f) {
            // Hidden below 1. It is green below 50, orange from 50 and red from 75, and from 50
            // the label also says pills are weakened.
            int toxicityColor = toxicity >= 75f ? 0xFF5050 : toxicity >= 50f ? 0xFFB040 : 0x9BD86A;
            small(ctx, tr, "Pill toxicity " + (int) toxicity + "%" + (toxicity >= 50f ? "  \u00b7 pills weakened" : ""), x, rowY, toxicityColor);
            rowY += 10;
        }

        // spirit energy pool
        if (!spirits.isEmpty()) {
            // Clamping keeps the lookup in range if the active index is past the end of a shorter
            // spirit list.
            SpiritType act = spirits.get(Math.min(active, spirits.size() - 1));
            ctx.method_25294(x - 1, rowY - 1, x + width + 1, rowY + 4, 0xB0000000);
            ctx.method_25294(x, rowY, x + Math.round(width * Math.min(1f, energy / maxEnergy)), rowY + 3,
                    fused ? 0xFF000000 | act.color : 0xFF4FA3FF);
            String key = fusionKey.method_16007().getString();
            String text = "Spirit energy " + (int) energy + "/" + (int) maxEnergy;
            if (fused) {
                text += "  \u00b7 fused: " + act.displayName
                        + (energyNet >= 0 ? " \u221e" : " " + (int) Math.ceil(energy / -energyNet) + "s");
            } else {
                text += "  \u00b7 " + key + " fuse";
            }
            small(ctx, tr, text, x, rowY + 6, fused ? act.color : 0xA8D4FF);
            rowY += 16;
        }

        // flight reservoir (only while flying or not full)
        boolean flying = mc.field_1724.method_31549().field_7479;
        // The bar appears only while flying or while the reservoir is not full, so a full, idle
        // reservoir takes no row.
        if (flightMax > 0 && (flying || flightLeft < flightMax)) {
            int flightY = rowY;
            ctx.method_25294(x - 1, flightY - 1, x + width + 1, flightY + 4, 0xB0000000);
            ctx.method_25294(x, flightY, x + (int) Math.round((double) width * flightLeft / flightMax), flightY + 3,
                    flying ? 0xFF8FE3F0 : 0xFF5A8FA0);
            small(ctx, tr, "Flight " + ((flightLeft + 19) / 20) + "s"
                    + (flying ? "" : (flightLeft < flightMax / 5 ? "  \u00b7 recharging" : "  \u00b7 ready")), x, flightY + 6, 0xBFEFF7);
            rowY += 16;
        } else if (flightMax == -1 && flying) {
            small(ctx, tr, "Flight \u221e", x, rowY, 0xBFEFF7);
            rowY += 10;
        }

        // The header and spirit rows need at least one spirit, so an empty list ends the HUD here.
        if (spirits.isEmpty()) {
            return;
        }
        small(ctx, tr, "Spirits " + spirits.size() + "/" + spiritCapacity + "  \u00b7  " + spiritKey.method_16007().getString()
                + " use, sneak+" + spiritKey.method_16007().getString() + " switch",
                x, rowY, 0xA0A0A0);
        rowY += 9;

        for (int i = 0; i < spirits.size(); i++) {
            SpiritType t = spirits.get(i);
            boolean isActive = i == active;
            if (isActive) {
                ctx.method_25294(x - 2, rowY - 1, x + width + 1, rowY + 17, 0x60000000);
            }
            ctx.method_51427(new class_1799(ModItems.spiritCrystal(t)), x - 1, rowY);
            // Synced lists should always be the same length, but a missing level defaults to 1 and
            // a missing deadline counts as ready, so a mismatch cannot throw.
            int spiritLevel = i < spiritLevels.size() ? spiritLevels.get(i) : 1;
            ctx.method_27535(tr, class_2561.method_43470(t.displayName + " " + SpiritType.roman(Spirits.levelForPower(spiritLevel)))
                    .method_27694(s -> s.method_36139(t.color)), x + 18, rowY + 1, 0xFFFFFF);
            long left = i < readyAt.size() ? readyAt.get(i) - clientTicks : 0;
            String state = left > 0
                    ? t.abilityName + " " + ((left + 19) / 20) + "s"
                    : t.abilityName + (isActive ? " ready" : "");
            small(ctx, tr, state, x + 18, rowY + 10, left > 0 ? 0x909090 : (isActive ? 0xFFFFFF : 0xB0B0B0));
            rowY += 19;
        }
    }

    /**
     * Draws text at 0.75 scale at (x, y). The translation comes before the scale, so x and y stay
     * in unscaled screen pixels. The pop must pair with the push, or the transform would carry
     * over into later HUD drawing.
     */
    private static void small(class_332 ctx, class_327 tr, String text, int x, int y, int color) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0);
        ctx.method_51448().method_22905(0.75f, 0.75f, 1f);
        ctx.method_27535(tr, class_2561.method_43470(text), 0, 0, color);
        ctx.method_51448().method_22909();
    }
}
