/*
 * Stores a player's spiritual root in the compound tag returned by CultivationHolder.dg$getRoot,
 * under the keys Rolled, Grade, Element, Refine and Tested, and applies it. The grade and element
 * are rolled lazily: grade and element call ensureRolled before reading, so the first read of
 * either fixes both. The grade indexes parallel tables of names, colours, particle RGB, roll
 * weights and gain and energy multipliers. refine and onRankUp both raise it through the shared
 * raise method. Element bonuses apply only after test has set Tested, and test is called by the
 * TestingStone block on the server for a main-hand use.
 */
package com.dg.cultivation;

import com.dg.cultivation.spirit.SpiritType;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5250;
import net.minecraft.class_5819;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * A player's spiritual root: a soul realm grade and an element, rolled once,
 * read at the Soul Testing Stone and raised by refinement and breakthroughs.
 * Higher grades multiply soul force gain and spirit energy.
 */
public final class SpiritRoot {
    /**
     * GRADES, GRADE_COLORS, GRADE_RGB, WEIGHTS, GAIN and ENERGY are parallel arrays indexed by
     * grade 0..MAX_GRADE, so adding a grade means extending every one of them to the same length.
     */
    public static final String[] GRADES = {"Red", "Orange", "Yellow", "Green", "Blue", "Purple"};
    public static final class_124[] GRADE_COLORS = {class_124.field_1061, class_124.field_1065, class_124.field_1054,
            class_124.field_1060, class_124.field_1075, class_124.field_1076};
    private static final int[] GRADE_RGB = {0xE04040, 0xF09030, 0xF0E040, 0x50D050, 0x50B0F0, 0xC070F0};
    /**
     * Percent weights summing to 100 to match the 0..99 roll in ensureRolled; their cumulative
     * bounds are 25, 55, 77, 90, 97 and 100.
     */
    private static final int[] WEIGHTS = {25, 30, 22, 13, 7, 3};
    private static final double[] GAIN = {0.75, 0.90, 1.00, 1.15, 1.30, 1.50};
    private static final double[] ENERGY = {0.85, 0.93, 1.00, 1.08, 1.16, 1.25};
    public static final int MAX_GRADE = GRADES.length - 1;

    /**
     * onRankUp raises the grade only when a uniform draw lands below this value.
     */
    public static final double BREAKTHROUGH_CHANCE = 0.30;

    /** A soul realm's elemental affinity: resonant spirits are markedly stronger, and capture faster. */
    public enum Element {
        /**
         * Saved roots store the constant's name(), not displayName, so renaming a constant makes
         * byName miss for existing players, and element then falls back to FIRE.
         */
        FIRE("Fire", class_124.field_1061, SpiritType.BLAZING_BOAR, SpiritType.EMBER_DRAKE),
        ICE("Ice", class_124.field_1075, SpiritType.FROST_LEOPARD, SpiritType.ABYSSAL_SQUID),
        THUNDER("Thunder", class_124.field_1054, SpiritType.THUNDER_RHINO),
        WIND("Wind", class_124.field_1068, SpiritType.SKY_WRAITH),
        EARTH("Earth", class_124.field_1065, SpiritType.STONE_BEAR),
        SHADOW("Shadow", class_124.field_1064, SpiritType.SHADOW_WOLF, SpiritType.SPIRIT_FOX),
        VENOM("Venom", class_124.field_1077, SpiritType.VENOM_SPIDER);

        public final String displayName;
        public final class_124 color;
        public final SpiritType[] spirits;

        Element(String displayName, class_124 color, SpiritType... spirits) {
            this.displayName = displayName;
            this.color = color;
            this.spirits = spirits;
        }

        public boolean matches(SpiritType type) {
            for (SpiritType s : spirits) if (s == type) return true;
            return false;
        }

        /**
         * Joins the spirit display names with " and ", so FIRE yields its two spirits' names with
         * " and " between them and a single spirit yields just its name.
         */
        public String spiritNames() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < spirits.length; i++) {
                if (i > 0) sb.append(" and ");
                sb.append(spirits[i].displayName);
            }
            return sb.toString();
        }

        @Nullable
        public static Element byName(String name) {
            // Matches against the constant name, ignoring case, not against displayName; unknown
            // or null input returns null.
            for (Element e : values()) if (e.name().equalsIgnoreCase(name)) return e;
            return null;
        }
    }

    public static final int ELEMENT_POWER = 2;
    public static final double ELEMENT_COOLDOWN = 0.8;
    public static final double ELEMENT_CAPTURE = 0.15;

    /** Man, Earth or Heaven tier of a grade. */
    public static String rootTier(int grade) {
        // Grades 0–1 are Man, 2–3 Earth and 4 and up Heaven; for example, grade 3 (Green) gives
        // "Earth".
        return grade <= 1 ? "Man" : grade <= 3 ? "Earth" : "Heaven";
    }

    private SpiritRoot() {
    }

    /**
     * The cast requires every player passed in to implement CultivationHolder; any other player
     * throws ClassCastException.
     */
    private static class_2487 tag(class_1657 player) {
        return ((CultivationHolder) player).dg$getRoot();
    }

    /** Rolls the grade (weighted) and element once, the first time they are needed. */
    public static void ensureRolled(class_1657 player) {
        class_2487 tag = tag(player);
        // The Rolled flag makes the roll happen once per player; set also raises this flag, so a
        // directly set root is never re-rolled.
        if (tag.method_10577("Rolled")) return;
        class_5819 random = player.method_6051();
        int roll = random.method_43048(100);
        int grade = 0;
        int acc = WEIGHTS[0];
        while (roll >= acc && grade < MAX_GRADE) acc += WEIGHTS[++grade];
        tag.method_10569("Grade", grade);
        // The element is drawn uniformly across all constants, independent of the grade.
        tag.method_10582("Element", Element.values()[random.method_43048(Element.values().length)].name());
        tag.method_10556("Rolled", true);
    }

    public static int grade(class_1657 player) {
        ensureRolled(player);
        // Clamping keeps a stored out-of-range grade from indexing past the grade tables in the
        // callers.
        return Math.max(0, Math.min(MAX_GRADE, tag(player).method_10550("Grade")));
    }

    public static Element element(class_1657 player) {
        ensureRolled(player);
        Element element = Element.byName(tag(player).method_10558("Element"));
        return element != null ? element : Element.FIRE;
    }

    public static boolean tested(class_1657 player) {
        return tag(player).method_10577("Tested");
    }

    public static int refinement(class_1657 player) {
        // Unlike grade and element, this reads the tag without calling ensureRolled.
        return tag(player).method_10550("Refine");
    }

    public static int refinementNeeded(int grade) {
        // Points needed to leave a grade grow linearly: grade 0 needs 3 and grade 4 needs 15.
        return 3 * (grade + 1);
    }

    /** Sets a player's root directly. */
    public static void set(class_1657 player, int grade, Element element) {
        // Marks the root rolled, clamps the grade into range and clears refinement progress. The
        // Tested flag is left as it was.
        class_2487 tag = tag(player);
        tag.method_10556("Rolled", true);
        tag.method_10569("Grade", Math.max(0, Math.min(MAX_GRADE, grade)));
        tag.method_10582("Element", element.name());
        tag.method_10569("Refine", 0);
    }

    /** Soul-force gain multiplier for this player's grade. */
    public static double gainMultiplier(class_1657 player) {
        // For example, a Blue root (grade 4) gives 1.30 here and 1.16 from energyMultiplier.
        return GAIN[grade(player)];
    }

    /** Spirit-energy multiplier for this player's grade. */
    public static double energyMultiplier(class_1657 player) {
        return ENERGY[grade(player)];
    }

    /** True when a tested player's element matches a spirit type. */
    public static boolean attuned(class_1657 player, SpiritType type) {
        // An untested player gets no element bonus even though an element has already been rolled.
        return tested(player) && element(player).matches(type);
    }

    public static int elementPower(class_1657 player, SpiritType type) {
        return attuned(player, type) ? ELEMENT_POWER : 0;
    }

    public static class_5250 name(class_1657 player) {
        int grade = grade(player);
        Element element = element(player);
        // Builds "<Grade> soul realm (<tier>-grade) · <Element> root", with the grade part in the
        // grade colour and the element part in the element colour.
        return class_2561.method_43470(GRADES[grade] + " soul realm (" + rootTier(grade) + "-grade)")
                .method_27692(GRADE_COLORS[grade])
                .method_10852(class_2561.method_43470(" · ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(element.displayName + " root").method_27692(element.color));
    }

    /** Status line describing the player's root. */
    public static class_2561 statusLine(class_1657 player) {
        if (!tested(player)) {
            return class_2561.method_43470("\nSpiritual root: untested. Lay a hand on the Soul Testing Stone in the Holy Orchid Institute, in Glory City.")
                    .method_27692(class_124.field_1080);
        }
        int grade = grade(player);
        class_5250 line = class_2561.method_43470("\nSpiritual root: ").method_27692(class_124.field_1080).method_10852(name(player))
                .method_10852(class_2561.method_43470(String.format(" (soul force x%.2f, spirit energy x%.2f; %s spirits +%d power, faster cooldowns)",
                        GAIN[grade], ENERGY[grade], element(player).spiritNames(), ELEMENT_POWER)).method_27692(class_124.field_1080));
        // Progress toward the next grade is shown only below MAX_GRADE, because GRADES[grade + 1]
        // would be out of range at the top.
        if (grade < MAX_GRADE) {
            line.method_10852(class_2561.method_43470(String.format("\n  Refinement %d / %d to %s",
                            refinement(player), refinementNeeded(grade), GRADES[grade + 1]))
                    .method_27692(class_124.field_1063));
        }
        return line;
    }

    /** Reads the player's root at the Soul Testing Stone. */
    public static void test(class_3222 player, class_2338 stone) {
        ensureRolled(player);
        class_3218 world = player.method_51469();
        int grade = grade(player);
        Element element = element(player);
        int rgb = GRADE_RGB[grade];
        // Unpacks 0xRRGGBB into 0–1 floats; for example, 0x50B0F0 gives 80/255, 176/255 and
        // 240/255, roughly 0.31, 0.69 and 0.94.
        Vector3f color = new Vector3f(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f);
        // Stacks 3 + 2·grade dust bursts 0.6 blocks apart above the stone, from 3 for Red up to 13
        // for Purple.
        for (int i = 0; i < 3 + 2 * grade; i++) {
            world.method_14199(new class_2390(color, 2.0f),
                    stone.method_10263() + 0.5, stone.method_10264() + 1.2 + i * 0.6, stone.method_10260() + 0.5, 12, 0.25, 0.2, 0.25, 0.0);
        }
        world.method_14199(class_2398.field_11207, stone.method_10263() + 0.5, stone.method_10264() + 1.5, stone.method_10260() + 0.5,
                10 + 8 * grade, 0.4, 0.8, 0.4, 0.05);

        // A repeat test still shows the particles but only replays the reading and the status
        // line, returning before the reveal sounds, packets and verdict.
        if (tested(player)) {
            world.method_8396(null, stone, class_3417.field_26980, class_3419.field_15245, 1.0f, 1.0f);
            player.method_7353(class_2561.method_43470("The stone glows again: ").method_27692(class_124.field_1080).method_10852(name(player)), false);
            player.method_7353(statusLine(player), false);
            return;
        }

        // Setting Tested here is what turns on attuned and elementPower for this player from now
        // on.
        tag(player).method_10556("Tested", true);
        // The pitch rises with the grade, from 0.8 for Red to 1.3 for Purple.
        world.method_8396(null, stone, class_3417.field_14703, class_3419.field_15245, 1.0f, 0.8f + 0.1f * grade);
        world.method_8396(null, stone, class_3417.field_43154, class_3419.field_15245, 1.0f, 1.0f);
        // These three packets go to this player's connection only: first one carrying the numbers
        // 10, 60 and 20, then the bold grade headline, then the element line.
        player.field_13987.method_14364(new class_5905(10, 60, 20));
        player.field_13987.method_14364(new class_5904(class_2561.method_43470(GRADES[grade].toUpperCase() + " SOUL REALM")
                .method_27695(GRADE_COLORS[grade], class_124.field_1067)));
        player.field_13987.method_14364(new class_5903(class_2561.method_43470(element.displayName + " root awakened")
                .method_27692(element.color)));

        // The default branch covers grade 5, since grade() clamps to 0..MAX_GRADE.
        String verdict = switch (grade) {
            case 0 -> "A Red soul realm: the lowest grade. Cultivation will be hard, but a root can be refined, as many great cultivators have done.";
            case 1 -> "An Orange soul realm: below average, but nothing that diligence and the right pills cannot mend.";
            case 2 -> "A Yellow soul realm: an ordinary talent, neither held back nor blessed.";
            case 3 -> "A Green soul realm: a fine talent. The Institute's teachers would take note.";
            case 4 -> "A Blue soul realm: a rare talent, the kind the great families fight over.";
            default -> "A Purple soul realm: the highest grade, seen once in a generation!";
        };
        player.method_7353(class_2561.method_43470("The Soul Testing Stone reads your soul. ").method_27692(class_124.field_1080).method_10852(name(player)), false);
        player.method_7353(class_2561.method_43470(verdict).method_27692(GRADE_COLORS[grade]), false);
        player.method_7353(class_2561.method_43470("Your " + element.displayName + " root awakens: " + element.spiritNames()
                + " spirits gain +" + ELEMENT_POWER + " power, recharge faster and are easier to capture.").method_27692(element.color), false);
        if (grade < MAX_GRADE) {
            player.method_7353(class_2561.method_43470("Refine your root with Marrow Cleansing Pills; breaking through to a new rank may also raise it.")
                    .method_27692(class_124.field_1063), false);
        }
    }

    /** Adds refinement points from a pill. Returns a feedback line, or null at the max grade. */
    @Nullable
    public static String refine(class_3222 player, int points) {
        int grade = grade(player);
        // At the top grade, no points are stored and null tells the caller there is nothing to
        // refine.
        if (grade >= MAX_GRADE) return null;
        class_2487 tag = tag(player);
        // When the total reaches the threshold, the grade rises and refinement restarts at zero,
        // so any excess is not carried over. For example, at grade 1 (needs 6), a stored 4 plus 3
        // points raises the grade and the extra point is dropped.
        int total = tag.method_10550("Refine") + points;
        if (total >= refinementNeeded(grade)) {
            tag.method_10569("Refine", 0);
            raise(player, "The pill's force washes through your marrow");
            return "Your spiritual root has been refined.";
        }
        tag.method_10569("Refine", total);
        return "The pill's force washes through your marrow (refinement " + total + " / " + refinementNeeded(grade) + ").";
    }

    /** On a rank breakthrough: raises the root by one grade with BREAKTHROUGH_CHANCE. */
    public static void onRankUp(class_3222 player) {
        // No random draw is made once the root is at the top grade.
        if (grade(player) >= MAX_GRADE) return;
        class_5819 random = player.method_6051();
        // With a draw in [0, 1), values of 0.30 or more return here, so about 70% of breakthroughs
        // leave the grade unchanged.
        if (random.method_43058() >= BREAKTHROUGH_CHANCE) {
            return;
        }
        raise(player, "The breakthrough tempers your soul");
    }

    private static void raise(class_3222 player, String why) {
        // The clamp keeps the new grade within range, although both callers already return at
        // MAX_GRADE.
        int grade = Math.min(MAX_GRADE, grade(player) + 1);
        tag(player).method_10569("Grade", grade);
        // Refinement progress is cleared so that progress toward the new grade starts from zero,
        // whether the raise came from a pill or a breakthrough.
        tag(player).method_10569("Refine", 0);
        class_3218 world = player.method_51469();
        world.method_14199(class_2398.field_11220, player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
                40, 0.5, 0.8, 0.5, 0.2);
        world.method_8396(null, player.method_24515(), class_3417.field_14891, class_3419.field_15248, 1.0f, 1.2f);
        // The new grade name is shown even to untested players; for them, the trailing text points
        // them to the stone.
        player.method_7353(class_2561.method_43470(why + ": your soul realm rises to ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(GRADES[grade]).method_27695(GRADE_COLORS[grade], class_124.field_1067))
                .method_10852(class_2561.method_43470(tested(player) ? "!" : "! (Test it at Glory City's Soul Testing Stone to see.)")
                        .method_27692(class_124.field_1080)), false);
    }

    /** The Soul Testing Stone block: right-click it to read the root. */
    public static final class TestingStone extends class_2248 {
        public TestingStone(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
            // Uses from the other hand return early, so one click reads the root once instead of
            // once per hand.
            if (hand != class_1268.field_5808) return class_1269.field_5811;
            // The reading runs only when this flag is false and the player is a class_3222, the
            // type test needs for its world, packets and messages.
            if (!world.field_9236 && player instanceof class_3222 serverPlayer) {
                test(serverPlayer, pos);
            }
            // Both sides return a result chosen by the same flag, so the main-hand click is
            // handled consistently on client and server.
            return class_1269.method_29236(world.field_9236);
        }
    }
}
