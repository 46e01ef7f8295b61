package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Formation array effects, array wear and repair, driven through the launcher. */
class Alchemy2Test {
    private static String text(List<String> out) {
        return String.join("\n", out);
    }

    /** Each full "entities" listing (a run of [entity] lines that holds the player), in order. */
    private static List<List<String>> listings(List<String> out) {
        List<List<String>> all = new ArrayList<>();
        List<String> run = new ArrayList<>();
        for (String l : out) {
            if (l.startsWith("[entity] ")) { run.add(l); continue; }
            if (run.stream().anyMatch(x -> x.contains(" minecraft:player "))) all.add(run);
            run = new ArrayList<>();
        }
        if (run.stream().anyMatch(x -> x.contains(" minecraft:player "))) all.add(run);
        return all;
    }

    /** The health of the last entity of this type in a listing, or -1. */
    private static double health(List<String> listing, String type) {
        double health = -1;
        for (String l : listing) {
            Matcher m = Pattern.compile("^\\[entity\\] \\d+ " + type + " .* health ([0-9.]+)$").matcher(l);
            if (m.find()) health = Double.parseDouble(m.group(1));
        }
        return health;
    }

    private static List<Double> energies(List<String> out) {
        List<Double> e = new ArrayList<>();
        for (String l : out) {
            Matcher m = Pattern.compile("Energy:([0-9.]+)d").matcher(l);
            if (l.startsWith("[nbt]") && m.find()) e.add(Double.parseDouble(m.group(1)));
        }
        return e;
    }

    @Test
    void wardingTrapAndConcealmentArraysActOnMonsters() throws Exception {
        List<String> out = Console.run(
                "summon minecraft:zombie 12 0 12",                                    // there before the ward
                "setblock dgcultivation:warding_array 10 0 10", "tick 2",
                "summon minecraft:skeleton 11 0 9", "summon minecraft:creeper 16 0 10", // loads inside / stays outside
                "tick 40", "block 0 0 0", "entities",
                "setblock dgcultivation:trap_array -10 0 -10", "summon minecraft:fox -10 0 -10", "tick 2", "block -10 0 -10",
                "summon minecraft:spider -10 0 -10", "tick 1", "block -10 0 -10", "entities", "tick 210", "block 0 0 0", "entities",
                "summon minecraft:vindicator 3 0 3", "target vindicator", "setblock dgcultivation:concealment_array 1 0 -1", "tick 20",
                "targetof vindicator", "cantarget vindicator", "target vindicator", "targetof vindicator",
                "attack vindicator", "target vindicator", "tick 40", "targetof vindicator", "cantarget vindicator");
        String all = text(out);
        List<List<String>> listings = listings(out);
        List<String> ward = listings.get(0);
        assertTrue(health(ward, "minecraft:zombie") > 0 && health(ward, "minecraft:zombie") < 20, all); // hurt while inside
        assertEquals(20.0, health(ward, "minecraft:creeper"), all);                                     // outside: untouched
        assertEquals(-1.0, health(ward, "minecraft:skeleton"), all);                                    // loaded inside: gone
        List<String> blocks = out.stream().filter(l -> l.startsWith("[block] Block{dgcultivation:trap_array}")).toList();
        assertTrue(blocks.get(0).contains("charged=true"), all);                                        // a fox does not spring it
        assertTrue(blocks.get(1).contains("charged=false"), all);
        assertEquals(10.0, health(listings.get(1), "minecraft:fox"), all);
        assertEquals(16.0 - 4, health(listings.get(1), "minecraft:spider"), all);                       // 4 damage at tier I
        assertEquals(16.0 - 8, health(listings.get(2), "minecraft:spider"), all);                       // recharged, sprang again
        List<String> hidden = Console.after(out, "minecraft:vindicator");
        assertEquals(List.of("[target] vindicator -> none", "[cantarget] false", "[target] vindicator -> none",
                        "[cantarget] true"),
                hidden.stream().filter(l -> l.startsWith("[target]") || l.startsWith("[cantarget]")).filter(l -> !l.matches(".*-> \\d+")).toList(), all);
        assertTrue(hidden.get(hidden.size() - 2).matches("\\[target\\] vindicator -> \\d+"), all);          // revealed by the attack
    }

    @Test
    void healingGatheringAndSpiritSpringArraysHelpThePlayerInside() throws Exception {
        List<String> out = Console.run("damage 6", "setblock dgcultivation:healing_spring_array -3 0 3", "tick 100", "block 0 0 0", "entities",
                "setblock dgcultivation:soul_gathering_array 3 0 -3", "sneak on", "tick 60", "sneak off",
                "/soul spiritlevel shadow_wolf 1", "key V", "tick 400", "key V",            // fusion drains the energy
                "setblock dgcultivation:spirit_spring_array 2 0 2", "tick 20", "nbt", "tick 200", "nbt",
                "setblock dgcultivation:spirit_spring_array -2 0 -2", "tick 20", "nbt", "tick 200", "nbt");
        String all = text(out);
        assertTrue(health(listings(out).get(0), "minecraft:player") > 14, all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[actionbar\\] Meditating \\+[0-9.]+ soul force · gathering array .*")), all);
        List<Double> energy = energies(out);
        // regen 0.15/s plus 0.75/s from one tier I spring over 10 s; a second one adds half of its 0.75
        assertEquals(9.0, energy.get(1) - energy.get(0), 0.3, all);
        assertEquals(12.75, energy.get(3) - energy.get(2), 0.3, all);
    }

    @Test
    void pickingUpAnArrayWearsItUntilItShattersAndStonesRepairIt() throws Exception {
        List<String> lines = new ArrayList<>(List.of("give dgcultivation:warding_array 1", "select 5"));
        for (int i = 0; i < 4; i++) lines.addAll(List.of("useon 1 -1 1", "break 1 0 1", "tick 5"));  // picked up as it drops
        lines.addAll(List.of("inv", "useon 1 -1 1", "give dgcultivation:spirit_stone 1", "useon 1 0 1",
                "give dgcultivation:spirit_stone 1", "useon 1 0 1", "block 1 0 1",                    // 2 stones mend 1 point
                "break 1 0 1", "tick 5", "useon 1 -1 1", "break 1 0 1", "tick 5", "tooltip",
                "useon 1 -1 1", "break 1 0 1", "tick 5", "inv"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = text(out);
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:warding_array {BlockStateTag:{tier:\"1\",wear:\"4\"}}"), all);
        assertTrue(out.contains("[actionbar] Each point of durability on a tier I array takes 2 spirit stones."), all);
        assertTrue(out.contains("[actionbar] The runes knit together: durability 2/5 (2 spirit stones)."), all);
        assertTrue(out.contains("[block] Block{dgcultivation:warding_array}[tier=1,waterlogged=false,wear=3] {}"), all);
        assertTrue(out.contains("[actionbar] The array is worn out. Repair it with spirit stones, or the next pickup will shatter it."), all);
        assertTrue(out.contains("[tooltip] Tier I · Durability 0/5") && out.contains("[tooltip] Picking it up again will shatter it"), all);
        assertTrue(out.contains("[actionbar] Worn out, the array's runes crumble. Only its spirit crystal survives."), all);
        List<String> last = Console.after(out, "runes crumble");
        assertTrue(last.contains("[inv] 5: 1 dgcultivation:empty_spirit_crystal"), all);
        assertFalse(last.stream().anyMatch(l -> l.contains("warding_array")), all);
    }

    @Test
    void refiningArrayHelpsTheCauldronAndLureArrayDrawsABeast() throws Exception {
        List<String> lines = new ArrayList<>(List.of("setblock minecraft:campfire 2 0 2", "setblock dgcultivation:pill_cauldron 2 1 2",
                "setblock dgcultivation:pill_refining_array 4 1 2", "give dgcultivation:spirit_grass 3", "give minecraft:wheat 1", "select 5"));
        for (int i = 0; i < 3; i++) lines.add("useon 2 1 2");
        lines.addAll(List.of("select 6", "useon 2 1 2", "select 8", "useon 2 1 2",
                "setblock dgcultivation:beast_lure_array -8 0 8", "tick 1100", "block 0 0 0", "entities"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = text(out);
        assertTrue(out.contains("[actionbar] Refining Low-Grade Inedia Pill (92% chance, refining array)…"), all);   // 90% without the array
        assertTrue(listings(out).get(0).stream().anyMatch(l -> l.matches("\\[entity\\] \\d+ dgcultivation:\\w+ -([4-9]|1[0-2]) 0 ([4-9]|1[0-2]) .*")), all); // beside the lure
    }
}
