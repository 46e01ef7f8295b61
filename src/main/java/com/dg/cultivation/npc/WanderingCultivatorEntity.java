/*
 * Runs a wandering cultivator NPC that can also trade, with a temperament, an optional spirit and
 * a party bond. setUp rolls the level, temper, name, skin, spirit and gear through Wanderers, then
 * derives attribute bases from the level. The data tracker carries the skin, spirit, spirit level,
 * fusion flag and meditation flag, which drive the hitbox, particles and on-hit effects. Each
 * server tick counts down cooldowns, fuses the spirit when a live target exists, fires spirit
 * abilities, sword steps, roars and charges, and removes hostile strangers inside cities or warded
 * areas. Damage handling covers dodging, fleeing, alerting the party and emergency talismans, and
 * the three inner goals share the entity's counters.
 */
package com.dg.cultivation.npc;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.city.CityState;
import com.dg.cultivation.city.FamilyQuests;
import com.dg.cultivation.formation.Formations;
import com.dg.cultivation.sect.Sects;
import com.dg.cultivation.spirit.FusionSize;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1266;
import net.minecraft.class_1267;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1315;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1338;
import net.minecraft.class_1347;
import net.minecraft.class_1352;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1548;
import net.minecraft.class_1560;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1675;
import net.minecraft.class_1677;
import net.minecraft.class_1753;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_3988;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5250;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

/**
 * A cultivator NPC wandering the world: temperament, an optional spirit with
 * Fusion, combat techniques, defensive talismans, greetings, trading and spoils.
 */
public class WanderingCultivatorEntity extends class_3988 {

    /**
     * Each temper carries a text colour used both for the nameplate in updateName and for the
     * speaker prefix in chat, so changing a colour here changes both.
     */
    public enum Temper {
        /** Greets, gives tips and trades; flees players who hurt it. */
        FRIENDLY(class_124.field_1060),
        /** Chats. */
        NEUTRAL(class_124.field_1068),
        /** Attacks any player. */
        ROGUE(class_124.field_1061),
        /** Attacks only players at least two levels below it. */
        JUDGING(class_124.field_1054);

        /**
         * Applied through method_27692 in updateName and speaker().
         */
        public final class_124 color;

        Temper(class_124 color) {
            this.color = color;
        }

        /**
         * ROGUE and JUDGING count as hostile; this gates the threat line on targeting, the city
         * and ward removal check, the Return Talisman escape and the value returned by
         * method_23734.
         */
        public boolean hostile() {
            return this == ROGUE || this == JUDGING;
        }
    }

    /** Where this cultivator comes from. */
    public enum Origin {
        /**
         * WORLD is the default and is also the fallback when a saved origin name no longer matches
         * a constant; DRAGON_BLOOD and VOID each add a nameplate mark and combat or speech
         * differences further down.
         */
        WORLD, DRAGON_BLOOD, VOID
    }

    /**
     * Tracked values are registered against this class and given defaults in method_5693, so both
     * sides read the same skin, spirit, spirit level, fusion and meditation state.
     */
    private static final class_2940<Integer> SKIN =
            class_2945.method_12791(WanderingCultivatorEntity.class, class_2943.field_13327);
    /**
     * Holds the SpiritType ordinal, or -1 for no spirit; the raw ordinal is also what gets saved,
     * so reordering SpiritType constants would change which spirit an existing save loads.
     */
    private static final class_2940<Integer> SPIRIT =
            class_2945.method_12791(WanderingCultivatorEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> SPIRIT_LEVEL =
            class_2945.method_12791(WanderingCultivatorEntity.class, class_2943.field_13327);
    /**
     * A change to this flag is caught in method_5674, which recomputes the hitbox so the fused
     * size from FusionSize takes effect.
     */
    private static final class_2940<Boolean> FUSED =
            class_2945.method_12791(WanderingCultivatorEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> MEDITATING =
            class_2945.method_12791(WanderingCultivatorEntity.class, class_2943.field_13323);

    /**
     * Set only by setUp and restored from NBT; method_5943 checks it so an entity configured
     * before spawning is not rerolled.
     */
    private boolean setUp;
    /**
     * Clamped to 0..CultivationData.MAX_LEVEL by setUp, but loaded from NBT without a clamp.
     */
    private int level;
    /**
     * Passed to NpcFlight.tick on every server tick so flight keeps its state between ticks.
     */
    private final NpcFlight.State flight = new NpcFlight.State();
    private Temper temper = Temper.NEUTRAL;
    private String personalName = "Wanderer";
    /**
     * Null for a cultivator with no sect; a non-null value also lets a leader show the sect mark
     * in updateName.
     */
    @Nullable
    private String sect;
    /**
     * Members share this UUID; partyNearby compares it with equals, and null means the cultivator
     * has no party.
     */
    @Nullable
    private UUID party;
    /**
     * Leaders never look for a leader, greet on the party's behalf and get the sect mark when they
     * also have a sect.
     */
    private boolean leader;
    private Origin origin = Origin.WORLD;
    /** Title shown before the name. */
    @Nullable
    private String title;
    /** Position the cultivator is restricted to wander around. */
    @Nullable
    private class_2338 home;

    // --- combat state ---
    private int roarCooldown = 100;
    /**
     * Refilled to 200 on every tick that has a live target and counted down only afterwards, so
     * the spirit stays fused for 200 ticks after the last tick of combat.
     */
    private int combatTicks;
    /**
     * Ticks until the next spirit ability; the starting 60 delays the first cast after spawn.
     */
    private int abilityCooldown = 60;
    /**
     * Ticks until the next sword step; only a step that fires resets it, so out-of-range ticks
     * retry at once.
     */
    private int techniqueCooldown = 80;
    /**
     * Ticks left in a Thunder Rhino charge; set to 14 by the ability and consumed by
     * thunderCharge.
     */
    private int chargeTicks;
    /**
     * Counts melee hits that landed; every multiple of 4 triggers the extra strike in method_6121.
     */
    private int hits;
    /**
     * Set to 200 when a friendly cultivator is hurt by a player; while positive the flee goal
     * targets fleeFrom and meditation cannot start.
     */
    private int fleeTicks;
    /**
     * Written by MeditateGoal and zeroed by any damage that lands, which ends the goal through its
     * continue check.
     */
    private int meditateTicks;
    /**
     * Both talisman flags allow one use each; they are not written to NBT, so they start false
     * again after a reload.
     */
    private boolean healUsed;
    private boolean escapeUsed;
    /**
     * Only meaningful while fleeTicks is positive; it is cleared in the same tick the counter
     * reaches zero.
     */
    @Nullable
    private class_1309 fleeFrom;
    /**
     * Player UUIDs already greeted; kept only in memory, so greetings repeat after a reload.
     */
    private final Set<UUID> greeted = new HashSet<>();

    /**
     * The main-hand drop chance starts at 0.08; setUp raises it for rogue leaders.
     */
    public WanderingCultivatorEntity(class_1299<? extends class_3988> type, class_1937 world) {
        super(type, world);
        this.method_5946(class_1304.field_6173, 0.08F);
    }

    /**
     * These are only defaults; applyStats rewrites six of these seven bases from the level once
     * setUp runs, leaving the 32.0 value untouched.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23721, 1.0)
                .method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23717, 32.0)
                .method_26868(class_5134.field_23724, 0.0)
                .method_26868(class_5134.field_23725, 0.0)
                .method_26868(class_5134.field_23718, 0.0);
    }

    /**
     * Every tracked key must get a default here before any get or set; -1 for SPIRIT means no
     * spirit and SPIRIT_LEVEL starts at 1.
     */
    @Override
    protected void method_5693() {
        super.method_5693();
        field_6011.method_12784(SKIN, 0);
        field_6011.method_12784(SPIRIT, -1);
        field_6011.method_12784(SPIRIT_LEVEL, 1);
        field_6011.method_12784(FUSED, false);
        field_6011.method_12784(MEDITATING, false);
    }

    /**
     * Lower priority numbers win; the archer goal and the melee goal both refuse to run against
     * isArcher in opposite ways, so the held item alone decides which one drives combat.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        // The flee goal only runs from the entity stored in fleeFrom and only while fleeTicks is
        // positive, so it stays idle for every other cultivator.
        this.field_6201.method_6277(1, new class_1338(this, class_1309.class, 16.0F, 1.0, 1.35,
                e -> e == fleeFrom && fleeTicks > 0));
        this.field_6201.method_6277(2, new ArcherGoal(this));
        // Wraps the melee goal so that it neither starts nor continues while a bow is held.
        this.field_6201.method_6277(3, new class_1366(this, 1.15, true) {
            @Override
            public boolean method_6264() {
                return !isArcher() && super.method_6264();
            }

            @Override
            public boolean method_6266() {
                return !isArcher() && super.method_6266();
            }
        });
        this.field_6201.method_6277(4, new FollowLeaderGoal(this));
        this.field_6201.method_6277(5, new MeditateGoal(this));
        this.field_6201.method_6277(6, new class_1394(this, 0.7));
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(8, new class_1376(this));
        // The first target goal is skipped for friendly cultivators, so they do not answer a hit
        // through it; method_5643 handles them instead.
        this.field_6185.method_6277(1, new class_1399(this) {
            @Override
            public boolean method_6264() {
                return temper != Temper.FRIENDLY && super.method_6264();
            }
        });
        // Player targeting is decided entirely by wantsToAttack, so only ROGUE and JUDGING tempers
        // ever pick a player here.
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, 10, true, false,
                this::wantsToAttack));
        // Any non-rogue cultivator hunts rogue ones; a rogue never targets another cultivator
        // through this goal.
        this.field_6185.method_6277(3, new class_1400<>(this, WanderingCultivatorEntity.class, 10, true,
                false, e -> temper != Temper.ROGUE && ((WanderingCultivatorEntity) e).temper == Temper.ROGUE));
        // Hunt hostile monsters, except creepers and endermen.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                e -> e instanceof class_1569 && !(e instanceof class_1548) && !(e instanceof class_1560)));
    }

    /** First setup: level, temper, membership, name, skin, spirit, gear and stats. */
    public void setUp(int level, Temper temper, @Nullable String sect, @Nullable UUID party, boolean leader) {
        // Order matters: the spirit and its level must be in the tracker before Wanderers.equip
        // reads spiritLevel(), and applyStats must run after level is clamped.
        this.setUp = true;
        // Example: a roll of -3 becomes 0 and anything above MAX_LEVEL becomes MAX_LEVEL.
        this.level = Math.max(0, Math.min(CultivationData.MAX_LEVEL, level));
        this.temper = temper;
        this.sect = sect;
        this.party = party;
        this.leader = leader;
        this.personalName = Wanderers.randomName(this.field_5974);
        // The skin index depends on the temper passed in, so later setTemper calls do not change
        // it.
        this.field_6011.method_12778(SKIN, Wanderers.skinFor(temper, this.field_5974));
        SpiritType spirit = Wanderers.rollSpirit(this.level, this.field_5974);
        // A null roll is stored as -1, the same value the tracker default uses for no spirit.
        this.field_6011.method_12778(SPIRIT, spirit == null ? -1 : spirit.ordinal());
        this.field_6011.method_12778(SPIRIT_LEVEL, Wanderers.rollSpiritLevel(this.level, this.field_5974));
        // Reads spiritLevel() back from the tracker, which is why the spirit level is written on
        // the line above first.
        Wanderers.equip(this, this.level, spirit, spiritLevel(), this.field_5974);
        applyStats();
        updateName();
        // The inherited field_6194 becomes 5 plus the clamped level; level 10 gives 15.
        this.field_6194 = 5 + this.level;
        if (leader && temper == Temper.ROGUE) {
            this.method_5946(class_1304.field_6173, 0.25F); // rogue leaders drop their weapon more often
        }
    }

    /** Sets the origin; dragon blood also changes the skin and boosts max health. */
    public void setOrigin(Origin origin) {
        // Call after setUp: applyStats writes an absolute max-health base, so a later setUp would
        // wipe the dragon-blood boost.
        this.origin = origin;
        if (origin == Origin.DRAGON_BLOOD) {
            this.field_6011.method_12778(SKIN, Wanderers.dragonSkin(this.field_5974));
            // Multiplies the current base, so each call compounds; a base of 40 becomes 50, and a
            // second call would make it 62.5.
            this.base(class_5134.field_23716, this.method_26826(class_5134.field_23716) * 1.25);
            // Heals to the new maximum so the boost is visible at once instead of leaving the
            // health at its old value.
            this.method_6033(this.method_6063());
        }
        // Rebuilds the nameplate to add or drop the origin mark.
        updateName();
    }

    public Origin origin() {
        return this.origin;
    }

    /** Display title shown before the name. */
    public void setTitle(@Nullable String title) {
        // Null removes the title; the nameplate is rebuilt immediately.
        this.title = title;
        updateName();
    }

    @Nullable
    public String title() {
        return this.title;
    }

    /** Restricts wandering to within 24 blocks of the given position. */
    public void setHome(class_2338 home) {
        // The home is saved in NBT and reapplied through this method on load, so the 24-block
        // radius returns after a reload.
        this.home = home;
        this.method_18408(home, 24);
        this.method_5971();
    }

    /** Multiplies base max health and attack, then heals to full. */
    public void empower(double health, double attack) {
        // Both factors multiply the current bases and compound with earlier calls; health 2.0 on a
        // base of 40 gives 80, and the heal then fills to 80.
        this.base(class_5134.field_23716, this.method_26826(class_5134.field_23716) * health);
        this.base(class_5134.field_23721, this.method_26826(class_5134.field_23721) * attack);
        this.method_6033(this.method_6063());
    }

    /**
     * Derives every combat stat from the level; example for rank 3 with beyond 0: armor min(30, 2
     * + 9) = 11, toughness 2 × 1 = 2, knockback resistance 0.3.
     */
    private void applyStats() {
        int rank = CultivationData.rank(this.level);
        this.base(class_5134.field_23716, 20.0 + CultivationData.bonusHealth(this.level));
        // The attack base never drops below 0.5, even at level 0 where the bonus terms may be
        // small.
        this.base(class_5134.field_23721, Math.max(0.5, CultivationData.bonusAttack(this.level)
                + 0.35 * CultivationData.weaponDamage(this.level)));
        this.base(class_5134.field_23719, 0.28 + 0.25 * CultivationData.bonusSpeed(this.level));
        // Armor grows by 3 per rank plus the beyond value and stops at 30.
        this.base(class_5134.field_23724, Math.min(30, 2 + 3 * rank + CultivationData.beyond(this.level)));
        // Toughness starts only above rank 2, adding 2 per rank past it plus half the beyond
        // value.
        this.base(class_5134.field_23725, 2.0 * Math.max(0, rank - 2) + CultivationData.beyond(this.level) * 0.5);
        // Knockback resistance is 0.1 per rank, capped at 0.6 from rank 6 on.
        this.base(class_5134.field_23718, Math.min(0.6, rank * 0.1));
        // Heals to the new maximum, since changing the max-health base leaves current health
        // behind.
        this.method_6033(this.method_6063());
    }

    /**
     * Silently does nothing when the entity has no instance of the attribute.
     */
    private void base(class_1320 attribute, double value) {
        class_1324 instance = this.method_5996(attribute);
        if (instance != null) {
            instance.method_6192(value);
        }
    }

    /**
     * Builds "[title ]name" in the temper colour, then the origin and leader marks, then " · " and
     * the realm title in the realm colour. setTemper does not call this, so the colour keeps the
     * old temper until setUp, setOrigin or setTitle runs again.
     */
    private void updateName() {
        class_5250 name = class_2561.method_43470((this.title == null ? "" : this.title + " ") + this.personalName)
                .method_27692(this.temper.color);
        if (this.origin == Origin.DRAGON_BLOOD) {
            name.method_10852(class_2561.method_43470(" ♨").method_27692(class_124.field_1065));
        }
        if (this.origin == Origin.VOID) {
            name.method_10852(class_2561.method_43470(" ✧").method_27692(class_124.field_1076));
        }
        // The leader mark needs both leadership and a sect; a party leader with no sect gets none.
        if (this.leader && this.sect != null) {
            name.method_10852(class_2561.method_43470(" ♦").method_27692(class_124.field_1065));
        }
        name.method_10852(class_2561.method_43470(" · ").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(CultivationData.title(this.level))
                        .method_27694(s -> s.method_36139(CultivationData.realmColor(this.level))));
        // Sets the built text as the custom name and marks it visible.
        this.method_5665(name);
        this.method_5880(true);
    }

    // ------------------------------------------------------------------
    // Queries
    // ------------------------------------------------------------------

    public int cultivationLevel() {
        return this.level;
    }

    public void setTemper(Temper temper) {
        this.temper = temper;
    }

    public Temper temper() {
        return this.temper;
    }

    public String personalName() {
        return this.personalName;
    }

    @Nullable
    public String sect() {
        return this.sect;
    }

    @Nullable
    public UUID party() {
        return this.party;
    }

    public boolean isLeader() {
        return this.leader;
    }

    public boolean isSetUp() {
        return this.setUp;
    }

    /**
     * Read from the tracker, so the value matches on both sides.
     */
    public int skin() {
        return this.field_6011.method_12789(SKIN);
    }

    @Nullable
    public SpiritType spirit() {
        // Negative or out-of-range ordinals, for example from a save made with a different
        // SpiritType list, yield null instead of throwing.
        int i = this.field_6011.method_12789(SPIRIT);
        return i < 0 || i >= SpiritType.values().length ? null : SpiritType.values()[i];
    }

    public int spiritLevel() {
        return this.field_6011.method_12789(SPIRIT_LEVEL);
    }

    public boolean isFused() {
        return this.field_6011.method_12789(FUSED);
    }

    public boolean isMeditating() {
        return this.field_6011.method_12789(MEDITATING);
    }

    public void setMeditating(boolean on) {
        this.field_6011.method_12778(MEDITATING, on);
    }

    /**
     * Scales the normal size by FusionSize only while fused with a spirit; unfused or spiritless
     * cultivators keep the default size.
     */
    @Override
    public class_4048 method_18377(class_4050 pose) {
        class_4048 d = super.method_18377(pose);
        // Dimensions are first computed inside super's constructor, before the data tracker exists.
        SpiritType s = this.field_6011 == null ? null : spirit();
        return s != null && isFused() ? d.method_18383(FusionSize.scale(s, spiritLevel())) : d;
    }

    /**
     * Without recomputing here, the hitbox would keep its old size until something else triggered
     * a refresh.
     */
    @Override
    public void method_5674(class_2940<?> data) {
        super.method_5674(data);
        if (FUSED.equals(data)) {
            this.method_18382(); // re-read the Fusion's new hitbox
        }
    }

    /** Archers are those holding a bow in the main hand. */
    public boolean isArcher() {
        // Checked live, so swapping the main-hand item moves the cultivator between ArcherGoal and
        // the melee goal on the next goal check.
        return this.method_6047().method_7909() instanceof class_1753;
    }

    /**
     * A dead target counts as no combat, which lets the fusion timer start running down.
     */
    private boolean inCombat() {
        class_1309 t = this.method_5968();
        return t != null && t.method_5805();
    }

    /**
     * Returns false for non-players and on peaceful difficulty; for JUDGING, a level 10 cultivator
     * will target a level 8 player but not a level 9 one.
     */
    private boolean wantsToAttack(class_1309 e) {
        if (!(e instanceof class_1657 player) || this.method_37908().method_8407() == class_1267.field_5801) {
            return false;
        }
        return switch (this.temper) {
            case ROGUE -> true;
            // Only prey on players at least two levels weaker.
            case JUDGING -> ((CultivationHolder) player).dg$getLevel() <= this.level - 2;
            default -> false;
        };
    }

    /**
     * Uses the same two-level threshold as the JUDGING case in wantsToAttack; keep them in step so
     * speech matches behaviour.
     */
    private boolean isWeaker(class_1657 player) {
        return ((CultivationHolder) player).dg$getLevel() <= this.level - 2;
    }

    // ------------------------------------------------------------------
    // Aggro and the party bond
    // ------------------------------------------------------------------

    @Override
    public void method_5980(@Nullable class_1309 target) {
        // Captures the target before and after the inherited call so that threats and alerts fire
        // only when the target really changes to a new non-null entity, and only on the server.
        class_1309 before = this.method_5968();
        super.method_5980(target);
        class_1309 now = this.method_5968();
        if (now == null || now == before || this.method_37908().field_9236) {
            return;
        }
        // Only hostile tempers threaten a player they start targeting; dragon-blood rogues use
        // their own threat lines.
        if (now instanceof class_1657 p && this.temper.hostile()) {
            if (this.temper == Temper.ROGUE) {
                say(p, Wanderers.line(
                        this.origin == Origin.DRAGON_BLOOD ? Wanderers.DRAGON_THREAT : Wanderers.ROGUE_THREAT,
                        this.field_5974, p));
            } else {
                say(p, Wanderers.line(Wanderers.JUDGING_THREAT, this.field_5974, p));
            }
        }
        // Alerting members in turn calls this method on them; the chain ends because members
        // already in combat are skipped and an unchanged target returns early.
        alertParty(now);
    }

    /** Party members within 24 blocks take up the same target. */
    private void alertParty(class_1309 enemy) {
        // Skips cultivators with no party and never lets members turn on someone who shares the
        // same party UUID.
        if (this.party == null || enemy instanceof WanderingCultivatorEntity w
                && this.party.equals(w.party)) {
            return;
        }
        // The scan includes this cultivator itself, hence the check below; members already
        // fighting keep their own target.
        for (WanderingCultivatorEntity e : partyNearby(24)) {
            if (e == this || e.inCombat()) {
                continue;
            }
            // Friendly members join against monsters and other non-players but never pick up a
            // player target this way.
            if (e.temper != Temper.FRIENDLY || !(enemy instanceof class_1657)) {
                e.method_5980(enemy);
            }
        }
    }

    /**
     * Searches a box grown by range on each side, not a sphere, and returns only live members;
     * with no party the list is empty.
     */
    List<WanderingCultivatorEntity> partyNearby(double range) {
        return this.method_37908().method_8390(WanderingCultivatorEntity.class, this.method_5829().method_1014(range),
                e -> e.method_5805() && this.party != null && this.party.equals(e.party));
    }

    @Nullable
    WanderingCultivatorEntity findLeader() {
        // Leaders and partyless cultivators have no leader; otherwise the first living leader in
        // the 48-block box is taken.
        if (this.party == null || this.leader) {
            return null;
        }
        for (WanderingCultivatorEntity e : partyNearby(48)) {
            if (e.leader) {
                return e;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------
    // Speech
    // ------------------------------------------------------------------

    class_5250 speaker() {
        // Name only, in the temper colour, without title or marks, for use as a chat prefix.
        return class_2561.method_43470(this.personalName).method_27692(this.temper.color);
    }

    /**
     * Sends "<Name> line" to that single player as a chat message, with the line in gray.
     */
    void say(class_1657 player, String line) {
        player.method_7353(class_2561.method_43470("<").method_10852(speaker())
                .method_27693("> ")
                .method_10852(class_2561.method_43470(line).method_27692(class_124.field_1080)), false);
    }

    /** Greets a nearby player once: friendly ones always, judging ones only the strong. */
    private void greetNearby() {
        // Looks at the closest player within 7 blocks; spectators, ongoing combat and already
        // greeted players are skipped.
        class_1657 p = this.method_37908().method_18460(this, 7.0);
        if (p == null || p.method_7325() || this.inCombat()
                || this.greeted.contains(p.method_5667())) {
            return;
        }
        // Non-leader members return before recording the player, so they never block a later
        // greeting.
        if (this.party != null && !this.leader) {
            return; // only party leaders greet
        }
        // The player is recorded before the temper switch, so rogue and neutral cultivators also
        // mark them, and a judging cultivator does not greet a weak player who later grows
        // stronger.
        this.greeted.add(p.method_5667());
        switch (this.temper) {
            case FRIENDLY -> say(p, Wanderers.line(
                    this.origin == Origin.VOID ? Wanderers.VOID_GREET : Wanderers.FRIENDLY_GREET,
                    this.field_5974, p));
            case JUDGING -> {
                if (!isWeaker(p)) {
                    say(p, Wanderers.line(Wanderers.JUDGING_RESPECT, this.field_5974, p));
                }
            }
            default -> {
            }
        }
    }

    // ------------------------------------------------------------------
    // Interaction
    // ------------------------------------------------------------------

    @Override
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        // Falls back to the inherited behaviour when dead, for the off hand, in the state checked
        // by method_18009, or when the clicking player is the current target.
        if (!this.method_5805() || this.method_18009() || this.method_5968() == player
                || hand != class_1268.field_5808) {
            return super.method_5992(player, hand);
        }
        // On the client it reports success without running the dialogue, which happens only on the
        // server.
        if (this.method_37908().field_9236) {
            return class_1269.field_5812;
        }
        this.method_5988().method_35111(player);
        // Sect and family quest handlers get first claim on the click; if either takes it, no
        // introduction or trade follows.
        if (Sects.interact(this, player)) {
            return class_1269.field_21466;
        }
        if (FamilyQuests.interact(this, player)) {
            return class_1269.field_21466;
        }
        // The introduction reads like "Name, a wandering cultivator — realm title, bonded to a
        // spirit name IV", with the spirit part left out when there is no spirit.
        String who = this.sect == null ? "a wandering cultivator" : "of the " + this.sect;
        player.method_7353(class_2561.method_43470("").method_10852(speaker())
                .method_10852(class_2561.method_43470(", " + who + " — " + CultivationData.title(this.level)
                        + (this.spirit() == null ? "" : ", bonded to a " + this.spirit().displayName + " "
                        + SpiritType.roman(this.spiritLevel()))).method_27692(class_124.field_1063)), false);
        switch (this.temper) {
            case ROGUE -> say(player, Wanderers.line(
                    this.origin == Origin.DRAGON_BLOOD ? Wanderers.DRAGON_THREAT : Wanderers.ROGUE_THREAT,
                    this.field_5974, player));
            case JUDGING -> say(player, Wanderers.line(
                    isWeaker(player) ? Wanderers.JUDGING_THREAT : Wanderers.JUDGING_RESPECT,
                    this.field_5974, player));
            case FRIENDLY -> {
                say(player, Wanderers.line(
                        this.origin == Origin.VOID ? Wanderers.VOID_TIPS : Wanderers.FRIENDLY_TIPS,
                        this.field_5974, player));
                // Offers exist only for friendly cultivators via method_7237; an empty list skips
                // opening the trade screen.
                if (!this.method_8264().isEmpty()) {
                    this.method_8259(player);
                    this.method_17449(player, this.method_5476(), 1);
                }
            }
            case NEUTRAL -> say(player, Wanderers.line(Wanderers.NEUTRAL_CHAT, this.field_5974, player));
            default -> {
            }
        }
        return class_1269.field_21466;
    }

    /**
     * Only friendly cultivators receive offers; other tempers keep an empty list and so never
     * trade.
     */
    @Override
    protected void method_7237() {
        if (this.temper == Temper.FRIENDLY) {
            this.method_8264().addAll(Wanderers.offers(this, this.field_5974));
        }
    }

    /**
     * Spawns particles above the head after each trade, only on a server world.
     */
    @Override
    protected void method_18008(class_1914 offer) {
        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_11211, this.method_23317(), this.method_23318() + 1.8,
                    this.method_23321(), 6, 0.3, 0.3, 0.3, 0.0);
        }
    }

    @Override
    public class_3414 method_18010() {
        return class_3417.field_14627;
    }

    @Override
    protected class_3414 method_18012(boolean sold) {
        // Chooses the sound by the sold flag; the other branch unwraps a registry entry with
        // comp_349.
        return sold ? class_3417.field_14627 : (class_3414) class_3417.field_14624.comp_349();
    }

    @Override
    public boolean method_19270() {
        return false;
    }

    // ------------------------------------------------------------------
    // AI
    // ------------------------------------------------------------------

    @Override
    protected void method_5958() {
        // The cast assumes a server world, since this method's logic runs on the server.
        super.method_5958();
        class_3218 world = (class_3218) this.method_37908();

        // The pre-decrement clears fleeFrom in exactly the tick the counter reaches zero.
        if (this.fleeTicks > 0 && --this.fleeTicks == 0) {
            this.fleeFrom = null;
        }
        if (this.abilityCooldown > 0) {
            this.abilityCooldown--;
        }
        if (this.techniqueCooldown > 0) {
            this.techniqueCooldown--;
        }
        if (this.roarCooldown > 0) {
            this.roarCooldown--;
        }

        class_1309 target = this.method_5968();

        // Archers fly as rank 0.
        NpcFlight.tick(this, this.flight, this.isArcher() ? 0 : CultivationData.rank(this.level), true);

        // Fuse with the spirit on engage, unfuse once combat has lapsed.
        if (this.inCombat()) {
            // Meditation is broken off at once when a fight starts, before any fusion or ability.
            this.combatTicks = 200;
            if (this.isMeditating()) {
                this.setMeditating(false);
            }
            if (!this.isFused() && this.spirit() != null) {
                fuse(true);
            }
            // Abilities need fusion, an expired cooldown and line of sight; out-of-range cases
            // inside useSpiritAbility set a short 20-tick retry.
            if (this.isFused() && this.abilityCooldown <= 0 && this.method_6057(target)) {
                useSpiritAbility(target);
            }
            // Rank 1 or higher melee fighters only; swordStep performs its own range and ground
            // checks.
            if (!this.isArcher() && this.techniqueCooldown <= 0 && CultivationData.rank(this.level) >= 1) {
                swordStep(target);
            }
            // Squared distance under 36 means within 6 blocks of the target.
            if (this.origin == Origin.DRAGON_BLOOD && this.roarCooldown <= 0 && this.method_5858(target) < 36.0) {
                dragonRoar();
            }
        } else if (this.combatTicks > 0 && --this.combatTicks == 0 && this.isFused()) {
            fuse(false);
        }

        // Runs outside the combat block so a charge started this tick continues even if the target
        // just died; thunderCharge then cancels itself.
        if (this.chargeTicks > 0) {
            thunderCharge(target);
        }

        // Greeting and the removal check run once every 20 ticks rather than every tick.
        if (this.field_6012 % 20 == 0) {
            greetNearby();
            // Hostile cultivators inside an overworld city or warded area vanish, the families' own
            // men excepted (the Duan men turn on the exposer inside the Sacred Quarter).
            if (this.temper.hostile() && com.dg.cultivation.city.Family.byName(this.sect()) == null
                    && world.method_27983() == class_1937.field_25179
                    && (CityState.get(world).contains(this.method_23317(), this.method_23318(), this.method_23321())
                    || Formations.isWarded(world, this.method_24515()))) {
                world.method_14199(class_2398.field_11237, this.method_23317(),
                        this.method_23318() + 1.0, this.method_23321(), 20, 0.3, 0.6, 0.3, 0.02);
                // After removal the method returns, so the ambient particles below are skipped.
                this.method_31472();
                return;
            }
        }

        // Ambient effects.
        if (this.isMeditating() && this.field_6012 % 8 == 0) {
            world.method_14199(class_2398.field_11215, this.method_23317(), this.method_23318() + 1.2,
                    this.method_23321(), 4, 0.6, 0.5, 0.6, 0.6);
        }
        if (this.isFused() && this.field_6012 % 10 == 0 && this.spirit() != null) {
            world.method_14199(class_2398.field_11249, this.method_23317(), this.method_23318() + 1.0,
                    this.method_23321(), 2, 0.3, 0.5, 0.3, 0.0);
        }
        if (this.origin == Origin.DRAGON_BLOOD && this.field_6012 % 12 == 0) {
            world.method_14199(class_2398.field_27783, this.method_23317(), this.method_23318() + 0.8,
                    this.method_23321(), 1, 0.25, 0.4, 0.25, 0.01);
        }
    }

    // ------------------------------------------------------------------
    // Fusion
    // ------------------------------------------------------------------

    private void fuse(boolean on) {
        SpiritType s = this.spirit();
        if (s == null) {
            return;
        }
        // Writing FUSED triggers the hitbox refresh in method_5674 before any stats change.
        this.field_6011.method_12778(FUSED, on);
        int lv = this.spiritLevel();
        removeModifier(class_5134.field_23719, FUSION_SPEED);
        removeModifier(class_5134.field_23724, FUSION_ARMOR);
        removeModifier(class_5134.field_23718, FUSION_KNOCKBACK);
        removeModifier(class_5134.field_23721, FUSION_ATTACK);
        if (!on) {
            return;
        }
        switch (s) {
            // Only three spirits change stats; example: a level 3 Shadow Wolf gets 0.15 + 0.09 =
            // 0.24 extra speed, the other spirits get only the effects below.
            case SHADOW_WOLF -> addModifier(class_5134.field_23719, FUSION_SPEED, 0.15 + 0.03 * lv, class_1322.class_1323.field_6330);
            case STONE_BEAR -> {
                // Stone Bear armor bonus is 2 + 2 × level, so level 4 adds 10, plus a flat 0.4
                // knockback resistance.
                addModifier(class_5134.field_23724, FUSION_ARMOR, 2 + 2.0 * lv, class_1322.class_1323.field_6328);
                addModifier(class_5134.field_23718, FUSION_KNOCKBACK, 0.4, class_1322.class_1323.field_6328);
            }
            // Thunder Rhino adds 1 + spirit level to attack, so level 3 adds 4.
            case THUNDER_RHINO -> addModifier(class_5134.field_23721, FUSION_ATTACK, 1.0 + lv, class_1322.class_1323.field_6328);
            default -> {
            }
        }
        // Effects and the sound play on fusing only, since unfusing returned earlier.
        class_3218 world = (class_3218) this.method_37908();
        world.method_14199(class_2398.field_22246, this.method_23317(), this.method_23318() + 1.0,
                this.method_23321(), 30, 0.4, 0.8, 0.4, 0.05);
        world.method_8396(null, this.method_24515(), class_3417.field_14858,
                class_3419.field_15251, 0.8F, 1.2F);
        // Sent to the targeted player as an overlay message rather than chat.
        if (this.method_5968() instanceof class_1657 p) {
            p.method_7353(class_2561.method_43470("").method_10852(speaker())
                    .method_10852(class_2561.method_43470(" fuses with their "
                            + s.displayName + " spirit!").method_27692(class_124.field_1080)), true);
        }
    }

    /**
     * Fixed UUIDs let removeModifier find and strip exactly the bonus fuse added.
     */
    private static final UUID FUSION_SPEED = UUID.fromString("0b6e7d3c-6a51-4d0c-9a1e-5c0f7c2d8a01");
    private static final UUID FUSION_ARMOR = UUID.fromString("0b6e7d3c-6a51-4d0c-9a1e-5c0f7c2d8a02");
    private static final UUID FUSION_KNOCKBACK = UUID.fromString("0b6e7d3c-6a51-4d0c-9a1e-5c0f7c2d8a03");
    private static final UUID FUSION_ATTACK = UUID.fromString("0b6e7d3c-6a51-4d0c-9a1e-5c0f7c2d8a04");

    /**
     * Skips attributes this entity does not have, just like base.
     */
    private void addModifier(class_1320 attribute, UUID id, double amount, class_1322.class_1323 op) {
        class_1324 instance = this.method_5996(attribute);
        if (instance != null) {
            instance.method_26835(new class_1322(id, "Spirit fusion", amount, op));
        }
    }

    private void removeModifier(class_1320 attribute, UUID id) {
        class_1324 instance = this.method_5996(attribute);
        if (instance != null) {
            instance.method_6200(id);
        }
    }

    // ------------------------------------------------------------------
    // Spirit abilities
    // ------------------------------------------------------------------

    private float attack() {
        return (float) this.method_26825(class_5134.field_23721);
    }

    /**
     * Distances are squared; each spirit has its own range, and failing one sets used to false so
     * the cooldown becomes a 20-tick retry instead of the full wait.
     */
    private void useSpiritAbility(class_1309 target) {
        SpiritType s = this.spirit();
        if (s == null) {
            return;
        }
        class_3218 world = (class_3218) this.method_37908();
        int lv = spiritLevel();
        double dist = this.method_5858(target);
        boolean used = true; // un-castable ticks get a short retry instead
        switch (s) {
            case SHADOW_WOLF -> {
                // Shadow Wolf only blinks when the target is between 4 and 20 blocks away.
                if (dist < 16 || dist > 400) {
                    used = false;
                    break;
                }
                // Uses the target's horizontal look direction; when it looks almost straight up or
                // down the vector is near zero, so a fixed x-axis direction stands in.
                class_243 facing = target.method_5720().method_18805(1, 0, 1);
                if (facing.method_1027() < 1.0E-4) {
                    facing = new class_243(1, 0, 0);
                }
                // The spot is 1.6 blocks behind the target along that flattened direction.
                class_243 behind = target.method_19538()
                        .method_1020(facing.method_1029().method_1021(1.6));
                // Teleport behind the target, at its height.
                class_243 from = this.method_19538();
                // A failed teleport leaves no particles or sound and only costs the short retry.
                if (!this.method_6082(behind.field_1352, target.method_23318(), behind.field_1350, false)) {
                    used = false;
                    break;
                }
                world.method_14199(class_2398.field_11237, from.field_1352, from.field_1351 + 1.0, from.field_1350,
                        20, 0.3, 0.6, 0.3, 0.02);
                world.method_8396(null, this.method_24515(), class_3417.field_14879,
                        class_3419.field_15251, 0.8F, 0.6F);
            }
            case STONE_BEAR -> {
                // Stone Bear only guards once health is at or below 70%; the effect lasts 80 + 20
                // × level ticks, amplifier 1, or 2 from level 4.
                if (this.method_6032() > this.method_6063() * 0.7f) {
                    used = false;
                    break;
                }
                this.method_6092(new class_1293(class_1294.field_5907, 80 + 20 * lv, lv >= 4 ? 2 : 1));
                world.method_14199(new class_2388(class_2398.field_11217,
                                class_2246.field_10340.method_9564()),
                        this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 30, 0.4, 0.8, 0.4, 0.1);
                world.method_8396(null, this.method_24515(), class_3417.field_14574,
                        class_3419.field_15251, 1.0F, 0.5F);
            }
            case THUNDER_RHINO -> {
                // Thunder Rhino needs 4 to 16 blocks; it only arms the 14-tick charge, which
                // mobTick then drives.
                if (dist < 16 || dist > 256) {
                    used = false;
                    break;
                }
                this.chargeTicks = 14;
                world.method_8396(null, this.method_24515(), class_3417.field_14733,
                        class_3419.field_15251, 0.8F, 1.2F);
            }
            // Venom Spider drops a cloud on the target within 10 blocks: radius 2 + 0.3 × level,
            // 80 ticks, shrinking 0.01 per tick.
            case VENOM_SPIDER -> {
                if (dist > 100) {
                    used = false;
                    break;
                }
                class_1295 cloud = new class_1295(world, target.method_23317(), target.method_23318(), target.method_23321());
                cloud.method_5780("dg_spirit_cloud");
                cloud.method_5607(this);
                cloud.method_5603(2.0F + 0.3F * lv);
                cloud.method_5604(80);
                cloud.method_5596(-0.01F);
                cloud.method_5610(new class_1293(class_1294.field_5899, 60 + 20 * lv, lv >= 4 ? 1 : 0));
                world.method_8649(cloud);
                world.method_8396(null, this.method_24515(), class_3417.field_15170,
                        class_3419.field_15251, 1.0F, 0.6F);
            }
            case BLAZING_BOAR -> {
                if (dist > 400) {
                    used = false;
                    break;
                }
                // Integer division: levels 1 and 2 give 2 fireballs, level 3 gives 3, level 5
                // gives 4, each aimed with random horizontal spread.
                int balls = 1 + (lv + 1) / 2;
                for (int i = 0; i < balls; i++) {
                    double dx = target.method_23317() - this.method_23317() + this.field_5974.method_43059() * 0.8;
                    double dy = target.method_23323(0.5) - this.method_23323(0.5);
                    double dz = target.method_23321() - this.method_23321() + this.field_5974.method_43059() * 0.8;
                    class_1677 ball = new class_1677(world, this, dx, dy, dz);
                    ball.method_5814(this.method_23317(), this.method_23323(0.6), this.method_23321());
                    world.method_8649(ball);
                }
                world.method_8396(null, this.method_24515(), class_3417.field_14970,
                        class_3419.field_15251, 1.0F, 1.0F);
            }
            // Spirit Fox curses a target within 8 blocks with two effects whose lengths grow 20
            // ticks per level.
            case SPIRIT_FOX -> {
                if (dist > 64) {
                    used = false;
                    break;
                }
                target.method_37222(new class_1293(class_1294.field_5916, 80 + 20 * lv, 0), this);
                target.method_37222(new class_1293(class_1294.field_5911, 60 + 20 * lv, lv >= 4 ? 1 : 0), this);
                world.method_14199(class_2398.field_11201, target.method_23317(), target.method_23318() + 2.0,
                        target.method_23321(), 6, 0.4, 0.3, 0.4, 0.0);
                world.method_8396(null, this.method_24515(), class_3417.field_18265,
                        class_3419.field_15251, 1.0F, 1.3F);
            }
            // Sky Wraith hits within 6 blocks for 40% of attack and launches upward at 0.8 + 0.08
            // × level; field_6037 marks the velocity change for sending.
            case SKY_WRAITH -> {
                if (dist > 36) {
                    used = false;
                    break;
                }
                target.method_5643(this.method_48923().method_48812(this), this.attack() * 0.4f);
                target.method_5762(0.0, 0.8 + 0.08 * lv, 0.0);
                target.field_6037 = true;
                world.method_14199(class_2398.field_11204, target.method_23317(), target.method_23318(),
                        target.method_23321(), 25, 0.5, 0.2, 0.5, 0.1);
                world.method_8396(null, this.method_24515(), class_3417.field_14869,
                        class_3419.field_15251, 1.0F, 0.7F);
            }
            // Ember Drake hits the target and hostile non-cultivator monsters in an 8-block box,
            // then keeps only those within 8 blocks and inside a cone where the dot product with
            // the facing is at least 0.6.
            case EMBER_DRAKE -> {
                if (dist > 64) {
                    used = false;
                    break;
                }
                for (class_1309 e : world.method_8390(class_1309.class, this.method_5829().method_1014(8), e1 ->
                        e1 != this && e1.method_5805()
                                && (e1 == target || e1 instanceof class_1569 && !(e1 instanceof WanderingCultivatorEntity)))) {
                    if (e.method_5858(this) > 64 || this.method_5720()
                            .method_1026(e.method_19538().method_1020(this.method_19538()).method_1029()) < 0.6) {
                        continue;
                    }
                    e.method_5643(this.method_48923().method_48812(this), this.attack() * 0.45f);
                    // Burning lasts 4 + spirit level, so level 3 gives 7.
                    e.method_5639(4 + lv);
                }
                world.method_14199(class_2398.field_11240, this.method_23317(), this.method_23320(), this.method_23321(),
                        40, 1.5, 0.4, 1.5, 0.05);
                world.method_8396(null, this.method_24515(), class_3417.field_14934, class_3419.field_15251, 1.0F, 1.1F);
            }
            // Abyssal Squid needs the target within 6 blocks; the second effect gets amplifier 1
            // from level 3.
            case ABYSSAL_SQUID -> {
                if (dist > 36) {
                    used = false;
                    break;
                }
                target.method_37222(new class_1293(class_1294.field_5919, 60 + 10 * lv, 0), this);
                target.method_37222(new class_1293(class_1294.field_5909, 60 + 10 * lv, lv >= 3 ? 1 : 0), this);
                world.method_14199(class_2398.field_11233, target.method_23317(), target.method_23323(0.5),
                        target.method_23321(), 50, 0.8, 0.8, 0.8, 0.05);
                world.method_8396(null, this.method_24515(), class_3417.field_15121,
                        class_3419.field_15251, 1.0F, 0.7F);
            }
            // Frost Leopard fires when the target is within 5 blocks and hits everyone matching
            // the filter in a 4.5-block box around itself.
            case FROST_LEOPARD -> {
                if (dist > 25) {
                    used = false;
                    break;
                }
                for (class_1309 e : world.method_8390(class_1309.class, this.method_5829().method_1014(4.5), e1 ->
                        e1 != this && e1.method_5805()
                                && (e1 == target || e1 instanceof class_1569 && !(e1 instanceof WanderingCultivatorEntity)))) {
                    e.method_5643(this.method_48923().method_48812(this), this.attack() * 0.35f);
                    Spirits.freeze(e, 30 + 8 * lv, this);
                }
                world.method_14199(class_2398.field_28013, this.method_23317(), this.method_23318() + 0.5,
                        this.method_23321(), 50, 2.5, 0.3, 2.5, 0.02);
                world.method_8396(null, this.method_24515(), class_3417.field_15081, class_3419.field_15251, 1.0F, 0.6F);
            }
            default -> {
            }
        }
        // Example: cooldownSeconds 10 at spirit level 2 gives 10 × 20 × 1.6 − 30 = 290 ticks; the
        // floor is 120 ticks.
        if (used) {
            // Higher spirit levels shorten the cooldown.
            this.abilityCooldown = Math.max(120, (int) (s.cooldownSeconds * 20 * 1.6) - lv * 15);
        } else {
            // Couldn't cast just now (out of range): try again shortly instead
            // of locking out the full cooldown.
            this.abilityCooldown = 20;
        }
    }

    // ------------------------------------------------------------------
    // Dragon Blood
    // ------------------------------------------------------------------

    private void dragonRoar() {
        this.roarCooldown = 200 + this.field_5974.method_43048(80);
        class_3218 world = (class_3218) this.method_37908();
        for (class_1309 e : world.method_8390(class_1309.class, this.method_5829().method_1014(5), e1 ->
                e1 != this && e1.method_5805()
                        && !(e1 instanceof WanderingCultivatorEntity w && this.party != null
                        && this.party.equals(w.party)))) {
            // Creative and spectator players are left alone.
            if (e instanceof class_1657 p && (p.method_7337() || p.method_7325())) {
                continue;
            }
            // Passive bystanders are spared; only players, hostile monsters and the current target
            // are struck.
            if (e != this.method_5968() && !(e instanceof class_1657) && !(e instanceof class_1569)) {
                continue;
            }
            e.method_5643(this.method_48923().method_48812(this), this.attack() * 0.5f);
            e.method_5639(4);
            class_243 away = e.method_19538().method_1020(this.method_19538()).method_18805(1, 0, 1);
            if (away.method_1027() > 1.0E-4) {
                away = away.method_1029();
                // The knockback call takes the negated direction, so victims are pushed outward;
                // entities on the exact centre get no push.
                e.method_6005(1.2, -away.field_1352, -away.field_1350);
            }
            e.field_6037 = true;
        }
        // 24 points at π/12 spacing trace a full circle of radius 2.
        for (int i = 0; i < 24; i++) {
            double a = i * Math.PI / 12;
            world.method_14199(class_2398.field_11240, this.method_23317() + Math.cos(a) * 2.0,
                    this.method_23318() + 1.0, this.method_23321() + Math.sin(a) * 2.0, 3, 0.2, 0.2, 0.2, 0.05);
        }
        world.method_8396(null, this.method_24515(), class_3417.field_14671,
                class_3419.field_15251, 0.7F, 1.4F);
        if (this.method_5968() instanceof class_1657 p) {
            p.method_7353(class_2561.method_43470("").method_10852(speaker())
                    .method_10852(class_2561.method_43470(" unleashes a Dragon Roar!")
                            .method_27692(class_124.field_1065)), true);
        }
    }

    // ------------------------------------------------------------------
    // Techniques
    // ------------------------------------------------------------------

    /** Thunder Rhino charge: rushes at the target and rams it on contact. */
    private void thunderCharge(@Nullable class_1309 target) {
        if (target == null || !target.method_5805()) {
            this.chargeTicks = 0;
            return;
        }
        this.chargeTicks--;
        class_243 dir = target.method_19538().method_1020(this.method_19538()).method_18805(1, 0, 1);
        if (dir.method_1027() > 1.0E-4) {
            dir = dir.method_1029();
            this.method_18800(dir.field_1352 * 0.9, this.method_18798().field_1351, dir.field_1350 * 0.9);
            this.field_6037 = true;
        }
        ((class_3218) this.method_37908()).method_14199(class_2398.field_29644, this.method_23317(),
                this.method_23318() + 1.0, this.method_23321(), 4, 0.3, 0.5, 0.3, 0.05);
        // Contact means within about 2.24 blocks (squared 5); the ram deals 130% of attack and
        // ends the charge at once.
        if (this.method_5858(target) < 5) {
            this.chargeTicks = 0;
            target.method_5643(this.method_48923().method_48812(this), this.attack() * 1.3f);
            target.method_6005(1.6, -dir.field_1352, -dir.field_1350);
            target.field_6037 = true;
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14956,
                    class_3419.field_15251, 0.8F, 1.4F);
        }
    }

    /**
     * Only fires between 5 and 12 blocks, on the ground and with sight of the target; any other
     * case returns without touching the cooldown.
     */
    private void swordStep(class_1309 target) {
        double d = this.method_5858(target);
        if (d < 25 || d > 144 || !this.method_24828() || !this.method_6057(target)) {
            return;
        }
        class_243 dir = target.method_19538().method_1020(this.method_19538()).method_18805(1, 0, 1).method_1029();
        // The dash gives 1.3 horizontal speed toward the target plus 0.4 upward.
        this.method_18800(dir.field_1352 * 1.3, 0.4, dir.field_1350 * 1.3);
        this.field_6037 = true;
        ((class_3218) this.method_37908()).method_14199(class_2398.field_11227, this.method_23317(),
                this.method_23318() + 1.0, this.method_23321(), 2, 0.2, 0.2, 0.2, 0.0);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706,
                class_3419.field_15251, 0.8F, 1.3F);
        // Example: rank 2 waits 130 ticks; from rank 7 on the 60-tick floor applies.
        this.techniqueCooldown = Math.max(60, 160 - 15 * CultivationData.rank(this.level));
    }

    // ------------------------------------------------------------------
    // Combat
    // ------------------------------------------------------------------

    @Override
    public boolean method_6121(class_1297 target) {
        // On-hit effects apply only after the inherited attack lands on a living victim.
        boolean hit = super.method_6121(target);
        if (!hit || !(target instanceof class_1309 victim)) {
            return hit;
        }
        class_3218 world = (class_3218) this.method_37908();
        // Fused spirits and dragon blood add on-hit effects.
        SpiritType s = this.isFused() ? this.spirit() : null;
        // Spirit effects need fusion, but dragon-blood burning below also uses this spirit level,
        // fused or not.
        int lv = spiritLevel();
        if (s == SpiritType.FROST_LEOPARD) {
            victim.method_37222(new class_1293(class_1294.field_5909, 40 + 10 * lv, lv >= 3 ? 1 : 0), this);
        }
        if (s == SpiritType.ABYSSAL_SQUID) {
            victim.method_37222(new class_1293(class_1294.field_5919, 30 + 10 * lv, 0), this);
        }
        if (s == SpiritType.VENOM_SPIDER) {
            victim.method_37222(new class_1293(class_1294.field_5899, 40 + 20 * lv, 0), this);
        }
        if (s == SpiritType.BLAZING_BOAR || this.origin == Origin.DRAGON_BLOOD) {
            victim.method_5639(2 + lv);
        }
        if (s == SpiritType.THUNDER_RHINO) {
            class_243 dir = victim.method_19538().method_1020(this.method_19538()).method_1029();
            victim.method_6005(0.6, -dir.field_1352, -dir.field_1350);
        }
        // Every fourth hit strikes again, ignoring invulnerability frames.
        if (++this.hits % 4 == 0) {
            victim.field_6008 = 0;
            victim.method_5643(this.method_48923().method_48812(this), this.attack() * 0.7f);
            world.method_14199(class_2398.field_11227, victim.method_23317(), victim.method_23323(0.5),
                    victim.method_23321(), 3, 0.4, 0.2, 0.4, 0.0);
            world.method_8396(null, this.method_24515(), class_3417.field_15016,
                    class_3419.field_15251, 1.0F, 0.8F);
        }
        // Only a landed hit reaches here, so true matches the inherited result.
        return true;
    }

    /** Ranged attack for bow-wielders. */
    void shootAt(class_1309 target) {
        class_1799 arrowStack = new class_1799(class_1802.field_8107);
        class_1665 arrow = class_1675.method_18813(this, arrowStack, 1.0f);
        double dx = target.method_23317() - this.method_23317();
        double dy = target.method_23323(0.3333) - arrow.method_23318();
        double dz = target.method_23321() - this.method_23321();
        double flat = Math.sqrt(dx * dx + dz * dz);
        arrow.method_7485(dx, dy + flat * 0.2, dz, 1.6f, 4.0f);
        // The base damage is divided by the launch speed 1.6 so that after speed scaling an arrow
        // hits for about 4 + 0.5 × level; level 10 aims for 9.
        arrow.method_7438((4.0 + 0.5 * this.level) / 1.6);
        arrow.field_7572 = class_1665.class_1666.field_7592; // arrows can't be picked up
        // && binds first: the arrow burns when fused with Blazing Boar, or for any dragon-blood
        // cultivator.
        if (this.isFused() && this.spirit() == SpiritType.BLAZING_BOAR || this.origin == Origin.DRAGON_BLOOD) {
            arrow.method_5639(100);
        }
        this.method_37908().method_8649(arrow);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14633,
                class_3419.field_15251, 1.0F, 1.0F / (this.field_5974.method_43057() * 0.4f + 0.8f));
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // The client only runs the inherited logic; dodging, fleeing and talismans run on the
        // server.
        if (this.method_37908().field_9236) {
            return super.method_5643(source, amount);
        }
        // An attacker is required for the fox dodge, so damage with no attacker is never dodged;
        // the chance is 0.12 + 0.03 × level, 21% at level 3.
        class_1297 attacker = source.method_5529();
        // Spirit Fox: a chance to dodge attacks entirely.
        if (this.isFused() && this.spirit() == SpiritType.SPIRIT_FOX && attacker != null
                && this.field_5974.method_43057() < 0.12f + 0.03f * spiritLevel()) {
            ((class_3218) this.method_37908()).method_14199(class_2398.field_11204,
                    this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 8, 0.3, 0.5, 0.3, 0.02);
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_24630,
                    class_3419.field_15251, 1.0F, 1.2F);
            return false;
        }
        boolean hurt = super.method_5643(source, amount);
        // Nothing more happens for blocked damage or a killing blow.
        if (!hurt || !this.method_5805()) {
            return hurt;
        }
        if (this.isMeditating()) {
            this.setMeditating(false);
        }
        // Any hit interrupts meditation.
        this.meditateTicks = 0;
        if (attacker instanceof class_1309 enemy && attacker != this) {
            // The hurt line is said only when not already fleeing, so repeated hits during a
            // flight stay silent while the timer refreshes to 200.
            if (this.temper == Temper.FRIENDLY && enemy instanceof class_1657 p) {
                if (this.fleeTicks <= 0) {
                    say(p, Wanderers.line(Wanderers.FRIENDLY_HURT, this.field_5974, p));
                }
                this.fleeFrom = enemy;
                this.fleeTicks = 200;
                this.method_5980(null);
            } else if (this.temper == Temper.FRIENDLY && enemy instanceof class_1569) {
                this.method_5980(enemy); // defend yourself
            }
            // Friendly cultivators hit by a player do not call in their party; every other case
            // does.
            if (this.temper != Temper.FRIENDLY || !(enemy instanceof class_1657)) {
                alertParty(enemy); // friendly parties don't turn on players
            }
        }
        // Runs after every hit that landed, including those that started a flight.
        useTalismans();
        return true;
    }

    /** Emergency heal at low health; hostile ones may escape with a Return Talisman. */
    private void useTalismans() {
        class_3218 world = (class_3218) this.method_37908();
        float hp = this.method_6032() / this.method_6063();
        if (!this.healUsed && hp < 0.35f) {
            this.healUsed = true;
            this.method_6025(this.method_6063() * 0.4f);
            // From rank 2 the heal also grants a 200-tick effect with amplifier rank − 1.
            if (CultivationData.rank(this.level) >= 2) {
                this.method_6092(new class_1293(class_1294.field_5898, 200, CultivationData.rank(this.level) - 1));
            }
            world.method_14199(class_2398.field_11201, this.method_23317(), this.method_23318() + 1.5,
                    this.method_23321(), 6, 0.4, 0.4, 0.4, 0.0);
            world.method_8396(null, this.method_24515(), class_3417.field_17481,
                    class_3419.field_15251, 1.0F, 1.4F);
            // Returning here means the escape cannot trigger on the same hit that used the heal.
            return;
        }
        // escapeUsed is set before the 25% roll, so each cultivator gets a single roll below 20%
        // health.
        if (!this.escapeUsed && hp < 0.2f && this.temper.hostile() && CultivationData.rank(this.level) >= 2) {
            this.escapeUsed = true;
            if (this.field_5974.method_43057() < 0.25f) {
                if (this.method_5968() instanceof class_1657 p) {
                    p.method_7353(class_2561.method_43470("").method_10852(speaker())
                            .method_10852(class_2561.method_43470(" crushes a Return Talisman and vanishes!")
                                    .method_27692(class_124.field_1080)), false);
                }
                world.method_14199(class_2398.field_11214, this.method_23317(), this.method_23318() + 1.0,
                        this.method_23321(), 60, 0.4, 0.8, 0.4, 0.4);
                world.method_8396(null, this.method_24515(), class_3417.field_14879,
                        class_3419.field_15251, 1.0F, 1.0F);
                this.method_31472();
            }
        }
    }

    /**
     * A Sky Wraith spirit, fused or not, or the VOID origin cancels fall damage; everyone else
     * takes half.
     */
    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        if (this.spirit() == SpiritType.SKY_WRAITH || this.origin == Origin.VOID) {
            return false;
        }
        return super.method_5747(fallDistance, damageMultiplier * 0.5f, source);
    }

    /**
     * Dragon blood, or fusion with Blazing Boar, adds to whatever the inherited check already
     * returns.
     */
    @Override
    public boolean method_5753() {
        return super.method_5753() || this.origin == Origin.DRAGON_BLOOD
                || this.isFused() && this.spirit() == SpiritType.BLAZING_BOAR;
    }

    /**
     * Spoils drop only when a player caused the death.
     */
    @Override
    protected void method_16077(class_1282 source, boolean causedByPlayer) {
        super.method_16077(source, causedByPlayer);
        if (causedByPlayer) {
            Wanderers.dropSpoils(this, this.field_5974);
        }
    }

    public boolean method_23734() {
        return this.temper.hostile();
    }

    // ------------------------------------------------------------------
    // Miscellaneous
    // ------------------------------------------------------------------

    @Nullable
    @Override
    protected class_3414 method_5994() {
        return null; // no ambient sound
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_15115;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_14904;
    }

    @Nullable
    @Override
    public class_1315 method_5943(class_5425 world, class_1266 difficulty,
                                  class_3730 reason, @Nullable class_1315 data,
                                  @Nullable class_2487 nbt) {
        class_1315 d = super.method_5943(world, difficulty, reason,
                new class_1296.class_4697(false), nbt);
        // Skipped for entities already configured through setUp before spawning, so explicit
        // setups keep their values.
        if (!this.setUp) {
            // Natural spawns scale around the nearest player's level.
            class_1657 near = world.method_18460(this, 64.0);
            // With no player within 64 blocks the level roll is based on 0.
            int base = near == null ? 0 : ((CultivationHolder) near).dg$getLevel();
            setUp(Wanderers.rollLevel(base, this.field_5974),
                    Wanderers.rollTemper(this.field_5974, this.method_37908().method_23886(),
                            base, this.method_37908().method_8407()),
                    null, null, false);
        }
        return d;
    }

    @Nullable
    @Override
    public class_1296 method_5613(class_3218 world, class_1296 entity) {
        return null;
    }

    public boolean method_5974(double distanceSquared) {
        return !this.method_18009();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // Spirit is saved as the raw tracker ordinal, including -1; the talisman flags, cooldowns
        // and greeted set are not saved.
        nbt.method_10556("SetUp", this.setUp);
        nbt.method_10569("Level", this.level);
        nbt.method_10582("Temper", this.temper.name());
        nbt.method_10582("PersonalName", this.personalName);
        if (this.sect != null) {
            nbt.method_10582("Sect", this.sect);
        }
        if (this.party != null) {
            nbt.method_25927("Party", this.party);
        }
        nbt.method_10556("Leader", this.leader);
        nbt.method_10582("Origin", this.origin.name());
        if (this.title != null) {
            nbt.method_10582("Title", this.title);
        }
        if (this.home != null) {
            nbt.method_10544("Home", this.home.method_10063());
        }
        nbt.method_10569("Skin", this.skin());
        nbt.method_10569("Spirit", this.field_6011.method_12789(SPIRIT));
        nbt.method_10569("SpiritLevel", this.spiritLevel());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        // Neither applyStats nor updateName runs here, so attributes and the name are not rebuilt
        // from these fields.
        super.method_5749(nbt);
        this.setUp = nbt.method_10577("SetUp");
        this.level = nbt.method_10550("Level");
        try {
            // An unknown or missing temper name falls back to NEUTRAL.
            this.temper = Temper.valueOf(nbt.method_10558("Temper"));
        } catch (IllegalArgumentException e) {
            this.temper = Temper.NEUTRAL;
        }
        if (nbt.method_10545("PersonalName")) {
            this.personalName = nbt.method_10558("PersonalName");
        }
        this.sect = nbt.method_10545("Sect") ? nbt.method_10558("Sect") : null;
        this.party = nbt.method_25928("Party") ? nbt.method_25926("Party") : null;
        this.leader = nbt.method_10577("Leader");
        try {
            // An unknown or missing origin name falls back to WORLD.
            this.origin = Origin.valueOf(nbt.method_10558("Origin"));
        } catch (IllegalArgumentException e) {
            this.origin = Origin.WORLD;
        }
        this.title = nbt.method_10545("Title") ? nbt.method_10558("Title") : null;
        if (nbt.method_10545("Home")) {
            // Goes through setHome so the wandering radius is restored as well as the field.
            this.setHome(class_2338.method_10092(nbt.method_10537("Home")));
        }
        this.field_6011.method_12778(SKIN, nbt.method_10550("Skin"));
        // A missing Spirit key loads as no spirit; an out-of-range ordinal is handled later by
        // spirit().
        this.field_6011.method_12778(SPIRIT, nbt.method_10545("Spirit") ? nbt.method_10550("Spirit") : -1);
        // Raised to at least 1, so missing or zero values match the tracker default.
        this.field_6011.method_12778(SPIRIT_LEVEL, Math.max(1, nbt.method_10550("SpiritLevel")));
    }

    // ------------------------------------------------------------------
    // Goals
    // ------------------------------------------------------------------

    /** Ranged combat for bow-wielders. */
    static class ArcherGoal extends class_1352 {
        /**
         * The goal reads and writes the cultivator's own state through this reference.
         */
        private final WanderingCultivatorEntity mob;
        /**
         * Ticks until the next arrow; it only counts down on ticks with sight of the target within
         * 24 blocks.
         */
        private int cooldown = 20;

        ArcherGoal(WanderingCultivatorEntity mob) {
            this.mob = mob;
            // Claims both the movement and look controls so other goals using them do not
            // interfere while shooting.
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            // Mirrors the melee goal's isArcher check, so exactly one of the two can run.
            return this.mob.isArcher() && this.mob.inCombat();
        }

        @Override
        public void method_6269() {
            // Turns on the inherited attacking flag for the duration of the goal.
            this.mob.method_19540(true);
        }

        @Override
        public void method_6270() {
            this.mob.method_19540(false);
            // Stops pathing so the archer does not keep walking after combat ends.
            this.mob.method_5942().method_6340();
        }

        @Override
        public boolean method_38846() {
            // Ticking every game tick keeps the cooldown counting in real ticks.
            return true;
        }

        @Override
        public void method_6268() {
            class_1309 target = this.mob.method_5968();
            if (target == null) {
                return;
            }
            this.mob.method_5988().method_6226(target, 30, 30);
            boolean see = this.mob.method_5985().method_6369(target);
            double d = this.mob.method_5858(target);
            // Walks toward the target when it is out of sight or more than 14 blocks away.
            if (!see || d > 196) {
                this.mob.method_5942().method_6335(target, 1.0);
            } else {
                this.mob.method_5942().method_6340();
                if (d < 25) {
                    // Inside 5 blocks it strafes backward to keep range.
                    this.mob.method_5962().method_6243(-0.6f, 0.0f); // keep distance
                }
            }
            if (see && d < 576 && --this.cooldown <= 0) {
                this.mob.shootAt(target);
                // Example: rank 2 waits 32 to 41 ticks between arrows; the base never drops below
                // 18.
                this.cooldown = Math.max(18, 40 - 4 * CultivationData.rank(this.mob.level))
                        + this.mob.field_5974.method_43048(10);
            }
        }
    }

    /** Party members walk back to their leader once more than 8 blocks away. */
    static class FollowLeaderGoal extends class_1352 {
        private final WanderingCultivatorEntity mob;
        @Nullable
        private WanderingCultivatorEntity leader;
        /**
         * Starts at 0, so the first tick paths immediately and later ticks repath every 10.
         */
        private int repath;

        FollowLeaderGoal(WanderingCultivatorEntity mob) {
            this.mob = mob;
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
        }

        @Override
        public boolean method_6264() {
            // Only party members without combat try this, and only on every tenth tick to limit
            // leader searches.
            if (this.mob.party == null || this.mob.leader || this.mob.inCombat() || this.mob.field_6012 % 10 != 0) {
                return false;
            }
            this.leader = this.mob.findLeader();
            // Squared 64 is 8 blocks; the found leader is kept for the goal's run.
            return this.leader != null && this.mob.method_5858(this.leader) > 64;
        }

        @Override
        public boolean method_6266() {
            // Ends once within 3 blocks, if the leader dies or if combat starts.
            return this.leader != null && this.leader.method_5805() && !this.mob.inCombat()
                    && this.mob.method_5858(this.leader) > 9;
        }

        @Override
        public void method_6268() {
            if (this.leader != null && --this.repath <= 0) {
                this.repath = 10;
                this.mob.method_5942().method_6335(this.leader, 1.0);
            }
        }

        @Override
        public void method_6270() {
            // Clears the cached leader so the next start searches again.
            this.leader = null;
            this.mob.method_5942().method_6340();
        }
    }

    /** Idle meditation: stand still for a while when out of combat. */
    static class MeditateGoal extends class_1352 {
        private final WanderingCultivatorEntity mob;

        MeditateGoal(WanderingCultivatorEntity mob) {
            this.mob = mob;
            // Claims movement, look and jump so the cultivator stays put.
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406,
                    class_1352.class_4134.field_18407));
        }

        @Override
        public boolean method_6264() {
            // Besides the stated conditions, a 1 in 500 roll per check keeps meditation rare.
            return !this.mob.inCombat() && this.mob.method_24828() && !this.mob.method_5799()
                    && !this.mob.method_18009() && this.mob.fleeTicks <= 0
                    && this.mob.field_5974.method_43048(500) == 0;
        }

        @Override
        public void method_6269() {
            // Lasts 300 to 899 ticks.
            this.mob.meditateTicks = 300 + this.mob.field_5974.method_43048(600);
            this.mob.setMeditating(true);
            this.mob.method_5942().method_6340();
        }

        @Override
        public boolean method_6266() {
            // Combat or a new flight ends meditation even before the timer runs out.
            return this.mob.meditateTicks > 0 && !this.mob.inCombat() && this.mob.fleeTicks <= 0;
        }

        @Override
        public void method_6268() {
            this.mob.meditateTicks--;
            // Navigation is stopped again every tick in case another path was set.
            this.mob.method_5942().method_6340();
        }

        @Override
        public void method_6270() {
            // Clearing the tracked flag stops the meditation particles.
            this.mob.meditateTicks = 0;
            this.mob.setMeditating(false);
        }
    }
}
