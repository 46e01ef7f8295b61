/*
 * Runs a server end-of-tick hook that rolls ambushes against players, spawns bands of
 * DarkCultivatorEntity around the target, and scales each member to the target's rank. Each tick
 * the handler first fires any due warnings. Then, on every 20th tick, it screens each player
 * through eligible, the cooldown map and a random roll, and either calls ambush at once or queues
 * a warning. ambush picks the band size and whether the first member is an elder, spawnNear finds
 * footing for each member, and strengthen applies the rank tables. squatter reuses strengthen for
 * a stationary member. LAST_AMBUSH and WARNED are static maps keyed by player UUID that all of
 * these calls share.
 */
package com.dg.cultivation.world;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.artifact.ArtifactKind;
import com.dg.cultivation.artifact.Artifacts;
import com.dg.cultivation.city.CityState;
import com.dg.cultivation.entity.DarkCultivatorEntity;
import com.dg.cultivation.formation.Formations;
import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.registry.ModEntities;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.spirit.SpiritType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_5819;

/**
 * The Dark Guild: bands of dark cultivators that ambush eligible players in the
 * overworld, scaled to the player's rank. Elders may lead a band and drop spoils.
 * Players near the city plaza or inside warded formations are left alone.
 */
public final class DarkGuild {
    private DarkGuild() {
    }

    /**
     * Fixed id under which modify removes and re-adds the health bonus, so scaling the same entity
     * twice replaces the bonus instead of stacking it.
     */
    private static final UUID HEALTH_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f20");
    /**
     * Only ever removed from the attack attribute before strengthen sets its base value, which
     * clears any earlier modifier stored under this id.
     */
    private static final UUID DAMAGE_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f21");
    /**
     * 20 * 900 = 18000 ticks, which at the 20-ticks-per-second rate used by init is 15 minutes
     * between ambushes of one player.
     */
    private static final long COOLDOWN_TICKS = 20 * 900L;

    /** Base hit damage of ordinary members, by rank. */
    private static final double[] MEMBER_HIT = {4.5, 7.0, 10.5, 12.0, 22.0};
    /** Elder hit damage by rank; zero means no elders at that rank. */
    private static final double[] ELDER_HIT = {0.0, 0.0, 15.5, 18.0, 33.0};
    /**
     * Chance, by clamped rank, that a band is led by an elder; ambush compares it against a random
     * float, so the zero entries at ranks 0 and 1 never produce one.
     */
    private static final float[] ELDER_CHANCE = {0f, 0f, 0.15f, 0.20f, 0.25f};

    /**
     * Tick of each player's latest ambush or warning; this class only ever writes to it, so it
     * holds one entry per player ever rolled successfully.
     */
    private static final Map<UUID, Long> LAST_AMBUSH = new HashMap<>();
    /**
     * Player UUID mapped to the tick at which the queued ambush fires, which is the warning tick
     * plus 100.
     */
    private static final Map<UUID, Long> WARNED = new HashMap<>();

    /**
     * Each call registers one more end-of-tick handler; warnings are checked on every tick, while
     * new ambushes are rolled only on every 20th tick.
     */
    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            class_3218 overworld = server.method_30002();
            // Warned players are ambushed once their countdown runs out.
            WARNED.entrySet().removeIf(e -> {
                // Entries that are not yet due stay in the map; once an entry is due it is removed
                // whatever happens to the player.
                if (e.getValue() > server.method_3780()) return false;
                var target = server.method_3760().method_14602(e.getKey());
                // A null lookup result, or a target failing method_5805, drops the warning
                // silently; ambush is called without rechecking eligible or the cooldown.
                if (target != null && target.method_5805()) ambush(target);
                return true;
            });
            if (server.method_3780() % 20 != 0) return; // one roll per second
            for (var p : overworld.method_18456()) {
                if (!eligible(p, overworld)) continue;
                // A player never ambushed defaults to -18000, so at tick t the difference is t +
                // 18000, which is at or above the cooldown and lets the roll go ahead.
                long last = LAST_AMBUSH.getOrDefault(p.method_5667(), -COOLDOWN_TICKS);
                // Skips while 0 <= now - last < 18000; for example last = 1000 and now = 10000
                // gives 9000, so the player is still cooling down. A stored tick later than now
                // gives a negative difference and does not block.
                if (server.method_3780() - last >= 0 && server.method_3780() - last < COOLDOWN_TICKS) continue;
                // Passes only when the draw from 0 to odds - 1 is 0: 1 in 300 per second when
                // method_23886 is true, and 1 in 600 otherwise.
                int odds = overworld.method_23886() ? 300 : 600; // better odds at night
                if (p.method_6051().method_43048(odds) != 0) continue;

                if (Artifacts.active(p, ArtifactKind.DARK_GUILD_TOKEN)) {
                    // The token gives five seconds' warning before the ambush.
                    LAST_AMBUSH.put(p.method_5667(), (long) server.method_3780());
                    WARNED.put(p.method_5667(), server.method_3780() + 100L); // 5 seconds
                    p.method_7353(class_2561.method_43470(
                            "Your Dark Guild Token grows cold... a band is closing in. Five seconds.")
                            .method_27692(class_124.field_1064), false);
                    overworld.method_8396(null, p.method_24515(), class_3417.field_19167,
                            class_3419.field_15248, 0.8f, 0.5f);
                } else {
                    ambush(p);
                }
            }
        });
    }

    private static boolean eligible(class_3222 p, class_3218 world) {
        if (!(p.field_13974.method_14257().method_8388() && p.method_5805())) return false;
        if (world.method_8407() == class_1267.field_5801) return false;
        if (((CultivationHolder) p).dg$getLevel() < 3) return false;    // level 3 and up only
        // No ambushes within 100 blocks of the city plaza or inside warded formations.
        CityState city = CityState.get(world);
        // 10000 is 100 squared, matching the 100-block radius in the comment above; the plaza test
        // applies only once the city is built.
        if (city.built && p.method_24515().method_10262(city.plaza()) < 10000.0) return false;
        return !Formations.isWarded(world, p.method_24515());
    }

    /** Spawn an ambush party; returns how many cultivators arrived. */
    public static int ambush(class_3222 player) {
        class_3218 world = player.method_51469();
        class_5819 random = player.method_6051();
        // rank is left unclamped here because spawnNear and strengthen receive it for tags and
        // health; only the table lookups use the clamped r.
        int rank = CultivationData.rank(((CultivationHolder) player).dg$getLevel());
        int r = Math.min(rank, MEMBER_HIT.length - 1);
        // Band sizes by clamped rank: 2, 2 or 3, 3, 3 or 4, and 4 for rank 4 and above.
        int size = switch (r) {
            case 0 -> 2;
            case 1 -> 2 + random.method_43048(2);
            case 2 -> 3;
            case 3 -> 3 + random.method_43048(2);
            default -> 4;
        };
        // One roll for the whole band. Only the first spawn attempt (i == 0) can be the elder, so
        // if that one fails to spawn the band has no elder.
        boolean elder = random.method_43057() < ELDER_CHANCE[r];

        int arrived = 0;
        for (int i = 0; i < size; i++) {
            DarkCultivatorEntity d = spawnNear(world, player, random, rank, elder && i == 0);
            if (d != null) arrived++;
        }
        // The cooldown, message and sound apply only if at least one member spawned; with zero
        // arrivals nothing is recorded, and the player can be rolled again a second later.
        if (arrived > 0) {
            LAST_AMBUSH.put(player.method_5667(), (long) world.method_8503().method_3780());
            player.method_7353(class_2561.method_43470(
                    "Killing intent closes in from the shadows... the Dark Guild has come for you!")
                    .method_27695(class_124.field_1064, class_124.field_1067), false);
            world.method_8396(null, player.method_24515(), class_3417.field_15193,
                    class_3419.field_15251, 1.0f, 0.6f);
        }
        return arrived;
    }

    /**
     * Tries up to 12 random points on a ring 14 to 22 blocks from the player, taking the height
     * from method_8624 at each one; returns the spawned entity, or null once every try fails.
     */
    private static DarkCultivatorEntity spawnNear(class_3218 world, class_3222 player,
                                                  class_5819 random, int rank, boolean elder) {
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = random.method_43058() * Math.PI * 2;
            double dist = 14 + random.method_43058() * 8;
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * dist);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * dist);
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            // Rejects points more than 12 blocks above or below the player's height.
            if (Math.abs(y - player.method_23318()) > 12) continue;
            class_2338 pos = new class_2338(x, y, z);
            // The block below must pass method_26212 and, per the next check, hold no fluid.
            if (!world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074())) continue;
            if (!world.method_8316(pos.method_10074()).method_15769()) continue; // no water-walkers

            DarkCultivatorEntity d = ModEntities.DARK_CULTIVATOR.method_5883(world);
            // A null from the entity type ends the whole search instead of trying the next point.
            if (d == null) return null;
            d.method_5808(x + 0.5, y, z + 0.5, random.method_43057() * 360f, 0f);
            // A spot failing method_17892 moves on to the next point; this entity was never added
            // to the world.
            if (!world.method_17892(d)) continue;
            d.method_5943(world, world.method_8404(pos), class_3730.field_16467, null, null);
            // Scaling and targeting both happen before method_8649 adds the entity, so it enters
            // the world already strengthened and hunting.
            strengthen(d, rank, elder);
            d.method_5980(player); // opens the hunt
            world.method_8649(d);
            world.method_14199(class_2398.field_11237, d.method_23317(), d.method_23318() + 1.0,
                    d.method_23321(), 25, 0.3, 0.8, 0.3, 0.02);
            return d;
        }
        return null;
    }

    /** Spawns a band member that stays at the given position. */
    public static DarkCultivatorEntity squatter(class_3218 world, class_2338 pos, int rank, boolean elder) {
        // Unlike spawnNear, this places the member exactly at pos with no footing or collision
        // checks and sets no target.
        DarkCultivatorEntity d = ModEntities.DARK_CULTIVATOR.method_5883(world);
        if (d == null) return null;
        d.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                world.field_9229.method_43057() * 360f, 0f);
        d.method_5943(world, world.method_8404(pos), class_3730.field_16474, null, null);
        strengthen(d, rank, elder);
        d.method_5971(); // never despawns
        world.method_8649(d);
        return d;
    }

    /** Scales a band member's health, gear and damage to its rank. */
    private static void strengthen(DarkCultivatorEntity d, int rank, boolean elder) {
        int r = Math.min(rank, MEMBER_HIT.length - 1);
        // Elder status is dropped wherever ELDER_HIT is zero, so asking for an elder at rank 0 or
        // 1 yields an ordinary member.
        elder &= ELDER_HIT[r] > 0;
        // The tag uses the unclamped rank, so rank 7 is tagged dg_rank_7 even though it uses the
        // rank-4 tables.
        d.method_5780("dg_rank_" + rank);

        // The bonus is 0.3 per rank plus 1.5 for an elder; for example a rank-2 elder gets 0.6 +
        // 1.5 = 2.1, while a rank-0 member gets 0, which modify ignores.
        double hp = 0.3 * rank + (elder ? 1.5 : 0.0);
        modify(d.method_5996(class_5134.field_23716), HEALTH_ID, hp);
        // Runs after the health modifier so the refill uses the raised value.
        d.method_6033(d.method_6063());

        if (elder) {
            d.method_5780("dg_elder");
            d.method_5665(class_2561.method_43470("Dark Guild Elder").method_27695(
                    class_124.field_1064, class_124.field_1067));
            d.method_5880(true);
            // Elders at rank 3 and above carry field_22025 and lower-rank elders carry field_8556,
            // each with drop chance 0.1; rank here is unclamped.
            d.method_5673(class_1304.field_6173,
                    new class_1799(rank >= 3
                            ? class_1802.field_22025 : class_1802.field_8556));
            d.method_5946(class_1304.field_6173, 0.1f);
            d.method_5971();
        }

        // Only non-elders at clamped rank 0 or 1 are given a weapon, with drop chance 0; higher
        // ranks keep whatever main-hand item they already had.
        if (!elder && r <= 1) { // juniors get a basic weapon
            d.method_5673(class_1304.field_6173,
                    new class_1799(r == 0 ? class_1802.field_8091
                            : class_1802.field_8528));
            d.method_5946(class_1304.field_6173, 0f);
        }

        class_1324 attack = d.method_5996(class_5134.field_23721);
        if (attack != null) {
            // Clearing this modifier and then setting the base means repeated calls replace the
            // damage instead of adding to it.
            attack.method_6200(DAMAGE_ID);
            // Subtract the weapon's own additive damage so the total matches the table.
            var equipped = d.method_6047().method_7926(class_1304.field_6173)
                    .get(class_5134.field_23721);
            // Sums only the main-hand item's modifiers that use operation field_6328 on the attack
            // attribute.
            double weapon = equipped.stream()
                    .filter(m -> m.method_6182() == class_1322.class_1323.field_6328)
                    .mapToDouble(class_1322::method_6186).sum();
            // Base = table value minus the weapon's bonus, floored at 1; for example a rank-1
            // member whose weapon adds 3 gets a base of 7.0 - 3 = 4.0, so the total comes back to
            // 7.0.
            attack.method_6192(Math.max(1.0, (elder ? ELDER_HIT[r] : MEMBER_HIT[r]) - weapon));
        }
    }

    /**
     * Skips a null attribute and any amount of zero or less; otherwise removes the old modifier
     * with this id before adding the new one, so bonuses never stack.
     */
    private static void modify(class_1324 attr, UUID id, double amount) {
        if (attr == null || amount <= 0) return;
        attr.method_6200(id);
        attr.method_26837(new class_1322(id, "Dark Guild strength", amount,
                class_1322.class_1323.field_6330));
    }

    /** Elder drops: a chance at a relic weapon, spirit crystals, talismans and a Dark Guild Token. */
    public static void dropElderSpoils(class_3218 world, DarkCultivatorEntity elder) {
        // Independent rolls: a 30% chance of one of five relics, a 50% chance of 1 to 3 crystals
        // of a random spirit type, and a 25% chance of a token; 2 to 4 talismans and 1 to 3 empty
        // crystals always drop.
        class_5819 r = world.method_8409();
        List<class_1792> relics = List.of(
                ModItems.FROSTBITE_EDGE, ModItems.MOONSHADOW_KATANA, ModItems.THUNDERCLAP_SABRE,
                ModItems.BLOODMOON_CLEAVER, ModItems.SOUL_REAPER_SCYTHE);
        if (r.method_43057() < 0.3f) {
            elder.method_5775(new class_1799(relics.get(r.method_43048(relics.size()))));
        }
        if (r.method_43057() < 0.5f) {
            var types = SpiritType.values();
            elder.method_5775(SpiritCrystalItem
                    .create(types[r.method_43048(types.length)], 1 + r.method_43048(3)));
        }
        elder.method_5775(new class_1799(ModItems.randomTalisman(r), 2 + r.method_43048(3)));
        elder.method_5775(new class_1799(ModItems.EMPTY_SPIRIT_CRYSTAL, 1 + r.method_43048(3)));
        if (r.method_43057() < 0.25f) {
            elder.method_5775(new class_1799(ModItems.artifact(ArtifactKind.DARK_GUILD_TOKEN)));
        }
    }
}
