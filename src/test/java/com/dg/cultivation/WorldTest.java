package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** World features placed over the stand-in world, the Draconic Ruins of the Nether, and the spirit realms. */
class WorldTest {
    private static int count(List<String> out, String marker) {
        for (String line : out) if (line.startsWith("[count] " + marker + " ")) return Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
        throw new AssertionError("no count of " + marker + " in " + out);
    }

    @Test
    void deityLakeDeepensMeditationGrowsClustersAndAClusterNeedsAFloor() throws Exception {
        List<String> out = Console.run("fill stone -20 -4 -20 20 -1 20", "place feature dgcultivation:deity_lake 0 5 0",
                "block 0 -1 0", "tp 0.5 0 8.5", "sneak on", "tick 61", "sneak off",
                "find dgcultivation:spirit_stone_cluster -20 -3 -20 20 3 20",
                "gamerule randomTickSpeed 4096", "tick 600",
                "find dgcultivation:spirit_stone_cluster -20 -3 -20 20 3 20",
                "give dgcultivation:spirit_stone_cluster 2", "select 5", "useon 0 -1 0", "block 0 0 0", "useon 15 -1 15", "block 15 0 15");
        String all = String.join("\n", out);
        assertTrue(out.contains("[place] dgcultivation:deity_lake placed"), all);
        assertTrue(Console.after(out, "[place]").get(0).matches("\\[block] Block\\{dgcultivation:deity_lake}\\[grade=[0-3]]"), all);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[actionbar] Meditating") && l.contains("· Deity's Lake")), all);
        int before = count(out, "dgcultivation:spirit_stone_cluster");
        assertTrue(count(Console.after(out, "[actionbar] Meditation ended"), "dgcultivation:spirit_stone_cluster") > before, all);
        // the lake gives no floor to a cluster; stone does
        List<String> placed = out.stream().filter(l -> l.startsWith("[block] Block{minecraft:air}") || l.startsWith("[block] Block{dgcultivation:spirit_stone_cluster}")).toList();
        assertEquals(List.of("[block] Block{minecraft:air}", "[block] Block{dgcultivation:spirit_stone_cluster}[rich=false]"), placed, all);
    }

    @Test
    void fallenTempleSealBreaksWithinTwelveBlocksAndWakesTheDrake() throws Exception {
        List<String> out = Console.run("fill stone 30 -4 -20 70 -1 20", "place feature dgcultivation:fallen_temple 50 5 0",
                "block 50 1 0", "block 49 1 1", "tp 50 0 13.5", "tick 40", "block 50 1 0", "tp 50 0 8", "tick 40", "entities", "block 50 1 0",
                "place feature dgcultivation:deity_lake 0 5 300");
        String all = String.join("\n", out);
        assertTrue(out.contains("[block] Block{dgcultivation:dragon_seal}[broken=false] {}"), all);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[block] Block{minecraft:chest}") && l.contains("LootTable:\"dgcultivation:chests/fallen_temple\"")), all);
        List<String> near = Console.after(out, "[block] Block{dgcultivation:dragon_seal}[broken=false] {}");
        // 13 blocks off, the seal holds
        assertEquals("[block] Block{dgcultivation:dragon_seal}[broken=false] {}", near.stream().filter(l -> l.contains("dragon_seal")).findFirst().orElseThrow(), all);
        List<String> woke = Console.after(out, "[chat] The Dragon Seal shatters, and the temple's guardian wakes!");
        assertTrue(woke.stream().anyMatch(l -> l.matches("\\[entity] \\d+ dgcultivation:ember_drake 50 2 3 ★★★★ .*")), all);
        assertEquals(2, woke.stream().filter(l -> l.contains("minecraft:wither_skeleton")).count(), all);
        assertTrue(woke.contains("[block] Block{dgcultivation:dragon_seal}[broken=true] {}"), all);
        // a lake declines where there is no floor
        assertTrue(out.contains("[place] dgcultivation:deity_lake not placed"), all);
    }

    @Test
    void riftLeadsIntoARealmWhoseGuardianFallsAndWhichCollapses() throws Exception {
        List<String> out = Console.run("/soul rift 0", "tp 0.5 0 4.5", "tick 5",
                "find chest 330 70 -45 540 100 45", "kill @Realm_Guardian", "tick 2440", "entities");
        String all = String.join("\n", out);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[chat] Space tears open nearby: a Bronze Spirit Realm of the .+!")), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[chat] You enter the Bronze Spirit Realm of the .+ \\(a .+\\)\\. It will collapse in 20 min 0 s\\.")), all);
        // each realm chest of grade 0 holds its seven stacks, none lost
        List<String> chests = out.stream().filter(l -> l.startsWith("[find]")).toList();
        assertFalse(chests.isEmpty(), all);
        for (String chest : chests) assertEquals(7, chest.split("Slot:").length - 1, chest);
        assertTrue(out.contains("[chat] The Realm Guardian falls! Its hoard is revealed, and the realm will collapse in 2 minutes."), all);
        assertTrue(out.contains("[actionbar] The realm trembles: it will collapse in 10 seconds!"), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[chat] The Bronze Spirit Realm of the .+ collapses and casts you out!")), all);
        assertTrue(Console.after(out, "collapses and casts you out").stream().anyMatch(l -> l.matches("\\[entity] \\d+ minecraft:player 2 0 4 .*")), all);
    }

    @Test
    void riftNeedsAnOperatorAndAJoinInsideNoRealmGoesHome() throws Exception {
        List<String> out = Console.run("/soul rift 0", "tp 0.5 0 4.5", "tick 5", "tp 0 80 0", "rejoin", "entities",
                "op off", "/soul rift 0", "tick 1", "entities");
        String all = String.join("\n", out);
        List<String> back = Console.after(out, "[chat] You enter the");
        // back in the overworld, beside the rift it came through
        assertTrue(back.stream().anyMatch(l -> l.matches("\\[entity] \\d+ dgcultivation:rift 0 0 4 Bronze Spirit Realm of the .*")), all);
        List<String> refused = Console.after(back, "minecraft:player");
        assertFalse(refused.stream().anyMatch(l -> l.startsWith("[chat] Space tears open")), all);
        assertTrue(refused.stream().anyMatch(l -> l.startsWith("[chat] Incorrect argument for command") && l.endsWith("soul <--[HERE]")), all);
    }
}
