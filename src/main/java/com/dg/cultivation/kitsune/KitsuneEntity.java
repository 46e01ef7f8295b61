/*
 * Runs a merchant mob that, on its own ticks, greets each nearby player, may gift them an item,
 * pranks or robs them by mood-weighted chance, and targets hostile mobs that chase players. Tail
 * count, skin and elder flag live in tracked data, so the accessors and the nameplate read the
 * same values, while mood, home and theft state are plain fields. setUp must run first, either
 * from a caller or from method_5943 on spawn, because the name, boosted attributes and mood all
 * depend on the build it writes. protect picks a target and FoxfireGoal then fights it, firing
 * foxfire whenever foxfireCooldown has run out. method_5652 and method_5749 form a matched pair of
 * save and load.
 */
package com.dg.cultivation.kitsune;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1266;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1315;
import net.minecraft.class_1338;
import net.minecraft.class_1347;
import net.minecraft.class_1352;
import net.minecraft.class_1361;
import net.minecraft.class_1370;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_3988;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5250;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

/**
 * A kitsune: a fox spirit merchant that greets, gifts, pranks and steals from nearby players,
 * and defends them from hostile mobs.
 */
public class KitsuneEntity extends class_3988 {

    /**
     * Chosen by rollMood; it picks the greeting, chat and refusal pools, the gift chance, the
     * prank odds and how often protect runs.
     */
    public enum Mood {
        PLAYFUL(class_124.field_1076),
        KIND(class_124.field_1060),
        GRUMPY(class_124.field_1065);

        public final class_124 color;

        Mood(class_124 color) {
            this.color = color;
        }
    }

    /**
     * Tracked-data keys written with method_12778 and read with method_12789; method_5693
     * registers their defaults, so a kitsune not yet set up reads as skin 0, one tail and not
     * elder.
     */
    private static final class_2940<Integer> SKIN = class_2945.method_12791(KitsuneEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> TAILS = class_2945.method_12791(KitsuneEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> ELDER = class_2945.method_12791(KitsuneEntity.class, class_2943.field_13323);

    /**
     * True once setUp has run or a saved true has been loaded, which stops method_5943 from
     * re-rolling a kitsune that was already built or restored.
     */
    private boolean setUp;
    private String personalName = "Kitsune";

    private Mood mood = Mood.PLAYFUL;
    /**
     * World day index (time / 24000) on which the mood was rolled. It is not saved, so after a
     * reload it stays -1 until the next 20-tick check re-rolls the mood.
     */
    private long moodDay = -1L;

    @Nullable
    private class_2338 home;
    /** Item taken from {@link #victim}; held until it is given back or dropped. */
    private class_1799 stolen = class_1799.field_8037;
    @Nullable
    private UUID victim;
    /**
     * Counts ticks since the theft: the chase starts after 200, the item is returned after 600,
     * and after 2400 with the owner offline it is dropped.
     */
    private int stealTicks;

    /**
     * While positive, the avoid goal flees from fleeFrom; method_5958 clears fleeFrom on the tick
     * this reaches zero.
     */
    private int fleeTicks;
    /**
     * Starts at 400, so no prank can happen in the first 400 ticks of this instance's life.
     */
    private int prankCooldown = 400;
    private int foxfireCooldown;
    private int blinkCooldown;
    @Nullable
    private class_1309 fleeFrom;
    /**
     * Not saved, so players are greeted again after a reload. gifted is saved, so each player
     * still gets at most one gift from this kitsune.
     */
    private final Set<UUID> greeted = new HashSet<>();
    private final Set<UUID> gifted = new HashSet<>();
    /** Who this kitsune is currently shielding, so it doesn't spam chat about it. */
    @Nullable
    private UUID protecting;

    /**
     * Passes 0 for the main-hand slot, the same slot steal fills with a copy of the stolen item;
     * the real stack is handed back by tickStolen or dropped by dropStolen.
     */
    public KitsuneEntity(class_1299<? extends class_3988> type, class_1937 world) {
        super(type, world);
        method_5946(class_1304.field_6173, 0f);
    }

    /**
     * Base values only: setUp later replaces field_23716 with 20 + 7 × tails and field_23724 with
     * 2 + tails.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 27)
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23717, 24)
                .method_26868(class_5134.field_23724, 3)
                .method_26868(class_5134.field_23721, 2);
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        field_6011.method_12784(SKIN, 0);
        field_6011.method_12784(TAILS, 1);
        field_6011.method_12784(ELDER, false);
    }

    @Override
    protected void method_5959() {
        // Lower numbers take precedence in the goal selector, so fleeing at 1 outranks FoxfireGoal
        // at 2 and the wandering and looking goals below it.
        field_6201.method_6277(0, new class_1347(this));
        // flee what scares it, weave fire at what it doesn't
        field_6201.method_6277(1, new class_1338<>(this, class_1309.class, 14F, 1.1D, 1.45D,
                e -> e == fleeFrom && fleeTicks > 0));
        field_6201.method_6277(2, new FoxfireGoal(this));
        field_6201.method_6277(4, new class_1370(this, 1.0D));
        field_6201.method_6277(5, new class_1394(this, 0.6D));
        field_6201.method_6277(6, new class_1361(this, class_1657.class, 8F));
        field_6201.method_6277(7, new class_1376(this));
        // Only this goal fills the target selector; protect also sets targets directly through
        // method_5980.
        field_6185.method_6277(1, new class_1399(this).method_6318());
    }

    // --- setup --------------------------------------------------------------------------

    /** Roll the kitsune's build: tails, skin, name and mood. */
    public void setUp(int tails, boolean elder, @Nullable class_2338 home) {
        setUp = true;
        // Clamps the count to 1..9, so 12 becomes 9 and 0 becomes 1.
        tails = Math.max(1, Math.min(9, tails));
        field_6011.method_12778(TAILS, tails);
        field_6011.method_12778(ELDER, elder);
        field_6011.method_12778(SKIN, Kitsune.randomSkin(field_5974));
        personalName = Kitsune.randomName(field_5974);
        this.home = home;
        if (home != null) {
            // stay within reach of home; elders keep closer
            method_18408(home, elder ? 6 : 20);
        }
        // Example with 3 tails: field_23716 becomes 41 and field_23724 becomes 5.
        method_5996(class_5134.field_23716).method_6192(20 + tails * 7);
        method_5996(class_5134.field_23724).method_6192(2 + tails);
        // Raises current health to the new maximum, so a freshly built kitsune starts full.
        method_6033(method_6063());
        // Must come after ELDER is written, since rollMood and updateName both read isElder and
        // tails.
        rollMood();
        updateName();
    }

    /**
     * Builds the nameplate, e.g. "Kitsune · 3 tails", or "Elder Kitsune · 1 tail" with the
     * singular form, and keeps it visible.
     */
    private void updateName() {
        class_5250 name = class_2561.method_43470((isElder() ? "Elder " : "") + personalName)
                .method_27692(isElder() ? class_124.field_1065 : class_124.field_1076)
                .method_10852(class_2561.method_43470(" · ").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(tails() + (tails() == 1 ? " tail" : " tails")).method_27692(class_124.field_1068));
        method_5665(name);
        method_5880(true);
    }

    /**
     * Elders are always KIND, though a roll is still drawn. Otherwise a roll of 0–44 gives PLAYFUL
     * (45%), 45–74 gives KIND (30%) and 75–99 gives GRUMPY (25%). moodDay becomes, e.g., 50000 /
     * 24000 = 2.
     */
    private void rollMood() {
        int roll = field_5974.method_43048(100);
        mood = isElder() ? Mood.KIND : roll < 45 ? Mood.PLAYFUL : roll < 75 ? Mood.KIND : Mood.GRUMPY;
        moodDay = method_37908().method_8532() / 24000L;
    }

    // --- accessors ----------------------------------------------------------------------

    public int skin() {
        return field_6011.method_12789(SKIN);
    }

    public int tails() {
        return field_6011.method_12789(TAILS);
    }

    public boolean isElder() {
        return field_6011.method_12789(ELDER);
    }

    public Mood mood() {
        return mood;
    }

    @Nullable
    public class_2338 home() {
        return home;
    }

    public class_1799 stolen() {
        return stolen;
    }

    // --- speech -------------------------------------------------------------------------

    class_5250 speaker() {
        // Same styled name as the start of updateName's nameplate, without the tail count.
        return class_2561.method_43470((isElder() ? "Elder " : "") + personalName)
                .method_27692(isElder() ? class_124.field_1065 : class_124.field_1076);
    }

    void say(class_1657 player, String line) {
        // Sends "<Name> line" to this one player only.
        player.method_7353(class_2561.method_43470("<").method_10852(speaker()).method_27693("> ")
                .method_10852(class_2561.method_43470(line).method_27692(class_124.field_1080)), false);
    }

    // --- ticking ------------------------------------------------------------------------

    private boolean inCombat() {
        // A target that has died but is still set does not count, so greeting, pranking and
        // protecting resume.
        class_1309 target = method_5968();
        return target != null && target.method_5805();
    }

    @Override
    protected void method_5958() {
        super.method_5958();
        class_3218 world = (class_3218) method_37908();

        // The pre-decrement clears fleeFrom on exactly the tick the timer runs out, never on later
        // ticks while it stays at zero.
        if (fleeTicks > 0 && --fleeTicks == 0) {
            fleeFrom = null;
        }
        if (prankCooldown > 0) prankCooldown--;
        if (foxfireCooldown > 0) foxfireCooldown--;
        if (blinkCooldown > 0) blinkCooldown--;

        // lead the victim on a chase, then give the item back
        if (!stolen.method_7960()) {
            // Runs every tick, so stealTicks advances one per tick.
            tickStolen(world);
        }
        // shield players from nearby threats
        if (field_6012 % 10 == 0 && !inCombat()) {
            protect(world);
        }
        // Everything below runs only on every 20th value of field_6012.
        if (field_6012 % 20 != 0) return;

        // Re-rolls the mood when the world day changes, or on the first check after a load, when
        // moodDay is -1.
        if (moodDay != world.method_8532() / 24000L) {
            rollMood();
        }
        if (inCombat()) return;

        // The nearest player within 6 blocks; spectators are skipped.
        class_1657 near = world.method_18460(this, 6.0D);
        if (near == null || near.method_7325()) return;

        if (!greeted.contains(near.method_5667())) {
            greet(near);
        } else if (!isElder() && stolen.method_7960() && prankCooldown <= 0 && !near.method_7337() && method_5858(near) < 16.0D) {
            // One chance in odds per 20-tick check: about 1 in 30 when PLAYFUL, 1 in 20 when
            // GRUMPY, 1 in 120 when KIND.
            int odds = switch (mood) {
                case PLAYFUL -> 30;
                case KIND -> 120;
                case GRUMPY -> 20;
            };
            if (field_5974.method_43048(odds) == 0) {
                prank((class_3222) near);
            }
        }
    }

    private void greet(class_1657 p) {
        // Marked before the gift roll, so a player gets one greeting, and one gift try, per loaded
        // lifetime.
        greeted.add(p.method_5667());
        method_5988().method_35111(p);
        String[] pool = isElder() ? Kitsune.ELDER_GREET : switch (mood) {
            case PLAYFUL -> Kitsune.PLAYFUL_GREET;
            case KIND -> Kitsune.KIND_GREET;
            case GRUMPY -> Kitsune.GRUMPY_GREET;
        };
        say(p, pool[field_5974.method_43048(pool.length)]);

        // Elders give 30% of the time; otherwise 20% when PLAYFUL, 40% when KIND and 4% when
        // GRUMPY, checked against a float in [0, 1).
        float giftChance = isElder() ? 0.3f : switch (mood) {
            case PLAYFUL -> 0.2f;
            case KIND -> 0.4f;
            case GRUMPY -> 0.04f;
        };
        // The gifted check keeps it to one gift per player, even when a reload brings a second
        // greeting.
        if (!gifted.contains(p.method_5667()) && field_5974.method_43057() < giftChance) {
            gifted.add(p.method_5667());
            class_1799 gift = Kitsune.gift(p, field_5974, isElder());
            p.method_31548().method_7398(gift);
            say(p, mood == Mood.GRUMPY ? "Here. Don't make it a habit." : "For you~ Don't lose it!");
            ((class_3218) method_37908()).method_14199(class_2398.field_11201, method_23317(), method_23318() + 2, method_23321(), 3, 0.3, 0.2, 0.3, 0);
        }
    }

    /** A small mischief: a nip, a blink to somewhere nearby, or a real theft. */
    void prank(class_3222 p) {
        // 1200 to 2399 ticks before the next prank is even tried.
        prankCooldown = 1200 + field_5974.method_43048(1200);
        class_3218 world = (class_3218) method_37908();
        int kind = field_5974.method_43048(3);
        // Kind 2 is a theft; if steal finds nothing, the prank re-rolls between a nip and a trip.
        if (kind == 2 && !steal(p)) {
            kind = field_5974.method_43048(2);
        }
        switch (kind) {
            case 0 -> {
                // nip
                float dmg = Math.min(1.5f + field_5974.method_43048(3), p.method_6032() - 4f);
                if (dmg > 0) p.method_5643(world.method_48963().method_48815(this, this), dmg);
                world.method_14199(class_2398.field_22246, p.method_23317(), p.method_23318() + 1, p.method_23321(), 20, 0.3, 0.6, 0.3, 0.02);
                world.method_8396(null, p.method_24515(), class_3417.field_18265, class_3419.field_15254, 1f, 1.4f);
                say(p, Kitsune.NIP_LINES[field_5974.method_43048(Kitsune.NIP_LINES.length)]);
                // The nip makes the kitsune flee this player for 80 ticks through the avoid goal.
                fleeFrom = p;
                fleeTicks = 80;
            }
            case 1 -> {
                // trip: blink the player to a safe spot nearby
                class_2338 to = Kitsune.safeSpotNear(world, p.method_24515(), field_5974);
                // With no safe spot nothing happens, but the cooldown set above still applies.
                if (to == null) return;
                world.method_14199(class_2398.field_11204, p.method_23317(), p.method_23318() + 1, p.method_23321(), 15, 0.3, 0.5, 0.3, 0.02);
                // Adds 0.5 to x and z to land the player in the centre of the block.
                p.method_5859(to.method_10263() + 0.5, to.method_10264(), to.method_10260() + 0.5);
                world.method_8396(null, to, class_3417.field_24630, class_3419.field_15254, 1f, 1.2f);
                say(p, Kitsune.TRIP_LINES[field_5974.method_43048(Kitsune.TRIP_LINES.length)]);
            }
        }
    }

    /** Snatch an item from the player's hotbar; returns false if nothing was found to take. */
    boolean steal(class_3222 p) {
        // Nine random draws from 0–8, with repeats, stopping at the first non-empty slot; a hotbar
        // holding a single item can be missed, and then the method returns false.
        int slot = -1;
        for (int i = 0; i < 9 && slot < 0; i++) { // a few tries at random hotbar slots
            int s = field_5974.method_43048(9);
            if (!p.method_31548().method_5438(s).method_7960()) slot = s;
        }
        if (slot < 0) return false;
        // stolen is the one real copy; the held item set below is only a display copy.
        stolen = p.method_31548().method_5441(slot);
        victim = p.method_5667();
        stealTicks = 0;
        method_5673(class_1304.field_6173, stolen.method_7972());
        fleeFrom = p;
        // Flees for 200 ticks, the same span before tickStolen starts walking back toward the
        // owner.
        fleeTicks = 200;
        method_37908().method_8396(null, method_24515(), class_3417.field_18063, class_3419.field_15254, 1f, 1.3f);
        p.method_7353(class_2561.method_43470("").method_10852(speaker())
                .method_10852(class_2561.method_43470(" snatched your ").method_27692(class_124.field_1080))
                .method_10852(stolen.method_7964())
                .method_10852(class_2561.method_43470("!").method_27692(class_124.field_1080)), false);
        say(p, Kitsune.STEAL_LINES[field_5974.method_43048(Kitsune.STEAL_LINES.length)]);
        return true;
    }

    private void tickStolen(class_3218 world) {
        stealTicks++;
        // Looks the victim up among online players by UUID; the result is null while they are
        // offline.
        class_3222 owner = victim == null ? null : world.method_8503().method_3760().method_14602(victim);
        if (owner == null) {
            // owner gone: after a long while, drop the item
            if (stealTicks > 2400) dropStolen();
            return;
        }
        // From tick 201, every tenth tick, it paths toward an owner in the same world unless it is
        // fighting.
        if (stealTicks > 200 && stealTicks % 10 == 0 && owner.method_37908() == world && !inCombat()) {
            method_5942().method_6335(owner, 1D);
        }
        boolean close = owner.method_37908() == world && method_5858(owner) < 9D;
        // play-chase for a while, then give it back when caught, or send it back after a longer while
        if ((stealTicks > 200 && close) || stealTicks > 600) {
            // The name is copied before the stack goes to the inventory call, which may change the
            // stack.
            class_2561 name = stolen.method_7964().method_27661();
            owner.method_31548().method_7398(stolen);
            if (close) {
                say(owner, "Fine, fine~ Here's your " + name.getString() + " back.");
            } else {
                owner.method_7353(class_2561.method_43470("A fox's laugh echoes... your ").method_27692(class_124.field_1076)
                        .method_10852(name).method_10852(class_2561.method_43470(" reappears in your pack.").method_27692(class_124.field_1076)), false);
            }
            stolen = class_1799.field_8037;
            victim = null;
            method_5673(class_1304.field_6173, class_1799.field_8037);
        }
    }

    /**
     * Drops the real stack as an item in the world and clears the theft state and the display
     * copy.
     */
    private void dropStolen() {
        if (stolen.method_7960()) return;
        method_5775(stolen);
        stolen = class_1799.field_8037;
        victim = null;
        method_5673(class_1304.field_6173, class_1799.field_8037);
    }

    /** Guard nearby players: target whatever is attacking one of them. */
    private void protect(class_3218 world) {
        // A GRUMPY kitsune skips about 70% of these checks.
        if (mood == Mood.GRUMPY && field_5974.method_43057() > 0.3f) return;
        // 256 is 16 squared, so players within 16 blocks who are not spectators.
        for (class_1657 p : world.method_18766(e -> e.method_5858(this) < 256 && !e.method_7325())) {
            class_1309 chaser = p.method_6065();
            // A player's own attacker is ignored if it is dead, a player or another kitsune; the
            // code then looks for a live class_1569 within 8 blocks whose target is that player.
            if (chaser == null || !chaser.method_5805() || chaser instanceof class_1657 || chaser instanceof KitsuneEntity) {
                chaser = null;
                for (class_1308 mob : world.method_8390(class_1308.class, p.method_5829().method_1014(8),
                        m -> m instanceof class_1569 && m.method_5968() == p && m.method_5805())) {
                    chaser = mob;
                    break;
                }
            }
            if (chaser == null) continue;
            // Only the first threatened player found is handled on each call; the return below
            // ends the scan.
            method_5980(chaser);
            // Speaks only when the shielded player changes; protecting is cleared when FoxfireGoal
            // stops or when that player hits the kitsune.
            if (!p.method_5667().equals(protecting)) {
                protecting = p.method_5667();
                say(p, Kitsune.PROTECT_LINES[field_5974.method_43048(Kitsune.PROTECT_LINES.length)]);
            }
            return;
        }
    }

    // --- combat -------------------------------------------------------------------------

    void foxfire(class_1309 target) {
        class_3218 world = (class_3218) method_37908();
        // 2 + 1.3 × tails, plus 4 for elders: 1 tail gives 3.3, and 9 tails on an elder give 17.7.
        float dmg = 2.0f + 1.3f * tails() + (isElder() ? 4 : 0);
        target.method_5643(world.method_48963().method_48815(this, this), dmg);
        // a streak of foxfire between kitsune and victim
        class_243 from = method_19538().method_1031(0, 1.4, 0);
        class_243 to = target.method_19538().method_1031(0, target.method_17682() * 0.5, 0);
        // 13 points from 0 to 1 in steps of 1/12, evenly spaced along the line.
        for (int i = 0; i <= 12; i++) {
            class_243 pt = from.method_35590(to, i / 12.0);
            world.method_14199(class_2398.field_22246, pt.field_1352, pt.field_1351, pt.field_1350, 2, 0.05, 0.05, 0.05, 0.01);
        }
        world.method_8396(null, method_24515(), class_3417.field_14858, class_3419.field_15254, 0.8f, 1.6f);
        // 40 − 2 × tails plus 0–7: 1 tail gives 38–45 ticks, 9 tails give 22–29. The floor of 14
        // only matters above 13 tails, which setUp's clamp rules out.
        foxfireCooldown = Math.max(14, 40 - 2 * tails()) + field_5974.method_43048(8);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // The dodge and blink logic runs on the server only.
        if (method_37908().field_9236) return super.method_5643(source, amount);
        class_1297 attacker = source.method_5529();
        // a chance to dodge an attack outright, growing with tails
        if (attacker != null && field_5974.method_43057() < 0.08f + 0.02f * tails()) {
            ((class_3218) method_37908()).method_14199(class_2398.field_11204, method_23317(), method_23318() + 1, method_23321(), 8, 0.3, 0.5, 0.3, 0.02);
            method_37908().method_8396(null, method_24515(), class_3417.field_24630, class_3419.field_15254, 1f, 1.3f);
            return false;
        }
        boolean hurt = super.method_5643(source, amount);
        // After a real hit that it survives, there is a 30% chance to blink. The 100-tick cooldown
        // is set even if all 8 tries fail.
        if (hurt && method_5805() && blinkCooldown <= 0 && field_5974.method_43057() < 0.3f) {
            blinkCooldown = 100;
            for (int tries = 0; tries < 8; tries++) {
                // Each try picks x and z within ±5 blocks of the current spot, at the same height.
                double x = method_23317() + (field_5974.method_43058() - 0.5) * 10;
                double z = method_23321() + (field_5974.method_43058() - 0.5) * 10;
                if (method_6082(x, method_23318(), z, true)) break;
            }
        }
        // stop shielding a player who strikes it
        if (hurt && attacker instanceof class_1657 p && p.method_5667().equals(protecting)) {
            // The next protect call can pick a new player and announce it again.
            protecting = null;
        }
        return hurt;
    }

    @Override
    public void method_6078(class_1282 source) {
        // The stolen stack is dropped on the server before death handling, so the item stays in
        // the world.
        if (!method_37908().field_9236) dropStolen();
        super.method_6078(source);
    }

    // --- interaction --------------------------------------------------------------------

    @Override
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        // Dead, already trading, fighting this player, or using the off hand: these all fall back
        // to the default behaviour.
        if (!method_5805() || method_18009() || method_5968() == player || hand != class_1268.field_5808) {
            return super.method_5992(player, hand);
        }
        if (method_37908().field_9236) return class_1269.field_5812;

        method_5988().method_35111(player);

        // The victim cannot trade while the kitsune holds their item.
        if (!stolen.method_7960() && player.method_5667().equals(victim)) {
            say(player, "Hehe~ catch me first!");
            return class_1269.field_21466;
        }
        if (isElder()) {
            Kitsune.elderBlessing(this, player);
        } else {
            // A GRUMPY non-elder refuses two times in three, and no trade screen opens.
            if (mood == Mood.GRUMPY && field_5974.method_43048(3) != 0) {
                say(player, Kitsune.GRUMPY_REFUSE[field_5974.method_43048(Kitsune.GRUMPY_REFUSE.length)]);
                return class_1269.field_21466;
            }
            String[] pool = switch (mood) {
                case KIND -> Kitsune.KIND_CHAT;
                case PLAYFUL -> Kitsune.PLAYFUL_CHAT;
                case GRUMPY -> Kitsune.GRUMPY_CHAT;
            };
            say(player, pool[field_5974.method_43048(pool.length)]);
        }
        // The trade screen opens only when method_8264 holds at least one offer.
        if (!method_8264().isEmpty()) {
            method_8259(player);
            method_17449(player, method_5476(), 1);
        }
        return class_1269.field_21466;
    }

    @Override
    protected void method_7237() {
        // Adds Kitsune.offers to the offer list.
        method_8264().addAll(Kitsune.offers(this, field_5974));
    }

    @Override
    protected void method_18008(class_1914 offer) {
        ((class_3218) method_37908()).method_14199(class_2398.field_11201, method_23317(), method_23318() + 2, method_23321(), 2, 0.3, 0.2, 0.3, 0);
    }

    @Override
    public class_3414 method_18010() {
        return class_3417.field_18056;
    }

    @Override
    protected class_3414 method_18012(boolean sold) {
        // Plays one sound when sold is true and another when it is false.
        return sold ? class_3417.field_18056 : class_3417.field_18063;
    }

    @Override
    public boolean method_19270() {
        return false;
    }

    @Nullable
    @Override
    protected class_3414 method_5994() {
        // Makes an ambient sound one call in three and is silent otherwise.
        return field_5974.method_43048(3) == 0 ? class_3417.field_18056 : null;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_18061;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_18059;
    }

    @Override
    public float method_6017() {
        // Pitch varies between 1.3 and 1.4.
        return 1.3f + field_5974.method_43057() * 0.1f;
    }

    // --- world persistence --------------------------------------------------------------

    @Override
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 reason,
                                  @Nullable class_1315 data, @Nullable class_2487 nbt) {
        // The incoming data is ignored; a new class_1296.class_4697(false) is passed to the
        // superclass instead.
        data = super.method_5943(world, difficulty, reason, new class_1296.class_4697(false), nbt);
        // Only kitsune not built or restored yet get a random tail roll, as a non-elder with no
        // home.
        if (!setUp) {
            setUp(Kitsune.rollTails(field_5974), false, null);
        }
        return data;
    }

    @Nullable
    @Override
    public class_1296 method_5613(class_3218 world, class_1296 other) {
        // Returns null for every partner.
        return null;
    }

    // only unhomed kitsune that hold nothing stolen and have no customer may despawn
    @Override
    public boolean method_5974(double distanceSquared) {
        return home == null && stolen.method_7960() && !method_18009();
    }

    // homed kitsune are kept
    @Override
    public boolean method_17326() {
        return home != null || super.method_17326();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("SetUp", setUp);
        nbt.method_10582("PersonalName", personalName);
        nbt.method_10569("Skin", skin());
        nbt.method_10569("Tails", tails());
        nbt.method_10556("Elder", isElder());
        // The home position is stored as a packed long and restored by method_10092 in
        // method_5749.
        if (home != null) nbt.method_10544("Home", home.method_10063());
        if (!stolen.method_7960()) nbt.method_10566("Stolen", stolen.method_7953(new class_2487()));
        if (victim != null) nbt.method_25927("Victim", victim);
        // Saved whether or not a theft is active. mood, greeted, fleeTicks and the cooldowns are
        // not saved.
        nbt.method_10569("StealTicks", stealTicks);
        class_2499 list = new class_2499();
        // gifted is saved as string UUIDs, so the one-gift rule holds across reloads.
        for (UUID id : gifted) list.add(class_2519.method_23256(id.toString()));
        nbt.method_10566("Gifted", list);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Restoring SetUp keeps method_5943 from overwriting a loaded build.
        setUp = nbt.method_10577("SetUp");
        if (nbt.method_10545("PersonalName")) personalName = nbt.method_10558("PersonalName");
        field_6011.method_12778(SKIN, nbt.method_10550("Skin"));
        // A missing or zero tag reads as 1 tail; larger values are not clamped here.
        field_6011.method_12778(TAILS, Math.max(1, nbt.method_10550("Tails")));
        field_6011.method_12778(ELDER, nbt.method_10577("Elder"));
        home = nbt.method_10545("Home") ? class_2338.method_10092(nbt.method_10537("Home")) : null;
        // The home restriction is not saved with it, so it is reapplied with the same radii setUp
        // uses.
        if (home != null) method_18408(home, isElder() ? 6 : 20);
        stolen = nbt.method_10545("Stolen") ? class_1799.method_7915(nbt.method_10562("Stolen")) : class_1799.field_8037;
        victim = nbt.method_25928("Victim") ? nbt.method_25926("Victim") : null;
        stealTicks = nbt.method_10550("StealTicks");
        gifted.clear();
        // 8 = string tag type
        for (class_2520 e : nbt.method_10554("Gifted", 8)) {
            // Entries that are not valid UUIDs are skipped, leaving the rest of the list intact.
            try {
                gifted.add(UUID.fromString(e.method_10714()));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    // --- foxfire goal -------------------------------------------------------------------

    static class FoxfireGoal extends class_1352 {
        private final KitsuneEntity mob;

        FoxfireGoal(KitsuneEntity mob) {
            this.mob = mob;
            // Claims the two control flags, so goals that share them cannot run at the same time.
            method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            // Active exactly while inCombat is true.
            return mob.inCombat();
        }

        @Override
        public boolean method_38846() {
            return true;
        }

        @Override
        public void method_6270() {
            // Stops pathing and clears protecting, so the next shielding is announced again.
            mob.method_5942().method_6340();
            mob.protecting = null;
        }

        @Override
        public void method_6268() {
            class_1309 target = mob.method_5968();
            if (target == null) return;
            mob.method_5988().method_6226(target, 30f, 30f);
            double dist = mob.method_5858(target);
            boolean visible = mob.method_5985().method_6369(target);
            // Not visible or more than 12 blocks away (144 squared): it paths toward the target.
            if (!visible || dist > 144.0D) {
                mob.method_5942().method_6335(target, 1.1D);
            } else {
                mob.method_5942().method_6340();
                // Within 4 blocks it backs off and strafes to a random side.
                if (dist < 16.0D) {
                    mob.method_5962().method_6243(-0.7F, mob.field_5974.method_43056() ? 0.4F : -0.4F);
                }
            }
            // Fires at a visible target within 20 blocks (400 squared) once foxfireCooldown has
            // reached zero; foxfire then resets the cooldown.
            if (visible && dist < 400.0D && mob.foxfireCooldown <= 0) {
                mob.foxfire(target);
            }
        }
    }
}
