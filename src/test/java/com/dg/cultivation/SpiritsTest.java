package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Demon spirits through the launcher: the spirit and fusion keys, abilities, charm, ice prison, crystals and spirit recipes. */
class SpiritsTest {
    private static List<String> run(String... lines) throws Exception {
        return Console.run(lines);
    }

    private static String all(List<String> out) {
        return String.join("\n", out);
    }

    private static String health(List<String> out, String marker, String id) {
        return Console.after(out, marker).stream().filter(l -> l.startsWith("[entity] " + id + " ")).findFirst()
                .map(l -> l.substring(l.indexOf("health ") + 7)).orElse("gone");
    }

    @Test
    void spiritKeyCyclesWhenSneakingAndRecovers() throws Exception {
        List<String> out = run("/soul spiritlevel shadow_wolf 2", "/soul spiritlevel spirit_fox 2",
                "sneak on", "key R", "sneak off", "key R", "key R");
        List<String> after = Console.after(out, "Spirit Fox set to level II");
        assertEquals("[actionbar] Active spirit: Shadow Wolf", after.get(0), all(out));
        assertEquals("[actionbar] Shadow Step!", after.get(1), all(out));
        assertTrue(after.get(2).startsWith("[actionbar] Shadow Step is recovering (2"), all(out));
    }

    @Test
    void thunderChargeHurtsTheLaneAndVenomCloudPoisonsAllButItsOwnerAndPets() throws Exception {
        List<String> out = run("/cultivation set 4 1", "summon zombie 0.5 0 4.5", "summon creeper 1.5 0 0.5",
                "/soul spiritlevel thunder_rhino 2", "key R", "entities", "# charged",
                "summon wolf 0.5 0 1.5 {Owner:[I;1668129235,1585462016,-1428095784,859804212],Tame:1b}", "summon wolf -0.5 0 0.5",
                "/soul spiritlevel venom_spider 3", "key R", "tick 30", "nbt creeper", "nbt", "entities");
        assertTrue(out.contains("[actionbar] Thunder Charge!"), all(out));
        String zombie = out.stream().filter(l -> l.startsWith("[entity] ") && l.contains("zombie")).findFirst().orElseThrow().split(" ")[1];
        assertTrue(Float.parseFloat(health(out, "Thunder Charge!", zombie)) < 20f, all(out));
        assertTrue(out.contains("[actionbar] Venom Cloud!"), all(out));
        List<String> nbt = out.stream().filter(l -> l.startsWith("[nbt] ")).toList();
        assertTrue(nbt.get(0).contains("id:\"minecraft:poison\""), all(nbt));
        assertFalse(nbt.get(1).contains("minecraft:poison"), all(nbt));
        // the player's own wolf is spared too; a wild one is not
        List<String> wolves = Console.after(out, "[nbt] ").stream().filter(l -> l.contains(" minecraft:wolf ")).toList();
        assertTrue(wolves.get(0).endsWith("health 8.0") && wolves.get(1).endsWith("health 6.0"), all(out));
    }

    @Test
    void icePrisonSealsAndShattersAndCharmTurnsMonstersOnTheirKindUntilItFades() throws Exception {
        List<String> out = run("/cultivation set 4 1", "/soul spiritlevel frost_leopard 2", "key R",
                "summon zombie 0.5 0 5.5", "key R", "tick 2", "entities", "attack zombie", "key R",
                "/soul spiritlevel spirit_fox 2", "summon creeper 3.5 0 3.5", "key R",
                "targetof zombie", "target zombie", "targetof zombie", "cantarget zombie",
                "tick 240", "targetof zombie", "cantarget zombie");
        assertTrue(out.contains("[actionbar] Ice Prison: look at a foe within reach"), all(out));
        assertTrue(out.contains("[actionbar] Ice Prison! entity.minecraft.zombie is sealed in ice - strike to shatter it"), all(out));
        assertTrue(Console.after(out, "sealed in ice").stream().anyMatch(l -> l.contains("minecraft:block_display")), all(out));
        assertTrue(out.contains("[actionbar] The ice shatters! +13 damage"), all(out));
        assertTrue(Console.after(out, "The ice shatters!").get(0).startsWith("[actionbar] Ice Prison is recovering ("), all(out));
        assertTrue(out.contains("[actionbar] Charm! 2 monsters turn on its kind for 11s"), all(out));
        String creeper = out.stream().filter(l -> l.startsWith("[entity] ") && l.contains("minecraft:creeper")).findFirst().orElseThrow().split(" ")[1];
        List<String> targets = out.stream().filter(l -> l.startsWith("[target] ") || l.startsWith("[cantarget] ")).toList();
        assertTrue(targets.get(0).endsWith("-> " + creeper), all(targets));
        assertTrue(targets.get(1).endsWith("-> " + creeper), all(targets));
        assertEquals("[cantarget] false", targets.get(2), all(targets));
        assertTrue(targets.get(3).endsWith("-> none"), all(targets));
        assertEquals("[cantarget] true", targets.get(4), all(targets));
    }

    @Test
    void crystalsFuseExtractAndMergeAndTheFusionKeyAnswers() throws Exception {
        List<String> out = run("key V", "give dgcultivation:stone_bear_spirit", "select 5", "use",
                "/soul release shadow_wolf", "/soul spiritlevel bogus 2", "/soul spiritlevel shadow_wolf 2",
                "key V", "key V", "/soul release shadow_wolf",
                "give dgcultivation:empty_spirit_crystal", "/soul release shadow_wolf",
                "/soul spiritlevel shadow_wolf 3", "give dgcultivation:empty_spirit_crystal", "/soul release shadow_wolf",
                "craft 6 7", "inv", "/cultivation set 2 1", "select 5", "use");
        List<String> lines = Console.after(out, "Your spiritual root has never been tested");
        assertEquals(List.of("[actionbar] You need a demon spirit to fuse with.",
                "[actionbar] A Stone Bear spirit needs Silver Rank to fuse.",
                "[chat] You have no such spirit fused.",
                "[chat] Unknown spirit.",
                "[chat] Shadow Wolf set to level II and made active. Press V to fuse."), lines.subList(0, 5), all(out));
        assertTrue(lines.get(5).startsWith("[chat] Fused with Shadow Wolf: "), all(out));
        assertEquals("[actionbar] You release the fusion.", lines.get(6), all(out));
        assertEquals("[chat] You need an Empty Spirit Crystal to hold the spirit, so it isn't lost.", lines.get(7), all(out));
        assertEquals("[chat] The Shadow Wolf II spirit settles into the crystal (power 3).", lines.get(8), all(out));
        assertTrue(out.contains("[chat] The Shadow Wolf III spirit settles into the crystal (power 6)."), all(out));
        assertTrue(out.contains("[craft] 1 dgcultivation:shadow_wolf_spirit"), all(out));
        assertTrue(out.contains("[inv] 6: 1 dgcultivation:shadow_wolf_spirit {SpiritPower:9}"), all(out));
        assertTrue(Console.after(out, "Player broke through to Silver Rank").contains("[title] SPIRIT FUSED"), all(out));
        assertTrue(out.contains("[chat] The Stone Bear I spirit merges with your soul (power 1, 2 more to II)."), all(out));
    }
}
