/*
 * Keeps each player's mission in a class_2487 compound reached through CultivationHolder, using
 * the keys Type, Target, Need and Have. interact routes each board use to reward, abandon, a
 * status line or assign, depending on whether the compound holds a mission and whether it is
 * finished. onKill, onCapture and onMeditate push Have toward Need from game events, and advance
 * caps it at Need. reward clears the compound, adds merit, items and cultivation, and compares
 * titles before and after to announce a promotion. A compound with no Type key counts as having no
 * mission.
 */
package com.dg.cultivation.world;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.artifact.ArtifactKind;
import com.dg.cultivation.artifact.Artifacts;
import com.dg.cultivation.city.Family;
import com.dg.cultivation.city.FamilyQuests;
import com.dg.cultivation.entity.DarkCultivatorEntity;
import com.dg.cultivation.entity.DemonBeast;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.sect.Sects;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.stone.SpiritStones;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/**
 * Mission Board tasks that earn merit and titles. Using a board collects a
 * finished mission, shows the current one or assigns a new one; sneak-using it
 * abandons the current mission.
 */
public final class Missions {
    private Missions() {
    }

    /** Merit needed for each title; crossing the second threshold also awards the Glory Medallion. */
    public static final int[] MERIT_THRESHOLDS = {0, 5, 15, 30, 60};
    /**
     * Parallel to MERIT_THRESHOLDS: TITLES[i] is held from MERIT_THRESHOLDS[i] merit upward.
     */
    public static final String[] TITLES = {"Outer Disciple", "Inner Disciple", "Core Disciple", "Elder", "Grand Elder"};

    private static class_2487 quest(class_3222 p) {
        return ((CultivationHolder) p).dg$getQuest();
    }

    /**
     * Checks every threshold and keeps the last one reached, which relies on the thresholds
     * rising; 20 merit passes 0, 5 and 15, giving Core Disciple, and negative merit stays at
     * TITLES[0].
     */
    public static String title(int merit) {
        String t = TITLES[0];
        for (int i = 0; i < MERIT_THRESHOLDS.length; i++) {
            if (merit >= MERIT_THRESHOLDS[i]) t = TITLES[i];
        }
        return t;
    }

    /**
     * An unknown Target id gives an empty name, and an unknown Type gives "No mission".
     */
    public static String describe(class_2487 q) {
        int need = q.method_10550("Need");
        SpiritType t = SpiritType.byId(q.method_10558("Target"));
        String name = t == null ? "" : t.displayName;
        return switch (q.method_10558("Type")) {
            case "beasts" -> "Defeat " + need + " demon beasts";
            // Adds a plain "s" only when need is above 1.
            case "beast_type" -> "Defeat " + need + " " + name + (need > 1 ? "s" : "");
            case "capture" -> "Capture a " + name + " spirit";
            case "dark_guild" -> "Defeat " + need + " Dark Guild cultivators";
            case "meditate" -> "Meditate for " + need + " seconds";
            default -> "No mission";
        };
    }

    /**
     * The presence of Type alone marks an active mission; set always writes it, and clearing the
     * compound removes it.
     */
    private static boolean has(class_2487 q) {
        return q.method_10545("Type");
    }

    private static boolean done(class_2487 q) {
        return has(q) && q.method_10550("Have") >= q.method_10550("Need");
    }

    /** The board's interaction: complete, accept, abandon, or check status. */
    public static void interact(class_3222 player) {
        class_2487 q = quest(player);
        // Completion is checked before sneaking, so a finished mission is paid out and cannot be
        // abandoned.
        if (has(q) && done(q)) {
            reward(player, q);
            return;
        }
        if (has(q) && player.method_5715()) {
            String old = describe(q);
            // The description is read first because clearing the compound's keys removes
            // everything describe needs.
            q.method_10541().clear();
            player.method_7353(class_2561.method_43470("Mission abandoned: " + old + ".")
                    .method_27692(class_124.field_1080), false);
            return;
        }
        if (has(q)) {
            player.method_7353(class_2561.method_43470("Current mission: ").method_27692(class_124.field_1065)
                    .method_10852(class_2561.method_43470(describe(q) + " (" + q.method_10550("Have") + "/"
                            + q.method_10550("Need") + ")").method_27692(class_124.field_1054))
                    .method_10852(class_2561.method_43470("  Sneak-use the board to abandon it.")
                            .method_27692(class_124.field_1080)), false);
            return;
        }
        assign(player, q);
    }

    private static void assign(class_3222 player, class_2487 q) {
        class_5819 r = player.method_6051();
        int rank = CultivationData.rank(((CultivationHolder) player).dg$getLevel());
        // Target spirit types allowed at the player's rank (at least rank 1).
        List<SpiritType> allowed = new ArrayList<>();
        // Using max(rank, 1) means a rank-0 player can still be given types whose minRank is 1.
        for (SpiritType t : SpiritType.values()) {
            if (t.minRank <= Math.max(rank, 1)) allowed.add(t);
        }
        // A target is drawn even for mission kinds that ignore it, and those store an empty
        // Target.
        SpiritType target = allowed.get(r.method_43048(allowed.size()));
        // Five equally likely kinds; at rank 2 the needs are 8 beasts, 3 of one type, 1 capture, 4
        // guild members or 120 seconds.
        switch (r.method_43048(5)) {
            case 0 -> set(q, "beasts", "", 4 + 2 * rank);
            case 1 -> set(q, "beast_type", target.id, 2 + rank / 2);
            case 2 -> set(q, "capture", target.id, 1);
            case 3 -> set(q, "dark_guild", "", 2 + rank);
            default -> set(q, "meditate", "", 60 + 30 * rank);
        }
        player.method_7353(class_2561.method_43470("New mission: ").method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(describe(q)).method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(". Return to any Mission Board when it's done.")
                        .method_27692(class_124.field_1080)), false);
        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_17481,
                class_3419.field_15248, 1.0f, 1.0f);
    }

    /**
     * Overwrites all four keys and resets progress to 0.
     */
    private static void set(class_2487 q, String type, String target, int need) {
        q.method_10582("Type", type);
        q.method_10582("Target", target);
        q.method_10569("Need", need);
        q.method_10569("Have", 0);
    }

    private static void reward(class_3222 player, class_2487 q) {
        CultivationHolder h = (CultivationHolder) player;
        int rank = CultivationData.rank(h.dg$getLevel());
        String what = describe(q);
        // The mission is cleared before any payout, so later sections must use what, not
        // describe(q).
        q.method_10541().clear();
        int before = h.dg$getMerit();
        // The Glory Medallion and Ye family honor each add merit and cultivation.
        boolean medallion = Artifacts.active(player,
                ArtifactKind.GLORY_MEDALLION);
        boolean ye = FamilyQuests.honored(player,
                Family.YE);
        // Integer division: a rank-3 player wearing the medallion gets 1 + 1 + 1 = 3 merit.
        int merit = 1 + rank / 2 + (medallion ? 1 : 0) + (ye ? 1 : 0);
        h.dg$setMerit(before + merit);
        Sects.onMission(player);

        class_5819 r = player.method_6051();
        give(player, new class_1799(ModItems.EMPTY_SPIRIT_CRYSTAL, 1 + r.method_43048(3)));
        give(player, new class_1799(ModItems.randomTalisman(r), 2));
        give(player, Pills.missionReward(r, rank));
        give(player, SpiritStones.missionReward(r, rank));
        player.method_7353(class_2561.method_43470("Mission complete: " + what + ". +" + merit + " merit.")
                .method_27692(class_124.field_1065), false);
        player.method_51469().method_14199(class_2398.field_11211, player.method_23317(),
                player.method_23318() + 1.0, player.method_23321(), 15, 0.4, 0.6, 0.4, 0.1);
        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.0f);
        // The gain is cost times missionShare at the current level, multiplied by 1.25 for each
        // bonus, so having both gives 1.5625 times.
        Cultivation.gain(player,
                CultivationData.cost(h.dg$getLevel()) * CultivationData.missionShare(h.dg$getLevel())
                        * (medallion ? 1.25 : 1.0) * (ye ? 1.25 : 1.0), false);
        // Read after merit is added, so the reward that first reaches 15 merit already qualifies
        // for the 10% artifact roll.
        if (h.dg$getMerit() >= MERIT_THRESHOLDS[2] && r.method_43057() < 0.10f) {
            class_1799 artifact = Artifacts.missionReward(r);
            class_2561 name = artifact.method_7964().method_27661().method_27692(class_124.field_1076);
            give(player, artifact);
            player.method_7353(class_2561.method_43470("The Holy Orchid Institute entrusts you with an artifact: ")
                    .method_27692(class_124.field_1065).method_10852(name), false);
        }
        // Jumping several thresholds at once gives a single message naming the final title.
        if (!title(before).equals(title(h.dg$getMerit()))) {
            player.method_7353(class_2561.method_43470("Glory City now names you " + title(h.dg$getMerit()) + ".")
                    .method_27695(class_124.field_1065, class_124.field_1067), false);
            // The medallion is given only by the reward whose merit crosses 5.
            if (before < MERIT_THRESHOLDS[1] && h.dg$getMerit() >= MERIT_THRESHOLDS[1]) {
                give(player, new class_1799(ModItems.artifact(ArtifactKind.GLORY_MEDALLION)));
                player.method_7353(class_2561.method_43470("You are awarded the Glory Medallion. Wear it on your belt.")
                        .method_27692(class_124.field_1065), false);
            }
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_15195,
                    class_3419.field_15248, 1.0f, 1.2f);
        }
    }

    /**
     * When method_7394 returns false, the stack is passed to method_7328 instead.
     */
    private static void give(class_3222 player, class_1799 stack) {
        if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
    }

    /**
     * Does nothing once the mission is done; the progress line is sent with a second argument of
     * true, and the completion line and sound come only on the step that finishes it.
     */
    private static void advance(class_3222 player, class_2487 q, int amount) {
        if (done(q)) return;
        // Capping Have at Need discards extra progress; for example Have 3 of Need 4 plus 2 stores
        // 4.
        q.method_10569("Have", Math.min(q.method_10550("Need"), q.method_10550("Have") + amount));
        if (done(q)) {
            player.method_7353(class_2561.method_43470("Mission complete! Return to a Mission Board for your reward.")
                    .method_27692(class_124.field_1065), false);
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14627,
                    class_3419.field_15248, 1.0f, 0.8f);
        } else {
            player.method_7353(class_2561.method_43470("Mission: " + describe(q) + " (" + q.method_10550("Have") + "/"
                    + q.method_10550("Need") + ")").method_27692(class_124.field_1054), true);
        }
    }

    /**
     * Only beasts, beast_type and dark_guild missions react to kills; capture and meditate ignore
     * them.
     */
    public static void onKill(class_3222 player, class_1309 killed) {
        class_2487 q = quest(player);
        if (!has(q)) return;
        switch (q.method_10558("Type")) {
            case "beasts" -> {
                if (killed instanceof DemonBeast) advance(player, q, 1);
            }
            case "beast_type" -> {
                if (killed instanceof DemonBeast b && b.spirit().id.equals(q.method_10558("Target"))) {
                    advance(player, q, 1);
                }
            }
            case "dark_guild" -> {
                if (killed instanceof DarkCultivatorEntity) advance(player, q, 1);
            }
            default -> {
            }
        }
    }

    public static void onCapture(class_3222 player, SpiritType type) {
        class_2487 q = quest(player);
        // Needs no has check, because equals on the literal simply fails when Type holds anything
        // else.
        if ("capture".equals(q.method_10558("Type")) && type.id.equals(q.method_10558("Target"))) {
            advance(player, q, 1);
        }
    }

    /** Counts one second of meditation toward a meditate mission. */
    public static void onMeditate(class_3222 player) {
        // Bypasses advance, so there is no progress line or sound each second; the completion
        // message is sent once, on the tick that makes the mission done.
        class_2487 q = quest(player);
        if ("meditate".equals(q.method_10558("Type"))) {
            boolean wasDone = done(q);
            q.method_10569("Have", Math.min(q.method_10550("Need"), q.method_10550("Have") + 1));
            if (!wasDone && done(q)) {
                player.method_7353(class_2561.method_43470("Mission complete! Return to a Mission Board for your reward.")
                        .method_27692(class_124.field_1065), false);
            }
        }
    }

    /**
     * Builds a single line with the title for the current merit and the mission with its progress,
     * or a prompt to visit a board.
     */
    public static String status(class_3222 player) {
        class_2487 q = quest(player);
        int merit = ((CultivationHolder) player).dg$getMerit();
        String m = has(q) ? describe(q) + " (" + q.method_10550("Have") + "/" + q.method_10550("Need") + ")"
                : "none (visit a Mission Board)";
        return "Standing: " + title(merit) + " (" + merit + " merit) | Mission: " + m;
    }
}
