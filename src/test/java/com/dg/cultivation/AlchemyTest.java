package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Pill cauldron, alchemy levels and their bookkeeping, herbs and formation arrays, driven through the launcher. */
class AlchemyTest {
    private static final String GRASS = "block.dgcultivation.spirit_grass";
    private static final String CAULDRON = "2 1 2";

    /** Lines that fill the cauldron at 2 1 2 with 3 herbs and the catalyst at the given place, then start it empty-handed. */
    private static List<String> batch(String herb, String catalyst, int place) {
        List<String> lines = new ArrayList<>(List.of("give " + herb + " 3", "give " + catalyst + " 1"));
        for (int i = 0; i < 4; i++) {
            lines.add(i == place ? "select 6" : "select 5");
            lines.add("useon " + CAULDRON);
        }
        lines.addAll(List.of("select 8", "useon " + CAULDRON));
        return lines;
    }

    private static List<String> cauldronOnCampfire() {
        return new ArrayList<>(List.of("setblock minecraft:campfire 2 0 2", "setblock dgcultivation:pill_cauldron " + CAULDRON, "select 8"));
    }

    private static String text(List<String> out) {
        return String.join("\n", out);
    }

    @Test
    void cauldronShowsContentsAndRefusesWhatItCannotRefine() throws Exception {
        List<String> lines = new ArrayList<>(List.of("setblock dgcultivation:pill_cauldron " + CAULDRON, "select 8",
                "useon " + CAULDRON, "sneak on", "useon " + CAULDRON, "sneak off"));
        lines.addAll(batch("dgcultivation:blood_ginseng", "minecraft:wheat", 3));      // slots 5 and 6
        lines.addAll(List.of("sneak on", "useon " + CAULDRON, "sneak off", "inv", "block " + CAULDRON,
                "give dgcultivation:spirit_grass 5", "select 7", "useon " + CAULDRON, "useon " + CAULDRON, "useon " + CAULDRON,
                "select 6", "useon " + CAULDRON, "select 8", "useon " + CAULDRON,                      // no fire yet
                "select 5", "useon " + CAULDRON, "useon " + CAULDRON, "useon " + CAULDRON,
                "select 7", "useon " + CAULDRON, "useon " + CAULDRON,                                   // the 9th is refused
                "setblock minecraft:campfire 2 0 2", "select 8", "useon " + CAULDRON));
        List<String> out = Console.run(lines.toArray(String[]::new));
        assertTrue(out.contains("[actionbar] Add 3 herbs of one grade and 1 catalyst. Sneak + use with an empty hand for the recipe list."), text(out));
        assertTrue(out.contains("[chat] Alchemist level 0 (0/10 xp)"), text(out));
        assertTrue(out.contains("[actionbar] Cauldron: " + GRASS + ", " + GRASS + ", " + GRASS + ", item.minecraft.wheat  → Low-Grade Inedia Pill"), text(out));
        assertTrue(out.contains("[actionbar] Light a fire or campfire under the cauldron first."), text(out));
        assertTrue(out.contains("[actionbar] The cauldron is full. Sneak + use with an empty hand to take things out."), text(out));
        assertTrue(out.contains("[actionbar] These ingredients don't make any pill. Use 3 herbs of one grade and 1 catalyst."), text(out));
        assertTrue(out.contains("[actionbar] You take everything back out."), text(out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[block] Block{dgcultivation:pill_cauldron} {Contents:[],Refining:0")), text(out));
        assertTrue(out.contains("[inv] 5: 3 dgcultivation:blood_ginseng"), text(out));
        assertTrue(out.contains("[actionbar] Mid-grade pills need alchemist level 2 (you are 0)."), text(out));
    }

    @Test
    void aPlacedCauldronMinedWithAPickaxeGivesItselfBack() throws Exception {
        List<String> out = Console.run("give dgcultivation:pill_cauldron", "select 5", "useon 2 -1 2", "block 2 0 2",
                "give dgcultivation:soul_pickaxe", "mine 2 0 2", "block 2 0 2", "tp 2 0 2", "tick 20", "inv");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[block] Block{dgcultivation:pill_cauldron}")), text(out));
        List<String> mined = Console.after(out, "[mine] ");
        assertTrue(mined.contains("[block] Block{minecraft:air}") && mined.contains("[inv] 6: 1 dgcultivation:pill_cauldron"), text(out));
    }

    @Test
    void fireGoingOutRuinsTheBatch() throws Exception {
        List<String> lines = cauldronOnCampfire();
        lines.addAll(batch("dgcultivation:spirit_grass", "minecraft:wheat", 3));
        lines.addAll(List.of("tick 10", "setblock minecraft:air 2 0 2", "tick 30", "block " + CAULDRON));
        List<String> out = Console.run(lines.toArray(String[]::new));
        assertTrue(out.contains("[actionbar] Refining Low-Grade Inedia Pill (90% chance)…"), text(out));
        assertTrue(out.contains("[actionbar] The fire went out and the batch was ruined."), text(out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[block] Block{dgcultivation:pill_cauldron} {Contents:[],Refining:0")), text(out));
    }

    @Test
    void refiningCondensesDropsPillsTeachesTheMethodAndRaisesTheLevel() throws Exception {
        try (Session game = new Session()) {
            List<String> lines = cauldronOnCampfire();
            lines.addAll(batch("dgcultivation:spirit_grass", "minecraft:wheat", 3));
            lines.addAll(List.of("tick 40", "useon " + CAULDRON, "tick 60", "entities"));         // 60 ticks left: too soon
            lines.addAll(batch("dgcultivation:spirit_grass", "minecraft:wheat", 3));
            lines.addAll(List.of("tick 96", "useon " + CAULDRON, "tick 4"));                       // 4 left: too late
            lines.addAll(batch("dgcultivation:spirit_grass", "minecraft:wheat", 3));
            List<String> out = game.until(lines);
            Matcher m = Pattern.compile("Refining:(\\d+),.*WindowAt:(\\d+),").matcher(out.get(out.size() - 1));
            assertTrue(m.find(), text(out));
            int wait = Integer.parseInt(m.group(1)) - Integer.parseInt(m.group(2));
            lines = new ArrayList<>(List.of("tick " + wait, "useon " + CAULDRON, "tick 60"));     // the flash: perfect
            for (int i = 0; i < 37; i++) {
                lines.addAll(batch("dgcultivation:spirit_grass", "minecraft:wheat", 3));
                lines.add("tick 100");
            }
            lines.addAll(batch("dgcultivation:blood_ginseng", "minecraft:wheat", 0));             // catalyst first
            lines.add("tick 160");
            lines.addAll(batch("dgcultivation:blood_ginseng", "minecraft:wheat", 3));             // catalyst last
            lines.add("tick 160");
            out.addAll(game.until(lines));
            String all = text(out);
            assertTrue(out.contains("[actionbar] Too soon: the essence slips past your hold."), all);
            assertTrue(out.contains("[actionbar] Too late: the essence slips past your hold."), all);
            assertTrue(out.contains("[actionbar] Perfect condensation! The pills draw tight and bright."), all);
            assertTrue(out.contains("[actionbar] Refined 8× Low-Grade Inedia Pill (perfect condensation)!"), all);
            assertTrue(out.contains("[chat] Your alchemy improves: alchemist level 1!"), all);
            assertTrue(out.contains("[chat] Your alchemy improves: alchemist level 2!"), all);
            assertTrue(out.contains("[chat] You can now refine Mid-grade pills."), all);
            assertTrue(out.contains("[chat] Your soul is too young for deeper alchemy. Break through to Silver Rank to learn more."), all);
            assertTrue(out.contains("[actionbar] The essences never bound: the item.minecraft.wheat went in too early. The batch turned to ash."), all);
            assertEquals(1, out.stream().filter(l -> l.contains("The essences never bound")).count(), all);
        }
    }

    @Test
    void alchemyBookkeepingHerbsAndArrays() throws Exception {
        List<String> lines = cauldronOnCampfire();
        lines.addAll(batch("dgcultivation:spirit_grass", "minecraft:wheat", 3));
        lines.addAll(List.of("tick 100", "rejoin", "sneak on", "useon " + CAULDRON, "sneak off",   // XP is rescaled once only
                "portal minecraft:the_nether", "portal minecraft:the_end", "portal minecraft:overworld", "nbt",
                "give dgcultivation:blood_ginseng 1", "select 5", "useon 6 -1 6",                     // not its home
                "give dgcultivation:spirit_grass 1", "select 5", "tooltip", "useon 7 -1 7",
                "give minecraft:bone_meal 1", "select 5", "useon 7 0 7", "block 7 0 7", "inv",
                "give dgcultivation:warding_array 1", "select 5", "useon 4 -1 -4", "select 8", "useon 4 0 -4",
                "give minecraft:iron_ingot 4", "select 5", "useon 4 0 -4",
                "give dgcultivation:spirit_stone 2", "useon 4 0 -4", "give dgcultivation:spirit_stone 1", "useon 4 0 -4",
                "give dgcultivation:teleport_array 2", "select 6", "useon 10 -1 -10", "useon 16 -1 -10", "select 8",
                "useon 10 0 -10", "sneak on", "useon 10 0 -10", "useon 16 0 -10", "sneak off", "useon 10 0 -10", "entities"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = text(out);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[chat\\] Alchemist level 0 \\([12]/10 xp\\)")), all);
        String nbt = out.stream().filter(l -> l.startsWith("[nbt]")).findFirst().orElseThrow();
        assertTrue(nbt.contains("\"dg_alchemy_xp_v2\"") && nbt.contains("\"dg_seen_nether\"") && nbt.contains("\"dg_seen_end\""), nbt);
        assertTrue(out.contains("[actionbar] block.dgcultivation.blood_ginseng won't grow here. It needs forests, taiga and jungles."), all);
        assertTrue(out.contains("[tooltip] Grows only in the Overworld's lands (20 min)"), all);
        assertFalse(all.contains("spirit_grass won't grow here"), all);
        assertTrue(out.contains("[block] Block{dgcultivation:spirit_grass}[age=1]"), all);
        assertFalse(out.stream().anyMatch(l -> l.contains("[inv]") && l.contains("bone_meal")), all);
        assertTrue(out.contains("[chat] block.dgcultivation.warding_array (tier I): keeps monsters out within 4 blocks. Use 4 item.minecraft.iron_ingot"
                + " (with 2 spirit stones in your pack) on it to reach tier II. Durability 5/5."), all);
        assertTrue(out.contains("[actionbar] Raising this array to tier II takes 4 item.minecraft.iron_ingot and 2 spirit stones."), all);
        assertTrue(out.contains("[chat] The runes deepen. block.dgcultivation.warding_array (tier II): keeps monsters out within 7 blocks."), all);
        assertTrue(out.contains("[actionbar] This array is at full durability."), all);
        assertTrue(out.contains("[actionbar] This array isn't linked. Sneak-use it, then sneak-use another array to link them."), all);
        assertTrue(out.contains("[actionbar] Array attuned. Sneak-use another Teleport Array in this dimension to link them."), all);
        assertTrue(out.contains("[actionbar] The arrays are linked (6 blocks apart)."), all);
        assertTrue(Console.after(out, "The arrays are linked").stream().anyMatch(l -> l.matches("\\[entity\\] \\d+ minecraft:player 16 0 -10 .*")), all);
    }

    /** One launcher kept open, so a step can depend on what an earlier one printed. */
    private static final class Session implements AutoCloseable {
        private final Process process;
        private final Writer in;
        private final BufferedReader out;

        Session() throws Exception {
            String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
            process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher")
                    .redirectErrorStream(true).start();
            in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
            out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        }

        /** Types the lines, then looks at the cauldron, and returns what was printed up to that look. */
        List<String> until(List<String> lines) throws Exception {
            for (String line : lines) in.write(line + "\n");
            in.write("block " + CAULDRON + "\n");
            in.flush();
            List<String> seen = new ArrayList<>();
            for (String line; (line = out.readLine()) != null; ) {
                seen.add(line);
                if (line.startsWith("[block] Block{dgcultivation:pill_cauldron}")) return seen;
            }
            throw new AssertionError("the launcher ended: " + seen);
        }

        @Override
        public void close() throws Exception {
            in.close();
            process.destroy();
            process.waitFor();
        }
    }
}
