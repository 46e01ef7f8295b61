/*
 * Places the sky isle through the host's placement command. The first test searches a box high
 * above the placement point for its chest, lanterns and grass. The second opens the chest and
 * checks the goods inside.
 */
package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The mod's structures placed over the stand-in world by the host's `place structure` verb. */
class StructureTest {
    @Test
    void skyIsleFloatsWithItsRetreatAndLootChest() throws Exception {
        // Each find searches the box from -30 150 -30 to 40 260 40, above the placement height.
        List<String> out = Console.run("place structure dgcultivation:sky_isle 0 64 0",
                "find chest -30 150 -30 40 260 40", "find lantern -30 150 -30 40 260 40", "find grass_block -30 150 -30 40 260 40");
        String all = String.join("\n", out);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[place] dgcultivation:sky_isle placed")), all);
        // The chest must be at x 8, z 6 with any height, face south, and use either isle loot
        // table.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[find\\] 8 \\d+ 6 Block\\{minecraft:chest\\}\\[facing=south.*LootTable:\"dgcultivation:chests/(sky|heavenly)_isle\".*")), all);
        // There must be exactly one chest and five lanterns in the box.
        assertTrue(out.contains("[count] chest 1") && out.contains("[count] lantern 5"), all);
        // The y group accepts 180 to 249, so the grass must float well above 64.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[find\\] -?\\d+ (1[89]\\d|2[0-4]\\d) -?\\d+ Block\\{minecraft:grass_block\\}.*")), all);
    }

    @Test
    void skyIsleChestHoldsTheModsGoodsWhenOpened() throws Exception {
        // the seed-0 isle is an ordinary one, its chest at 8 204 6
        List<String> out = Console.run("place structure dgcultivation:sky_isle 0 64 0", "tp 8 205 8", "useon 8 204 6", "screen");
        String all = String.join("\n", out);
        // The pattern accepts slots 0 to 26 only, the 27 slots of a single chest.
        List<String> slots = out.stream().filter(l -> l.matches("\\[screen] (1?\\d|2[0-6]): .*")).toList();
        // Only two slots may hold anything.
        assertEquals(List.of("[screen] 7: 4 dgcultivation:spirit_grass", "[screen] 23: 6 dgcultivation:spirit_stone"), slots, all);
    }
}
