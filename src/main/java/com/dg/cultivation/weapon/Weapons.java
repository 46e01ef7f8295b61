/*
 * Adjusts melee damage dealt with cultivation weapons and runs their active abilities. On a
 * qualifying hit, modifyDamage checks the wielder's rank, then adds a material-scaled bonus. It
 * next runs Techniques.onHit, folds in spiritHit for any spirits bound to the stack, and applies
 * the weapon kind's own effect. Area and ability damage goes through dealSpecial, which raises the
 * shared dealingSpecial flag so those hits skip this bonus pipeline. THUNDER_COUNT keeps a
 * per-player hit counter across calls. useAbility applies cooldown and one point of wear only when
 * an ability actually fires.
 */
package com.dg.cultivation.weapon;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.gear.GearSpirits;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.joml.Vector3f;

/**
 * Damage routing and active abilities for the cultivation weapons.
 * Ability constants live in {@link WeaponKind}.
 */
public final class Weapons {

    private Weapons() {}

    /**
     * Converts the player's stored cultivation level into a rank index, the same index used for
     * CultivationData.RANKS and compared against kind.requiredRank.
     */
    private static int rank(class_1657 player) {
        return CultivationData.rank(((CultivationHolder) player).dg$getLevel());
    }

    /**
     * Sends the warning with the item's display name and the required rank's name; the true flag
     * is the same one used for the Backstab and Thunderclap messages.
     */
    private static void warnTooWeak(class_1657 player, WeaponKind kind, class_1799 stack) {
        player.method_7353(class_2561.method_43470("Your soul is too weak to wield the "
                + stack.method_7964().getString() + ". It needs "
                + CultivationData.RANKS[kind.requiredRank] + " Rank.").method_27692(class_124.field_1061), true);
    }

    // ===== Melee passives =====

    public static float modifyDamage(class_1309 target, class_1282 source, float amount) {
        // The dealingSpecial check makes damage dealt from inside dealSpecial come back unchanged,
        // so splash and ability hits get no bonuses and cannot trigger further splashes. The side
        // check comes before the casts of the world to class_3218 further down.
        if (dealingSpecial || target.method_37908().field_9236) return amount;
        if (!(source.method_5529() instanceof class_1657 player)) return amount;
        if (source.method_5526() != player) return amount; // melee only, not thrown/arrows
        class_1799 stack = player.method_6047();
        if (!(stack.method_7909() instanceof CultivationWeapon weapon)) return amount;
        WeaponKind kind = weapon.kind();
        int rank = rank(player);
        // An under-ranked wielder gets no bonus or effects, and the hit is capped at 1: a 7-damage
        // swing deals 1, while a 0.5 hit stays 0.5.
        if (rank < kind.requiredRank) {
            warnTooWeak(player, kind, stack);
            return Math.min(amount, 1.0F); // graceless
        }
        /* Bonus grows with the wielder's rank, but only up to what the blade's
           material allows. */
        int materialRank = Math.min(rank, CultivationData.rank(
                Math.min(((CultivationHolder) player).dg$getLevel(), CultivationData.materialCap(stack.method_7909()))));
        // Material-scaled damage.
        float dmg = amount + kind.bonusPerRank * materialRank * (float) CultivationData.materialPower(stack.method_7909());
        Techniques.onHit(player, target, kind); // flowing-blade sword techniques
        // Spirits apply before the switch, so the kind multipliers below (backstab, Bloodmoon,
        // Moonshadow) scale spirit bonuses too, and Soul Reaper heals from the combined total.
        dmg = spiritHit(player, target, stack, dmg, (class_3218) target.method_37908());
        class_3218 level = (class_3218) target.method_37908();
        switch (kind) {
            case SHADOWFANG -> { // +100% from behind or while hidden
                // Both vectors are flattened to the horizontal plane and normalised, so their dot
                // product is the cosine of the angle between the target's facing and the direction
                // to the player. Below -0.3 means the player stands roughly behind the target; the
                // first condition alone also qualifies.
                class_243 look = target.method_5720().method_18805(1.0, 0.0, 1.0).method_1029();
                class_243 toPlayer = player.method_19538().method_1020(target.method_19538())
                        .method_18805(1.0, 0.0, 1.0).method_1029();
                if (player.method_5767() || look.method_1026(toPlayer) < -0.3) {
                    dmg *= 2.0F;
                    level.method_14199(class_2398.field_11205, target.method_23317(), target.method_23323(0.6),
                            target.method_23321(), 15, 0.3, 0.3, 0.3, 0.3);
                    level.method_8396(null, target.method_24515(), class_3417.field_15016,
                            class_3419.field_15248, 1.0F, 0.6F);
                    player.method_7353(class_2561.method_43470("Backstab!").method_27695(
                            class_124.field_1064, class_124.field_1067), true);
                }
            }
            case VENOMFANG -> { // poison 4s; from rank 2, also a 3s wither
                // Durations are in ticks: 16 × 5 = 80 ticks is the 4 seconds in the comment above,
                // and 12 × 5 = 60 ticks is 3 seconds.
                target.method_37222(new class_1293(class_1294.field_5899, 16 * 5, 1), player);
                if (rank >= 2) target.method_37222(new class_1293(class_1294.field_5920, 12 * 5, 0), player);
            }
            case EMBERFANG -> { // 5s fire on every hit; a crit also scorches everything within 3 blocks
                target.method_5639(5);
                // The crit test requires a positive fall distance while not on the ground, not
                // climbing and not in water; only then does the splash run.
                boolean crit = player.field_6017 > 0.0F && !player.method_24828()
                        && !player.method_6101() && !player.method_5799();
                if (crit) {
                    level.method_14199(class_2398.field_11240, target.method_23317(), target.method_23323(0.5),
                            target.method_23321(), 40, 1.2, 0.6, 1.2, 0.05);
                    level.method_8396(null, target.method_24515(), class_3417.field_15013,
                            class_3419.field_15248, 1.0F, 0.8F);
                    // The search excludes the player through its first argument and the target
                    // through the filter. Each other living entity within 3 blocks of the target's
                    // box takes 3 + rank through dealSpecial, e.g. 5 at rank 2, and burns for 4.
                    for (class_1297 nearby : level.method_8333(player,
                            target.method_5829().method_1014(3.0), e -> e != target && e instanceof class_1309)) {
                        dealSpecial((class_1309) nearby, player, 3.0F + rank);
                        nearby.method_5639(4);
                    }
                }
            }
            case EARTHSHAKER -> { // knockback + ground particles
                target.method_6005(1.2, player.method_23317() - target.method_23317(),
                        player.method_23321() - target.method_23321());
                level.method_14199(new class_2388(class_2398.field_11217, target.method_25936()),
                        target.method_23317(), target.method_23318() + 0.2, target.method_23321(), 20,
                        0.5, 0.1, 0.5, 0.1);
            }
            case FROSTBITE -> { // fill the freeze meter + slow
                // Takes the larger of the two values, so a single hit raises the meter to at least
                // the first value, and repeated hits keep adding 80.
                target.method_32317(Math.max(target.method_32312(), target.method_32315() + 80));
                // The effect lasts 50 ticks at amplifier 2.
                target.method_37222(new class_1293(class_1294.field_5909, 50, 2), player);
                level.method_14199(class_2398.field_28013, target.method_23317(), target.method_23323(0.5),
                        target.method_23321(), 20, 0.4, 0.5, 0.4, 0.02);
                level.method_8396(null, target.method_24515(), class_3417.field_27848,
                        class_3419.field_15248, 1.0F, 0.8F);
            }
            case THUNDERCLAP -> { // every 4th hit calls a visual-only lightning strike
                // merge stores 1 for a player's first hit and increments afterwards; the counter
                // is keyed by UUID, so it persists between hits and across calls.
                int n = THUNDER_COUNT.merge(player.method_5667(), 1, Integer::sum);
                // On the fourth hit the counter resets to 0. The bolt is flagged with true, which
                // the case comment calls visual-only, and the flat bonus is 5 + 2 × rank, e.g. 11
                // at rank 3. Hits one to three only emit 6, 12 or 18 particles.
                if (n >= 4) {
                    THUNDER_COUNT.put(player.method_5667(), 0);
                    class_1538 bolt = class_1299.field_6112.method_5883(level);
                    if (bolt != null) {
                        bolt.method_29495(target.method_19538());
                        bolt.method_29498(true);
                        level.method_8649(bolt);
                    }
                    // The bonus is added after the spirit pass, so no spirit multiplier scales it.
                    dmg += 5 + 2 * rank;
                    target.method_5639(3);
                    player.method_7353(class_2561.method_43470("Thunderclap!").method_27695(
                            class_124.field_1054, class_124.field_1067), true);
                } else {
                    level.method_14199(class_2398.field_29644, target.method_23317(), target.method_23323(0.5),
                            target.method_23321(), 6 * n, 0.3, 0.4, 0.3, 0.1);
                }
            }
            case BLOODMOON -> { // bonus grows with the wielder's missing health
                // missing is the fraction of max health lost: at half health it is 0.5, and the
                // hit is multiplied by 1.5; at full health the multiplier is 1.
                float missing = 1.0F - player.method_6032() / player.method_6063();
                dmg *= 1.0F + missing;
                if (missing > 0.3F) {
                    level.method_14199(new class_2390(new Vector3f(0.7F, 0.05F, 0.1F), 1.2F),
                            target.method_23317(), target.method_23323(0.5), target.method_23321(), 12,
                            0.3, 0.4, 0.3, 0.0);
                }
            }
            case SOUL_REAPER -> { // lifesteal 25%
                // Heals a quarter of the final damage, e.g. 2.5 for a 10-damage hit, including
                // spirit bonuses.
                player.method_6025(dmg * 0.25F);
                level.method_14199(class_2398.field_23114, target.method_23317(), target.method_23323(0.6),
                        target.method_23321(), 6, 0.3, 0.3, 0.3, 0.03);
            }
            case MOONSHADOW -> { // +40% in darkness or at night
                // Night counts only when the dimension's comp_642 flag is set and the time of day
                // falls in 13000–23000. Otherwise the hit needs both light readings at the
                // player's position below 8, because && binds tighter than ||.
                long t = level.method_8532() % 24000L;
                boolean night = level.method_8597().comp_642() && t >= 13000L && t < 23000L;
                boolean dark = night || level.method_8314(class_1944.field_9282, player.method_24515()) < 8
                        && level.method_8314(class_1944.field_9284, player.method_24515()) < 8;
                if (dark) {
                    dmg *= 1.4F;
                    level.method_14199(class_2398.field_23190, target.method_23317(), target.method_23323(0.5),
                            target.method_23321(), 15, 0.3, 0.4, 0.3, 0.05);
                }
            }
            case HEAVEN_SPLITTER -> { // particles only; the power is in the active ability
                level.method_14199(class_2398.field_11207, target.method_23317(), target.method_23323(0.5),
                        target.method_23321(), 12, 0.3, 0.5, 0.3, 0.08);
            }
            default -> {}
        }
        return dmg;
    }

    /**
     * Per-player Thunderclap hit counts, keyed by UUID; entries are reset to 0 on the fourth hit
     * and never removed here.
     */
    private static final Map<UUID, Integer> THUNDER_COUNT = new HashMap<>();

    // ===== Resonant Spirits for weapons =====

    private static float spiritHit(class_1657 player, class_1309 target, class_1799 stack, float dmg, class_3218 level) {
        // An empty spirit map returns the damage untouched. Otherwise a flat 0.5 per total spirit
        // level is added first, e.g. +2 for four levels. Each spirit then scales by its span from
        // Spirits.levelForPower, and because additions and multipliers mix, the result depends on
        // the order the map yields its entries.
        Map<SpiritType, Integer> spirits = GearSpirits.spirits(stack);
        if (spirits.isEmpty()) return dmg;
        dmg += 0.5F * GearSpirits.totalLevels(stack); // a living weapon hits a touch harder
        for (Map.Entry<SpiritType, Integer> s : spirits.entrySet()) {
            int span = Spirits.levelForPower(s.getValue());
            switch (s.getKey()) {
                // The bonus is 8% per span, e.g. ×1.24 at span 3, and it is skipped when the
                // target is a class_1308 whose method_5968 returns this player.
                case SHADOW_WOLF -> { if (!(target instanceof class_1308 m && m.method_5968() == player)) dmg *= 1.0F + 0.08F * span; }
                // Duration is 40 + 20 × span ticks, with amplifier 1 from span 4 upward.
                case VENOM_SPIDER -> target.method_37222(new class_1293(class_1294.field_5899, 40 + 20 * span, span >= 4 ? 1 : 0), player);
                case BLAZING_BOAR -> target.method_5639(2 + span);
                case STONE_BEAR -> {
                    target.method_37222(new class_1293(class_1294.field_5909, 20 + 10 * span, span >= 3 ? 1 : 0), player);
                    target.method_6005(0.15 * span, player.method_23317() - target.method_23317(),
                            player.method_23321() - target.method_23321());
                }
                case FROST_LEOPARD -> {
                    // From span 4 there is a 10% chance to call Spirits.freeze for 30 instead of
                    // applying the slow; below span 4 the slow always applies.
                    if (span >= 4 && player.method_6051().method_43057() < 0.1F)
                        Spirits.freeze(target, 30, player);
                    else target.method_37222(new class_1293(class_1294.field_5909, 30 + 10 * span, span >= 3 ? 1 : 0), player);
                }
                case THUNDER_RHINO -> {
                    // Chance is 5% per span, e.g. 15% at span 3, and a bolt hit adds 3 + span
                    // damage.
                    if (player.method_6051().method_43057() < 0.05F * span) {
                        class_1538 bolt = class_1299.field_6112.method_5883(level);
                        if (bolt != null) { bolt.method_29495(target.method_19538()); bolt.method_29498(true); level.method_8649(bolt); }
                        dmg += 3 + span;
                    }
                }
                case EMBER_DRAKE -> { target.method_5639(3 + span); dmg += 0.25F * span; }
                case SKY_WRAITH -> target.method_37222(new class_1293(class_1294.field_5902, 6 + 4 * span, 0), player);
                case ABYSSAL_SQUID -> {
                    target.method_37222(new class_1293(class_1294.field_5919, 20 + 10 * span, 0), player);
                    if (player.method_5799() || target.method_5799()) dmg *= 1.0F + 0.06F * span;
                }
                case SPIRIT_FOX -> {
                    // Chance is 4% per span to double the damage accumulated so far.
                    if (player.method_6051().method_43057() < 0.04F * span) {
                        dmg *= 2.0F;
                        level.method_14199(class_2398.field_11208, target.method_23317(), target.method_23323(0.6),
                                target.method_23321(), 15, 0.3, 0.3, 0.3, 0.2);
                    }
                }
            }
        }
        return dmg;
    }

    /**
     * Raised only for the duration of dealSpecial's damage call; modifyDamage reads it to pass
     * those hits through untouched.
     */
    private static boolean dealingSpecial = false;

    /**
     * The finally block lowers the flag even if the damage call throws; otherwise every later
     * melee hit would skip modifyDamage's bonuses.
     */
    static void dealSpecial(class_1309 target, class_1657 player, float amount) {
        dealingSpecial = true;
        try {
            target.method_5643(player.method_48923().method_48802(player), amount);
        } finally {
            dealingSpecial = false;
        }
    }

    // ===== Active abilities =====

    /** Activate the wielded weapon's ability. True when the ability fired (cooldown applied). */
    public static boolean useAbility(class_3222 player, class_1792 item, WeaponKind kind) {
        // The rank check runs before anything else, so an under-ranked player gets the warning
        // with no cooldown and no wear, and the caller sees false.
        int rank = rank(player);
        class_1799 stack = player.method_6047();
        if (rank < kind.requiredRank) {
            warnTooWeak(player, kind, stack);
            return false;
        }
        class_3218 level = player.method_51469();
        switch (kind) {
            case EARTHSHAKER -> {
                // Base damage is 6 + 2 × rank, e.g. 12 at rank 3.
                float dmg = 6 + 2 * rank;
                // The particles use the block under the player, falling back to a fixed block
                // state when that block is air.
                class_2680 ground = level.method_8320(player.method_24515().method_10074());
                // 24 angles times radii 1, 3 and 5 give 72 particle bursts in three rings.
                for (int i = 0; i < 24; i++) {
                    double ang = i * Math.PI * 2 / 24;
                    for (double r = 1; r <= 5; r += 2) {
                        level.method_14199(new class_2388(class_2398.field_11217,
                                        ground.method_26215() ? class_2246.field_10566.method_9564() : ground),
                                player.method_23317() + Math.cos(ang) * r, player.method_23318() + 0.1,
                                player.method_23321() + Math.sin(ang) * r, 3, 0.1, 0.1, 0.1, 0.15);
                    }
                }
                level.method_14199(class_2398.field_11236, player.method_23317(), player.method_23318() + 0.2,
                        player.method_23321(), 2, 0.5, 0, 0.5, 0);
                level.method_8396(null, player.method_24515(), class_3417.field_14833,
                        class_3419.field_15248, 1.0F, 0.5F);
                level.method_8396(null, player.method_24515(), class_3417.field_15152,
                        class_3419.field_15248, 0.6F, 0.8F);
                // Every living entity within 5 blocks horizontally and 2 vertically takes the
                // damage. It is launched 0.9 outward and 0.55 upward, gets a 60-tick slow at
                // amplifier 1, and has field_6037 set after its motion changes.
                for (class_1297 e : level.method_8333(player,
                        player.method_5829().method_1009(5, 2, 5), t -> t instanceof class_1309 && t.method_5805())) {
                    class_1309 living = (class_1309) e;
                    dealSpecial(living, player, dmg);
                    class_243 away = e.method_19538().method_1020(player.method_19538())
                            .method_18805(1.0, 0.0, 1.0).method_1029().method_1021(0.9);
                    e.method_5762(away.field_1352, 0.55, away.field_1350);
                    e.field_6037 = true;
                    living.method_37222(new class_1293(class_1294.field_5909, 60, 1), player);
                }
                // Cooldown is 160 ticks, which is 8 seconds.
                player.method_7357().method_7906(item, 160);
            }
            case HEAVEN_SPLITTER -> {
                // Base damage is 14 + 2 × rank.
                float dmg = 14 + 2 * rank;
                class_243 start = player.method_33571();
                class_243 dir = player.method_5720();
                Set<class_1297> struck = new HashSet<>();
                // The beam advances one block per step from the eye along the look vector for up
                // to 28 steps, and it stops at the first step whose block passes the method_26212
                // test.
                for (int i = 1; i <= 28; i++) {
                    class_243 at = start.method_1019(dir.method_1021(i));
                    class_2338 bp = class_2338.method_49638(at);
                    if (level.method_8320(bp).method_26212(level, bp)) break; // stopped by solid blocks
                    level.method_14199(class_2398.field_11207, at.field_1352, at.field_1351, at.field_1350,
                            4, 0.25, 0.25, 0.25, 0.02);
                    if (i % 4 == 0) level.method_14199(class_2398.field_38908, at.field_1352, at.field_1351,
                            at.field_1350, 1, 0, 0, 0, 0);
                    // Boxes of radius 1.3 around points one block apart overlap, so the struck set
                    // ensures each entity is damaged at most once per cast.
                    class_238 box = new class_238(at, at).method_1014(1.3);
                    for (class_1297 e : level.method_8333(player, box,
                            t -> t instanceof class_1309 && t.method_5805())) {
                        if (struck.add(e)) dealSpecial((class_1309) e, player, dmg);
                    }
                }
                level.method_8396(null, player.method_24515(), class_3417.field_38830,
                        class_3419.field_15248, 1.0F, 1.2F);
                // Cooldown is 100 ticks, which is 5 seconds.
                player.method_7357().method_7906(item, 100);
            }
            // Kinds without an active ability return false before the wear below, so they get no
            // cooldown or durability cost.
            default -> { return false; }
        }
        // Durability wear (1 per cast) so the ability can't be spammed for free forever.
        stack.method_7956(1, player, p -> p.method_20236(class_1268.field_5808));
        return true;
    }
}
