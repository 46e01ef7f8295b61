/*
 * Drives scripted game sessions through Console.run and checks the tagged lines it prints, such as
 * chat, actionbar, entity, trade, inv and nbt. Each test builds one command list, runs it in a
 * single call, then uses Console.after to narrow the output to what follows a known line and
 * matches exact strings or regexes against it. Entity ids are computed from FIRST, so the order in
 * which a script summons or spawns things decides which id each assertion targets. Every assertion
 * passes the whole joined output as its message, so a failure shows the full session.
 */
package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Wandering cultivators, sects and their heart, Dark Spirit Sect halls, missions and their rewards up to a Glory City
 * title, the Dark Guild and the vendors, driven through the launcher, and what only time brings: Dark Guild ambushes,
 * wandering arrivals and cultivators taking to the air.
 */
class PeopleTest {
    /** The first entity a run spawns after the player joins gets this id (the city's people and the player come first). */
    private static final int FIRST = 29;

    /**
     * Joining with newlines lets a Pattern search the whole session with find, and gives every
     * assertion the full output as its failure message.
     */
    private static String all(List<String> out) {
        return String.join("\n", out);
    }

    /**
     * Whole-line equality through List.contains, so a line with any extra prefix or suffix does
     * not count; expected messages are therefore quoted in full.
     */
    private static boolean has(List<String> out, String line) {
        return out.contains(line);
    }

    /** The offer lines ("1. 3 item... -> 2 item...") of the trade screen whose title line contains {@code title}. */
    private static List<String> offers(List<String> out, String title) {
        // Reads only what follows the screen's title line, so offers from earlier screens are
        // never picked up.
        List<String> rest = Console.after(out, "[trade] " + title);
        List<String> offers = new ArrayList<>();
        for (String line : rest) {
            // Stops at the first line that is not a numbered offer, so the next screen's offers
            // are not merged in; an empty or offer-less screen yields an empty list.
            if (!line.matches("\\[trade] \\d+\\. .*")) break;
            // Strips the tag and index, e.g. "[trade] 1. 3 x -> 2 y" becomes "3 x -> 2 y".
            offers.add(line.replaceFirst("\\[trade] \\d+\\. ", ""));
        }
        return offers;
    }

    /**
     * Runs an unknown temper, then summons one friendly cultivator, lists and talks to it, then
     * moves far from the ground and drops op to reach both refusals.
     */
    @Test
    void wandererCommandSummonsAFriendlyCultivatorWhoTalksAndTrades() throws Exception {
        List<String> out = Console.run("/wanderer bogus", "/wanderer friendly 1", "entities", "interact " + FIRST,
                "tp 1000 0 1000", "/wanderer", "op off", "/wanderer friendly");
        assertTrue(has(out, "[chat] Unknown temper. Use friendly, neutral, rogue or judging."), all(out));
        assertTrue(has(out, "[chat] 1 cultivator(s) arrived nearby."), all(out));
        // Group 1 takes the two-word name and group 2 the rank text ending in a digit and a star;
        // the x and z coordinates may be negative while y must be 0.
        Matcher m = Pattern.compile("\\[entity] " + FIRST + " dgcultivation:wandering_cultivator -?\\d+ 0 -?\\d+ (\\S+ \\S+) · (.+ \\d★) health .*")
                .matcher(all(out));
        assertTrue(m.find(), all(out));
        String name = m.group(1);
        // the introduction, then one of the friendly tips, then the trade screen
        List<String> talk = Console.after(out, "[entity] " + FIRST + " ");
        // Accepts both shapes of the introduction: one that ends with the rank, and one where the
        // rank is followed by a bond clause.
        assertTrue(talk.stream().anyMatch(l -> l.startsWith("[chat] " + name + ", ") && l.endsWith(" — " + m.group(2))
                || l.startsWith("[chat] " + name + ", ") && l.contains(" — " + m.group(2) + ", bonded to a ")), all(out));
        assertTrue(talk.stream().anyMatch(l -> l.startsWith("[chat] <" + name + "> ")), all(out));
        List<String> offers = offers(out, name);
        // At least two offers are needed so that the first (pills bought with spirit stones) and
        // the last (a vanilla item sold for one stone) are different lines.
        assertTrue(offers.size() >= 2, all(out));
        assertTrue(offers.get(0).matches("\\d+ item.dgcultivation.spirit_stone -> \\d+ item.dgcultivation.low_grade_\\w+_pill"), all(out));
        assertTrue(offers.get(offers.size() - 1).matches("\\d+ item.minecraft.\\w+ -> 1 item.dgcultivation.spirit_stone"), all(out));
        // far from any ground there is no room; without op the command is not there
        assertTrue(has(out, "[chat] No room nearby for a cultivator."), all(out));
        // The final command runs without op, so its reply is the last line printed.
        assertTrue(out.get(out.size() - 1).startsWith("[chat] Unknown or incomplete command"), all(out));
    }

    /**
     * With an iron sword in the selected slot, fourteen rounds of attack plus ten ticks are given
     * to bring the neutral cultivator down.
     */
    @Test
    void defeatingAWandererGivesSoulForceAndDrops() throws Exception {
        List<String> lines = new ArrayList<>(List.of("/wanderer neutral 1", "give iron_sword", "select 5"));
        for (int i = 0; i < 14; i++) {
            lines.add("attack " + FIRST);
            lines.add("tick 10");
        }
        lines.add("entities");
        List<String> out = Console.run(lines.toArray(String[]::new));
        Matcher m = Pattern.compile("\\[actionbar] \\+\\d+ soul force from defeating (\\S+ \\S+)").matcher(all(out));
        assertTrue(m.find(), all(out));
        // Only lines after the defeat message are searched, so the stone drop and the body's
        // absence are checked in the closing entity listing.
        List<String> after = Console.after(out, m.group());
        assertTrue(after.stream().anyMatch(l -> l.matches("\\[entity] \\d+ minecraft:item .* item.dgcultivation.spirit_stone")), all(out));
        assertFalse(after.stream().anyMatch(l -> l.contains("dgcultivation:wandering_cultivator")), all(out));
    }

    @Test
    void joiningAndLeavingTheHolyOrchidInstitute() throws Exception {
        // Order matters: status and a join are tried with no sect and away from a city, a sect
        // without a city is tried, then at the Institute a join fails on rank, cultivation is
        // raised, the join succeeds and is repeated, and finally leaving is asked, confirmed and
        // confirmed again.
        List<String> out = Console.run("/sect", "/sect join", "/sect tp snow_wind", "/sect tp holy_orchid", "tick 120",
                "tp -68 64 -132", "/sect join", "/cultivation set 1 5", "/sect join", "inv", "/sect join", "/sect",
                "interact " + FIRST, "/sect forge repair", "/sect leave", "/sect leave confirm", "/sect leave confirm", "/sect");
        String refusal = "[chat] Ask a Sect Leader in person: they sit in the main hall of their sect's city "
                + "(the Holy Orchid Institute's Principal is in Glory City's academy).";
        String none = "[chat] You belong to no sect. Visit a sect city and speak to its Sect Leader to join. "
                + "Sect maps are sold by Glory City's Talisman Scribe.";
        // The very first reply to /sect, printed after the spiritual root line, must be the
        // no-sect message.
        assertEquals(none, Console.after(out, "spiritual root has never been tested").get(0), all(out));
        assertTrue(has(out, refusal), all(out));
        assertTrue(has(out, "[chat] That sect has no city yet."), all(out));
        List<String> there = Console.after(out, "[chat] You stand before the Holy Orchid Institute.");
        assertEquals("[chat] The Holy Orchid Institute only accepts cultivators of Bronze 5 stars or above.", there.get(0), all(out));
        // Narrows to what follows the first spoken line (chat opening with "<") after arriving,
        // where the successful join is expected.
        List<String> joined = Console.after(there, "[chat] <");
        assertTrue(joined.get(0).startsWith("[chat] You are now an Holy Orchid Institute Outer Disciple. Earn contribution"), all(out));
        assertTrue(joined.stream().anyMatch(l -> l.matches("\\[inv] \\d+: 1 minecraft:leather_chestplate .*Holy Orchid Institute Robe.*")), all(out));
        assertTrue(has(joined, "[chat] You are already a disciple here."), all(out));
        // An Outer Disciple at 0 contribution is 30 short, so Inner Disciple needs 30
        // contribution.
        assertTrue(has(joined, "[chat] Holy Orchid Institute Outer Disciple · 0 contribution (30 more to Inner Disciple)"), all(out));
        assertTrue(joined.stream().anyMatch(l -> l.matches("\\[chat] <Principal \\S+ \\S+> Well done, Holy Orchid Institute Outer Disciple\\. Your contribution stands at 0\\.")), all(out));
        assertTrue(has(joined, "[chat] Only a sect's master craftsman can do that: the Heavenly Sword Sect's Forge Master or the Azure Sky Sect's Bow Master."), all(out));
        List<String> leaving = Console.after(joined, "[chat] Leaving your sect forfeits all your contribution. To leave, run [/sect leave confirm]");
        // The three last lines must be exactly these, in order: the confirmed leave, the second
        // confirmation finding no sect, and the final /sect showing the no-sect message again.
        assertEquals(List.of("[chat] You have left the Holy Orchid Institute.", "[chat] You don't belong to a sect.", none), leaving, all(out));
    }

    /**
     * Lists the Institute's staff, tries an offering at the heart before joining, then joins,
     * opens the Steward's treasury and offers again with two different slots selected.
     */
    @Test
    void theSectHeartStaffsTheInstituteAndTakesDisciplesOfferings() throws Exception {
        List<String> out = Console.run("/sect tp holy_orchid", "tick 120", "entities", "tp -68 64 -132",
                "give dgcultivation:spirit_stone 40", "select 5", "useon -68 64 -138",
                "/cultivation set 1 5", "/sect join", "interact " + (FIRST + 3), "useon -68 64 -138",
                "select 6", "useon -68 64 -138", "/sect");
        String staff = all(out);
        assertTrue(Pattern.compile("\\[entity] " + FIRST + " dgcultivation:wandering_cultivator .* Principal \\S+ \\S+ ").matcher(staff).find(), staff);
        // Exactly two cultivators carry the Elder title among the listed entities.
        assertEquals(2, out.stream().filter(l -> l.matches("\\[entity] \\d+ dgcultivation:wandering_cultivator .* Elder .*")).count(), staff);
        assertTrue(Pattern.compile("\\[entity] " + (FIRST + 3) + " dgcultivation:wandering_cultivator .* Steward ").matcher(staff).find(), staff);
        assertTrue(has(out, "[actionbar] The Heart of the Holy Orchid Institute. Only its disciples may make offerings here."), staff);
        // The treasury's first offer turns 100 stones, given as a 64 stack plus 36, into one
        // essence.
        assertEquals("64 item.dgcultivation.spirit_stone + 36 item.dgcultivation.spirit_stone -> 1 item.dgcultivation.spirit_stone_essence",
                offers(out, "Holy Orchid Institute Treasury").get(0), staff);
        List<String> donated = Console.after(out, "[trade] Holy Orchid Institute Treasury");
        // Offering all 40 stones gives 40 contribution, past the 30 an Outer Disciple needs, so
        // the rank rises to Inner Disciple.
        assertTrue(has(donated, "[actionbar] +40 sect contribution (donated 40 items)"), staff);
        assertTrue(has(donated, "[chat] Your sect raises you to Holy Orchid Institute Inner Disciple! Perks: meditate 10% faster "
                + "(the Institute's breathing method); +10% chance to capture demon spirits. The steward sells more as you rise."), staff);
        assertTrue(has(donated, "[actionbar] Offer herbs, pills, spirit crystals, spirit stones or diamonds to earn contribution."), staff);
        // 40 held plus 60 still needed means Core Disciple needs 100 contribution.
        assertTrue(has(donated, "[chat] Holy Orchid Institute Inner Disciple · 40 contribution (60 more to Core Disciple)"), staff);
    }

    @Test
    void missionBoardGivesShowsAndAbandonsAMission() throws Exception {
        // The first use of the board takes a mission, the second shows it, /soul shows standing,
        // and a sneaking use with another slot selected abandons it.
        List<String> out = Console.run("setblock dgcultivation:mission_board 2 0 2", "useon 2 0 2", "useon 2 0 2",
                "/soul", "select 8", "sneak on", "useon 2 0 2", "sneak off", "/soul");
        Matcher m = Pattern.compile("\\[chat] New mission: (.+)\\. Return to any Mission Board when it's done\\.").matcher(all(out));
        assertTrue(m.find(), all(out));
        String mission = m.group(1);
        // Three mission shapes are accepted; the target count comes from the matching group, e.g.
        // "Defeat 4 Blazing Boars" gives group 2 = "4", while a capture is always 1.
        Matcher need = Pattern.compile("(Defeat (\\d+) .+|Capture a .+ spirit|Meditate for (\\d+) seconds)").matcher(mission);
        assertTrue(need.matches(), mission);
        String count = mission.startsWith("Capture") ? "1" : mission.startsWith("Defeat") ? need.group(2) : need.group(3);
        // Progress always starts at 0, so the mission line reads e.g. "(0/4)".
        assertTrue(has(out, "[chat] Current mission: " + mission + " (0/" + count + ")  Sneak-use the board to abandon it."), all(out));
        assertTrue(has(out, "Standing: Outer Disciple (0 merit) | Mission: " + mission + " (0/" + count + ")"), all(out));
        List<String> after = Console.after(out, "[chat] Mission abandoned: " + mission + ".");
        assertTrue(has(after, "Standing: Outer Disciple (0 merit) | Mission: none (visit a Mission Board)"), all(out));
    }

    @Test
    void darkGuildAmbushAndItsRefusals() throws Exception {
        // The first ambush is at the origin with op; the second is tried far off with no ground,
        // and the third without op.
        List<String> out = Console.run("/soul darkguild", "entities", "tp 1000 0 1000", "/soul darkguild", "op off", "/soul darkguild");
        List<String> after = Console.after(out, "[chat] Killing intent closes in from the shadows... the Dark Guild has come for you!");
        // Exactly two dark cultivators are spawned by the ambush.
        assertEquals(2, after.stream().filter(l -> l.matches("\\[entity] \\d+ dgcultivation:dark_cultivator .*")).count(), all(out));
        assertTrue(has(after, "[chat] No room for an ambush here. Try more open ground."), all(out));
        assertTrue(out.get(out.size() - 1).startsWith("[chat] Incorrect argument for command at position 5: soul <--[HERE]"), all(out));
    }

    @Test
    void joblessVillagersTakeTheProfessionOfAWorkstation() throws Exception {
        // Four villagers stand at the corners (±15, ±15); each workstation is placed one block
        // beside one of them, and forty ticks pass before every villager is interacted with in
        // summon order.
        List<String> out = Console.run("summon villager -15 0 -15", "summon villager 15 0 -15", "summon villager -15 0 15",
                "summon villager 15 0 15", "interact " + FIRST, "setblock dgcultivation:spirit_forge -16 0 -15",
                "setblock dgcultivation:pill_cauldron 16 0 -15", "setblock dgcultivation:scribe_desk -16 0 15",
                "setblock dgcultivation:array_pedestal 16 0 15", "tick 40", "interact " + FIRST, "interact " + (FIRST + 1),
                "interact " + (FIRST + 2), "interact " + (FIRST + 3));
        // before its workstation the villager has nothing to trade
        List<String> screens = Console.after(out, "[entity] " + (FIRST + 3));
        // The screen opened before any workstation existed is a bare title line with no numbered
        // offers.
        assertTrue(screens.get(0).equals("[trade] entity.minecraft.villager"), all(out));
        String stone = "item.dgcultivation.spirit_stone";
        // One set per villager in summon order (forge, cauldron, desk, pedestal), holding every
        // offer allowed at level one.
        List<Set<String>> levelOne = List.of(
                Set.of("6 item.minecraft.iron_ingot -> 1 " + stone, "4 " + stone + " -> 2 item.dgcultivation.empty_spirit_crystal",
                        "5 " + stone + " -> 1 item.dgcultivation.spirit_steel_sword"),
                Set.of("20 item.minecraft.wheat -> 1 " + stone, "42 block.dgcultivation.spirit_grass -> 1 " + stone,
                        "1 " + stone + " -> 4 item.dgcultivation.low_grade_inedia_pill"),
                Set.of("24 item.minecraft.paper -> 1 " + stone, "1 " + stone + " -> 4 item.minecraft.ink_sac",
                        "3 " + stone + " -> 2 item.dgcultivation.healing_talisman"),
                Set.of("8 item.minecraft.amethyst_shard -> 1 " + stone, "6 " + stone + " -> 2 block.dgcultivation.trap_array"));
        List<String> rest = screens;
        for (Set<String> table : levelOne) {
            List<String> offers = offers(rest, "entity.minecraft.villager");
            // Each screen must show two offers (or the whole table if it is smaller), and
            // containsAll lets any two in any order pass.
            assertTrue(offers.size() == Math.min(2, table.size()) && table.containsAll(offers), offers + " in " + all(out));
            // Steps past this screen's title so the next pass reads the next villager's screen.
            rest = Console.after(rest, "[trade] entity.minecraft.villager");
        }
    }

    @Test
    void cityVendorsTradeInSpiritStonesAndTheScribeSellsSectMaps() throws Exception {
        // the Glory City vendors (ids 5-8) stand at trade level 2; the Talisman Scribe's sect maps are priced in emeralds
        // by the vanilla map offer and reach the player in spirit stones
        List<String> out = Console.run("interact 5", "interact 6", "interact 7", "interact 8");
        // The four vendors' screens together must hold sixteen numbered offers.
        List<String> trades = out.stream().filter(l -> l.matches("\\[trade] \\d+\\. .*")).toList();
        assertEquals(16, trades.size(), all(out));
        assertFalse(trades.stream().anyMatch(l -> l.contains("emerald")), all(out));
        assertTrue(trades.stream().allMatch(l -> l.contains("item.dgcultivation.spirit_stone")), all(out));
        assertTrue(trades.stream().anyMatch(l -> l.contains("filled_map.")), all(out));
        // Every map offer must cost exactly 10 stones plus one compass, with a single-digit index.
        trades.stream().filter(l -> l.contains("filled_map.")).forEach(l -> assertTrue(
                l.matches("\\[trade] \\d\\. 10 item.dgcultivation.spirit_stone \\+ 1 item.minecraft.compass -> 1 filled_map.dgcultivation.\\w+_sect"), l));
    }

    /**
     * Counts whole-line regex matches, so a pattern must cover the entire line, hence the trailing
     * ".*" in callers.
     */
    private static long count(List<String> out, String regex) {
        return out.stream().filter(l -> l.matches(regex)).count();
    }

    @Test
    void vindicatorsAndEvokersInAMansionBecomeTheDarkSpiritSect() throws Exception {
        // Three illagers are placed inside the mansion and one vindicator outside; after the first
        // wait and listing the player leaves to 100 100 and comes back so the hall message can be
        // counted twice.
        List<String> out = Console.run("place structure minecraft:woodland_mansion 0 0 0", "summon vindicator 3 0 3",
                "summon evoker 5 0 5", "summon evoker 6 0 6", "summon vindicator 60 0 60", "tick 41", "entities",
                "tick 80", "tp 100 0 100", "tick 40", "tp 5 0 5", "tick 40");
        String text = all(out);
        assertTrue(out.contains("[place] minecraft:woodland_mansion placed at 0 0 0 to 47 29 47"), text);
        List<String> after = Console.after(out, "[actionbar] You have entered a hall of the Dark Spirit Sect.");
        // The evoker at 5 5 becomes the Sect Master marked ♦, the one at 6 6 an Elder, and the
        // vindicator at 3 3 a cultivator with no title.
        assertEquals(1, count(after, "\\[entity] \\d+ dgcultivation:wandering_cultivator 5 0 5 Sect Master \\S+ \\S+ ♦ · .*"), text);
        assertEquals(1, count(after, "\\[entity] \\d+ dgcultivation:wandering_cultivator 6 0 6 Elder \\S+ \\S+ · .*"), text);
        assertEquals(1, count(after, "\\[entity] \\d+ dgcultivation:wandering_cultivator 3 0 3 \\S+ \\S+ · .*"), text);
        // outside the hall the vindicator stays what it is; none of the originals is left inside
        assertEquals(1, count(after, "\\[entity] " + (FIRST + 3) + " minecraft:vindicator 60 0 60 .*"), text);
        // Single-digit x and z cover the three inside spots, so no vanilla vindicator or evoker
        // may remain there.
        assertEquals(0, count(after, "\\[entity] \\d+ minecraft:(vindicator|evoker) [0-9] 0 [0-9] .*"), text);
        // told once per visit: on arriving, and again only after leaving and coming back
        assertEquals(2, count(out, "\\[actionbar] You have entered a hall of the Dark Spirit Sect\\."), text);
    }

    /**
     * Captures a Frost Leopard for the first mission, takes a second, then summons four Blazing
     * Boars and attacks for eleven rounds before turning it in between two /soul readings.
     */
    @Test
    void missionRewardsBringMeritGoodsSoulForceAndATitle() throws Exception {
        List<String> lines = new ArrayList<>(List.of("/cultivation set 5 1", "give dgcultivation:spirit_steel_sword",
                "give dgcultivation:empty_spirit_crystal", "setblock dgcultivation:mission_board 2 0 2", "select 8",
                // the seeded board first asks for meditation: given up for the next one, a capture
                "useon 2 0 2", "sneak on", "useon 2 0 2", "sneak off", "useon 2 0 2", "select 5",
                "/soul beast frost_leopard 0", "tick 20", "attack dgcultivation:frost_leopard", "tick 20",
                "attack dgcultivation:frost_leopard", "tick 40", "useon 2 0 2", "useon 2 0 2"));
        // Four boars are summoned, matching the "Defeat 4" count of the second mission.
        for (int i = 0; i < 4; i++) lines.add("/soul beast blazing_boar 0");
        lines.add("tick 20");
        for (int i = 0; i < 11; i++) {
            lines.add("attack dgcultivation:blazing_boar");
            lines.add("tick 20");
        }
        lines.addAll(List.of("/soul", "useon 2 0 2", "/soul", "inv"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String text = all(out);
        List<String> first = Console.after(out, "[chat] Mission complete: Capture a Frost Leopard spirit. +3 merit.");
        // Two missions at 3 merit each give 6 merit, which the next lines show as the Inner
        // Disciple title and the medallion.
        List<String> second = Console.after(first, "[chat] Mission complete: Defeat 4 Blazing Boars. +3 merit.");
        assertEquals(List.of("[chat] Glory City now names you Inner Disciple.",
                "[chat] You are awarded the Glory Medallion. Wear it on your belt."), second.subList(0, 2), text);
        assertTrue(second.contains("Standing: Inner Disciple (6 merit) | Mission: none (visit a Mission Board)"), text);
        List<String> soul = out.stream().filter(l -> l.startsWith("Soul force: ")).toList();
        // The last two readings are the /soul calls just before and after the second turn-in, so
        // the reward must raise soul force.
        assertTrue(soulForce(soul.get(soul.size() - 1)) > soulForce(soul.get(soul.size() - 2)), text);
        List<String> inv = Console.after(second, "[inv] ");
        assertTrue(inv.stream().anyMatch(l -> l.matches("\\[inv] \\d+: 1 dgcultivation:glory_medallion")), text);
        assertTrue(inv.stream().anyMatch(l -> l.matches("\\[inv] \\d+: \\d+ dgcultivation:spirit_stone")), text);
        assertTrue(inv.stream().anyMatch(l -> l.matches("\\[inv] \\d+: 2 dgcultivation:\\w+_talisman")), text);
        assertTrue(inv.stream().anyMatch(l -> l.matches("\\[inv] \\d+: \\d+ dgcultivation:heaven_grade_\\w+_pill")), text);
    }

    /** "Soul force: 212.7K / 1.0M to the next step" -> 212700. */
    private static double soulForce(String line) {
        // Takes the text between the prefix and " /" and drops thousands commas, so "1,234" parses
        // as 1234.
        String n = line.substring("Soul force: ".length(), line.indexOf(" /")).replace(",", "");
        // A K or M suffix sets the scale, e.g. "212.7K" gives 212.7 × 1e3 = 212700; with no suffix
        // the whole text is parsed as is.
        double scale = n.endsWith("K") ? 1e3 : n.endsWith("M") ? 1e6 : 1;
        return Double.parseDouble(scale == 1 ? n : n.substring(0, n.length() - 1)) * scale;
    }

    @Test
    void inTheWildTheGuildAmbushesAfterTheTokensWarningAndItsCultivatorsFly() throws Exception {
        // Waits out a night with the token equipped, lists entities, then reads a dark
        // cultivator's nbt once while the player flies and again forty ticks after landing.
        List<String> out = Console.run("/cultivation set 3 1", "give dgcultivation:dark_guild_token", "select 5", "equip",
                "time add 14000", "tick 20000", "entities", "fly on", "tick 10", "nbt dgcultivation:dark_cultivator",
                "entities", "fly off", "tick 40", "nbt dgcultivation:dark_cultivator");
        String text = all(out);
        List<String> warned = Console.after(out, "[chat] Your Dark Guild Token grows cold... a band is closing in. Five seconds.");
        assertEquals("[chat] Killing intent closes in from the shadows... the Dark Guild has come for you!", warned.get(0), text);
        // Starts after the first listing's player line at the origin with full health, so later
        // checks see only that listing and what follows.
        List<String> seen = Console.after(warned, "[entity] 27 minecraft:player 0 0 0 Player health 20.0");
        assertTrue(count(seen, "\\[entity] \\d+ dgcultivation:dark_cultivator .*") >= 2, text);
        // nobody summoned them: wandering cultivators pass by on their own
        assertTrue(count(seen, "\\[entity] \\d+ dgcultivation:wandering_cultivator .*") >= 1, text);
        // the player takes to the air: the Gold-rank band flies after them and strikes; back on the ground they land
        List<String> nbt = seen.stream().filter(l -> l.startsWith("[nbt] ")).toList();
        // The reading taken in flight carries NoGravity:1b.
        assertTrue(nbt.get(0).contains("NoGravity:1b"), text);
        // The second listing must no longer show the player at the origin with 20.0 health.
        assertTrue(count(seen, "\\[entity] 27 minecraft:player 0 0 0 Player health 20\\.0") == 0, text);
        assertFalse(nbt.get(1).contains("NoGravity"), text);
    }

    @Test
    void noAmbushNearGloryCity() throws Exception {
        // The same setup as the ambush test, but the player moves to -96 64 -90 before the long
        // wait.
        List<String> out = Console.run("/cultivation set 3 1", "give dgcultivation:dark_guild_token", "select 5", "equip",
                "time add 14000", "tp -96 64 -90", "tick 20000", "entities");
        String text = all(out);
        // Confirms the player is still at that spot after the wait, so the lack of an ambush is
        // not due to the player having moved.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[entity] 27 minecraft:player -96 64 -90 ")), text);
        assertFalse(text.contains("Dark Guild Token grows cold") || text.contains("the Dark Guild has come for you"), text);
        // No dark cultivator may appear in the listing at all.
        assertEquals(0, count(out, "\\[entity] \\d+ dgcultivation:dark_cultivator .*"), text);
    }
}
