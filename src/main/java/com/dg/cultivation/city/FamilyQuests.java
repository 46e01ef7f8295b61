/*
 * Tracks each player's favor with the city's families in the shared FamilyFavor state, turns favor
 * into five standings, and uses the standing to gate steward trades, size and reward tasks, and
 * grant a one-time kin gift. Talking to a family NPC goes through interact, which opens the
 * steward's shop, or shows the head's greeting, hints and task state with clickable buttons that
 * run the /family subcommands registered in init. Kills reach HUNT and DARK tasks through onKill,
 * and GIVE tasks finish in giveItems; both paths end in complete, which pays stones and favor. The
 * exposure runs as a chain: holding the pact letter enables expose, a tick poll starts the fight
 * when the exposing player enters the estate box, and killing the Duan head ends it for everyone.
 */
package com.dg.cultivation.city;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.artifact.Artifacts;
import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.npc.WanderingCultivatorEntity;
import com.dg.cultivation.pill.Herbs;
import com.dg.cultivation.pill.PillType;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.stone.SpiritStones;
import com.dg.cultivation.storage.StorageRings;
import com.dg.cultivation.world.DarkGuild;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2546;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Reputation with Glory City's sacred families, and what it buys.
 * Favor is earned by finishing the family head's small jobs; standing opens
 * better stewards, and Kin rank unlocks a family gift. Honored rank grants a
 * family perk (see {@link #honored}). The Ye family's hint and the Duan pact
 * letter lead to the exposure of the Duan family at its estate.
 */
public final class FamilyQuests {
    /**
     * Holds only static members, so no instance is ever made.
     */
    private FamilyQuests() {}

    /* ---------- reputation ---------- */

    public static final String[] STANDINGS = {"Stranger", "Acquaintance", "Friend", "Honored", "Kin"};
    /**
     * Thresholds must stay ascending, since standing(int) keeps the last index whose threshold is
     * met.
     */
    public static final int[] STANDING_AT = {0, 10, 30, 60, 100};
    /**
     * pactLetter and holdsPact write and read the literal "DGDuanPact" rather than this constant,
     * so the two spellings must stay equal.
     */
    public static final String PACT_TAG = "DGDuanPact";

    /**
     * Walks every threshold and keeps the highest index reached: favor 45 passes 0, 10 and 30 and
     * gives 2 (Friend), 100 gives 4 (Kin), 9 gives 0.
     */
    public static int standing(int favor) {
        int s = 0;
        for (int i = 0; i < STANDING_AT.length; i++) if (favor >= STANDING_AT[i]) s = i;
        return s;
    }

    /**
     * All per-player family data (favor, gift flags, tasks, done counts, hint and exposer flags)
     * lives in this one record; callers edit it and then call dirty.
     */
    private static class_2487 rec(class_3222 p) {
        return FamilyFavor.get(p.method_51469()).of(p.method_5667());
    }

    /**
     * Must follow every edit to a record from rec, or the change is not flagged on the shared
     * state.
     */
    private static void dirty(class_3222 p) {
        FamilyFavor.get(p.method_51469()).method_80();
    }

    /**
     * Favor sits under the key "<family id>_favor", the same key addFavor writes.
     */
    public static int favor(class_3222 p, Family f) {
        return rec(p).method_10550(f.id + "_favor");
    }

    public static int standing(class_3222 p, Family f) {
        return standing(favor(p, f));
    }

    /**
     * Clamps at 0, reports the change, and on a rise in rank announces only the final rank
     * reached: before 55, +8 gives 63, standing 2 becomes 3 and Honored is announced. A loss never
     * triggers the announcement.
     */
    public static void addFavor(class_3222 p, Family f, int amount) {
        class_2487 r = rec(p);
        int before = r.method_10550(f.id + "_favor");
        int after = Math.max(0, before + amount);
        r.method_10569(f.id + "_favor", after);
        dirty(p);
        p.method_7353(class_2561.method_43470((amount >= 0 ? "+" : "") + amount + " favor with the " + f.displayName)
            .method_27692(f.color), true);
        if (standing(after) > standing(before)) {
            p.method_7353(class_2561.method_43470("The " + f.displayName + " now counts you as ")
                .method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(STANDINGS[standing(after)]).method_27695(f.color, class_124.field_1067))
                .method_10852(class_2561.method_43470(". " + unlockText(f, standing(after))).method_27692(class_124.field_1080)), false);
            p.method_51469().method_8396(null, p.method_24515(), class_3417.field_15195,
                class_3419.field_15248, 0.8f, 1.2f);
            // The "<id>_gift" flag makes the kin gift one-time; since the check sits inside the
            // rank-rise branch, the gift comes only on the gain that first reaches Kin.
            if (standing(after) == 4 && !r.method_10577(f.id + "_gift")) {
                r.method_10556(f.id + "_gift", true);
                for (class_1799 gift : kinGift(f, p.method_6051())) give(p, gift);
                p.method_7353(class_2561.method_43470("As kin of the " + f.displayName + ", you receive the family's gift.")
                    .method_27692(f.color), false);
            }
        }
    }

    /**
     * Text for the standing just reached; standing 0 and anything outside 1 to 4 give an empty
     * string.
     */
    static String unlockText(Family f, int standing) {
        return switch (standing) {
            case 1 -> "Their steward will now trade with you.";
            case 2 -> "Their steward offers more, and cheaper.";
            case 3 -> "Honored: " + perkText(f) + ".";
            case 4 -> "Kin of the family: its best wares and its gift.";
            default -> "";
        };
    }

    /**
     * Only describes the perk; this class applies none of these effects itself, and honored is the
     * eligibility check.
     */
    public static String perkText(Family f) {
        return switch (f) {
            case YE -> "missions grant 25% more soul force and an extra point of merit";
            case SHEN -> "pill toxicity builds a quarter more slowly";
            case DUAN -> "demon beasts carry a quarter more spirit stones";
        };
    }

    /** Whether the player is Honored or better with a family that still stands. */
    public static boolean honored(class_1657 player, Family f) {
        // A player not of type class_3222 always yields false, and a family no longer present
        // disables its perk whatever the favor.
        return player instanceof class_3222 sp
            && FamilyFavor.present(sp.method_51469(), f)
            && standing(sp, f) >= 3;
    }

    /* ---------- missions ---------- */

    private enum Kind { HUNT, DARK, GIVE }

    /**
     * Rolls pick in 0..2 and sizes the task from the player's standing when it is taken. Ye maps
     * each pick to a different kind, while Shen and the default branch use pick 2 for HUNT and
     * picks 0 and 1 for two GIVE items. At standing 2 a Ye task needs 5 kills, 3 Dark Guild kills
     * or 10 spirit stones.
     */
    private static class_2487 newTask(Family f, int standing, class_5819 r) {
        class_2487 q = new class_2487();
        Kind kind;
        String item = "";
        int need;
        int pick = r.method_43048(3);
        switch (f) {
            case YE -> {
                kind = pick == 0 ? Kind.HUNT : pick == 1 ? Kind.DARK : Kind.GIVE;
                item = "dgcultivation:spirit_stone";
                // Integer division: DARK at standing 3 needs 2 + 1 = 3 and at standing 4 needs 4.
                need = kind == Kind.HUNT ? 3 + standing : kind == Kind.DARK ? 2 + standing / 2 : 6 + 2 * standing;
            }
            case SHEN -> {
                kind = pick == 2 ? Kind.HUNT : Kind.GIVE;
                item = pick == 0 ? "dgcultivation:spirit_grass" : "dgcultivation:blood_ginseng";
                // Pick 0 asks for spirit grass in bulk (8 + 2 * standing), pick 1 for blood
                // ginseng (3 + standing); only Ye ever hands out DARK tasks.
                need = kind == Kind.HUNT ? 3 + standing : pick == 0 ? 8 + 2 * standing : 3 + standing;
            }
            // Covers DUAN and any family not matched above: gold ingots 6 + 2 * standing or empty
            // spirit crystals 3 + standing.
            default -> {
                kind = pick == 2 ? Kind.HUNT : Kind.GIVE;
                item = pick == 0 ? "minecraft:gold_ingot" : "dgcultivation:empty_spirit_crystal";
                need = kind == Kind.HUNT ? 3 + standing : pick == 0 ? 6 + 2 * standing : 3 + standing;
            }
        }
        // Kind is saved by name and read back with Kind.valueOf, so renaming a constant would make
        // stored tasks unreadable.
        q.method_10582("Kind", kind.name());
        // Item is blank for kill tasks; describe and giveItems look up the id only when the kind
        // is GIVE.
        q.method_10582("Item", kind == Kind.GIVE ? item : "");
        q.method_10569("Need", need);
        // GIVE tasks never advance Have; their items are counted at hand-over instead, which is
        // why describe shows no progress for them.
        q.method_10569("Have", 0);
        return q;
    }

    private static String describe(class_2487 q) {
        Kind kind = Kind.valueOf(q.method_10558("Kind"));
        int need = q.method_10550("Need");
        return switch (kind) {
            case HUNT -> "slay " + need + " demon beasts (" + q.method_10550("Have") + "/" + need + ")";
            case DARK -> "defeat " + need + " Dark Guild cultivators (" + q.method_10550("Have") + "/" + need + ")";
            // Resolves the stored id string through the item registry to display its name.
            case GIVE -> "bring " + need + " " + class_7923.field_41178.method_10223(new class_2960(q.method_10558("Item")))
                .method_7848().getString();
        };
    }

    @Nullable
    private static class_2487 task(class_3222 p, Family f) {
        class_2487 r = rec(p);
        // Null means no task for that family; the task lives under "<id>_task" until complete
        // removes it.
        return r.method_10545(f.id + "_task") ? r.method_10562(f.id + "_task") : null;
    }

    /** Counts a kill toward every active hunt or dark task. */
    public static void onKill(class_3222 p, boolean beast, boolean dark) {
        for (Family f : Family.values()) {
            class_2487 q = task(p, f);
            if (q == null) continue;
            Kind kind = Kind.valueOf(q.method_10558("Kind"));
            if ((kind == Kind.HUNT && beast) || (kind == Kind.DARK && dark)) {
                // Capped at Need, so kills after the target is met add nothing; the "done" message
                // is sent again on each later matching kill until the player reports.
                q.method_10569("Have", Math.min(q.method_10550("Need"), q.method_10550("Have") + 1));
                dirty(p);
                if (q.method_10550("Have") >= q.method_10550("Need")) {
                    p.method_7353(class_2561.method_43470("Task for the " + f.displayName
                        + " done: report to the family head.").method_27692(f.color), false);
                }
            }
        }
    }

    /**
     * Standing is read before the favor is added, so rewards use the rank the player held: at
     * Friend (2) the family pays 3 + 2 * 2 = 7 stones. The task is removed and "<id>_done" counted
     * first, so a rank-up message from addFavor comes after the thanks.
     */
    private static void complete(class_3222 p, Family f, class_2487 q) {
        Kind kind = Kind.valueOf(q.method_10558("Kind"));
        int st = standing(p, f);
        class_2487 r = rec(p);
        r.method_10551(f.id + "_task");
        r.method_10569(f.id + "_done", r.method_10550(f.id + "_done") + 1);
        dirty(p);
        int stones = 3 + 2 * st;
        SpiritStones.give(p, stones);
        int level = ((CultivationHolder) p).dg$getLevel();
        // Soul force is half of cost(level) times missionShare(level) for the player's current
        // level.
        Cultivation.gain(p, CultivationData.cost(level) * CultivationData.missionShare(level) / 2.0, false);
        p.method_7353(class_2561.method_43470("The " + f.displayName + " thanks you: " + stones + " spirit stones.")
            .method_27692(f.color), false);
        // Favor depends on the kind: 8 for DARK, 6 for HUNT, 5 for GIVE.
        addFavor(p, f, kind == Kind.DARK ? 8 : kind == Kind.HUNT ? 6 : 5);
    }

    /* ---------- conversation ---------- */

    @Nullable
    private static Family familyOf(WanderingCultivatorEntity npc) {
        // Null for any NPC whose sect is not a family name, which makes interact pass it on.
        return Family.byName(npc.sect());
    }

    /**
     * Family NPC interaction. Returns true when the interaction was handled here.
     */
    public static boolean interact(WanderingCultivatorEntity npc, class_1657 player) {
        // Returning false leaves the interaction to other handlers: non-family NPCs, players not
        // of type class_3222, and NPCs turned ROGUE by the confrontation.
        Family f = familyOf(npc);
        if (f == null || !(player instanceof class_3222 p)
            || npc.temper() == WanderingCultivatorEntity.Temper.ROGUE) return false;
        class_5250 name = class_2561.method_43470("<").method_10852(class_2561.method_43470(
            npc.title() == null ? npc.personalName() : npc.title() + " " + npc.personalName()).method_27692(f.color))
            .method_27693("> ");
        int st = standing(p, f);
        // The steward is checked before the head; an NPC with any other title falls through to the
        // head check and then returns false.
        if (f.stewardTitle().equals(npc.title())) {
            if (st < 1) {
                p.method_7353(name.method_27661().method_10852(class_2561.method_43470(
                    "The " + f.displayName + " trades only with its friends. Do something for the family head first.")
                    .method_27692(class_124.field_1080)), false);
                return true;
            }
            // The offer list is rebuilt from the current standing on every visit, so a rank change
            // shows up the next time the player talks to the steward.
            npc.method_8264().clear();
            npc.method_8264().addAll(shop(f, st));
            npc.method_8259(p);
            npc.method_17449(p, class_2561.method_43470(f.displayName + " Stores").method_27692(f.color), 1);
            return true;
        }
        if (!f.headTitle().equals(npc.title())) return false;

        // family head conversation
        p.method_7353(name.method_27661().method_10852(class_2561.method_43470(greeting(f, st)).method_27692(class_124.field_1080)), false);
        p.method_7353(class_2561.method_43470("  Your standing: ").method_27692(class_124.field_1063)
            .method_10852(class_2561.method_43470(STANDINGS[st]).method_27692(f.color))
            .method_10852(class_2561.method_43470(" (" + favor(p, f) + " favor)").method_27692(class_124.field_1063)), false);

        // Ye family: the exposé hub
        if (f == Family.YE && !FamilyFavor.get(p.method_51469()).duanExposed) {
            if (holdsPact(p)) {
                p.method_7353(name.method_27661().method_10852(class_2561.method_43470(
                    "...What is this? The Duan seal, and a pact with the Dark Guild! Show me everything.")
                    .method_27692(class_124.field_1065)), false);
                p.method_7353(class_2561.method_43470("  ").method_10852(button("Present the pact letter", "/family expose")), false);
                return true;
            }
            // The Ye hint is shown once per player, at Acquaintance or better, guarded by the
            // "ye_hint" flag in the record.
            if (st >= 1 && !rec(p).method_10577("ye_hint")) {
                rec(p).method_10556("ye_hint", true);
                dirty(p);
                p.method_7353(name.method_27661().method_10852(class_2561.method_43470(
                    "A word in confidence: the Duan family has grown rich too fast, and strangers visit their "
                    + "estate by night. If you ever find proof of wrongdoing, bring it to me.")
                    .method_27692(class_124.field_1054)), false);
            }
        }
        // Shen family: a second, quieter hint at the Duan estate cellar
        if (f == Family.SHEN && st >= 1 && !FamilyFavor.get(p.method_51469()).duanExposed) {
            p.method_7353(name.method_27661().method_10852(class_2561.method_43470(
                "Our herb-pickers say lights burn under the Duan manor at night. Below the floor, of all places.")
                .method_27692(class_124.field_1062)), false);
        }

        class_2487 q = task(p, f);
        if (q == null) {
            p.method_7353(class_2561.method_43470("  ").method_10852(button("Ask for a task", "/family task " + f.id)), false);
            return true;
        }
        Kind kind = Kind.valueOf(q.method_10558("Kind"));
        // Finished kill tasks complete just by talking to the head; GIVE tasks need the button,
        // because the items must be taken from the inventory.
        if (kind != Kind.GIVE && q.method_10550("Have") >= q.method_10550("Need")) {
            complete(p, f, q);
            return true;
        }
        p.method_7353(class_2561.method_43470("  Your task: " + describe(q) + ".").method_27692(class_124.field_1080), false);
        if (kind == Kind.GIVE) {
            p.method_7353(class_2561.method_43470("  ").method_10852(button("Hand it over", "/family give " + f.id)), false);
        }
        return true;
    }

    private static String greeting(Family f, int st) {
        String[] lines = switch (f) {
            case YE -> new String[]{
                "The Ye family keeps Glory City safe. What brings you to the City Lord's house?",
                "Ah, it's you. Glory City could use more like you.",
                "Welcome, friend of the Ye family.",
                "The City Lord himself speaks well of you.",
                "Kin of the Ye family, our house is yours."};
            case DUAN -> new String[]{
                "The Duan family does business, not charity. What do you want?",
                "You again. Perhaps you can be useful.",
                "A friend of the Duan family is a fortunate person.",
                "The Duan family remembers those who serve it well.",
                "You are one of us now. Ask, and it is yours."};
            default -> new String[]{
                "The Shen family tends the city's herbs and pills. Mind the garden.",
                "Welcome back. The herbs are doing well this season.",
                "A friend! Sit, have some tea.",
                "The Shen family's cauldrons are always open to you.",
                "Kin of the Shen family. Our recipes are yours."};
        };
        // Indexed by standing, clamped to the last line in case a standing above 4 ever arrives.
        return lines[Math.min(st, lines.length - 1)];
    }

    /** A clickable chat button that runs a command. */
    private static class_2561 button(String label, String command) {
        // The label is styled, runs command on click, and shows hover text naming that command.
        return class_2561.method_43470("[" + label + "]").method_27694(s -> s.method_10977(class_124.field_1075).method_30938(true)
            .method_10958(new class_2558(class_2558.class_2559.field_11750, command))
            .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("Click to run " + command))));
    }

    /**
     * Returns 0 so command executors can return it directly as their result after telling the
     * player why.
     */
    private static int fail(class_3222 p, String why) {
        p.method_7353(class_2561.method_43470(why).method_27692(class_124.field_1061), false);
        return 0;
    }

    @Nullable
    private static WanderingCultivatorEntity headNear(class_3222 p, Family f) {
        // Accepts only a non-rogue NPC holding the family's head title inside the area
        // method_1014(8.0) derives from the player's box, so every command needs the head close by
        // and not yet turned.
        return p.method_51469().method_8390(WanderingCultivatorEntity.class,
            p.method_5829().method_1014(8.0), c -> f.headTitle().equals(c.title())
                && c.temper() != WanderingCultivatorEntity.Temper.ROGUE)
            .stream().findFirst().orElse(null);
    }

    /**
     * Checks run in order: the family still stands, its head is near, and no task is already held.
     * The new task's size is fixed by the standing at this moment.
     */
    private static int takeTask(class_3222 p, Family f) {
        if (!FamilyFavor.present(p.method_51469(), f)) return fail(p, "The " + f.displayName + " is gone.");
        if (headNear(p, f) == null) return fail(p, "Ask the head of the " + f.displayName
            + " in person, in their manor in the Sacred Quarter.");
        if (task(p, f) != null) return fail(p, "You already have a task for the " + f.displayName
            + ": " + describe(task(p, f)) + ".");
        class_2487 q = newTask(f, standing(p, f), p.method_6051());
        rec(p).method_10566(f.id + "_task", q);
        dirty(p);
        p.method_7353(class_2561.method_43470("The " + f.displayName + " asks you to " + describe(q) + ".")
            .method_27692(f.color), false);
        return 1;
    }

    /**
     * Unlike takeTask, this does not check whether the family still stands, only that its head is
     * near and a GIVE task exists.
     */
    private static int giveItems(class_3222 p, Family f) {
        if (headNear(p, f) == null) return fail(p, "Bring it to the head of the " + f.displayName + ".");
        class_2487 q = task(p, f);
        if (q == null || Kind.valueOf(q.method_10558("Kind")) != Kind.GIVE)
            return fail(p, "The " + f.displayName + " hasn't asked you for anything.");
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(q.method_10558("Item")));
        int need = q.method_10550("Need");
        // When p.method_31549().field_7477 is set, both the count check and the removal loop are
        // skipped, so the task completes without taking any items.
        if (p.method_31548().method_18861(item) < need && !p.method_31549().field_7477)
            return fail(p, "You need " + need + " " + item.method_7848().getString() + " (you have "
                + p.method_31548().method_18861(item) + ").");
        int left = need;
        // Takes from matching stacks in slot order until need is met: with need 10 and stacks of 6
        // and 64, it takes 6, then 4.
        for (int i = 0; i < p.method_31548().method_5439() && left > 0 && !p.method_31549().field_7477; i++) {
            class_1799 s = p.method_31548().method_5438(i);
            if (s.method_31574(item)) {
                int take = Math.min(left, s.method_7947());
                s.method_7934(take);
                left -= take;
            }
        }
        complete(p, f, q);
        return 1;
    }

    /* ---------- steward wares ---------- */

    /** Standing-scaled price, never below 1 Spirit Stone. */
    private static int price(int full, int standing) {
        // full price at Acquaintance, 10% less for each rank above it
        return Math.max(1, Math.round(full * (1.0f - 0.1f * (standing - 1))));
    }

    /**
     * Base offers come first, then rank-gated ones; offers are listed in the order they are added,
     * so Ye's Honored ring comes before its Friend offers. Herbs.purchaseOffer entries take fixed
     * arguments and are not scaled by price.
     */
    static List<class_1914> shop(Family f, int st) {
        List<class_1914> list = new ArrayList<>();
        switch (f) {
            case YE -> {
                list.add(SpiritStones.offer(new class_1799(ModItems.talisman("flash"), 3), price(4, st)));
                list.add(SpiritStones.offer(new class_1799(Pills.pill(PillType.IRON_BODY, 1), 2), price(8, st)));
                list.add(SpiritStones.offer(new class_1799(ModItems.EMPTY_SPIRIT_CRYSTAL, 2), price(6, st)));
                if (st >= 3) list.add(SpiritStones.offer(new class_1799(StorageRings.GREATER), price(52, st)));
                if (st >= 2) {
                    list.add(SpiritStones.offer(new class_1799(ModItems.greaterTalisman("shield")), price(10, st)));
                    list.add(SpiritStones.offer(new class_1799(Pills.pill(PillType.HEALING, 2), 2), price(14, st)));
                }
                if (st >= 3) list.add(SpiritStones.offer(new class_1799(ModItems.DIAMOND_SPIRIT_SWORD), price(40, st)));
                if (st >= 4) list.add(SpiritStones.offer(new class_1799(ModItems.NETHERITE_SPIRIT_SWORD), price(64, st)));
            }
            case SHEN -> {
                list.add(Herbs.purchaseOffer(0, 16));
                list.add(SpiritStones.offer(new class_1799(Pills.pill(PillType.HEALING, 0), 3), price(4, st)));
                list.add(SpiritStones.offer(new class_1799(Pills.pill(PillType.PURIFYING, 0), 2), price(4, st)));
                if (st >= 2) {
                    list.add(Herbs.purchaseOffer(1, 12));
                    list.add(SpiritStones.offer(new class_1799(Pills.pill(PillType.SOUL_GATHERING, 1), 2), price(12, st)));
                    list.add(SpiritStones.offer(herb("pill_cauldron", 1), price(10, st)));
                }
                if (st >= 3) list.add(SpiritStones.offer(new class_1799(Pills.pill(PillType.MARROW_CLEANSING, 2)), price(30, st)));
                if (st >= 4) list.add(SpiritStones.offer(new class_1799(Pills.pill(PillType.MARROW_CLEANSING, 3)), price(52, st)));
            }
            case DUAN -> {
                list.add(SpiritStones.offer(new class_1799(class_1802.field_8695, 6), price(4, st)));
                list.add(SpiritStones.offer(SpiritCrystalItem.create(SpiritType.SHADOW_WOLF, 1), price(10, st)));
                if (st >= 2) {
                    list.add(SpiritStones.offer(SpiritCrystalItem.create(SpiritType.VENOM_SPIDER, 2), price(18, st)));
                    list.add(SpiritStones.offer(new class_1799(class_1802.field_22019), price(24, st)));
                }
                if (st >= 3) list.add(SpiritStones.offer(SpiritCrystalItem.create(SpiritType.EMBER_DRAKE, 2), price(40, st)));
                if (st >= 4) list.add(SpiritStones.offer(new class_1799(SpiritStones.ESSENCE), price(60, st)));
            }
        }
        return list;
    }

    private static class_1799 herb(String id, int count) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960("dgcultivation", id));
        // If the registry lookup returns class_1802.field_8162, class_1802.field_8317 is used
        // instead, so a missing id still gives an item stack.
        return new class_1799(item == class_1802.field_8162 ? class_1802.field_8317 : item, count);
    }

    /* ---------- kin gifts ---------- */

    private static List<class_1799> kinGift(Family f, class_5819 r) {
        // Ye's gift includes a random artifact drawn with the player's random source; the other
        // gifts are fixed.
        return switch (f) {
            case YE -> List.of(Artifacts.missionReward(r), new class_1799(SpiritStones.ESSENCE));
            case SHEN -> List.of(new class_1799(Pills.pill(PillType.MARROW_CLEANSING, 4)),
                new class_1799(Pills.pill(PillType.SPIRIT_NURTURING, 3)));
            case DUAN -> List.of(new class_1799(SpiritStones.ESSENCE, 2));
        };
    }

    private static void give(class_3222 p, class_1799 s) {
        // When method_7394 reports the stack could not be added, it is passed to method_7328
        // instead.
        if (!p.method_31548().method_7394(s)) p.method_7328(s, false);
    }

    /* ---------- the pact letter ---------- */

    /** The treasonous pact, written by the Duan head to the Dark Guild. */
    public static class_1799 pactLetter() {
        // The marker flag set at the end is what holdsPact looks for, so any book carrying that
        // flag counts as the letter.
        class_1799 book = new class_1799(class_1802.field_8360);
        class_2487 nbt = book.method_7948();
        nbt.method_10582("title", "A Pact in Shadow");
        nbt.method_10582("author", "Head of the Duan Family");
        class_2499 pages = new class_2499();
        for (String page : new String[]{
            "To the Elders of the Dark Guild.\n\nThe Duan family accepts your terms. Our storehouses will "
                + "hold your soul crystals, and our gates will open to your people by night.",
            "In return, the Duan family shall rule Glory City when the Ye family falls.\n\nThe beast tide "
                + "you promised must come before winter. We will see that the north wall's guards are "
                + "elsewhere.",
            "Burn this letter once read.\n\n~ D."}) {
            // Each page's text goes through class_2561.class_2562.method_10867 and is stored as a
            // class_2519 element of the pages list.
            pages.add(class_2519.method_23256(class_2561.class_2562.method_10867(class_2561.method_43470(page))));
        }
        nbt.method_10566("pages", pages);
        nbt.method_10556("DGDuanPact", true);
        return book;
    }

    static boolean holdsPact(class_3222 p) {
        // Scans every slot; any single matching book anywhere in the inventory is enough.
        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            class_1799 s = p.method_31548().method_5438(i);
            if (s.method_31574(class_1802.field_8360) && s.method_7985() && s.method_7969().method_10577("DGDuanPact")) return true;
        }
        return false;
    }

    /**
     * Checks run in order: not already exposed, Ye head near, letter held. The letter is not
     * taken, and the player's standing is not checked.
     */
    private static int expose(class_3222 p) {
        FamilyFavor state = FamilyFavor.get(p.method_51469());
        if (state.duanExposed) return fail(p, "The Duan family has already been brought to justice.");
        if (headNear(p, Family.YE) == null) return fail(p, "Show the letter to the head of the Ye family.");
        if (!holdsPact(p)) return fail(p, "You have no proof to show.");
        // exposeStarted is world-wide, but the "exposer" flag is per player: only players who ran
        // this command can start the fight in watchConfrontation.
        state.exposeStarted = true;
        state.method_80();
        rec(p).method_10556("exposer", true);
        dirty(p);
        p.method_7353(class_2561.method_43470("<").method_10852(class_2561.method_43470(Family.YE.headTitle()).method_27692(Family.YE.color))
            .method_27693("> ")
            .method_10852(class_2561.method_43470("Treason! Go to the Duan estate, east along the avenue, and bring their head "
                + "to justice. The Ye family's guards will hold the gates. Be careful: they won't go quietly, "
                + "and the Dark Guild may come to their aid.").method_27692(class_124.field_1065)), false);
        return 1;
    }

    /* ---------- exposé state machine (polled on the server tick) ---------- */

    private static void watchConfrontation(class_3218 w) {
        // Does nothing until the exposure starts and after it ends, or while the city is not
        // expanded.
        FamilyFavor state = FamilyFavor.get(w);
        if (!state.exposeStarted || state.duanExposed) return;
        CityState city = CityState.get(w.method_8503().method_30002());
        if (!city.expanded) return;
        // The estate box spans centerX+20 to +53, baseY-8 to +20 and centerZ-106 to -65: with
        // center 0, 0 and baseY 64 that is x 20..53, y 56..84, z -106..-65.
        class_238 estate = new class_238(
            city.centerX + 20, city.baseY - 8, city.centerZ - 106,
            city.centerX + 53, city.baseY + 20, city.centerZ - 66 + 1);
        for (class_3222 p : w.method_18456()) {
            // Players for which method_7325 or method_7337 is true are skipped, as is anyone
            // outside the estate box.
            if (p.method_7325() || p.method_7337() || !estate.method_1006(p.method_19538())) continue;
            if (!rec(p).method_10577("exposer")) continue;
            startConfrontation(w, p, estate);
            // Only the first qualifying player starts the fight in each poll.
            return;
        }
    }

    static void startConfrontation(class_3218 w, class_3222 p, class_238 estate) {
            // the Duan men turn, and their head joins them
            List<WanderingCultivatorEntity> duan = w.method_8390(WanderingCultivatorEntity.class,
                estate.method_1014(16.0), c -> Family.DUAN.displayName.equals(c.sect()));
            // If any Duan NPC is already rogue, the fight has begun; this stops the poll from
            // restarting it every second while the exposer stays in the estate.
            boolean started = duan.stream().anyMatch(c -> c.temper() == WanderingCultivatorEntity.Temper.ROGUE);
            if (started) return;
                // Turning them ROGUE also removes them from interact and headNear, so the Duan
                // steward and head stop trading and giving tasks.
                for (WanderingCultivatorEntity c : duan) {
                    c.setTemper(WanderingCultivatorEntity.Temper.ROGUE);
                    c.method_5980(p);
                    // Only the head is empowered, with the values 1.75 and 1.3.
                    if (Family.DUAN.headTitle().equals(c.title())) c.empower(1.75, 1.3);
                }
                p.method_7353(class_2561.method_43470("<").method_10852(class_2561.method_43470(Family.DUAN.headTitle())
                        .method_27692(Family.DUAN.color)).method_27693("> ")
                    .method_10852(class_2561.method_43470("So the Ye dogs sent you. Then you die here, and the city falls all the "
                        + "same!").method_27692(class_124.field_1079)), false);
                DarkGuild.ambush(p);
                w.method_8396(null, p.method_24515(), class_3417.field_17266.comp_349(), class_3419.field_15251, 1.0f, 0.8f);
    }

    /** Seized estate: replace the Duan banners on the estate. */
    static void seizeDuanBanners(class_3218 w, CityState city) {
        // Covers centerX+20 to +52, baseY to +8, and centerZ-107 to -65: 33 by 9 by 43, or 12,771
        // positions checked one by one.
        for (class_2338 q : class_2338.method_10094(
                city.centerX + 20, city.baseY, city.centerZ - 106 - 1,
                city.centerX + 52, city.baseY + 8, city.centerZ - 66 + 1)) {
            class_2680 s = w.method_8320(q);
            // Each class_2246.field_10054 block becomes class_2246.field_10139, keeping its
            // class_2546.field_11722 value so the banner's orientation is kept.
            if (s.method_27852(class_2246.field_10054)) {
                w.method_8501(q, class_2246.field_10139.method_9564()
                    .method_11657(class_2546.field_11722,
                        s.method_11654(class_2546.field_11722)));
            }
        }
    }

    /** A player slew the Duan family head: the family falls. */
    public static void onCultivatorKilled(class_3222 p, WanderingCultivatorEntity killed) {
        // Any player who kills the Duan head ends the exposure, not only the exposer; duanExposed
        // is set first, so a second call does nothing.
        FamilyFavor state = FamilyFavor.get(p.method_51469());
        if (!state.exposeStarted || state.duanExposed) return;
        if (!Family.DUAN.headTitle().equals(killed.title())) return;
        state.duanExposed = true;
        state.method_80();
        class_3218 w = p.method_51469();
        CityState city = CityState.get(w.method_8503().method_30002());
        seizeDuanBanners(w, city);
            // Other Duan NPCs within 64 of the head's box are removed, each with a burst of
            // particles.
            for (WanderingCultivatorEntity c : w.method_8390(WanderingCultivatorEntity.class,
                    killed.method_5829().method_1014(64.0), c -> Family.DUAN.displayName.equals(c.sect()) && c != killed)) {
                w.method_14199(class_2398.field_11237, c.method_23317(), c.method_23318() + 1.0, c.method_23321(),
                    20, 0.3, 0.6, 0.3, 0.02);
                c.method_31472();
            }
            // every online player's Duan task is void
            for (class_3222 sp : w.method_8503().method_3760().method_14571()) {
                class_2487 r = rec(sp);
                r.method_10551("duan_task");
            }
            // A 40-favor gain can jump ranks: a Ye favor of 30 becomes 70, moving from Friend
            // straight to Honored.
            addFavor(p, Family.YE, 40);
            give(p, new class_1799(SpiritStones.ESSENCE, 2));
            give(p, Artifacts.missionReward(p.method_6051()));
            dirty(p);
            w.method_8503().method_3760().method_43514(
                class_2561.method_43470("The Duan family's pact with the Dark Guild is exposed! "
                    + p.method_5477().getString() + " has brought its head to justice, and the Ye family seizes the "
                    + "Duan estate.").method_27695(class_124.field_1065, class_124.field_1067), false);
            w.method_8396(null, p.method_24515(), class_3417.field_15195, class_3419.field_15248,
                1.0f, 1.0f);
    }

    /* ---------- player status ---------- */

    private static int status(class_3222 p) {
        p.method_7353(class_2561.method_43470("Glory City's sacred families:").method_27692(class_124.field_1065), false);
        for (Family f : Family.values()) {
            if (!FamilyFavor.present(p.method_51469(), f)) {
                p.method_7353(class_2561.method_43470("  " + f.displayName + ": exposed and gone")
                    .method_27692(class_124.field_1063), false);
                continue;
            }
            class_2487 q = task(p, f);
            int st = standing(p, f);
            class_5250 line = class_2561.method_43470("  " + f.displayName + ": ").method_27692(f.color)
                .method_10852(class_2561.method_43470(STANDINGS[st] + " (" + favor(p, f) + " favor"
                    + (st < 4 ? ", " + (STANDING_AT[st + 1] - favor(p, f)) + " to " + STANDINGS[st + 1] : "") + ")")
                    .method_27692(class_124.field_1080));
            if (q != null) line.method_10852(class_2561.method_43470("; task: " + describe(q)).method_27692(class_124.field_1063));
            p.method_7353(line, false);
        }
        return 1;
    }

    /**
     * Registers /family, /family task <id>, /family give <id> and /family expose; an unknown id
     * returns 0 without a message. The tick hook drives watchConfrontation.
     */
    public static void init() {
        CommandRegistrationCallback.EVENT.register((dispatcher, access, env) ->
            dispatcher.register(class_2170.method_9247("family")
                .executes(ctx -> status(ctx.getSource().method_9207()))
                .then(class_2170.method_9247("task")
                    .then(class_2170.method_9244("family", StringArgumentType.word())
                        .suggests((ctx, b) -> class_2172.method_9264(Arrays.stream(Family.values())
                            .map(f -> f.id), b))
                        .executes(ctx -> {
                            Family f = Family.byId(StringArgumentType.getString(ctx, "family"));
                            return f == null ? 0 : takeTask(ctx.getSource().method_9207(), f);
                        })))
                .then(class_2170.method_9247("give")
                    .then(class_2170.method_9244("family", StringArgumentType.word())
                        .suggests((ctx, b) -> class_2172.method_9264(Arrays.stream(Family.values())
                            .map(f -> f.id), b))
                        .executes(ctx -> {
                            Family f = Family.byId(StringArgumentType.getString(ctx, "family"));
                            return f == null ? 0 : giveItems(ctx.getSource().method_9207(), f);
                        })))
                .then(class_2170.method_9247("expose")
                    .executes(ctx -> expose(ctx.getSource().method_9207())))));

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Polls once every 20 ticks, as counted by method_3780, on the world from
            // server.method_30002().
            if (server.method_3780() % 20 == 0) watchConfrontation(server.method_30002());
        });
    }
}
