/*
 * Turns a technique key press into a weapon-specific attack. onKey checks the held item, the
 * player's rank and the cooldown, then dispatches on the Style mapped from the weapon's
 * WeaponKind. Only when the technique reports success does it store a ready tick in READY_AT, call
 * method_7956 on the held stack and call Cultivation.sync. Multi-tick techniques add a Step to the
 * shared RUNNING list, and tick advances each Step once per server tick until it returns false or
 * its player fails the checks. onHit keeps a per-player hit chain in COMBO and schedules a
 * finisher on every fourth counted hit. init must run once to register both hooks.
 */
package com.dg.cultivation.weapon;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1427;
import net.minecraft.class_1531;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3988;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

/**
 * Cultivator techniques: hold a cultivator weapon your rank allows and
 * press the technique key to unleash a distinct style per weapon type.
 * Each technique has a cooldown, plays particles/sounds/tick-driven
 * sequences, and scales with cultivation rank.
 */
public final class Techniques {
    /**
     * Channel the receiver in init listens on; the handler never reads the payload, so the key
     * press alone triggers onKey.
     */
    public static final class_2960 KEY_ID = new class_2960("dgcultivation", "technique_key");

    public enum Style {
        SWORD("Multi-Slash", 8, "A flurry of slashes at everything in front; from Gold, a sword-qi wave follows"),
        DAGGER("Flicker Strike", 7, "Blink behind your target and stab rapidly"),
        AXE("Whirlwind", 9, "Spin and cut everything around you"),
        MAUL("Shockwave", 10, "The ground erupts in a line before you, launching foes"),
        SCYTHE("Reaping Arc", 9, "A wide sweep that drags enemies toward you and drains their life"),
        HEAVEN("Heaven-Splitting Strike", 15, "A colossal slash that cleaves a long line through everything");

        public final String name;
        /**
         * Converted to ticks at 20 per second in onKey; for example, SWORD's 8 becomes 160 ticks.
         */
        public final int cooldownSeconds;
        public final String description;

        Style(String name, int cooldownSeconds, String description) {
            this.name = name;
            this.cooldownSeconds = cooldownSeconds;
            this.description = description;
        }
    }

    /**
     * The switch expression has no default, so it covers all 11 WeaponKind constants, and adding a
     * constant without a case here fails to compile.
     */
    public static Style style(WeaponKind kind) {
        return switch (kind) {
            case SPIRIT_STEEL, FROSTBITE, MOONSHADOW, THUNDERCLAP -> Style.SWORD;
            case SHADOWFANG, VENOMFANG -> Style.DAGGER;
            case EMBERFANG, BLOODMOON -> Style.AXE;
            case EARTHSHAKER -> Style.MAUL;
            case SOUL_REAPER -> Style.SCYTHE;
            case HEAVEN_SPLITTER -> Style.HEAVEN;
        };
    }

    private Techniques() {
    }

    /**
     * The receiver hands onKey to server.execute so it runs on the server thread, the same thread
     * as tick, because READY_AT, COMBO and RUNNING are plain HashMap and ArrayList instances.
     */
    public static void init() {
        ServerPlayNetworking.registerGlobalReceiver(KEY_ID,
                (server, player, handler, buf, sender) -> server.execute(() -> onKey(player)));
        ServerTickEvents.END_SERVER_TICK.register(Techniques::tick);
    }

    /**
     * The cast requires every player passed in to implement CultivationHolder; otherwise it throws
     * ClassCastException.
     */
    private static int rank(class_1657 player) {
        return CultivationData.rank(((CultivationHolder) player).dg$getLevel());
    }

    /**
     * Damage in each technique is a fraction of this value read when the code runs, so the
     * multiSlash wave reads it again when it fires rather than when the technique is cast.
     */
    private static float attack(class_1657 player) {
        return (float) player.method_26825(class_5134.field_23721);
    }

    // --- state ---

    private static final Map<UUID, Long> READY_AT = new HashMap<>();
    /**
     * Both maps are keyed by player UUID. READY_AT holds the absolute server tick at which the
     * next technique is allowed, and COMBO holds {chain count, tick of last counted hit}.
     */
    private static final Map<UUID, int[]> COMBO = new HashMap<>();

    /**
     * Returns ticks, not seconds, and never less than 0; for example, ready at 1160 and now 1000
     * gives 160, and a missing entry gives 0.
     */
    public static int cooldownLeft(class_3222 player) {
        Long at = READY_AT.get(player.method_5667());
        return at == null ? 0 : (int) Math.max(0, at - player.method_5682().method_3780());
    }

    /**
     * RUNNING entries are not removed here; tick drops them through its own checks.
     */
    public static void forget(class_3222 player) {
        READY_AT.remove(player.method_5667());
        COMBO.remove(player.method_5667());
    }

    // --- key handling ---

    static boolean canHurt(class_1297 e, class_1657 player) {
        // Every technique and finisher uses this as its entity filter.
        if (!(e instanceof class_1309) || e == player || !e.method_5805()) {
            return false;
        }
        // These four types are excluded no matter their state.
        if (e instanceof class_1657 || e instanceof class_3988 || e instanceof class_1427 || e instanceof class_1531) {
            return false;
        }
        // A class_1321 is excluded only while method_6181 is true.
        if (e instanceof class_1321 tame && tame.method_6181()) {
            return false;
        }
        return true;
    }

    /**
     * The checks run in a fixed order: held item and player state, then rank, then cooldown. Each
     * failure sends a message and returns before any cooldown is set.
     */
    public static void onKey(class_3222 player) {
        class_1799 held = player.method_6047();
        if (!(held.method_7909() instanceof CultivationWeapon weapon) || !player.method_5805() || player.method_7325()) {
            player.method_7353(class_2561.method_43470("Hold a cultivator weapon to use its technique.")
                    .method_27692(class_124.field_1080), true);
            return;
        }
        WeaponKind kind = weapon.kind();
        Style style = style(kind);
        if (rank(player) < kind.requiredRank) {
            player.method_7353(class_2561.method_43470("You're not strong enough to wield this technique yet.")
                    .method_27692(class_124.field_1061), true);
            return;
        }
        int left = cooldownLeft(player);
        if (left > 0) {
            // Rounds the remaining ticks up to whole seconds: 1 to 20 ticks shows 1s, and 21 shows
            // 2s.
            player.method_7353(class_2561.method_43470(style.name + " is recovering (" + ((left + 19) / 20) + "s)")
                    .method_27692(class_124.field_1080), true);
            return;
        }
        boolean used = switch (style) {
            case SWORD -> multiSlash(player);
            case DAGGER -> flickerStrike(player);
            case AXE -> whirlwind(player);
            case MAUL -> shockwave(player);
            case SCYTHE -> reapingArc(player);
            case HEAVEN -> heavenStrike(player);
        };
        // Only flickerStrike can return false, when it finds no target. In that case no cooldown
        // starts and method_7956 is not called.
        if (!used) {
            return;
        }
        // The cooldown counts from the cast, not from the end of a running sequence; for example,
        // SWORD cast at tick 1000 is ready again at 1160.
        READY_AT.put(player.method_5667(), player.method_5682().method_3780() + style.cooldownSeconds * 20L);
        held.method_7956(2, player, holder -> holder.method_20236(class_1268.field_5808));
        player.method_7353(class_2561.method_43470(style.name + "!")
                .method_27695(class_124.field_1065, class_124.field_1067), true);
        Cultivation.sync(player, false);
    }

    /** A tick-driven step in a technique's sequence; returns false when done. */
    private interface Step {
        /**
         * tick is 0 on the first call, made on the next END_SERVER_TICK pass after start, and
         * rises by one per call.
         */
        boolean run(int tick);
    }

    /**
     * The counter is a one-element array so tick can bump it in place while the record component
     * stays final.
     */
    private record Running(class_3222 player, Step step, int[] tick) {
    }

    private static final List<Running> RUNNING = new ArrayList<>();

    /**
     * Only queues the step; nothing runs until the next server tick.
     */
    private static void start(class_3222 player, Step step) {
        RUNNING.add(new Running(player, step, new int[]{0}));
    }

    /** Advances running techniques; drops those whose player is gone or whose step has finished. */
    private static void tick(MinecraftServer server) {
        Iterator<Running> it = RUNNING.iterator();
        while (it.hasNext()) {
            Running running = it.next();
            // The checks short-circuit, so a removed or dead player's step is never run. The
            // post-increment hands the step 0, 1, 2 and so on.
            if (running.player().method_31481() || !running.player().method_5805()
                    || !running.step().run(running.tick()[0]++)) {
                it.remove();
            }
        }
    }

    // --- technique helpers ---

    /** Living targets within {@code range} in front of the player (horizontal plane). */
    private static List<class_1309> inFront(class_3222 player, double range, double minDot) {
        // The look vector is flattened to the horizontal plane and normalized, so pitch never
        // narrows the cone.
        class_243 look = player.method_5720().method_18805(1, 0, 1).method_1029();
        class_243 eye = player.method_19538();
        List<class_1309> out = new ArrayList<>();
        for (class_1297 e : player.method_51469().method_8333(player,
                player.method_5829().method_1014(range), e -> canHurt(e, player))) {
            class_243 to = e.method_19538().method_1020(eye).method_18805(1, 0, 1);
            // A target passes if its horizontal distance is at most range and it is either within
            // about 0.71 blocks (squared length under 0.5) or its direction has a dot product with
            // look of at least minDot. For example, 0.3 allows about 72.5° to either side, 0.6
            // about 53°, and 0.0 the whole front half-plane.
            if (to.method_1033() <= range && (to.method_1027() < 0.5 || to.method_1029().method_1026(look) >= minDot)) {
                out.add((class_1309) e);
            }
        }
        return out;
    }

    /**
     * Picks the smallest method_5858 value within the 0.6 cone; it returns null when nothing
     * qualifies, and on ties the first one found wins.
     */
    private static class_1309 nearestInFront(class_3222 player, double range) {
        class_1309 best = null;
        double bestD = Double.MAX_VALUE;
        for (class_1309 e : inFront(player, range, 0.6)) {
            double d = e.method_5858(player);
            if (d < bestD) {
                bestD = d;
                best = e;
            }
        }
        return best;
    }

    private static boolean multiSlash(class_3222 player) {
        int rank = rank(player);
        // slashes and dmg are fixed at cast time.
        int slashes = 3 + rank;
        float dmg = attack(player) * 0.45f;
        class_3218 world = player.method_51469();
        start(player, tick -> {
            // Slashes land on ticks 0, 3, 6 and so on. For example, rank 2 gives 5 slashes on
            // ticks 0 to 12; ticks 13 and 14 only return true, and tick 15 reaches the closing
            // branch.
            if (tick % 3 == 0 && tick / 3 < slashes) {
                // Recomputed every slash from the current position and look, so turning or moving
                // carries the slashes along.
                class_243 spot = player.method_19538().method_1019(player.method_5720().method_1021(1.6)).method_1031(0, 1, 0);
                world.method_14199(class_2398.field_11227, spot.field_1352, spot.field_1351, spot.field_1350, 2, 0.6, 0.3, 0.6, 0);
                world.method_8396(null, player.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.8f, 1.0f + 0.1f * (tick / 3));
                for (class_1309 e : inFront(player, 4.0, 0.3)) {
                    e.field_6008 = 0;
                    Weapons.dealSpecial(e, player, dmg);
                }
                return true;
            }
            if (tick / 3 >= slashes) {
                // The wave only fires from rank 2, with length 10 + 2 × rank; rank 2 gives 14
                // blocks.
                if (rank >= 2) {
                    wave(player, 10 + 2 * rank, attack(player) * 0.8f, class_2398.field_11227);
                }
                return false;
            }
            return true;
        });
        return true;
    }

    /** A traveling sword-qi wave along the player's look direction. */
    private static void wave(class_3222 player, int length, float dmg, class_2394 particle) {
        // Runs entirely within one call instead of as a Step, sampling one point per block from 1
        // to length, starting one block above the player's position.
        class_3218 world = player.method_51469();
        class_243 dir = player.method_5720().method_18805(1, 0, 1).method_1029();
        class_243 start = player.method_19538().method_1031(0, 1, 0);
        Set<class_1297> hit = new HashSet<>();
        world.method_8396(null, player.method_24515(), class_3417.field_15001, class_3419.field_15248, 1.0f, 0.7f);
        for (int i = 1; i <= length; i++) {
            class_243 point = start.method_1019(dir.method_1021(i));
            world.method_14199(particle, point.field_1352, point.field_1351, point.field_1350, 1, 0.2, 0.2, 0.2, 0);
            for (class_1297 e : world.method_8333(player, new class_238(point, point).method_1009(1.0, 1.2, 1.0), e -> canHurt(e, player))) {
                // Neighbouring boxes are about 2 blocks wide but only 1 block apart, so they
                // overlap; the hit set ensures each entity is damaged at most once per wave.
                if (hit.add(e)) {
                    ((class_1309) e).field_6008 = 0;
                    Weapons.dealSpecial((class_1309) e, player, dmg);
                }
            }
        }
    }

    private static boolean flickerStrike(class_3222 player) {
        class_1309 target = nearestInFront(player, 10.0);
        // Returning false here spares the cooldown, as onKey only sets it on success.
        if (target == null) {
            player.method_7353(class_2561.method_43470("No target in front of you.").method_27692(class_124.field_1080), true);
            return false;
        }
        class_3218 world = player.method_51469();
        // Blink just behind the target, facing them.
        class_243 facing = target.method_5720().method_18805(1, 0, 1).method_1029();
        // Offset against the target's flattened facing by half its width plus 0.8; a width of 0.6
        // puts the player 1.1 blocks behind.
        class_243 behind = target.method_19538().method_1020(facing.method_1021(target.method_17681() / 2.0f + 0.8));
        class_238 box = player.method_5829().method_997(behind.method_1020(player.method_19538()));
        // If method_8587 is false for the player's box moved there, the player stays put but is
        // still turned toward the target below.
        if (!world.method_8587(player, box)) {
            behind = player.method_19538();
        }
        // Particles mark the spot left behind, before the teleport; the sound after it plays at
        // the new position.
        world.method_14199(class_2398.field_11237, player.method_23317(), player.method_23318() + 1, player.method_23321(), 12, 0.3, 0.5, 0.3, 0.02);
        class_243 lookAt = target.method_19538().method_1020(behind);
        // atan2(-dx, dz) in degrees: a target straight along +z gives 0 and one along +x gives
        // -90. Pitch is left unchanged.
        float yaw = (float) Math.toDegrees(Math.atan2(-lookAt.field_1352, lookAt.field_1350));
        player.method_14251(world, behind.field_1352, behind.field_1351, behind.field_1350, yaw, player.method_36455());
        world.method_8396(null, player.method_24515(), class_3417.field_14879, class_3419.field_15248, 0.6f, 1.6f);

        int stabs = 3 + rank(player);
        float dmg = attack(player) * 0.4f;
        start(player, tick -> {
            // Stabs fall on even ticks; for example, rank 1 gives 4 stabs on ticks 0, 2, 4 and 6,
            // ending at tick 8 or earlier if the target dies.
            if (!target.method_5805() || tick / 2 >= stabs) {
                return false;
            }
            if (tick % 2 == 0) {
                target.field_6008 = 0;
                // The opening stab deals double damage.
                Weapons.dealSpecial(target, player, tick == 0 ? dmg * 2.0f : dmg);
                world.method_14199(class_2398.field_11205, target.method_23317(), target.method_23323(0.6), target.method_23321(), 6, 0.2, 0.3, 0.2, 0.2);
                world.method_8396(null, target.method_24515(), class_3417.field_14840, class_3419.field_15248, 0.6f, 1.5f);
            }
            return true;
        });
        return true;
    }

    private static boolean whirlwind(class_3222 player) {
        int rank = rank(player);
        // For example, rank 2 gives 6 pulses on ticks 0 to 20 with radius 3.5, ending at tick 24.
        int pulses = 4 + rank;
        double r = 3.0 + 0.25 * rank;
        float dmg = attack(player) * 0.5f;
        class_3218 world = player.method_51469();
        start(player, tick -> {
            if (tick / 4 >= pulses) {
                return false;
            }
            if (tick % 4 == 0) {
                for (int i = 0; i < 8; i++) {
                    // Eight particles 45° apart; the ring's starting angle advances 0.4 rad per
                    // tick, so it turns 1.6 rad between pulses. It is drawn at 0.7 × r.
                    double angle = tick * 0.4 + i * 2 * Math.PI / 8;
                    world.method_14199(class_2398.field_11227,
                            player.method_23317() + Math.cos(angle) * r * 0.7, player.method_23318() + 1,
                            player.method_23321() + Math.sin(angle) * r * 0.7, 1, 0, 0, 0, 0);
                }
                world.method_8396(null, player.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.9f, 0.7f);
                // The hit area is a box grown r horizontally and 1 vertically, a square rather
                // than a circle. With no hit set, the same entity can be struck on every pulse.
                for (class_1297 e : world.method_8333(player, player.method_5829().method_1009(r, 1.0, r), e -> canHurt(e, player))) {
                    ((class_1309) e).field_6008 = 0;
                    Weapons.dealSpecial((class_1309) e, player, dmg);
                }
            }
            return true;
        });
        return true;
    }

    private static boolean shockwave(class_3222 player) {
        int length = 8 + 2 * rank(player);
        float dmg = attack(player) * 0.9f;
        class_3218 world = player.method_51469();
        // Direction and origin are captured at cast, so later movement does not steer the line.
        class_243 dir = player.method_5720().method_18805(1, 0, 1).method_1029();
        class_243 origin = player.method_19538();
        Set<class_1297> hit = new HashSet<>();
        world.method_8396(null, player.method_24515(), class_3417.field_15152, class_3419.field_15248, 0.7f, 0.6f);
        start(player, tick -> {
            // Advances one block per tick, so a length of 12 ends on tick 12.
            int step = tick + 1;
            if (step > length) {
                return false;
            }
            class_243 p = origin.method_1019(dir.method_1021(step));
            // The particle uses the state of the block below the one containing the point.
            class_2338 ground = class_2338.method_49638(p).method_10074();
            world.method_14199(new class_2388(class_2398.field_11217, world.method_8320(ground)),
                    p.field_1352, p.field_1351 + 0.2, p.field_1350, 15, 0.4, 0.1, 0.4, 0.15);
            for (class_1297 e : world.method_8333(player, new class_238(p, p).method_1009(1.3, 2.0, 1.3), e -> canHurt(e, player))) {
                // Each entity is hit and launched at most once per cast: 0.3 along the line and
                // 0.7 upward.
                if (hit.add(e)) {
                    ((class_1309) e).field_6008 = 0;
                    Weapons.dealSpecial((class_1309) e, player, dmg);
                    e.method_5762(dir.field_1352 * 0.3, 0.7, dir.field_1350 * 0.3);
                    e.field_6037 = true;
                }
            }
            return true;
        });
        return true;
    }

    private static boolean reapingArc(class_3222 player) {
        int rank = rank(player);
        // Resolves instantly, with no Step; r is 5 + 0.5 × rank.
        double r = 5.0 + 0.5 * rank;
        float dmg = attack(player);
        class_3218 world = player.method_51469();
        class_243 look = player.method_5720().method_18805(1, 0, 1).method_1029();
        // Visual arc.
        for (int i = -6; i <= 6; i++) {
            // Thirteen points 15° apart span ±90° around the look direction, matching the
            // half-plane that inFront selects with minDot 0.0.
            double a = Math.atan2(look.field_1350, look.field_1352) + i * Math.PI / 12;
            world.method_14199(class_2398.field_23114,
                    player.method_23317() + Math.cos(a) * r * 0.7, player.method_23318() + 1,
                    player.method_23321() + Math.sin(a) * r * 0.7, 2, 0.1, 0.2, 0.1, 0.01);
        }
        world.method_8396(null, player.method_24515(), class_3417.field_14588, class_3419.field_15248, 0.6f, 1.4f);

        float healed = 0;
        for (class_1309 e : inFront(player, r, 0.0)) {
            e.field_6008 = 0;
            Weapons.dealSpecial(e, player, dmg);
            // Healing is 15% of the nominal dmg per target, whatever damage actually lands; for
            // example, attack 10 against 3 targets heals 4.5.
            healed += dmg * 0.15f;
            // The full 3D direction toward the player is scaled to 0.9, then its vertical part is
            // replaced with a fixed 0.2.
            class_243 pull = player.method_19538().method_1020(e.method_19538()).method_1029().method_1021(0.9);
            e.method_5762(pull.field_1352, 0.2, pull.field_1350);
            e.field_6037 = true;
        }
        if (healed > 0) {
            player.method_6025(healed);
        }
        return true;
    }

    private static boolean heavenStrike(class_3222 player) {
        // One long, heavy wave.
        wave(player, 18, attack(player) * 1.5f, class_2398.field_11207);
        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14896, class_3419.field_15248, 0.8f, 1.2f);
        return true;
    }

    // --- combo finishers ---

    /** Called on each weapon hit; every fourth quick hit triggers a finisher. */
    static void onHit(class_1657 player, class_1309 target, WeaponKind kind) {
        // Only server-side players keep combo state.
        if (!(player instanceof class_3222 sp)) {
            return;
        }
        int now = sp.method_5682().method_3780();
        // The seed {0, -1000} lets the first hit pass the 8-tick gate and start a fresh chain for
        // any non-negative tick.
        int[] c = COMBO.computeIfAbsent(player.method_5667(), id -> new int[]{0, -1000});
        // Ignored hits neither count nor update c[1].
        if (now - c[1] < 8) {
            return; // ignore hits less than 8 ticks apart
        }
        // Gaps over 40 ticks restart at 1, while exactly 40 continues. For example, hits at 100,
        // 110, 125 and 140 count 1 to 4 and fire a finisher at 140.
        c[0] = (now - c[1] > 40) ? 1 : c[0] + 1; // reset chain after 2s
        c[1] = now;
        if (c[0] < 4) {
            return;
        }
        // Resetting to 0 means four more counted hits are needed for the next finisher.
        c[0] = 0;
        class_3218 world = sp.method_51469();
        // dmg is fixed now, but the effect runs later through execute; the spread branch deals 0.8
        // × dmg, which is 0.48 × attack.
        float dmg = attack(player) * 0.6f;
        sp.method_7353(class_2561.method_43470("Combo finisher!").method_27692(class_124.field_1054), true);
        world.method_8396(null, target.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0f, 1.2f);
        Style style = style(kind);
        // AXE, MAUL and SCYTHE styles hit every eligible entity in a box grown 2.5 horizontally
        // and 1 vertically around the target. Other styles strike only the target, and only if it
        // is still alive.
        boolean spread = style == Style.AXE || style == Style.MAUL || style == Style.SCYTHE;
        world.method_8503().execute(() -> {
            if (spread) {
                world.method_14199(class_2398.field_11227, target.method_23317(), target.method_23323(0.5), target.method_23321(), 4, 1.0, 0.2, 1.0, 0);
                for (class_1297 e : world.method_8333(player, target.method_5829().method_1009(2.5, 1.0, 2.5), e -> canHurt(e, player))) {
                    ((class_1309) e).field_6008 = 0;
                    Weapons.dealSpecial((class_1309) e, player, dmg * 0.8f);
                }
            } else if (target.method_5805()) {
                world.method_14199(class_2398.field_11205, target.method_23317(), target.method_23323(0.6), target.method_23321(), 15, 0.3, 0.4, 0.3, 0.3);
                target.field_6008 = 0;
                Weapons.dealSpecial(target, player, dmg);
            }
        });
    }
}
