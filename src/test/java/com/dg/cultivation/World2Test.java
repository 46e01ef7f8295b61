package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The Draconic Ruins of the Nether, the dragon remains, and where the ancient sites will and will not build. */
class World2Test {
    private static double gain(String line) {
        return Double.parseDouble(line.substring("[actionbar] Meditating +".length(), line.indexOf(" soul force")));
    }

    @Test
    void meditationInTheNetherRunsOnThinHeavenlyEnergy() throws Exception {
        List<String> out = Console.run("/cultivation set 3 1", "portal minecraft:the_nether",
                "setblock netherrack 2000 63 2000", "tp 2000.5 64 2000.5", "sneak on", "tick 61", "sneak off",
                "portal minecraft:overworld", "setblock stone 2000 63 2000", "tick 1", "sneak on", "tick 61");
        String all = String.join("\n", out);
        List<String> med = out.stream().filter(l -> l.startsWith("[actionbar] Meditating +")).toList();
        assertEquals(4, med.size(), all);
        assertTrue(med.get(0).contains(" · thin heavenly energy  ("), all);
        assertFalse(med.get(2).contains("thin heavenly energy"), all);
        assertEquals(gain(med.get(2)) / 2, gain(med.get(0)), 0.02, all);
    }

    @Test
    void dragonRemainsLaySpineAndSometimesAChestButNotOnASmallPatch() throws Exception {
        List<String> lines = new ArrayList<>(List.of("fill stone -502 -1 -2 -498 -1 2", "place feature dgcultivation:dragon_remains -500 5 0"));
        for (int i = 1; i <= 6; i++) {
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
        assertTrue(out.stream().filter(l -> l.contains("bone_block}[axis=x]") || l.contains("bone_block}[axis=z]")).count() >= 6 * 16, all);
        // one chance in three of a chest with the remains' loot table, sunk in the ground
        List<String> chests = out.stream().filter(l -> l.startsWith("[find]") && l.contains("Block{minecraft:chest}")).toList();
        assertFalse(chests.isEmpty(), all);
        for (String chest : chests) assertTrue(chest.matches("\\[find] \\d+ -1 -?\\d+ .*LootTable:\"dgcultivation:chests/dragon_remains\".*"), chest);
    }

    @Test
    void sitesDeclineWetOrUnevenGroundAndTheSectRuinsHoldArrayAndCache() throws Exception {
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
        assertEquals(List.of("[place] dgcultivation:ancient_battlefield not placed", "[place] dgcultivation:ancient_battlefield not placed",
                "[place] dgcultivation:ancient_battlefield placed", "[place] dgcultivation:fallen_sect_ruins not placed",
                "[place] dgcultivation:fallen_sect_ruins placed"), placed, all);
        // the dormant array sits at the heart of the courtyard; the cache lies sunk under its floor, filled
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[block] Block{dgcultivation:soul_gathering_array}")), all);
        assertTrue(out.contains("[count] chest 1"), all);
        String cache = out.stream().filter(l -> l.startsWith("[find]")).findFirst().orElseThrow();
        assertTrue(cache.matches("\\[find] 3(24|32) -2 (100|108) .*id:\"dgcultivation:spirit_stone\".*"), cache);
    }
}
