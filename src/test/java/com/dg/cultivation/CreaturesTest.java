package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Demon beasts, their stars, dark cultivators, the inner demon, kitsune and ancient sites, driven through the launcher. */
class CreaturesTest {

    @Test
    void beastsSpawnAndStrikeWithTheirOwnEffects() throws Exception {
        List<String> out = Console.run("/cultivation set 3 1",
                "summon dgcultivation:venom_spider 1 0 0", "summon dgcultivation:blazing_boar 1 0 1",
                "summon dgcultivation:frost_leopard 1 0 2", "summon dgcultivation:abyssal_squid 1 0 4",
                "summon dgcultivation:ember_drake 5 3 0",
                "select 5", "give dgcultivation:stone_bear_spawn_egg", "useon 3 -1 -3",
                "strike dgcultivation:venom_spider", "tick 10", "strike dgcultivation:blazing_boar", "nbt", "respawn", "tp 0 0 0",
                "strike dgcultivation:frost_leopard", "tick 10", "strike dgcultivation:abyssal_squid", "nbt", "target dgcultivation:ember_drake", "tick 70", "entities");
        String all = String.join("\n", out);
        // the egg hatches a stone bear on the block it is used on
        assertTrue(all.contains("dgcultivation:stone_bear 3 0 -3"), all);
        assertEquals(4, out.stream().filter(l -> l.equals("[strike] hit")).count(), all);
        String nbt = line(out, "[nbt]");
        assertTrue(nbt.contains("id:\"minecraft:poison\""), nbt);          // spider bite
        assertTrue(nbt.matches(".*Fire:[1-9]\\d*s.*"), nbt);                 // boar's burning tusks
        nbt = line(after(out, "[nbt]"), "[nbt]");
        assertTrue(nbt.contains("id:\"minecraft:slowness\"") && nbt.contains("TicksFrozen:"), nbt); // leopard
        assertTrue(nbt.contains("id:\"minecraft:blindness\""), nbt);       // squid ink
        // the drake breathes three fireballs at the target it holds
        assertEquals(3, after(after(out, "[nbt]"), "[nbt]").stream().filter(l -> l.contains("minecraft:small_fireball")).count(), all);
    }

    @Test
    void starsAreRolledOnceAndTheBeastCommandAppliesThem() throws Exception {
        List<String> out = Console.run("summon dgcultivation:spirit_fox 3 0 0", "nbt dgcultivation:spirit_fox",
                "/soul beast shadow_wolf 3", "entities", "nbt dgcultivation:shadow_wolf",
                "/soul beast nope 1", "/soul beast shadow_wolf 6", "op off", "/soul beast shadow_wolf 1", "entities");
        String all = String.join("\n", out);
        assertTrue(line(out, "[nbt]").contains("\"dg_star_rolled\""), all);
        assertTrue(all.contains("dgcultivation:shadow_wolf 0 0 4 ★★★ entity.dgcultivation.shadow_wolf health 60.0"), all);
        String starred = after(out, "[nbt]").stream().filter(l -> l.startsWith("[nbt]")).findFirst().orElseThrow();
        assertTrue(starred.contains("\"dg_stars_3\"") && starred.contains("\"dg_star_rolled\"")
                && starred.contains("Amount:1.5d") && starred.contains("Amount:0.8999"), starred);
        assertTrue(out.contains("[chat] Unknown demon beast."), all);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[chat] Integer must not be more than 5")), all);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[chat] Incorrect argument for command at position 5: soul")), all);
        // the refused commands spawned nothing more
        assertEquals(1, after(out, "[chat] Unknown demon beast.").stream().filter(l -> l.contains("dgcultivation:shadow_wolf")).count(), all);
    }

    @Test
    void darkCultivatorsBlinkBehindAndFlyByTheirRank() throws Exception {
        List<String> out = Console.run("/cultivation set 3 1", "/soul darkguild", "tick 160", "entities",
                "tp 0 6 0", "tick 2", "nbt dgcultivation:dark_cultivator", "tp 0 0 0", "tick 40", "nbt dgcultivation:dark_cultivator");
        String all = String.join("\n", out);
        assertTrue(out.contains("[chat] Killing intent closes in from the shadows... the Dark Guild has come for you!"), all);
        List<String> band = after(out, "Killing intent").stream().filter(l -> l.contains("dgcultivation:dark_cultivator")).toList();
        assertTrue(band.size() >= 3, all);
        // each one blinked 1.6 behind the player, who faces +z
        assertTrue(band.stream().allMatch(l -> l.contains("dark_cultivator 0 0 -2 ")), all);
        List<String> nbt = out.stream().filter(l -> l.startsWith("[nbt]")).toList();
        assertTrue(nbt.get(0).contains("\"dg_rank_2\"") && nbt.get(0).contains("NoGravity:1b"), nbt.get(0));
        assertFalse(nbt.get(1).contains("NoGravity"), nbt.get(1));

        // rank 1 cultivators never take off
        List<String> low = Console.run("/cultivation set 2 1", "/soul darkguild", "tick 160", "tp 0 6 0", "tick 2", "nbt dgcultivation:dark_cultivator");
        String lowNbt = line(low, "[nbt]");
        assertTrue(lowNbt.contains("\"dg_rank_1\"") && !lowNbt.contains("NoGravity"), String.join("\n", low));
    }

    @Test
    void innerDemonMirrorsItsOwnerAndOnlyTheOwnerHurtsIt() throws Exception {
        List<String> lines = new ArrayList<>(List.of("/cultivation set 1 5", "/cultivation add 1000", "give iron_sword", "select 5",
                "sneak on", "tick 60", "sneak off"));
        // dodge every marked bolt by walking a square
        for (int i = 0; i < 12; i++) lines.addAll(List.of("tp 0 0 0", "tick 10", "tp 4 0 0", "tick 10", "tp 4 0 4", "tick 10", "tp 0 0 4", "tick 10"));
        lines.addAll(List.of("entities", "nbt dgcultivation:inner_demon", "attack dgcultivation:inner_demon", "entities",
                "summon dgcultivation:inner_demon 1 0 1 {CustomName:Stray}", "attack @Stray", "entities"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = String.join("\n", out);
        assertTrue(out.contains("[chat] The storm passes, and your Inner Demon steps out of your shadow. Defeat it yourself: "
                + "anyone who interferes will be struck down by the heavens. Fall, flee or fail, and you lose 4 stars."), all);
        // 1.5 x the player's 24 health, wearing the player's sword
        assertTrue(after(out, "The storm passes").stream().anyMatch(l -> l.endsWith("Inner Demon of Player health 36.0")), all);
        assertTrue(line(out, "[nbt]").contains("HandItems:[{id:\"minecraft:iron_sword\""), all);
        // the master's blow lands
        List<String> hit = after(out, "[nbt]");
        assertTrue(hit.stream().anyMatch(l -> l.contains("Inner Demon of Player health") && !l.endsWith("health 36.0")), all);
        // a demon not struck by its master answers with the heavens
        assertTrue(hit.contains("[actionbar] The heavens strike you for meddling in another's tribulation!"), all);
        List<String> last = after(hit, "The heavens strike you");
        assertTrue(last.stream().anyMatch(l -> l.contains("minecraft:lightning_bolt")), all);
        assertTrue(last.stream().anyMatch(l -> l.contains("dgcultivation:inner_demon") && l.endsWith("health 40.0")), all);
    }

    @Test
    void kitsuneAnswersByMoodAndTheShrineWeighsOfferings() throws Exception {
        List<String> out = Console.run("/kitsune 3", "entities", "interact dgcultivation:kitsune", "/kitsune 10",
                "setblock dgcultivation:fox_shrine 3 0 0", "useon 3 0 0", "give sweet_berries 8", "select 5",
                "useon 3 0 0", "useon 3 0 0", "block 3 0 0", "inv");
        String all = String.join("\n", out);
        String fox = out.stream().filter(l -> l.contains("dgcultivation:kitsune")).findFirst().orElseThrow(() -> new AssertionError(all));
        assertTrue(fox.contains(" · 3 tails health "), fox);
        String name = fox.split(" ")[6];
        // with the host seed this kitsune is in a poor mood and refuses
        assertTrue(after(out, fox).contains("[chat] <" + name + "> I'm not in the mood. Shoo."), all);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[chat] Integer must not be more than 9")), all);
        // a guide book is no offering; berries are, once a day
        assertTrue(out.contains("[actionbar] The fox spirits sniff at your offering and ignore it."), all);
        assertTrue(out.contains("[actionbar] The fox spirits have already answered you today."), all);
        assertTrue(line(out, "[block]").contains("Offered:{") && !line(out, "[block]").contains("Offered:{}"), all);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[inv] 5: 7 minecraft:sweet_berries")), all);
    }

    private static String line(List<String> out, String prefix) {
        return out.stream().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow(() -> new AssertionError(String.join("\n", out)));
    }

    private static List<String> after(List<String> out, String marker) {
        return Console.after(out, marker);
    }
}
