package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The client side in the launcher: key bindings, the sync packet, the HUD, fusion looks, tooltips, render layers, model predicates and renderers. */
class ClientTest {
    private static final String SHRINE = "setblock dgcultivation:law_shrine 2 0 2";

    /** The lines of the nth `nbt client` (the client player's NBT). */
    private static String clientNbt(List<String> out, int n) {
        return out.stream().filter(l -> l.startsWith("[nbt] ")).skip(n).findFirst().orElseThrow();
    }

    /** Each key, pressed by its default letter, sends its packet and the server job answers; without what it needs, it refuses. */
    @Test
    void keysPressedByTheirLettersRunTheServerJobs() throws Exception {
        List<String> out = Console.run("controls", "key R", "key G", "key Z", "key B",
                "/cultivation spiritlevel sky_wraith 3", "key V", "key R",
                "give dgcultivation:spirit_steel_sword", "select 5", "summon zombie 2 0 0.5", "key G",
                "give dgcultivation:heavenly_storage_ring", "key Z", "screen", "key Z", "screen",
                SHRINE, "/soul ascend 0", "/soul law wind", "/soul ascend 1", "key B");
        String all = String.join("\n", out);
        assertEquals(List.of("[controls] category.dgcultivation key.dgcultivation.spirit R", "[controls] category.dgcultivation key.dgcultivation.fusion V",
                "[controls] category.dgcultivation key.dgcultivation.storage_ring Z", "[controls] category.dgcultivation key.dgcultivation.domain B",
                "[controls] category.dgcultivation key.dgcultivation.technique G"), out.stream().filter(l -> l.startsWith("[controls] ")).toList(), all);
        assertTrue(out.contains("[actionbar] No demon spirit dwells in your soul yet. Defeat a demon beast while carrying an Empty Spirit Crystal."), all);
        assertTrue(out.contains("[actionbar] Hold a cultivator weapon to use its technique."), all);
        assertTrue(out.contains("[actionbar] You have no storage ring."), all);
        assertTrue(out.contains("[actionbar] Only a Demigod who has comprehended a Law can open a Domain."), all);
        assertTrue(out.contains("[chat] Fused with Sky Wraith: jump again in midair, hold jump while falling to glide, no fall damage"), all);
        assertTrue(out.contains("[actionbar] Wind Leap!"), all);
        assertTrue(out.contains("[actionbar] Multi-Slash!"), all);
        assertTrue(out.contains("[screen] item.dgcultivation.heavenly_storage_ring  (page 1/2)"), all);
        assertTrue(out.contains("[screen] item.dgcultivation.heavenly_storage_ring  (page 2/2)"), all);
        assertTrue(out.contains("[actionbar] Domain of Wind opened (6 blocks)"), all);
    }

    /** The sync fills the HUD (rank and stars, bar label or prompts, meditation, flight, toxicity, technique, spirits, Law, Fate Souls) and mirrors onto the client player; F1 hides it all. */
    @Test
    void syncFillsTheHudAndMirrorsOntoTheClientPlayer() throws Exception {
        List<String> out = Console.run("hud", "hud hide", "hud", "hud show", "nbt client",
                "/cultivation set 1 5", "/cultivation add 100000", "hud",
                "give dgcultivation:earth_grade_tiger_might_pill", "select 5", "use",
                "/cultivation set 3 1", "tick 1", "fly on", "tick 30", "hud", "fly off",
                "give dgcultivation:spirit_steel_sword", "select 5", "summon zombie 2 0 0.5", "key G", "hud", "select 0",
                "sneak on", "tick 40", "hud", "sneak off",
                "/cultivation spiritlevel stone_bear 3", "key V", "nbt client", "hud",
                SHRINE, "/soul ascend 0", "/cultivation add 100000000000", "hud",
                "/soul law earth", "/soul ascend 2", "hud");
        String all = String.join("\n", out);
        List<String> first = out.subList(out.indexOf("[hud] Bronze ★☆☆☆☆"), out.size());
        assertEquals(List.of("[hud] Bronze ★☆☆☆☆", "[hud] Soul force 0 / 100"), first.subList(0, 2), all);
        assertTrue(first.get(2).startsWith("[nbt] "), all); // hidden: nothing drawn
        assertTrue(clientNbt(out, 0).contains("DGCultivation:{Level:0,Progress:0.0d,Spirits:[],SpiritPower:{},ActiveSpirit:0,"), all);
        assertTrue(out.contains("[hud] Tribulation awaits · meditate to face it"), all);
        assertTrue(out.contains("[hud] Flight 9s"), all);
        assertTrue(out.contains("[hud] Multi-Slash 8s"), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[hud] Soul force [0-9.]+ / 10\\.0K  · meditating")), all);
        assertTrue(out.contains("[hud] Pill toxicity 9%"), all);
        assertTrue(clientNbt(out, 1).contains("DGCultivation:{Level:10,Progress:"), all);
        assertTrue(clientNbt(out, 1).contains("Spirits:[\"stone_bear\"],SpiritPower:{stone_bear:6},ActiveSpirit:0,"), all);
        assertTrue(clientNbt(out, 1).contains("Fused:1b"), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[hud] Spirit energy \\d+/\\d+  · fused: Stone Bear \\d+s")), all);
        assertTrue(out.contains("[hud] Spirits 1/3  ·  R use, sneak+R switch"), all);
        assertTrue(out.contains("[hud] Stone Bear III"), all);
        assertTrue(out.contains("[hud] Stone Skin ready"), all);
        assertTrue(out.contains("[hud] Your trial awaits · meditate at a Law Shrine"), all);
        List<String> fate = Console.after(out, "[hud] Heavenly Fate ◆◇◇◇◇◇◇◇◇");
        assertEquals(List.of("[hud] Soul force 0 / 100.0M", "[hud] Law of Earth  · Domain B", "[hud] 1 Fate Soul await a blessing · /soul fate"),
                fate.subList(0, 3), all);
    }

    /** Fusing sends the look: the client scale hook sizes the client player; Sky Wraith gives one air jump per landing and a glide; unfused, neither. */
    @Test
    void fusionLookScalesTheClientPlayerAndSkyWraithJumpsAndGlides() throws Exception {
        List<String> out = Console.run("/cultivation spiritlevel stone_bear 3", "size client", "key V", "size", "size client", "key V", "size client",
                "/cultivation spiritlevel sky_wraith 3", "key V", "tp 0.5 10.5 0.5", "key Space", "nbt client", "tick 1", "key Space", "nbt client",
                "motion 0 -0.5 0", "key Space", "nbt client",
                "tp 0.5 0 0.5", "tick 1", "tp 0.5 10.5 0.5", "key Space", "nbt client",
                "key V", "motion 0 -0.5 0", "tick 1", "key Space", "nbt client");
        String all = String.join("\n", out);
        List<String> sizes = out.stream().filter(l -> l.startsWith("[size] ")).toList();
        assertEquals(List.of("[size] 0.6 1.8", "[size] 0.705 2.1149998", "[size] 0.705 2.1149998", "[size] 0.6 1.8"), sizes, all);
        assertTrue(clientNbt(out, 0).contains("Motion:{X:0.0d,Y:0.72d,Z:0.0d}"), all); // the air jump at level III
        assertTrue(clientNbt(out, 1).contains("Motion:{X:0.0d,Y:0.72d,Z:0.0d}"), all); // only one per landing
        assertTrue(clientNbt(out, 2).contains("Motion:{X:0.0d,Y:-0.12d,Z:0.0d}"), all); // the glide caps the fall
        assertTrue(clientNbt(out, 3).contains("Motion:{X:0.0d,Y:0.72d,Z:0.0d}"), all); // landed: the air jump is back
        assertTrue(clientNbt(out, 4).contains("Motion:{X:0.0d,Y:-0.5d,Z:0.0d}"), all); // unfused: no glide
    }

    /** Inscribed armour shows its inscription in the tooltip; the mod's blocks have their render layers, crossbows their predicates, every entity its renderer. */
    @Test
    void tooltipsLayersModelPredicatesAndRenderers() throws Exception {
        List<String> out = Console.run("give leather_chestplate", "give dgcultivation:shadow_wolf_spirit",
                "craft leather_chestplate dgcultivation:shadow_wolf_spirit", "select 5", "tooltip",
                "give leather_chestplate", "select 6", "tooltip",
                "layer dgcultivation:deity_lake", "layer dgcultivation:spirit_stone_cluster", "layer dgcultivation:soul_gathering_array",
                "give dgcultivation:spirit_bow", "give dgcultivation:soul_crossbow", "give arrow 4",
                "select 8", "model charged", "use 26", "model charged", "select 7", "model pull", "renderers");
        String all = String.join("\n", out);
        List<String> inscribed = Console.after(out, "[craft] 1 minecraft:leather_chestplate");
        assertEquals(List.of("[tooltip] item.minecraft.leather_chestplate", "[tooltip] Inscribed: Shadow Wolf I (power 1)", "[tooltip]   +3% speed"),
                inscribed.subList(0, 3), all);
        assertEquals(1, out.stream().filter(l -> l.startsWith("[tooltip] Inscribed")).count(), all); // the plain one has none
        assertTrue(out.contains("[layer] dgcultivation:deity_lake translucent"), all);
        assertTrue(out.contains("[layer] dgcultivation:spirit_stone_cluster cutout"), all);
        assertTrue(out.contains("[layer] dgcultivation:soul_gathering_array cutout"), all);
        assertEquals(List.of("[model] charged 0.0", "[model] charged 1.0", "[model] pull 0.0"),
                out.stream().filter(l -> l.startsWith("[model] ")).toList(), all);
        List<String> renderers = out.stream().filter(l -> l.startsWith("[renderer] ")).toList();
        for (String type : List.of("shadow_wolf", "venom_spider", "blazing_boar", "stone_bear", "spirit_fox", "sky_wraith",
                "ember_drake", "thunder_rhino", "frost_leopard", "abyssal_squid")) {
            assertTrue(renderers.contains("[renderer] dgcultivation:" + type + " BeastRenderer"), all);
        }
        assertTrue(renderers.contains("[renderer] dgcultivation:dark_cultivator DarkCultivatorRenderer"), all);
        assertTrue(renderers.contains("[renderer] dgcultivation:inner_demon InnerDemonRenderer"), all);
        assertTrue(renderers.contains("[renderer] dgcultivation:rift RiftRenderer"), all);
        assertTrue(renderers.contains("[renderer] dgcultivation:wandering_cultivator CultivatorRenderer"), all);
        assertTrue(renderers.contains("[renderer] dgcultivation:lingering_soldier SoldierRenderer"), all);
        assertTrue(renderers.contains("[renderer] dgcultivation:kitsune KitsuneRenderer"), all);
        assertTrue(renderers.contains("[renderer] dgcultivation:embedded_weapon EmbeddedWeaponRenderer"), all);
        assertTrue(renderers.contains("[renderer] minecraft:player class_1007 + FusionFeatureRenderer"), all);
    }

    /**
     * Under the Earth Law the ores within 8 blocks reach the client every 60 ticks and are drawn as outline boxes in their
     * colour, from the camera at the player's eyes; an empty list clears them, and they lapse 80 ticks after the last packet.
     * A disconnect hides the HUD until the next sync.
     */
    @Test
    void oreSightDrawsTheOresNearbyUntilTheyLapseAndDisconnectHidesTheHud() throws Exception {
        List<String> out = Console.run(SHRINE, "tick 20", "/soul ascend 0", "tick 1", "/soul law earth", "/soul ascend 1",
                "setblock iron_ore 3 0 -3", "setblock iron_ore -2 1 2", "setblock iron_ore 9 0 0", "tick 60", "render",
                "setblock stone 3 0 -3", "setblock stone -2 1 2", "tick 60", "render", "hud", "leave", "hud", "join", "hud",
                "setblock iron_ore 3 0 -3", "tick 60", "/soul ascend 0", "tick 30", "render", "tick 50", "render");
        String all = String.join("\n", out);
        assertEquals(List.of("[render] 2 boxes", "[render] box e0b090 from 2.50 -1.62 -3.50", "[render] box e0b090 from -2.50 -0.62 1.50",
                "[render] 0 boxes", "[render] 1 boxes", "[render] box e0b090 from 2.50 -1.62 -3.50", "[render] 0 boxes"),
                out.stream().filter(l -> l.startsWith("[render] ")).toList(), all);
        List<String> hud = out.stream().filter(l -> l.startsWith("[hud] Law of Earth")).toList();
        assertEquals(2, hud.size(), all); // three draws: before leaving, none while gone, after joining
    }
}
