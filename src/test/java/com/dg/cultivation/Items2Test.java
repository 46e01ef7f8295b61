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

/** Pill trades, storage rings, artifacts worn as trinkets, loot additions and the pill and stone bonuses, from the launcher. */
class Items2Test {
    // The five guide books given on join fill slots 0-4, so the first item given lands in slot 5.
    private static final String STONE = "item.dgcultivation.spirit_stone";

    @Test
    void aClericSellsPillsForSpiritStonesAndRisesALevel() throws Exception {
        List<String> out = Console.run("summon villager 5 0 5", "setblock brewing_stand 6 0 5", "tick 40", "interact 29", "buy 1",
                "give dgcultivation:spirit_stone 64", "give dgcultivation:spirit_grass 64", "give dgcultivation:spirit_grass 64",
                "buy 1", "buy 2", "buy 1", "buy 2", "interact 29", "nbt 29");
        String s = show(out);
        Set<String> levelOne = Set.of("1 " + STONE + " -> 4 item.dgcultivation.low_grade_inedia_pill",
                "3 " + STONE + " -> 1 item.dgcultivation.low_grade_healing_pill", "42 block.dgcultivation.spirit_grass -> 1 " + STONE);
        List<String> first = offers(out);
        assertEquals(2, first.size(), s);
        assertTrue(levelOne.containsAll(first), s);
        // nothing to pay with yet: the offer stays
        assertTrue(Console.after(out, "[trade] 2. ").get(0).startsWith("[trade] you cannot pay "), s);
        assertEquals(4, out.stream().filter(l -> l.startsWith("[trade] bought ")).count(), s);
        // four trades bring at least 16 experience: the cleric reaches level 2 and adds two level-2 offers
        List<String> second = offers(Console.after(out, "[trade] bought "));
        assertEquals(4, second.size(), s);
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
        List<String> out = Console.run("give dgcultivation:lesser_storage_ring", "give bread 10", "give shulker_box", "give dgcultivation:greater_storage_ring",
                "select 5", "use", "click 60 0 quick", "click 61 0 quick", "click 62 0 quick", "inv",
                "give dgcultivation:heavenly_storage_ring", "select 6", "use", "key key.dgcultivation.storage_ring", "screen",
                "key key.dgcultivation.storage_ring", "screen");
        String s = show(out);
        // the bread goes in and is written onto the ring; the shulker box and the other ring stay in the inventory
        List<String> inv = out.stream().filter(l -> l.startsWith("[inv] ") && !l.contains("written_book")).toList();
        assertEquals(List.of("[inv] 5: 1 dgcultivation:lesser_storage_ring {RingItems:{Items:[{Slot:0,id:\"minecraft:bread\",Count:10}]}}",
                "[inv] 7: 1 minecraft:shulker_box", "[inv] 8: 1 dgcultivation:greater_storage_ring"), inv, s);
        assertTrue(out.contains("[screen] 0: 10 minecraft:bread"), s);
        // the two-page ring opens on page 1 and the ring key turns it, round to page 1 again
        List<String> titles = out.stream().filter(l -> l.startsWith("[screen] item.")).distinct().toList();
        assertTrue(titles.contains("[screen] item.dgcultivation.lesser_storage_ring"), s);
        List<String> pages = Console.after(out, "[inv] 8: ").stream().filter(l -> l.startsWith("[screen] item.")).toList();
        assertEquals(List.of("[screen] item.dgcultivation.heavenly_storage_ring  (page 2/2)",
                "[screen] item.dgcultivation.heavenly_storage_ring  (page 1/2)"), pages, s);
    }

    @Test
    void aWornStorageRingKeepsItsContentsAcrossRejoin() throws Exception {
        List<String> out = Console.run("give dgcultivation:heavenly_storage_ring", "give bread 10", "select 5", "use", "click 87 0 quick",
                "equip", "rejoin", "key key.dgcultivation.storage_ring", "screen");
        List<String> rejoined = Console.after(out, "[trinket] hand/ring: 1 dgcultivation:heavenly_storage_ring");
        assertTrue(rejoined.contains("[screen] 0: 10 minecraft:bread"), show(out));
    }

    @Test
    void wornArtifactsWorkFromTheirRankThePhoenixFeatherOnceAndTheMaskRevealsTheDarkGuild() throws Exception {
        List<String> out = Console.run("/cultivation set 3 1", "give dgcultivation:phoenix_feather", "select 5", "use",
                "give dgcultivation:starseer_mask", "select 5", "use", "give dgcultivation:lesser_storage_ring", "select 5", "equip",
                "key key.dgcultivation.storage_ring", "screen", "/soul darkguild", "tick 20", "nbt dgcultivation:dark_cultivator",
                "damage 100", "tick 20", "damage 100", "nbt");
        String s = show(out);
        assertEquals(List.of("[trinket] chest/necklace: 1 dgcultivation:phoenix_feather", "[trinket] head/face: 1 dgcultivation:starseer_mask",
                "[trinket] hand/ring: 1 dgcultivation:lesser_storage_ring"), out.stream().filter(l -> l.startsWith("[trinket] ")).toList(), s);
        // the worn ring opens with the ring key
        assertTrue(out.contains("[screen] item.dgcultivation.lesser_storage_ring"), s);
        List<String> nbts = out.stream().filter(l -> l.startsWith("[nbt] ")).toList();
        assertTrue(nbts.get(0).contains("{id:\"minecraft:glowing\""), s);
        // the feather saves the first death; within its cooldown the second is not saved
        assertEquals(1, out.stream().filter(l -> l.equals("[chat] The Phoenix Feather burns, and you rise from the ashes!")).count(), s);
        assertTrue(nbts.get(1).contains(",Health:0.0f,"), s);
    }

    @Test
    void artifactsAboveTheWearersRankDoNothing() throws Exception {
        List<String> out = Console.run("give dgcultivation:phoenix_feather", "select 5", "use", "give dgcultivation:starseer_mask",
                "select 5", "use", "inv", "/soul darkguild", "tick 20", "nbt dgcultivation:dark_cultivator", "damage 100", "nbt");
        String s = show(out);
        assertFalse(s.contains("[inv] 5:"), s);
        List<String> nbts = out.stream().filter(l -> l.startsWith("[nbt] ")).toList();
        assertFalse(nbts.get(0).contains("minecraft:glowing"), s);
        assertFalse(s.contains("Phoenix Feather"), s);
        assertTrue(nbts.get(1).contains(",Health:0.0f,"), s);
    }

    @Test
    void builtInLootTablesCarryTheModsPools() throws Exception {
        List<String> out = Console.run("loot chests/bastion_treasure 200", "loot chests/spawn_bonus_chest");
        String s = show(out);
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
        assertTrue(m.find(), s);
        int stones = Integer.parseInt(m.group(1));
        assertTrue(stones >= 1500 && stones <= 2050, s);
        // a table no part of the mod names is left alone
        assertTrue(out.contains("[loot] minecraft:chests/spawn_bonus_chest: no pools"), s);
    }

    @Test
    void purityStripsPoisonAndSoulGatheringAndADeitysLakeSpeedMeditation() throws Exception {
        List<String> out = Console.run("sneak on", "tick 60", "sneak off", "give dgcultivation:low_grade_soul_gathering_pill", "select 5",
                "use", "sneak on", "tick 60", "sneak off", "setblock dgcultivation:deity_lake 2 -1 0", "sneak on", "tick 60", "sneak off",
                "/cultivation set 4 1", "summon dgcultivation:venom_spider 2 0 0", "strike dgcultivation:venom_spider", "nbt",
                "give dgcultivation:heaven_grade_purifying_pill", "select 5", "use", "tick 20", "strike dgcultivation:venom_spider",
                "tick 1", "nbt");
        String s = show(out);
        List<String> bars = out.stream().filter(l -> l.startsWith("[actionbar] Meditating +")).toList();
        double plain = gain(bars.get(0));
        String pill = bars.stream().filter(l -> l.endsWith("soul force · soul gathering pill  (" + l.replaceAll(".*\\(", ""))).findFirst().orElseThrow();
        String lake = bars.stream().filter(l -> l.contains(" · soul gathering pill · Deity's Lake  (")).findFirst().orElseThrow();
        assertTrue(out.contains("[actionbar] Your meridians open: meditation gathers soul force ×1.5 faster."), s);
        // the pill adds ×0.5 to the other boosts (the random root's among them); the lake triples the whole
        assertTrue(gain(pill) >= plain + 0.04, s);
        assertEquals(gain(pill) * 3, gain(lake), 0.031, s);
        // poisoned by the spider; under Purity the next dose is stripped within a tick
        List<String> nbts = out.stream().filter(l -> l.startsWith("[nbt] ")).toList();
        assertTrue(nbts.get(0).contains("{id:\"minecraft:poison\""), s);
        assertTrue(out.contains("[actionbar] Your body is cleansed and poisons can't touch you for a minute."), s);
        assertEquals(2, out.stream().filter(l -> l.equals("[strike] hit")).count(), s);
        assertFalse(nbts.get(1).contains("minecraft:poison"), s);
        assertTrue(nbts.get(1).contains("{id:\"dgcultivation:purity\",amplifier:0,duration:11"), s);
    }

    @Test
    void theHolyOrchidPaysATestedDiscipleOnceAMonth() throws Exception {
        List<String> out = Console.run("/cultivation set 1 5", "setblock dgcultivation:soul_testing_stone 2 0 0", "useon 2 0 0",
                "time 192000", "tick 40", "/sect tp holy_orchid", "tick 120", "tp -68 64 -132", "/sect join", "tick 40", "tick 40",
                "time 192000", "tick 40", "inv");
        String s = show(out);
        // not a member when the first month turns: nothing; then one payment for the one month that passes after joining
        Pattern paid = Pattern.compile("\\[chat] (The Holy Orchid Institute's monthly allowance: (\\d+) spirit stones? \\(\\S+-grade root, "
                + "Outer Disciple\\)\\.|A new month: the Holy Orchid Institute pays no allowance to a Man-grade root\\. Refine your root, or rise in rank\\.)");
        List<String> months = out.stream().filter(l -> paid.matcher(l).matches()).toList();
        assertEquals(1, months.size(), s);
        assertTrue(Console.after(out, "[chat] You are now an Holy Orchid Institute Outer Disciple").contains(months.get(0)), s);
        Matcher m = paid.matcher(months.get(0));
        assertTrue(m.matches());
        if (m.group(2) != null) assertTrue(out.stream().anyMatch(l -> l.matches("\\[inv] \\d+: " + m.group(2) + " dgcultivation:spirit_stone")), s);
    }

    /** The output for a failure message, without the guide books' pages. */
    private static String show(List<String> out) {
        StringBuilder b = new StringBuilder();
        for (String l : out) {
            if (l.contains(" INFO ") || l.contains("written_book")) continue;
            b.append(l).append('\n');
        }
        return b.toString();
    }

    /** The offers of the first trade screen in {@code out}. */
    private static List<String> offers(List<String> out) {
        List<String> offers = new ArrayList<>();
        for (String line : Console.after(out, "[trade] entity.minecraft.villager")) {
            if (!line.matches("\\[trade] \\d+\\. .*")) break;
            offers.add(line.replaceFirst("\\[trade] \\d+\\. ", ""));
        }
        return offers;
    }

    private static double gain(String actionbar) {
        Matcher m = Pattern.compile("Meditating \\+([\\d.]+) soul force").matcher(actionbar);
        assertTrue(m.find(), actionbar);
        return Double.parseDouble(m.group(1));
    }
}
