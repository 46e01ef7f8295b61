package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The wandering trader's herb trades, Thunder Ward in a tribulation, stones from beasts and rings from cultivators. */
class Items3Test {
    // The five guide books given on join fill slots 0-4, so the first item given lands in slot 5.

    @Test
    void theWanderingTraderBuysBloodGinsengAndSellsFrostLotusForStones() throws Exception {
        List<String> out = Console.run("summon wandering_trader 3 0 3", "interact wandering_trader", "buy 1", "buy 2",
                "give dgcultivation:spirit_stone 20", "buy 1", "buy 2", "inv");
        String s = show(out);
        List<String> offers = new ArrayList<>();
        for (String line : Console.after(out, "[trade] entity.minecraft.wandering_trader")) {
            if (!line.matches("\\[trade] \\d+\\. .*")) break;
            offers.add(line.replaceFirst("\\[trade] \\d+\\. ", ""));
        }
        assertEquals(Set.of("10 item.dgcultivation.spirit_stone -> 1 block.dgcultivation.frost_lotus",
                "33 block.dgcultivation.blood_ginseng -> 1 item.dgcultivation.spirit_stone"), Set.copyOf(offers), s);
        // with nothing to pay, both are refused; with 20 stones the lotus is bought and the ginseng still refused
        assertEquals(3, out.stream().filter(l -> l.startsWith("[trade] you cannot pay ")).count(), s);
        assertTrue(out.contains("[trade] bought 1 dgcultivation:frost_lotus"), s);
        assertTrue(out.contains("[inv] 5: 10 dgcultivation:spirit_stone"), s);
    }

    @Test
    void aThunderWardPillSoftensEveryTribulationBolt() throws Exception {
        List<String> out = Console.run("/soul set 1 5", "/soul add 1000", "give dgcultivation:mid_grade_thunder_ward_pill", "select 5",
                "use", "sneak on", "tick 45", "sneak off", "tick 100", "entities", "tick 40", "entities", "tick 40", "entities",
                "tick 40", "entities");
        String s = show(out);
        assertTrue(out.contains("[actionbar] A thunder-warding force settles over you: tribulation lightning hurts 30% less."), s);
        assertTrue(out.contains("[chat] The heavens darken. Your breakthrough to Silver Rank calls down 6 bolts. Survive them all."), s);
        // a Silver tribulation bolt deals 5; under a Mid-grade ward each one that lands takes 3.5
        List<Float> health = new ArrayList<>();
        Matcher m = Pattern.compile("\\[entity] \\d+ minecraft:player .* health ([\\d.]+)").matcher(String.join("\n", out));
        while (m.find()) health.add(Float.parseFloat(m.group(1)));
        assertEquals(4, health.size(), s);
        assertEquals(20f, health.get(0), 1e-6, s);
        assertTrue(health.get(3) < 20f, s);
        for (float h : health) assertEquals(0f, (20f - h) % 3.5f, 1e-4, s);
    }

    @Test
    void aStarredDemonBeastDropsSpiritStonesByItsStars() throws Exception {
        List<String> lines = new ArrayList<>(List.of("/cultivation set 4 1", "/soul beast shadow_wolf 2"));
        for (int i = 0; i < 12; i++) lines.addAll(List.of("attack dgcultivation:shadow_wolf", "tick 20"));
        lines.add("nbt minecraft:item");
        List<String> out = Console.run(lines.toArray(String[]::new));
        String s = show(out);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[actionbar] \\+\\S+ soul force from ★★ entity\\.dgcultivation\\.shadow_wolf")), s);
        // two stars: from 2 up to 4 stones
        Matcher m = Pattern.compile("Item:\\{id:\"dgcultivation:spirit_stone\",Count:(\\d+)}").matcher(s);
        assertTrue(m.find(), s);
        int n = Integer.parseInt(m.group(1));
        assertTrue(n >= 2 && n <= 4, s);
    }

    @Test
    void darkCultivatorsSometimesDropAStorageRingFilledWithLoot() throws Exception {
        // a ring drops from 3% of ordinary cultivators: a hundred and fifty are slain
        List<String> lines = new ArrayList<>(List.of("give netherite_axe", "select 5"));
        for (int band = 0; band < 75; band++) {
            lines.add("/soul darkguild");
            for (int i = 0; i < 6; i++) lines.addAll(List.of("attack dgcultivation:dark_cultivator", "tick 10"));
        }
        lines.add("nbt minecraft:item");
        List<String> out = Console.run(lines.toArray(String[]::new));
        String s = show(out);
        assertEquals(150, out.stream().filter(l -> l.matches("\\[actionbar] \\+[\\d.]+ soul force from entity\\.dgcultivation\\.dark_cultivator")).count(), s);
        String ring = out.stream().filter(l -> l.startsWith("[nbt] ")).findFirst().orElseThrow();
        assertTrue(ring.contains("Item:{id:\"dgcultivation:lesser_storage_ring\",Count:1,tag:{RingItems:{Items:[{Slot:"), s);
        assertTrue(ring.contains("id:\"dgcultivation:spirit_stone\""), s);
    }

    /** The output for a failure message, without the log and the guide books' pages. */
    private static String show(List<String> out) {
        StringBuilder b = new StringBuilder();
        for (String l : out) {
            if (l.contains(" INFO ") || l.contains("written_book") || l.contains("minecraft:villager") || l.contains("iron_golem")) continue;
            b.append(l).append('\n');
        }
        return b.toString();
    }
}
