/*
 * Tests drive a scripted session through Console.run, which takes command strings and returns the
 * lines printed, each tagged by a prefix such as "[actionbar]", "[inv]", "[nbt]", "[trade]" or
 * "[screen]". Every test builds its script, then asserts on exact lines, on line counts, or on
 * numbers pulled out of "[nbt]" dumps by the regex helpers at the bottom. The nbts helper keeps
 * dumps in output order, so an index picks a dump by its place in the script. show and showWithout
 * only build the text of failure messages; the assertions themselves always read the raw output
 * list.
 */
package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Pills, the Legend pill, meals, talismans, guide books and spirit stones, used from the launcher as a player would; also the cleric's pill trades and the wandering trader's herb trades, storage rings, artifacts worn as trinkets, loot additions, the pill and stone bonuses, Thunder Ward in a tribulation, stones from beasts and rings from cultivators. */
class ItemsTest {
    // The five guide books given on join fill slots 0-4, so the first item given lands in slot 5.
    private static final String STONE = "item.dgcultivation.spirit_stone";

    @Test
    void pillsWorkRefuseAndPoisonTheBody() throws Exception {
        // Once the Earth-grade pill is gone, slot 5 is free for the Inedia pill. Because that pill
        // is refused and kept in slot 5, the sixteen Heaven-grade pills land in slot 6, which is
        // why the script selects 6 before the eight uses.
        List<String> out = Console.run(
                "give dgcultivation:earth_grade_tiger_might_pill", "select 5", "use", "nbt", "inv",
                "give dgcultivation:low_grade_inedia_pill", "select 5", "use", "inv",
                "/cultivation set 4 5",
                "give dgcultivation:heaven_grade_tiger_might_pill 16", "select 6",
                "use", "use", "use", "use", "use", "use", "use", "use", "hud", "inv", "nbt", "tooltip");
        String s = show(out);
        // too strong for Bronze: hurt, sickened, +10 toxicity, and the pill is gone
        assertTrue(out.contains("[actionbar] The medicine force is too fierce for a Bronze body! You need Gold rank for this pill."), s);
        // The first dump follows only the Bronze attempt, so its effects and toxicity come from
        // that one refused pill.
        String first = nbts(out).get(0);
        assertTrue(first.contains("id:\"minecraft:nausea\"") && first.contains("id:\"minecraft:weakness\""), s);
        assertEquals(10.0, toxicity(first), 1e-9);
        assertTrue(health(first) < 20f, s);
        // The check covers the whole shown output, inventory listings included, so the pill's id
        // must appear on no line at all.
        assertFalse(s.contains("earth_grade_tiger_might_pill"), s);
        // full stomach: the Inedia pill is not needed and kept
        assertTrue(out.contains("[actionbar] You don't need that right now."), s);
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:low_grade_inedia_pill"), s);
        // at Black Gold the Heaven-grade pill works; toxicity climbs 16 a pill, warns at 50, weakens the pill from 50 and 75
        assertTrue(out.contains("[actionbar] Strength surges through your limbs."), s);
        assertTrue(out.contains("[chat] Pill toxins are building up in your body. Pills will work less well until you meditate them away."), s);
        // Going by the toxicity steps in the comment above, the levels before each Heaven pill are
        // 10, 26, 42, 58, 74 and 90. Pills four and five start between 50 and 75, and pill six
        // starts above 75.
        assertTrue(out.contains("[actionbar] Strength surges through your limbs.  (toxins weaken it: 75%)"), s);
        assertTrue(out.contains("[actionbar] Strength surges through your limbs.  (toxins weaken it: 50%)"), s);
        // full of toxins (10 + 6 × 16, capped at 100): the seventh and eighth pills are refused and kept
        assertTrue(out.contains("[actionbar] Your body is saturated with pill toxins. Meditate or take a Purifying Pill first."), s);
        // Sixteen pills given minus the six swallowed leaves 10 in slot 6.
        assertTrue(out.contains("[inv] 6: 10 dgcultivation:heaven_grade_tiger_might_pill"), s);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[hud] Pill toxicity 100%")), s);
        // The second dump comes after all eight uses.
        String last = nbts(out).get(1);
        assertEquals(100.0, toxicity(last), 1e-9);
        // Amplifier 2 is level III, which agrees with the tooltip line "Strength III" checked
        // below.
        assertTrue(last.contains("{id:\"minecraft:strength\",amplifier:2,"), s);
        // the tooltip tells the grade, the rank it needs, the effect and the toxicity
        assertTrue(out.contains("[tooltip] Heaven grade · needs Black Gold rank"), s);
        assertTrue(out.contains("[tooltip] Strength III for 8 min"), s);
        assertTrue(out.contains("[tooltip] +16 pill toxicity"), s);
    }

    @Test
    void heavenHealingPillSavesFromDeathOnce() throws Exception {
        // The script never selects or uses the pill. The 100 damage alone, far beyond 20 health,
        // must trigger it from the inventory.
        List<String> out = Console.run("/cultivation set 4 4", "give dgcultivation:heaven_grade_healing_pill",
                "damage 100", "inv", "nbt");
        String s = show(out);
        assertTrue(out.contains("[chat] The Heaven-grade Healing Pill dissolves on its own and drags you back from death!"), s);
        assertFalse(s.contains("heaven_grade_healing_pill"), s);
        String nbt = nbts(out).get(0);
        assertTrue(health(nbt) > 0f, s);
        // Amplifier 1 is Regeneration II, and 900 ticks is 45 seconds at 20 ticks a second.
        assertTrue(nbt.contains("{id:\"minecraft:regeneration\",amplifier:1,duration:900"), s);
    }

    @Test
    void legendPillRefusesUntilThePeakWhileMeditatingAndThePortalKeepsOthersOut() throws Exception {
        // The portal block stands at x 2. The player enters it at 2.5, waits 40 ticks, then is
        // placed back at 0.5. The first pill use comes before any rank is set. The second comes
        // after reaching Black Gold 5 with soul force added, but while not sneaking. The last two
        // uses come after 60 ticks of sneaking: the first is accepted and the second refused.
        List<String> out = Console.run(
                "setblock nether_portal 2 0 0", "tp 2.5 0 0.5", "tick 40", "tp 0.5 0 0.5",
                "give dgcultivation:legend_breakthrough_pill 3", "select 5", "use",
                "/cultivation set 4 5", "/cultivation add 1000000", "use",
                "sneak on", "tick 60", "use", "use", "inv", "nbt");
        String s = show(out);
        assertTrue(out.contains("[actionbar] The portal's fire throws you back: only a Legend can withstand the Draconic Ruins."), s);
        // This script runs only one "nbt" command, at its end, so index 0 is the final state after
        // the last teleport.
        assertTrue(nbts(out).get(0).contains("Pos:{X:0.5d,Y:0.0d,Z:0.5d}"), s);
        assertTrue(out.contains("[actionbar] Only a Black Gold cultivator at the peak (5 stars, soul force full) can bear this pill's power."), s);
        assertTrue(out.contains("[actionbar] Swallow it while meditating (hold sneak and stand still)."), s);
        assertTrue(out.contains("[chat] The pill's power floods your meridians. The heavens stir: keep meditating to face your tribulation to Legend."), s);
        assertTrue(out.contains("[actionbar] The pill's power already fills you. Meditate to call down your tribulation."), s);
        // Three pills given and one accepted leaves 2.
        assertTrue(out.contains("[inv] 5: 2 dgcultivation:legend_breakthrough_pill"), s);
        assertTrue(nbts(out).get(0).contains("\"dg_legend_pill\""), s);
    }

    @Test
    void aLegendPassesThePortalAndNeedsNoPill() throws Exception {
        // Rank 5 1 counts as Legend, as the first message shows, so the pill is refused without
        // being consumed.
        List<String> out = Console.run("/cultivation set 5 1", "give dgcultivation:legend_breakthrough_pill", "select 5", "use",
                "setblock nether_portal 16 0 0", "tp 16.5 0 0.5", "tick 2", "nbt");
        String s = show(out);
        assertTrue(out.contains("[actionbar] You have already broken through to Legend."), s);
        assertFalse(s.contains("The portal's fire throws you back"), s);
        // The player stepped into the portal at x 16.5, and 16.5 / 8 = 2.0625, the vanilla
        // Overworld-to-Nether scale. The dump therefore shows the player through the portal rather
        // than thrown back.
        assertTrue(nbts(out).get(0).contains("Pos:{X:2.0625d,"), s);
    }

    @Test
    void banquetRestoresHalfTheSpiritEnergyNourishesAndLeavesABowl() throws Exception {
        // The first tick and dump happen before any rank is set, so index 0 holds the Bronze 1
        // energy that the later check uses as its unit.
        List<String> out = Console.run("tick", "nbt", "/cultivation set 5 5", "give dgcultivation:soul_orchid_banquet 2", "select 5",
                "use", "inv", "nbt", "sneak on", "tick 70");
        String s = show(out);
        // One of the two banquets is eaten, and the emptied bowl takes the next free slot, 6.
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:soul_orchid_banquet"), s);
        assertTrue(out.contains("[inv] 6: 1 minecraft:bowl"), s);
        // full at Bronze 1 (100 × the root's factor); at Legend 5 the pool is 740 × that factor and the banquet adds half
        // of it (and the eating time a few points of regeneration)
        double bronze = energy(nbts(out).get(0)), after = energy(nbts(out).get(1));
        // 740 / 100 = 7.4, and half of that is 3.7 Bronze pools. For example, a Bronze pool of 100
        // must end near 470, within the 8 points allowed for regeneration during eating.
        assertEquals(bronze + 3.7 * bronze, after, 8.0, s);
        String nbt = nbts(out).get(1);
        // 6000 ticks is five minutes, and amplifier 1 is level II.
        assertTrue(nbt.contains("{id:\"dgcultivation:nourished\",amplifier:1,duration:6000"), s);
        // The 70 ticks of sneaking after the meal must produce a meditation bar that names the
        // nourished effect.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[actionbar] Meditating +") && l.contains(" · nourished")), s);
    }

    @Test
    void talismansBurnOneAtATimeWithACooldownAndReturnHome() throws Exception {
        // Damage 12 leaves 8 health. Of the two uses in a row, only one may burn a talisman; the
        // third use, after 10 ticks, burns another. The Return talisman then lands in slot 6
        // because slot 5 still holds the last Healing talisman.
        List<String> out = Console.run("damage 12", "give dgcultivation:healing_talisman 3", "select 5", "use", "use", "inv",
                "tick 10", "use", "inv", "give dgcultivation:return_talisman", "select 6", "use", "nbt");
        String s = show(out);
        // Exactly two listings of slot 5, in script order: after the first pair of uses and after
        // the third use.
        List<String> inv = out.stream().filter(l -> l.startsWith("[inv] 5:")).toList();
        assertEquals(List.of("[inv] 5: 2 dgcultivation:healing_talisman", "[inv] 5: 1 dgcultivation:healing_talisman"), inv, s);
        String nbt = nbts(out).get(0);
        // The final dump must show health back to the full 20.
        assertEquals(20f, health(nbt), 1e-6, s);
        assertTrue(nbt.contains("{id:\"minecraft:regeneration\",amplifier:1,duration:100"), s);
        // the city is built: the Return talisman carries the player to its plaza
        assertTrue(nbt.contains("Pos:{X:-95.5d,Y:64.0d,Z:-77.5d}"), s);
        assertFalse(s.contains("return_talisman"), s);
    }

    @Test
    void guideBooksComeOnceAndALostOneIsCrafted() throws Exception {
        // The join message is counted after a rejoin, so one line means the books are sent only
        // once.
        List<String> out = Console.run("rejoin", "give book", "give amethyst_shard", "craft book amethyst_shard", "inv");
        String s = show(out);
        assertEquals(1, out.stream().filter(l -> l.equals(
                "[chat] The Holy Orchid Institute sends you five guide books. Lost one? Craft a book with its key item.")).count(), s);
        assertTrue(out.contains("[craft] 1 minecraft:written_book"), s);
        // Slot 0 must list two written books titled Path of Cultivation.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[inv] 0: 2 minecraft:written_book {title:\"Path of Cultivation\"")), s);
    }

    @Test
    void essenceBreaksIntoStonesAndHeldStonesAreAbsorbedWhileMeditating() throws Exception {
        // The 100 stones split by the 64 stack limit into 64 in slot 5 and 36 in slot 6.
        List<String> out = Console.run("give dgcultivation:spirit_stone_essence", "select 5", "use", "inv",
                "sneak on", "tick 150", "inv");
        String s = show(out);
        assertTrue(out.contains("[actionbar] The essence breaks into 100 spirit stones."), s);
        assertTrue(out.contains("[inv] 5: 64 dgcultivation:spirit_stone"), s);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[actionbar] Meditating +") && l.contains(" · absorbed ")), s);
        assertTrue(out.contains("[inv] 6: 36 dgcultivation:spirit_stone"), s);
        // Slot 5 is listed twice: full at 64 after the essence, then below 64 after meditating.
        // Splitting "[inv] 5: N id" on spaces puts the count at index 2.
        List<String> slot5 = out.stream().filter(l -> l.startsWith("[inv] 5: ")).toList();
        assertEquals(2, slot5.size(), s);
        assertTrue(Integer.parseInt(slot5.get(1).split(" ")[2]) < 64, s);
    }

    @Test
    void aClericSellsPillsForSpiritStonesAndRisesALevel() throws Exception {
        // The brewing stand is placed next to the villager. The first "buy 1" comes before any
        // stones or grass are given, and four buys follow the gifts of 64 stones and 128 spirit
        // grass.
        List<String> out = Console.run("summon villager 5 0 5", "setblock brewing_stand 6 0 5", "tick 40", "interact 29", "buy 1",
                "give dgcultivation:spirit_stone 64", "give dgcultivation:spirit_grass 64", "give dgcultivation:spirit_grass 64",
                "buy 1", "buy 2", "buy 1", "buy 2", "interact 29", "nbt 29");
        String s = showWithout(out);
        Set<String> levelOne = Set.of("1 " + STONE + " -> 4 item.dgcultivation.low_grade_inedia_pill",
                "3 " + STONE + " -> 1 item.dgcultivation.low_grade_healing_pill", "42 block.dgcultivation.spirit_grass -> 1 " + STONE);
        List<String> first = offers(out);
        // The first screen offers two of the three level-one trades listed above.
        assertEquals(2, first.size(), s);
        assertTrue(levelOne.containsAll(first), s);
        // nothing to pay with yet: the offer stays
        assertTrue(Console.after(out, "[trade] 2. ").get(0).startsWith("[trade] you cannot pay "), s);
        // Five buy commands are issued, and exactly four must succeed.
        assertEquals(4, out.stream().filter(l -> l.startsWith("[trade] bought ")).count(), s);
        // four trades bring at least 16 experience: the cleric reaches level 2 and adds two level-2 offers
        List<String> second = offers(Console.after(out, "[trade] bought "));
        assertEquals(4, second.size(), s);
        // The two level-one offers keep their order, and the new ones are appended after them.
        assertEquals(first, second.subList(0, 2), s);
        for (String offer : second.subList(2, 4)) {
            assertTrue(Set.of("3 " + STONE + " -> 1 item.dgcultivation.low_grade_purifying_pill",
                    "4 " + STONE + " -> 1 item.dgcultivation.low_grade_spirit_restoring_pill",
                    "4 " + STONE + " -> 1 item.dgcultivation.low_grade_tiger_might_pill").contains(offer)
                    || offer.matches("33 \\S+ -> 1 " + STONE), s);
        }
    }

    @Test
    void aStorageRingKeepsItemsRefusesRingsAndShulkerBoxesAndTurnsItsPages() throws Exception {
        // The lesser ring takes slot 5, the bread slot 6, the shulker box slot 7 and the greater
        // ring slot 8. Once the bread has moved into the ring, slot 6 is free for the heavenly
        // ring, hence "select 6".
        List<String> out = Console.run("give dgcultivation:lesser_storage_ring", "give bread 10", "give shulker_box", "give dgcultivation:greater_storage_ring",
                "select 5", "use", "click 60 0 quick", "click 61 0 quick", "click 62 0 quick", "inv",
                "give dgcultivation:heavenly_storage_ring", "select 6", "use", "key key.dgcultivation.storage_ring", "screen",
                "key key.dgcultivation.storage_ring", "screen");
        String s = showWithout(out);
        // the bread goes in and is written onto the ring; the shulker box and the other ring stay in the inventory
        List<String> inv = out.stream().filter(l -> l.startsWith("[inv] ") && !l.contains("written_book")).toList();
        assertEquals(List.of("[inv] 5: 1 dgcultivation:lesser_storage_ring {RingItems:{Items:[{Slot:0,id:\"minecraft:bread\",Count:10}]}}",
                "[inv] 7: 1 minecraft:shulker_box", "[inv] 8: 1 dgcultivation:greater_storage_ring"), inv, s);
        assertTrue(out.contains("[screen] 0: 10 minecraft:bread"), s);
        // the two-page ring opens on page 1 and the ring key turns it, round to page 1 again
        List<String> titles = out.stream().filter(l -> l.startsWith("[screen] item.")).distinct().toList();
        assertTrue(titles.contains("[screen] item.dgcultivation.lesser_storage_ring"), s);
        // Only screen titles printed after the slot 8 inventory line are taken, so the lesser
        // ring's screen is left out and only the heavenly ring's pages remain.
        List<String> pages = Console.after(out, "[inv] 8: ").stream().filter(l -> l.startsWith("[screen] item.")).toList();
        assertEquals(List.of("[screen] item.dgcultivation.heavenly_storage_ring  (page 2/2)",
                "[screen] item.dgcultivation.heavenly_storage_ring  (page 1/2)"), pages, s);
    }

    @Test
    void aWornStorageRingKeepsItsContentsAcrossRejoin() throws Exception {
        // The ring is opened from slot 5 and filled, then worn with "equip". After the rejoin it
        // is reopened only by the ring key.
        List<String> out = Console.run("give dgcultivation:heavenly_storage_ring", "give bread 10", "select 5", "use", "click 87 0 quick",
                "equip", "rejoin", "key key.dgcultivation.storage_ring", "screen");
        // Only lines after the worn ring's trinket listing count, so the bread must be shown by
        // the screen opened after the rejoin.
        List<String> rejoined = Console.after(out, "[trinket] hand/ring: 1 dgcultivation:heavenly_storage_ring");
        assertTrue(rejoined.contains("[screen] 0: 10 minecraft:bread"), showWithout(out));
    }

    @Test
    void wornArtifactsWorkFromTheirRankThePhoenixFeatherOnceAndTheMaskRevealsTheDarkGuild() throws Exception {
        // Each artifact is given into the then-empty slot 5. The feather and mask are put on by
        // "use" and the ring by "equip". The cultivator dump follows "/soul darkguild", and the
        // player dump follows the second 100-point hit.
        List<String> out = Console.run("/cultivation set 3 1", "give dgcultivation:phoenix_feather", "select 5", "use",
                "give dgcultivation:starseer_mask", "select 5", "use", "give dgcultivation:lesser_storage_ring", "select 5", "equip",
                "key key.dgcultivation.storage_ring", "screen", "/soul darkguild", "tick 20", "nbt dgcultivation:dark_cultivator",
                "damage 100", "tick 20", "damage 100", "nbt");
        String s = showWithout(out);
        // Each artifact must appear in exactly its listed trinket slot, in this order.
        assertEquals(List.of("[trinket] chest/necklace: 1 dgcultivation:phoenix_feather", "[trinket] head/face: 1 dgcultivation:starseer_mask",
                "[trinket] hand/ring: 1 dgcultivation:lesser_storage_ring"), out.stream().filter(l -> l.startsWith("[trinket] ")).toList(), s);
        // the worn ring opens with the ring key
        assertTrue(out.contains("[screen] item.dgcultivation.lesser_storage_ring"), s);
        // Dump 0 is the dark cultivator, where the worn mask must have added glowing. Dump 1 is
        // the player after both hits.
        List<String> nbts = out.stream().filter(l -> l.startsWith("[nbt] ")).toList();
        assertTrue(nbts.get(0).contains("{id:\"minecraft:glowing\""), s);
        // the feather saves the first death; within its cooldown the second is not saved
        assertEquals(1, out.stream().filter(l -> l.equals("[chat] The Phoenix Feather burns, and you rise from the ashes!")).count(), s);
        // Health 0.0 in the last dump shows the second death was not prevented.
        assertTrue(nbts.get(1).contains(",Health:0.0f,"), s);
    }

    @Test
    void artifactsAboveTheWearersRankDoNothing() throws Exception {
        // No rank is set, so the player is below both artifacts' rank.
        List<String> out = Console.run("give dgcultivation:phoenix_feather", "select 5", "use", "give dgcultivation:starseer_mask",
                "select 5", "use", "inv", "/soul darkguild", "tick 20", "nbt dgcultivation:dark_cultivator", "damage 100", "nbt");
        String s = showWithout(out);
        // Slot 5 is never listed, so both artifacts still left the inventory when used, even
        // though neither takes effect.
        assertFalse(s.contains("[inv] 5:"), s);
        List<String> nbts = out.stream().filter(l -> l.startsWith("[nbt] ")).toList();
        assertFalse(nbts.get(0).contains("minecraft:glowing"), s);
        assertFalse(s.contains("Phoenix Feather"), s);
        assertTrue(nbts.get(1).contains(",Health:0.0f,"), s);
    }

    @Test
    void builtInLootTablesCarryTheModsPools() throws Exception {
        // The bastion table is rolled 200 times, and the spawn bonus chest once, for comparison.
        List<String> out = Console.run("loot chests/bastion_treasure 200", "loot chests/spawn_bonus_chest");
        String s = showWithout(out);
        String t = "[loot] minecraft:chests/bastion_treasure pool ";
        List<String> pools = out.stream().filter(l -> l.startsWith(t)).toList();
        // SpiritStones, ModLoot, Pills and StorageRings each add theirs, in the order they registered
        assertEquals(List.of(t + "1 (rolls 1.0): dgcultivation:spirit_stone weight 80, count 6.0-16.0; empty weight 20",
                t + "2 (rolls 1.0): dgcultivation:spirit_stone_essence weight 15; empty weight 85",
                t + "3 (rolls 1.0): dgcultivation:soul_reaper_scythe weight 15, durability 0.55-1.0; empty weight 85",
                t + "4 (rolls 1.0): dgcultivation:phoenix_feather weight 12; empty weight 88",
                t + "5 (rolls 1.0): dgcultivation:earth_grade_tiger_might_pill weight 30, count 1.0-2.0; empty weight 70",
                t + "6 (rolls 1.0): dgcultivation:earth_grade_spirit_nurturing_pill weight 10; empty weight 90",
                t + "7 (rolls 1.0): dgcultivation:earth_grade_marrow_cleansing_pill weight 10; empty weight 90",
                t + "8 (rolls 1.0, if chance 0.06): dgcultivation:greater_storage_ring weight 1"), pools, s);
        // 200 rolls: the 80% stone pool gives 6 to 16 stones a time, about 200 x 0.8 x 11 = 1760 in all
        Matcher m = Pattern.compile("\\[loot] (\\d+) dgcultivation:spirit_stone\n").matcher(String.join("\n", out) + "\n");
        // The pattern's trailing newline makes it match the stone total line and not the essence
        // line, whose id continues past "spirit_stone".
        assertTrue(m.find(), s);
        int stones = Integer.parseInt(m.group(1));
        // The bounds allow about 260 below and 290 above the expected 1760.
        assertTrue(stones >= 1500 && stones <= 2050, s);
        // a table no part of the mod names is left alone
        assertTrue(out.contains("[loot] minecraft:chests/spawn_bonus_chest: no pools"), s);
    }

    @Test
    void purityStripsPoisonAndSoulGatheringAndADeitysLakeSpeedMeditation() throws Exception {
        // Three 60-tick meditations run in turn: plain, after the soul gathering pill, and with
        // the deity lake block placed. Then the rank is set, a spider strikes, a Purifying Pill is
        // swallowed, and the spider strikes again one tick before the final dump.
        List<String> out = Console.run("sneak on", "tick 60", "sneak off", "give dgcultivation:low_grade_soul_gathering_pill", "select 5",
                "use", "sneak on", "tick 60", "sneak off", "setblock dgcultivation:deity_lake 2 -1 0", "sneak on", "tick 60", "sneak off",
                "/cultivation set 4 1", "summon dgcultivation:venom_spider 2 0 0", "strike dgcultivation:venom_spider", "nbt",
                "give dgcultivation:heaven_grade_purifying_pill", "select 5", "use", "tick 20", "strike dgcultivation:venom_spider",
                "tick 1", "nbt");
        String s = showWithout(out);
        List<String> bars = out.stream().filter(l -> l.startsWith("[actionbar] Meditating +")).toList();
        // The first meditation bar comes from the plain session.
        double plain = gain(bars.get(0));
        // The greedy ".*\(" strips everything through the last "(", so the line must end with
        // "soul gathering pill" directly before its final parenthesis. That picks the pill-only
        // bar and leaves out the bar that also names the lake.
        String pill = bars.stream().filter(l -> l.endsWith("soul force · soul gathering pill  (" + l.replaceAll(".*\\(", ""))).findFirst().orElseThrow();
        String lake = bars.stream().filter(l -> l.contains(" · soul gathering pill · Deity's Lake  (")).findFirst().orElseThrow();
        assertTrue(out.contains("[actionbar] Your meridians open: meditation gathers soul force ×1.5 faster."), s);
        // the pill adds ×0.5 to the other boosts (the random root's among them); the lake triples the whole
        assertTrue(gain(pill) >= plain + 0.04, s);
        // The tolerance of 0.031 covers rounding in the printed gains. For example, a pill gain of
        // 0.10 needs a lake gain between 0.269 and 0.331.
        assertEquals(gain(pill) * 3, gain(lake), 0.031, s);
        // poisoned by the spider; under Purity the next dose is stripped within a tick
        List<String> nbts = out.stream().filter(l -> l.startsWith("[nbt] ")).toList();
        assertTrue(nbts.get(0).contains("{id:\"minecraft:poison\""), s);
        assertTrue(out.contains("[actionbar] Your body is cleansed and poisons can't touch you for a minute."), s);
        // Both strikes must land, so the absence of poison afterwards comes from Purity and not
        // from a miss.
        assertEquals(2, out.stream().filter(l -> l.equals("[strike] hit")).count(), s);
        assertFalse(nbts.get(1).contains("minecraft:poison"), s);
        // The pill's minute is 1200 ticks, and about 22 ticks pass before the dump, so the
        // remaining duration begins with 11.
        assertTrue(nbts.get(1).contains("{id:\"dgcultivation:purity\",amplifier:0,duration:11"), s);
    }

    @Test
    void theHolyOrchidPaysATestedDiscipleOnceAMonth() throws Exception {
        // The soul testing stone is used first. The "time 192000" step runs once before joining
        // the sect at the plaza and once after.
        List<String> out = Console.run("/cultivation set 1 5", "setblock dgcultivation:soul_testing_stone 2 0 0", "useon 2 0 0",
                "time 192000", "tick 40", "/sect tp holy_orchid", "tick 120", "tp -68 64 -132", "/sect join", "tick 40", "tick 40",
                "time 192000", "tick 40", "inv");
        String s = showWithout(out);
        // not a member when the first month turns: nothing; then one payment for the one month that passes after joining
        Pattern paid = Pattern.compile("\\[chat] (The Holy Orchid Institute's monthly allowance: (\\d+) spirit stones? \\(\\S+-grade root, "
                + "Outer Disciple\\)\\.|A new month: the Holy Orchid Institute pays no allowance to a Man-grade root\\. Refine your root, or rise in rank\\.)");
        List<String> months = out.stream().filter(l -> paid.matcher(l).matches()).toList();
        // Only one event may appear, because the first turn of the month comes before joining.
        assertEquals(1, months.size(), s);
        // The single event must come after the join message.
        assertTrue(Console.after(out, "[chat] You are now an Holy Orchid Institute Outer Disciple").contains(months.get(0)), s);
        Matcher m = paid.matcher(months.get(0));
        assertTrue(m.matches());
        // Group 2 is null for the refusal line. For an allowance, some inventory slot must hold
        // exactly the stones paid.
        if (m.group(2) != null) assertTrue(out.stream().anyMatch(l -> l.matches("\\[inv] \\d+: " + m.group(2) + " dgcultivation:spirit_stone")), s);
    }

    @Test
    void theWanderingTraderBuysBloodGinsengAndSellsFrostLotusForStones() throws Exception {
        // The first two buys come before any stones are given. After 20 stones, the lotus costs
        // 10, while the ginseng still cannot be paid.
        List<String> out = Console.run("summon wandering_trader 3 0 3", "interact wandering_trader", "buy 1", "buy 2",
                "give dgcultivation:spirit_stone 20", "buy 1", "buy 2", "inv");
        String s = showWithout(out, "minecraft:villager", "iron_golem");
        List<String> offers = new ArrayList<>();
        for (String line : Console.after(out, "[trade] entity.minecraft.wandering_trader")) {
            // Offer lines are numbered, so the first line without a number ends the screen's list.
            if (!line.matches("\\[trade] \\d+\\. .*")) break;
            offers.add(line.replaceFirst("\\[trade] \\d+\\. ", ""));
        }
        // The offers are compared as a set, so their order on the screen does not matter.
        assertEquals(Set.of("10 item.dgcultivation.spirit_stone -> 1 block.dgcultivation.frost_lotus",
                "33 block.dgcultivation.blood_ginseng -> 1 item.dgcultivation.spirit_stone"), Set.copyOf(offers), s);
        // with nothing to pay, both are refused; with 20 stones the lotus is bought and the ginseng still refused
        assertEquals(3, out.stream().filter(l -> l.startsWith("[trade] you cannot pay ")).count(), s);
        assertTrue(out.contains("[trade] bought 1 dgcultivation:frost_lotus"), s);
        // 20 stones minus the lotus's 10 leaves 10 in slot 5.
        assertTrue(out.contains("[inv] 5: 10 dgcultivation:spirit_stone"), s);
    }

    @Test
    void aThunderWardPillSoftensEveryTribulationBolt() throws Exception {
        // Black Gold 5 here is under /soul, with 1000 added. After 45 ticks of meditation and a
        // 100-tick wait, an entity dump is taken four times, 40 ticks apart.
        List<String> out = Console.run("/soul set 1 5", "/soul add 1000", "give dgcultivation:mid_grade_thunder_ward_pill", "select 5",
                "use", "sneak on", "tick 45", "sneak off", "tick 100", "entities", "tick 40", "entities", "tick 40", "entities",
                "tick 40", "entities");
        String s = showWithout(out, "minecraft:villager", "iron_golem");
        assertTrue(out.contains("[actionbar] A thunder-warding force settles over you: tribulation lightning hurts 30% less."), s);
        assertTrue(out.contains("[chat] The heavens darken. Your breakthrough to Silver Rank calls down 6 bolts. Survive them all."), s);
        // a Silver tribulation bolt deals 5; under a Mid-grade ward each one that lands takes 3.5
        List<Float> health = new ArrayList<>();
        // Each entity dump prints the player's health, and every match is collected in order.
        Matcher m = Pattern.compile("\\[entity] \\d+ minecraft:player .* health ([\\d.]+)").matcher(String.join("\n", out));
        while (m.find()) health.add(Float.parseFloat(m.group(1)));
        assertEquals(4, health.size(), s);
        // The first dump still shows full health, so no bolt has landed yet.
        assertEquals(20f, health.get(0), 1e-6, s);
        assertTrue(health.get(3) < 20f, s);
        // 5 × 0.7 = 3.5, so the health lost must be a whole number of warded bolts. For example,
        // 13.0 means two bolts (7 = 2 × 3.5).
        for (float h : health) assertEquals(0f, (20f - h) % 3.5f, 1e-4, s);
    }

    @Test
    void aStarredDemonBeastDropsSpiritStonesByItsStars() throws Exception {
        // A two-star shadow wolf is attacked twelve times, with 20 ticks between attacks, before
        // item entities are dumped.
        List<String> lines = new ArrayList<>(List.of("/cultivation set 4 1", "/soul beast shadow_wolf 2"));
        for (int i = 0; i < 12; i++) lines.addAll(List.of("attack dgcultivation:shadow_wolf", "tick 20"));
        lines.add("nbt minecraft:item");
        List<String> out = Console.run(lines.toArray(String[]::new));
        String s = showWithout(out, "minecraft:villager", "iron_golem");
        // The stars show up as two ★ signs in the soul force message.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[actionbar] \\+\\S+ soul force from ★★ entity\\.dgcultivation\\.shadow_wolf")), s);
        // two stars: from 2 up to 4 stones
        Matcher m = Pattern.compile("Item:\\{id:\"dgcultivation:spirit_stone\",Count:(\\d+)}").matcher(s);
        assertTrue(m.find(), s);
        int n = Integer.parseInt(m.group(1));
        assertTrue(n >= 2 && n <= 4, s);
    }

    @Test
    void darkCultivatorsSometimesDropAStorageRingFilledWithLoot() throws Exception {
        // a ring drops from 3% of ordinary cultivators: a hundred and fifty are slain
        List<String> lines = new ArrayList<>(List.of("give netherite_axe", "select 5"));
        // 75 rounds each run "/soul darkguild" followed by six attacks, 10 ticks apart.
        for (int band = 0; band < 75; band++) {
            lines.add("/soul darkguild");
            for (int i = 0; i < 6; i++) lines.addAll(List.of("attack dgcultivation:dark_cultivator", "tick 10"));
        }
        lines.add("nbt minecraft:item");
        List<String> out = Console.run(lines.toArray(String[]::new));
        String s = showWithout(out, "minecraft:villager", "iron_golem");
        // Exactly 150 kill messages are required. At a 3% drop rate, that is 4.5 rings expected.
        assertEquals(150, out.stream().filter(l -> l.matches("\\[actionbar] \\+[\\d.]+ soul force from entity\\.dgcultivation\\.dark_cultivator")).count(), s);
        // The first item entity dump must be a lesser storage ring whose stored items include
        // spirit stones.
        String ring = out.stream().filter(l -> l.startsWith("[nbt] ")).findFirst().orElseThrow();
        assertTrue(ring.contains("Item:{id:\"dgcultivation:lesser_storage_ring\",Count:1,tag:{RingItems:{Items:[{Slot:"), s);
        assertTrue(ring.contains("id:\"dgcultivation:spirit_stone\""), s);
    }

    // ---- reading what the verbs print ----

    /** The output for a failure message, without the guide books' pages. */
    private static String show(List<String> out) {
        // Log lines holding " INFO " are skipped.
        StringBuilder b = new StringBuilder();
        for (String l : out) {
            if (l.contains(" INFO ")) continue;
            // Pages and Recipes are cut lazily at the first closing bracket. Inventory uses a
            // greedy match up to the last "],SelectedItemSlot", so lists nested inside items
            // cannot end the cut early.
            b.append(l.replaceAll("pages:\\[.*?\\]\\}", "pages:..}").replaceAll("Inventory:\\[.*\\],SelectedItemSlot", "Inventory:..,SelectedItemSlot")
                    .replaceAll("Recipes:\\[.*?\\]", "Recipes:..")).append('\n');
        }
        return b.toString();
    }

    private static List<String> nbts(List<String> out) {
        List<String> list = new ArrayList<>();
        // Output order is kept, so nbts(out).get(i) is the dump of the i-th "nbt" command that
        // printed.
        for (String l : out) if (l.startsWith("[nbt] ")) list.add(l);
        return list;
    }

    private static double toxicity(String nbt) {
        // The number may carry a sign and an exponent, as in 1.0E-4. The "d" suffix marks an SNBT
        // double.
        Matcher m = Pattern.compile("Toxicity:([-\\d.E]+)d").matcher(nbt);
        assertTrue(m.find(), nbt);
        return Double.parseDouble(m.group(1));
    }

    private static double energy(String nbt) {
        Matcher m = Pattern.compile("Energy:([-\\d.E]+)d").matcher(nbt);
        assertTrue(m.find(), nbt);
        return Double.parseDouble(m.group(1));
    }

    private static float health(String nbt) {
        // The leading comma makes the key begin at a field boundary, so a longer key that merely
        // ends in Health cannot match. The "f" suffix marks an SNBT float.
        Matcher m = Pattern.compile(",Health:([-\\d.E]+)f").matcher(nbt);
        assertTrue(m.find(), nbt);
        return Float.parseFloat(m.group(1));
    }

    /** The output for a failure message, without the log, the guide books' pages and the lines holding any of {@code dropped}. */
    private static String showWithout(List<String> out, String... dropped) {
        StringBuilder b = new StringBuilder();
        for (String l : out) {
            // Guide book lines are dropped whole rather than shortened, and the remaining lines
            // are kept unchanged.
            if (l.contains(" INFO ") || l.contains("written_book") || Arrays.stream(dropped).anyMatch(l::contains)) continue;
            b.append(l).append('\n');
        }
        return b.toString();
    }

    /** The offers of the first trade screen in {@code out}. */
    private static List<String> offers(List<String> out) {
        List<String> offers = new ArrayList<>();
        // Reads the villager screen's numbered offers, stops at the first unnumbered line, and
        // strips the "N. " prefix. Callers pass a sublist to pick a later screen.
        for (String line : Console.after(out, "[trade] entity.minecraft.villager")) {
            if (!line.matches("\\[trade] \\d+\\. .*")) break;
            offers.add(line.replaceFirst("\\[trade] \\d+\\. ", ""));
        }
        return offers;
    }

    private static double gain(String actionbar) {
        // Takes the first "Meditating +X soul force" number in the bar. The assertion fails the
        // test if the bar has none.
        Matcher m = Pattern.compile("Meditating \\+([\\d.]+) soul force").matcher(actionbar);
        assertTrue(m.find(), actionbar);
        return Double.parseDouble(m.group(1));
    }

}
