package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Herb growth and soil, the Beast Pasture and Looting arrays, driven through the launcher. */
class Alchemy3Test {
    private static String text(List<String> out) {
        return String.join("\n", out);
    }

    private static List<String> ages(List<String> out) {
        List<String> ages = new ArrayList<>();
        for (String l : out) {
            Matcher m = Pattern.compile("^\\[nbt\\] .*Age:(-?\\d+)").matcher(l);
            if (m.find()) ages.add(m.group(1));
        }
        return ages;
    }

    @Test
    void herbsGrowByRandomTicksAndBreakWithTheirSoilWhilePastureRaisesAnimals() throws Exception {
        List<String> out = Console.run("give dgcultivation:spirit_grass 1", "select 5", "useon 7 -1 7",
                "give dgcultivation:blood_ginseng 1", "select 5", "useon 5 -1 5",                 // not its home: never grows
                "setblock dgcultivation:beast_pasture_array 20 0 20",
                "summon minecraft:fox 21 0 21 {Age:-24000,CustomName:Cub}", "summon minecraft:fox 22 0 20 {Age:10000,CustomName:Vixen}",
                "summon minecraft:fox 40 0 40 {Age:-24000,CustomName:Stray}",                        // out of the array's reach
                "gamerule randomTickSpeed 4096", "tick 8000", "block 7 0 7", "block 5 0 5",
                "nbt @Cub", "nbt @Vixen", "nbt @Stray",
                "break 7 -1 7", "block 7 0 7", "tp 7 0 7", "tick 20", "inv");
        String all = text(out);
        assertTrue(out.contains("[block] Block{dgcultivation:spirit_grass}[age=1]"), all);                 // a third of 24000 ticks
        assertTrue(out.contains("[block] Block{dgcultivation:blood_ginseng}[age=0]"), all);
        // 400 array runs of +10 on top of the 8000 ticks of natural growth; the adult's cooldown stops at 0
        assertEquals(List.of("-12000", "0", "-16000"), ages(out), all);
        List<String> broken = Console.after(out, "Block{dgcultivation:blood_ginseng}");
        assertTrue(broken.contains("[block] Block{minecraft:air}"), all);                                   // the herb went with its soil
        assertTrue(broken.contains("[inv] 5: 1 dgcultivation:spirit_grass"), all);                          // and dropped from its loot table
    }

    @Test
    void aRipeHerbDropsTwoOrThreeAndAnUnripeOneItself() throws Exception {
        List<String> out = Console.run("give dgcultivation:spirit_grass 2", "select 5", "useon 7 -1 7", "useon 5 -1 5",
                "give minecraft:bone_meal 3", "useon 7 0 7", "useon 7 0 7", "useon 7 0 7", "block 7 0 7", "block 5 0 5",
                "select 8", "mine 7 0 7", "tp 7 0 7", "tick 20", "inv", "mine 5 0 5", "tp 5 0 5", "tick 20", "inv");
        String all = text(out);
        assertTrue(out.contains("[block] Block{dgcultivation:spirit_grass}[age=3]") && out.contains("[block] Block{dgcultivation:spirit_grass}[age=0]"), all);
        List<String> held = out.stream().filter(l -> l.startsWith("[inv] 5: ")).toList();
        assertEquals(List.of("[inv] 5: 3 dgcultivation:spirit_grass", "[inv] 5: 4 dgcultivation:spirit_grass"), held, all);
    }

    /** What the player holds after killing six wandering cultivators by a looting array at the given place. */
    private static Map<String, Integer> spoils(String array) throws Exception {
        List<String> lines = new ArrayList<>(List.of("setblock dgcultivation:looting_array " + array, "tick 25", "tp 4 0 4"));
        for (int i = 0; i < 6; i++) {
            lines.addAll(List.of("summon dgcultivation:wandering_cultivator 4 0 4", "attack dgcultivation:wandering_cultivator",
                    "kill dgcultivation:wandering_cultivator", "tick 1"));
        }
        lines.addAll(List.of("tick 20", "inv"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        Map<String, Integer> held = new TreeMap<>();
        for (String l : out) {
            Matcher m = Pattern.compile("^\\[inv\\] \\d+: (\\d+) (dgcultivation:\\S+)").matcher(l);
            if (m.find()) held.merge(m.group(2), Integer.parseInt(m.group(1)), Integer::sum);
        }
        assertTrue(held.containsKey("dgcultivation:spirit_stone"), text(out));
        return held;
    }

    @Test
    void lootingArrayDoublesSomeDropsOfKillsWithinItsReach() throws Exception {
        Map<String, Integer> plain = spoils("30 0 30");           // out of reach: the same kills drop as usual
        Map<String, Integer> looted = spoils("3 0 3");
        assertEquals(plain.keySet(), looted.keySet(), looted + " vs " + plain);
        assertNotEquals(plain, looted);
        for (String item : plain.keySet()) {
            assertTrue(looted.get(item) >= plain.get(item) && looted.get(item) <= 2 * plain.get(item), looted + " vs " + plain);
        }
    }
}
