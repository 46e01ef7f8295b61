package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Domain pulses and per-tick passives of the Earth, Shadow, Life, Ice and Thunder Laws, driven through the launcher. */
class Ascension2Test {
    private static final String SHRINE = "setblock dgcultivation:law_shrine 2 0 2";
    private static final String DOMAIN_KEY = "key key.dgcultivation.domain";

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
        String all = show(out);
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
        String all = show(out);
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

    private static float health(String nbt) {
        Matcher m = Pattern.compile("Health:([0-9.]+)f").matcher(nbt);
        if (!m.find()) throw new AssertionError("no health in " + nbt);
        return Float.parseFloat(m.group(1));
    }

    /** The output for a failure message, long lines cut short. */
    private static String show(List<String> out) {
        return String.join("\n", out.stream().map(l -> l.length() > 400 ? l.substring(0, 400) + "…" : l).toList());
    }
}
