package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Ancient sites (stele by kind, lingering soldiers, embedded weapons, spirit bone) and the kitsune temple (residents,
 * the elder's blessing and refusals, shielding players), driven through the launcher. Each site is placed in the chunk
 * the seed-0 world picks for it, on ground laid first (the stand-in world has no terrain).
 */
class Creatures2Test {

    @Test
    void battlefieldSteleRaisesSoldiersByNightWhoFadeByDay() throws Exception {
        List<String> out = Console.run("place feature dgcultivation:ancient_battlefield 0 0 10",
                "fill grass_block 40 -1 72 72 -1 104", "place feature dgcultivation:ancient_battlefield 56 0 88",
                "useon 56 0 88", "/cultivation set 3 1", "tp 56 0 91", "tick 80", "entities", MARK,
                "time add 13000", "tick 80", "nbt dgcultivation:lingering_soldier", "tick 80", "entities", MARK,
                "time add 11000", "tick 40", "entities");
        String all = String.join("\n", out);
        List<List<String>> parts = parts(out);
        // only the chunk the seed picks holds the site
        assertTrue(out.contains("[place] dgcultivation:ancient_battlefield not placed"), all);
        assertTrue(out.contains("[place] dgcultivation:ancient_battlefield placed"), all);
        assertTrue(out.contains("[chat] Here ten thousand cultivators fell. Their blades remain, and so, by night, do they."), all);
        // by day the field stays quiet
        assertTrue(parts.get(0).stream().noneMatch(l -> l.contains("lingering_soldier") || l.contains("Lingering spirits")), all);
        // by night soldiers rise, announced once, grown to the Gold 1 player's strength (24 + 0.7 * 18) and armed
        assertEquals(1, out.stream().filter(l -> l.equals("[chat] Lingering spirits rise from the ancient battlefield...")).count(), all);
        List<String> soldiers = parts.get(1).stream().filter(l -> l.contains("dgcultivation:lingering_soldier")).toList();
        assertTrue(!soldiers.isEmpty() && soldiers.size() <= 4, all);
        assertTrue(soldiers.stream().allMatch(l -> l.endsWith("health 36.6")), all);
        assertTrue(line(out, "[nbt]").matches(".*HandItems:\\[\\{id:\"minecraft:(iron_sword|stone_sword|iron_axe)\".*"), all);
        // daylight under the open sky takes them all
        assertTrue(parts.get(2).stream().noneMatch(l -> l.contains("lingering_soldier")), all);
    }

    @Test
    void embeddedWeaponsYieldOnlyToTheirRank() throws Exception {
        List<String> lines = new ArrayList<>(List.of("fill grass_block 40 -1 72 72 -1 104",
                "place feature dgcultivation:ancient_battlefield 56 0 88", "find dgcultivation:embedded_weapon 46 0 78 66 0 98",
                "/cultivation set 2 1", "select 8"));
        for (int x = 46; x <= 66; x++) for (int z = 78; z <= 98; z++) lines.add("useon " + x + " 0 " + z);
        lines.addAll(List.of("find dgcultivation:embedded_weapon 46 0 78 66 0 98", "inv"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = String.join("\n", out);
        Pattern weapon = Pattern.compile("\\[find] (\\d+ 0 \\d+) .*usable=(true|false)] \\{Weapon:\\{id:\"([^\"]+)\".*Rank:(-?\\d+),.*");
        List<String> before = out.subList(0, out.indexOf(first(out, "[count]")));
        List<String> after = Console.after(Console.after(out, "[count]"), "[chat] Cultivation:");
        int rusted = 0, drawn = 0;
        List<String> refused = new ArrayList<>();
        for (String l : before) {
            Matcher m = weapon.matcher(l);
            if (!m.matches()) continue;
            boolean stays = after.stream().anyMatch(a -> a.startsWith("[find] " + m.group(1) + " "));
            if (m.group(2).equals("false")) {
                rusted++;
                assertEquals(-1, Integer.parseInt(m.group(4)), l);
                assertTrue(stays, l);
            } else if (Integer.parseInt(m.group(4)) <= 1) { // a Silver cultivator draws Bronze and Silver blades
                drawn++;
                assertFalse(stays, l);
            } else {
                refused.add("[actionbar] The item." + m.group(3).replace(':', '.') + " will not budge. Its spirit answers only a "
                        + CultivationRanks.NAMES[Integer.parseInt(m.group(4))] + " Rank cultivator.");
                assertTrue(stays, l);
            }
        }
        assertTrue(rusted > 0 && drawn + refused.size() >= 3, all);
        assertEquals(rusted, out.stream().filter(l -> l.equals("[actionbar] This blade rusted into the earth long ago. Only its memory remains.")).count(), all);
        assertEquals(drawn, out.stream().filter(l -> l.startsWith("[chat] You draw the ") && l.endsWith(" from the earth. Its old spirit accepts you.")).count(), all);
        assertEquals(refused.stream().sorted().toList(), out.stream().filter(l -> l.contains(" will not budge. ")).sorted().toList(), all);
        // each drawn blade is in the pack
        assertEquals(drawn, after.stream().filter(l -> l.startsWith("[inv] ") && !l.contains("written_book")).count(), all);
    }

    @Test
    void aDrawableWeaponCannotBeMinedARustedOneCan() throws Exception {
        List<String> out = Console.run("fill grass_block 40 -1 72 72 -1 104", "place feature dgcultivation:ancient_battlefield 56 0 88",
                "mine 58 0 81", "mine 62 0 87");
        assertEquals(List.of("[mine] cannot break Block{dgcultivation:embedded_weapon}[usable=true]", "[mine] 45 ticks"),
                out.stream().filter(l -> l.startsWith("[mine] ")).toList(), String.join("\n", out));
    }

    @Test
    void graveyardValleyAndPeakSteleActByKind() throws Exception {
        List<String> out = Console.run("fill grass_block 40 -1 24 72 -1 56", "place feature dgcultivation:beast_graveyard 56 0 40",
                "tp 56 0 45", "tick 400", "entities", MARK, "time add 13000", "tick 1200", "entities", MARK, "time add 11000",
                "fill grass_block 8 -1 -168 40 -1 -136", "place feature dgcultivation:spirit_herb_valley 24 0 -152",
                "/cultivation set 3 1", "tp 28 0 -135", "tick 80", "entities", MARK, "tp 28 0 -162", "tick 200", "entities", MARK,
                "fill stone 158 130 126 178 130 146", "place feature dgcultivation:meditation_peak 168 131 136",
                "tp 163 131 131", "sneak on", "tick 80", "sneak off", "tp 170 131 143", "sneak on", "tick 140", "sneak off");
        String all = String.join("\n", out);
        List<List<String>> parts = parts(out);
        // the graveyard sleeps by day and sends up to two starred beasts by night
        assertTrue(parts.get(0).contains("[place] dgcultivation:beast_graveyard placed"), all);
        assertTrue(parts.get(0).stream().noneMatch(l -> l.contains("Something stirs") || l.matches("\\[entity] \\d+ dgcultivation:\\w+ .* ★{1,3} entity\\..*")), all);
        assertTrue(parts.get(1).contains("[chat] Something stirs among the giant bones..."), all);
        long beasts = parts.get(1).stream().filter(l -> l.matches("\\[entity] \\d+ dgcultivation:\\w+ -?\\d+ \\d+ -?\\d+ ★{1,3} entity\\..*")).count();
        assertTrue(beasts >= 1 && beasts <= 2, all);
        // the valley guardian wakes once, for a player within 16 blocks, with 2 + rank/2 stars (Gold: 3)
        assertTrue(parts.get(2).contains("[place] dgcultivation:spirit_herb_valley placed"), all);
        assertTrue(parts.get(2).stream().noneMatch(l -> l.contains("guardian") || l.matches(".* -?\\d+ \\d+ -1[3-6]\\d ★.*")), all);
        assertEquals(1, parts.get(3).stream().filter(l -> l.equals("[chat] The valley's guardian beast rises to defend its herbs!")).count(), all);
        assertEquals(1, parts.get(3).stream().filter(l -> l.matches("\\[entity] \\d+ dgcultivation:\\w+ -?\\d+ \\d+ -1[3-6]\\d ★★★ entity\\..*")).count(), all);
        // the peak's blessing shows while meditating beside its stele and lapses away from it
        assertTrue(parts.get(4).contains("[place] dgcultivation:meditation_peak placed"), all);
        List<String> med = parts.get(4).stream().filter(l -> l.startsWith("[actionbar] Meditating +")).toList();
        assertTrue(med.get(0).contains(" · high peak · Meditation Peak  ("), all);
        String away = med.get(med.size() - 1);
        assertTrue(away.contains(" · high peak  ("), all);
        assertTrue(gain(med.get(0)) > 1.6 * gain(away), all);
    }

    @Test
    void spiritBoneYieldsOnlyToAPickaxe() throws Exception {
        // a bare hand, then a soul axe, then a soul pickaxe mine a spirit bone at 4 0 4
        List<String> out = Console.run("give dgcultivation:soul_axe", "give dgcultivation:soul_pickaxe", "select 8",
                "setblock dgcultivation:spirit_bone 4 0 4", "mine 4 0 4", "select 5", "setblock dgcultivation:spirit_bone 4 0 4", "mine 4 0 4",
                "entities", MARK, "select 6", "setblock dgcultivation:spirit_bone 4 0 4", "mine 4 0 4", "entities");
        String all = String.join("\n", out);
        List<List<String>> parts = parts(out);
        assertEquals(2, parts.get(0).stream().filter(l -> l.startsWith("[mine] ")).count(), all);
        assertTrue(parts.get(0).stream().noneMatch(l -> l.contains("minecraft:item")), all);
        List<String> drops = parts.get(1).stream().filter(l -> l.contains(" minecraft:item 4 0 4 ")).toList();
        assertEquals(2, drops.size(), all);
        assertTrue(drops.get(0).endsWith("item.minecraft.bone") && drops.get(1).endsWith("Ember Drake Spirit"), all);
    }

    @Test
    void templeKeepsItsFamilyAndTheElderBlessesOncePerDayAndShieldsGuests() throws Exception {
        List<String> lines = new ArrayList<>(List.of("place feature dgcultivation:fox_temple 0 0 0",
                "fill grass_block 38 -1 -284 74 -1 -244", "place feature dgcultivation:fox_temple 56 0 -264",
                "tp 56 0 -262", "/kitsune 2", "tick 100", "entities", MARK));
        // the wild kitsune answers a dozen times in one mood; a grumpy one may turn the player away
        for (int i = 0; i < 12; i++) lines.add("interact dgcultivation:kitsune");
        lines.addAll(List.of(MARK, "target dgcultivation:kitsune", "interact @Elder", "nbt", MARK,
                "target dgcultivation:kitsune minecraft:villager", "interact @Elder", "nbt", "interact @Elder", MARK,
                "time add 24000", "tick 100", "entities", "interact @Elder", MARK,
                "tp 56 0 -270", "summon zombie 58 0 -268", "target minecraft:zombie", "tick 20", "targetof @Elder"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = String.join("\n", out);
        List<List<String>> parts = parts(out);
        assertTrue(out.contains("[place] dgcultivation:fox_temple not placed"), all);
        // a player near the shrine wakes it: the nine-tailed elder and three residents of 2 to 8 tails
        List<String> foxes = parts.get(0).stream().filter(l -> l.contains(" dgcultivation:kitsune ")).toList();
        assertEquals(5, foxes.size(), all);
        assertTrue(foxes.get(0).matches(".* \\w+ · 2 tails health 34\\.0"), all);
        assertEquals(1, foxes.stream().filter(l -> l.matches(".* Elder \\w+ · 9 tails health 83\\.0")).count(), all);
        for (String resident : foxes.subList(1, 5)) {
            if (resident.contains(" Elder ")) continue;
            Matcher m = Pattern.compile(".* · ([2-8]) tails health (\\d+)\\.0").matcher(resident);
            assertTrue(m.matches() && Integer.parseInt(m.group(2)) == 20 + 7 * Integer.parseInt(m.group(1)), resident);
        }
        String name = foxes.get(0).split(" ")[6];
        String elder = foxes.stream().filter(l -> l.contains(" Elder ")).findFirst().orElseThrow().split(" ")[7];
        // a day's answers all come from one mood; only the grumpy refuse, and a refusal opens no trade
        List<String> talk = parts.get(1);
        List<String> said = talk.stream().filter(l -> l.startsWith("[chat] <" + name + "> ")).map(l -> l.substring(l.indexOf("> ") + 2)).toList();
        assertEquals(12, said.size(), all);
        List<String> refusals = List.of("Not today.", "I'm not in the mood. Shoo.", "Go bother someone else.");
        List<List<String>> moods = List.of(List.of("Want to see a trick? No? Too bad~", "Foxes never lie. Well. Rarely.",
                        "If you leave out sweet berries, I *might* leave you alone."),
                List.of("A Spirit Fox's power makes your arrows invisible. Did you know?", "Meditate under the full moon. It sharpens the soul.",
                        "Take what you need. I have plenty."),
                List.of("Buy something or go away.", "Fine. Look. Don't touch.", "You again.", refusals.get(0), refusals.get(1), refusals.get(2)));
        assertEquals(1, moods.stream().filter(pool -> pool.containsAll(said)).count(), all);
        for (int i = 0; i < talk.size(); i++) {
            if (!talk.get(i).startsWith("[chat] <" + name + "> ")) continue;
            boolean refused = refusals.contains(talk.get(i).substring(talk.get(i).indexOf("> ") + 2));
            boolean trades = i + 1 < talk.size() && talk.get(i + 1).startsWith("[trade] " + name + " · 2 tails");
            assertTrue(refused != trades, all);
        }
        // the elder refuses while a kitsune is set against the player, blesses once a day, and again the next day
        assertTrue(parts.get(2).contains("[chat] <Elder " + elder + "> You raise your hand against my daughters, and then ask for my blessing? Begone."), all);
        assertFalse(line(parts.get(2), "[nbt]").contains("minecraft:regeneration"), all);
        assertTrue(parts.get(3).contains("[chat] <Elder " + elder + "> May the fox spirits walk with you today."), all);
        assertTrue(line(parts.get(3), "[nbt]").contains("minecraft:regeneration"), all);
        assertEquals("[chat] <Elder " + elder + "> One blessing a day, little one. Come back tomorrow.",
                parts.get(3).stream().filter(l -> l.startsWith("[chat] <Elder")).toList().get(1), all);
        assertTrue(parts.get(4).contains("[chat] <Elder " + elder + "> May the fox spirits walk with you today."), all);
        // a full family calls no one back the next day
        assertEquals(5, parts.get(4).stream().filter(l -> l.contains(" dgcultivation:kitsune ")).count(), all);
        // the elder turns on a monster hunting its guest, and says so once
        List<String> shield = parts.get(5);
        String zombie = line(shield, "[entity]").split(" ")[1];
        assertEquals("[target] @Elder -> " + zombie, line(shield, "[target]"), all);
        assertEquals(1, shield.stream().filter(l -> l.matches("\\[chat] <Elder " + elder
                + "> (Leave them alone!|Nobody hurts my guests!|Hmph, I'll handle this\\.|Get behind me, cultivator!)")).count(), all);
    }

    @Test
    void beastsSpawnByTheirBiomes() throws Exception {
        List<String> out = Console.run("spawns minecraft:forest", "spawns minecraft:snowy_plains", "spawns minecraft:nether_wastes");
        String all = String.join("\n", out);
        // forest wolves in packs, snow's leopards, and only drakes in the Nether
        assertTrue(out.contains("[spawn] minecraft:forest dgcultivation:shadow_wolf weight 40 group 2-3"), all);
        assertTrue(out.contains("[spawn] minecraft:snowy_plains dgcultivation:frost_leopard weight 25 group 1-2"), all);
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[spawn] minecraft:forest dgcultivation:frost_leopard")), all);
        assertEquals(List.of("[spawn] minecraft:nether_wastes dgcultivation:ember_drake weight 3 group 1-1"),
                out.stream().filter(l -> l.startsWith("[spawn] minecraft:nether_wastes")).toList(), all);
    }

    @Test
    void emberDrakesSpawnInTheDraconicWastes() throws Exception {
        List<String> out = Console.run("spawns dgcultivation:draconic_wastes");
        assertEquals(List.of("[spawn] dgcultivation:draconic_wastes dgcultivation:ember_drake weight 12 group 1-1"),
                out.stream().filter(l -> l.startsWith("[spawn] ")).toList(), String.join("\n", out));
    }

    /** Rank names as the mod shows them (CultivationData.RANKS). */
    private static final class CultivationRanks {
        static final String[] NAMES = {"Bronze", "Silver", "Gold", "Black Gold", "Legend"};
    }

    /** A console line whose answer splits the output: the grass of the start floor. */
    private static final String MARK = "block 0 -1 0";

    /** The output cut at each MARK answer. */
    private static List<List<String>> parts(List<String> out) {
        List<List<String>> parts = new ArrayList<>(List.of(new ArrayList<>()));
        for (String l : out) {
            if (l.equals("[block] Block{minecraft:grass_block}")) parts.add(new ArrayList<>());
            else parts.get(parts.size() - 1).add(l);
        }
        return parts;
    }

    private static double gain(String meditating) {
        return Double.parseDouble(meditating.replaceAll("^\\[actionbar] Meditating \\+([\\d.]+) soul force.*$", "$1"));
    }

    private static String first(List<String> out, String prefix) {
        return out.stream().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow(() -> new AssertionError(String.join("\n", out)));
    }

    private static String line(List<String> out, String prefix) {
        return first(out, prefix);
    }
}
