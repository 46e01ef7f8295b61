package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Dark Spirit Sect halls, a mission reward up to a Glory City title, and what only time brings: Dark Guild ambushes,
 *  wandering arrivals and cultivators taking to the air. */
class People2Test {
    /** The first entity a run spawns after the player joins gets this id. */
    private static final int FIRST = 29;

    private static String all(List<String> out) {
        return String.join("\n", out);
    }

    private static long count(List<String> out, String regex) {
        return out.stream().filter(l -> l.matches(regex)).count();
    }

    @Test
    void vindicatorsAndEvokersInAMansionBecomeTheDarkSpiritSect() throws Exception {
        List<String> out = Console.run("place structure minecraft:woodland_mansion 0 0 0", "summon vindicator 3 0 3",
                "summon evoker 5 0 5", "summon evoker 6 0 6", "summon vindicator 60 0 60", "tick 41", "entities",
                "tick 80", "tp 100 0 100", "tick 40", "tp 5 0 5", "tick 40");
        String text = all(out);
        assertTrue(out.contains("[place] minecraft:woodland_mansion placed at 0 0 0 to 47 29 47"), text);
        List<String> after = Console.after(out, "[actionbar] You have entered a hall of the Dark Spirit Sect.");
        assertEquals(1, count(after, "\\[entity] \\d+ dgcultivation:wandering_cultivator 5 0 5 Sect Master \\S+ \\S+ ♦ · .*"), text);
        assertEquals(1, count(after, "\\[entity] \\d+ dgcultivation:wandering_cultivator 6 0 6 Elder \\S+ \\S+ · .*"), text);
        assertEquals(1, count(after, "\\[entity] \\d+ dgcultivation:wandering_cultivator 3 0 3 \\S+ \\S+ · .*"), text);
        // outside the hall the vindicator stays what it is; none of the originals is left inside
        assertEquals(1, count(after, "\\[entity] " + (FIRST + 3) + " minecraft:vindicator 60 0 60 .*"), text);
        assertEquals(0, count(after, "\\[entity] \\d+ minecraft:(vindicator|evoker) [0-9] 0 [0-9] .*"), text);
        // told once per visit: on arriving, and again only after leaving and coming back
        assertEquals(2, count(out, "\\[actionbar] You have entered a hall of the Dark Spirit Sect\\."), text);
    }

    @Test
    void missionRewardsBringMeritGoodsSoulForceAndATitle() throws Exception {
        List<String> lines = new ArrayList<>(List.of("/cultivation set 5 1", "give dgcultivation:spirit_steel_sword",
                "give dgcultivation:empty_spirit_crystal", "setblock dgcultivation:mission_board 2 0 2", "select 8",
                // the seeded board first asks for meditation: given up for the next one, a capture
                "useon 2 0 2", "sneak on", "useon 2 0 2", "sneak off", "useon 2 0 2", "select 5",
                "/soul beast frost_leopard 0", "tick 20", "attack dgcultivation:frost_leopard", "tick 20",
                "attack dgcultivation:frost_leopard", "tick 40", "useon 2 0 2", "useon 2 0 2"));
        for (int i = 0; i < 4; i++) lines.add("/soul beast blazing_boar 0");
        lines.add("tick 20");
        for (int i = 0; i < 11; i++) {
            lines.add("attack dgcultivation:blazing_boar");
            lines.add("tick 20");
        }
        lines.addAll(List.of("/soul", "useon 2 0 2", "/soul", "inv"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String text = all(out);
        List<String> first = Console.after(out, "[chat] Mission complete: Capture a Frost Leopard spirit. +3 merit.");
        List<String> second = Console.after(first, "[chat] Mission complete: Defeat 4 Blazing Boars. +3 merit.");
        assertEquals(List.of("[chat] Glory City now names you Inner Disciple.",
                "[chat] You are awarded the Glory Medallion. Wear it on your belt."), second.subList(0, 2), text);
        assertTrue(second.contains("Standing: Inner Disciple (6 merit) | Mission: none (visit a Mission Board)"), text);
        List<String> soul = out.stream().filter(l -> l.startsWith("Soul force: ")).toList();
        assertTrue(soulForce(soul.get(soul.size() - 1)) > soulForce(soul.get(soul.size() - 2)), text);
        List<String> inv = Console.after(second, "[inv] ");
        assertTrue(inv.stream().anyMatch(l -> l.matches("\\[inv] \\d+: 1 dgcultivation:glory_medallion")), text);
        assertTrue(inv.stream().anyMatch(l -> l.matches("\\[inv] \\d+: \\d+ dgcultivation:spirit_stone")), text);
        assertTrue(inv.stream().anyMatch(l -> l.matches("\\[inv] \\d+: 2 dgcultivation:\\w+_talisman")), text);
        assertTrue(inv.stream().anyMatch(l -> l.matches("\\[inv] \\d+: \\d+ dgcultivation:heaven_grade_\\w+_pill")), text);
    }

    /** "Soul force: 212.7K / 1.0M to the next step" -> 212700. */
    private static double soulForce(String line) {
        String n = line.substring("Soul force: ".length(), line.indexOf(" /")).replace(",", "");
        double scale = n.endsWith("K") ? 1e3 : n.endsWith("M") ? 1e6 : 1;
        return Double.parseDouble(scale == 1 ? n : n.substring(0, n.length() - 1)) * scale;
    }

    @Test
    void inTheWildTheGuildAmbushesAfterTheTokensWarningAndItsCultivatorsFly() throws Exception {
        List<String> out = Console.run("/cultivation set 3 1", "give dgcultivation:dark_guild_token", "select 5", "equip",
                "time add 14000", "tick 20000", "entities", "fly on", "tick 10", "nbt dgcultivation:dark_cultivator",
                "entities", "fly off", "tick 40", "nbt dgcultivation:dark_cultivator");
        String text = all(out);
        List<String> warned = Console.after(out, "[chat] Your Dark Guild Token grows cold... a band is closing in. Five seconds.");
        assertEquals("[chat] Killing intent closes in from the shadows... the Dark Guild has come for you!", warned.get(0), text);
        List<String> seen = Console.after(warned, "[entity] 27 minecraft:player 0 0 0 Player health 20.0");
        assertTrue(count(seen, "\\[entity] \\d+ dgcultivation:dark_cultivator .*") >= 2, text);
        // nobody summoned them: wandering cultivators pass by on their own
        assertTrue(count(seen, "\\[entity] \\d+ dgcultivation:wandering_cultivator .*") >= 1, text);
        // the player takes to the air: the Gold-rank band flies after them and strikes; back on the ground they land
        List<String> nbt = seen.stream().filter(l -> l.startsWith("[nbt] ")).toList();
        assertTrue(nbt.get(0).contains("NoGravity:1b"), text);
        assertTrue(count(seen, "\\[entity] 27 minecraft:player 0 0 0 Player health 20\\.0") == 0, text);
        assertFalse(nbt.get(1).contains("NoGravity"), text);
    }

    @Test
    void noAmbushNearGloryCity() throws Exception {
        List<String> out = Console.run("/cultivation set 3 1", "give dgcultivation:dark_guild_token", "select 5", "equip",
                "time add 14000", "tp -96 64 -90", "tick 20000", "entities");
        String text = all(out);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[entity] 27 minecraft:player -96 64 -90 ")), text);
        assertFalse(text.contains("Dark Guild Token grows cold") || text.contains("the Dark Guild has come for you"), text);
        assertEquals(0, count(out, "\\[entity] \\d+ dgcultivation:dark_cultivator .*"), text);
    }
}
