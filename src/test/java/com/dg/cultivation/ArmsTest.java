package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Weapons, techniques, bows and crossbows, soul tools and repair, driven through the launcher. */
class ArmsTest {
    /** The five guide books fill slots 0-4, so the first given item lands in slot 5. */
    private static final String ZOMBIE_IN_FRONT = "summon zombie 0.5 0 2.5";

    private static String all(List<String> out) {
        return String.join("\n", out);
    }

    /** Health of the entity with the given id, from the last `entities` listing that names it. */
    private static float health(List<String> out, int id) {
        float health = Float.NaN;
        for (String line : out) {
            if (line.startsWith("[entity] " + id + " ") && line.contains(" health ")) {
                health = Float.parseFloat(line.substring(line.lastIndexOf(' ') + 1));
            }
        }
        return health;
    }

    private static String id(List<String> out, String type) {
        for (String line : out) {
            if (line.startsWith("[entity] ") && line.contains(" " + type + " ")) return line.split(" ")[1];
        }
        throw new AssertionError("no " + type + " in\n" + all(out));
    }

    private static long count(List<String> out, String line) {
        return out.stream().filter(l -> l.equals(line)).count();
    }

    /** Every health the entity with the given id showed in `entities` listings, in order. */
    private static List<Float> healths(List<String> out, int id) {
        List<Float> all = new java.util.ArrayList<>();
        for (String line : out) {
            if (line.startsWith("[entity] " + id + " ") && line.contains(" health ")) {
                all.add(Float.parseFloat(line.substring(line.lastIndexOf(' ') + 1)));
            }
        }
        return all;
    }

    @Test
    void weaponsScratchBelowTheirRankAndAtRankHitWithPassivesFinishersAndRightClickAbilities() throws Exception {
        List<String> out = Console.run("give dgcultivation:earthshaker_maul", "select 5",
                "attack iron_golem", "entities", "use", "entities",
                "/cultivation set 3 1", "tick 20", "attack iron_golem", "entities",
                "give dgcultivation:thunderclap_sabre", "select 6",
                "tick 20", "attack iron_golem", "tick 10", "attack iron_golem", "tick 10", "attack iron_golem", "tick 10", "attack iron_golem", "tick 2",
                "select 5", "summon zombie 0.5 0 -2.5", "tick 1", "use", "entities", "tick 20", "use", "inv",
                "give dgcultivation:heaven_splitter", "select 7", "use", "inv");
        String text = all(out);
        assertTrue(out.contains("[actionbar] Your soul is too weak to wield the item.dgcultivation.earthshaker_maul. It needs Gold Rank."), text);
        assertTrue(out.contains("[actionbar] Your soul is too weak to wield the item.dgcultivation.heaven_splitter. It needs Legend Rank."), text);
        List<Float> golem = healths(out, Integer.parseInt(id(out, "minecraft:iron_golem")));
        assertEquals(99.0f, golem.get(0), 0.01f, text); // capped at 1; the refused slam does nothing
        assertEquals(99.0f, golem.get(1), 0.01f, text);
        assertTrue(golem.get(2) < 90f, text); // at Gold the maul hits with its rank bonus
        assertEquals(1, count(out, "[actionbar] Thunderclap!"), text);
        assertEquals(1, count(out, "[actionbar] Combo finisher!"), text);
        assertTrue(health(out, Integer.parseInt(id(out, "minecraft:zombie"))) < 12f, text); // the slam
        // the second slam is still on its 8 s cooldown, so the maul wears 1 (hit) + 1 (hit) + 1 (slam)
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:earthshaker_maul {Damage:3}"), text);
        assertTrue(out.contains("[inv] 7: 1 dgcultivation:heaven_splitter"), text);
    }

    @Test
    void techniqueKeyRefusesThenUnleashesTheStyleWithCooldownAndWear() throws Exception {
        List<String> out = Console.run("give dgcultivation:earthshaker_maul", "select 5", "key key.dgcultivation.technique",
                "give dgcultivation:shadowfang_dagger", "select 6", "key key.dgcultivation.technique",
                "give dgcultivation:spirit_steel_sword", "select 7", ZOMBIE_IN_FRONT, "tick 1",
                "key key.dgcultivation.technique", "tick 20", "entities", "key key.dgcultivation.technique", "inv");
        String text = all(out);
        assertTrue(out.contains("[actionbar] You're not strong enough to wield this technique yet."), text);
        assertTrue(out.contains("[actionbar] No target in front of you."), text);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[actionbar\\] Multi-Slash is recovering \\([67]s\\)")), text);
        String zombie = id(out, "minecraft:zombie");
        assertTrue(health(out, Integer.parseInt(zombie)) < 19.5f, text);
        assertTrue(out.contains("[inv] 7: 1 dgcultivation:spirit_steel_sword {Damage:2}"), text);
    }

    @Test
    void weaponAndBowTooltips() throws Exception {
        List<String> out = Console.run("give dgcultivation:moonshadow_katana", "select 5", "tooltip",
                "give dgcultivation:heavenfall_bow", "select 6", "tooltip");
        List<String> katana = Console.after(out, "[tooltip] item.dgcultivation.moonshadow_katana");
        assertEquals(List.of("[tooltip] Ancient relic", "[tooltip] +40% damage at night or in the dark.",
                "[tooltip] +1 damage per rank, plus cultivated weapon mastery",
                "[tooltip] Technique (key.dgcultivation.technique): Multi-Slash"), katana.subList(0, 4), all(out));
        assertTrue(katana.contains("[tooltip] Requires Silver Rank"), all(out));
        assertTrue(katana.contains("[tooltip] Found in dungeons, mineshafts and ruined portals"), all(out));
        assertTrue(Console.after(out, "[tooltip] item.dgcultivation.heavenfall_bow")
                .contains("[tooltip] Heavenfall: fully drawn shots call down a rain of arrows where they land"), all(out));
    }

    @Test
    void spiritBowShapesSoulArrowsFromGoldAndFiresThreeAtLegend() throws Exception {
        List<String> out = Console.run("give dgcultivation:spirit_bow", "select 5", "use 30", "inv",
                "/cultivation set 3 1", "tick 1", "use 30", "entities", "inv",
                "/cultivation set 5 1", "give arrow 10", "use 30", "entities", "inv");
        String text = all(out);
        List<String> bronze = out.subList(0, out.indexOf("[chat] Player broke through to Gold Rank!"));
        assertTrue(bronze.contains("[inv] 5: 1 dgcultivation:spirit_bow"), text);
        List<String> gold = Console.after(out, "[chat] Player broke through to Gold Rank!");
        List<String> goldShot = gold.subList(0, gold.indexOf("[chat] Player broke through to Legend Rank!"));
        assertEquals(1, goldShot.stream().filter(l -> l.contains(" minecraft:arrow ")).count(), text);
        assertTrue(goldShot.contains("[inv] 5: 1 dgcultivation:spirit_bow {Damage:1}"), text);
        List<String> legend = Console.after(out, "[chat] Player broke through to Legend Rank!");
        assertEquals(4, legend.stream().filter(l -> l.startsWith("[entity]") && l.contains(" minecraft:arrow ")).count(), text);
        assertTrue(legend.contains("[inv] 6: 9 minecraft:arrow"), text);
        assertTrue(legend.contains("[inv] 5: 1 dgcultivation:spirit_bow {Damage:2}"), text);
    }

    @Test
    void soulCrossbowLoadsFasterWithRankAndReloadsItselfFromBlackGold() throws Exception {
        List<String> out = Console.run("give arrow 10", "give dgcultivation:soul_crossbow", "select 6", "tick 1",
                "use 20", "inv", "use 26", "inv", "use", "inv",
                "/cultivation set 4 1", "tick 1", "use 13", "inv", "use", "inv");
        String text = all(out);
        List<String> bronze = out.subList(0, out.indexOf("[chat] Player broke through to Black Gold Rank!"));
        assertEquals("[inv] 6: 1 dgcultivation:soul_crossbow {DGPullTime:25}", bronze.get(bronze.indexOf("[inv] 5: 10 minecraft:arrow") + 1), text);
        assertTrue(bronze.contains("[inv] 6: 1 dgcultivation:soul_crossbow {DGPullTime:25,ChargedProjectiles:[{id:\"minecraft:arrow\",Count:1}],Charged:1b}"), text);
        assertTrue(bronze.contains("[inv] 6: 1 dgcultivation:soul_crossbow {DGPullTime:25,Charged:0b,Damage:1}"), text);
        List<String> blackGold = Console.after(out, "[chat] Player broke through to Black Gold Rank!");
        assertTrue(blackGold.contains("[inv] 6: 1 dgcultivation:soul_crossbow {DGPullTime:12,Charged:1b,Damage:1,ChargedProjectiles:[{id:\"minecraft:arrow\",Count:1}]}"), text);
        // fired and loaded again at once: still charged, one more arrow taken
        assertTrue(blackGold.contains("[inv] 5: 7 minecraft:arrow"), text);
        assertTrue(blackGold.contains("[inv] 6: 1 dgcultivation:soul_crossbow {DGPullTime:12,Charged:1b,Damage:2,ChargedProjectiles:[{id:\"minecraft:arrow\",Count:1}]}"), text);
    }

    @Test
    void aCrossbowHeldPastItsLoadTimeIsCharged() throws Exception {
        List<String> out = Console.run("give crossbow", "give arrow", "select 5", "use 40", "inv");
        assertTrue(out.contains("[inv] 5: 1 minecraft:crossbow {ChargedProjectiles:[{id:\"minecraft:arrow\",Count:1}],Charged:1b}"), all(out));
    }

    @Test
    void whetstonesRepairAndRefuseBadMixesAndMeditationMendsOnlyAtLegend() throws Exception {
        // A sword wears 1 per hit, below its rank too; hits are spaced past the hurt cooldown.
        List<String> lines = new java.util.ArrayList<>(List.of("give dgcultivation:spirit_steel_sword",
                "give dgcultivation:spirit_whetstone 2", "select 5"));
        for (int n = 0; n < 80; n++) {
            lines.add("attack iron_golem");
            lines.add("tick 11");
        }
        lines.addAll(List.of("inv", "sneak on", "tick 80", "sneak off",
                "craft dgcultivation:spirit_whetstone",
                "craft dgcultivation:spirit_steel_sword dgcultivation:spirit_whetstone", "inv",
                "give dgcultivation:spirit_steel_sword", "craft 7 dgcultivation:spirit_whetstone", "inv"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String text = all(out);
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:spirit_steel_sword {Damage:80}"), text);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[actionbar] Meditating")
                && l.contains(" · mending gear by meditation needs Legend rank (use a spirit whetstone)")), text);
        // iron's 250 uses: a quarter restores ceil(62.5) = 63
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:spirit_steel_sword {Damage:17}"), text);
        assertEquals(2, count(out, "[craft] no recipe matches"), text); // a lone whetstone; then an undamaged sword
    }

    @Test
    void soulToolsMineFasterWithRankAndSmeltWithBlazingBoar() throws Exception {
        List<String> out = Console.run("give dgcultivation:soul_pickaxe", "give dgcultivation:blazing_boar_spirit",
                "craft dgcultivation:soul_pickaxe dgcultivation:blazing_boar_spirit", "select 5", "tooltip",
                "setblock iron_ore 3 0 3", "mine 3 0 3", "entities", "setblock stone 3 0 3", "mine 3 0 3",
                "/cultivation set 3 1", "setblock stone 3 0 3", "mine 3 0 3");
        String text = all(out);
        assertTrue(out.contains("[tooltip] Blazing Boar I: Smelting: drops come out smelted"), text);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[entity]") && l.endsWith(" minecraft:item 3 0 3 item.minecraft.iron_ingot")), text);
        assertFalse(out.stream().anyMatch(l -> l.contains("item.minecraft.iron_ore")), text);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[entity]") && l.contains(" minecraft:experience_orb 3 0 3 ")), text);
        List<String> mined = out.stream().filter(l -> l.startsWith("[mine] ")).toList();
        assertEquals(3, mined.size(), text);
        int bronze = Integer.parseInt(mined.get(1).split(" ")[1]);
        int gold = Integer.parseInt(mined.get(2).split(" ")[1]);
        assertTrue(gold < bronze, text);
    }
}
