/*
 * Registers the spirit bows, soul crossbows and heavenfall bow, and drives the effects their
 * arrows carry. When an arrow entity loads on the server, onArrowSpawn checks that a player just
 * fired it from a ranged weapon, raises its damage and speed, and for spirit weapons stores an
 * Info record of the weapon's spirit levels in the weak ARROWS map. The end-of-tick handler runs
 * queued AFTER_TICK tasks, prunes UNSEEN, then ages each tracked arrow, steers or restores
 * gravity, and fires onImpact once the arrow sticks in the ground. modifyDamage takes a hit's
 * damage amount, uses the arrow's Info to scale it and apply status effects, then runs the same
 * onImpact area effects. UNSEEN and AFTER_TICK are shared between that hit path and the tick, so
 * spirit fox hits can drop aggro after damage and isUnseen can report it.
 */
package com.dg.cultivation.archery;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.gear.GearSpirits;
import com.dg.cultivation.mixin.PersistentProjectileAccessor;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1427;
import net.minecraft.class_1531;
import net.minecraft.class_1538;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1811;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3988;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Bow / crossbow / heavenfall mechanics.
 *
 * Arrows fired from a spirit weapon get an {@link Info} record keyed by entity
 * (weak map — gone once the arrow is no longer referenced). Effects trigger from:
 *  - {@link #modifyDamage} for on-hit effects, and
 *  - the server tick → {@link #tick} for homing (sky wraith), landing effects
 *    and expiry of the spirit fox stealth window.
 */
public final class Archery {
    /**
     * Command tag read at spawn into Info.soul; tick then leaves a particle trail behind the arrow
     * every second tick.
     */
    public static final String SOUL_TAG = "dg_soul_arrow";
    /**
     * Command tag read at spawn into Info.heavenfall; such an arrow calls down the heavenfall rain
     * on its first impact.
     */
    public static final String HEAVENFALL_TAG = "dg_heavenfall";
    /**
     * Added to each rain arrow heavenfall spawns; onArrowSpawn skips arrows carrying it, so rain
     * arrows never get an Info and can never start another heavenfall.
     */
    private static final String RAIN_TAG = "dg_rain_arrow";

    /**
     * Each weapon is registered under the dgcultivation namespace at class load, with its tier,
     * durability and rarity; the boolean is true only for the heavenfall bow, and the netherite
     * variants add one more builder call.
     */
    public static final class_1792 SPIRIT_BOW = class_2378.method_10230(class_7923.field_41178,
            new class_2960("dgcultivation", "spirit_bow"),
            new SpiritBowItem(false, GearSpirits.Tier.IRON, new class_1792.class_1793().method_7895(576).method_7894(class_1814.field_8907)));
    public static final class_1792 DIAMOND_SPIRIT_BOW = class_2378.method_10230(class_7923.field_41178,
            new class_2960("dgcultivation", "diamond_spirit_bow"),
            new SpiritBowItem(false, GearSpirits.Tier.DIAMOND, new class_1792.class_1793().method_7895(1200).method_7894(class_1814.field_8903)));
    public static final class_1792 NETHERITE_SPIRIT_BOW = class_2378.method_10230(class_7923.field_41178,
            new class_2960("dgcultivation", "netherite_spirit_bow"),
            new SpiritBowItem(false, GearSpirits.Tier.NETHERITE, new class_1792.class_1793().method_7895(1800).method_7894(class_1814.field_8904).method_24359()));
    public static final class_1792 SOUL_CROSSBOW = class_2378.method_10230(class_7923.field_41178,
            new class_2960("dgcultivation", "soul_crossbow"),
            new SoulCrossbowItem(GearSpirits.Tier.IRON, new class_1792.class_1793().method_7895(650).method_7894(class_1814.field_8907)));
    public static final class_1792 DIAMOND_SOUL_CROSSBOW = class_2378.method_10230(class_7923.field_41178,
            new class_2960("dgcultivation", "diamond_soul_crossbow"),
            new SoulCrossbowItem(GearSpirits.Tier.DIAMOND, new class_1792.class_1793().method_7895(1300).method_7894(class_1814.field_8903)));
    public static final class_1792 NETHERITE_SOUL_CROSSBOW = class_2378.method_10230(class_7923.field_41178,
            new class_2960("dgcultivation", "netherite_soul_crossbow"),
            new SoulCrossbowItem(GearSpirits.Tier.NETHERITE, new class_1792.class_1793().method_7895(2000).method_7894(class_1814.field_8904).method_24359()));
    public static final class_1792 HEAVENFALL_BOW = class_2378.method_10230(class_7923.field_41178,
            new class_2960("dgcultivation", "heavenfall_bow"),
            new SpiritBowItem(true, GearSpirits.Tier.DIAMOND, new class_1792.class_1793().method_7895(1000).method_7894(class_1814.field_8904)));

    public static final class_1792[] BOWS = {SPIRIT_BOW, DIAMOND_SPIRIT_BOW, NETHERITE_SPIRIT_BOW, HEAVENFALL_BOW};
    public static final class_1792[] CROSSBOWS = {SOUL_CROSSBOW, DIAMOND_SOUL_CROSSBOW, NETHERITE_SOUL_CROSSBOW};

    /**
     * Per-arrow state built once at spawn. straightTicks is how long the arrow flies without
     * gravity, age counts ticks since tracking began, landed stops the ground impact from firing
     * twice, and heavenfall is mutable so onImpact can clear it after the first use.
     */
    private static final class Info {
        final UUID owner;
        final Map<SpiritType, Integer> spirits; // level per spirit
        final int straightTicks;
        final int rank;
        final boolean soul;
        boolean heavenfall;
        int age;
        boolean landed;

        Info(UUID owner, Map<SpiritType, Integer> spirits, int straightTicks, int rank, boolean soul, boolean heavenfall) {
            this.owner = owner;
            this.spirits = spirits;
            this.straightTicks = straightTicks;
            this.rank = rank;
            this.soul = soul;
            this.heavenfall = heavenfall;
        }

        /**
         * Absent spirits read as level 0, so callers can compare thresholds without checking
         * whether the spirit is present.
         */
        int lvl(SpiritType type) {
            return spirits.getOrDefault(type, 0);
        }
    }

    /**
     * Weak keys drop arrows that are no longer referenced, and tick also removes entries
     * explicitly once an arrow is removed, lands or times out.
     */
    private static final Map<class_1665, Info> ARROWS = new WeakHashMap<>();
    /** Recently stealthed mobs (mob uuid → player uuid + expire tick). */
    private static final Map<UUID, Unseen> UNSEEN = new HashMap<>();
    /**
     * until is a world time in ticks; an entry counts only while the world time has not passed it.
     */
    private record Unseen(UUID player, long until) {}
    /** On-hit effects that must run after the damage has been processed. */
    private static final List<Runnable> AFTER_TICK = new ArrayList<>();

    private Archery() {}

    /**
     * Must run once at startup: the load hook tags new arrows and the end-of-tick hook drives
     * everything tracked afterwards.
     */
    public static void init() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof class_1665 arrow) {
                onArrowSpawn(arrow, world);
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(Archery::tick);
    }

    /**
     * The weapon that fired the arrow: the item in use, else a bow or crossbow
     * in the main hand, else one in the offhand.
     */
    private static class_1799 firingWeapon(class_1657 player) {
        // The item in use is checked first so the weapon actually being drawn wins over whatever
        // else is held; when nothing matches, the empty stack is returned and onArrowSpawn treats
        // that as no weapon.
        class_1799 active = player.method_6030();
        if (active.method_7909() instanceof class_1811) return active;
        if (player.method_6047().method_7909() instanceof class_1811) {
            return player.method_6047();
        }
        if (player.method_6079().method_7909() instanceof class_1811) {
            return player.method_6079();
        }
        return class_1799.field_8037;
    }

    private static void onArrowSpawn(class_1665 arrow, class_3218 world) {
        // Keeps bonuses from stacking if the same arrow entity loads a second time.
        if (ARROWS.containsKey(arrow)) return;
        // Heavenfall rain arrows carry no spirit effects of their own.
        if (arrow.method_5752().contains(RAIN_TAG)) return;
        // Only arrows owned by a server player are changed; arrows with any other owner, or none,
        // are left as they are.
        if (!(arrow.method_24921() instanceof class_3222 player)) return;
        // Only freshly fired arrows that are airborne and moving fast enough.
        if (arrow.field_6012 > 0 || ((PersistentProjectileAccessor) arrow).dg$isInGround()
                || arrow.method_18798().method_1027() < 0.25) return;

        class_1799 weapon = firingWeapon(player);
        if (weapon.method_7960()) return;

        int level = ((CultivationHolder) player).dg$getLevel();
        int rank = CultivationData.rank(level);
        boolean ours = SpiritBows.isSpiritBow(weapon);

        // Other weapons never get an Info: vanilla bows and crossbows only gain the small
        // cultivation damage bonus, and any other ranged weapon gains nothing.
        if (!ours) {
            // Vanilla bow/crossbow — subtle generalist bonus from cultivation.
            if (weapon.method_7909() instanceof class_1753 || weapon.method_7909() instanceof class_1764) {
                arrow.method_7438(arrow.method_7448() + SpiritBows.bonusDamage(level, false));
            }
            return;
        }

        // Spirit weapons also add 0.3 damage per summed spirit level, so a weapon whose spirits
        // total 5 levels adds 1.5 on top of the cultivation bonus.
        arrow.method_7438(arrow.method_7448() + SpiritBows.bonusDamage(level, true)
                + 0.3 * GearSpirits.totalLevels(weapon));
        // Faster projectile: +8% per rank.
        arrow.method_18799(arrow.method_18798().method_1021(1 + 0.08 * rank));

        Map<SpiritType, Integer> spirits = new EnumMap<>(SpiritType.class);
        // Each spirit's stored power is converted to a level; the EnumMap iterates in enum
        // declaration order, which fixes the order effects are applied in here, in modifyDamage
        // and in onImpact.
        GearSpirits.spirits(weapon).forEach((t, p) -> spirits.put(t, Spirits.levelForPower(p)));
        // Gravity-free flight starts at rank 2 with 10 ticks and grows 5 per rank, so rank 4 gives
        // 20 ticks; below rank 2 the window is 0.
        int straight = rank >= 2 ? 10 + 5 * (rank - 2) : 0;
        Info info = new Info(player.method_5667(), spirits, straight, rank,
                arrow.method_5752().contains(SOUL_TAG), arrow.method_5752().contains(HEAVENFALL_TAG));

        // Gravity is switched off for the straight window or for sky wraith homing; tick turns it
        // back on when the window closes or the arrow lands.
        if (straight > 0 || spirits.containsKey(SpiritType.SKY_WRAITH)) arrow.method_5875(true);
        for (Map.Entry<SpiritType, Integer> sp : spirits.entrySet()) {
            int lvl = sp.getValue();
            switch (sp.getKey()) {
                case EMBER_DRAKE, BLAZING_BOAR -> arrow.method_5639(100);
                case STONE_BEAR -> {
                    // Piercing and punch both rise by 1 + lvl/2 with integer division, so level 1
                    // adds 1 and level 3 adds 2.
                    arrow.method_7451((byte) (arrow.method_7447() + 1 + lvl / 2));
                    arrow.method_7449(arrow.method_35207() + 1 + lvl / 2);
                }
                case SPIRIT_FOX -> {
                    // Spirit fox arrows become invisible and silent and lose their critical
                    // status.
                    arrow.method_5648(true);
                    arrow.method_5803(true);
                    arrow.method_7439(false);
                }
            }
        }
        // Stored only after every change above, so the record matches the arrow's final setup.
        ARROWS.put(arrow, info);
    }

    private static void tick(MinecraftServer server) {
        // Tasks queued by modifyDamage during this tick run after the hits were processed, then
        // the list is emptied so each runs once.
        for (Runnable r : AFTER_TICK) r.run();
        AFTER_TICK.clear();
        // Every 100 server ticks, expired stealth entries are dropped by overworld time; isUnseen
        // checks expiry itself, so this pruning only bounds the map's size.
        if (server.method_3780() % 100 == 0) {
            long now = server.method_30002().method_8510();
            UNSEEN.values().removeIf(u -> u.until() < now);
        }

        Iterator<Map.Entry<class_1665, Info>> it = ARROWS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<class_1665, Info> e = it.next();
            class_1665 arrow = e.getKey();
            Info info = e.getValue();
            if (arrow.method_31481()) {
                it.remove();
                continue;
            }
            info.age++;
            class_3218 world = (class_3218) arrow.method_37908();

            // A stuck arrow fires its area effects once with no hit target, so fire bursts spare
            // nobody, and then tracking ends for it.
            if (((PersistentProjectileAccessor) arrow).dg$isInGround()) {
                if (!info.landed) {
                    info.landed = true;
                    if (arrow.method_5740()) arrow.method_5875(false);
                    onImpact(world, arrow, info, arrow.method_19538(), null);
                }
                it.remove();
                continue;
            }

            // Sky wraith arrows at any level are discarded after 200 tracked ticks because they
            // fly without gravity; only level 3 and up steer.
            if (info.lvl(SpiritType.SKY_WRAITH) > 0) {
                if (info.age > 200) { // ~10s time-out
                    arrow.method_31472();
                    it.remove();
                    continue;
                }
                if (info.lvl(SpiritType.SKY_WRAITH) >= 3) {
                    home(world, arrow, info);
                }
            } else if (info.straightTicks > 0 && info.age == info.straightTicks) {
                arrow.method_5875(false); // straight-arrow window closes, arc resumes
            }

            // One particle with no spread on every even age gives a dotted trail.
            if (info.soul && info.age % 2 == 0) {
                world.method_14199(class_2398.field_22246, arrow.method_23317(), arrow.method_23318(), arrow.method_23321(),
                        1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    /**
     * Finds the nearest living monster within a box grown by 4 + level blocks (7 at level 3) and
     * bends the velocity toward its mid-height. With k = 0.06 × level, level 3 blends 82% of the
     * current direction with 18% toward the target, then renormalizes and restores the original
     * speed, so homing turns the arrow without speeding it up.
     */
    private static void home(class_3218 world, class_1665 arrow, Info info) {
        double r = 4 + info.lvl(SpiritType.SKY_WRAITH);
        class_1309 best = null;
        double bestDist = Double.MAX_VALUE;
        for (class_1309 e : world.method_8390(class_1309.class, arrow.method_5829().method_1014(r),
                e1 -> e1 instanceof class_1569 && e1.method_5805())) {
            double d = e.method_5858(arrow);
            if (d < bestDist) { bestDist = d; best = e; }
        }
        if (best == null) return;
        class_243 v = arrow.method_18798();
        double speed = v.method_1033();
        class_243 to = best.method_19538().method_1031(0, best.method_17682() * 0.5, 0).method_1020(arrow.method_19538()).method_1029();
        // Gentle steering, scaling with spirit level.
        double k = 0.06 * info.lvl(SpiritType.SKY_WRAITH);
        class_243 nv = v.method_1029().method_1021(1 - k).method_1019(to.method_1021(k)).method_1029().method_1021(speed);
        arrow.method_18799(nv);
        arrow.field_6037 = true; // force the velocity to sync to clients
    }

    /**
     * True only while the mob's stealth entry names this target and its expiry has not passed by
     * the mob's world time; expired entries read false even before tick prunes them.
     */
    public static boolean isUnseen(class_1308 mob, class_1309 target) {
        Unseen u = UNSEEN.get(mob.method_5667());
        return u != null && u.player().equals(target.method_5667())
                && u.until() >= mob.method_37908().method_8510();
    }

    // ---- on-hit effects ----

    public static float modifyDamage(class_1309 target, class_1282 source, float amount) {
        if (target.method_37908().field_9236) return amount;
        if (!(source.method_5526() instanceof class_1665 arrow)) return amount;
        Info info = ARROWS.get(arrow);
        // An arrow with no spirits still continues here when heavenfall is set, so onImpact can
        // trigger the rain.
        if (info == null || (info.spirits.isEmpty() && !info.heavenfall)) return amount;

        class_3218 world = (class_3218) target.method_37908();
        class_1297 owner = arrow.method_24921();

        for (Map.Entry<SpiritType, Integer> sp : info.spirits.entrySet()) {
            int lvl = sp.getValue();
            switch (sp.getKey()) {
                case FROST_LEOPARD -> {
                    if (lvl >= 3) {
                        // Level 3 and up freezes for 20 + 10 × level (50 at level 3); lower levels
                        // apply slowness with amplifier 1 for 40 + 20 × level ticks, 80 at level
                        // 2.
                        Spirits.freeze(target, 20 + 10 * lvl, owner instanceof class_1309 le ? le : null);
                    } else {
                        target.method_37222(new class_1293(class_1294.field_5909, 40 + 20 * lvl, 1), owner);
                    }
                }
                case SPIRIT_FOX -> {
                    // A target counts as unaware unless it is a mob already targeting the shooter;
                    // non-mobs are always unaware.
                    boolean unaware = !(target instanceof class_1308 m) || m.method_5968() != owner;
                    if (unaware) amount *= 1f + 0.05f * lvl;
                    if (owner != null) {
                        // The stealth entry lasts 60 + 20 × level ticks of world time, 100 at
                        // level 2, replacing any earlier entry for the same target.
                        UNSEEN.put(target.method_5667(), new Unseen(owner.method_5667(), world.method_8510() + 60 + 20L * lvl));
                        // Runs after the hit has been processed, so any aggro it
                        // set on the shooter is dropped again.
                        AFTER_TICK.add(() -> {
                            if (target instanceof class_1308 m && m.method_5968() == owner) {
                                m.method_5980(null);
                            }
                            if (target.method_6065() == owner) target.method_6015(null);
                            target.method_6097(Math.max(0, target.method_6022() - 1));
                        });
                    }
                }
                case SHADOW_WOLF -> {
                    // Bonus damage when the target is unaware or the shooter is sneaking.
                    boolean unaware = !(target instanceof class_1308 m) || m.method_5968() != owner;
                    // Level 2 multiplies damage by 1.5 when the condition holds; blindness is
                    // applied either way.
                    if (unaware || (owner instanceof class_1657 p && p.method_5715())) {
                        amount *= 1.3f + 0.1f * lvl;
                        world.method_14199(class_2398.field_11205, target.method_23317(), target.method_23323(0.6),
                                target.method_23321(), 10, 0.3, 0.3, 0.3, 0.2);
                    }
                    target.method_37222(new class_1293(class_1294.field_5919, 40 + 20 * lvl, 0), owner);
                }
                case STONE_BEAR -> {
                    // A blocking player gets a 100-tick shield cooldown and is made to stop using
                    // the item.
                    if (target instanceof class_1657 p && p.method_6039()) {
                        p.method_7357().method_7906(class_1802.field_8255, 100);
                        p.method_6021();
                        world.method_8421(p, (byte) 30); // shield-break sound/animation
                    }
                }
                case SKY_WRAITH -> amount *= 1f + 0.04f * lvl;
                // Poison lasts 60 + 20 × level ticks, with amplifier 1 from level 3.
                case VENOM_SPIDER -> target.method_37222(new class_1293(class_1294.field_5899, 60 + 20 * lvl, lvl >= 3 ? 1 : 0), owner);
                case ABYSSAL_SQUID -> {
                    target.method_37222(new class_1293(class_1294.field_5919, 40 + 20 * lvl, 0), owner);
                }
            }
        }
        // Area effects follow the per-hit effects and receive the hit target, which the fire burst
        // then excludes.
        onImpact(world, arrow, info, target.method_19538(), target);
        return amount;
    }

    /**
     * Runs both from a hit (hit is the target) and from landing (hit is null), so an arrow can
     * reach it once per path.
     */
    private static void onImpact(class_3218 world, class_1665 arrow, Info info, class_243 pos, class_1309 hit) {
        class_1297 owner = arrow.method_24921();
        // Area effects on impact / landing.
        for (Map.Entry<SpiritType, Integer> sp : info.spirits.entrySet()) {
            int lvl = sp.getValue();
            switch (sp.getKey()) {
                case BLAZING_BOAR, EMBER_DRAKE -> {
                    if (lvl >= 3) fireBurst(world, pos, lvl, owner, hit);
                }
                case VENOM_SPIDER -> {
                    if (lvl >= 3) poisonCloud(world, pos, lvl, owner);
                }
                case ABYSSAL_SQUID -> {
                    if (lvl >= 3) inkCloud(world, pos, lvl, owner);
                }
                case THUNDER_RHINO -> thunder(world, pos, lvl, owner, hit);
            }
        }
        // The flag is cleared before spawning the rain so a later landing of the same arrow cannot
        // trigger heavenfall again.
        if (info.heavenfall) {
            info.heavenfall = false;
            heavenfall(world, pos, info.rank, owner);
        }
    }

    /**
     * Shared filter for the fire burst and thunder area damage: excludes the owner, dead entities,
     * players, merchants, golems, armor stands and tamed animals.
     */
    private static boolean canHurt(class_1309 e, class_1297 owner) {
        return e != owner && e.method_5805() && !(e instanceof class_1657)
                && !(e instanceof class_3988)
                && !(e instanceof class_1427)
                && !(e instanceof class_1531)
                && !(e instanceof class_1321 t && t.method_6181());
    }

    private static void inkCloud(class_3218 world, class_243 pos, int lvl, class_1297 owner) {
        // Level 3 gives a cloud of radius 2.7 lasting 120 ticks that shrinks by 0.005 per tick,
        // carrying blindness and slowness whose amplifier rises to 1 at level 4.
        class_1295 cloud = new class_1295(world, pos.field_1352, pos.field_1351, pos.field_1350);
        cloud.method_5780("dg_spirit_cloud");
        if (owner instanceof class_1309 le) cloud.method_5607(le);
        cloud.method_5603(1.5f + 0.4f * lvl);
        cloud.method_5604(60 + 20 * lvl);
        cloud.method_5596(-0.005f);
        cloud.method_5602(0x140C26);
        cloud.method_5610(new class_1293(class_1294.field_5919, 60 + 20 * lvl, 0));
        cloud.method_5610(new class_1293(class_1294.field_5909, 40 + 10 * lvl, lvl >= 4 ? 1 : 0));
        world.method_8649(cloud);
        world.method_14199(class_2398.field_11233, pos.field_1352, pos.field_1351 + 0.5, pos.field_1350, 40, 0.8, 0.5, 0.8, 0.05);
    }

    private static void poisonCloud(class_3218 world, class_243 pos, int lvl, class_1297 owner) {
        class_1295 cloud = new class_1295(world, pos.field_1352, pos.field_1351, pos.field_1350);
        cloud.method_5780("dg_spirit_cloud");
        if (owner instanceof class_1309 le) cloud.method_5607(le);
        cloud.method_5603(1.5f + 0.3f * lvl);
        cloud.method_5604(60 + 20 * lvl);
        // Growth of minus radius over duration shrinks the cloud to zero exactly at expiry; level
        // 3 has radius 2.4 and 120 ticks, so it loses 0.02 per tick.
        cloud.method_5596(-cloud.method_5599() / cloud.method_5605());
        cloud.method_5602(0x7CD63A);
        cloud.method_5610(new class_1293(class_1294.field_5899, 80 + 10 * lvl, lvl >= 4 ? 1 : 0));
        world.method_8649(cloud);
    }

    private static void fireBurst(class_3218 world, class_243 pos, int lvl, class_1297 owner, class_1309 hit) {
        // Radius 2 + 0.5 × level, so level 4 covers 4 blocks around the point, sets each victim
        // burning for 8 and deals 6 damage. The directly hit target is skipped because the arrow
        // already struck it; damage is credited to the owner when the owner is a player.
        double r = 2.0 + 0.5 * lvl;
        world.method_14199(class_2398.field_11240, pos.field_1352, pos.field_1351 + 0.3, pos.field_1350, 30, r * 0.4, 0.3, r * 0.4, 0.05);
        world.method_14199(class_2398.field_11236, pos.field_1352, pos.field_1351 + 0.3, pos.field_1350, 1, 0, 0, 0, 0);
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14970, class_3419.field_15248, 0.8f, 0.8f);
        for (class_1309 e : world.method_8390(class_1309.class, new class_238(pos, pos).method_1014(r),
                e1 -> canHurt(e1, owner) && e1 != hit)) {
            e.method_5639(4 + lvl);
            e.method_5643(owner instanceof class_1657 p ? world.method_48963().method_48802(p)
                    : world.method_48963().method_48794(), 2 + lvl);
        }
    }

    private static void bolt(class_3218 world, class_243 pos) {
        class_1538 bolt = class_1299.field_6112.method_5883(world);
        // Entity creation can return null, in which case no bolt is shown.
        if (bolt == null) return;
        bolt.method_29495(pos);
        bolt.method_29498(true); // visual-only: strike damage is dealt separately
        world.method_8649(bolt);
    }

    /**
     * Fires at any level: everything hurtable within 2 blocks takes 4 + level damage. It then
     * chains level − 2 times, so level 5 arcs three times, each to the nearest unstruck monster
     * within 6 blocks of the previous point for 3 + level damage, stopping early when none is
     * found.
     */
    private static void thunder(class_3218 world, class_243 pos, int lvl, class_1297 owner, class_1309 hit) {
        bolt(world, pos);
        List<class_1309> struck = new ArrayList<>();
        for (class_1309 e : world.method_8390(class_1309.class, new class_238(pos, pos).method_1014(2.0),
                e2 -> canHurt(e2, owner))) {
            e.method_5643(world.method_48963().method_48809(), 4 + lvl);
            struck.add(e);
        }
        // Arc to nearby mobs at spirit level 3+.
        class_243 from = pos;
        for (int i = 0; i < lvl - 2; i++) {
            // A fresh local is needed because the lambdas below can only capture an effectively
            // final variable, and from changes each pass.
            class_243 at = from;
            class_1309 next = world.method_8390(class_1309.class, new class_238(at, at).method_1014(6.0),
                            e -> e instanceof class_1569 && canHurt(e, owner) && !struck.contains(e)).stream()
                    .min(Comparator.comparingDouble(m -> m.method_5707(at)))
                    .orElse(null);
            if (next == null) break;
            bolt(world, next.method_19538());
            next.method_5643(world.method_48963().method_48809(), 3 + lvl);
            struck.add(next);
            from = next.method_19538();
        }
    }

    private static void heavenfall(class_3218 world, class_243 pos, int rank, class_1297 owner) {
        // Rain arrows need a living shooter to be created, so the effect is skipped otherwise.
        if (!(owner instanceof class_1309 shooter)) return;
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14896, class_3419.field_15248, 0.6f, 1.6f);
        // Rank 3 drops 11 arrows, each spawned 14 to 18 blocks above the point within ±3.5 blocks
        // horizontally, pointing down at 1.6 blocks per tick and dealing 3.5 base damage.
        int count = 5 + rank * 2;
        for (int i = 0; i < count; i++) {
            class_1667 rain = new class_1667(world, shooter,
                    new class_1799(class_1802.field_8107));
            // The rain tag makes onArrowSpawn ignore these arrows, so they get no bonuses and
            // cannot chain heavenfall.
            rain.method_5780(RAIN_TAG);
            rain.method_5808(
                    pos.field_1352 + (world.field_9229.method_43058() - 0.5) * 7,
                    pos.field_1351 + 14 + world.field_9229.method_43058() * 4,
                    pos.field_1350 + (world.field_9229.method_43058() - 0.5) * 7, 0, 90);
            rain.method_18800(0, -1.6, 0);
            rain.method_7438(2 + 0.5 * rank);
            rain.field_7572 = class_1665.class_1666.field_7592;
            world.method_8649(rain);
        }
    }
}
