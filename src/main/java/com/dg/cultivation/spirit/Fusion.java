package com.dg.cultivation.spirit;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.Meditation;
import com.dg.cultivation.SpiritRoot;
import com.dg.cultivation.artifact.Artifacts;
import com.dg.cultivation.ascension.Ascension;
import com.dg.cultivation.formation.MoreArrays;
import com.dg.cultivation.sect.Sects;
import com.dg.cultivation.stone.DraconicRuins;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1427;
import net.minecraft.class_1531;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3988;
import net.minecraft.class_5134;

/**
 * Spirit fusion: press the fusion key to merge with your active spirit. While fused:
 * <ul>
 *   <li>the player broadcasts its fused look to nearby watchers ({@link #LOOK_ID});</li>
 *   <li>it drains spirit energy and is ended by the key or when energy runs out;</li>
 *   <li>the spirit grants its fusion bonus.</li>
 * </ul>
 */
public final class Fusion {
    private Fusion() {
    }

    /**
     * Clients send this when the fusion key is pressed; the payload is never read, only the
     * arrival.
     */
    public static final class_2960 KEY_ID = new class_2960("dgcultivation", "fusion_key");
    public static final class_2960 LOOK_ID = new class_2960("dgcultivation", "fusion_look");

    /** Fixed attribute modifier UUID for the Stone Bear's toughness bonus. */
    private static final UUID BEAR_TOUGHNESS_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f0a");

    /**
     * Energy needed only to start a fusion; a running fusion keeps going until energy reaches 0.
     */
    private static final double MIN_TO_START = 10.0;

    /** What fused look we last broadcast per player, so we only send real changes. */
    private static final Map<UUID, String> SENT = new HashMap<>();
    /** Last server-side position per player (for the Stone Bear standstill-heal). */
    private static final Map<UUID, class_243> LAST_POS = new HashMap<>();
    /**
     * Consecutive ticks the player stayed put, reset to 0 on any move; only updated while fused
     * with Stone Bear.
     */
    private static final Map<UUID, Integer> STILL_TICKS = new HashMap<>();
    /** Thunder Rhino: per-player, per-entity tick until which that entity can't be rammed again. */
    private static final Map<UUID, Map<UUID, Long>> RAMMED = new HashMap<>();

    public static void init() {
        // The handler runs off the server thread, so the toggle is queued onto the server thread
        // before it touches player state.
        ServerPlayNetworking.registerGlobalReceiver(KEY_ID, (server, player, handler, buf, responseSender) ->
                server.execute(() -> onKey(player)));
        // Send the current fused look to a player when they start tracking someone.
        EntityTrackingEvents.START_TRACKING.register((tracked, viewer) -> {
            if (tracked instanceof class_3222 target) {
                // An unfused target sends an empty look, so a new watcher also learns the player
                // is unfused.
                ServerPlayNetworking.send(viewer, LOOK_ID, lookBuf(target, fused(target)));
            }
        });
    }

    // --- energy -----------------------------------------------------------------------

    /** Energy capacity. Grows with your cultivation rank (and a little with your level). */
    public static double maxEnergy(int playerLevel) {
        // 100 per rank step plus 10 per level, e.g. rank 2 at level 20 gives 100*3 + 200 = 500.
        return 100 * (1 + CultivationData.rank(playerLevel)) + 10 * playerLevel;
    }

    /** Convenience that accounts for your spiritual root's energy multiplier. */
    public static double maxEnergy(class_1657 player) {
        // The root multiplier scales only the base pool; the ascension bonus is added afterwards,
        // unscaled.
        double base = maxEnergy(((CultivationHolder) player).dg$getLevel())
                * SpiritRoot.energyMultiplier(player);
        return base + Ascension.extraEnergy(player);
    }

    /** Spirit-energy regeneration per second, scaling with your cultivation. */
    public static double regenPerSecond(int playerLevel) {
        // E.g. level 10 at rank 1: 0.15 + 0.30 + 0.25 = 0.70 per second.
        return 0.15 + 0.03 * playerLevel + 0.25 * CultivationData.rank(playerLevel);
    }

    /** Per rank: seconds fusion drain alone takes to empty a full pool. */
    private static final double[] FUSION_SECONDS = {60, 120, 240, 480, 900};

    /** Passive drain while fused: tied to your cultivation (not the spirit's level), and eased by
     *  a well-fed spirit. From realm 5 on fusion has no upkeep. */
    public static double drainPerSecond(int power, int playerLevel) {
        if (CultivationData.realm(playerLevel) >= 5) return 0.0;
        // Ranks past the table reuse its last entry (900 s).
        int rank = Math.min(CultivationData.rank(playerLevel), FUSION_SECONDS.length - 1);
        // Regen is added to the drain so that, with strain 1 and plain regen, the net loss is
        // exactly max/seconds, e.g. a 500 pool at rank 2 drops 500/240 ≈ 2.08 per second and
        // empties in 240 s.
        double base = maxEnergy(playerLevel) / FUSION_SECONDS[rank] + regenPerSecond(playerLevel);
        // Partially-bonded spirit adds strain (up to +50%) — bond it well to fuse cheaper.
        double best = Math.max(1, Spirits.maxPower(playerLevel));
        // Power 0 gives 1.5, power equal to the best gives 1.0, twice the best gives 0.5; best is
        // at least 1 so this never divides by zero.
        double strain = Math.max(0.5, Math.min(1.5, 1.5 - 0.5 * power / best));
        return base * strain;
    }

    /** Extra energy per second while meditating, scaling with rank. */
    public static double meditationBonus(int playerLevel) {
        return 2.0 + CultivationData.rank(playerLevel);
    }

    /** Net energy change per second for a player (regen + sect/meditation bonuses − fusion drain). */
    public static double netPerSecond(class_3222 player) {
        int playerLevel = ((CultivationHolder) player).dg$getLevel();
        // The sect multiplier scales only the base regen, not the ascension terms.
        double net = regenPerSecond(playerLevel) * Sects.energyRegenMultiplier(player)
                + Ascension.extraRegen(player) - Ascension.domainDrain(player);
        if (Meditation.isMeditating(player)) net += meditationBonus(playerLevel);
        // Spirit spring in a formation restores energy.
        net += MoreArrays.spiritSpringBonus(player);
        SpiritType type = fused(player);
        if (type != null) {
            // Artifact and element power are added, so power can pass maxPower and push strain
            // below 1; the ascension multiplier scales the whole drain.
            net -= drainPerSecond(
                    Spirits.power(player, type) + Artifacts.extraSpiritPower(player)
                            + SpiritRoot.elementPower(player, type),
                    playerLevel) * Ascension.costMultiplier(player);
        }
        return net;
    }

    // --- state ------------------------------------------------------------------------

    /** The spirit type currently fused, or {@code null}. */
    public static SpiritType fused(class_1657 player) {
        CultivationHolder holder = (CultivationHolder) player;
        // A set fused flag with an empty spirit list still reports null.
        if (!holder.dg$isFused()) return null;
        List<SpiritType> owned = holder.dg$getSpirits();
        if (owned.isEmpty()) return null;
        // The active index is clamped into the list, so a stale index picks the nearest end
        // instead of throwing.
        int idx = Math.max(0, Math.min(holder.dg$getActiveSpirit(), owned.size() - 1));
        return owned.get(idx);
    }

    public static boolean isFused(class_1657 player, SpiritType type) {
        // Passing null asks whether the player is unfused.
        return fused(player) == type;
    }

    /** Short description of what fusing with each spirit does — shown on entry. */
    public static String bonusText(SpiritType type) {
        // No default branch: a new SpiritType fails to compile until it gets a text here.
        return switch (type) {
            case SHADOW_WOLF -> "monsters only notice you up close; hits from behind deal bonus damage";
            case VENOM_SPIDER -> "walk into a wall to climb it, sneak to cling";
            case BLAZING_BOAR -> "your hits deal bonus fire damage; whoever strikes you catches fire";
            case STONE_BEAR -> "extra armor toughness; stand still to slowly heal";
            case SPIRIT_FOX -> "double dodge chance; a dodge turns you briefly invisible";
            case SKY_WRAITH -> "jump again in midair, hold jump while falling to glide, no fall damage";
            case THUNDER_RHINO -> "sprint into monsters to ram and launch them";
            case FROST_LEOPARD -> "swift on snow and ice; your blows may freeze foes solid";
            case EMBER_DRAKE -> "dragon wings: jump again in midair; your blows scorch with dragonfire; fire can't hurt you";
            case ABYSSAL_SQUID -> "breathe underwater; mine underwater at full speed, even while swimming";
        };
    }

    // --- toggle -----------------------------------------------------------------------

    public static void onKey(class_3222 player) {
        CultivationHolder holder = (CultivationHolder) player;
        // Same gate as the regen step in tick.
        if (!player.method_5805() || player.method_7325()) return;

        if (holder.dg$isFused()) {
            end(player, "You release the fusion.");
            return;
        }

        // An index past the end falls back to the last spirit, matching what fused() later
        // reports.
        SpiritType type = holder.dg$getSpirits().isEmpty() ? null
                : holder.dg$getSpirits().get(Math.min(holder.dg$getActiveSpirit(), holder.dg$getSpirits().size() - 1));
        if (type == null) {
            // No spirit to merge with — action bar only.
            player.method_7353(class_2561.method_43470("You need a demon spirit to fuse with.")
                    .method_27692(class_124.field_1080), true);
            return;
        }
        if (holder.dg$getEnergy() < MIN_TO_START) {
            player.method_7353(class_2561.method_43470("Not enough spirit energy to fuse. Rest or meditate to restore it.")
                    .method_27692(class_124.field_1080), true);
            return;
        }

        // Bigger spirits get roomier. Make sure you actually fit before changing anything.
        float scale = FusionSize.scale(type, Spirits.level(player, type));
        // Only a growing form can collide; forms at or below 1 skip the room test.
        if (scale > 1f) {
            class_238 fit = player.method_18377(player.method_18376()).method_18383(scale)
                    .method_30757(player.method_19538()).method_1011(0.0001);
            if (!player.method_37908().method_8587(player, fit)) {
                player.method_7353(class_2561.method_43470("There isn't room here to take your "
                                + type.displayName + " form.").method_27692(class_124.field_1080), true);
                return;
            }
        }

        // Set before the sync below so the client sees the new state; the hitbox and the look
        // follow on the next tick through broadcastIfChanged.
        holder.dg$setFused(true);
        class_3218 world = player.method_51469();
        world.method_14199(class_2398.field_22246, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                30, 0.4, 0.8, 0.4, 0.05);
        world.method_8396(null, player.method_24515(), class_3417.field_14858,
                class_3419.field_15248, 0.9f, 0.8f);
        player.method_7353(class_2561.method_43470("Fused with " + type.displayName + ": ")
                .method_27694(s -> s.method_36139(type.color))
                .method_10852(class_2561.method_43470(bonusText(type)).method_27692(class_124.field_1080)), false);
        Cultivation.sync(player, Meditation.isMeditating(player));
    }

    /** Ends fusion and shows the given message. */
    public static void end(class_3222 player, String reason) {
        ((CultivationHolder) player).dg$setFused(false);
        class_1293 sight = player.method_6112(class_1294.field_5925);
        if (sight != null && sight.method_5591()) {
            player.method_6016(class_1294.field_5925);
        }
        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_19344,
                class_3419.field_15248, 0.7f, 1.3f);
        player.method_7353(class_2561.method_43470(reason).method_27692(class_124.field_1080), true);
        Cultivation.sync(player, Meditation.isMeditating(player));
    }

    // --- per-tick drain + bonuses -----------------------------------------------------

    /** Called every tick for every player (fused or not), so it also tops up energy over time. */
    public static void tick(class_3222 player) {
        CultivationHolder holder = (CultivationHolder) player;
        double max = maxEnergy(player);
        // Any negative energy means never initialised and is filled to the current max.
        if (holder.dg$getEnergy() < 0) holder.dg$setEnergy(max); // first-init: fill
        // Auto-end the fusion if the fused spirit left your spirit list.
        if (holder.dg$isFused() && fused(player) == null) {
            holder.dg$setFused(false);
        }
        double before = holder.dg$getEnergy();
        // No regen (net) while dead or in spectator.
        if (player.method_5805() && !player.method_7325()) {
            // The per-second rate is split over 20 ticks, e.g. −2/s removes 0.1 per tick; the
            // clamp also trims energy when max shrinks.
            holder.dg$setEnergy(Math.max(0.0, Math.min(max, before + netPerSecond(player) / 20.0)));
            if (holder.dg$isFused()
                    && holder.dg$getEnergy() <= 0.0) {
                // The clamp floors energy at exactly 0, so this fires on the tick the pool
                // empties.
                end(player, "Your spirit energy runs dry and the fusion fades.");
            }
        }
        // Read again after a possible end() so no fused effects run on the tick fusion ended.
        SpiritType fused = fused(player);
        if (fused != null) {
            fusedTick(player, fused);
        }

        // Stone Bear's toughness bonus is set server-side, so it replicates to everyone.
        if (player.field_6012 % 10 == 0) updateToughness(player, fused);

        // Runs every tick, unfused too, so the switch back to no look is sent once.
        broadcastIfChanged(player, fused);

        // Keep the HUD's energy bar / fused label live: re-sync while fused and on energy
        // change — but only every so often, to avoid spamming packets.
        if ((fused != null && player.field_6012 % 10 == 0)
                || (holder.dg$getEnergy() != before && player.field_6012 % 20 == 0)) {
            Cultivation.sync(player, Meditation.isMeditating(player));
        }
    }

    private static void fusedTick(class_3222 player, SpiritType type) {
        class_3218 world = player.method_51469();
        int lvl = Spirits.level(player, type);

        // state-style effects, every tick
        switch (type) {
            case STONE_BEAR -> bearRest(player, lvl);
            case SKY_WRAITH -> player.field_6017 = 0f;
            case THUNDER_RHINO -> ram(player, lvl);
            case FROST_LEOPARD -> {
                // Refresh Speed while on snow or ice.
                if (player.field_6012 % 20 == 0 && onSnowOrIce(player)) {
                    // A 30-tick effect renewed every 20 ticks never lapses, and outlasts leaving
                    // the snow by up to 30 ticks; level 4 and up raises the amplifier to 1.
                    player.method_6092(new class_1293(class_1294.field_5904, 30,
                            lvl >= 4 ? 1 : 0, true, false, true));
                }
            }
            case EMBER_DRAKE -> {
                player.field_6017 = Math.min(player.field_6017, 3f);
                // Keep fire resistance up.
                if (player.field_6012 % 40 == 0) {
                    // Renewed every 40 ticks with 60 to run, so there is a 20-tick overlap.
                    player.method_6092(new class_1293(class_1294.field_5918, 60, 0, true, false, true));
                }
            }
            case ABYSSAL_SQUID -> {
                // Keep water breathing up.
                if (player.field_6012 % 20 == 0) {
                    // Renewed every 20 ticks with 60 to run.
                    player.method_6092(new class_1293(class_1294.field_5923, 60, 0, true, false, true));
                }
            }
            default -> {
            }
        }

        // ambient motes, periodically (visual only)
        if (player.field_6012 % 8 != 0 || player.method_5767()) return;
        double x = player.method_23317();
        double y = player.method_23318() + 0.9;
        double z = player.method_23321();
        switch (type) {
            case SHADOW_WOLF -> {
                if (lvl >= 5) world.method_14199(class_2398.field_11233, x, y - 0.5, z,
                        1, 0.3, 0.3, 0.3, 0.005);
            }
            case BLAZING_BOAR -> {
                if (lvl >= 3) world.method_14199(class_2398.field_11251, x, y, z,
                        2, 0.3, 0.5, 0.3, 0.01);
                if (lvl >= 5) world.method_14199(class_2398.field_11240, x, y, z,
                        2, 0.3, 0.5, 0.3, 0.01);
            }
            case SPIRIT_FOX -> {
                if (lvl >= 3) world.method_14199(class_2398.field_43379, x, y + 0.5, z,
                        1, 0.4, 0.4, 0.4, 0.0);
            }
            case SKY_WRAITH -> {
                if (lvl >= 3) world.method_14199(class_2398.field_11204, x, y - 0.6, z,
                        1, 0.3, 0.2, 0.3, 0.005);
            }
            case THUNDER_RHINO -> {
                if (lvl >= 3) world.method_14199(class_2398.field_29644, x, y, z,
                        3, 0.4, 0.6, 0.4, 0.05);
            }
            case FROST_LEOPARD -> {
                if (lvl >= 3) world.method_14199(class_2398.field_28013, x, y, z,
                        lvl >= 5 ? 3 : 1, 0.4, 0.6, 0.4, 0.005);
            }
            case EMBER_DRAKE -> {
                world.method_14199(class_2398.field_27783, x, y + 0.3, z,
                        lvl >= 3 ? 2 : 1, 0.4, 0.5, 0.4, 0.005);
                if (lvl >= 4) world.method_14199(class_2398.field_11216, x, y, z,
                        1, 0.3, 0.4, 0.3, 0.005);
            }
            case ABYSSAL_SQUID -> {
                if (lvl >= 3) world.method_14199(player.method_5799()
                        ? class_2398.field_11233 : class_2398.field_11232, x, y, z,
                        1, 0.3, 0.5, 0.3, 0.005);
                if (lvl >= 5) world.method_14199(class_2398.field_28479, x, y + 0.3, z,
                        1, 0.3, 0.4, 0.3, 0.005);
            }
            default -> {
            }
        }
    }

    /** True while standing on or in snow or ice. */
    private static boolean onSnowOrIce(class_3222 player) {
        class_2680 below = player.method_37908().method_8320(player.method_24515().method_10074());
        class_2680 at = player.method_37908().method_8320(player.method_24515());
        return below.method_26164(class_3481.field_15467)
                || below.method_26164(class_3481.field_29823)
                || at.method_26164(class_3481.field_29823);
    }

    /** Thunder Rhino: sprinting into a foe rams/knocks it away, at most every 15 ticks per target. */
    private static void ram(class_3222 player, int lvl) {
        if (!player.method_5624()) return;
        // The server tick counter is the clock; cooldowns store the absolute tick a target frees
        // up.
        long now = player.method_5682().method_3780();
        Map<UUID, Long> ready = RAMMED.computeIfAbsent(player.method_5667(), id -> new HashMap<>());
        class_243 look = player.method_5720().method_18805(1, 0, 1).method_1029();
        // The search box is pushed half a block ahead in the facing direction.
        class_238 box = player.method_5829().method_1014(0.4).method_997(look.method_1021(0.5));
        int rank = CultivationData.rank(((CultivationHolder) player).dg$getLevel());
        for (class_1309 e : player.method_51469().method_8390(class_1309.class, box,
                e -> e != player && e.method_5805() && canRam(e))) {
            // A target is skipped while its stored tick is still ahead; it can be hit again
            // exactly 15 ticks after the last ram.
            if (ready.getOrDefault(e.method_5667(), 0L) > now) continue;
            ready.put(e.method_5667(), now + 15); // 0.75s per target
            // E.g. rank 2, spirit level 3: 3 + 2 + 3 = 8 damage; the push below is then 1.45
            // sideways and 0.55 up.
            float damage = 3f + rank + lvl;
            e.method_5643(player.method_48923().method_48802(player), damage);
            double push = 1.0 + 0.15 * lvl;
            e.method_5762(look.field_1352 * push, 0.4 + 0.05 * lvl, look.field_1350 * push);
            e.field_6037 = true;
            player.method_51469().method_14199(class_2398.field_29644, e.method_23317(), e.method_23323(0.5),
                    e.method_23321(), 12, 0.3, 0.4, 0.3, 0.2);
            player.method_51469().method_8396(null, e.method_24515(), class_3417.field_15240,
                    class_3419.field_15248, 0.8f, 1.1f);
        }
        // Pruning only happens while ramming runs on a tick divisible by 200; forget() drops the
        // whole map.
        if (now % 200 == 0) ready.values().removeIf(t -> t <= now); // occasional cleanup
    }

    /** Rams skip players, merchants, golems, armor stands, tamed pets and invulnerable entities. */
    private static boolean canRam(class_1309 e) {
        return !(e instanceof class_1657)
                && !(e instanceof class_3988)
                && !(e instanceof class_1427)
                && !(e instanceof class_1531)
                && !(e instanceof class_1321 t && t.method_6181())
                && !e.method_5655();
    }

    /** Stone Bear: standing still slowly regenerates health. */
    private static void bearRest(class_3222 player, int lvl) {
        class_243 pos = player.method_19538();
        class_243 last = LAST_POS.put(player.method_5667(), pos);
        // A move below the 0.0001 threshold still counts as standing still.
        int still = (last != null && pos.method_1025(last) < 0.0001)
                ? STILL_TICKS.getOrDefault(player.method_5667(), 0) + 1 : 0;
        STILL_TICKS.put(player.method_5667(), still);
        // still >= 20 excludes 0, also a multiple of 40, so the first heal comes after 40 still
        // ticks and then every 40 (2 s); level 5 heals 2.25.
        if (still >= 20 && still % 40 == 0 && player.method_6032() < player.method_6063()) {
            player.method_6025(1.0f + 0.25f * lvl);
            player.method_51469().method_14199(class_2398.field_11211, player.method_23317(),
                    player.method_23318() + 1, player.method_23321(), 4, 0.4, 0.5, 0.4, 0.0);
        }
    }

    private static void updateToughness(class_3222 player, SpiritType type) {
        // Non-bear forms want 0, which overwrites a leftover bonus; bear level 3 wants 7.
        double wanted = type == SpiritType.STONE_BEAR ? 4.0 + Spirits.level(player, type) : 0.0;
        class_1324 attr = player.method_5996(class_5134.field_23725);
        if (attr == null) return;
        class_1322 modifier = attr.method_6199(BEAR_TOUGHNESS_ID);
        double current = modifier == null ? 0.0 : modifier.method_6186();
        // Wanted values are whole numbers, so the exact compare is reliable; with no modifier and
        // wanted 0 nothing is created.
        if (current == wanted) return;
        Cultivation.setModifier(player, class_5134.field_23725, BEAR_TOUGHNESS_ID,
                "Stone Bear fusion", wanted, class_1322.class_1323.field_6328);
    }

    // --- fusion-gated perception / utility --------------------------------------------

    /** Hostile detection-range multiplier: shadow-wolf fusion makes you harder to notice. */
    public static double detectionMultiplier(class_1657 player) {
        if (!isFused(player, SpiritType.SHADOW_WOLF)) return 1.0;
        // Level 1 gives 0.5, level 5 gives 0.3.
        return 0.5 - 0.05 * (Spirits.level(player, SpiritType.SHADOW_WOLF) - 1);
    }

    /** True while venom-spider fusion lets the player scale walls. */
    public static boolean climbs(class_1657 player) {
        return isFused(player, SpiritType.VENOM_SPIDER)
                && !player.method_7325() && !player.method_31549().field_7479;
    }

    // --- fusion reflexes --------------------------------------------------------------

    /** Spirit-fox fusion doubles your dodge chance. */
    public static boolean doublesDodge(class_1657 player) {
        return isFused(player, SpiritType.SPIRIT_FOX);
    }

    /** Spirit-fox fusion: a dodge turns you briefly invisible (a short escape window). */
    public static void onDodge(class_3222 player) {
        if (!doublesDodge(player)) return;
        // Level 3 gives 60 ticks.
        int ticks = 30 + 10 * Spirits.level(player, SpiritType.SPIRIT_FOX);
        player.method_6092(new class_1293(class_1294.field_5905, ticks, 0, false, false, true));
    }

    /**
     * Applies fusion-based damage modifiers: Blazing Boar (you ignite melee attackers, and your
     * hits deal bonus fire damage), Shadow Wolf (ambush +dmg when striking from behind),
     * Frost Leopard (chance to freeze your target), Ember Drake (bonus scorching damage), and
     * a bonus for dragon-spirit owners inside draconic ruins. Server-only.
     */
    public static float modifyDamage(class_1309 target, class_1282 source, float amount) {
        // Client-side calls pass the damage through unchanged.
        if (target.method_37908().field_9236) return amount;
        if (target instanceof class_1657 victim && isFused(victim, SpiritType.BLAZING_BOAR)
                && source.method_5529() instanceof class_1309 attacker && attacker != victim) {
            // Ignites for 3 + level, e.g. 8 at level 5; the attacker != victim check keeps
            // self-inflicted damage from igniting the victim.
            attacker.method_5639(3 + Spirits.level(victim, SpiritType.BLAZING_BOAR));
        }
        // Both source entities must be the same player, so the bonuses below apply only to that
        // player's own hits.
        if (source.method_5529() instanceof class_1657 player
                && source.method_5526() == player && target != player) {
            // Dragon spirit: +15% damage while hunting in draconic ruins.
            if (Spirits.power(player, SpiritType.EMBER_DRAKE) > 0
                    && DraconicRuins.inRuins(player)) {
                // Applied before the additive bonuses: a 10-damage hit by a fused level-1 drake in
                // ruins gives 10*1.15 + 2 = 13.5.
                amount *= 1.15f;
            }
            SpiritType type = fused(player);
            if (type == SpiritType.SHADOW_WOLF) {
                class_243 facing = target.method_5828(1.0f).method_18805(1, 0, 1).method_1029();
                class_243 toAttacker = player.method_19538().method_1020(target.method_19538()).method_18805(1, 0, 1).method_1029();
                // Both vectors are unit length, so this is the cosine of the angle; below −0.2
                // means over about 101° from where the target faces.
                if (facing.method_1026(toAttacker) < -0.2) { // striking from behind = ambush
                    // Level 1 multiplies by 1.4, level 5 by 1.8.
                    amount *= 1.4f + 0.1f * (Spirits.level(player, type) - 1);
                    ((class_3218) target.method_37908()).method_14199(class_2398.field_11205,
                            target.method_23317(), target.method_23323(0.6), target.method_23321(), 10, 0.3, 0.3, 0.3, 0.2);
                    player.method_7353(class_2561.method_43470("Ambush!").method_27694(s -> s.method_36139(type.color)), true);
                }
            } else if (type == SpiritType.FROST_LEOPARD) {
                int lvl = Spirits.level(player, type);
                // Level 1 gives a 15% chance, level 5 35%; the freeze lasts 30 + 10*level ticks.
                if (player.method_6051().method_43057() < 0.10f + 0.05f * lvl) {
                    Spirits.freeze(target, 30 + 10 * lvl, player);
                    player.method_7353(class_2561.method_43470("Frozen solid!").method_27694(s -> s.method_36139(type.color)), true);
                }
            } else if (type == SpiritType.EMBER_DRAKE) {
                // Level 5 adds 2 + 2.8 = 4.8.
                amount += 2f + 0.7f * (Spirits.level(player, type) - 1); // bonus scorching damage
                target.method_5639(5);
                ((class_3218) target.method_37908()).method_14199(class_2398.field_11216, target.method_23317(),
                        target.method_23323(0.5), target.method_23321(), 10, 0.3, 0.4, 0.3, 0.02);
            } else if (type == SpiritType.BLAZING_BOAR) {
                // Level 5 adds 2 + 2.0 = 4.0.
                amount += 2f + 0.5f * (Spirits.level(player, type) - 1); // bonus fire damage
                target.method_5639(4);
                ((class_3218) target.method_37908()).method_14199(class_2398.field_11240, target.method_23317(),
                        target.method_23323(0.5), target.method_23321(), 8, 0.3, 0.4, 0.3, 0.03);
            }
            return amount;
        }
        return amount;
    }

    // --- render sync ------------------------------------------------------------------

    /** Payload: [varint entityId][String spirit id ("" = none)][varint spirit level] */
    private static class_2540 lookBuf(class_3222 player, SpiritType type) {
        // Field order must match the reader on the client; no spirit is sent as "" with level 0.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(player.method_5628());
        buf.method_10814(type == null ? "" : type.id);
        buf.method_10804(type == null ? 0 : Spirits.level(player, type));
        return buf;
    }

    private static void broadcastIfChanged(class_3222 player, SpiritType type) {
        // The level is part of the key, so levelling up the fused spirit resends the look and
        // resizes the hitbox.
        String look = type == null ? "" : type.id + ":" + Spirits.level(player, type);
        // A player with no entry yet differs from "", so the first tick always sends one look,
        // even unfused.
        if (look.equals(SENT.get(player.method_5667()))) return;
        SENT.put(player.method_5667(), look);
        player.method_18382(); // recalculate the hitbox for the new spirit
        ServerPlayNetworking.send(player, LOOK_ID, lookBuf(player, type)); // yourself
        for (class_3222 viewer : PlayerLookup.tracking(player)) {
            if (viewer != player) {
                ServerPlayNetworking.send(viewer, LOOK_ID, lookBuf(player, type));
            }
        }
    }

    /** Drop per-player bookkeeping. */
    public static void forget(class_3222 player) {
        // The maps are static, so entries stay for the server's lifetime unless dropped here.
        SENT.remove(player.method_5667());
        LAST_POS.remove(player.method_5667());
        STILL_TICKS.remove(player.method_5667());
        RAMMED.remove(player.method_5667());
    }
}
