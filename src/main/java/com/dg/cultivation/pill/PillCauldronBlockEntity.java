/*
 * Keeps a cauldron's ingredient list and refining countdown, and turns a batch into pills or ash.
 * use() handles right-clicks: it adds one item at a time, hands everything back, starts a batch
 * through start(), or, late in a batch, allows the owner's single condensation attempt. start()
 * checks the recipe, the alchemist level and the heat before setting refining, total and windowAt.
 * serverTick() counts refining down by one per server tick, aborting if the recipe or fire is
 * lost, and at zero checks catalyst placement and rolls success before handing off to finish().
 * Every field is written to and read back from NBT, so a batch in progress survives a save and
 * reload.
 */
package com.dg.cultivation.pill;

import com.dg.cultivation.formation.MoreArrays;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;

import org.joml.Vector3f;

/**
 * The cauldron's state. Ingredients are added one at a time. Using it with
 * an empty hand starts refining; once the refining time runs out, success is
 * rolled against the owner's alchemist level vs the recipe grade, and the
 * cauldron yields the finished pills — or ash, if the brew fails.
 */
public class PillCauldronBlockEntity extends class_2586 {
    /**
     * Ingredients in the order they were added; catalystPlace receives this list, so the order is
     * part of the recipe outcome.
     */
    private final List<class_1799> contents = new ArrayList<>();
    /**
     * Ticks left in the current batch; zero means idle.
     */
    private int refining;
    /**
     * Length of the batch in ticks when it started; only written in start() and persisted.
     */
    private int total;
    /**
     * Player who started the current batch: only they can condense, and their level and rewards
     * are looked up by this id; null until a batch starts.
     */
    private UUID owner;
    /** ticks remaining at which the condensation window opens (-1 = not set) */
    private int windowAt = -1;
    /**
     * Set once a condensation attempt is made, hit or miss, so each batch allows exactly one;
     * start() and finish() clear it.
     */
    private boolean tried;
    /** condensed inside the condensation window: better odds and bonus pills */
    private boolean perfect;
    /**
     * Final stretch of refining in ticks (3 s): condensation is accepted only here, and sparkle
     * particles show.
     */
    private static final int GLOW = 60;

    public PillCauldronBlockEntity(class_2338 pos, class_2680 state) {
        super(Pills.CAULDRON_ENTITY, pos, state);
    }

    /**
     * Returns the live list rather than a copy, so outside edits skip changed(); serverTick
     * re-matches the recipe every tick for this reason.
     */
    public List<class_1799> contents() {
        return contents;
    }

    public boolean isRefining() {
        return refining > 0;
    }

    /** Right-click handler. */
    class_1269 use(class_1657 player) {
        class_1799 held = player.method_6047();
        // While a batch runs nothing can be added or removed; a click either condenses or shows
        // the countdown.
        if (refining > 0) {
            // A click only counts as condensing inside the last GLOW ticks; earlier clicks just
            // report time and do not use up the attempt.
            if (player.method_5667().equals(owner) && !tried && refining <= GLOW) {
                return condense(player);
            }
            // Ticks are rounded up to whole seconds: 41 ticks shows 3s, 40 shows 2s.
            player.method_7353(class_2561.method_43470(
                    "The cauldron is refining… " + ((refining + 19) / 20) + "s")
                    .method_27692(class_124.field_1065), true);
            return class_1269.field_5812;
        }
        if (!held.method_7960()) {
            if (!Alchemy.isIngredient(held.method_7909())) {
                // Non-ingredients return field_5811 instead of the field_5812 used everywhere else
                // in this method, and nothing is taken from the hand.
                return class_1269.field_5811; // not an ingredient
            }
            // Capped at eight stored entries, each holding a single item.
            if (contents.size() >= 8) {
                player.method_7353(class_2561.method_43470(
                        "The cauldron is full. Sneak + use with an empty hand to take things out.")
                        .method_27692(class_124.field_1080), true);
                return class_1269.field_5812;
            }
            // A one-item copy is stored, so each click adds exactly one ingredient however large
            // the held stack is.
            contents.add(held.method_46651(1));
            // The held stack only shrinks when the abilities flag field_7477 is off; with it on,
            // ingredients go in without being used up.
            if (!player.method_31549().field_7477) {
                held.method_7934(1);
            }
            field_11863.method_8396(null, field_11867, class_3417.field_14737,
                    class_3419.field_15245, 0.4F, 1.4F);
            // Marks the entity changed so the new contents are saved.
            changed();
            showContents(player);
            return class_1269.field_5812;
        }
        // empty-handed
        if (player.method_5715()) {
            if (contents.isEmpty()) {
                Alchemy.showRecipes(player);
            } else {
                // Each stored stack is handed back as a copy before the list is cleared.
                for (class_1799 s : contents) {
                    player.method_31548().method_7398(s.method_7972());
                }
                contents.clear();
                changed();
                player.method_7353(class_2561.method_43470("You take everything back out.")
                        .method_27692(class_124.field_1080), true);
            }
            return class_1269.field_5812;
        }
        // An empty-handed click on an empty cauldron only prints the recipe hint; refining never
        // starts with no contents.
        if (contents.isEmpty()) {
            player.method_7353(class_2561.method_43470(
                    "Add 3 herbs of one grade and 1 catalyst. Sneak + use with an empty hand for the recipe list.")
                    .method_27692(class_124.field_1080), true);
            return class_1269.field_5812;
        }
        start(player);
        return class_1269.field_5812;
    }

    /** Whether the remaining refining time lies inside the owner's
     *  condensation window. */
    private boolean windowOpen() {
        // The level comes from the owner only on a server world; elsewhere, or with no owner, the
        // window is computed for level 0.
        int level = owner != null && field_11863 instanceof class_3218 sw ? levelOf(sw) : 0;
        int w = Alchemy.condenseWindow(level);
        // The window covers refining values from windowAt down to windowAt - w + 1: with windowAt
        // 30 and w 10, remaining ticks 30 to 21 count. A windowAt of -1 never opens.
        return windowAt > 0 && refining <= windowAt && refining > windowAt - w;
    }

    private int levelOf(class_3218 sw) {
        // The owner must be online on this server; otherwise their level counts as 0.
        class_3222 p = sw.method_8503().method_3760().method_14602(owner);
        return p == null ? 0 : Alchemy.level(p);
    }

    private class_1269 condense(class_1657 player) {
        // Set before judging the timing, so a missed attempt cannot be retried.
        tried = true;
        if (windowOpen()) {
            perfect = true;
            field_11863.method_8396(null, field_11867, class_3417.field_43154,
                    class_3419.field_15245, 1.0F, 1.6F);
            if (field_11863 instanceof class_3218 sw) {
                sw.method_14199(class_2398.field_11220,
                        field_11867.method_10263() + 0.5, field_11867.method_10264() + 1.1, field_11867.method_10260() + 0.5,
                        25, 0.25, 0.3, 0.25, 0.2);
            }
            player.method_7353(class_2561.method_43470(
                    "Perfect condensation! The pills draw tight and bright.")
                    .method_27695(class_124.field_1065, class_124.field_1067), true);
        } else {
            field_11863.method_8396(null, field_11867, class_3417.field_15102,
                    class_3419.field_15245, 0.4F, 1.6F);
            // "Too soon" only when the window is set and not yet reached; every other miss,
            // including an unset window, reads "Too late".
            player.method_7353(class_2561.method_43470(
                    (windowAt > 0 && refining > windowAt ? "Too soon" : "Too late")
                    + ": the essence slips past your hold.")
                    .method_27692(class_124.field_1080), true);
        }
        changed();
        return class_1269.field_5812;
    }

    private void start(class_1657 player) {
        // Checks run in order (recipe, level, heat), and any failure returns before state is
        // touched, so a rejected start leaves an idle cauldron.
        Alchemy.Recipe recipe = Alchemy.match(contents);
        if (recipe == null) {
            player.method_7353(class_2561.method_43470(
                    "These ingredients don't make any pill. Use 3 herbs of one grade and 1 catalyst.")
                    .method_27692(class_124.field_1061), true);
            return;
        }
        int level = Alchemy.level(player);
        if (level < Alchemy.levelForGrade(recipe.grade())) {
            player.method_7353(class_2561.method_43470(PillType.GRADES[recipe.grade()]
                    + "-grade pills need alchemist level " + Alchemy.levelForGrade(recipe.grade())
                    + " (you are " + level + ").").method_27692(class_124.field_1061), true);
            return;
        }
        int heat = Alchemy.heat(field_11863, field_11867);
        if (heat < Alchemy.heatNeeded(recipe.grade())) {
            player.method_7353(class_2561.method_43470(heat == 0
                    ? "Light a fire or campfire under the cauldron first."
                    : "This grade needs strong fire: soul fire, a soul campfire, magma or lava.")
                    .method_27692(class_124.field_1061), true);
            return;
        }
        // The owner is only recorded once every check has passed.
        owner = player.method_5667();
        double array = MoreArrays.refiningTier(field_11863, field_11867);
        // Base time for the grade, scaled by the array factor and rounded: 400 ticks with a factor
        // of 0.75 gives 300. refining and total start equal.
        total = refining = (int) Math.round(Alchemy.refineTicks(recipe.grade()) * MoreArrays.timeFactor(array));
        // 15 plus a random offset, capped at total so a very short batch still starts inside its
        // window.
        windowAt = Math.min(total, 15 + field_11863.method_8409().method_43048(35));
        // Clear the previous batch's condensation state so the new batch gets its own attempt.
        tried = false;
        perfect = false;
        field_11863.method_8396(null, field_11867, class_3417.field_14978, class_3419.field_15245, 1.0F, 0.8F);
        player.method_7353(class_2561.method_43470("Refining "
                + recipe.type().itemName(recipe.grade()) + " (" + Math.round(chance(level, recipe.grade()) * 100.0)
                + "% chance" + (array > 0.0 ? ", refining array" : "") + ")…")
                .method_27694(s -> s.method_36139(recipe.type().color)), true);
        changed();
    }

    /** Server-side tick: count down, then resolve the refining. */
    void serverTick() {
        // Only server worlds run the countdown; clients never change refining here.
        if (refining > 0 && field_11863 instanceof class_3218 sw) {
            Alchemy.Recipe recipe = Alchemy.match(contents);
            // The recipe is matched again every tick, so altered contents abort the batch without
            // a roll, reward or message, and the contents stay in place.
            if (recipe == null) {
                refining = 0; // contents changed mid-refine: abort
                changed();
                return;
            }
            // the fire must not gutter out mid-refine
            if (refining % 20 == 0 && Alchemy.heat(field_11863, field_11867) < Alchemy.heatNeeded(recipe.grade())) {
                finish(sw, recipe, false, "The fire went out and the batch was ruined.");
                return;
            }
            if (refining % 4 == 0) {
                int c = recipe.type().color;
                // The recipe colour is split from 0xRRGGBB into 0–1 channels: 0xC8402A gives about
                // 0.78, 0.25, 0.16.
                sw.method_14199(new class_2390(new Vector3f(
                        ((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f), 1f),
                        field_11867.method_10263() + 0.5, field_11867.method_10264() + 1.0, field_11867.method_10260() + 0.5,
                        3, 0.25, 0.15, 0.25, 0.0);
                sw.method_14199(class_2398.field_11241,
                        field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.9, field_11867.method_10260() + 0.5,
                        2, 0.2, 0.0, 0.2, 0.0);
            }
            if (refining % 30 == 0) {
                sw.method_8396(null, field_11867, class_3417.field_15161, class_3419.field_15245, 0.6f, 1.0f);
            }
            // Every third tick inside the GLOW stretch, sparkles show that condensing is possible.
            if (refining <= GLOW && refining % 3 == 0) {
                sw.method_14199(class_2398.field_11215,
                        field_11867.method_10263() + 0.5, field_11867.method_10264() + 1.3, field_11867.method_10260() + 0.5,
                        4, 0.3, 0.2, 0.3, 0.3);
            }
            // refining drops by exactly one per tick, so this cue fires once, on the tick the
            // window opens.
            if (refining == windowAt) {
                sw.method_14199(class_2398.field_11207,
                        field_11867.method_10263() + 0.5, field_11867.method_10264() + 1.1, field_11867.method_10260() + 0.5,
                        40, 0.15, 0.6, 0.15, 0.08);
                sw.method_14199(class_2398.field_17909,
                        field_11867.method_10263() + 0.5, field_11867.method_10264() + 1.2, field_11867.method_10260() + 0.5,
                        1, 0, 0, 0, 0);
                sw.method_8396(null, field_11867, class_3417.field_17265, class_3419.field_15245, 1.0f, 1.8f);
            }
            // Effects for the current value run before the decrement; the batch resolves on the
            // tick refining reaches zero.
            if (--refining > 0) {
                return;
            }
            // The level is read at the end, so an owner who has gone offline resolves at level 0.
            int level = owner == null ? 0 : levelOf(sw);
            // catalyst timing: method recipes need the catalyst in
            // the right place — anything else and the essence never binds
            if (Alchemy.needsMethod(recipe.type(), recipe.grade())) {
                int wanted = Alchemy.method(sw, recipe.type());
                int used = Alchemy.catalystPlace(contents);
                if (used != wanted) {
                    finish(sw, recipe, false, "The essences never bound: the "
                            + recipe.type().catalyst().method_7848().getString()
                            + " went in too " + (used < wanted ? "early" : "late") + ". The batch turned to ash.");
                    return;
                }
            }
            // a perfect condensation raises the odds
            double odds = chance(level, recipe.grade()) + (perfect ? 0.15 : 0.0);
            boolean success = sw.method_8409().method_43058() < Math.min(0.99, odds);
            finish(sw, recipe, success, success ? null
                    : "The pill essence scattered. The batch turned to ash.");
            return;
        }
        // With ingredients in an idle cauldron, smoke rises once every 20 ticks of world time.
        if (!contents.isEmpty() && field_11863 instanceof class_3218 idle && idle.method_8510() % 20L == 0L) {
            idle.method_14199(class_2398.field_11241,
                    field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.9, field_11867.method_10260() + 0.5,
                    2, 0.2, 0.0, 0.2, 0.0);
        }
    }

    /** The batch is done: pour the pills (or the ash), clear the cauldron,
     *  grant method knowledge and alchemist xp. */
    private void finish(class_3218 sw, Alchemy.Recipe recipe, boolean success, String failMessage) {
        // The cauldron is emptied before any reward, so ingredients are spent on success and
        // failure alike.
        refining = 0;
        contents.clear();
        changed();
        // Null when there is no owner or they are offline; the drop still happens, but learning,
        // xp and messages are skipped.
        class_3222 player = owner == null ? null : sw.method_8503().method_3760().method_14602(owner);
        double x = field_11867.method_10263() + 0.5;
        double y = field_11867.method_10264() + 1.1;
        double z = field_11867.method_10260() + 0.5;
        int count = 0;
        if (success) {
            count = recipe.type().batch;
            // refining array: lucky extra pills
            double array = MoreArrays.refiningTier(sw, field_11867);
            double extra = MoreArrays.extraChance(array);
            // Each bonus is a third of the batch, at least one: batch 6 gives 2, batch 3 or 1
            // gives 1.
            int bonus = Math.max(1, recipe.type().batch / 3);
            // Each whole unit of extra chance is its own roll: 1.4 first rolls against 1.4 (a
            // certain hit), then against 0.4.
            while (extra > 0) {
                if (sw.method_8409().method_43058() < extra) {
                    count += bonus;
                }
                extra -= 1.0;
            }
            if (perfect) {
                count += bonus; // perfect condensation: bonus pills
            }
            class_1799 pills = new class_1799(Pills.pill(recipe.type(), recipe.grade()), count);
            class_1542 drop = new class_1542(sw, x, y, z, pills);
            // The drop is given a small upward push so it pops out of the cauldron.
            drop.method_18800(0, 0.25, 0);
            sw.method_8649(drop);
            sw.method_14199(class_2398.field_11207, x, y, z, 15, 0.2, 0.3, 0.2, 0.05);
            sw.method_8396(null, field_11867, class_3417.field_14709, class_3419.field_15245, 0.7f, 1.6f);
        } else {
            sw.method_14199(class_2398.field_11237, x, y, z, 20, 0.2, 0.3, 0.2, 0.03);
            sw.method_8396(null, field_11867, class_3417.field_15102, class_3419.field_15245, 0.8f, 0.9f);
        }
        // Kept before the reset because the success message below still needs it.
        boolean wasPerfect = perfect;
        windowAt = -1;
        perfect = false;
        tried = false;
        if (player == null) {
            return;
        }
        // method discovery: the first successful brew teaches the method
        if (success && Alchemy.needsMethod(recipe.type(), recipe.grade())
                && !Alchemy.knowsMethod(player, recipe.type())) {
            Alchemy.learnMethod(player, recipe.type());
            player.method_7353(class_2561.method_43470("You've learned the " + recipe.type().displayName
                    + " method: the catalyst goes in " + Alchemy.place(Alchemy.method(sw, recipe.type())) + ".")
                    .method_27692(class_124.field_1076), false);
        }
        // Levels are compared before and after xp to detect a level-up for the hint and
        // announcements.
        int before = Alchemy.level(player);
        Alchemy.addXp(player, Alchemy.xpGain(recipe.grade(), success));
        int after = Alchemy.level(player);
        String hint = Alchemy.capHint(player);
        if (hint != null && after > before) {
            player.method_7353(class_2561.method_43470(hint).method_27692(class_124.field_1076), false);
        }
        // The compared value is against 48 squared, so the owner must be within 48 blocks to see
        // the outcome message; xp is granted either way.
        if (player.method_5649(x, y, z) < 48 * 48) {
            if (success) {
                player.method_7353(class_2561.method_43470("Refined " + count + "× "
                        + recipe.type().itemName(recipe.grade()) + (wasPerfect ? " (perfect condensation)" : "") + "!")
                        .method_27694(s -> s.method_36139(recipe.type().color)), true);
            } else {
                player.method_7353(class_2561.method_43470(failMessage)
                        .method_27692(class_124.field_1080), true);
            }
        }
        if (after > before) {
            player.method_7353(class_2561.method_43470("Your alchemy improves: alchemist level " + after + "!")
                    .method_27695(class_124.field_1065, class_124.field_1067), false);
            // Only grades whose required level equals the new level are announced, so a
            // multi-level jump skips grades unlocked at the levels in between.
            for (int g = 0; g <= PillType.MAX_GRADE; g++) {
                if (Alchemy.levelForGrade(g) == after) {
                    player.method_7353(class_2561.method_43470("You can now refine "
                            + PillType.GRADES[g] + "-grade pills.")
                            .method_27692(Pills.gradeColor(g)), false);
                }
            }
        }
    }

    private double chance(int level, int grade) {
        // Base chance plus the array's success bonus, capped at 0.99 so no batch is certain.
        return Math.min(0.99, Alchemy.successChance(level, grade)
                + MoreArrays.successBonus(MoreArrays.refiningTier(field_11863, field_11867)));
    }

    private void showContents(class_1657 player) {
        // Lists the contents in order and, when they already form a recipe, appends the pill they
        // would make.
        class_5250 text = class_2561.method_43470("Cauldron: ").method_27692(class_124.field_1065);
        for (int i = 0; i < contents.size(); i++) {
            if (i > 0) {
                text.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1080));
            }
            text.method_10852(contents.get(i).method_7964().method_27661().method_27692(class_124.field_1068));
        }
        Alchemy.Recipe r = Alchemy.match(contents);
        if (r != null) {
            text.method_10852(class_2561.method_43470("  → " + r.type().itemName(r.grade()))
                    .method_27694(s -> s.method_36139(r.type().color)));
        }
        player.method_7353(text, true);
    }

    private void changed() {
        method_5431();
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        // Contents, countdown, window and attempt flags are all saved so a batch resumes exactly
        // after reload.
        class_2499 list = new class_2499();
        for (class_1799 s : contents) {
            list.add(s.method_7953(new class_2487()));
        }
        nbt.method_10566("Contents", list);
        nbt.method_10569("Refining", refining);
        nbt.method_10569("Total", total);
        // No Owner key is written when owner is null; reading turns its absence back into null.
        if (owner != null) {
            nbt.method_25927("Owner", owner);
        }
        nbt.method_10569("WindowAt", windowAt);
        nbt.method_10556("Tried", tried);
        nbt.method_10556("Perfect", perfect);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        contents.clear();
        // Entries are read as compound tags (type 10); empty stacks are dropped rather than
        // stored.
        class_2499 list = nbt.method_10554("Contents", 10);
        for (int i = 0; i < list.size(); i++) {
            class_1799 s = class_1799.method_7915(list.method_10602(i));
            if (!s.method_7960()) {
                contents.add(s);
            }
        }
        refining = nbt.method_10550("Refining");
        total = nbt.method_10550("Total");
        owner = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null;
        // A missing WindowAt key restores -1, the "not set" value, so the window stays shut.
        windowAt = nbt.method_10545("WindowAt") ? nbt.method_10550("WindowAt") : -1;
        tried = nbt.method_10577("Tried");
        perfect = nbt.method_10577("Perfect");
    }
}
