package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Pills, the Legend pill, meals, talismans, guide books and spirit stones, used from the launcher as a player would. */
class ItemsTest {
    // The five guide books given on join fill slots 0-4, so the first item given lands in slot 5.

    @Test
    void pillsWorkRefuseAndPoisonTheBody() throws Exception {
        List<String> out = Console.run(
                "give dgcultivation:earth_grade_tiger_might_pill", "select 5", "use", "nbt", "inv",
                "give dgcultivation:low_grade_inedia_pill", "select 5", "use", "inv",
                "/cultivation set 4 5",
                "give dgcultivation:heaven_grade_tiger_might_pill 16", "select 6",
                "use", "use", "use", "use", "use", "use", "use", "use", "hud", "inv", "nbt", "tooltip");
        String s = show(out);
        // too strong for Bronze: hurt, sickened, +10 toxicity, and the pill is gone
        assertTrue(out.contains("[actionbar] The medicine force is too fierce for a Bronze body! You need Gold rank for this pill."), s);
        String first = nbts(out).get(0);
        assertTrue(first.contains("id:\"minecraft:nausea\"") && first.contains("id:\"minecraft:weakness\""), s);
        assertEquals(10.0, toxicity(first), 1e-9);
        assertTrue(health(first) < 20f, s);
        assertFalse(s.contains("earth_grade_tiger_might_pill"), s);
        // full stomach: the Inedia pill is not needed and kept
        assertTrue(out.contains("[actionbar] You don't need that right now."), s);
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:low_grade_inedia_pill"), s);
        // at Black Gold the Heaven-grade pill works; toxicity climbs 16 a pill, warns at 50, weakens the pill from 50 and 75
        assertTrue(out.contains("[actionbar] Strength surges through your limbs."), s);
        assertTrue(out.contains("[chat] Pill toxins are building up in your body. Pills will work less well until you meditate them away."), s);
        assertTrue(out.contains("[actionbar] Strength surges through your limbs.  (toxins weaken it: 75%)"), s);
        assertTrue(out.contains("[actionbar] Strength surges through your limbs.  (toxins weaken it: 50%)"), s);
        // full of toxins (10 + 6 × 16, capped at 100): the seventh and eighth pills are refused and kept
        assertTrue(out.contains("[actionbar] Your body is saturated with pill toxins. Meditate or take a Purifying Pill first."), s);
        assertTrue(out.contains("[inv] 6: 10 dgcultivation:heaven_grade_tiger_might_pill"), s);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[hud] Pill toxicity 100%")), s);
        String last = nbts(out).get(1);
        assertEquals(100.0, toxicity(last), 1e-9);
        assertTrue(last.contains("{id:\"minecraft:strength\",amplifier:2,"), s);
        // the tooltip tells the grade, the rank it needs, the effect and the toxicity
        assertTrue(out.contains("[tooltip] Heaven grade · needs Black Gold rank"), s);
        assertTrue(out.contains("[tooltip] Strength III for 8 min"), s);
        assertTrue(out.contains("[tooltip] +16 pill toxicity"), s);
    }

    @Test
    void heavenHealingPillSavesFromDeathOnce() throws Exception {
        List<String> out = Console.run("/cultivation set 4 4", "give dgcultivation:heaven_grade_healing_pill",
                "damage 100", "inv", "nbt");
        String s = show(out);
        assertTrue(out.contains("[chat] The Heaven-grade Healing Pill dissolves on its own and drags you back from death!"), s);
        assertFalse(s.contains("heaven_grade_healing_pill"), s);
        String nbt = nbts(out).get(0);
        assertTrue(health(nbt) > 0f, s);
        assertTrue(nbt.contains("{id:\"minecraft:regeneration\",amplifier:1,duration:900"), s);
    }

    @Test
    void legendPillRefusesUntilThePeakWhileMeditatingAndThePortalKeepsOthersOut() throws Exception {
        List<String> out = Console.run(
                "setblock nether_portal 2 0 0", "tp 2.5 0 0.5", "tick 40", "tp 0.5 0 0.5",
                "give dgcultivation:legend_breakthrough_pill 3", "select 5", "use",
                "/cultivation set 4 5", "/cultivation add 1000000", "use",
                "sneak on", "tick 60", "use", "use", "inv", "nbt");
        String s = show(out);
        assertTrue(out.contains("[actionbar] The portal's fire throws you back: only a Legend can withstand the Draconic Ruins."), s);
        assertTrue(nbts(out).get(0).contains("Pos:{X:0.5d,Y:0.0d,Z:0.5d}"), s);
        assertTrue(out.contains("[actionbar] Only a Black Gold cultivator at the peak (5 stars, soul force full) can bear this pill's power."), s);
        assertTrue(out.contains("[actionbar] Swallow it while meditating (hold sneak and stand still)."), s);
        assertTrue(out.contains("[chat] The pill's power floods your meridians. The heavens stir: keep meditating to face your tribulation to Legend."), s);
        assertTrue(out.contains("[actionbar] The pill's power already fills you. Meditate to call down your tribulation."), s);
        assertTrue(out.contains("[inv] 5: 2 dgcultivation:legend_breakthrough_pill"), s);
        assertTrue(nbts(out).get(0).contains("\"dg_legend_pill\""), s);
    }

    @Test
    void aLegendPassesThePortalAndNeedsNoPill() throws Exception {
        List<String> out = Console.run("/cultivation set 5 1", "give dgcultivation:legend_breakthrough_pill", "select 5", "use",
                "setblock nether_portal 16 0 0", "tp 16.5 0 0.5", "tick 2", "nbt");
        String s = show(out);
        assertTrue(out.contains("[actionbar] You have already broken through to Legend."), s);
        assertFalse(s.contains("The portal's fire throws you back"), s);
        assertTrue(nbts(out).get(0).contains("Pos:{X:2.0625d,"), s);
    }

    @Test
    void banquetRestoresHalfTheSpiritEnergyNourishesAndLeavesABowl() throws Exception {
        List<String> out = Console.run("tick", "nbt", "/cultivation set 5 5", "give dgcultivation:soul_orchid_banquet 2", "select 5",
                "use", "inv", "nbt", "sneak on", "tick 70");
        String s = show(out);
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:soul_orchid_banquet"), s);
        assertTrue(out.contains("[inv] 6: 1 minecraft:bowl"), s);
        // full at Bronze 1 (100 × the root's factor); at Legend 5 the pool is 740 × that factor and the banquet adds half
        // of it (and the eating time a few points of regeneration)
        double bronze = energy(nbts(out).get(0)), after = energy(nbts(out).get(1));
        assertEquals(bronze + 3.7 * bronze, after, 8.0, s);
        String nbt = nbts(out).get(1);
        assertTrue(nbt.contains("{id:\"dgcultivation:nourished\",amplifier:1,duration:6000"), s);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[actionbar] Meditating +") && l.contains(" · nourished")), s);
    }

    @Test
    void talismansBurnOneAtATimeWithACooldownAndReturnHome() throws Exception {
        List<String> out = Console.run("damage 12", "give dgcultivation:healing_talisman 3", "select 5", "use", "use", "inv",
                "tick 10", "use", "inv", "give dgcultivation:return_talisman", "select 6", "use", "nbt");
        String s = show(out);
        List<String> inv = out.stream().filter(l -> l.startsWith("[inv] 5:")).toList();
        assertEquals(List.of("[inv] 5: 2 dgcultivation:healing_talisman", "[inv] 5: 1 dgcultivation:healing_talisman"), inv, s);
        String nbt = nbts(out).get(0);
        assertEquals(20f, health(nbt), 1e-6, s);
        assertTrue(nbt.contains("{id:\"minecraft:regeneration\",amplifier:1,duration:100"), s);
        // the city is built: the Return talisman carries the player to its plaza
        assertTrue(nbt.contains("Pos:{X:-95.5d,Y:64.0d,Z:-77.5d}"), s);
        assertFalse(s.contains("return_talisman"), s);
    }

    @Test
    void guideBooksComeOnceAndALostOneIsCrafted() throws Exception {
        List<String> out = Console.run("rejoin", "give book", "give amethyst_shard", "craft book amethyst_shard", "inv");
        String s = show(out);
        assertEquals(1, out.stream().filter(l -> l.equals(
                "[chat] The Holy Orchid Institute sends you five guide books. Lost one? Craft a book with its key item.")).count(), s);
        assertTrue(out.contains("[craft] 1 minecraft:written_book"), s);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[inv] 0: 2 minecraft:written_book {title:\"Path of Cultivation\"")), s);
    }

    @Test
    void essenceBreaksIntoStonesAndHeldStonesAreAbsorbedWhileMeditating() throws Exception {
        List<String> out = Console.run("give dgcultivation:spirit_stone_essence", "select 5", "use", "inv",
                "sneak on", "tick 150", "inv");
        String s = show(out);
        assertTrue(out.contains("[actionbar] The essence breaks into 100 spirit stones."), s);
        assertTrue(out.contains("[inv] 5: 64 dgcultivation:spirit_stone"), s);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[actionbar] Meditating +") && l.contains(" · absorbed ")), s);
        assertTrue(out.contains("[inv] 6: 36 dgcultivation:spirit_stone"), s);
        List<String> slot5 = out.stream().filter(l -> l.startsWith("[inv] 5: ")).toList();
        assertEquals(2, slot5.size(), s);
        assertTrue(Integer.parseInt(slot5.get(1).split(" ")[2]) < 64, s);
    }

    // ---- reading what the verbs print ----

    /** The output for a failure message, without the guide books' pages. */
    private static String show(List<String> out) {
        StringBuilder b = new StringBuilder();
        for (String l : out) {
            if (l.contains(" INFO ")) continue;
            b.append(l.replaceAll("pages:\\[.*?\\]\\}", "pages:..}").replaceAll("Inventory:\\[.*\\],SelectedItemSlot", "Inventory:..,SelectedItemSlot")
                    .replaceAll("Recipes:\\[.*?\\]", "Recipes:..")).append('\n');
        }
        return b.toString();
    }

    private static List<String> nbts(List<String> out) {
        List<String> list = new ArrayList<>();
        for (String l : out) if (l.startsWith("[nbt] ")) list.add(l);
        return list;
    }

    private static double toxicity(String nbt) {
        Matcher m = Pattern.compile("Toxicity:([-\\d.E]+)d").matcher(nbt);
        assertTrue(m.find(), nbt);
        return Double.parseDouble(m.group(1));
    }

    private static double energy(String nbt) {
        Matcher m = Pattern.compile("Energy:([-\\d.E]+)d").matcher(nbt);
        assertTrue(m.find(), nbt);
        return Double.parseDouble(m.group(1));
    }

    private static float health(String nbt) {
        Matcher m = Pattern.compile(",Health:([-\\d.E]+)f").matcher(nbt);
        assertTrue(m.find(), nbt);
        return Float.parseFloat(m.group(1));
    }
}
