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
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Glory City in a world saved before the mod came (no city, offers on join), and the families'
 * standing raised to Honored and Kin by their own tasks, with the gift and the perks.
 */
class City2Test {

    /** A world that already ran 1000 ticks when the server starts (-Dhost.time), so it is not new. */
    private static final CompletableFuture<List<String>> OLD = start(List.of(
            "/glorycity", "/glorycity home", "/glorycity expand",
            "/glorycity build confirm", "tick 150",
            "op off", "rejoin", "op on", "rejoin", "rejoin", "/glorycity"), "-Dhost.time=1000");

    /** Shen and Duan tasks taken again and again (give tasks handed in, hunts slain outside the city). */
    private static final CompletableFuture<List<String>> FAVOR = start(favorLines());

    private static List<String> favorLines() {
        List<String> l = new ArrayList<>(List.of("give dgcultivation:heaven_grade_tiger_might_pill",
                "tp -96 64 -190", "tick 101", "/cultivation set 5 5",
                "give dgcultivation:spirit_grass 64", "give dgcultivation:spirit_grass 64",
                "give dgcultivation:blood_ginseng 64", "give minecraft:gold_ingot 64", "give minecraft:gold_ingot 64"));
        // without empty crystals no spirit is captured, so the inventory keeps room for the gift
        for (int c = 0; c < 25; c++) cycle(l, "shen", "duan");
        l.addAll(List.of("/family", "inv", "give dgcultivation:empty_spirit_crystal 64"));
        for (int c = 0; c < 12; c++) cycle(l, "duan");
        l.addAll(List.of("/family", "portal the_nether"));
        // one-star beasts carry 1-2 stones, 2-3 for those the Duan honour
        for (int k = 0; k < 5; k++) {
            l.add("/cultivation beast shadow_wolf 1");
            for (int i = 0; i < 6; i++) l.addAll(List.of("attack dgcultivation:shadow_wolf", "tick 10"));
            for (int i = 0; i < 2; i++) l.addAll(List.of("nbt minecraft:item", "kill minecraft:item"));
        }
        l.addAll(List.of("select 5", "use", "nbt"));
        return l;
    }

    private static void cycle(List<String> l, String... families) {
        for (String f : families) l.addAll(List.of("tp " + x(f) + " 64 -192", "/family task " + f, "/family give " + f));
        l.add("tp 0 0 0");
        for (int k = 0; k < 5; k++) {
            l.add("/cultivation beast shadow_wolf 0");
            for (int i = 0; i < 4; i++) l.addAll(List.of("attack dgcultivation:shadow_wolf", "tick 10"));
        }
        for (String f : families) l.addAll(List.of("tp " + x(f) + " 64 -192",
                "interact @Head_of_the_" + Character.toUpperCase(f.charAt(0)) + f.substring(1)));
    }

    private static int x(String family) {
        return family.equals("shen") ? -132 : -60;
    }

    /** Like Console.run, with host settings on the java line. */
    private static CompletableFuture<List<String>> start(List<String> lines, String... props) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
                cmd.addAll(List.of(props));
                cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher"));
                Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
                    for (String line : lines) in.write(line + "\n");
                }
                List<String> out = new ArrayList<>();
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

    private static long count(List<String> out, String line) {
        return out.stream().filter(line::equals).count();
    }

    @Test
    void anOldWorldHasNoCityUntilRaisedThenABuilderIsOfferedTheQuarterOnce() throws Exception {
        List<String> out = OLD.get();
        String all = String.join("\n", out);
        assertFalse(out.stream().anyMatch(l -> l.contains("Raising Glory City at BlockPos{x=-96")), all);
        assertTrue(out.contains("[chat] Glory City can be raised in this world. Stand where you want its center and use /glorycity build."), all);
        int asked = out.indexOf("[chat] Glory City hasn't been raised in this world yet. /glorycity build");
        assertTrue(asked > 0, all);
        assertEquals("[chat] Glory City hasn't been raised in this world yet.", out.get(asked + 1), all);
        assertEquals("[chat] Glory City hasn't been raised yet.", out.get(asked + 2), all);
        // raised by command: farm included, no Sacred Quarter; the quarter is offered once, and not to a non-operator
        String offer = "[chat] Glory City can now grow north: the Sacred Quarter, where the sacred families keep their estates. When you're ready, run /glorycity expand";
        List<String> built = Console.after(out, "[chat] Glory City stands. No monster can spawn");
        assertEquals(1, count(built, offer), all);
        assertEquals(1, count(built.subList(0, built.indexOf(offer)), "[chat] Your soul stirs. Hold sneak and stand still to meditate and gather soul force."), all);
        assertTrue(built.get(built.size() - 1).startsWith("[chat] Glory City's plaza is at 0 64 18"), all);
        assertFalse(out.stream().anyMatch(l -> l.contains("wheat farm outside its south gate")), all);
    }

    @Test
    void repeatedTasksRaiseAFamilyToHonoredThenKinWithItsGift() throws Exception {
        List<String> out = FAVOR.get();
        String all = String.join("\n", out);
        assertTrue(out.contains("[chat] The Shen Family now counts you as Honored. Honored: pill toxicity builds a quarter more slowly."), all);
        assertTrue(out.contains("[chat] The Duan Family now counts you as Honored. Honored: demon beasts carry a quarter more spirit stones."), all);
        int kin = out.indexOf("[chat] The Shen Family now counts you as Kin. Kin of the family: its best wares and its gift.");
        assertTrue(kin > 0, all);
        assertEquals("[chat] As kin of the Shen Family, you receive the family's gift.", out.get(kin + 1), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[chat]   Shen Family: Kin \\(1\\d\\d favor\\)")), all);
        List<String> inv = out.stream().filter(l -> l.startsWith("[inv] ")).map(l -> l.replaceFirst("\\[inv] \\d+: ", "")).toList();
        assertTrue(inv.contains("1 dgcultivation:heaven_grade_marrow_cleansing_pill"), all);
        assertTrue(inv.contains("1 dgcultivation:earth_grade_spirit_nurturing_pill"), all);
        assertEquals(1, count(out, "[chat] As kin of the Shen Family, you receive the family's gift."), all);
    }

    @Test
    void honoredPerksSoftenPillToxicityAndAddBeastStones() throws Exception {
        List<String> out = FAVOR.get();
        String all = String.join("\n", out);
        List<String> nether = Console.after(out, "[chat]   Duan Family: Honored");
        List<Integer> stones = new ArrayList<>();
        Matcher m = Pattern.compile("Item:\\{id:\"dgcultivation:spirit_stone\",Count:(\\d+)}").matcher(String.join("\n", nether));
        while (m.find()) stones.add(Integer.parseInt(m.group(1)));
        assertEquals(5, stones.size(), all);
        assertTrue(stones.stream().allMatch(n -> n == 2 || n == 3), stones + "\n" + all);
        // a Heaven-grade pill leaves 16 toxicity; a quarter less for those the Shen honour
        String nbt = out.get(out.size() - 1);
        assertTrue(nbt.contains("Toxicity:12.0d"), all);
    }

    @Test
    void honoredByTheYeEachMissionEarnsAnExtraMerit() throws Exception {
        List<String> l = new ArrayList<>(List.of("give dgcultivation:netherite_spirit_sword", "tp -96 64 -190", "tick 101",
                "/cultivation set 5 5", "give dgcultivation:spirit_stone 64", "tp 0 0 0", "setblock dgcultivation:mission_board 2 0 2",
                // the seeded board first asks for meditation: given up for the next one, a capture, made once the Ye honour the player
                "select 8", "useon 2 0 2", "sneak on", "useon 2 0 2", "sneak off", "useon 2 0 2", "select 5"));
        // four Ye tasks of any kind (at least 20 favor), then the exposé's 40
        for (int t = 0; t < 4; t++) {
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
        for (int i = 0; i < 10; i++) l.addAll(List.of("attack @Head_of_the_Duan", "tick 10"));
        l.addAll(List.of("tp 0 0 0", "give dgcultivation:empty_spirit_crystal 2"));
        for (int i = 0; i < 2; i++) l.addAll(List.of("/cultivation beast frost_leopard 0", "attack dgcultivation:frost_leopard", "tick 10",
                "attack dgcultivation:frost_leopard", "tick 10"));
        l.addAll(List.of("useon 2 0 2", "/soul"));
        List<String> out = start(l).get();
        String all = String.join("\n", out);
        int honored = out.indexOf("[chat] The Ye Family now counts you as Honored. Honored: missions grant 25% more soul force and an extra point of merit.");
        assertTrue(honored > 0, all);
        // a Legend's capture earns 3 merit (People2Test); once the Ye honour the player, one more
        List<String> after = out.subList(honored, out.size());
        assertTrue(after.contains("[chat] Mission complete: Capture a Frost Leopard spirit. +4 merit."), all);
        assertTrue(after.contains("[chat] Cultivation: Legend 5★  ★★★★★"), all);
        assertTrue(after.contains("Standing: Outer Disciple (4 merit) | Mission: none (visit a Mission Board)"), all);
    }
}
