package com.dg.cultivation.pill;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;

import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_3922;
import net.minecraft.class_5250;
import net.minecraft.class_8779;

import org.jetbrains.annotations.Nullable;

/** Cauldron alchemy: recipe matching, alchemist levels and their caps. */
public final class Alchemy {
    /**
     * Ages are 0 to 3; the herb's growth code caps every raise at 3 rather than reading this
     * constant.
     */
    public static final int MAX_LEVEL = 10;
    public static final int HERBS_PER_BATCH = 3;
    public static final int MAX_CONTENTS = 8;

    private Alchemy() {}

    public record Recipe(PillType type, int grade) {}

    /** The recipe the held items form, or null. */
    public static Recipe match(List<class_1799> contents) {
        // -1 means no herb seen yet; the first herb fixes the grade every later herb must match.
        int herbGrade = -1;
        int herbs = 0;
        PillType type = null;
        for (class_1799 stack : contents) {
            class_1792 item = stack.method_7909();
            int g = Herbs.gradeOf(item);
            if (g >= 0) {
                // Herbs of mixed grades reject the whole batch.
                if (herbGrade >= 0 && g != herbGrade) return null;
                herbGrade = g;
                herbs++;
                continue;
            }
            PillType t = catalystType(item);
            // Only the first catalyst is taken; a second one falls through to the null below.
            if (t != null && type == null) {
                type = t;
                continue;
            }
            return null; // unknown item or second catalyst
        }
        // Exactly three herbs are required, so an empty list, two herbs or four herbs all give
        // null, as does a grade below the type's minimum.
        if (type == null || herbs != HERBS_PER_BATCH || herbGrade < type.minGrade) return null;
        return new Recipe(type, herbGrade);
    }

    // ---- condensation method: where the catalyst goes among the herbs ----

    private static final String[] PLACES = {"first", "second", "third", "last"};
    private static final String METHOD_TAG = "dg_method_";

    /** Per-world method for a pill type: the catalyst's place (0-3) among the
     *  herbs, derived from the overworld seed. */
    public static int method(class_3218 world, PillType type) {
        long seed = world.method_8503().method_30002().method_8412();
        // floorMod keeps the result in 0-3 even when the sum is negative or wraps. Example: seed 1
        // and a hash of 0 give 31 + 7 = 38, and 38 mod 4 = 2 ("third").
        return (int) Math.floorMod(seed * 31L + type.id.hashCode() * 17L + 7L, 4L);
    }

    /** Whether a batch of this grade depends on the method (Mid grade and up). */
    public static boolean needsMethod(PillType type, int grade) {
        // Grade 0 batches never depend on the method.
        return grade >= 1;
    }

    /** Number of herbs put in before the first catalyst (all herbs if none). */
    public static int catalystPlace(List<class_1799> contents) {
        int herbs = 0;
        for (class_1799 s : contents) {
            // Items that are neither herb nor catalyst are not counted. Example: herb, catalyst,
            // herb, herb gives 1 ("second"); three herbs and no catalyst give 3 ("last").
            if (catalystType(s.method_7909()) != null) return herbs;
            if (Herbs.gradeOf(s.method_7909()) >= 0) herbs++;
        }
        return herbs;
    }

    public static String place(int method) {
        // Out-of-range values are clamped to the first or last entry instead of indexing past the
        // array.
        return PLACES[Math.max(0, Math.min(3, method))];
    }

    public static boolean knowsMethod(class_1657 player, PillType type) {
        // Players other than server players never know a method. Level 8 and up knows every method
        // without the tag.
        return player instanceof class_3222 sp
                && (sp.method_5752().contains(METHOD_TAG + type.id) || level(sp) >= 8);
    }

    public static void learnMethod(class_1657 player, PillType type) {
        player.method_5780(METHOD_TAG + type.id);
    }

    static class_5250 methodText(class_3222 player, PillType type) {
        int m = method(player.method_51469(), type);
        if (knowsMethod(player, type)) {
            return class_2561.method_43470("catalyst " + place(m)).method_27692(class_124.field_1068);
        }
        // Levels 4-7 without the tag see half the answer: methods 0-1 read "early" and 2-3 read
        // "late".
        if (level(player) >= 4) {
            return class_2561.method_43470("??? (catalyst " + (m <= 1 ? "early" : "late") + ")")
                    .method_27692(class_124.field_1080);
        }
        return class_2561.method_43470("???").method_27692(class_124.field_1063);
    }

    /** Timing tolerance for a perfect condensation at the given alchemist level. */
    public static int condenseWindow(int level) {
        // Level 0 gives 6 and level 10 gives 16.
        return 6 + level;
    }

    /** The catalyst item's medicine type, if this item is a catalyst. */
    public static PillType catalystType(class_1792 item) {
        for (PillType t : PillType.values()) if (t.catalyst() == item) return t;
        return null;
    }

    /** True if this item belongs in a cauldron (herb or catalyst). */
    public static boolean isIngredient(class_1792 item) {
        return Herbs.gradeOf(item) >= 0 || catalystType(item) != null;
    }

    /** Total XP needed to reach the given alchemist level. */
    public static int xpFor(int level) {
        return 10 * level * level;   // level 1: 10, 5: 250, 10: 1000
    }

    /** Alchemist level from raw XP (0-10). */
    public static int level(int xp) {
        int level = 0;
        while (level < MAX_LEVEL && xp >= xpFor(level + 1)) level++;
        return level;
    }

    /** A player's current alchemist level, clamped by the cap. */
    public static int level(class_1657 player) {
        // XP beyond the cap still reads as the cap level.
        return Math.min(cap(player), level(((CultivationHolder) player).dg$getAlchemyXp()));
    }

    // ---- world-story gates: alchemy grows with the cultivator's journey ----

    /** The alchemist level this player may currently reach. */
    public static int cap(class_1657 player) {
        return Math.min(rankCap(player), realmCap(player));
    }

    /** Caps from cultivation rank: 2 at the lowest rank, 3 at the next, none beyond. */
    public static int rankCap(class_1657 player) {
        int rank = CultivationData.rank(((CultivationHolder) player).dg$getLevel());
        // Only ranks 0 and 1 are limited; from rank 2 on, the realm cap alone decides.
        return rank == 0 ? 2 : rank == 1 ? 3 : MAX_LEVEL;
    }

    /** Caps from the dimensions the player has entered: Overworld only, the
     *  Nether, or the End. */
    public static int realmCap(class_1657 player) {
        // The End is checked first so it outranks the Nether. A tag, the advancement or simply
        // standing in that dimension each count.
        if (player instanceof class_3222 sp) {
            if (sp.method_5752().contains(SEEN_END)
                    || visited(sp, "story/enter_the_end")
                    || sp.method_37908().method_27983() == class_1937.field_25181) return MAX_LEVEL;
            if (sp.method_5752().contains(SEEN_NETHER)
                    || visited(sp, "story/enter_the_nether")
                    || sp.method_37908().method_27983() == class_1937.field_25180) return NETHER_CAP;
            return OVERWORLD_CAP;
        }
        // Players that are not server players get no realm limit.
        return MAX_LEVEL;
    }

    public static final String SEEN_NETHER = "dg_seen_nether";
    public static final String SEEN_END = "dg_seen_end";
    public static final int OVERWORLD_CAP = 4;
    public static final int NETHER_CAP = 7;
    private static final String XP_RESCALED = "dg_alchemy_xp_v2";

    public static void init() {
        // One-time rescale of alchemy XP, marked by a command tag.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 p = handler.field_14140;
            // The tag makes the rescale run once per player. A new player is rescaled from 0 to 0
            // and then tagged.
            if (p.method_5752().contains(XP_RESCALED)) return;
            CultivationHolder h = (CultivationHolder) p;
            // Rounds up: 101 XP becomes 253 (from 252.5).
            h.dg$setAlchemyXp((int) Math.ceil(h.dg$getAlchemyXp() * 2.5));
            p.method_5780(XP_RESCALED);
        });
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD
                .register((player, from, to) -> {
            // These tags keep the higher cap after the player leaves the dimension.
            if (to.method_27983() == class_1937.field_25180) player.method_5780(SEEN_NETHER);
            if (to.method_27983() == class_1937.field_25181) player.method_5780(SEEN_END);
        });
    }

    private static boolean visited(class_3222 player, String advancement) {
        class_8779 adv = player.field_13995
                .method_3851().method_12896(new class_2960(advancement));
        // An advancement that is not registered counts as not earned.
        return adv != null && player.method_14236()
                .method_12882(adv).method_740();
    }

    /** Why alchemy can't progress further for this player, or null if it can. */
    public static @Nullable String capHint(class_1657 player) {
        int cap = cap(player);
        // A hint is given only while the player sits exactly at a cap below MAX_LEVEL.
        if (cap >= MAX_LEVEL || level(player) < cap) return null;
        // On a tie the rank is named as the limit. A rank cap of 2 points to Silver and 3 to Gold.
        if (rankCap(player) <= realmCap(player)) {
            return "Your soul is too young for deeper alchemy. Break through to "
                    + (cap <= 2 ? "Silver" : "Gold") + " Rank to learn more.";
        }
        return cap == OVERWORLD_CAP
                ? "Your alchemy can grow no further in this world. The fires of the Draconic Ruins (the Nether) hold the next secrets."
                : "Your alchemy has learned all the Draconic Ruins can teach. Its final secrets lie beyond, in the End.";
    }

    /** Grant alchemist XP, never past the XP of the current cap level and never
     *  lowering what the player already has. */
    public static void addXp(class_1657 player, int amount) {
        CultivationHolder h = (CultivationHolder) player;
        int now = h.dg$getAlchemyXp();
        int cap = cap(player);
        // Below full cap, XP stops at the cap level's threshold; a cap of 4 stops it at 160.
        int limit = cap >= MAX_LEVEL ? Integer.MAX_VALUE : xpFor(cap);
        // Math.max keeps XP already above the limit, and keeps a negative amount from lowering it.
        h.dg$setAlchemyXp(Math.max(now, Math.min(now + amount, limit)));
    }

    // ---- the cauldron process ----

    /** Alchemist level needed to refine pills of the given grade. */
    public static int levelForGrade(int grade) {
        // Grade 0 needs level 0 and grade 4 needs level 8.
        return grade * 2;
    }

    /** Success chance: 0.9 base, -8% per grade, +5% per level of surplus skill,
     *  capped at 97%. */
    public static double successChance(int level, int grade) {
        // There is no lower clamp. Level 4 at grade 2 gives 0.9 - 0.16 = 0.74; level 3 at grade 0
        // gives 1.05, which is capped to 0.97.
        return Math.min(0.97, 0.9 - 0.08 * grade + 0.05 * (level - levelForGrade(grade)));
    }

    /** Ticks a batch simmers before it concludes. */
    public static int refineTicks(int grade) {
        // Grade 0 takes 100 ticks and grade 4 takes 340.
        return 100 + 60 * grade;
    }

    /** XP for concluding a batch: more for finer grades, more again for success. */
    public static int xpGain(int grade, boolean success) {
        // Grade 2 gives 6 XP on success and 3 on failure.
        return success ? 2 * (grade + 1) : grade + 1;
    }

    /** The fire under a cauldron: 2 for strong fire (soul fire, magma, lava, a lit
     *  soul campfire), 1 for fire or a lit campfire, 0 for none. */
    public static int heat(class_1937 world, class_2338 cauldron) {
        class_2680 below = world.method_8320(cauldron.method_10074());
        // Lava is tested as a fluid, so any lava below counts. Strong fire is checked first so
        // that a lit soul campfire returns 2, not the 1 below.
        if (below.method_27852(class_2246.field_22089) || below.method_27852(class_2246.field_10092)
                || world.method_8316(cauldron.method_10074()).method_15767(class_3486.field_15518)
                || (below.method_27852(class_2246.field_23860) && class_3922.method_23896(below))) {
            return 2;
        }
        // An unlit campfire of either kind gives 0.
        if (below.method_27852(class_2246.field_10036) || class_3922.method_23896(below)) return 1;
        return 0;
    }

    /** Heat a grade's pill wants: grades 3 and up need strong fire. */
    public static int heatNeeded(int grade) {
        return grade >= 3 ? 2 : 1;
    }

    /** Player-facing recipe reference (chat lines). */
    public static void showRecipes(class_1657 player) {
        int level = level(player);
        int xp = ((CultivationHolder) player).dg$getAlchemyXp();
        player.method_7353(class_2561.method_43470("Alchemist level " + level
                + (level < MAX_LEVEL ? " (" + xp + "/" + xpFor(level + 1) + " xp)" : " (master)"))
                .method_27695(class_124.field_1065, class_124.field_1067), false);
        String hint = capHint(player);
        if (hint != null)
            player.method_7353(class_2561.method_43470(hint)
                    .method_27692(class_124.field_1076), false);
        player.method_7353(class_2561.method_43470("Put in 3 herbs of one grade + 1 catalyst, light a fire beneath, then use the cauldron with an empty hand.")
                .method_27692(class_124.field_1080), false);
        var herbs = class_2561.method_43470("Herbs: ").method_27692(class_124.field_1080);
        for (int g = 0; g <= PillType.MAX_GRADE; g++) {
            boolean open = level >= levelForGrade(g);
            herbs.method_10852(class_2561.method_43470(PillType.GRADES[g] + " = ")
                            .method_27692(open ? class_124.field_1068 : class_124.field_1063))
                    .method_10852(class_2561.method_43471(Herbs.item(g).method_7876())
                            .method_27692(open ? Pills.gradeColor(g) : class_124.field_1063))
                    .method_10852(class_2561.method_43470(open ? "" : " (level " + levelForGrade(g) + ")")
                            .method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43470(g < PillType.MAX_GRADE ? ", " : "")
                            .method_27692(class_124.field_1080));
        }
        player.method_7353(herbs, false);
        var cats = class_2561.method_43470("Catalysts: ").method_27692(class_124.field_1080);
        var types = PillType.values();
        for (int i = 0; i < types.length; i++) {
            PillType t = types[i];
            cats.method_10852(class_2561.method_43471(t.catalyst().method_7876())
                            .method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(" → " + t.displayName
                            + (t.minGrade > 0 ? " (High+)" : "") + (i < types.length - 1 ? ", " : ""))
                            .method_27694(s -> s.method_36139(t.color)));
        }
        player.method_7353(cats, false);
        player.method_7353(class_2561.method_43470("Earth and Heaven grades need strong fire: soul fire, a lit soul campfire, magma or lava.")
                .method_27692(class_124.field_1080), false);
        // Methods are listed only for server players, because the method is derived from the
        // server's overworld seed.
        if (player instanceof class_3222 sp) {
            var methods = class_2561.method_43470("Methods (from Mid grade; when the catalyst goes in among the 3 herbs): ")
                    .method_27692(class_124.field_1080);
            for (int i = 0; i < types.length; i++) {
                PillType t = types[i];
                methods.method_10852(class_2561.method_43470(t.displayName.replace(" Pill", "") + " ")
                                .method_27694(s -> s.method_36139(t.color)))
                        .method_10852(methodText(sp, t))
                        .method_10852(class_2561.method_43470(i < types.length - 1 ? ", " : "")
                                .method_27692(class_124.field_1080));
            }
            player.method_7353(methods, false);
            player.method_7353(class_2561.method_43470("As the pills form, the cauldron flashes: use it right then for a perfect condensation (extra pills, better odds).")
                    .method_27692(class_124.field_1080), false);
        }
    }
}
