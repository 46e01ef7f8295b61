package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The mod's chest loot tables, rolled into a structure's chest when the player opens it. */
class LootTest {
    @Test
    void fallenTempleChestsRollTheirTableWhenOpened() throws Exception {
        // the temple's table ships with no pools; the storage rings' MODIFY listener adds a 10% greater ring,
        // so twenty temples (forty chests) are opened
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            int x = i * 100;
            lines.addAll(List.of("fill stone " + (x - 20) + " -4 -20 " + (x + 20) + " -1 20", "place feature dgcultivation:fallen_temple " + x + " 5 0",
                    "useon " + (x - 1) + " 1 1", "screen", "block " + (x - 1) + " 1 1", "useon " + (x + 1) + " 1 1", "screen", "block " + (x + 1) + " 1 1"));
        }
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = String.join("\n", out);
        List<String> chests = out.stream().filter(l -> l.startsWith("[block] Block{minecraft:chest}")).toList();
        assertEquals(40, chests.size(), all);
        // once opened, a chest keeps no loot table to roll again
        assertTrue(chests.stream().noneMatch(l -> l.contains("LootTable")), all);
        long rings = chests.stream().filter(l -> l.contains("id:\"dgcultivation:greater_storage_ring\"")).count();
        assertTrue(rings >= 1 && rings < 20, all);
        // the open chest's screen shows the ring in one of its 27 slots
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[screen] (1?\\d|2[0-6]): 1 dgcultivation:greater_storage_ring")), all);
    }
}
