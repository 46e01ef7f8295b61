package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Kitsune pranks, dodges and wandering arrivals, and the abyssal squid in water, driven through the launcher. The kitsune's
 * deeds are its own random rolls, so these runs go on round by round until the deed is seen (or the rounds run out).
 */
class Creatures3Test {

    private static final List<String> NIPS = List.of("Hehe~ Too slow!", "Oops, was that hot?", "That's for staring!", "Foxfire tickles, doesn't it?");
    private static final List<String> TRIPS = List.of("Oopsie! Did you trip?", "Hehe, you should watch your step~", "Off you go!");

    @Test
    void kitsuneNipTripAndStealThenGiveBack() throws Exception {
        List<List<String>> rounds = rounds(List.of("summon dgcultivation:kitsune 1 0 0", "summon dgcultivation:kitsune -1 0 0",
                "summon dgcultivation:kitsune 0 0 1", "summon dgcultivation:kitsune 0 0 -1", "tick 20", "inv"),
                List.of("tp 0 0 0", "tick 100", "entities", "inv"), 80, seen -> {
                    long snatched = seen.stream().filter(l -> l.contains(" snatched your ")).count();
                    return seen.stream().anyMatch(Creatures3Test::nip) && seen.stream().anyMatch(Creatures3Test::trip)
                            && snatched > 0 && snatched == seen.stream().filter(Creatures3Test::giveBack).count();
                });
        String all = rounds.toString();
        List<String> start = inv(rounds.get(0));
        double health = 20;
        boolean nipped = false, tripped = false, stolen = false;
        for (List<String> round : rounds.subList(1, rounds.size())) {
            String player = round.stream().filter(l -> l.contains(" minecraft:player ")).findFirst().orElseThrow();
            double now = Double.parseDouble(player.substring(player.lastIndexOf(' ') + 1));
            // a nip bites but never leaves the player below 4 health
            if (!nipped && round.stream().anyMatch(Creatures3Test::nip)) {
                nipped = true;
                assertTrue(now < health && now >= 4, all);
            }
            // a trip blinks the player 3 to 6 blocks off
            if (!tripped && round.stream().anyMatch(Creatures3Test::trip)) {
                tripped = true;
                String[] at = place(player).split(" ");
                double off = Math.hypot(Integer.parseInt(at[0]), Integer.parseInt(at[2]));
                assertTrue(off >= 2 && off <= 7 && at[1].equals("0"), all);
            }
            // each snatched stack leaves the pack for the chase
            long snatched = round.stream().filter(l -> l.matches("\\[chat] \\w+ snatched your .+!")).count();
            if (!stolen && snatched > 0) {
                stolen = true;
                assertEquals(start.size() - snatched, inv(round).size(), all);
                assertTrue(start.containsAll(inv(round)), all);
            }
            health = now;
        }
        assertTrue(nipped && tripped && stolen, all);
        // every stolen stack came back to the pack
        assertEquals(start.stream().sorted().toList(), inv(rounds.get(rounds.size() - 1)).stream().sorted().toList(), all);
    }

    @Test
    void kitsuneDodgesSomeBlowsAndBlinksAway() throws Exception {
        List<List<String>> rounds = rounds(List.of("/kitsune 9", "entities"), List.of("attack dgcultivation:kitsune", "tick 20", "entities"), 40,
                seen -> {
                    List<String> foxes = seen.stream().filter(l -> l.contains(" dgcultivation:kitsune ")).toList();
                    int dodged = 0, moved = 0;
                    for (int i = 1; i < foxes.size(); i++) {
                        if (health(foxes.get(i)).equals(health(foxes.get(i - 1)))) dodged++;
                        if (!place(foxes.get(i)).equals(place(foxes.get(i - 1)))) moved++;
                    }
                    return dodged >= 2 && moved >= 1;
                });
        String all = rounds.toString();
        List<String> foxes = rounds.stream().flatMap(List::stream).filter(l -> l.contains(" dgcultivation:kitsune ")).toList();
        int hits = 0, dodged = 0, moved = 0;
        for (int i = 1; i < foxes.size(); i++) {
            boolean hurt = !health(foxes.get(i)).equals(health(foxes.get(i - 1)));
            if (hurt) hits++;
            else dodged++;
            // a blink only ever follows a blow that landed, and lands within 5 blocks at the same height
            if (!place(foxes.get(i)).equals(place(foxes.get(i - 1)))) {
                moved++;
                assertTrue(hurt, all);
                String[] a = place(foxes.get(i)).split(" "), b = place(foxes.get(i - 1)).split(" ");
                assertTrue(Math.abs(Integer.parseInt(a[0]) - Integer.parseInt(b[0])) <= 5 && a[1].equals(b[1])
                        && Math.abs(Integer.parseInt(a[2]) - Integer.parseInt(b[2])) <= 5, all);
            }
        }
        // a nine-tailed fox dodges about one blow in four and takes the rest
        assertTrue(dodged >= 2 && moved >= 1 && hits > dodged, all);
    }

    @Test
    void wanderingKitsuneArrivesAwayFromThePlayer() throws Exception {
        List<List<String>> rounds = rounds(List.of(), List.of("tick 600", "entities"), 160,
                seen -> seen.stream().anyMatch(l -> l.contains(" dgcultivation:kitsune ")));
        String all = rounds.get(rounds.size() - 1).toString();
        List<String> foxes = rounds.get(rounds.size() - 1).stream().filter(l -> l.contains(" dgcultivation:kitsune ")).toList();
        assertEquals(1, foxes.size(), all);
        Matcher m = Pattern.compile("\\[entity] \\d+ dgcultivation:kitsune (-?\\d+) 0 (-?\\d+) \\w+ · ([1-7]) tails? health (\\d+)\\.0").matcher(foxes.get(0));
        assertTrue(m.matches(), all);
        // 24 to 40 blocks from the player at the origin, on the floor, a wild fox of one to seven tails
        double distance = Math.hypot(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        assertTrue(distance >= 22.5 && distance <= 41.5, all);
        assertEquals(20 + 7 * Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), all);
    }

    @Test
    void squidInksAndDragsDownOnlyInWater() throws Exception {
        List<String> blows = List.of("attack dgcultivation:abyssal_squid", "nbt", "tick 20", "attack dgcultivation:abyssal_squid", "nbt", "tick 20",
                "attack dgcultivation:abyssal_squid", "nbt", "tick 100", "strike dgcultivation:abyssal_squid", "nbt", "tick 100");
        List<String> lines = new ArrayList<>(List.of("tp 1 0 1", "summon dgcultivation:abyssal_squid 2 0 2"));
        lines.addAll(blows);
        lines.add("fill water -3 0 -3 6 3 6");
        lines.addAll(blows);
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = String.join("\n", out);
        List<String> nbt = out.stream().filter(l -> l.startsWith("[nbt]")).toList();
        assertEquals(8, nbt.size(), all);
        // on land: no ink cloud from blows, and a strike knocks the player up
        assertTrue(nbt.subList(0, 3).stream().noneMatch(l -> l.contains("minecraft:blindness")), all);
        assertTrue(motionY(nbt.get(3)) > 0, nbt.get(3));
        // in water a blow bursts ink over the player for 4 seconds, and the squid's strike drags the swimmer down
        assertTrue(nbt.subList(4, 7).stream().anyMatch(l -> l.contains("{id:\"minecraft:blindness\",amplifier:0,duration:80,")), all);
        assertTrue(motionY(nbt.get(7)) < 0, nbt.get(7));
    }

    private static boolean nip(String l) {
        return l.startsWith("[chat] <") && NIPS.contains(l.substring(l.indexOf("> ") + 2));
    }

    private static boolean trip(String l) {
        return l.startsWith("[chat] <") && TRIPS.contains(l.substring(l.indexOf("> ") + 2));
    }

    private static boolean giveBack(String l) {
        return l.matches("\\[chat] <\\w+> Fine, fine~ Here's your .+ back\\.") || l.matches("\\[chat] A fox's laugh echoes\\.\\.\\. your .+ reappears in your pack\\.");
    }

    /** The stacks of an inventory listing, without their slots. */
    private static List<String> inv(List<String> round) {
        return round.stream().filter(l -> l.startsWith("[inv] ")).map(l -> l.substring(l.indexOf(": ") + 2)).toList();
    }

    private static String health(String entity) {
        return entity.substring(entity.lastIndexOf(" health "));
    }

    private static String place(String entity) {
        String[] w = entity.split(" ");
        return w[3] + " " + w[4] + " " + w[5];
    }

    private static double motionY(String nbt) {
        Matcher m = Pattern.compile("Motion:\\{X:[-\\d.E]+d,Y:([-\\d.E]+)d").matcher(nbt);
        assertTrue(m.find(), nbt);
        return Double.parseDouble(m.group(1));
    }

    /** A console line whose answer ends a round: the grass of the start floor. */
    private static final String MARK = "block 0 -1 0";

    /**
     * Starts the launcher, types the setup lines, then the round's lines again and again until what was printed so far
     * satisfies {@code done} or {@code max} rounds have run. Returns what each step printed: the setup first, then each round.
     */
    private static List<List<String>> rounds(List<String> setup, List<String> round, int max, Predicate<List<String>> done) throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher")
                .redirectErrorStream(true).start();
        List<List<String>> rounds = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
             BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            List<String> lines = setup;
            for (int i = 0; i <= max; i++) {
                for (String line : lines) in.write(line + "\n");
                in.write(MARK + "\n");
                in.flush();
                List<String> part = new ArrayList<>();
                for (String l; (l = out.readLine()) != null && !l.equals("[block] Block{minecraft:grass_block}"); ) part.add(l);
                rounds.add(part);
                seen.addAll(part);
                if (i > 0 && done.test(seen)) break;
                lines = round;
            }
        } finally {
            if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        }
        return rounds;
    }
}
