/*
 * Runs cauldron, herb and array scenarios by feeding command lines such as give, select, useon,
 * tick and entities to a launched game. Each test then asserts on tagged output lines like
 * [actionbar], [chat], [block], [inv], [entity] and [nbt]. Most tests start a fresh run through
 * Console.run. The condensation test keeps a Session open because its later lines depend on timing
 * printed earlier. Static helpers build reusable script fragments and pull entity listings, health
 * values, energy and ages out of the output.
 */
package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Pill cauldron, alchemy levels and their bookkeeping, herbs with their growth and soil, and formation arrays (their
 * effects, wear and repair, the Beast Pasture and Looting arrays), driven through the launcher.
 */
class AlchemyTest {
    /**
     * The translation key as it appears in the cauldron's action-bar listing of its contents.
     */
    private static final String GRASS = "block.dgcultivation.spirit_grass";
    /**
     * Coordinates spliced into setblock, useon and block commands. The campfire from
     * cauldronOnCampfire sits directly below, at 2 0 2.
     */
    private static final String CAULDRON = "2 1 2";

    /** Lines that fill the cauldron at 2 1 2 with 3 herbs and the catalyst at the given place, then start it empty-handed. */
    private static List<String> batch(String herb, String catalyst, int place) {
        // The herbs are given first and the catalyst second. The scripts then draw the herbs from
        // slot 5 and the catalyst from slot 6.
        List<String> lines = new ArrayList<>(List.of("give " + herb + " 3", "give " + catalyst + " 1"));
        for (int i = 0; i < 4; i++) {
            // place picks which of the four uses draws from slot 6. With 3 the order is herb,
            // herb, herb, catalyst. With 0 the catalyst goes in first.
            lines.add(i == place ? "select 6" : "select 5");
            lines.add("useon " + CAULDRON);
        }
        // Slot 8 is assumed to be empty, and the empty-handed use is what starts the refine.
        lines.addAll(List.of("select 8", "useon " + CAULDRON));
        return lines;
    }

    private static List<String> cauldronOnCampfire() {
        // The campfire must be set before the cauldron so the fire is there when refining starts.
        // The list is an ArrayList so callers can append batches to it.
        return new ArrayList<>(List.of("setblock minecraft:campfire 2 0 2", "setblock dgcultivation:pill_cauldron " + CAULDRON, "select 8"));
    }

    private static String text(List<String> out) {
        // Joined so that a failed assertion prints the whole run.
        return String.join("\n", out);
    }

    @Test
    void cauldronShowsContentsAndRefusesWhatItCannotRefine() throws Exception {
        // An empty-handed use on an empty cauldron shows the hint line, and a sneak-use shows the
        // alchemist level.
        List<String> lines = new ArrayList<>(List.of("setblock dgcultivation:pill_cauldron " + CAULDRON, "select 8",
                "useon " + CAULDRON, "sneak on", "useon " + CAULDRON, "sneak off"));
        lines.addAll(batch("dgcultivation:blood_ginseng", "minecraft:wheat", 3));      // slots 5 and 6
        // Through this run the cauldron takes 3 grass and the wheat, then 3 blood ginseng, then
        // one more grass. That is 8 items, so the next use is refused as full, which shows a
        // capacity of 8. With a campfire finally lit, the mix makes no pill.
        lines.addAll(List.of("sneak on", "useon " + CAULDRON, "sneak off", "inv", "block " + CAULDRON,
                "give dgcultivation:spirit_grass 5", "select 7", "useon " + CAULDRON, "useon " + CAULDRON, "useon " + CAULDRON,
                "select 6", "useon " + CAULDRON, "select 8", "useon " + CAULDRON,                      // no fire yet
                "select 5", "useon " + CAULDRON, "useon " + CAULDRON, "useon " + CAULDRON,
                "select 7", "useon " + CAULDRON, "useon " + CAULDRON,                                   // the 9th is refused
                "setblock minecraft:campfire 2 0 2", "select 8", "useon " + CAULDRON));
        // Console.run plays every line in one fresh game, and its printed lines are what the
        // assertions search.
        List<String> out = Console.run(lines.toArray(String[]::new));
        assertTrue(out.contains("[actionbar] Add 3 herbs of one grade and 1 catalyst. Sneak + use with an empty hand for the recipe list."), text(out));
        assertTrue(out.contains("[chat] Alchemist level 0 (0/10 xp)"), text(out));
        assertTrue(out.contains("[actionbar] Cauldron: " + GRASS + ", " + GRASS + ", " + GRASS + ", item.minecraft.wheat  → Low-Grade Inedia Pill"), text(out));
        assertTrue(out.contains("[actionbar] Light a fire or campfire under the cauldron first."), text(out));
        assertTrue(out.contains("[actionbar] The cauldron is full. Sneak + use with an empty hand to take things out."), text(out));
        assertTrue(out.contains("[actionbar] These ingredients don't make any pill. Use 3 herbs of one grade and 1 catalyst."), text(out));
        assertTrue(out.contains("[actionbar] You take everything back out."), text(out));
        // After everything is taken back out, the block entity shows an empty Contents list and no
        // refine in progress.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[block] Block{dgcultivation:pill_cauldron} {Contents:[],Refining:0")), text(out));
        assertTrue(out.contains("[inv] 5: 3 dgcultivation:blood_ginseng"), text(out));
        assertTrue(out.contains("[actionbar] Mid-grade pills need alchemist level 2 (you are 0)."), text(out));
    }

    @Test
    void aPlacedCauldronMinedWithAPickaxeGivesItselfBack() throws Exception {
        // Using the cauldron item on the block at 2 -1 2 places it at 2 0 2. The tp then stands
        // the player on the spot so the mined drop is picked up.
        List<String> out = Console.run("give dgcultivation:pill_cauldron", "select 5", "useon 2 -1 2", "block 2 0 2",
                "give dgcultivation:soul_pickaxe", "mine 2 0 2", "block 2 0 2", "tp 2 0 2", "tick 20", "inv");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[block] Block{dgcultivation:pill_cauldron}")), text(out));
        // Only lines after the mine output count, so the earlier [block] line cannot satisfy the
        // air check.
        List<String> mined = Console.after(out, "[mine] ");
        assertTrue(mined.contains("[block] Block{minecraft:air}") && mined.contains("[inv] 6: 1 dgcultivation:pill_cauldron"), text(out));
    }

    @Test
    void fireGoingOutRuinsTheBatch() throws Exception {
        List<String> lines = cauldronOnCampfire();
        lines.addAll(batch("dgcultivation:spirit_grass", "minecraft:wheat", 3));
        // The fire is removed 10 ticks into the refine. The extra 30 ticks give the cauldron time
        // to notice and ruin the batch.
        lines.addAll(List.of("tick 10", "setblock minecraft:air 2 0 2", "tick 30", "block " + CAULDRON));
        List<String> out = Console.run(lines.toArray(String[]::new));
        assertTrue(out.contains("[actionbar] Refining Low-Grade Inedia Pill (90% chance)…"), text(out));
        assertTrue(out.contains("[actionbar] The fire went out and the batch was ruined."), text(out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[block] Block{dgcultivation:pill_cauldron} {Contents:[],Refining:0")), text(out));
    }

    @Test
    void refiningCondensesDropsPillsTeachesTheMethodAndRaisesTheLevel() throws Exception {
        // A Session is used because the perfect window's position is only known from the
        // cauldron's printed NBT.
        try (Session game = new Session()) {
            List<String> lines = cauldronOnCampfire();
            lines.addAll(batch("dgcultivation:spirit_grass", "minecraft:wheat", 3));
            // The comment implies a 100-tick refine: using it after 40 ticks leaves 60, which is
            // too early. The tick 60 runs out the rest.
            lines.addAll(List.of("tick 40", "useon " + CAULDRON, "tick 60", "entities"));         // 60 ticks left: too soon
            lines.addAll(batch("dgcultivation:spirit_grass", "minecraft:wheat", 3));
            lines.addAll(List.of("tick 96", "useon " + CAULDRON, "tick 4"));                       // 4 left: too late
            lines.addAll(batch("dgcultivation:spirit_grass", "minecraft:wheat", 3));
            // until() ends with a block read, so the last line is the cauldron's NBT while the
            // third batch refines.
            List<String> out = game.until(lines);
            Matcher m = Pattern.compile("Refining:(\\d+),.*WindowAt:(\\d+),").matcher(out.get(out.size() - 1));
            assertTrue(m.find(), text(out));
            // Waiting Refining minus WindowAt ticks brings the countdown to the window. For
            // example, Refining:100 and WindowAt:40 mean tick 60, and the use lands on the flash.
            int wait = Integer.parseInt(m.group(1)) - Integer.parseInt(m.group(2));
            lines = new ArrayList<>(List.of("tick " + wait, "useon " + CAULDRON, "tick 60"));     // the flash: perfect
            // Thirty-seven more low-grade batches, each given 100 ticks, are meant to earn enough
            // xp to reach alchemist level 2.
            for (int i = 0; i < 37; i++) {
                lines.addAll(batch("dgcultivation:spirit_grass", "minecraft:wheat", 3));
                lines.add("tick 100");
            }
            // Blood ginseng with the catalyst first must turn to ash. With the catalyst last, the
            // same herbs are refined at level 2.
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
            // Exactly one ash message shows that the catalyst-last batch did not fail the same
            // way.
            assertEquals(1, out.stream().filter(l -> l.contains("The essences never bound")).count(), all);
        }
    }

    @Test
    void alchemyBookkeepingHerbsAndArrays() throws Exception {
        List<String> lines = cauldronOnCampfire();
        lines.addAll(batch("dgcultivation:spirit_grass", "minecraft:wheat", 3));
        // After a rejoin the xp is still reported, and 601 accepts either 1 or 2. The three
        // portals are there to set the seen flags checked at 603.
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
        // Either 1 or 2 out of 10 is accepted here.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[chat\\] Alchemist level 0 \\([12]/10 xp\\)")), all);
        String nbt = out.stream().filter(l -> l.startsWith("[nbt]")).findFirst().orElseThrow();
        // The saved player NBT must carry the versioned xp key and both dimension flags.
        assertTrue(nbt.contains("\"dg_alchemy_xp_v2\"") && nbt.contains("\"dg_seen_nether\"") && nbt.contains("\"dg_seen_end\""), nbt);
        assertTrue(out.contains("[actionbar] block.dgcultivation.blood_ginseng won't grow here. It needs forests, taiga and jungles."), all);
        assertTrue(out.contains("[tooltip] Grows only in the Overworld's lands (20 min)"), all);
        // Spirit grass planted at 7 -1 7 must not get the wrong-home message that blood ginseng
        // got.
        assertFalse(all.contains("spirit_grass won't grow here"), all);
        assertTrue(out.contains("[block] Block{dgcultivation:spirit_grass}[age=1]"), all);
        // The bone meal must be used up, since no [inv] line may still list it.
        assertFalse(out.stream().anyMatch(l -> l.contains("[inv]") && l.contains("bone_meal")), all);
        assertTrue(out.contains("[chat] block.dgcultivation.warding_array (tier I): keeps monsters out within 4 blocks. Use 4 item.minecraft.iron_ingot"
                + " (with 2 spirit stones in your pack) on it to reach tier II. Durability 5/5."), all);
        assertTrue(out.contains("[actionbar] Raising this array to tier II takes 4 item.minecraft.iron_ingot and 2 spirit stones."), all);
        assertTrue(out.contains("[chat] The runes deepen. block.dgcultivation.warding_array (tier II): keeps monsters out within 7 blocks."), all);
        assertTrue(out.contains("[actionbar] This array is at full durability."), all);
        assertTrue(out.contains("[actionbar] This array isn't linked. Sneak-use it, then sneak-use another array to link them."), all);
        assertTrue(out.contains("[actionbar] Array attuned. Sneak-use another Teleport Array in this dimension to link them."), all);
        assertTrue(out.contains("[actionbar] The arrays are linked (6 blocks apart)."), all);
        // The last use on the linked array must move the player to the other array, 6 blocks away,
        // at 16 0 -10.
        assertTrue(Console.after(out, "The arrays are linked").stream().anyMatch(l -> l.matches("\\[entity\\] \\d+ minecraft:player 16 0 -10 .*")), all);
    }

    /** One launcher kept open, so a step can depend on what an earlier one printed. */
    private static final class Session implements AutoCloseable {
        private final Process process;
        private final Writer in;
        private final BufferedReader out;

        Session() throws Exception {
            String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
            // The launcher runs in a separate JVM on the test's own classpath. Its stderr is
            // merged into stdout so log lines cannot block the pipe; until() skips them.
            process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher")
                    .redirectErrorStream(true).start();
            in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
            out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        }

        /** Types the lines, then looks at the cauldron, and returns what was printed up to that look. */
        List<String> until(List<String> lines) throws Exception {
            // All lines are written before the flush. The added block command gives the read a
            // fixed end.
            for (String line : lines) in.write(line + "\n");
            in.write("block " + CAULDRON + "\n");
            in.flush();
            List<String> seen = new ArrayList<>();
            // The read stops at the cauldron's block line, so the cauldron must still stand at
            // CAULDRON.
            for (String line; (line = out.readLine()) != null; ) {
                seen.add(line);
                if (line.startsWith("[block] Block{dgcultivation:pill_cauldron}")) return seen;
            }
            // The output ending early means the game exited, and everything read so far goes into
            // the failure message.
            throw new AssertionError("the launcher ended: " + seen);
        }

        @Override
        public void close() throws Exception {
            // Closing the input comes first. destroy and waitFor then make sure the process is
            // gone before the test moves on.
            in.close();
            process.destroy();
            process.waitFor();
        }
    }

    /** Each full "entities" listing (a run of [entity] lines that holds the player), in order. */
    private static List<List<String>> listings(List<String> out) {
        List<List<String>> all = new ArrayList<>();
        List<String> run = new ArrayList<>();
        for (String l : out) {
            // Consecutive [entity] lines build one run, and any other line closes it.
            if (l.startsWith("[entity] ")) { run.add(l); continue; }
            // A run counts as a listing only if it contains the player line. For example, three
            // entity lines that include the player, followed by a [chat] line, make one listing.
            if (run.stream().anyMatch(x -> x.contains(" minecraft:player "))) all.add(run);
            run = new ArrayList<>();
        }
        // The output may end on entity lines, so the last run is checked after the loop.
        if (run.stream().anyMatch(x -> x.contains(" minecraft:player "))) all.add(run);
        return all;
    }

    /** The health of the last entity of this type in a listing, or -1. */
    private static double health(List<String> listing, String type) {
        double health = -1;
        for (String l : listing) {
            // The line must end in "health N". If several entities match, the last one wins, and
            // -1 means none was listed.
            Matcher m = Pattern.compile("^\\[entity\\] \\d+ " + type + " .* health ([0-9.]+)$").matcher(l);
            if (m.find()) health = Double.parseDouble(m.group(1));
        }
        return health;
    }

    private static List<Double> energies(List<String> out) {
        List<Double> e = new ArrayList<>();
        for (String l : out) {
            // Only [nbt] lines are read, taking the first Energy value with its SNBT double
            // suffix, in output order.
            Matcher m = Pattern.compile("Energy:([0-9.]+)d").matcher(l);
            if (l.startsWith("[nbt]") && m.find()) e.add(Double.parseDouble(m.group(1)));
        }
        return e;
    }

    @Test
    void wardingTrapAndConcealmentArraysActOnMonsters() throws Exception {
        // The zombie exists before the ward. The skeleton spawns inside it and the creeper outside
        // it. The fox, then the spider, test the trap, and the vindicator tests concealment.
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
        // Listing 0 is taken after the ward, 1 after the spider triggers the trap, and 2 after 210
        // more ticks.
        List<String> ward = listings.get(0);
        assertTrue(health(ward, "minecraft:zombie") > 0 && health(ward, "minecraft:zombie") < 20, all); // hurt while inside
        assertEquals(20.0, health(ward, "minecraft:creeper"), all);                                     // outside: untouched
        // A health of -1 means the skeleton is no longer listed at all.
        assertEquals(-1.0, health(ward, "minecraft:skeleton"), all);                                    // loaded inside: gone
        List<String> blocks = out.stream().filter(l -> l.startsWith("[block] Block{dgcultivation:trap_array}")).toList();
        // The first trap read comes after the fox and the second after the spider.
        assertTrue(blocks.get(0).contains("charged=true"), all);                                        // a fox does not spring it
        assertTrue(blocks.get(1).contains("charged=false"), all);
        assertEquals(10.0, health(listings.get(1), "minecraft:fox"), all);
        assertEquals(16.0 - 4, health(listings.get(1), "minecraft:spider"), all);                       // 4 damage at tier I
        assertEquals(16.0 - 8, health(listings.get(2), "minecraft:spider"), all);                       // recharged, sprang again
        List<String> hidden = Console.after(out, "minecraft:vindicator");
        // Lines that name a numeric target are filtered out. The rest must show no target and no
        // targeting while concealed, then targeting allowed once the attack reveals the player.
        assertEquals(List.of("[target] vindicator -> none", "[cantarget] false", "[target] vindicator -> none",
                        "[cantarget] true"),
                hidden.stream().filter(l -> l.startsWith("[target]") || l.startsWith("[cantarget]")).filter(l -> !l.matches(".*-> \\d+")).toList(), all);
        // The second-to-last line is the target read after the attack, and it must name an entity
        // id.
        assertTrue(hidden.get(hidden.size() - 2).matches("\\[target\\] vindicator -> \\d+"), all);          // revealed by the attack
    }

    @Test
    void healingGatheringAndSpiritSpringArraysHelpThePlayerInside() throws Exception {
        // The player takes 6 damage, so 20 becomes 14, and the spring must heal above that. Two
        // nbt reads bracket each 200-tick span of the spirit spring arrays.
        List<String> out = Console.run("damage 6", "setblock dgcultivation:healing_spring_array -3 0 3", "tick 100", "block 0 0 0", "entities",
                "setblock dgcultivation:soul_gathering_array 3 0 -3", "sneak on", "tick 60", "sneak off",
                "/soul spiritlevel shadow_wolf 1", "key V", "tick 400", "key V",            // fusion drains the energy
                "setblock dgcultivation:spirit_spring_array 2 0 2", "tick 20", "nbt", "tick 200", "nbt",
                "setblock dgcultivation:spirit_spring_array -2 0 -2", "tick 20", "nbt", "tick 200", "nbt");
        String all = text(out);
        assertTrue(health(listings(out).get(0), "minecraft:player") > 14, all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[actionbar\\] Meditating \\+[0-9.]+ soul force · gathering array .*")), all);
        // Readings 0 and 1 surround the first spring and readings 2 and 3 the second. The
        // tolerance is 0.3.
        List<Double> energy = energies(out);
        // regen 0.15/s plus 0.75/s from one tier I spring over 10 s; a second one adds half of its 0.75
        assertEquals(9.0, energy.get(1) - energy.get(0), 0.3, all);
        // 0.15 × 10 plus 0.75 × 10 gives 9.0. A second spring adds 0.375 × 10 = 3.75, so 12.75.
        assertEquals(12.75, energy.get(3) - energy.get(2), 0.3, all);
    }

    @Test
    void pickingUpAnArrayWearsItUntilItShattersAndStonesRepairIt() throws Exception {
        List<String> lines = new ArrayList<>(List.of("give dgcultivation:warding_array 1", "select 5"));
        // Four place-and-break cycles add wear 4, and the item is picked up as it drops.
        for (int i = 0; i < 4; i++) lines.addAll(List.of("useon 1 -1 1", "break 1 0 1", "tick 5"));  // picked up as it drops
        // One stone fails because each point needs 2 stones. Two stones take wear from 4 to 3,
        // which is durability 2/5, so durability is 5 minus wear.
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
        // The refining array sits two blocks from the cauldron and raises the chance from 90% to
        // 92%.
        List<String> lines = new ArrayList<>(List.of("setblock minecraft:campfire 2 0 2", "setblock dgcultivation:pill_cauldron 2 1 2",
                "setblock dgcultivation:pill_refining_array 4 1 2", "give dgcultivation:spirit_grass 3", "give minecraft:wheat 1", "select 5"));
        for (int i = 0; i < 3; i++) lines.add("useon 2 1 2");
        lines.addAll(List.of("select 6", "useon 2 1 2", "select 8", "useon 2 1 2",
                "setblock dgcultivation:beast_lure_array -8 0 8", "tick 1100", "block 0 0 0", "entities"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = text(out);
        assertTrue(out.contains("[actionbar] Refining Low-Grade Inedia Pill (92% chance, refining array)…"), all);   // 90% without the array
        // A mod entity must appear within 4 blocks of the lure at -8 0 8 on x and z, which is x
        // from -4 to -12 and z from 4 to 12.
        assertTrue(listings(out).get(0).stream().anyMatch(l -> l.matches("\\[entity\\] \\d+ dgcultivation:\\w+ -([4-9]|1[0-2]) 0 ([4-9]|1[0-2]) .*")), all); // beside the lure
    }

    private static List<String> ages(List<String> out) {
        List<String> ages = new ArrayList<>();
        for (String l : out) {
            // Ages are collected in output order: Cub, Vixen, Stray.
            Matcher m = Pattern.compile("^\\[nbt\\] .*Age:(-?\\d+)").matcher(l);
            if (m.find()) ages.add(m.group(1));
        }
        return ages;
    }

    @Test
    void herbsGrowByRandomTicksAndBreakWithTheirSoilWhilePastureRaisesAnimals() throws Exception {
        // randomTickSpeed 4096 makes random ticks frequent enough for 8000 ticks to grow the herb.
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
        // Three bone meal bring the herb at 7 0 7 to age 3, while the one at 5 0 5 stays at 0.
        // Slot 5 is empty before mining, so 3 comes from the ripe herb and one more, making 4,
        // from the unripe one.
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
        // The tick 25 lets the array settle before the kills, and the player is moved to the kill
        // spot.
        List<String> lines = new ArrayList<>(List.of("setblock dgcultivation:looting_array " + array, "tick 25", "tp 4 0 4"));
        for (int i = 0; i < 6; i++) {
            // Each cultivator is attacked by the player before the kill command ends it.
            lines.addAll(List.of("summon dgcultivation:wandering_cultivator 4 0 4", "attack dgcultivation:wandering_cultivator",
                    "kill dgcultivation:wandering_cultivator", "tick 1"));
        }
        lines.addAll(List.of("tick 20", "inv"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        Map<String, Integer> held = new TreeMap<>();
        for (String l : out) {
            Matcher m = Pattern.compile("^\\[inv\\] \\d+: (\\d+) (dgcultivation:\\S+)").matcher(l);
            // Counts from different slots holding the same item are summed. The TreeMap keeps the
            // keys sorted so failure messages are stable.
            if (m.find()) held.merge(m.group(2), Integer.parseInt(m.group(1)), Integer::sum);
        }
        // Each run must drop spirit stones, or the comparison below would be empty.
        assertTrue(held.containsKey("dgcultivation:spirit_stone"), text(out));
        return held;
    }

    @Test
    void lootingArrayDoublesSomeDropsOfKillsWithinItsReach() throws Exception {
        // An array at 30 0 30 is out of reach, which gives the baseline drops for the same kills.
        Map<String, Integer> plain = spoils("30 0 30");           // out of reach: the same kills drop as usual
        Map<String, Integer> looted = spoils("3 0 3");
        assertEquals(plain.keySet(), looted.keySet(), looted + " vs " + plain);
        assertNotEquals(plain, looted);
        for (String item : plain.keySet()) {
            // Every item looted inside the array's reach must drop at least its baseline count and
            // at most twice that.
            assertTrue(looted.get(item) >= plain.get(item) && looted.get(item) <= 2 * plain.get(item), looted + " vs " + plain);
        }
    }
}
