/*
 * Builds the guide books as item stacks and hands a full set to a player a single time. giveOnce
 * checks and records a marker tag on the player, then calls book for each Guide constant. book
 * writes the stack's tags and fills its page list from sections(guide), which paginate lays out.
 * paginate wraps every heading and body with wrap, which measures text through width and charWidth
 * against the WIDTH and LINES budgets. Everything is static and stateless apart from those
 * constants, so calls can come in any order, and each book call builds a new stack.
 */
package com.dg.cultivation.item;

import com.dg.cultivation.pill.Herbs;
import com.dg.cultivation.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Five in-game field guides as readable books: the path of cultivation, spirits,
 * pills, formations and weapons. Given once per player; a replacement is crafted
 * from a book and the guide's key item.
 */
public final class Guides {
    /**
     * Marker stored on the player by giveOnce. While the player carries it, giveOnce returns at
     * once, so the set is handed out a single time per player.
     */
    public static final String GIVEN_TAG = "dg_guides_v1";
    /**
     * Tag key under which book stores the Guide constant's name(), e.g. "WEAPONS", so a stack can
     * be traced back to its guide.
     */
    public static final String GUIDE_KEY = "DGGuide";

    /**
     * Declaration order matters: Guide.values() returns the constants in this order, so giveOnce
     * inserts the books as cultivation, spirits, pills, formations, weapons.
     */
    public enum Guide {
        CULTIVATION("Path of Cultivation", class_1802.field_27063),
        /**
         * The constructor gets null here, and key() never returns that field for this constant;
         * its item is looked up on every key() call instead.
         */
        SPIRITS("Demon Beasts & Spirits", null),
        /**
         * Like SPIRITS, the null passed here is never returned; key() resolves this constant's
         * item when called.
         */
        PILLS("Pills & Alchemy", null),
        FORMATIONS("Formations & Talismans", class_1802.field_8794),
        WEAPONS("Weapons & Bows", class_1802.field_8620);

        /**
         * Display title, written as the book's "title" tag and also used as the first section
         * heading in the matching sections list.
         */
        public final String title;
        /**
         * Holds the constructor value, which is null for SPIRITS and PILLS; read it through key(),
         * not directly.
         */
        private final class_1792 key;
        Guide(String title, class_1792 key) { this.title = title; this.key = key; }

        /**
         * Returns the item stored at construction, except for SPIRITS and PILLS, whose items come
         * from ModItems and Herbs at the moment of the call. So callers never see the null stored
         * for those two, as long as those lookups return a value.
         */
        public class_1792 key() {
            return switch (this) {
                case SPIRITS -> ModItems.EMPTY_SPIRIT_CRYSTAL;
                // The herb item is read through Herbs.SPIRIT_GRASS on each call, not cached in the
                // enum.
                case PILLS -> Herbs.SPIRIT_GRASS.method_8389();
                default -> key;
            };
        }
    }

    /**
     * Private constructor: the class only offers static helpers and is never instantiated.
     */
    private Guides() {}

    /**
     * Gives all guides at once. Calling it again for the same player does nothing once the marker
     * is set.
     */
    public static void giveOnce(class_3222 player) {
        // Early return on the marker: without it, every call would hand out another five books.
        if (player.method_5752().contains(GIVEN_TAG)) return;
        // The marker is recorded before any book is built or inserted, so the guard already holds
        // for any later call.
        player.method_5780(GIVEN_TAG);
        // One freshly built stack per constant, in enum declaration order; each book(g) call
        // creates a new stack, so the five never share tag data.
        for (Guide g : Guide.values()) player.method_31548().method_7398(book(g));
        // The message is sent with false as the second argument, after the books have been
        // inserted.
        player.method_7353(class_2561.method_43470("The Holy Orchid Institute sends you five guide books. Lost one? "
                + "Craft a book with its key item.").method_27692(class_124.field_1065), false);
    }

    /**
     * Builds one guide stack. Title, author, the resolved flag and the GUIDE_KEY name are written
     * first. Then the guide's sections are paginated and each page string is turned into a text
     * element of the "pages" list. The same guide always yields the same pages, since the section
     * text and the layout rules are fixed.
     */
    public static class_1799 book(Guide guide) {
        class_1799 stack = new class_1799(class_1802.field_8360);
        // All the following keys are written into this compound of the new stack, so they travel
        // with the item.
        class_2487 nbt = stack.method_7948();
        nbt.method_10582("title", guide.title);
        nbt.method_10582("author", "Holy Orchid Institute");
        nbt.method_10556("resolved", true);
        // Stores name(), not title: "PILLS" rather than "Pills & Alchemy", so the value matches
        // the enum constant exactly.
        nbt.method_10582(GUIDE_KEY, guide.name());
        class_2499 pages = new class_2499();
        // Pages are produced in section order; an empty section list would leave "pages" as an
        // empty list.
        for (String page : paginate(sections(guide))) {
            // Each page becomes a literal text component built from the page string, including its
            // newline breaks and section-sign codes, converted by the shown calls into a string
            // element.
            pages.add(class_2519.method_23256(class_2561.class_2562.method_10867(class_2561.method_43470(page))));
        }
        nbt.method_10566("pages", pages);
        return stack;
    }

    /* ----- pagination by approximate pixel width ----- */

    private static final int WIDTH = 110;
    /**
     * Lines per page. paginate flushes a page once it holds 13 lines, and uses the same number to
     * decide whether a heading can start on the current page.
     */
    private static final int LINES = 13;

    /**
     * Approximates a character's on-screen width in pixels, using four classes: 2 for narrow marks
     * such as 'i' and '.', 4 for 't', 'I', brackets and the space, 5 for 'f', 'k', quotes,
     * parentheses and similar, and 6 for everything else, including all uppercase letters except
     * 'I' and all non-ASCII characters. Bold adds 1 pixel to every character. For example, bold
     * "Hi" measures (6+1)+(2+1)=10.
     */
    private static int charWidth(char c, boolean bold) {
        int w;
        // indexOf >= 0 tests membership in the class string; the checks run in order, so a
        // character falls into the first class that lists it.
        if ("il!.,:;|'`".indexOf(c) >= 0) w = 2;
        else if ("tI[] ".indexOf(c) >= 0) w = 4;
        else if ("fk\"()<>{}*".indexOf(c) >= 0) w = 5;
        else w = 6;
        // The bold extra pixel also applies to spaces, so bold headings wrap earlier than plain
        // text with the same words.
        return bold ? w + 1 : w;
    }

    /**
     * Sums charWidth over the string, so an empty string measures 0. The sum is compared against
     * WIDTH, the approximate line width of 110. For example, "Wolf: speed" measures 6+6+2+5+2 =
     * 21, plus 4 for the space, plus 30 for "speed", giving 55.
     */
    private static int width(String s, boolean bold) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) w += charWidth(s.charAt(i), bold);
        return w;
    }

    /**
     * Greedy word wrap. Every "\n" starts a new paragraph and so a new line. Words are then added
     * to the current line until the candidate would exceed WIDTH, at which point the line is
     * flushed and the word starts the next one. The result keeps one entry per paragraph at
     * minimum, so an empty paragraph yields an empty line.
     */
    private static List<String> wrap(String text, boolean bold) {
        List<String> lines = new ArrayList<>();
        // String.split drops trailing empty strings, so a text ending in "\n" gains no blank last
        // line, while "a\n\nb" keeps an empty middle line.
        for (String para : text.split("\n")) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                // The candidate joins with a single space; the first word of a line is taken
                // without a leading space.
                String next = line.isEmpty() ? word : line + " " + word;
                // The !line.isEmpty() check means a word is never split: a single word wider than
                // WIDTH is put on a line by itself even though it overflows. For example, with
                // plain text a 20-letter word of width 120 becomes its own line.
                if (width(next, bold) > WIDTH && !line.isEmpty()) {
                    // The flushed line is the last one that fitted; the current word carries over
                    // to start the next line.
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(next);
                }
            }
            // The unfinished last line of each paragraph is always added, even when it is empty.
            lines.add(line.toString());
        }
        return lines;
    }

    /**
     * Lays sections out on pages of at most LINES body-checked lines. Each page is joined with
     * "\n" into one string. Sections follow one another on the same page, separated by a blank
     * line, unless the heading would be stranded at the bottom. Heading lines get formatting
     * codes; body lines go in as wrapped. The result is empty only when no section produced any
     * line.
     */
    private static List<String> paginate(List<String[]> sections) {
        List<String> pages = new ArrayList<>();
        List<String> page = new ArrayList<>();
        // Each sec is read as [0] heading, [1] body, matching the section helper.
        for (String[] sec : sections) {
            // Keep each section's heading with at least the start of its body.
            List<String> head = wrap(sec[0], true);
            List<String> body = wrap(sec[1], false);
            // Moves to a new page when the blank separator, the heading and up to two body lines
            // would not fit. For example, with 9 lines used, a 1-line heading and a 5-line body
            // need 9+1+1+2 = 13, which fits. With 10 lines used, they need 14, so the page is
            // flushed first. The first section on an empty page skips this check.
            if (!page.isEmpty() && page.size() + 1 + head.size() + Math.min(2, body.size()) > LINES) {
                pages.add(String.join("\n", page));
                page = new ArrayList<>();
            }
            // A blank separator is only added between sections on the same page, never at the top
            // of a new page.
            if (!page.isEmpty()) page.add("");
            // Each wrapped heading line gets its own color-and-bold prefix and a reset suffix, so
            // the formatting applies to every line and does not leak into the body text.
            for (String h : head) page.add("\u00a75\u00a7l" + h + "\u00a7r");
            for (String b : body) {
                if (page.size() >= LINES) {
                    pages.add(String.join("\n", page));
                    page = new ArrayList<>();
                }
                page.add(b);
            }
        }
        // Flushes the last partly filled page; without this the final section's tail would be
        // lost.
        if (!page.isEmpty()) pages.add(String.join("\n", page));
        return pages;
    }

    /**
     * Packs a heading and body into the two-element array that paginate reads by index.
     */
    private static String[] section(String heading, String body) {
        return new String[] { heading, body };
    }

    /**
     * Returns the fixed heading/body text for each guide. In bodies, "\n" forces separate lines,
     * which wrap keeps even when the lines are short. The switch expression has no default, so the
     * compiler requires a case for every Guide constant: adding a constant without text here fails
     * to compile.
     */
    private static List<String[]> sections(Guide guide) {
        return switch (guide) {
            // Cultivation text. Its first heading repeats the guide title, and its last section
            // lists the key bindings one per line through explicit line breaks.
            case CULTIVATION -> List.of(
                section("Path of Cultivation",
                    "Your soul can grow from Bronze to Legend. This book covers the basics. The other guides "
                    + "explain spirits, pills, formations and weapons.\n"
                    + "Lost a guide? Craft a book with: amethyst shard (this one), Empty Spirit Crystal, "
                    + "Spirit Grass, ink sac or iron ingot."),
                section("Meditation",
                    "Hold sneak and stand still on the ground. After 2 seconds, soul force flows in every second. "
                    + "Night and heights above y=100 each add 25%. Meditating also slowly heals you."),
                section("Faster meditation",
                    "Soul Gathering Arrays, Glory City (+25%), the Soul Jade Pendant and Soul Gathering Pills "
                    + "all speed it up."),
                section("Soul force from battle",
                    "Killing a monster gives soul force equal to half its max health. Demon beasts give double, "
                    + "starred ones much more."),
                section("Ranks",
                    "Bronze, Silver, Gold, Black Gold and Legend, each with 1 to 5 stars. Every star raises "
                    + "health, attack and speed. Type /soul to see your progress."),
                section("Heavenly Tribulation",
                    "At 5 stars with full soul force you must survive a tribulation to reach the next rank. "
                    + "Meditate on open ground to call it. Each bolt is marked on the ground first: step away! "
                    + "Silver 6 bolts, Gold 9, Black Gold 12, Legend 15. Dying scatters half your soul force; "
                    + "try again."),
                section("Inner Demon",
                    "Survive the bolts and your Inner Demon appears: a copy of you with your gear. Only you "
                    + "can hurt it; anyone who interferes is struck by heavenly lightning. Defeat it to break "
                    + "through. Die, flee more than 48 blocks, leave or take over 4 minutes, and you lose "
                    + "4 stars."),
                section("Help with tribulation",
                    "Thunder Ward Pills and the Thunder Seal Ring make the lightning weaker."),
                section("Beyond Legend",
                    "Past Legend lie the Demigod and the Heavenly Fate realm. Soul force is counted as in the "
                    + "legends: 100 per star at Bronze, ten times more each rank."),
                section("Law Shrine",
                    "Crafting: crying obsidian in the corners, gold blocks on the sides, a diamond block in "
                    + "the middle. Use it as a Legend to choose your Law."),
                section("The Laws",
                    "Fire: Phoenix Rebirth, rise from death\n"
                    + "Thunder: lightning hits\n"
                    + "Wind: speed, no fall damage\n"
                    + "Earth: Haste, ores glow through walls\n"
                    + "Shadow: night vision, unseen while sneaking\n"
                    + "Life: regeneration, healing hits\n"
                    + "Ice: chilling hits"),
                section("Demigod",
                    "At Legend 5 stars with full soul force, meditate beside your Law Shrine to face the Law "
                    + "Trial. Survive and your Law becomes part of you."),
                section("Domain (B)",
                    "A Demigod can open a Domain of their Law around them. Fire burns, Thunder strikes, "
                    + "Wind hurls, Earth roots, Shadow blinds, Life heals, Ice freezes. It drains spirit energy "
                    + "while open."),
                section("Spiritual God",
                    "The Heavenly Fate realm can only be entered in the Draconic Ruins: the Nether. Build a "
                    + "Law Shrine there and meditate beside it with full soul force to face the Spiritual God "
                    + "Trial."),
                section("Fate Souls",
                    "Each Fate (1st to 9th) forms a Fate Soul. Choose a blessing for each: an extra spirit "
                    + "slot, a bigger Domain, cheaper fusion and Domain, more spirit energy, health, attack, "
                    + "speed or capture chance. Type /soul fate to choose."),
                section("Draconic Ruins",
                    "Past Legend, meditating in the Nether is three times as fast."),
                section("Body and flight",
                    "Every star lets you jump higher and fall further safely. From Gold, double-tap jump to "
                    + "fly: 10s at Gold, 20s at Black Gold, unlimited at Legend. Flight recharges on the ground."),
                section("Bare hands",
                    "With an empty hand, punches and digging grow with every star. Fists harvest stone and "
                    + "coal at Silver, iron at Gold, diamond at Black Gold and obsidian at Legend."),
                section("Repairing gear",
                    "Meditate while holding a cultivator weapon, bow, relic or soul tool: it spends your "
                    + "experience to mend it."),
                section("Glory City",
                    "A walled city at spawn. Monsters can't enter. Meditation is faster there and Mission "
                    + "Boards hand out work. /glorycity home takes you to the plaza."),
                section("Missions",
                    "Take a mission at a Mission Board: hunt beasts, capture a spirit, defeat the Dark Guild "
                    + "or meditate. Return to any board for soul force, crystals, talismans, pills and merit. "
                    + "Sneak-use to give up a mission."),
                section("The Dark Guild",
                    "From Bronze 4 stars, Dark Guild cultivators ambush you in the wild, more often at night. "
                    + "Wear armor for your rank: iron by Gold, diamond by Legend. Elders lead bands from Gold "
                    + "Rank and drop relics, crystals and talismans. They never strike inside Glory City or "
                    + "warded ground."),
                section("Artifacts",
                    "Rings, necklaces, belts and masks worn in their own slots. Each works once you reach "
                    + "its rank. Found in chests, from starred beasts, Dark Guild Elders and missions; some "
                    + "are crafted."),
                section("Keys",
                    "R: spirit ability (sneak+R switches spirit)\n"
                    + "V: Spirit Fusion\n"
                    + "G: weapon technique\n"
                    + "B: Law Domain\n"
                    + "Change them in Controls."));
            // Spirits text. Its lists of beasts, passives and abilities rely on "\n" so that each
            // entry starts its own line regardless of width.
            case SPIRITS -> List.of(
                section("Demon Beasts",
                    "Beasts carrying spirits. They spawn in the dark, and by day in dim places: caves, "
                    + "overhangs, under roofs and thick forest."),
                section("Where they live",
                    "Shadow Wolf: forest, taiga\n"
                    + "Venom Spider: jungle, swamp\n"
                    + "Blazing Boar: savanna, badlands, desert\n"
                    + "Stone Bear: mountains, snow\n"
                    + "Spirit Fox: taiga, snow, cherry grove\n"
                    + "Sky Wraith: mountains, hills\n"
                    + "Thunder Rhino: plains, savanna, badlands\n"
                    + "Abyssal Squid: oceans, rivers"),
                section("Capturing a spirit",
                    "Craft Empty Spirit Crystals: 4 lapis around 1 amethyst shard makes 2. Carry one and "
                    + "defeat a beast: 50% chance (+10% per rank) to trap its spirit."),
                section("Fusing",
                    "Hold use with a spirit crystal to fuse the spirit into your soul. You can hold 1 spirit "
                    + "at Bronze and 1 more per rank. Wolf and Spider need Bronze, Rhino needs Gold, the rest "
                    + "need Silver."),
                section("Passives",
                    "Every fused spirit always helps:\n"
                    + "Wolf: speed (night vision in beast form)\n"
                    + "Spider: poison immunity, poison hits\n"
                    + "Boar: fire resistance, fire hits\n"
                    + "Bear: armor, knockback resistance\n"
                    + "Fox: dodge chance\n"
                    + "Wraith: less fall damage, longer flight\n"
                    + "Rhino: attack, knockback\n"
                    + "Squid: swim faster"),
                section("Abilities (R)",
                    "Press R for your active spirit's ability; sneak+R switches spirit.\n"
                    + "Wolf: Shadow Step, vanish and dash\n"
                    + "Spider: Venom Cloud\n"
                    + "Boar: Flame Burst\n"
                    + "Bear: Stone Skin\n"
                    + "Fox: Charm, monsters fight each other\n"
                    + "Wraith: Wind Leap\n"
                    + "Rhino: Thunder Charge"),
                section("Spirit power",
                    "Fusing another crystal of a spirit you have adds power. Every point helps a little. "
                    + "Levels: I at 1 power, II at 3, III at 6, IV at 10, V at 15. Max level: Bronze II, "
                    + "Silver III, Gold IV, Black Gold V."),
                section("Spirit Realms",
                    "Now and then space tears open near you: a rift to a Spirit Realm, named for its grade "
                    + "and beast. Walk in. Fight through its chambers, open the treasure chests and slay the "
                    + "Realm Guardian for its hoard and a strong spirit crystal."),
                section("Realm rules",
                    "A realm collapses 20 minutes after it's first entered, 2 minutes after its Guardian "
                    + "falls, throwing everyone out. The Way Out by the entrance takes you home any time. "
                    + "Friends who enter the same rift share it. Beds don't work inside."),
                section("Starred beasts",
                    "A few beasts spawn with 1 to 5 gold stars: much tougher, more soul force, and their "
                    + "crystal holds 1 + stars power. They may drop artifacts."),
                section("Keeping a spirit",
                    "Hold use with an Empty Spirit Crystal to draw your active spirit back out into it, "
                    + "keeping its power. Give it to a friend or fuse it again later."),
                section("Spirit Fusion (V)",
                    "Press V to merge with your active spirit. Your body grows its features and you gain an "
                    + "extra bonus. Fusion drains spirit energy (the blue bar). Stronger spirits drain less "
                    + "and higher ranks refill faster, so at the top it never ends. Press V again to stop."),
                section("Fusion bonuses",
                    "Wolf: monsters notice you late, back hits +40%\n"
                    + "Spider: climb walls\n"
                    + "Boar: fire damage, attackers burn\n"
                    + "Bear: toughness, heal standing still\n"
                    + "Fox: double dodge, vanish on dodge\n"
                    + "Wraith: double jump, glide, no fall damage\n"
                    + "Rhino: sprint to ram"),
                section("Spirit energy",
                    "Refills slowly by itself, fast while meditating, faster in a Spirit Spring Array, and "
                    + "instantly with Spirit Restoring Pills."),
                section("Spirits in gear",
                    "Put a spirit crystal in a crafting grid with a soul tool, cultivator bow or armor piece "
                    + "to infuse it with that spirit's power. See Weapons & Bows."));
            // Pills text. The catalyst and meal lists break per entry, and longer entries may
            // still wrap onto further lines when they exceed WIDTH.
            case PILLS -> List.of(
                section("Pills & Alchemy",
                    "Pills are refined from spirit herbs in a Pill Cauldron. They feed you, heal you, boost "
                    + "you and help you cultivate."),
                section("Pill Cauldron",
                    "Crafting: Spirit Grass on top; copper ingot, cauldron, copper ingot in the middle; three "
                    + "bricks on the bottom. Place it on a lit campfire or fire."),
                section("Refining",
                    "Right-click with 3 herbs of one kind, then 1 catalyst. Right-click with an empty hand to "
                    + "start. Sneak + empty hand takes everything out, or shows all recipes when empty."),
                section("Herbs and grades",
                    "Low: Spirit Grass (grassland)\n"
                    + "Mid: Blood Ginseng (forest, jungle)\n"
                    + "High: Frost Lotus (snow)\n"
                    + "Earth: Flame Lingzhi (Nether)\n"
                    + "Heaven: Soul Orchid (peaks, meadows, End)\n"
                    + "Replant herbs; grown ones drop 2-3."),
                section("Alchemist level",
                    "Every batch raises your level. Higher levels fail less often. Mid grade needs level 2, "
                    + "High 4, Earth 6, Heaven 8. Your rank limits you: Bronze up to level 2, Silver 3."),
                section("Alchemy skill",
                    "From Mid grade each pill has a method: when the catalyst goes in among the 3 herbs "
                    + "(first to last). Wrong: ash, and you learn if it was too early or late. Right once: "
                    + "remembered. As the pills form the cauldron flashes: use it right then for extra pills. "
                    + "Earth and Heaven need strong fire: soul fire, magma or lava."),
                section("Catalysts",
                    "Wheat: Inedia (food)\n"
                    + "Bone: Tiger Might (strength)\n"
                    + "Sugar: Wind Step (speed)\n"
                    + "Iron: Iron Body (resistance)\n"
                    + "Carrot: Clear Sight\n"
                    + "Lapis: Spirit Restoring\n"
                    + "Honeycomb: Purifying\n"
                    + "Glistering melon: Healing\n"
                    + "Amethyst: Soul Gathering\n"
                    + "Copper: Thunder Ward\n"
                    + "Diamond: Spirit Nurturing (High+)"),
                section("What they do",
                    "Inedia: instant food, no toxicity. Clear Sight: night vision and reveals monsters. "
                    + "Purifying: cures poison and more. Soul Gathering: faster meditation. Thunder Ward: "
                    + "softer tribulation. Spirit Nurturing: adds power to your active spirit."),
                section("Cultivator meals",
                    "Cook with a spirit herb; no pill toxicity.\n"
                    + "Stew (Spirit Grass, carrot, potato, beetroot): faster meditation\n"
                    + "Ration (Spirit Grass, bread, carrot, beef): filling\n"
                    + "Beef Soup (Blood Ginseng, beef, 2 beetroot): regen, absorption\n"
                    + "Skewers (Blood Ginseng, 2 mutton, stick): strength\n"
                    + "Fish Broth (Frost Lotus, fish, 2 dried kelp): water breathing\n"
                    + "Hotpot (Flame Lingzhi, pork, baked potato, pumpkin): fire resistance, resistance\n"
                    + "Banquet (Soul Orchid, chicken, golden carrot, pumpkin): spirit energy, meditation"),
                section("Heaven Healing Pill", "Carried anywhere in your inventory, it saves you from death once."),
                section("Too strong",
                    "A pill more than one grade above your rank backfires: High needs Silver, Earth needs "
                    + "Gold, Heaven needs Black Gold."),
                section("Pill toxicity",
                    "Most pills leave toxins (shown on screen). At 50% pills weaken, at 75% they make you "
                    + "sick, at 100% only Purifying and Inedia pills work. Meditate to burn toxins away."),
                section("Buying pills",
                    "Clerics sell pills and herbs, Glory City has Pill Merchants, and pills turn up in chests "
                    + "and as mission rewards."),
                section("Helpers",
                    "A Pill Refining Array next to the cauldron raises success, sometimes adds pills and "
                    + "refines faster. A Verdant Growth Array grows herbs faster."));
            // Formations text. Several short one-sentence sections here let paginate pack more
            // sections per page, since each costs only a blank line, a heading and a line or two.
            case FORMATIONS -> List.of(
                section("Formations",
                    "Rune circles laid on the ground. Most reach 4 blocks in every direction (up and down "
                    + "too) at tier I, then 7, 10, 13 and 16 blocks."),
                section("Upgrading",
                    "Right-click a placed array with:\n"
                    + "4 iron ingots: tier II\n4 gold ingots: tier III\n2 diamonds: tier IV\n"
                    + "2 netherite scrap: tier V\n"
                    + "Right-click with an empty hand to see what it does. Arrays keep their tier when "
                    + "picked up."),
                section("Crafting",
                    "Every array has an Empty Spirit Crystal in the middle. Most use one item in the 4 "
                    + "corners and another on the 4 sides (corners / sides below)."),
                section("Soul Gathering", "Amethyst / lapis. Faster meditation nearby; several arrays stack."),
                section("Warding", "Iron / gold. Monsters can't spawn inside, and ones that walk in are driven out."),
                section("Trap",
                    "String / redstone, makes 2. Roots, hurts and reveals monsters that step on it, then "
                    + "recharges. From tier III it catches monsters around it too and maims survivors; tier "
                    + "IV kills most monsters; tier V finishes off the badly hurt."),
                section("Teleport",
                    "Ender pearls in the 4 corners, lapis on the sides, a diamond at the bottom; makes 2. "
                    + "Sneak-use one array, then sneak-use another to link them. Use one to travel to the "
                    + "other. Linked arrays share a tier."),
                section("Teleport range",
                    "128, 512, 2048, 8192 blocks, then any distance at tier V. Want many destinations? "
                    + "Build a row of arrays at home, each linked to a different place."),
                section("Durability",
                    "Arrays have 5 durability. Picking one up costs 1; at 0, breaking it shatters it (you "
                    + "keep the crystal). Silk Touch picks it up with no wear. Use spirit stones on a placed "
                    + "array to repair it: 2 stones a point per tier."),
                section("Verdant Growth", "Bone meal / Spirit Grass. Crops, saplings and herbs grow faster."),
                section("Beast Pasture", "Wheat / lead. Baby animals grow up faster and adults breed again sooner."),
                section("Pill Refining",
                    "Copper / amethyst. Within 2 blocks of a Pill Cauldron: better success, extra pills, "
                    + "faster refining."),
                section("Healing Spring", "Amethyst / glistering melon. Heals players and pets inside."),
                section("Spirit Spring", "Glowstone / lapis. Refills spirit energy faster inside."),
                section("Concealment",
                    "Ink sac / amethyst. Monsters can't find players inside. Attacking gives you away for "
                    + "a few seconds."),
                section("Beast Lure",
                    "Rotten flesh / spider eye. Draws demon beasts to you, rarer kinds and more stars at "
                    + "higher tiers. Doesn't work in Glory City or warded ground."),
                section("Looting",
                    "Rabbit's foot / gold ingot. Creatures you slay inside drop more: each drop may be "
                    + "doubled (25% at I, 50% from II), and from tier III you get Looting +1 to +3 for "
                    + "rarer drops."),
                section("Talismans",
                    "Shapeless: paper + ink sac + Spirit Grass + one item, makes 2. Use to burn.\n"
                    + "Healing: apple\nShield: iron ingot\nFlash: glowstone dust\n"
                    + "Flame: blaze powder\nReturn: ender pearl (to Glory City)"),
                section("Greater Talismans",
                    "Paper + glow ink sac + Blood Ginseng + one item. Much stronger.\n"
                    + "Healing: glistering melon\nShield: gold ingot\nFlash, Flame, Return: same items\n"
                    + "Greater Return brings your pets; sneak to go to your bed."));
            // Weapons text. The "Spirits in gear" heading also appears in the spirits guide with a
            // different body; each guide's layout is computed on its own, so the repeat affects
            // nothing.
            case WEAPONS -> List.of(
                section("Cultivator weapons",
                    "Each needs a rank; below it the weapon only scratches. They grow with every star and "
                    + "rank, always hitting harder than bare fists."),
                section("Recipes",
                    "Spirit Steel Sword (Bronze): iron, iron, crystal\n"
                    + "Shadowfang Dagger (Bronze): iron, Wolf spirit, stick\n"
                    + "Venomfang Blade (Bronze): iron, iron, Spider spirit\n"
                    + "Emberfang Axe (Silver): diamonds + Boar spirit\n"
                    + "Earthshaker Maul (Gold): iron blocks, Bear spirit, sticks\n"
                    + "(top to bottom)"),
                section("Heaven Splitter",
                    "Legend: 4 spirits and 4 diamond blocks around a netherite sword. Right-click for a soul wave."),
                section("Techniques (G)",
                    "Press G for your weapon's technique:\n"
                    + "Swords: Multi-Slash\nDaggers: Flicker Strike, blink behind\n"
                    + "Axes: Whirlwind\nMaul: Shockwave\nScythe: Reaping Arc\n"
                    + "Heaven Splitter: a huge line slash\nThey grow with rank."),
                section("Combo finisher",
                    "Every 4th hit in a row adds a bonus strike. Hits must be a moment apart; spamming "
                    + "doesn't count."),
                section("Relics",
                    "Found only in chests: Frostbite Edge, Moonshadow Katana, Thunderclap Sabre, "
                    + "Bloodmoon Cleaver, Soul Reaper Scythe and the Heavenfall Bow."),
                section("Spirits in gear",
                    "Put a spirit crystal and a soul tool, cultivator weapon or bow in a crafting grid to "
                    + "fuse the spirit in. The material decides how much it holds:\n"
                    + "Iron: 1 spirit, up to level III\nDiamond: 2 spirits, up to IV\n"
                    + "Netherite: 3 spirits, up to V"),
                section("Growing a gear spirit",
                    "Fusing another crystal of a spirit already in the item adds its power, up to the "
                    + "material's cap. Every spirit level also makes the item stronger: more damage, faster "
                    + "mining or harder arrows."),
                section("Diamond and netherite gear",
                    "Craft them fresh with the same recipes, using diamonds or netherite ingots in place "
                    + "of iron. Spirits don't carry over: fuse new ones."),
                section("Soul tools",
                    "Soul Pickaxe, Axe, Shovel and Hoe mine faster with rank. Spirit powers:\n"
                    + "Wolf: fetches drops to your inventory; item magnet 2 to 12 blocks by level, a vacuum "
                    + "while held from III\n"
                    + "Spider: silk touch\nBoar: auto-smelt\nBear: bigger holes by level\n"
                    + "Fox: Fortune\nWraith: Unbreaking, unbreakable at V\n"
                    + "Rhino: ore veins\nDrake: spirit stones from stone and ores\n"
                    + "Squid: full-speed mining underwater"),
                section("Stone Bear digging",
                    "Level I digs a 1x2 hole, II 2x2, III 3x3, IV 3x3 two deep, V 3x3 three deep. "
                    + "Axes fell bigger trees and hoes till wider patches. "
                    + "Sneak to break one block."),
                section("Weapon spirits",
                    "Wolf: hits unaware foes harder\nSpider: poison\nBoar: fire\n"
                    + "Bear: slows, pushes back\nFox: double-damage strikes\n"
                    + "Wraith: lifts foes\nRhino: lightning"),
                section("Bows",
                    "Spirit Bow: bow recipe with iron instead of sticks and an amethyst shard. Draws faster "
                    + "with rank; soul arrows from Gold; 3 arrows at Legend.\n"
                    + "Soul Crossbow: crossbow recipe with iron and amethyst. Loads faster; reloads itself "
                    + "from Black Gold."),
                section("Spirit arrows",
                    "Fox: invisible, untraceable\nWolf: ambush, blinds\nSpider: poison\n"
                    + "Boar: fire\nBear: knockback, pierce\nWraith: straight, homing\n"
                    + "Rhino: lightning"),
                section("Vendors",
                    "Place a workstation by a jobless villager:\n"
                    + "Spirit Forge: Spirit Weaponsmith\nPill Cauldron: Herbalist\n"
                    + "Scribe's Desk: Talisman Scribe\nArray Pedestal: Array Master\n"
                    + "They sell low-grade gear, herbs, pills, talismans and arrays."),
                section("Armor inscriptions",
                    "Put armor and a spirit crystal in a crafting grid: Wolf speed, Bear toughness, "
                    + "Rhino health, Fox dodge, Wraith less fall damage, Spider poisons attackers, "
                    + "Boar burns them. Pieces stack."),
                section("Repair",
                    "Meditate holding a cultivator weapon, bow, relic or soul tool to mend it with your "
                    + "experience."));
        };
    }
}
