package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The crafting recipes the guide books give: read by the host's recipe manager, unlocked on join, crafted in the grid. */
class RecipesTest {
    // The five guide books given on join fill slots 0-4, so the first item given lands in slot 5.

    @Test
    void joinUnlocksTheModsRecipes() throws Exception {
        List<String> out = Console.run("nbt");
        Matcher m = Pattern.compile("Recipes:\\[(.*?)]").matcher(String.join("\n", out));
        assertTrue(m.find(), show(out));
        List<String> recipes = List.of(m.group(1).split(","));
        for (String id : List.of("empty_spirit_crystal", "law_shrine", "pill_cauldron", "teleport_array", "healing_talisman",
                "greater_return_talisman", "heaven_splitter", "netherite_earthshaker_maul", "soul_crossbow", "guide_book")) {
            assertTrue(recipes.contains("\"dgcultivation:" + id + "\""), m.group(1));
        }
        assertTrue(recipes.stream().allMatch(r -> r.startsWith("\"dgcultivation:")), m.group(1)); // not the vanilla smelting ones
    }

    @Test
    void theGuidesWordsCraftCrystalsArraysTalismansAndWeapons() throws Exception {
        String crystal = "dgcultivation:empty_spirit_crystal";
        List<String> out = Console.run("give lapis_lazuli 4", "give amethyst_shard",
                "craft - lapis_lazuli - lapis_lazuli amethyst_shard lapis_lazuli - lapis_lazuli -",
                "give iron_ingot 6", "give gold_ingot 4",
                "craft iron_ingot gold_ingot iron_ingot gold_ingot " + crystal + " gold_ingot iron_ingot gold_ingot iron_ingot",
                "craft - - iron_ingot - - iron_ingot - - " + crystal,                          // the sword's column, on the right
                "give paper", "give ink_sac", "give dgcultivation:spirit_grass", "give apple",
                "craft apple dgcultivation:spirit_grass - - paper - - - ink_sac",              // shapeless, in any slots
                "give netherite_sword", "give diamond_block 4", "give dgcultivation:shadow_wolf_spirit", "give dgcultivation:venom_spider_spirit",
                "give dgcultivation:stone_bear_spirit", "give dgcultivation:sky_wraith_spirit",  // any four spirits
                "craft dgcultivation:shadow_wolf_spirit diamond_block dgcultivation:venom_spider_spirit diamond_block netherite_sword "
                        + "diamond_block dgcultivation:stone_bear_spirit diamond_block dgcultivation:sky_wraith_spirit", "inv");
        String all = show(out);
        assertEquals(List.of("[recipe] " + crystal, "[craft] 2 " + crystal,
                "[recipe] dgcultivation:warding_array", "[craft] 1 dgcultivation:warding_array",
                "[recipe] dgcultivation:spirit_steel_sword", "[craft] 1 dgcultivation:spirit_steel_sword",
                "[recipe] dgcultivation:healing_talisman", "[craft] 2 dgcultivation:healing_talisman",
                "[recipe] dgcultivation:heaven_splitter", "[craft] 1 dgcultivation:heaven_splitter"),
                out.stream().filter(l -> l.startsWith("[craft] ") || l.startsWith("[recipe] ")).toList(), all);
        // every ingredient was used up: only the books and what was crafted are left
        assertEquals(List.of("[inv] 5: 1 dgcultivation:spirit_steel_sword", "[inv] 6: 2 dgcultivation:healing_talisman",
                "[inv] 7: 1 dgcultivation:warding_array", "[inv] 8: 1 dgcultivation:heaven_splitter"),
                out.stream().filter(l -> l.startsWith("[inv] ") && !l.contains("written_book")).toList(), all);
    }

    @Test
    void aGridTheGuidesDoNotDescribeCraftsNothing() throws Exception {
        List<String> out = Console.run("give lapis_lazuli 4", "give amethyst_shard",
                "craft lapis_lazuli - lapis_lazuli - amethyst_shard - lapis_lazuli - lapis_lazuli", "inv"); // lapis in the corners
        String all = show(out);
        assertTrue(out.contains("[craft] no recipe matches"), all);
        assertTrue(out.contains("[inv] 5: 4 minecraft:lapis_lazuli") && out.contains("[inv] 6: 1 minecraft:amethyst_shard"), all);
    }

    /** The output for a failure message, without the guide books. */
    private static String show(List<String> out) {
        return String.join("\n", out.stream().filter(l -> !l.contains("written_book")).toList());
    }
}
