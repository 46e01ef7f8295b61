/*
 * Drives the mod's weapons, bows, crossbows, soul tools, repair and chest loot through scripted
 * command runs and checks the output lines that come back. Each test builds a list of launcher
 * commands and hands it to Console.run. The private helpers then pick lines apart by their tag
 * prefixes, such as [entity], [inv], [nbt], [mine] and [loot]. Slot numbers in the scripts assume
 * the five guide books take slots 0-4, so given items land from slot 5 upward in the order they
 * are given. Every assertion carries the whole joined output as its message, so a failure prints
 * the full run.
 */
package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Weapons, techniques, bows and crossbows (the spirit bow's refusal too), soul tools and their spirit powers, repair and
 * meditation mending, and relics in chest loot, driven through the launcher.
 */
class ArmsTest {
    /** The five guide books fill slots 0-4, so the first given item lands in slot 5. */
    private static final String ZOMBIE_IN_FRONT = "summon zombie 0.5 0 2.5";

    /**
     * Newline-joined output, used as the failure message so a broken check shows everything the
     * run printed.
     */
    private static String all(List<String> out) {
        return String.join("\n", out);
    }

    /** Health of the entity with the given id, from the last `entities` listing that names it. */
    private static float health(List<String> out, int id) {
        // NaN stands for "never listed". Any comparison against NaN is false, so an assertion on
        // an entity that never appeared fails instead of passing on a default of zero.
        float health = Float.NaN;
        for (String line : out) {
            // The space after the id keeps id 1 from matching lines for ids 12 or 100. Later
            // matches overwrite earlier ones, which is how the last listing wins.
            if (line.startsWith("[entity] " + id + " ") && line.contains(" health ")) {
                // The health is the final space-separated token of the listing line.
                health = Float.parseFloat(line.substring(line.lastIndexOf(' ') + 1));
            }
        }
        return health;
    }

    /**
     * Returns the id token of the first [entity] line naming the type, still as text; callers
     * parse it with Integer.parseInt. The spaces around the type stop a longer type name that
     * merely contains it from matching.
     */
    private static String id(List<String> out, String type) {
        for (String line : out) {
            // Token 0 is the "[entity]" tag itself, so the id is token 1.
            if (line.startsWith("[entity] ") && line.contains(" " + type + " ")) return line.split(" ")[1];
        }
        // Failing here, with the full output, beats a null id causing a NumberFormatException
        // later.
        throw new AssertionError("no " + type + " in\n" + all(out));
    }

    private static long count(List<String> out, String line) {
        // Only exact whole-line matches count, so the tests can prove that a message fired exactly
        // once rather than at least once.
        return out.stream().filter(l -> l.equals(line)).count();
    }

    /** Every health the entity with the given id showed in `entities` listings, in order. */
    private static List<Float> healths(List<String> out, int id) {
        // Unlike health, this keeps every reading in listing order, so a test can compare the same
        // entity before and after an action by index.
        List<Float> all = new java.util.ArrayList<>();
        for (String line : out) {
            if (line.startsWith("[entity] " + id + " ") && line.contains(" health ")) {
                all.add(Float.parseFloat(line.substring(line.lastIndexOf(' ') + 1)));
            }
        }
        return all;
    }

    @Test
    void weaponsScratchBelowTheirRankAndAtRankHitWithPassivesFinishersAndRightClickAbilities() throws Exception {
        // The script runs in phases. First the maul below its rank: a hit and a refused slam, each
        // followed by a listing. Then the same hit after /cultivation set 3 1 lifts the player to
        // Gold. Then four sabre hits ten ticks apart, then two maul slams twenty ticks apart at a
        // zombie summoned opposite ZOMBIE_IN_FRONT. Last comes the heaven splitter, still refused
        // at Gold.
        List<String> out = Console.run("give dgcultivation:earthshaker_maul", "select 5",
                "attack iron_golem", "entities", "use", "entities",
                "/cultivation set 3 1", "tick 20", "attack iron_golem", "entities",
                "give dgcultivation:thunderclap_sabre", "select 6",
                "tick 20", "attack iron_golem", "tick 10", "attack iron_golem", "tick 10", "attack iron_golem", "tick 10", "attack iron_golem", "tick 2",
                "select 5", "summon zombie 0.5 0 -2.5", "tick 1", "use", "entities", "tick 20", "use", "inv",
                "give dgcultivation:heaven_splitter", "select 7", "use", "inv");
        String text = all(out);
        assertTrue(out.contains("[actionbar] Your soul is too weak to wield the item.dgcultivation.earthshaker_maul. It needs Gold Rank."), text);
        assertTrue(out.contains("[actionbar] Your soul is too weak to wield the item.dgcultivation.heaven_splitter. It needs Legend Rank."), text);
        // The first three golem readings follow the capped hit, the refused slam and the Gold hit,
        // in that order.
        List<Float> golem = healths(out, Integer.parseInt(id(out, "minecraft:iron_golem")));
        assertEquals(99.0f, golem.get(0), 0.01f, text); // capped at 1; the refused slam does nothing
        assertEquals(99.0f, golem.get(1), 0.01f, text);
        assertTrue(golem.get(2) < 90f, text); // at Gold the maul hits with its rank bonus
        // Across the four spaced sabre hits, each passive message must appear exactly once.
        assertEquals(1, count(out, "[actionbar] Thunderclap!"), text);
        assertEquals(1, count(out, "[actionbar] Combo finisher!"), text);
        // health reads the zombie's last listing, taken right after the first slam; a vanilla
        // zombie starts at 20.
        assertTrue(health(out, Integer.parseInt(id(out, "minecraft:zombie"))) < 12f, text); // the slam
        // the second slam is still on its 8 s cooldown, so the maul wears 1 (hit) + 1 (hit) + 1 (slam)
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:earthshaker_maul {Damage:3}"), text);
        // The refused splitter is left with no Damage tag at all.
        assertTrue(out.contains("[inv] 7: 1 dgcultivation:heaven_splitter"), text);
    }

    @Test
    void techniqueKeyRefusesThenUnleashesTheStyleWithCooldownAndWear() throws Exception {
        // The maul is pressed at the starting rank and gets the refusal. The dagger is pressed
        // with nothing summoned yet and reports no target. Only the sword has a zombie in front.
        // It is pressed twice, twenty ticks apart, so the second press hits the cooldown.
        List<String> out = Console.run("give dgcultivation:earthshaker_maul", "select 5", "key key.dgcultivation.technique",
                "give dgcultivation:shadowfang_dagger", "select 6", "key key.dgcultivation.technique",
                "give dgcultivation:spirit_steel_sword", "select 7", ZOMBIE_IN_FRONT, "tick 1",
                "key key.dgcultivation.technique", "tick 20", "entities", "key key.dgcultivation.technique", "inv");
        String text = all(out);
        assertTrue(out.contains("[actionbar] You're not strong enough to wield this technique yet."), text);
        assertTrue(out.contains("[actionbar] No target in front of you."), text);
        // The regex accepts 6 or 7 seconds, because the whole seconds left after the one-second
        // gap depend on how the remaining ticks are rounded.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[actionbar\\] Multi-Slash is recovering \\([67]s\\)")), text);
        String zombie = id(out, "minecraft:zombie");
        assertTrue(health(out, Integer.parseInt(zombie)) < 19.5f, text);
        // The press refused while recovering adds no wear, so all of Damage:2 comes from the one
        // Multi-Slash.
        assertTrue(out.contains("[inv] 7: 1 dgcultivation:spirit_steel_sword {Damage:2}"), text);
    }

    @Test
    void weaponAndBowTooltips() throws Exception {
        List<String> out = Console.run("give dgcultivation:moonshadow_katana", "select 5", "tooltip",
                "give dgcultivation:heavenfall_bow", "select 6", "tooltip");
        // The lines after the katana's name line are its lore. The first four are pinned in exact
        // order; the rank and source lines are checked only for presence.
        List<String> katana = Console.after(out, "[tooltip] item.dgcultivation.moonshadow_katana");
        assertEquals(List.of("[tooltip] Ancient relic", "[tooltip] +40% damage at night or in the dark.",
                "[tooltip] +1 damage per rank, plus cultivated weapon mastery",
                "[tooltip] Technique (key.dgcultivation.technique): Multi-Slash"), katana.subList(0, 4), all(out));
        assertTrue(katana.contains("[tooltip] Requires Silver Rank"), all(out));
        assertTrue(katana.contains("[tooltip] Found in dungeons, mineshafts and ruined portals"), all(out));
        assertTrue(Console.after(out, "[tooltip] item.dgcultivation.heavenfall_bow")
                .contains("[tooltip] Heavenfall: fully drawn shots call down a rain of arrows where they land"), all(out));
    }

    @Test
    void spiritBowShapesSoulArrowsFromGoldAndFiresThreeAtLegend() throws Exception {
        // Bronze draw with no arrows and too little rank, then Gold via set 3 1, then Legend via
        // set 5 1 with ten real arrows given only at that point.
        List<String> out = Console.run("give dgcultivation:spirit_bow", "select 5", "use 30", "inv",
                "/cultivation set 3 1", "tick 1", "use 30", "entities", "inv",
                "/cultivation set 5 1", "give arrow 10", "use 30", "entities", "inv");
        String text = all(out);
        // The chat breakthrough lines split the output into phases; everything before the Gold
        // message belongs to the starting rank.
        List<String> bronze = out.subList(0, out.indexOf("[chat] Player broke through to Gold Rank!"));
        // At the starting rank the draw produces nothing, so the bow carries no Damage tag.
        assertTrue(bronze.contains("[inv] 5: 1 dgcultivation:spirit_bow"), text);
        List<String> gold = Console.after(out, "[chat] Player broke through to Gold Rank!");
        List<String> goldShot = gold.subList(0, gold.indexOf("[chat] Player broke through to Legend Rank!"));
        // No [entity] prefix is needed here: inv lines end right after "minecraft:arrow", with no
        // trailing space, so only listing lines match.
        assertEquals(1, goldShot.stream().filter(l -> l.contains(" minecraft:arrow ")).count(), text);
        assertTrue(goldShot.contains("[inv] 5: 1 dgcultivation:spirit_bow {Damage:1}"), text);
        List<String> legend = Console.after(out, "[chat] Player broke through to Legend Rank!");
        assertEquals(4, legend.stream().filter(l -> l.startsWith("[entity]") && l.contains(" minecraft:arrow ")).count(), text);
        // Ten arrows given, one taken: the Legend volley consumes a single real arrow, left in
        // slot 6 beside the bow in slot 5.
        assertTrue(legend.contains("[inv] 6: 9 minecraft:arrow"), text);
        assertTrue(legend.contains("[inv] 5: 1 dgcultivation:spirit_bow {Damage:2}"), text);
    }

    @Test
    void soulCrossbowLoadsFasterWithRankAndReloadsItselfFromBlackGold() throws Exception {
        // Arrows land in slot 5 and the crossbow in 6. The draws are 20 ticks (short), 26
        // (enough), a bare use that fires, then after Black Gold a 13-tick draw and a bare use.
        List<String> out = Console.run("give arrow 10", "give dgcultivation:soul_crossbow", "select 6", "tick 1",
                "use 20", "inv", "use 26", "inv", "use", "inv",
                "/cultivation set 4 1", "tick 1", "use 13", "inv", "use", "inv");
        String text = all(out);
        List<String> bronze = out.subList(0, out.indexOf("[chat] Player broke through to Black Gold Rank!"));
        // The inv line straight after the arrow stack is the crossbow after the 20-tick draw. It
        // has recorded a 25-tick pull time but holds no projectile, since 20 falls short.
        assertEquals("[inv] 6: 1 dgcultivation:soul_crossbow {DGPullTime:25}", bronze.get(bronze.indexOf("[inv] 5: 10 minecraft:arrow") + 1), text);
        assertTrue(bronze.contains("[inv] 6: 1 dgcultivation:soul_crossbow {DGPullTime:25,ChargedProjectiles:[{id:\"minecraft:arrow\",Count:1}],Charged:1b}"), text);
        assertTrue(bronze.contains("[inv] 6: 1 dgcultivation:soul_crossbow {DGPullTime:25,Charged:0b,Damage:1}"), text);
        // The arrow count works out as 10 minus one for the Bronze load, one for the 13-tick load
        // and one for the self-reload after firing, which gives 7.
        List<String> blackGold = Console.after(out, "[chat] Player broke through to Black Gold Rank!");
        // At Black Gold the pull time drops from 25 to 12, so a 13-tick draw is already enough.
        assertTrue(blackGold.contains("[inv] 6: 1 dgcultivation:soul_crossbow {DGPullTime:12,Charged:1b,Damage:1,ChargedProjectiles:[{id:\"minecraft:arrow\",Count:1}]}"), text);
        // fired and loaded again at once: still charged, one more arrow taken
        assertTrue(blackGold.contains("[inv] 5: 7 minecraft:arrow"), text);
        assertTrue(blackGold.contains("[inv] 6: 1 dgcultivation:soul_crossbow {DGPullTime:12,Charged:1b,Damage:2,ChargedProjectiles:[{id:\"minecraft:arrow\",Count:1}]}"), text);
    }

    @Test
    void aCrossbowHeldPastItsLoadTimeIsCharged() throws Exception {
        // A plain crossbow drawn for 40 ticks, past the vanilla 25-tick load, checks that the use
        // command charges vanilla crossbows the same way.
        List<String> out = Console.run("give crossbow", "give arrow", "select 5", "use 40", "inv");
        assertTrue(out.contains("[inv] 5: 1 minecraft:crossbow {ChargedProjectiles:[{id:\"minecraft:arrow\",Count:1}],Charged:1b}"), all(out));
    }

    @Test
    void whetstonesRepairAndRefuseBadMixesAndMeditationMendsOnlyAtLegend() throws Exception {
        // A sword wears 1 per hit, below its rank too; hits are spaced past the hurt cooldown.
        List<String> lines = new java.util.ArrayList<>(List.of("give dgcultivation:spirit_steel_sword",
                "give dgcultivation:spirit_whetstone 2", "select 5"));
        // Eighty spaced hits give exactly Damage:80 before any repair.
        for (int n = 0; n < 80; n++) {
            lines.add("attack iron_golem");
            lines.add("tick 11");
        }
        // Sneaking for 80 ticks starts a meditation at the starting rank, whose status line
        // reports that mending needs Legend. A lone whetstone then fails to craft, and a sword
        // plus whetstone repairs. The second sword, given into slot 7 and still undamaged, takes
        // the other whetstone and fails.
        lines.addAll(List.of("inv", "sneak on", "tick 80", "sneak off",
                "craft dgcultivation:spirit_whetstone",
                "craft dgcultivation:spirit_steel_sword dgcultivation:spirit_whetstone", "inv",
                "give dgcultivation:spirit_steel_sword", "craft 7 dgcultivation:spirit_whetstone", "inv"));
        // String[]::new sizes the array to the list, turning the built script into Console.run's
        // varargs.
        List<String> out = Console.run(lines.toArray(String[]::new));
        String text = all(out);
        // Eighty wear is more than one whetstone's quarter of 250, so one repair leaves 80 - 63 =
        // 17.
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:spirit_steel_sword {Damage:80}"), text);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[actionbar] Meditating")
                && l.contains(" · mending gear by meditation needs Legend rank (use a spirit whetstone)")), text);
        // iron's 250 uses: a quarter restores ceil(62.5) = 63
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:spirit_steel_sword {Damage:17}"), text);
        assertEquals(2, count(out, "[craft] no recipe matches"), text); // a lone whetstone; then an undamaged sword
    }

    @Test
    void soulToolsMineFasterWithRankAndSmeltWithBlazingBoar() throws Exception {
        // Crafting the pickaxe with the boar crystal infuses it. Iron ore is mined once for the
        // smelting check, then stone twice, at the starting rank and after Gold, for the speed
        // check.
        List<String> out = Console.run("give dgcultivation:soul_pickaxe", "give dgcultivation:blazing_boar_spirit",
                "craft dgcultivation:soul_pickaxe dgcultivation:blazing_boar_spirit", "select 5", "tooltip",
                "setblock iron_ore 3 0 3", "mine 3 0 3", "entities", "setblock stone 3 0 3", "mine 3 0 3",
                "/cultivation set 3 1", "setblock stone 3 0 3", "mine 3 0 3");
        String text = all(out);
        assertTrue(out.contains("[tooltip] Blazing Boar I: Smelting: drops come out smelted"), text);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[entity]") && l.endsWith(" minecraft:item 3 0 3 item.minecraft.iron_ingot")), text);
        // No raw ore item may appear anywhere in the output, listing or tooltip, so the smelting
        // replaced the drop rather than adding to it.
        assertFalse(out.stream().anyMatch(l -> l.contains("item.minecraft.iron_ore")), text);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[entity]") && l.contains(" minecraft:experience_orb 3 0 3 ")), text);
        // Each mine prints one [mine] line. Index 0 is the ore, 1 the stone at the starting rank
        // and 2 the stone at Gold; the check requires token 1 to be smaller at Gold.
        List<String> mined = out.stream().filter(l -> l.startsWith("[mine] ")).toList();
        assertEquals(3, mined.size(), text);
        int bronze = Integer.parseInt(mined.get(1).split(" ")[1]);
        int gold = Integer.parseInt(mined.get(2).split(" ")[1]);
        assertTrue(gold < bronze, text);
    }

    private static long countMatching(List<String> out, String regex) {
        // String.matches needs the regex to cover the whole line, so patterns are written for full
        // lines.
        return out.stream().filter(l -> l.matches(regex)).count();
    }

    /** Each crystal crafted with the tool in the given slot infuses it once (+1 power); the tool comes back to that slot. */
    private static void infuse(List<String> lines, int toolSlot, String spirit, int crystals) {
        // Each command crafts the tool in that slot with one crystal, so n crystals give n
        // separate infusions.
        for (int i = 0; i < crystals; i++) lines.add("craft " + toolSlot + " dgcultivation:" + spirit + "_spirit");
    }

    @Test
    void stoneBearTillsDigsAndFellsAndThunderRhinoBreaksAVeinButSneakingWorksOneBlock() throws Exception {
        // The guide books fill slots 0-4 and the hotbar ends at 8: hoe 5, pickaxe 6 (Stone Bear III), axe 7
        // (Stone Bear I), pickaxe 8 (Thunder Rhino I).
        List<String> lines = new ArrayList<>(List.of("give dgcultivation:soul_hoe", "give dgcultivation:soul_pickaxe",
                "give dgcultivation:soul_axe", "give dgcultivation:soul_pickaxe", "give dgcultivation:stone_bear_spirit 13",
                "give dgcultivation:thunder_rhino_spirit"));
        // Six, six and one use up all 13 stone bear crystals given.
        infuse(lines, 5, "stone_bear", 6);
        infuse(lines, 6, "stone_bear", 6);
        infuse(lines, 7, "stone_bear", 1);
        infuse(lines, 8, "thunder_rhino", 1);
        // Each tool works in its own area, so one phase's blocks never fall inside another phase's
        // find box. Each find prints a [count] line for the block type in its box.
        lines.addAll(List.of("inv",
                "select 5", "useon 3 -1 4", "find farmland 1 -1 2 5 -1 6",
                "sneak on", "useon 0 -1 -4", "find farmland -2 -1 -6 2 -1 -2", "sneak off",
                "select 6", "fill stone -1 0 3 1 2 4", "setblock bedrock 1 2 3", "setblock crying_obsidian -1 0 3",
                "mine 0 1 3", "find stone -1 0 3 1 2 3", "find stone -1 0 4 1 2 4", "block 1 2 3", "block -1 0 3",
                "sneak on", "mine 0 1 4", "find stone -1 0 4 1 2 4", "sneak off",
                "select 7", "fill oak_log 6 0 8 6 5 8", "setblock birch_log 7 4 9", "mine 6 1 8",
                "find oak_log 5 0 7 7 6 9", "find birch_log 5 0 7 8 6 10",
                "select 8", "fill iron_ore -4 0 3 -4 0 14", "mine -4 0 3", "tick 1", "find iron_ore -4 0 3 -4 0 14", "entities",
                "sneak on", "mine -4 0 12", "find iron_ore -4 0 3 -4 0 14"));
        // The stone block spans x -1..1, y 0..2, z 3..4: eighteen blocks, two of them in the front
        // face replaced, so sixteen stone. Mining the face centre at 0 1 3 clears the other seven
        // front blocks (front count 0) and leaves all nine behind.
        List<String> out = Console.run(lines.toArray(String[]::new));
        String text = all(out);
        // Six stone bear crystals stack into one DGSpirits entry of Power 6, not six entries.
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:soul_hoe {DGSpirits:[{Spirit:\"stone_bear\",Power:6}]}"), text);
        assertTrue(out.contains("[inv] 8: 1 dgcultivation:soul_pickaxe {DGSpirits:[{Spirit:\"thunder_rhino\",Power:1}]}"), text);
        // Stone Bear III hoe: 3 wide, one back to one ahead; sneaking tills only the hoed block
        assertTrue(out.contains("[count] farmland 9") && out.contains("[count] farmland 1"), text);
        // Stone Bear III pickaxe: the 3×3 face, one deep, but not the unbreakable or the much harder block
        assertTrue(out.contains("[count] stone 0") && out.contains("[count] stone 9"), text);
        // Both special blocks survive the 3×3 break where they stood.
        assertTrue(out.contains("[block] Block{minecraft:bedrock}") && out.contains("[block] Block{minecraft:crying_obsidian}"), text);
        // The sneaking mine at 0 1 4 takes just one of the nine back blocks, leaving 8.
        assertTrue(out.contains("[count] stone 8"), text); // sneaking: one block
        // Stone Bear axe: the logs above and beside the cut fall, the one below stays
        assertTrue(out.contains("[find] 6 0 8 Block{minecraft:oak_log}[axis=y]") && out.contains("[count] oak_log 1"), text);
        // The column is six oak logs at x 6, z 8, y 0 to 5. Cutting y 1 fells y 1 to 5 and the
        // diagonal birch at 7 4 9, leaving only the y 0 log.
        assertTrue(out.contains("[count] birch_log 0"), text);
        // Thunder Rhino I: the mined ore and 8 more of the vein, each dropping; sneaking mines one
        assertTrue(out.contains("[count] iron_ore 3") && out.contains("[count] iron_ore 2"), text);
        // The vein is twelve ores along z 3 to 14. The first mine removes nine, leaving 3, and the
        // sneaking mine at z 12 removes one more, leaving 2. The listing comes before the sneaking
        // mine, so it shows exactly nine drops.
        assertEquals(9, countMatching(out, "\\[entity\\] \\d+ minecraft:item -4 0 \\d+ item.minecraft.iron_ore"), text);
    }

    @Test
    void shadowWolfFetchesPullsAndVacuumsEmberDrakeHoardsAndChestsHoldRelics() throws Exception {
        // wolf pickaxe 5, plain pickaxe 6, diamond pickaxe 7 (Ember Drake IV: a spirit stone from 20% of ores)
        List<String> lines = new ArrayList<>(List.of("give dgcultivation:soul_pickaxe", "give dgcultivation:soul_pickaxe",
                "give dgcultivation:diamond_soul_pickaxe", "give dgcultivation:shadow_wolf_spirit 6",
                "give dgcultivation:ember_drake_spirit 10"));
        // One crystal now and five more later use all six shadow wolf crystals.
        infuse(lines, 5, "shadow_wolf", 1);
        // All ten ember drake crystals go into the diamond pickaxe, giving the Power the tooltip
        // shows as level IV.
        infuse(lines, 7, "ember_drake", 10);
        lines.addAll(List.of(
                "select 6", "setblock iron_ore 4 0 -3", "break 4 0 -3", // a loose drop beside the next block
                "select 5", "setblock iron_ore 3 0 -3", "break 3 0 -3", "inv", // fetched, and the loose one pulled in
                "select 6", "setblock iron_ore 3 1 -3", "break 3 1 -3", "tick 1", "inv", // dropped in the fetch zone
                "tick 70", "setblock iron_ore 3 1 -3", "break 3 1 -3", "tick 1", "inv")); // the zone is gone: it stays
        infuse(lines, 5, "shadow_wolf", 5); // level III
        lines.addAll(List.of("select 5", "sneak on", "tick 8", "inv", "sneak off", "tick 8", "inv", // vacuum, paused while sneaking
                "select 7", "tooltip", "fill iron_ore 20 0 3 29 0 12"));
        // A 10 by 10 ore field at x 20..29, z 3..12 gives the 100 breaks. The "2\d" x in the
        // regexes below covers exactly that x range.
        for (int x = 20; x <= 29; x++) {
            for (int z = 3; z <= 12; z++) lines.add("break " + x + " 0 " + z);
        }
        // The loot command prints each pool of the table, then a tally after a "[loot] 300 rolls
        // give" line.
        lines.addAll(List.of("tick 1", "entities", "loot chests/woodland_mansion 300"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String text = all(out);
        // Shadow Wolf: fetch + magnet 2, the fetch zone 3, expired 3, sneaking 3, vacuum 4
        List<String> ores = out.stream().filter(l -> l.matches("\\[inv\\] \\d+: \\d+ minecraft:iron_ore")).map(l -> l.split(" ")[2]).toList();
        assertEquals(List.of("2", "3", "3", "3", "4"), ores, text);
        assertTrue(out.contains("[tooltip] Ember Drake IV: Dragon's Hoard: stone and ores may turn up spirit stones; from level III ores sometimes drop double"), text);
        // the ore's own item is never doubled; 100 ores without a single spirit stone has odds 0.8^100
        assertEquals(100, countMatching(out, "\\[entity\\] \\d+ minecraft:item 2\\d 0 \\d+ item.minecraft.iron_ore"), text);
        assertTrue(countMatching(out, "\\[entity\\] \\d+ minecraft:item 2\\d 0 \\d+ item.dgcultivation.spirit_stone") > 0, text);
        // With 25 of 100 weight for the cleaver and 12 of 100 for the bow, 300 rolls missing the
        // bow entirely has odds 0.88^300, so the tally checks below are stable.
        assertTrue(out.contains("[loot] minecraft:chests/woodland_mansion pool 1 (rolls 1.0): dgcultivation:bloodmoon_cleaver weight 25, durability 0.55-1.0; empty weight 75"), text);
        assertTrue(out.contains("[loot] minecraft:chests/woodland_mansion pool 2 (rolls 1.0): dgcultivation:heavenfall_bow weight 12, durability 0.55-1.0; empty weight 88"), text);
        List<String> rolled = Console.after(out, "[loot] 300 rolls give");
        assertTrue(rolled.stream().anyMatch(l -> l.matches("\\[loot\\] \\d+ dgcultivation:bloodmoon_cleaver")), text);
        assertTrue(rolled.stream().anyMatch(l -> l.matches("\\[loot\\] \\d+ dgcultivation:heavenfall_bow")), text);
    }

    @Test
    void spiritBowRefusesASoulArrowWithoutEnergyAndLegendMeditationNeedsExperienceToMend() throws Exception {
        List<String> lines = new ArrayList<>(List.of("/cultivation set 3 1", "give dgcultivation:spirit_bow", "select 5", "tick 1"));
        for (int i = 0; i < 160; i++) lines.add("use 3"); // 3 energy a soul arrow, about 400 at Gold 1★
        // After the draws the player reaches Legend. A fresh sword in slot 6 hits the golem once,
        // so the first meditation finds wear but no experience. Killing the zombie then provides
        // experience for the second meditation.
        lines.addAll(List.of("inv", "/cultivation set 5 1", "give dgcultivation:spirit_steel_sword", "select 6",
                "attack iron_golem", "sneak on", "tick 60", "sneak off",
                "summon zombie 0.5 0 1.5", "attack zombie", "tick 11", "attack zombie", "tick 11", "attack zombie", "tick 3",
                "inv", "sneak on", "tick 60", "sneak off", "inv"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String text = all(out);
        // The number of refused draws varies with how much energy the run holds, so the wear check
        // below is computed from it instead of fixed.
        long refused = countMatching(out, "\\[actionbar\\] No arrows, and not enough spirit energy to shape a soul arrow\\.");
        assertTrue(refused > 0, text);
        // each soul arrow wears the bow by one; a refused draw costs nothing
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:spirit_bow {Damage:" + (160 - refused) + "}"), text);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[actionbar] Meditating")
                && l.contains(" · no experience to mend item.dgcultivation.spirit_steel_sword ")), text);
        assertTrue(out.contains("[inv] 6: 1 dgcultivation:spirit_steel_sword {Damage:3}"), text);
        // the zombie's 5 experience points: two of them mend 3 wear, 2 a point
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[actionbar] Meditating")
                && l.contains(" · mending item.dgcultivation.spirit_steel_sword (whole), -2 xp ")), text);
        assertTrue(out.contains("[inv] 6: 1 dgcultivation:spirit_steel_sword {Damage:0}"), text);
    }

    /** At Gold a spirit bow's arrow hits harder and flies 16% faster than a vanilla bow's, without gravity, and a Sky Wraith III spirit steers it toward a monster at its old speed. */
    @Test
    void spiritBowArrowFliesFasterStraightAndHomesOnAMonster() throws Exception {
        // A vanilla bow shot at Gold gives the baseline arrow, which is then killed so each later
        // nbt command sees only the spirit bow's arrow. The sky wraith crystal is made by
        // levelling and releasing the spirit into an empty crystal, then crafted into the spirit
        // bow.
        List<String> out = Console.run("/cultivation set 3 1", "give arrow 5", "summon zombie 6 0 3", "give bow", "select 6", "use 30",
                "nbt minecraft:arrow", "kill minecraft:arrow",
                "give dgcultivation:empty_spirit_crystal", "/soul spiritlevel sky_wraith 3", "/soul release sky_wraith",
                "give dgcultivation:spirit_bow", "craft dgcultivation:spirit_bow dgcultivation:sky_wraith_spirit", "select 7", "use 30",
                "nbt minecraft:arrow", "tick 5", "nbt minecraft:arrow");
        // The three nbt lines are the vanilla arrow, the fresh spirit arrow, and the same spirit
        // arrow five ticks later.
        List<String> nbt = out.stream().filter(l -> l.startsWith("[nbt] ")).toList();
        assertEquals(3, nbt.size(), all(out));
        double[] plain = motion(nbt.get(0)), spirit = motion(nbt.get(1)), steered = motion(nbt.get(2));
        // Only the spirit arrow carries NoGravity:1b.
        assertTrue(!nbt.get(0).contains("NoGravity") && nbt.get(1).contains("NoGravity:1b"), all(out));
        // Gold 1★ (level 10): a vanilla bow adds 0.7, the spirit bow 1.4 and 0.3 per spirit level
        assertTrue(nbt.get(0).contains(",damage:2.7d,") && nbt.get(1).contains(",damage:4.3d,"), all(out));
        // Speed is the vector length, so the 16% check ignores direction; both arrows come from
        // full 30-tick draws.
        assertEquals(1.16, speed(spirit) / speed(plain), 0.02, all(out));
        // Steering may change direction only: after five ticks the speed must equal the fresh
        // arrow's to within one millionth.
        assertEquals(speed(spirit), speed(steered), 1e-6, all(out));
        assertTrue(spirit[0] < 0.1 && steered[0] > 1.0, all(out)); // turned toward the zombie at x 6
    }

    private static double[] motion(String nbt) {
        // Pulls the three Motion components out of an SNBT line. The character class admits
        // exponents such as 1.2E-4, so tiny components still parse.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("Motion:\\{X:(-?[0-9.E-]+)d,Y:(-?[0-9.E-]+)d,Z:(-?[0-9.E-]+)d}").matcher(nbt);
        // A missing Motion tag fails with the nbt line as message, rather than group throwing
        // IllegalStateException.
        assertTrue(m.find(), nbt);
        return new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))};
    }

    private static double speed(double[] v) {
        // Euclidean length, for example (3, 0, 4) gives 5.
        return Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
    }
}
