/*
 * Runs several scripted game sessions and checks their output lines against Glory City's
 * behaviour. Each static future starts its script when the class is initialised: CITY, BUILD,
 * FAMILY, EXPOSE and BAND through Console.run, and OLD and FAVOR in a child JVM built by
 * startWithHostSettings. All of them run on the common pool at the same time, and each test blocks
 * in get() on the run it reads, so several tests share one session's output. Scripts are lists of
 * launcher commands assembled with times, concat, favorLines and cycle. Results are searched with
 * index, has and count, and with Console.after for the tail that follows a marker. One test builds
 * its own script and waits on its own child process.
 */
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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Glory City on a new world (centre -96 63 -96, plaza -96 64 -78) and in a world saved before the mod
 * came (no city, offers on join), its commands and ticks, the Sacred Quarter's families, their tasks
 * and favour up to Honored and Kin with the gift and the perks, and the Duan exposé. Every start on a
 * new world raises the city, so the runs are started together and each test reads its own.
 */
class CityTest {
    /**
     * Written in the "@" name form that attack and interact take in these scripts, so it can be
     * repeated sixty times in EXPOSE.
     */
    private static final String DUAN_HEAD = "@Head_of_the_Duan";

    /**
     * Repeats the whole group n times in order, so times(2, "a", "b") gives a, b, a, b; an n of
     * zero gives an empty list.
     */
    private static List<String> times(int n, String... lines) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) out.addAll(Arrays.asList(lines));
        return out;
    }

    /**
     * supplyAsync uses the common pool, so the run starts at once. A checked failure from
     * Console.run is wrapped, and a later get() throws it as an ExecutionException cause.
     */
    private static CompletableFuture<List<String>> start(List<String> lines) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return Console.run(lines.toArray(new String[0]));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Looks around the new city, then uses its commands. */
    private static final CompletableFuture<List<String>> CITY = start(List.of(
            "block -68 64 -130", "block -93 64 -111", "entities", "nbt 5",
            "respawn", "/glorycity",
            // the plaza's soul array, elsewhere in the city, then outside
            "tp -96 64 -96", "sneak on", "tick 41", "sneak off", "tick 1",
            "tp -96 64 -60", "sneak on", "tick 41", "sneak off", "tick 1",
            "tp 0 0 0", "sneak on", "tick 41", "sneak off", "tick 1",
            // fire inside the city, on netherrack inside, and outside
            "setblock stone -96 100 -96", "setblock fire -96 101 -96",
            "setblock netherrack -90 100 -96", "setblock fire -90 101 -96",
            "setblock stone 0 100 0", "setblock fire 0 101 0", "tick 45",
            "block -96 101 -96", "block -90 101 -96", "block 0 101 0",
            // zombies: inside the city, just past its edge (inside the repel ring), far outside
            "summon zombie -96 64 -96", "summon zombie -155.8 64 -96", "summon zombie 20 64 0", "tick 20", "entities",
            "/glorycity home", "entities",
            "/glorycity expand", "/glorycity expand confirm", "/glorycity farm", "/glorycity farm confirm",
            "/glorycity repair duan", "/glorycity repair duan confirm",
            "/glorycity plains confirm", "/glorycity plains confirm",
            "portal the_nether", "/glorycity build confirm", "portal overworld",
            "op off", "/glorycity expand"));

    /** A second city raised by command, tick by tick. */
    private static final CompletableFuture<List<String>> BUILD = start(List.of(
            "/glorycity build", "/glorycity build confirm", "/glorycity", "/glorycity build confirm",
            "rejoin", "entities", "tick 200", "/glorycity"));

    /**
     * The families wake, talk and hand out tasks; a Ye task is done (beasts and Dark Guild
     * cultivators slain outside the city, or spirit stones brought); a lost steward comes back the
     * next day.
     */
    private static final CompletableFuture<List<String>> FAMILY = start(concat(
            List.of("/family task ye", "tp -96 64 -190", "tick 101",
                    "interact @Ye_Family_Steward", "interact @Head_of_the_Ye",
                    "/family task ye", "/family task ye", "/family give ye", "/family expose", "/family task duan", "/family",
                    "tp -96 64 -150", "/family expose",
                    "/cultivation set 5 5", "tp 0 0 0"),
            times(3, "/cultivation beast shadow_wolf 0", "attack dgcultivation:shadow_wolf", "tick 10",
                    "attack dgcultivation:shadow_wolf", "tick 10", "attack dgcultivation:shadow_wolf", "tick 10",
                    "attack dgcultivation:shadow_wolf", "tick 10"),
            List.of("/cultivation darkguild"),
            times(60, "attack dgcultivation:dark_cultivator", "tick 10"),
            List.of("give dgcultivation:spirit_stone 6", "tp -96 64 -192", "interact @Head_of_the_Ye", "/family give ye", "/family",
                    "tp -104 64 -187"),
            times(12, "attack @Ye_Family_Steward", "tick 10"),
            List.of("tick 200", "entities", "time add 24000", "tick 100", "entities")));

    /** The pact letter from the Duan cellar to the Ye head, then into the Duan estate and its head's fall. */
    private static final CompletableFuture<List<String>> EXPOSE = start(concat(
            List.of("tp -96 64 -190", "tick 101", "/cultivation set 5 5",
                    "tp -60 59 -190", "break -60 58 -192", "tp -60 58 -192", "tick 2",
                    "tp -96 64 -192", "interact @Head_of_the_Ye", "/family expose",
                    "tp -60 64 -190", "tick 40", "entities"),
            times(60, "attack " + DUAN_HEAD, "tick 10"),
            // a head that fled on a Return Talisman is replaced by its hall the next day
            List.of("time add 24000", "tick 100"),
            times(60, "attack " + DUAN_HEAD, "tick 10"),
            List.of("block -62 67 -161", "/family", "/family task duan", "/family expose")));

    /** Into the Duan estate with the pact exposed: the head turns and calls the Dark Guild; another hostile summoned there. */
    private static final CompletableFuture<List<String>> BAND = start(List.of("tp -96 64 -190", "tick 101", "/cultivation set 5 5",
            "tp -60 59 -190", "break -60 58 -192", "tp -60 58 -192", "tick 2", "tp -96 64 -192", "interact @Head_of_the_Ye", "/family expose",
            "tp -60 64 -190", "tick 20", "summon dgcultivation:dark_cultivator -60 64 -185", "tick 20", "entities"));

    /**
     * Joins the parts in argument order into a new list; the caller's lists are never changed.
     */
    @SafeVarargs
    private static List<String> concat(List<String>... parts) {
        List<String> out = new ArrayList<>();
        for (List<String> p : parts) out.addAll(p);
        return out;
    }

    /**
     * Fails the test with the whole output when the exact line is absent, so callers can take
     * out.get(i + k) for the lines that the next commands printed.
     */
    private static int index(List<String> out, String line) {
        int i = out.indexOf(line);
        assertTrue(i >= 0, "no line " + line + " in\n" + String.join("\n", out));
        return i;
    }

    /**
     * Substring match on any line, unlike index and count, which need the whole line to be equal.
     */
    private static boolean has(List<String> out, String part) {
        return out.stream().anyMatch(l -> l.contains(part));
    }

    @Test
    void aNewWorldGetsItsCityWithPeopleSpawnAtThePlazaAndTheOneTimeFixes() throws Exception {
        List<String> out = CITY.get();
        String all = String.join("\n", out);
        // The city is raised at server start because the world is new; the script itself never
        // runs a build command before these log lines.
        assertTrue(has(out, "Raising Glory City at BlockPos{x=-96, y=63, z=-96}"), all);
        assertTrue(has(out, "the academy is now the Holy Orchid Institute (heart placed)"), all);
        assertTrue(has(out, "Glory City: the Sacred Quarter is built"), all);
        assertTrue(has(out, "Glory City touch-up: 0 blocks fixed"), all);
        assertTrue(out.contains("[server] Glory City stands. No monster can spawn within its walls, and the soul array at its plaza deepens meditation."), all);
        assertTrue(out.contains("[block] Block{dgcultivation:soul_testing_stone}"), all);
        assertTrue(out.contains("[block] Block{dgcultivation:mission_board}"), all);
        // distinct() collapses identical listing lines, so an entity that "entities" prints
        // unchanged three times in CITY counts once.
        assertEquals(2, out.stream().filter(l -> l.startsWith("[entity]") && l.contains("Pill Merchant")).distinct().count(), all);
        // Ten City Guard golems at 100 health, each counted once across the three listings.
        assertEquals(10, out.stream().filter(l -> l.matches("\\[entity] \\d+ minecraft:iron_golem .* City Guard health 100.0")).distinct().count(), all);
        assertTrue(has(out, "VillagerData:{profession:\"dgcultivation:spirit_weaponsmith\",level:2}"), all);
        // respawning puts the player at the world spawn, which is the plaza
        assertTrue(out.contains("[chat] Glory City's plaza is at -96 64 -78 (0 blocks away). /glorycity home"), all);
    }

    @Test
    void glorycityCommandsAndTheirRefusals() throws Exception {
        List<String> out = CITY.get();
        String all = String.join("\n", out);
        // "/glorycity home" moved the player onto the plaza at -96 64 -78, which the next listing
        // shows.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[entity] \\d+ minecraft:player -96 64 -78 Player.*")), all);
        // The four lines after this one follow the script's order: expand confirm, farm, farm
        // confirm, then the prompt of repair duan.
        int expand = index(out, "[chat] Glory City already has its Sacred Quarter, north of the old wall.");
        assertEquals("[chat] The Sacred Quarter is already there.", out.get(expand + 1), all);
        assertEquals("[chat] Glory City already has its wheat farm, outside the south gate.", out.get(expand + 2), all);
        assertEquals("[chat] The farm is already there.", out.get(expand + 3), all);
        assertTrue(out.get(expand + 4).startsWith("[chat] This rebuilds the Duan Family estate as it first stood"), all);
        assertTrue(has(out, "Glory City: the Duan Family estate is rebuilt"), all);
        assertTrue(out.contains("[chat] The Duan Family estate stands restored."), all);
        // The first "plains confirm" starts the reshaping and the second is refused while it runs.
        int plains = index(out, "[chat] The land around Glory City settles into open plains...");
        assertEquals("[chat] The land around Glory City is already being reshaped.", out.get(plains + 1), all);
        assertTrue(out.contains("[chat] Glory City can only be raised in the Overworld."), all);
        // without operator rights the building commands are not there; home still is
        List<String> notOp = Console.after(out, "[chat] Glory City can only be raised in the Overworld.");
        // An operator-only subcommand is missing from the non-operator's command tree, so the
        // parser reports an incorrect argument instead of showing the build prompt.
        assertTrue(notOp.stream().anyMatch(l -> l.startsWith("[chat] Incorrect argument for command")), all);
        assertFalse(notOp.stream().anyMatch(l -> l.contains("This builds the Sacred Quarter")), all);
    }

    @Test
    void raisingACityByCommandGoesTickByTickAndLiftsAJoiningPlayer() throws Exception {
        // BUILD runs in a new world whose own city also rises at start; the second city is built
        // by command, centred on the player near the origin.
        List<String> out = BUILD.get();
        String all = String.join("\n", out);
        List<String> rising = Console.after(out, "[server] The earth trembles... Glory City is rising.");
        // The first Glory City chat line after the rising notice comes from the plain
        // "/glorycity"; the second confirm gives the "already rising" line checked next.
        assertEquals("[chat] Glory City is still rising.", rising.stream().filter(l -> l.startsWith("[chat] Glory City")).findFirst().orElse(""), all);
        assertTrue(out.contains("[chat] Glory City is already rising."), all);
        // a player who joins while it rises is lifted above the site
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[entity] \\d+ minecraft:player 0 11[0-9] 18 Player.*")), all);
        // After the listing that shows the player lifted to y 110 to 119, "tick 200" lets the
        // build finish, and the final "/glorycity" reports a plaza at x 0.
        List<String> later = Console.after(out, "[entity]");
        assertTrue(later.contains("[chat] Glory City stands. No monster can spawn within its walls, and the soul array at its plaza deepens meditation."), all);
        assertTrue(later.stream().anyMatch(l -> l.startsWith("[chat] Glory City's plaza is at 0 ")), all);
    }

    @Test
    void hostilesInTheCityVanishThoseAtItsEdgeAreRepelledAndHurt() throws Exception {
        // Only lines past the far zombie's marker are checked, which keeps out the earlier
        // listings.
        List<String> out = Console.after(CITY.get(), "minecraft:zombie 20 64 0");
        String all = String.join("\n", out);
        // The zombie summoned in the middle of the city must not be listed at all.
        assertFalse(out.stream().anyMatch(l -> l.matches("\\[entity] \\d+ minecraft:zombie -96 64 -96 .*")), all);
        // Summoned at -155.8, the edge zombie must show 18.0 health, two points below the 20.0 the
        // far zombie keeps in the next assertion.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[entity] \\d+ minecraft:zombie -156 64 -96 .* health 18.0")), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[entity] \\d+ minecraft:zombie 20 64 0 .* health 20.0")), all);
    }

    @Test
    void fireGoesOutInsideTheCityUnlessOnInfiniburn() throws Exception {
        List<String> out = CITY.get();
        // The prefix filter skips the two dgcultivation blocks queried at the start, which leaves
        // the three fire cells in script order.
        List<String> blocks = out.stream().filter(l -> l.startsWith("[block] Block{minecraft:")).toList();
        // Fire on stone in the city has gone to air; fire on netherrack in the city stays at age
        // 0; fire outside ages to 1 over the 45 ticks.
        assertEquals(List.of("[block] Block{minecraft:air}", "[block] Block{minecraft:fire}[age=0]",
                "[block] Block{minecraft:fire}[age=1]"), blocks, String.join("\n", out));
    }

    @Test
    void meditationIsFasterOnThePlazaArrayAndInTheCity() throws Exception {
        List<String> out = CITY.get();
        String all = String.join("\n", out);
        // Group 2 is the note between "soul force" and the two spaces, which is empty when no
        // bonus applies.
        Pattern p = Pattern.compile("\\[actionbar] Meditating \\+([0-9.]+) soul force(.*)  \\(.*");
        List<Double> gains = new ArrayList<>();
        List<String> notes = new ArrayList<>();
        for (String l : out) {
            Matcher m = p.matcher(l);
            if (m.matches()) { gains.add(Double.parseDouble(m.group(1))); notes.add(m.group(2)); }
        }
        // Three sneaking sessions in script order: on the plaza, at -96 64 -60 inside the city,
        // and at the origin outside it.
        assertEquals(List.of(" · soul array", " · Glory City", ""), notes, all);
        // Strictly decreasing gains: the array beats the city bonus, which beats no bonus.
        assertTrue(gains.get(0) > gains.get(1) && gains.get(1) > gains.get(2), all);
    }

    @Test
    void familyHallsWakeTheirPeopleAndReplaceALostOneTheNextDay() throws Exception {
        List<String> out = FAMILY.get();
        String all = String.join("\n", out);
        // The player's position line appears in the two "entities" listings run after "tp -104 64
        // -187": the first before "time add 24000" and the second after it.
        int sameDay = -1, nextDay = -1;
        for (int i = 0; i < out.size(); i++) {
            // sameDay keeps the first match and nextDay is overwritten by each later one, so with
            // two listings it holds the second.
            if (out.get(i).matches("\\[entity] \\d+ minecraft:player -104 64 -187 .*")) {
                if (sameDay < 0) sameDay = i; else nextDay = i;
            }
        }
        assertTrue(sameDay > 0 && nextDay > sameDay, all);
        // first runs from the same-day listing up to the next-day one, and second runs from the
        // next-day listing to the end.
        List<String> first = out.subList(sameDay, nextDay), second = out.subList(nextDay, out.size());
        for (String title : List.of("Head of the Ye Family", "Head of the Duan Family", "Head of the Shen Family",
                "Duan Family Steward", "Shen Family Steward"))
            assertTrue(first.stream().anyMatch(l -> l.contains(title)), title + "\n" + all);
        // The twelve attacks before the first listing killed the Ye steward, so it is missing
        // until the next day.
        assertFalse(first.stream().anyMatch(l -> l.contains("Ye Family Steward")), all);
        assertTrue(second.stream().anyMatch(l -> l.contains("Ye Family Steward")), all);
    }

    @Test
    void talkingToTheFamiliesAndTheFamilyCommandWithItsRefusals() throws Exception {
        // The first "/family task ye" is run far from the Ye manor, and its refusal marks where
        // the talk begins.
        List<String> out = FAMILY.get();
        String all = String.join("\n", out);
        int away = index(out, "[chat] Ask the head of the Ye Family in person, in their manor in the Sacred Quarter.");
        List<String> rest = out.subList(away, out.size());
        assertTrue(rest.stream().anyMatch(l -> l.matches("\\[chat] <Ye Family Steward .+> The Ye Family trades only with its friends\\. Do something for the family head first\\.")), all);
        assertTrue(rest.stream().anyMatch(l -> l.matches("\\[chat] <Head of the Ye Family .+> The Ye family keeps Glory City safe\\. What brings you to the City Lord's house\\?")), all);
        assertTrue(rest.contains("[chat]   Your standing: Stranger (0 favor)"), all);
        assertTrue(rest.contains("[chat]   [Ask for a task]"), all);
        // The task text is random, so the test reads it from the output and compares it with the
        // later lines.
        String asked = rest.stream().filter(l -> l.startsWith("[chat] The Ye Family asks you to ")).findFirst().orElseThrow();
        // Removes the fixed prefix and the closing period, which leaves the bare task phrase
        // quoted again by the "already have a task" line.
        String task = asked.substring("[chat] The Ye Family asks you to ".length(), asked.length() - 1);
        int again = index(out, "[chat] You already have a task for the Ye Family: " + task + ".");
        String give = out.get(again + 1);
        // For a "bring" task, substring(6) drops "bring " (six characters), and the hand-in
        // reports what is held; for a hunt the hand-in has nothing to take.
        assertEquals(task.startsWith("bring ") ? "[chat] You need " + task.substring(6) + " (you have 0)."
                : "[chat] The Ye Family hasn't asked you for anything.", give, all);
        assertEquals("[chat] You have no proof to show.", out.get(again + 2), all);
        assertEquals("[chat] Ask the head of the Duan Family in person, in their manor in the Sacred Quarter.", out.get(again + 3), all);
        // again + 4 is the first line of "/family"; the Ye summary is the line after it, with the
        // current task appended.
        assertEquals("[chat]   Ye Family: Stranger (0 favor, 10 to Acquaintance); task: " + task, out.get(again + 5), all);
        assertTrue(out.contains("[chat] Show the letter to the head of the Ye family."), all);
    }

    @Test
    void aTaskDoneEarnsStonesAndFavor() throws Exception {
        // FAMILY's one Ye task is either killed for outside the city (wolves or Dark Guild) or
        // brought, as six spirit stones are given before the hand-in.
        List<String> out = FAMILY.get();
        String all = String.join("\n", out);
        String asked = out.stream().filter(l -> l.startsWith("[chat] The Ye Family asks you to ")).findFirst().orElseThrow();
        // Favour depends on the kind of task: 6 for slay, 8 for defeat, 5 otherwise. A slay task,
        // for instance, leaves "6 favor, 4 to Acquaintance" in the summary.
        int favor = asked.contains("slay") ? 6 : asked.contains("defeat") ? 8 : 5;
        if (favor != 5) assertTrue(out.contains("[chat] Task for the Ye Family done: report to the family head."), all);
        // Every kind pays the same 3 stones; the line after the thanks carries the favour amount.
        int thanks = index(out, "[chat] The Ye Family thanks you: 3 spirit stones.");
        assertEquals("[actionbar] +" + favor + " favor with the Ye Family", out.get(thanks + 1), all);
        assertTrue(out.contains("[chat]   Ye Family: Stranger (" + favor + " favor, " + (10 - favor) + " to Acquaintance)"), all);
    }

    @Test
    void theDuanExposeTurnsTheirMenAndTheirHeadsFallEndsTheFamily() throws Exception {
        // EXPOSE breaks into the cellar at -60 58 -192 for the letter, shows it to the Ye head,
        // then fights the Duan head on two days.
        List<String> out = EXPOSE.get();
        String all = String.join("\n", out);
        assertTrue(out.contains("[chat]   [Present the pact letter]"), all);
        assertTrue(has(out, "[chat] <Head of the Ye Family> Treason! Go to the Duan estate"), all);
        // The Duan head's threat marks the turn; later checks look at what follows it.
        int turned = index(out, "[chat] <Head of the Duan Family> So the Ye dogs sent you. Then you die here, and the city falls all the same!");
        // the turned head stays in the estate to be fought
        assertTrue(out.subList(turned, out.size()).stream().anyMatch(l -> l.startsWith("[entity]") && l.contains("Head of the Duan Family")), all);
        int fall = index(out, "[server] The Duan family's pact with the Dark Guild is exposed! Player has brought its head to justice, and the Ye family seizes the Duan estate.");
        // The 40 favour and the Friend rank must come between the turn and the head's fall.
        assertTrue(out.subList(turned, fall).contains("[actionbar] +40 favor with the Ye Family"), all);
        assertTrue(out.subList(turned, fall).contains("[chat] The Ye Family now counts you as Friend. Their steward offers more, and cheaper."), all);
        // Everything after the fall: the banner at -62 67 -161, the family summary, the Duan task
        // refusal and the second exposé attempt.
        List<String> after = out.subList(fall, out.size());
        assertTrue(after.contains("[block] Block{minecraft:yellow_wall_banner}[facing=south]"), all);
        assertTrue(after.contains("[chat]   Duan Family: exposed and gone"), all);
        assertTrue(after.contains("[chat] The Duan Family is gone."), all);
        assertTrue(after.contains("[chat] The Duan family has already been brought to justice."), all);
    }

    /** The band the Duan head calls stays in the Sacred Quarter while the fight runs; a hostile summoned beside it still goes. */
    @Test
    void theDarkGuildBandCalledByTheDuanHeadStaysInTheCity() throws Exception {
        List<String> out = BAND.get();
        String all = String.join("\n", out);
        List<String> turned = Console.after(out, "[chat] <Head of the Duan Family> So the Ye dogs sent you.");
        // The first line after the threat is the Dark Guild's arrival.
        assertEquals("[chat] Killing intent closes in from the shadows... the Dark Guild has come for you!", turned.get(0), all);
        // Only dark_cultivator listing lines after the summoned one's marker are kept, which are
        // the band's members.
        List<String> band = Console.after(out, "dgcultivation:dark_cultivator -60 64 -185").stream()
                .filter(l -> l.contains("dgcultivation:dark_cultivator")).toList();
        // Four band members stay listed in the quarter during the fight.
        assertEquals(4, band.size(), all);
        // None of them may sit at the summoned cultivator's spawn point, because that one must not
        // remain.
        assertFalse(band.stream().anyMatch(l -> l.contains(" -60 64 -185 ")), all);
    }

    /** A world that already ran 1000 ticks when the server starts (-Dhost.time), so it is not new. */
    private static final CompletableFuture<List<String>> OLD = startWithHostSettings(List.of(
            "/glorycity", "/glorycity home", "/glorycity expand",
            "/glorycity build confirm", "tick 150",
            "op off", "rejoin", "op on", "rejoin", "rejoin", "/glorycity"), "-Dhost.time=1000");

    /** Shen and Duan tasks taken again and again (give tasks handed in, hunts slain outside the city). */
    private static final CompletableFuture<List<String>> FAVOR = startWithHostSettings(favorLines());

    /**
     * The grass, ginseng and gold stacks are material for "give" tasks; the Heaven-grade tiger
     * might pill is taken at the end to read its toxicity.
     */
    private static List<String> favorLines() {
        List<String> l = new ArrayList<>(List.of("give dgcultivation:heaven_grade_tiger_might_pill",
                "tp -96 64 -190", "tick 101", "/cultivation set 5 5",
                "give dgcultivation:spirit_grass 64", "give dgcultivation:spirit_grass 64",
                "give dgcultivation:blood_ginseng 64", "give minecraft:gold_ingot 64", "give minecraft:gold_ingot 64"));
        // without empty crystals no spirit is captured, so the inventory keeps room for the gift
        for (int c = 0; c < 25; c++) cycle(l, "shen", "duan");
        // "/family" and "inv" after the Shen and Duan cycles let the Kin test read the gift; the
        // crystals come only after that listing.
        l.addAll(List.of("/family", "inv", "give dgcultivation:empty_spirit_crystal 64"));
        // Twelve more Duan cycles, now capturing spirits, carry the Duan past Honored before the
        // nether hunts.
        for (int c = 0; c < 12; c++) cycle(l, "duan");
        l.addAll(List.of("/family", "portal the_nether"));
        // one-star beasts carry 1-2 stones, 2-3 for those the Duan honour
        for (int k = 0; k < 5; k++) {
            // Five one-star wolves, each hit six times, and the drops of each are read on their
            // own.
            l.add("/cultivation beast shadow_wolf 1");
            for (int i = 0; i < 6; i++) l.addAll(List.of("attack dgcultivation:shadow_wolf", "tick 10"));
            // The drops are read and then cleared, twice, so the stones of one beast never mix
            // with the next.
            for (int i = 0; i < 2; i++) l.addAll(List.of("nbt minecraft:item", "kill minecraft:item"));
        }
        // "nbt" is the script's last command, so its line is the last output line that the
        // toxicity check reads.
        l.addAll(List.of("select 5", "use", "nbt"));
        return l;
    }

    /**
     * One round: take and try to hand in a task at each family's manor, hunt five wolves (four
     * hits each) at the origin, then report to each head.
     */
    private static void cycle(List<String> l, String... families) {
        // "/family give" hands in at once when the task asks for goods; otherwise the hunt below
        // and the report to the head finish it.
        for (String f : families) l.addAll(List.of("tp " + x(f) + " 64 -192", "/family task " + f, "/family give " + f));
        l.add("tp 0 0 0");
        for (int k = 0; k < 5; k++) {
            l.add("/cultivation beast shadow_wolf 0");
            for (int i = 0; i < 4; i++) l.addAll(List.of("attack dgcultivation:shadow_wolf", "tick 10"));
        }
        // The head's name is built by capitalising the first letter, so "shen" gives
        // @Head_of_the_Shen.
        for (String f : families) l.addAll(List.of("tp " + x(f) + " 64 -192",
                "interact @Head_of_the_" + Character.toUpperCase(f.charAt(0)) + f.substring(1)));
    }

    /**
     * The manor's x: -132 for "shen" and -60 for any other name, including "duan".
     */
    private static int x(String family) {
        return family.equals("shen") ? -132 : -60;
    }

    /** Like Console.run, with host settings on the java line. */
    private static CompletableFuture<List<String>> startWithHostSettings(List<String> lines, String... props) {
        // Builds the command line by hand so that -D properties can come before the classpath,
        // using the same JDK and test classpath as this JVM.
        return CompletableFuture.supplyAsync(() -> {
            try {
                List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
                cmd.addAll(List.of(props));
                // The launcher class is started directly as the child's main class.
                cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher"));
                // Stderr is merged into stdout, so log lines and game output arrive as one ordered
                // stream read below.
                Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                // Every line is written, and the stream is then closed, before any output is read;
                // closing signals the end of the script.
                try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
                    for (String line : lines) in.write(line + "\n");
                }
                List<String> out = new ArrayList<>();
                // Reads until the child closes its output, then waits for it to exit; the exit
                // code is not checked.
                try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = r.readLine()) != null; ) out.add(line);
                }
                process.waitFor();
                return out;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Counts whole-line matches only, so a longer line that contains the text does not count.
     */
    private static long count(List<String> out, String line) {
        return out.stream().filter(line::equals).count();
    }

    @Test
    void anOldWorldHasNoCityUntilRaisedThenABuilderIsOfferedTheQuarterOnce() throws Exception {
        // OLD starts with a world time of 1000, so the world is not new and the city is not raised
        // at start.
        List<String> out = OLD.get();
        String all = String.join("\n", out);
        assertFalse(out.stream().anyMatch(l -> l.contains("Raising Glory City at BlockPos{x=-96")), all);
        assertTrue(out.contains("[chat] Glory City can be raised in this world. Stand where you want its center and use /glorycity build."), all);
        // Three refusals in script order: "/glorycity" (with the build hint), "/glorycity home"
        // and "/glorycity expand".
        int asked = out.indexOf("[chat] Glory City hasn't been raised in this world yet. /glorycity build");
        assertTrue(asked > 0, all);
        assertEquals("[chat] Glory City hasn't been raised in this world yet.", out.get(asked + 1), all);
        assertEquals("[chat] Glory City hasn't been raised yet.", out.get(asked + 2), all);
        // raised by command: farm included, no Sacred Quarter; the quarter is offered once, and not to a non-operator
        String offer = "[chat] Glory City can now grow north: the Sacred Quarter, where the sacred families keep their estates. When you're ready, run /glorycity expand";
        // The lines after the build finishes include the three rejoins: as a non-operator, then
        // twice as an operator.
        List<String> built = Console.after(out, "[chat] Glory City stands. No monster can spawn");
        // Of the three joins, one operator join gets the Sacred Quarter offer: not the
        // non-operator and not the second operator.
        assertEquals(1, count(built, offer), all);
        // Exactly one meditation hint comes between the city's completion and the offer.
        assertEquals(1, count(built.subList(0, built.indexOf(offer)), "[chat] Your soul stirs. Hold sneak and stand still to meditate and gather soul force."), all);
        // The last line is from the final "/glorycity", which places the plaza at 0 64 18 for a
        // city built at the origin.
        assertTrue(built.get(built.size() - 1).startsWith("[chat] Glory City's plaza is at 0 64 18"), all);
        assertFalse(out.stream().anyMatch(l -> l.contains("wheat farm outside its south gate")), all);
    }

    @Test
    void repeatedTasksRaiseAFamilyToHonoredThenKinWithItsGift() throws Exception {
        // The Honored and Kin lines appear only after enough rounds of Shen and Duan tasks to pass
        // those ranks.
        List<String> out = FAVOR.get();
        String all = String.join("\n", out);
        assertTrue(out.contains("[chat] The Shen Family now counts you as Honored. Honored: pill toxicity builds a quarter more slowly."), all);
        assertTrue(out.contains("[chat] The Duan Family now counts you as Honored. Honored: demon beasts carry a quarter more spirit stones."), all);
        // The gift notice must directly follow the Kin message.
        int kin = out.indexOf("[chat] The Shen Family now counts you as Kin. Kin of the family: its best wares and its gift.");
        assertTrue(kin > 0, all);
        assertEquals("[chat] As kin of the Shen Family, you receive the family's gift.", out.get(kin + 1), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[chat]   Shen Family: Kin \\(1\\d\\d favor\\)")), all);
        // Strips the slot prefix of each "inv" line, so an item reads as "count id".
        List<String> inv = out.stream().filter(l -> l.startsWith("[inv] ")).map(l -> l.replaceFirst("\\[inv] \\d+: ", "")).toList();
        assertTrue(inv.contains("1 dgcultivation:heaven_grade_marrow_cleansing_pill"), all);
        assertTrue(inv.contains("1 dgcultivation:earth_grade_spirit_nurturing_pill"), all);
        // The gift is given once, even though Shen tasks go on after Kin.
        assertEquals(1, count(out, "[chat] As kin of the Shen Family, you receive the family's gift."), all);
    }

    @Test
    void honoredPerksSoftenPillToxicityAndAddBeastStones() throws Exception {
        List<String> out = FAVOR.get();
        String all = String.join("\n", out);
        // The nether hunts start after the second "/family", once the Duan already count the
        // player as Honored.
        List<String> nether = Console.after(out, "[chat]   Duan Family: Honored");
        List<Integer> stones = new ArrayList<>();
        // Each "nbt minecraft:item" that finds a spirit stone stack contributes its Count; other
        // drops do not match.
        Matcher m = Pattern.compile("Item:\\{id:\"dgcultivation:spirit_stone\",Count:(\\d+)}").matcher(String.join("\n", nether));
        while (m.find()) stones.add(Integer.parseInt(m.group(1)));
        // One stone stack per beast, five beasts.
        assertEquals(5, stones.size(), all);
        // 2 or 3 stones per beast, above the 1 to 2 a one-star beast carries for anyone the Duan
        // do not honour.
        assertTrue(stones.stream().allMatch(n -> n == 2 || n == 3), stones + "\n" + all);
        // a Heaven-grade pill leaves 16 toxicity; a quarter less for those the Shen honour
        String nbt = out.get(out.size() - 1);
        // The pill's 16 toxicity less a quarter: 16 × 0.75 = 12.
        assertTrue(nbt.contains("Toxicity:12.0d"), all);
    }

    @Test
    void honoredByTheYeEachMissionEarnsAnExtraMerit() throws Exception {
        // Built and run inside the test, in a child JVM with no extra properties, so it starts
        // only when this test runs.
        List<String> l = new ArrayList<>(List.of("give dgcultivation:netherite_spirit_sword", "tp -96 64 -190", "tick 101",
                "/cultivation set 5 5", "give dgcultivation:spirit_stone 64", "tp 0 0 0", "setblock dgcultivation:mission_board 2 0 2",
                // the seeded board first asks for meditation: given up for the next one, a capture, made once the Ye honour the player
                "select 8", "useon 2 0 2", "sneak on", "useon 2 0 2", "sneak off", "useon 2 0 2", "select 5"));
        // four Ye tasks of any kind (at least 20 favor), then the exposé's 40
        for (int t = 0; t < 4; t++) {
            // Each of the four rounds takes a Ye task, tries to hand it in, kills four wolves and
            // two summoned Dark Guild cultivators at the origin, then reports to the Ye head.
            l.addAll(List.of("tp -96 64 -192", "/family task ye", "/family give ye", "tp 0 0 0"));
            for (int k = 0; k < 6; k++) {
                String foe = k < 4 ? "dgcultivation:shadow_wolf" : "dgcultivation:dark_cultivator";
                l.addAll(List.of(k < 4 ? "/cultivation beast shadow_wolf 0" : "summon " + foe + " 0 0 3",
                        "attack " + foe, "tick 10", "attack " + foe, "tick 10"));
            }
            l.addAll(List.of("tp -96 64 -192", "interact @Head_of_the_Ye"));
        }
        l.addAll(List.of("tp -60 59 -190", "break -60 58 -192", "tp -60 58 -192", "tick 2", "tp -96 64 -192",
                "interact @Head_of_the_Ye", "/family expose", "tp -60 64 -190", "tick 40"));
        // Ten attacks end the turned Duan head, which adds the exposé's favour.
        for (int i = 0; i < 10; i++) l.addAll(List.of("attack @Head_of_the_Duan", "tick 10"));
        // Two crystals give two chances to capture a Frost Leopard spirit for the board's mission.
        l.addAll(List.of("tp 0 0 0", "give dgcultivation:empty_spirit_crystal 2"));
        for (int i = 0; i < 2; i++) l.addAll(List.of("/cultivation beast frost_leopard 0", "attack dgcultivation:frost_leopard", "tick 10",
                "attack dgcultivation:frost_leopard", "tick 10"));
        l.addAll(List.of("useon 2 0 2", "/soul"));
        // get() blocks until the child has read the whole script and exited.
        List<String> out = startWithHostSettings(l).get();
        String all = String.join("\n", out);
        // Only lines after the Honored message are checked, so the bonus merit must come after the
        // rank.
        int honored = out.indexOf("[chat] The Ye Family now counts you as Honored. Honored: missions grant 25% more soul force and an extra point of merit.");
        assertTrue(honored > 0, all);
        // a Legend's capture earns 3 merit (PeopleTest); once the Ye honour the player, one more
        List<String> after = out.subList(honored, out.size());
        // The capture's 3 merit plus the Honored extra point makes 4.
        assertTrue(after.contains("[chat] Mission complete: Capture a Frost Leopard spirit. +4 merit."), all);
        assertTrue(after.contains("[chat] Cultivation: Legend 5★  ★★★★★"), all);
        assertTrue(after.contains("Standing: Outer Disciple (4 merit) | Mission: none (visit a Mission Board)"), all);
    }
}
