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
 * Spiritual root, the Law Shrine and Laws, Fate boons, Domains and the Law powers, with the Domain pulses and
 * per-tick passives of the Earth, Shadow, Life, Ice and Thunder Laws, driven through the launcher.
 */
class AscensionTest {
    private static final String SHRINE = "setblock dgcultivation:law_shrine 2 0 2";
    private static final String DOMAIN_KEY = "key key.dgcultivation.domain";

    /** The root is rolled at join, read and set by command, tested at the stone, and feeds meditation, kills and pills. */
    @Test
    void spiritualRootIsRolledTestedSetAndFeedsGains() throws Exception {
        List<String> lines = new ArrayList<>(List.of("nbt", "/soul root", "/soul root set 2 plasma",
                "op off", "/soul root set 5 fire", "op on", "/soul root set 5 fire",
                "setblock dgcultivation:soul_testing_stone 2 0 2", "useon 2 0 2", "useon 2 0 2", "/soul root",
                "sneak on", "tick 62", "/soul root set 0 fire", "tick 20", "sneak off",
                "/cultivation set 3 1", "/soul root set 5 fire", "summon zombie 1 0 1"));
        for (int i = 0; i < 8; i++) lines.addAll(List.of("attack zombie", "tick 10"));
        lines.addAll(List.of("/soul root set 0 fire", "summon zombie 1 0 1"));
        for (int i = 0; i < 8; i++) lines.addAll(List.of("attack zombie", "tick 10"));
        lines.addAll(List.of(
                "give dgcultivation:earth_grade_marrow_cleansing_pill 2", "select 5", "use", "use", "/soul root"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = show(out);
        assertTrue(line(out, "[nbt]").matches(".*Root:\\{Grade:\\d,Element:\"[A-Z]+\",Rolled:1b}.*"), all);
        assertTrue(all.contains("[chat] \nSpiritual root: untested. Lay a hand on the Soul Testing Stone"), all);
        assertTrue(out.contains("[chat] Unknown element."), all);
        List<String> tested = Console.after(out, "[title] PURPLE SOUL REALM");
        assertEquals("[subtitle] Fire root awakened", tested.get(0), all);
        assertEquals("[chat] The Soul Testing Stone reads your soul. Purple soul realm (Heaven-grade) · Fire root", tested.get(1), all);
        assertEquals("[chat] A Purple soul realm: the highest grade, seen once in a generation!", tested.get(2), all);
        assertEquals("[chat] The stone glows again: Purple soul realm (Heaven-grade) · Fire root", tested.get(4), all);
        assertTrue(all.contains("Spiritual root: Purple soul realm (Heaven-grade) · Fire root (soul force x1.50, spirit energy x1.25;"), all);
        // the op-only set was refused while not an operator: the stone read the root set afterwards
        assertEquals(1, out.stream().filter(l -> l.endsWith(" SOUL REALM")).count(), all);
        // meditation: x1.50 at Purple, x0.75 at Red
        assertTrue(out.contains("[actionbar] Meditating +0.14 soul force · Purple root  (0.14 / 100)"), all);
        assertTrue(out.contains("[actionbar] Meditating +0.07 soul force · Red root  (0.36 / 100)"), all);
        List<Long> kills = numbers(out, "\\[actionbar\\] \\+(\\d+) soul force from ");
        assertEquals(2, kills.size(), all);
        assertEquals(2.0, kills.get(0) / (double) kills.get(1), 0.05, all);
        assertTrue(out.contains("[actionbar] The pill's force washes through your marrow (refinement 2 / 3)."), all);
        assertTrue(out.contains("[chat] The pill's force washes through your marrow: your soul realm rises to Orange!"), all);
        assertTrue(out.contains("[actionbar] Your spiritual root has been refined."), all);
        assertTrue(out.get(out.size() - 1).equals("  Refinement 0 / 6 to Yellow"), all);
    }

    /** The Law Shrine and /soul law by realm, and Fate Souls: formed on ascending, listed, chosen, applied. */
    @Test
    void shrineLawChoiceAndFateBoons() throws Exception {
        List<String> out = Console.run(SHRINE, "useon 2 0 2", "/soul law fire", "/cultivation set 5 1", "/soul law plasma",
                "tp 50 0 50", "/soul law fire", "tp 0.5 0 0.5", "useon 2 0 2", "/soul law fire", "hud", "/soul fate",
                "/soul ascend 1", "/soul law ice", "useon 2 0 2", "/soul ascend 2", "hud", "/soul fate bogus",
                "/soul fate fate_body", "/soul fate fate_body", "nbt");
        String all = show(out);
        assertTrue(out.contains("[actionbar] The shrine's runes stay dark. Only a Legend can comprehend a Law."), all);
        assertTrue(out.contains("[chat] Only a Legend can comprehend a Law."), all);
        assertTrue(out.contains("[chat] Unknown Law."), all);
        assertTrue(out.contains("[chat] You must stand beside a Law Shrine to choose a Law."), all);
        List<String> menu = Console.after(out, "[chat] Choose the Law you will comprehend");
        for (String law : List.of("Fire", "Thunder", "Wind", "Earth", "Shadow", "Life", "Ice")) {
            assertTrue(menu.get(List.of("Fire", "Thunder", "Wind", "Earth", "Shadow", "Life", "Ice").indexOf(law)).startsWith("[chat]   [" + law + "] "), all);
        }
        assertTrue(out.contains("[chat] You begin to comprehend the Law of Fire."), all);
        assertTrue(out.contains("[hud] Law of Fire  · Domain B"), all);
        assertTrue(out.contains("[hud] 1 Fate Soul await a blessing · /soul fate"), all);
        assertTrue(out.contains("[chat] Your Law is already part of you."), all);
        assertTrue(out.contains("[chat] Demigod · Law of Fire"), all);
        List<String> formed = Console.after(out, "[chat] A Fate Soul forms within you!");
        assertEquals("[chat] Choose a blessing for your Fate Soul (1 waiting):", formed.get(0), all);
        assertEquals("[chat]   [Fate Body] +10 max health", formed.get(5), all);
        assertTrue(out.contains("[chat] Unknown blessing."), all);
        assertTrue(out.contains("[chat] Your Fate Soul is blessed: Fate Body (+10 max health)."), all);
        // once before any Fate Soul, once after the only one was spent
        assertEquals(2, out.stream().filter(l -> l.equals("[chat] No Fate Soul is waiting for a blessing.")).count(), all);
        assertTrue(line(out, "[nbt]").contains("Name:\"Fate Body\",Amount:10.0d"), all);
    }

    /** Wind: boons and the Law set attributes, slots and Domain radius; the Domain pulse hurls foes and speeds allies; no fall damage. */
    @Test
    void windBoonsDomainPulseAndNoFallDamage() throws Exception {
        List<String> out = Console.run(SHRINE, "/soul ascend 0", "/soul law wind", "tick 1", "/soul ascend 4",
                "/soul fate vast_domain", "/soul fate spirit_vessel", "/soul fate swift_fate", "/soul", "nbt",
                "summon zombie 3 0 3", DOMAIN_KEY, "tick 20", "nbt zombie", "nbt", DOMAIN_KEY,
                "fall 40", "nbt", "/soul ascend 0", "fall 40", "nbt");
        String all = show(out);
        assertTrue(all.contains("\nSpirits (0/6): none"), all);
        List<String> nbt = out.stream().filter(l -> l.startsWith("[nbt]")).toList();
        assertTrue(nbt.get(0).contains("Name:\"Swift Fate\",Amount:0.08d"), all);
        assertTrue(nbt.get(0).contains("Name:\"Law of Wind\",Amount:0.18"), all);
        assertTrue(out.contains("[actionbar] Domain of Wind opened (12 blocks)"), all);
        assertTrue(nbt.get(1).contains("{id:\"minecraft:slowness\",amplifier:0"), all);
        assertFalse(nbt.get(1).contains("Motion:{X:0.0d,Y:0.0d,Z:0.0d}"), all);
        assertTrue(nbt.get(2).contains("{id:\"minecraft:speed\",amplifier:1"), all);
        assertTrue(out.contains("[actionbar] Domain closed"), all);
        float before = health(nbt.get(2));
        assertEquals(before, health(nbt.get(3)), all);
        assertTrue(health(nbt.get(4)) < before, all);
    }

    /** Fire: the Domain burns foes and drains energy until it collapses; Phoenix Rebirth once, then the cooldown. */
    @Test
    void fireDomainDrainsAndPhoenixRebirthHasACooldown() throws Exception {
        List<String> out = Console.run("/soul root set 0 fire", "tick 1", SHRINE, "/soul ascend 0", "/soul law fire", "/soul ascend 1",
                "summon zombie 3 0 3", DOMAIN_KEY, "tick 20", "nbt zombie", "damage 1000", "nbt",
                "tick 1600", DOMAIN_KEY, "damage 1000", "nbt");
        String all = show(out);
        assertTrue(out.contains("[actionbar] Domain of Fire opened (6 blocks)"), all);
        List<String> nbt = out.stream().filter(l -> l.startsWith("[nbt]")).toList();
        assertTrue(health(nbt.get(0)) < 20.0f && !nbt.get(0).contains("Fire:0s"), all);
        assertEquals(1, out.stream().filter(l -> l.equals("[chat] Phoenix Rebirth! You rise from the flames. (ready again in 10 min)")).count(), all);
        assertEquals(65.0f, health(nbt.get(1)), all);
        List<String> dry = Console.after(out, "[actionbar] Your spirit energy runs dry and your Domain collapses.");
        assertTrue(dry.contains("[actionbar] Not enough spirit energy to open your Domain."), all);
        assertEquals(0.0f, health(nbt.get(2)), all);
    }

    /** Law on-hit: Life heals the striker, Ice slows and freezes, Thunder calls lightning on the target. */
    @Test
    void lawOnHitEffects() throws Exception {
        List<String> lines = new ArrayList<>(List.of(SHRINE, "/soul ascend 0", "/soul law life", "/soul ascend 1",
                "summon zombie 1 0 1", "nbt", "attack zombie", "nbt",
                "/soul ascend 0", "/soul law ice", "/soul ascend 1", "attack zombie", "nbt zombie",
                "/soul ascend 0", "/soul law thunder", "/soul ascend 1"));
        for (int i = 0; i < 24; i++) lines.add("attack zombie");
        lines.add("entities");
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = show(out);
        List<String> nbt = out.stream().filter(l -> l.startsWith("[nbt]")).toList();
        assertEquals(health(nbt.get(0)) + 1.0f, health(nbt.get(1)), all);
        assertTrue(nbt.get(2).contains("TicksFrozen:180") && nbt.get(2).contains("{id:\"minecraft:slowness\",amplifier:1"), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[entity] \\d+ minecraft:lightning_bolt 1 0 1 .*")), all);
    }

    /** Swift Fate and a worn Shadow Wolf inscription are two speed modifiers: the inscription's recompute keeps the boon. */
    @Test
    void swiftFateStaysBesideAWornWolfInscription() throws Exception {
        List<String> out = Console.run(SHRINE, "give leather_boots", "give dgcultivation:shadow_wolf_spirit",
                "craft leather_boots dgcultivation:shadow_wolf_spirit", "select 5", "use",
                "/soul ascend 0", "/soul law fire", "/soul ascend 2", "/soul fate swift_fate", "tick 40", "nbt");
        String nbt = line(out, "[nbt]");
        assertTrue(nbt.contains("{Name:\"Swift Fate\",Amount:0.08d"), show(out));
        assertTrue(nbt.contains("{Name:\"Shadow Wolf inscription\",Amount:0.03d"), show(out));
    }

    private static float health(String nbt) {
        Matcher m = Pattern.compile("Health:([0-9.]+)f").matcher(nbt);
        if (!m.find()) throw new AssertionError("no health in " + nbt);
        return Float.parseFloat(m.group(1));
    }

    /** The output for a failure message, long lines cut short. */
    private static String show(List<String> out) {
        return String.join("\n", out.stream().map(l -> l.length() > 300 ? l.substring(0, 300) + "…" : l).toList());
    }

    private static String line(List<String> out, String prefix) {
        return out.stream().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow(() -> new AssertionError("no " + prefix + " in " + out));
    }

    private static List<Long> numbers(List<String> out, String regex) {
        List<Long> found = new ArrayList<>();
        Pattern p = Pattern.compile(regex);
        for (String l : out) {
            Matcher m = p.matcher(l);
            if (m.find()) found.add(Long.parseLong(m.group(1)));
        }
        return found;
    }

    /** Takes the Law at the shrine, becomes a Demigod and opens the Domain next to a fresh zombie. */
    private static List<String> lawWithDomain(String law) {
        // losing the Law at Legend closes the Domain silently on the next tick
        return List.of("kill zombie", "/soul ascend 0", "tick 1", "/soul law " + law, "/soul ascend 1",
                "summon zombie 3 0 3", DOMAIN_KEY);
    }

    /** Each Law's Domain pulse on a hostile and on the player inside it, and each Law's passive. */
    @Test
    void domainPulsesAndPassivesOfEarthShadowLifeIceThunder() throws Exception {
        List<String> lines = new ArrayList<>(List.of(SHRINE, "tick 20"));
        lines.addAll(lawWithDomain("earth"));
        lines.addAll(List.of("tick 20", "nbt zombie", "nbt"));
        lines.addAll(lawWithDomain("shadow"));
        lines.addAll(List.of("target zombie", "sneak on", "tick 20", "nbt zombie", "targetof zombie", "nbt", "sneak off"));
        lines.addAll(lawWithDomain("life"));
        lines.addAll(List.of("summon spider 3 0 4", "tick 20", "damage 5", "nbt", "tick 20", "nbt zombie", "nbt spider", "nbt", "kill spider",
                DOMAIN_KEY, "tick 40", "nbt"));
        lines.addAll(lawWithDomain("ice"));
        lines.addAll(List.of("setblock minecraft:powder_snow 0 0 0", "tick 39", "nbt zombie", "nbt"));
        lines.addAll(lawWithDomain("thunder"));
        lines.addAll(List.of("tick 20", "nbt zombie", "nbt"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = showCutAt400(out);
        for (String law : List.of("Earth", "Shadow", "Life", "Ice", "Thunder")) {
            assertTrue(out.contains("[actionbar] Domain of " + law + " opened (6 blocks)"), all);
        }
        List<String> nbt = out.stream().filter(l -> l.startsWith("[nbt]")).toList();
        // Earth roots foes and makes allies resist; Haste as its passive
        assertTrue(effect(nbt.get(0), "slowness", 4) && effect(nbt.get(0), "weakness", 0), all);
        assertTrue(effect(nbt.get(1), "resistance", 0) && effect(nbt.get(1), "haste", 1), all);
        // Shadow blinds, weakens and makes the zombie lose its target; night vision, and invisibility while sneaking
        assertTrue(effect(nbt.get(2), "blindness", 0) && effect(nbt.get(2), "weakness", 1), all);
        assertTrue(out.contains("[target] zombie -> none"), all);
        assertTrue(effect(nbt.get(3), "night_vision", 0) && effect(nbt.get(3), "invisibility", 0), all);
        // Life heals the player and burns the undead zombie (two pulses), sparing the spider
        assertEquals(14.0f, health(nbt.get(5)), all);
        assertEquals(16.0f, health(nbt.get(6)), all);
        assertTrue(health(nbt.get(7)) >= health(nbt.get(4)) + 1.0f, all);
        assertTrue(effect(nbt.get(7), "regeneration", 1), all);
        // with the Domain closed only the Life passive's regeneration is left
        assertTrue(out.contains("[actionbar] Domain closed"), all);
        assertTrue(effect(nbt.get(8), "regeneration", 0), all);
        // Ice freezes, slows and hurts foes; the player standing in powder snow never freezes
        assertTrue(effect(nbt.get(9), "slowness", 2) && frozen(nbt.get(9)) > 140 && health(nbt.get(9)) < 20.0f, all);
        assertTrue(frozen(nbt.get(10)) < 20, all);
        // Thunder strikes the zombie; without the Ice Law the powder snow freezes the player
        assertTrue(health(nbt.get(11)) < 16.0f, all);
        assertTrue(frozen(nbt.get(12)) >= 20, all);
    }

    /** Deep Soul raises the energy pool by 150 and regen by 0.5/s; Enduring Soul cuts the Domain's drain by a quarter. */
    @Test
    void deepSoulAndEnduringSoulChangeEnergyPoolRegenAndDrain() throws Exception {
        // Earth Domain at Heavenly Fate 2 drains 3 x 0.9 = 2.7 energy a second, more than the player regains
        List<String> out = Console.run(SHRINE, "/soul ascend 0", "/soul law earth", "/soul ascend 3",
                "/soul spiritlevel shadow_wolf 1", DOMAIN_KEY, "hud", "nbt", "tick 100", "nbt",
                "/soul fate deep_soul", "hud", "nbt", "tick 100", "nbt",
                "/soul fate enduring_soul", "nbt", "tick 100", "nbt");
        String all = showCutAt400(out);
        List<Double> pool = new ArrayList<>();
        for (String l : out) {
            Matcher m = Pattern.compile("^\\[hud] Spirit energy \\d+/(\\d+)").matcher(l);
            if (m.find()) pool.add(Double.parseDouble(m.group(1)));
        }
        assertEquals(2, pool.size(), all);
        assertEquals(150.0, pool.get(1) - pool.get(0), all);
        List<Double> energy = new ArrayList<>();
        for (String l : out) {
            Matcher m = Pattern.compile("^\\[nbt] .*DGCultivation:\\{.*Energy:([0-9.]+)d").matcher(l);
            if (m.find()) energy.add(Double.parseDouble(m.group(1)));
        }
        assertEquals(6, energy.size(), all);
        double plain = energy.get(1) - energy.get(0), deep = energy.get(3) - energy.get(2), enduring = energy.get(5) - energy.get(4);
        assertTrue(plain < 0, all);
        // five seconds each: +0.5/s of regen, then a quarter of the 2.7/s drain saved
        assertEquals(2.5, deep - plain, 1e-6, all);
        assertEquals(3.375, enduring - deep, 1e-6, all);
    }

    private static boolean effect(String nbt, String id, int amplifier) {
        return nbt.contains("{id:\"minecraft:" + id + "\",amplifier:" + amplifier + ",");
    }

    private static int frozen(String nbt) {
        Matcher m = Pattern.compile("TicksFrozen:(\\d+)").matcher(nbt);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** The output for a failure message, long lines cut short. */
    private static String showCutAt400(List<String> out) {
        return String.join("\n", out.stream().map(l -> l.length() > 400 ? l.substring(0, 400) + "…" : l).toList());
    }
}
