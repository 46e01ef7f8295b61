/*
 * Each test feeds a script of console commands to Console.run and checks the tagged lines it
 * returns: "[place]" says whether a feature or structure was built, "[block]" and "[find]" give
 * block states with their data, "[count]" gives the total of a find, "[entity]" lists entities,
 * and "[chat]" and "[actionbar]" carry messages to the player. Most scripts first lay their own
 * ground with fill or setblock, because a feature with no floor under it declines. Console.after
 * narrows a check to output that follows a marker message, so the order of commands in a script
 * matters. The two helpers read numbers back out of count and meditation lines.
 */
package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** World features placed over the stand-in world, the Draconic Ruins of the Nether, the dragon remains and where the ancient sites will and will not build, the sect cities on land the player raised, and the spirit realms and the rifts that open by chance away from Glory City. */
class WorldTest {
    /**
     * Returns the total from the first line of the form "[count] <marker> <n>", so "[count] chest
     * 1" gives 1. The space after the marker keeps "chest" from matching a longer id that starts
     * with it. A missing line fails the test instead of reading as zero.
     */
    private static int count(List<String> out, String marker) {
        for (String line : out) if (line.startsWith("[count] " + marker + " ")) return Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
        throw new AssertionError("no count of " + marker + " in " + out);
    }

    /**
     * Takes the number between the "Meditating +" prefix and " soul force", so "[actionbar]
     * Meditating +0.5 soul force ..." gives 0.5. A line in any other shape throws instead of
     * returning a value.
     */
    private static double gain(String line) {
        return Double.parseDouble(line.substring("[actionbar] Meditating +".length(), line.indexOf(" soul force")));
    }

    @Test
    void deityLakeDeepensMeditationGrowsClustersAndAClusterNeedsAFloor() throws Exception {
        // The script lays a stone floor from y -4 to -1 and drops the lake onto it from y 5. The
        // player meditates 61 ticks beside it, then clusters are counted before and after 600
        // ticks at random tick speed 4096. Last, one cluster is tried on the lake block at 0 -1 0
        // and one on bare stone at 15 -1 15, each followed by a read of the block above.
        List<String> out = Console.run("fill stone -20 -4 -20 20 -1 20", "place feature dgcultivation:deity_lake 0 5 0",
                "block 0 -1 0", "tp 0.5 0 8.5", "sneak on", "tick 61", "sneak off",
                "find dgcultivation:spirit_stone_cluster -20 -3 -20 20 3 20",
                "gamerule randomTickSpeed 4096", "tick 600",
                "find dgcultivation:spirit_stone_cluster -20 -3 -20 20 3 20",
                "give dgcultivation:spirit_stone_cluster 2", "select 5", "useon 0 -1 0", "block 0 0 0", "useon 15 -1 15", "block 15 0 15");
        String all = String.join("\n", out);
        assertTrue(out.contains("[place] dgcultivation:deity_lake placed"), all);
        // The first output after the placement report is the read of 0 -1 0, which must be the
        // lake itself with a grade from 0 to 3.
        assertTrue(Console.after(out, "[place]").get(0).matches("\\[block] Block\\{dgcultivation:deity_lake}\\[grade=[0-3]]"), all);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[actionbar] Meditating") && l.contains("· Deity's Lake")), all);
        int before = count(out, "dgcultivation:spirit_stone_cluster");
        // The second count is the first one reported after the meditation-ended message, and it
        // must exceed the first count in the whole output.
        assertTrue(count(Console.after(out, "[actionbar] Meditation ended"), "dgcultivation:spirit_stone_cluster") > before, all);
        // the lake gives no floor to a cluster; stone does
        List<String> placed = out.stream().filter(l -> l.startsWith("[block] Block{minecraft:air}") || l.startsWith("[block] Block{dgcultivation:spirit_stone_cluster}")).toList();
        // Order follows the script: first the read at 0 0 0 above the lake, which stays air, then
        // the read at 15 0 15 above stone, which holds a cluster that is not rich.
        assertEquals(List.of("[block] Block{minecraft:air}", "[block] Block{dgcultivation:spirit_stone_cluster}[rich=false]"), placed, all);
    }

    @Test
    void fallenTempleSealBreaksWithinTwelveBlocksAndWakesTheDrake() throws Exception {
        // The seal at 50 1 0 is read, then the chest beside it. The player waits 40 ticks 13
        // blocks off along z and the seal is read again, then waits 40 ticks 8 blocks off, lists
        // entities and reads it a third time. The last line places a lake over the unfilled column
        // at z 300.
        List<String> out = Console.run("fill stone 30 -4 -20 70 -1 20", "place feature dgcultivation:fallen_temple 50 5 0",
                "block 50 1 0", "block 49 1 1", "tp 50 0 13.5", "tick 40", "block 50 1 0", "tp 50 0 8", "tick 40", "entities", "block 50 1 0",
                "place feature dgcultivation:deity_lake 0 5 300");
        String all = String.join("\n", out);
        assertTrue(out.contains("[block] Block{dgcultivation:dragon_seal}[broken=false] {}"), all);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[block] Block{minecraft:chest}") && l.contains("LootTable:\"dgcultivation:chests/fallen_temple\"")), all);
        // These are the lines after the first seal read, so the first seal line among them is the
        // read taken after the wait 13 blocks away.
        List<String> near = Console.after(out, "[block] Block{dgcultivation:dragon_seal}[broken=false] {}");
        // 13 blocks off, the seal holds
        assertEquals("[block] Block{dgcultivation:dragon_seal}[broken=false] {}", near.stream().filter(l -> l.contains("dragon_seal")).findFirst().orElseThrow(), all);
        List<String> woke = Console.after(out, "[chat] The Dragon Seal shatters, and the temple's guardian wakes!");
        // The drake stands at 50 2 3, and its line carries four stars.
        assertTrue(woke.stream().anyMatch(l -> l.matches("\\[entity] \\d+ dgcultivation:ember_drake 50 2 3 ★★★★ .*")), all);
        // Exactly two wither skeletons are listed after the seal message.
        assertEquals(2, woke.stream().filter(l -> l.contains("minecraft:wither_skeleton")).count(), all);
        assertTrue(woke.contains("[block] Block{dgcultivation:dragon_seal}[broken=true] {}"), all);
        // a lake declines where there is no floor
        assertTrue(out.contains("[place] dgcultivation:deity_lake not placed"), all);
    }

    @Test
    void riftLeadsIntoARealmWhoseGuardianFallsAndWhichCollapses() throws Exception {
        // The script opens a rift, steps into it and searches the realm's region from x 330 to 540
        // for chests. It then kills the guardian and waits 2440 ticks: the 2-minute collapse (2400
        // ticks at 20 per second) plus 40, which covers both the 10-second warning and the
        // collapse.
        List<String> out = Console.run("/soul rift 0", "tp 0.5 0 4.5", "tick 5",
                "find chest 330 70 -45 540 100 45", "kill @Realm_Guardian", "tick 2440", "entities");
        String all = String.join("\n", out);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[chat] Space tears open nearby: a Bronze Spirit Realm of the .+!")), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[chat] You enter the Bronze Spirit Realm of the .+ \\(a .+\\)\\. It will collapse in 20 min 0 s\\.")), all);
        // each realm chest of grade 0 holds its seven stacks, none lost
        List<String> chests = out.stream().filter(l -> l.startsWith("[find]")).toList();
        assertFalse(chests.isEmpty(), all);
        // Counts "Slot:" by splitting on it: a line that holds it seven times splits into eight
        // parts.
        for (String chest : chests) assertEquals(7, chest.split("Slot:").length - 1, chest);
        assertTrue(out.contains("[chat] The Realm Guardian falls! Its hoard is revealed, and the realm will collapse in 2 minutes."), all);
        assertTrue(out.contains("[actionbar] The realm trembles: it will collapse in 10 seconds!"), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[chat] The Bronze Spirit Realm of the .+ collapses and casts you out!")), all);
        // In the listing after the collapse, the player stands back at 2 0 4.
        assertTrue(Console.after(out, "collapses and casts you out").stream().anyMatch(l -> l.matches("\\[entity] \\d+ minecraft:player 2 0 4 .*")), all);
    }

    @Test
    void riftNeedsAnOperatorAndAJoinInsideNoRealmGoesHome() throws Exception {
        // The player enters a realm, moves to 0 80 0 and rejoins, then entities are listed.
        // Operator rights are then turned off and the rift command is tried again.
        List<String> out = Console.run("/soul rift 0", "tp 0.5 0 4.5", "tick 5", "tp 0 80 0", "rejoin", "entities",
                "op off", "/soul rift 0", "tick 1", "entities");
        String all = String.join("\n", out);
        List<String> back = Console.after(out, "[chat] You enter the");
        // back in the overworld, beside the rift it came through
        assertTrue(back.stream().anyMatch(l -> l.matches("\\[entity] \\d+ dgcultivation:rift 0 0 4 Bronze Spirit Realm of the .*")), all);
        // This is the output after the first player entry, which covers the command run without
        // operator rights.
        List<String> refused = Console.after(back, "minecraft:player");
        assertFalse(refused.stream().anyMatch(l -> l.startsWith("[chat] Space tears open")), all);
        // The expected text is the one the stub dispatcher gives when a parse consumed some nodes,
        // here "soul", but left input unread.
        assertTrue(refused.stream().anyMatch(l -> l.startsWith("[chat] Incorrect argument for command") && l.endsWith("soul <--[HERE]")), all);
    }

    @Test
    void meditationInTheNetherRunsOnThinHeavenlyEnergy() throws Exception {
        // Cultivation is set to 3 1. The player meditates 61 ticks on netherrack in the Nether,
        // then returns to the overworld and meditates 61 ticks on stone at the same spot.
        List<String> out = Console.run("/cultivation set 3 1", "portal minecraft:the_nether",
                "setblock netherrack 2000 63 2000", "tp 2000.5 64 2000.5", "sneak on", "tick 61", "sneak off",
                "portal minecraft:overworld", "setblock stone 2000 63 2000", "tick 1", "sneak on", "tick 61");
        String all = String.join("\n", out);
        List<String> med = out.stream().filter(l -> l.startsWith("[actionbar] Meditating +")).toList();
        // Of the four gain lines, index 0 must come from the Nether session and index 2 from the
        // overworld one.
        assertEquals(4, med.size(), all);
        assertTrue(med.get(0).contains(" · thin heavenly energy  ("), all);
        assertFalse(med.get(2).contains("thin heavenly energy"), all);
        // The Nether gain must be half the overworld gain, within 0.02: an overworld gain of +1.00
        // allows a Nether gain from 0.48 to 0.52.
        assertEquals(gain(med.get(2)) / 2, gain(med.get(0)), 0.02, all);
    }

    @Test
    void dragonRemainsLaySpineAndSometimesAChestButNotOnASmallPatch() throws Exception {
        // The 5 by 5 patch from x -502 to -498 is a single stone layer, and the remains placed
        // over it give the first "[place]" line.
        List<String> lines = new ArrayList<>(List.of("fill stone -502 -1 -2 -498 -1 2", "place feature dgcultivation:dragon_remains -500 5 0"));
        for (int i = 1; i <= 6; i++) {
            // Six fields at x 100 to 600, each 31 by 31 and four layers deep, are each searched in
            // their own box from x-15 to x+15.
            int x = i * 100;
            lines.addAll(List.of("fill stone " + (x - 15) + " -4 -15 " + (x + 15) + " -1 15", "place feature dgcultivation:dragon_remains " + x + " 5 0",
                    "find bone_block " + (x - 15) + " -3 -15 " + (x + 15) + " 6 15", "find chest " + (x - 15) + " -3 -15 " + (x + 15) + " 6 15"));
        }
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = String.join("\n", out);
        // a 5x5 patch is no flat footprint for a skeleton
        assertEquals("[place] dgcultivation:dragon_remains not placed", out.stream().filter(l -> l.startsWith("[place]")).findFirst().orElseThrow(), all);
        assertEquals(6, out.stream().filter(l -> l.equals("[place] dgcultivation:dragon_remains placed")).count(), all);
        // each skeleton: ribs and skull, and a spine of at least 16 bones laid along its length (x or z)
        for (String count : out.stream().filter(l -> l.startsWith("[count] bone_block ")).toList())
            assertTrue(Integer.parseInt(count.substring(count.lastIndexOf(' ') + 1)) > 40, all);
        // At least 96 bones lying along x or z across six skeletons is 16 each on average.
        assertTrue(out.stream().filter(l -> l.contains("bone_block}[axis=x]") || l.contains("bone_block}[axis=z]")).count() >= 6 * 16, all);
        // one chance in three of a chest with the remains' loot table, sunk in the ground
        List<String> chests = out.stream().filter(l -> l.startsWith("[find]") && l.contains("Block{minecraft:chest}")).toList();
        assertFalse(chests.isEmpty(), all);
        for (String chest : chests) assertTrue(chest.matches("\\[find] \\d+ -1 -?\\d+ .*LootTable:\"dgcultivation:chests/dragon_remains\".*"), chest);
    }

    @Test
    void sitesDeclineWetOrUnevenGroundAndTheSectRuinsHoldArrayAndCache() throws Exception {
        // The first grass square runs from 40 to 72 on x and 72 to 104 on z at y -1. The
        // battlefield is tried three times at 56 0 88, then the sect ruins twice at 328 0 104 on a
        // second square, with the ground changed between tries.
        List<String> out = Console.run("fill grass_block 40 -1 72 72 -1 104",
                // water at a sampled spot of the battlefield
                "setblock water 55 -1 87", "place feature dgcultivation:ancient_battlefield 56 0 88",
                // a mound 5 over the field is too much; 4 is not
                "setblock grass_block 55 -1 87", "fill dirt 58 0 90 58 4 90", "place feature dgcultivation:ancient_battlefield 56 0 88",
                "setblock air 58 4 90", "place feature dgcultivation:ancient_battlefield 56 0 88",
                // the sect ruins bear 5 and not 6
                "fill grass_block 312 -1 88 344 -1 120", "fill stone 329 0 105 329 5 105", "place feature dgcultivation:fallen_sect_ruins 328 0 104",
                "setblock air 329 5 105", "place feature dgcultivation:fallen_sect_ruins 328 0 104",
                "block 328 0 104", "find chest 318 -3 94 338 0 114");
        String all = String.join("\n", out);
        List<String> placed = out.stream().filter(l -> l.startsWith("[place]")).toList();
        // The five reports follow the five placement attempts in order.
        assertEquals(List.of("[place] dgcultivation:ancient_battlefield not placed", "[place] dgcultivation:ancient_battlefield not placed",
                "[place] dgcultivation:ancient_battlefield placed", "[place] dgcultivation:fallen_sect_ruins not placed",
                "[place] dgcultivation:fallen_sect_ruins placed"), placed, all);
        // the dormant array sits at the heart of the courtyard; the cache lies sunk under its floor, filled
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[block] Block{dgcultivation:soul_gathering_array}")), all);
        assertTrue(out.contains("[count] chest 1"), all);
        String cache = out.stream().filter(l -> l.startsWith("[find]")).findFirst().orElseThrow();
        // The cache sits at y -2, one below the ground layer, at x 324 or 332 and z 100 or 108.
        // That is four blocks from 328 104 along each axis.
        assertTrue(cache.matches("\\[find] 3(24|32) -2 (100|108) .*id:\"dgcultivation:spirit_stone\".*"), cache);
    }

    /**
     * The plateau is 141 by 141 stone at y 69. The Snow Wind city is tried at 1000 70 1000 and at
     * 984 70 1016, then the Azure Sky city at 984 70 1016. After that the player uses blocks at
     * 984 73 971 and 978 73 986 and reads 984 74 988.
     */
    @Test
    void snowWindCityRisesOnTheSiteTheWorldPicksWithHeartBoardAndStele() throws Exception {
        // the host's flat world holds no land above the sea: a plateau is raised 1000 blocks out
        List<String> out = Console.run("fill stone 930 69 930 1070 69 1070",
                "place structure dgcultivation:snow_wind_sect 1000 70 1000", "place structure dgcultivation:snow_wind_sect 984 70 1016",
                "place structure dgcultivation:azure_sky_sect 984 70 1016",
                "tp 984.5 74 976.5", "useon 984 73 971", "useon 978 73 986",
                "find dgcultivation:sect_heart 920 70 950 1050 120 1080", "find dgcultivation:ancient_stele 920 70 950 1050 120 1080",
                "block 984 74 988");
        String all = String.join("\n", out);
        // Dividing 984 and 1016 by 16 and rounding down gives chunks 61 and 63, which span blocks
        // 976 to 991 and 1008 to 1023.
        assertTrue(all.contains("The Snow Wind Sect city stands at chunk [61, 63] (blocks 984, 1016)"), all);
        // only the chosen chunk holds the city; the Azure Sky Sect found no land 600 blocks from the others
        assertTrue(all.contains("No place for the Azure Sky Sect city was found in this world"), all);
        // Only the second try builds. Its bounds are 121 wide on x and z, centred on 984 and 1016
        // (924 to 1044 and 956 to 1076), and run from y 70 to 114.
        assertEquals(List.of("[place] dgcultivation:snow_wind_sect not placed", "[place] dgcultivation:snow_wind_sect placed at 924 70 956 to 1044 114 1076",
                "[place] dgcultivation:azure_sky_sect not placed"), out.stream().filter(l -> l.startsWith("[place]")).toList(), all);
        assertTrue(out.contains("[actionbar] The Heart of the Snow Wind Sect. Only its disciples may make offerings here."), all);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[chat] New mission: ")), all);
        // The heart found is the block used first, at 984 73 971.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[find] 984 73 971 Block\\{dgcultivation:sect_heart} \\{Sect:\"snow_wind\".*Radius:56.*")), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[find] .*Block\\{dgcultivation:ancient_stele} \\{Kind:\"PEAK\".*")), all);
        // the hall's doorway is open at its centre, where the carpet leads in
        assertEquals(List.of("[block] Block{minecraft:air}"), out.stream().filter(l -> l.startsWith("[block]")).toList(), all);
    }

    /**
     * 35000 ticks at 20 per second is 29 minutes 10 seconds, and 12000 ticks is 10 minutes;
     * exactly one tear is allowed over both stretches.
     */
    @Test
    void riftsTearOpenByChanceOnlyAwayFromGloryCity() throws Exception {
        // twenty-nine rolls (one a minute) on a stone field a thousand blocks out, then ten by Glory City's plaza
        List<String> out = Console.run("fill stone 970 -1 -30 1030 -1 30", "tp 1000.5 0 0.5", "tick 35000", "entities",
                "tp 0.5 0 0.5", "tick 12000");
        String all = String.join("\n", out);
        List<String> tears = out.stream().filter(l -> l.startsWith("[chat] Space tears open nearby: ")).toList();
        assertEquals(1, tears.size(), all);
        assertTrue(tears.get(0).matches("\\[chat] Space tears open nearby: a \\w+ Spirit Realm of the [\\w ]+!"), all);
        String rift = out.stream().filter(l -> l.contains(" dgcultivation:rift ")).findFirst().orElseThrow(() -> new AssertionError(all));
        // Entity lines split on spaces into tag, id, type, x, y and z, so f[3] and f[5] are x and
        // z. A rift at 1020 0 -15 lies hypot(20, 15) = 25 from the player's column and passes.
        String[] f = rift.split(" ");
        double d = Math.hypot(Integer.parseInt(f[3]) - 1000, Integer.parseInt(f[5]));
        assertTrue(d >= 13 && d <= 29 && f[4].equals("0"), rift);
        // The rift's line must end with the realm name taken from the chat line, after "a " and
        // before the closing "!".
        assertTrue(rift.endsWith(tears.get(0).substring("[chat] Space tears open nearby: a ".length(), tears.get(0).length() - 1)), rift);
    }
}
