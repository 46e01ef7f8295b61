/*
 * Exercises creatures and ancient sites in two ways: Console.run for one fixed script, and rounds,
 * which keeps a single launcher process open and repeats a round of lines until a check over
 * everything printed so far passes. Output is cut into parts at each MARK answer, so assertions
 * can compare day with night or near with far. Entity listing lines are read by word position:
 * tag, number, id, three coordinates, then name, tails and health. The private helpers take these
 * lines apart with prefixes, regular expressions and fixed word indices.
 */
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
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Demon beasts (their stars, strikes and biomes, the abyssal squid in water), dark cultivators, the inner demon, kitsune
 * (moods, pranks, dodges, wandering arrivals, the temple, its elder and the shrine) and ancient sites (stele by kind,
 * lingering soldiers, embedded weapons, spirit bone), driven through the launcher. Each site is placed in the chunk the
 * seed-0 world picks for it, on ground laid first (the stand-in world has no terrain); the kitsune's deeds are its own
 * random rolls, so those runs go on round by round until the deed is seen (or the rounds run out).
 */
class CreaturesTest {

    @Test
    void beastsSpawnAndStrikeWithTheirOwnEffects() throws Exception {
        // The egg is used on the block at y -1, and the bear appears standing on it at y 0. The
        // respawn and teleport come between the two pairs of strikes, before the drake is given a
        // target for 70 ticks.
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
        // There are four strikes and each must report a hit; the drake is only targeted, never
        // struck.
        assertEquals(4, out.stream().filter(l -> l.equals("[strike] hit")).count(), all);
        // The first nbt dump follows the spider and boar strikes.
        String nbt = line(out, "[nbt]");
        assertTrue(nbt.contains("id:\"minecraft:poison\""), nbt);          // spider bite
        assertTrue(nbt.matches(".*Fire:[1-9]\\d*s.*"), nbt);                 // boar's burning tusks
        // The second nbt dump follows the leopard and squid strikes.
        nbt = line(after(out, "[nbt]"), "[nbt]");
        assertTrue(nbt.contains("id:\"minecraft:slowness\"") && nbt.contains("TicksFrozen:"), nbt); // leopard
        assertTrue(nbt.contains("id:\"minecraft:blindness\""), nbt);       // squid ink
        // the drake breathes three fireballs at the target it holds
        assertEquals(3, after(after(out, "[nbt]"), "[nbt]").stream().filter(l -> l.contains("minecraft:small_fireball")).count(), all);
    }

    @Test
    void starsAreRolledOnceAndTheBeastCommandAppliesThem() throws Exception {
        // A spirit fox made by plain summon rolls its stars too. The beast command then places a
        // 3-star wolf, and afterwards an unknown beast, a star count of 6 and a non-operator are
        // each refused.
        List<String> out = Console.run("summon dgcultivation:spirit_fox 3 0 0", "nbt dgcultivation:spirit_fox",
                "/soul beast shadow_wolf 3", "entities", "nbt dgcultivation:shadow_wolf",
                "/soul beast nope 1", "/soul beast shadow_wolf 6", "op off", "/soul beast shadow_wolf 1", "entities");
        String all = String.join("\n", out);
        assertTrue(line(out, "[nbt]").contains("\"dg_star_rolled\""), all);
        // The commanded wolf lands at 0 0 4 with three stars and 60.0 health.
        assertTrue(all.contains("dgcultivation:shadow_wolf 0 0 4 ★★★ entity.dgcultivation.shadow_wolf health 60.0"), all);
        // The first nbt line after the fox's is the wolf's own dump.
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
        // A Gold player (set 3 1) calls the guild. The player is then lifted six blocks for 2
        // ticks and grounded for 40, and the first cultivator's nbt is read each time.
        List<String> out = Console.run("/cultivation set 3 1", "/soul darkguild", "tick 160", "entities",
                "tp 0 6 0", "tick 2", "nbt dgcultivation:dark_cultivator", "tp 0 0 0", "tick 40", "nbt dgcultivation:dark_cultivator");
        String all = String.join("\n", out);
        assertTrue(out.contains("[chat] Killing intent closes in from the shadows... the Dark Guild has come for you!"), all);
        List<String> band = after(out, "Killing intent").stream().filter(l -> l.contains("dgcultivation:dark_cultivator")).toList();
        // At least three cultivators arrive within the 160 ticks.
        assertTrue(band.size() >= 3, all);
        // each one blinked 1.6 behind the player, who faces +z
        assertTrue(band.stream().allMatch(l -> l.contains("dark_cultivator 0 0 -2 ")), all);
        // The first dump is taken while the player is aloft and the second after landing, so
        // NoGravity shows up in one and not the other.
        List<String> nbt = out.stream().filter(l -> l.startsWith("[nbt]")).toList();
        assertTrue(nbt.get(0).contains("\"dg_rank_2\"") && nbt.get(0).contains("NoGravity:1b"), nbt.get(0));
        assertFalse(nbt.get(1).contains("NoGravity"), nbt.get(1));

        // rank 1 cultivators never take off
        List<String> low = Console.run("/cultivation set 2 1", "/soul darkguild", "tick 160", "tp 0 6 0", "tick 2", "nbt dgcultivation:dark_cultivator");
        // A Silver player (set 2 1) draws rank 1 cultivators, and they stay grounded even with the
        // player six blocks up.
        String lowNbt = line(low, "[nbt]");
        assertTrue(lowNbt.contains("\"dg_rank_1\"") && !lowNbt.contains("NoGravity"), String.join("\n", low));
    }

    @Test
    void innerDemonMirrorsItsOwnerAndOnlyTheOwnerHurtsIt() throws Exception {
        // Bronze 5★ with 1000 added fills the gate, and 60 sneaking ticks start the storm, with
        // the iron sword given and selected beforehand.
        List<String> lines = new ArrayList<>(List.of("/cultivation set 1 5", "/cultivation add 1000", "give iron_sword", "select 5",
                "sneak on", "tick 60", "sneak off"));
        // dodge every marked bolt by walking a square
        for (int i = 0; i < 12; i++) lines.addAll(List.of("tp 0 0 0", "tick 10", "tp 4 0 0", "tick 10", "tp 4 0 4", "tick 10", "tp 0 0 4", "tick 10"));
        // After the storm, the demon is listed and dumped, then its owner attacks it. A second
        // demon named Stray is then summoned and attacked by the same player.
        lines.addAll(List.of("entities", "nbt dgcultivation:inner_demon", "attack dgcultivation:inner_demon", "entities",
                "summon dgcultivation:inner_demon 1 0 1 {CustomName:Stray}", "attack @Stray", "entities"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = String.join("\n", out);
        assertTrue(out.contains("[chat] The storm passes, and your Inner Demon steps out of your shadow. Defeat it yourself: "
                + "anyone who interferes will be struck down by the heavens. Fall, flee or fail, and you lose 4 stars."), all);
        // 1.5 x the player's 24 health, wearing the player's sword
        assertTrue(after(out, "The storm passes").stream().anyMatch(l -> l.endsWith("Inner Demon of Player health 36.0")), all);
        // The first nbt dump is the demon's, and it holds the iron sword in hand.
        assertTrue(line(out, "[nbt]").contains("HandItems:[{id:\"minecraft:iron_sword\""), all);
        // the master's blow lands
        List<String> hit = after(out, "[nbt]");
        // After its owner's blow, the owned demon shows less than its full 36.0 health.
        assertTrue(hit.stream().anyMatch(l -> l.contains("Inner Demon of Player health") && !l.endsWith("health 36.0")), all);
        // a demon not struck by its master answers with the heavens
        assertTrue(hit.contains("[actionbar] The heavens strike you for meddling in another's tribulation!"), all);
        // The meddling warning is followed by a lightning bolt in the final listing.
        List<String> last = after(hit, "The heavens strike you");
        assertTrue(last.stream().anyMatch(l -> l.contains("minecraft:lightning_bolt")), all);
        // The stray demon still ends at 40.0 after being attacked, while the owned one shows
        // damage.
        assertTrue(last.stream().anyMatch(l -> l.contains("dgcultivation:inner_demon") && l.endsWith("health 40.0")), all);
    }

    @Test
    void kitsuneAnswersByMoodAndTheShrineWeighsOfferings() throws Exception {
        // A 3-tail kitsune is spawned and spoken to, then /kitsune 10 is refused. The shrine is
        // first used with the held guide book, then twice with berries from slot 5, and the block
        // and the inventory are dumped at the end.
        List<String> out = Console.run("/kitsune 3", "entities", "interact dgcultivation:kitsune", "/kitsune 10",
                "setblock dgcultivation:fox_shrine 3 0 0", "useon 3 0 0", "give sweet_berries 8", "select 5",
                "useon 3 0 0", "useon 3 0 0", "block 3 0 0", "inv");
        String all = String.join("\n", out);
        String fox = out.stream().filter(l -> l.contains("dgcultivation:kitsune")).findFirst().orElseThrow(() -> new AssertionError(all));
        assertTrue(fox.contains(" · 3 tails health "), fox);
        // Word 6 of an entity line is the kitsune's name: tag, number, id, then three coordinates
        // come before it.
        String name = fox.split(" ")[6];
        // with the host seed this kitsune is in a poor mood and refuses
        assertTrue(after(out, fox).contains("[chat] <" + name + "> I'm not in the mood. Shoo."), all);
        // The tail count is capped at 9, so 10 is refused.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[chat] Integer must not be more than 9")), all);
        // a guide book is no offering; berries are, once a day
        assertTrue(out.contains("[actionbar] The fox spirits sniff at your offering and ignore it."), all);
        assertTrue(out.contains("[actionbar] The fox spirits have already answered you today."), all);
        // The shrine block records the berries it was given, so its Offered list is not empty.
        assertTrue(line(out, "[block]").contains("Offered:{") && !line(out, "[block]").contains("Offered:{}"), all);
        // Slot 5 is down from 8 berries to 7: only the first berry offering was taken.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[inv] 5: 7 minecraft:sweet_berries")), all);
    }

    private static String line(List<String> out, String prefix) {
        return out.stream().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow(() -> new AssertionError(String.join("\n", out)));
    }

    private static List<String> after(List<String> out, String marker) {
        return Console.after(out, marker);
    }

    @Test
    void battlefieldSteleRaisesSoldiersByNightWhoFadeByDay() throws Exception {
        // The first placement at 0 0 10 is outside the chosen chunk. The second, on grass laid
        // around 56 0 88, succeeds, and using the stele gives its message. The MARKs split the
        // listings into day, night after 13000 ticks, and day again after 11000 more.
        List<String> out = Console.run("place feature dgcultivation:ancient_battlefield 0 0 10",
                "fill grass_block 40 -1 72 72 -1 104", "place feature dgcultivation:ancient_battlefield 56 0 88",
                "useon 56 0 88", "/cultivation set 3 1", "tp 56 0 91", "tick 80", "entities", MARK,
                "time add 13000", "tick 80", "nbt dgcultivation:lingering_soldier", "tick 80", "entities", MARK,
                "time add 11000", "tick 40", "entities");
        String all = String.join("\n", out);
        // Parts 0, 1 and 2 are the day, night and next-morning listings, in order.
        List<List<String>> parts = parts(out);
        // only the chunk the seed picks holds the site
        assertTrue(out.contains("[place] dgcultivation:ancient_battlefield not placed"), all);
        assertTrue(out.contains("[place] dgcultivation:ancient_battlefield placed"), all);
        assertTrue(out.contains("[chat] Here ten thousand cultivators fell. Their blades remain, and so, by night, do they."), all);
        // by day the field stays quiet
        assertTrue(parts.get(0).stream().noneMatch(l -> l.contains("lingering_soldier") || l.contains("Lingering spirits")), all);
        // by night soldiers rise, announced once, grown to the Gold 1 player's strength (24 + 0.7 * 18) and armed
        assertEquals(1, out.stream().filter(l -> l.equals("[chat] Lingering spirits rise from the ancient battlefield...")).count(), all);
        List<String> soldiers = parts.get(1).stream().filter(l -> l.contains("dgcultivation:lingering_soldier")).toList();
        // Between one and four soldiers rise.
        assertTrue(!soldiers.isEmpty() && soldiers.size() <= 4, all);
        assertTrue(soldiers.stream().allMatch(l -> l.endsWith("health 36.6")), all);
        assertTrue(line(out, "[nbt]").matches(".*HandItems:\\[\\{id:\"minecraft:(iron_sword|stone_sword|iron_axe)\".*"), all);
        // daylight under the open sky takes them all
        assertTrue(parts.get(2).stream().noneMatch(l -> l.contains("lingering_soldier")), all);
    }

    @Test
    void embeddedWeaponsYieldOnlyToTheirRank() throws Exception {
        // A Silver player (set 2 1) with slot 8 selected tries every block of the site. The same
        // 21 by 21 box is listed with find before and after.
        List<String> lines = new ArrayList<>(List.of("fill grass_block 40 -1 72 72 -1 104",
                "place feature dgcultivation:ancient_battlefield 56 0 88", "find dgcultivation:embedded_weapon 46 0 78 66 0 98",
                "/cultivation set 2 1", "select 8"));
        // 21 × 21 = 441 useon lines cover x 46 to 66 and z 78 to 98, so every weapon the first
        // find lists is tried once.
        for (int x = 46; x <= 66; x++) for (int z = 78; z <= 98; z++) lines.add("useon " + x + " 0 " + z);
        lines.addAll(List.of("find dgcultivation:embedded_weapon 46 0 78 66 0 98", "inv"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = String.join("\n", out);
        // The groups are the block's place, its usable flag, the weapon's item id and its rank
        // number.
        Pattern weapon = Pattern.compile("\\[find] (\\d+ 0 \\d+) .*usable=(true|false)] \\{Weapon:\\{id:\"([^\"]+)\".*Rank:(-?\\d+),.*");
        // Only the first find listing, cut at its count line, decides which weapons were expected.
        List<String> before = out.subList(0, out.indexOf(first(out, "[count]")));
        // Skipping past the first count and then past the status from /cultivation set leaves the
        // useon answers, the second find listing and the inventory.
        List<String> after = Console.after(Console.after(out, "[count]"), "[chat] Cultivation:");
        int rusted = 0, drawn = 0;
        List<String> refused = new ArrayList<>();
        for (String l : before) {
            Matcher m = weapon.matcher(l);
            if (!m.matches()) continue;
            // A weapon counts as still there when the second find lists a block at the same place.
            boolean stays = after.stream().anyMatch(a -> a.startsWith("[find] " + m.group(1) + " "));
            if (m.group(2).equals("false")) {
                rusted++;
                // Every unusable blade carries rank -1 and stays in the ground.
                assertEquals(-1, Integer.parseInt(m.group(4)), l);
                assertTrue(stays, l);
            } else if (Integer.parseInt(m.group(4)) <= 1) { // a Silver cultivator draws Bronze and Silver blades
                drawn++;
                assertFalse(stays, l);
            } else {
                // Builds the exact refusal text: the item id becomes its translation key, and
                // NAMES turns the rank into its name, so rank 2 reads "Gold".
                refused.add("[actionbar] The item." + m.group(3).replace(':', '.') + " will not budge. Its spirit answers only a "
                        + CultivationRanks.NAMES[Integer.parseInt(m.group(4))] + " Rank cultivator.");
                assertTrue(stays, l);
            }
        }
        // The chosen site must hold at least one rusted blade and at least three usable ones for
        // the test to mean anything.
        assertTrue(rusted > 0 && drawn + refused.size() >= 3, all);
        assertEquals(rusted, out.stream().filter(l -> l.equals("[actionbar] This blade rusted into the earth long ago. Only its memory remains.")).count(), all);
        assertEquals(drawn, out.stream().filter(l -> l.startsWith("[chat] You draw the ") && l.endsWith(" from the earth. Its old spirit accepts you.")).count(), all);
        // Both lists are sorted because the refusals come in useon order, x then z, while the
        // expected list follows the first find listing.
        assertEquals(refused.stream().sorted().toList(), out.stream().filter(l -> l.contains(" will not budge. ")).sorted().toList(), all);
        // each drawn blade is in the pack
        assertEquals(drawn, after.stream().filter(l -> l.startsWith("[inv] ") && !l.contains("written_book")).count(), all);
    }

    @Test
    void aDrawableWeaponCannotBeMinedARustedOneCan() throws Exception {
        // On the seed's site, 58 0 81 holds a usable blade and 62 0 87 a rusted one.
        List<String> out = Console.run("fill grass_block 40 -1 72 72 -1 104", "place feature dgcultivation:ancient_battlefield 56 0 88",
                "mine 58 0 81", "mine 62 0 87");
        // The usable blade cannot be broken, while the rusted one breaks in 45 ticks.
        assertEquals(List.of("[mine] cannot break Block{dgcultivation:embedded_weapon}[usable=true]", "[mine] 45 ticks"),
                out.stream().filter(l -> l.startsWith("[mine] ")).toList(), String.join("\n", out));
    }

    @Test
    void graveyardValleyAndPeakSteleActByKind() throws Exception {
        // Parts 0 and 1 are the graveyard by day and by night. Parts 2 and 3 are the valley
        // approached from afar and then from near. Part 4 is the peak, with one meditation close
        // to the site and one further off.
        List<String> out = Console.run("fill grass_block 40 -1 24 72 -1 56", "place feature dgcultivation:beast_graveyard 56 0 40",
                "tp 56 0 45", "tick 400", "entities", MARK, "time add 13000", "tick 1200", "entities", MARK, "time add 11000",
                "fill grass_block 8 -1 -168 40 -1 -136", "place feature dgcultivation:spirit_herb_valley 24 0 -152",
                "/cultivation set 3 1", "tp 28 0 -135", "tick 80", "entities", MARK, "tp 28 0 -162", "tick 200", "entities", MARK,
                "fill stone 158 130 126 178 130 146", "place feature dgcultivation:meditation_peak 168 131 136",
                "tp 163 131 131", "sneak on", "tick 80", "sneak off", "tp 170 131 143", "sneak on", "tick 140", "sneak off");
        String all = String.join("\n", out);
        List<List<String>> parts = parts(out);
        // the graveyard sleeps by day and sends up to two starred beasts by night
        assertTrue(parts.get(0).contains("[place] dgcultivation:beast_graveyard placed"), all);
        // By day neither the stirring message nor any starred beast line may appear.
        assertTrue(parts.get(0).stream().noneMatch(l -> l.contains("Something stirs") || l.matches("\\[entity] \\d+ dgcultivation:\\w+ .* ★{1,3} entity\\..*")), all);
        assertTrue(parts.get(1).contains("[chat] Something stirs among the giant bones..."), all);
        // A starred beast line has 1 to 3 stars right after its coordinates.
        long beasts = parts.get(1).stream().filter(l -> l.matches("\\[entity] \\d+ dgcultivation:\\w+ -?\\d+ \\d+ -?\\d+ ★{1,3} entity\\..*")).count();
        assertTrue(beasts >= 1 && beasts <= 2, all);
        // the valley guardian wakes once, for a player within 16 blocks, with 2 + rank/2 stars (Gold: 3)
        assertTrue(parts.get(2).contains("[place] dgcultivation:spirit_herb_valley placed"), all);
        // Standing at 28 0 -135 is about 17.5 blocks from the valley at 24 -152 (hypot of 4 and
        // 17), just beyond 16. The z pattern -130 to -169 catches any beast near the valley.
        assertTrue(parts.get(2).stream().noneMatch(l -> l.contains("guardian") || l.matches(".* -?\\d+ \\d+ -1[3-6]\\d ★.*")), all);
        // At 28 0 -162 the player is about 10.8 blocks away (hypot of 4 and 10), within range.
        assertEquals(1, parts.get(3).stream().filter(l -> l.equals("[chat] The valley's guardian beast rises to defend its herbs!")).count(), all);
        assertEquals(1, parts.get(3).stream().filter(l -> l.matches("\\[entity] \\d+ dgcultivation:\\w+ -?\\d+ \\d+ -1[3-6]\\d ★★★ entity\\..*")).count(), all);
        // the peak's blessing shows while meditating beside its stele and lapses away from it
        assertTrue(parts.get(4).contains("[place] dgcultivation:meditation_peak placed"), all);
        // The first payout comes from the first sitting and the last from the second, further from
        // the stele.
        List<String> med = parts.get(4).stream().filter(l -> l.startsWith("[actionbar] Meditating +")).toList();
        assertTrue(med.get(0).contains(" · high peak · Meditation Peak  ("), all);
        String away = med.get(med.size() - 1);
        assertTrue(away.contains(" · high peak  ("), all);
        // Beside the stele the meditation rate is more than 1.6 times the rate away from it.
        assertTrue(gain(med.get(0)) > 1.6 * gain(away), all);
    }

    @Test
    void spiritBoneYieldsOnlyToAPickaxe() throws Exception {
        // a bare hand, then a soul axe, then a soul pickaxe mine a spirit bone at 4 0 4
        List<String> out = Console.run("give dgcultivation:soul_axe", "give dgcultivation:soul_pickaxe", "select 8",
                "setblock dgcultivation:spirit_bone 4 0 4", "mine 4 0 4", "select 5", "setblock dgcultivation:spirit_bone 4 0 4", "mine 4 0 4",
                "entities", MARK, "select 6", "setblock dgcultivation:spirit_bone 4 0 4", "mine 4 0 4", "entities");
        String all = String.join("\n", out);
        // Part 0 holds the hand and axe attempts and part 1 the pickaxe's.
        List<List<String>> parts = parts(out);
        // Both failed attempts still answer a mine line, but neither drops an item.
        assertEquals(2, parts.get(0).stream().filter(l -> l.startsWith("[mine] ")).count(), all);
        assertTrue(parts.get(0).stream().noneMatch(l -> l.contains("minecraft:item")), all);
        // The pickaxe yields two drops at the bone's place: a plain bone and an Ember Drake
        // Spirit.
        List<String> drops = parts.get(1).stream().filter(l -> l.contains(" minecraft:item 4 0 4 ")).toList();
        assertEquals(2, drops.size(), all);
        assertTrue(drops.get(0).endsWith("item.minecraft.bone") && drops.get(1).endsWith("Ember Drake Spirit"), all);
    }

    @Test
    void templeKeepsItsFamilyAndTheElderBlessesOncePerDayAndShieldsGuests() throws Exception {
        // The temple cannot be placed at 0 0 0. On grass laid around 56 0 -264 it can, and the
        // player waits 2 blocks from it with a wild 2-tail kitsune spawned before 100 ticks pass.
        List<String> lines = new ArrayList<>(List.of("place feature dgcultivation:fox_temple 0 0 0",
                "fill grass_block 38 -1 -284 74 -1 -244", "place feature dgcultivation:fox_temple 56 0 -264",
                "tp 56 0 -262", "/kitsune 2", "tick 100", "entities", MARK));
        // the wild kitsune answers a dozen times in one mood; a grumpy one may turn the player away
        for (int i = 0; i < 12; i++) lines.add("interact dgcultivation:kitsune");
        lines.addAll(List.of(MARK, "target dgcultivation:kitsune", "interact @Elder", "nbt", MARK,
                "target dgcultivation:kitsune minecraft:villager", "interact @Elder", "nbt", "interact @Elder", MARK,
                "time add 24000", "tick 100", "entities", "interact @Elder", MARK,
                "tp 56 0 -270", "summon zombie 58 0 -268", "target minecraft:zombie", "tick 20", "targetof @Elder"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = String.join("\n", out);
        List<List<String>> parts = parts(out);
        assertTrue(out.contains("[place] dgcultivation:fox_temple not placed"), all);
        // a player near the shrine wakes it: the nine-tailed elder and three residents of 2 to 8 tails
        List<String> foxes = parts.get(0).stream().filter(l -> l.contains(" dgcultivation:kitsune ")).toList();
        // Five foxes in all: the wild one, the elder and three residents.
        assertEquals(5, foxes.size(), all);
        // The wild fox comes first in the listing, with 34 = 20 + 7 × 2 health.
        assertTrue(foxes.get(0).matches(".* \\w+ · 2 tails health 34\\.0"), all);
        // The elder's 83 is 20 + 7 × 9.
        assertEquals(1, foxes.stream().filter(l -> l.matches(".* Elder \\w+ · 9 tails health 83\\.0")).count(), all);
        for (String resident : foxes.subList(1, 5)) {
            if (resident.contains(" Elder ")) continue;
            Matcher m = Pattern.compile(".* · ([2-8]) tails health (\\d+)\\.0").matcher(resident);
            // Each resident follows the same rule: 20 + 7 per tail.
            assertTrue(m.matches() && Integer.parseInt(m.group(2)) == 20 + 7 * Integer.parseInt(m.group(1)), resident);
        }
        // The elder's line has "Elder" before its name, which moves the name from word 6 to word
        // 7.
        String name = foxes.get(0).split(" ")[6];
        String elder = foxes.stream().filter(l -> l.contains(" Elder ")).findFirst().orElseThrow().split(" ")[7];
        // a day's answers all come from one mood; only the grumpy refuse, and a refusal opens no trade
        List<String> talk = parts.get(1);
        // Keeps only what the wild fox said, with the "[chat] <name> " prefix cut off.
        List<String> said = talk.stream().filter(l -> l.startsWith("[chat] <" + name + "> ")).map(l -> l.substring(l.indexOf("> ") + 2)).toList();
        assertEquals(12, said.size(), all);
        List<String> refusals = List.of("Not today.", "I'm not in the mood. Shoo.", "Go bother someone else.");
        List<List<String>> moods = List.of(List.of("Want to see a trick? No? Too bad~", "Foxes never lie. Well. Rarely.",
                        "If you leave out sweet berries, I *might* leave you alone."),
                List.of("A Spirit Fox's power makes your arrows invisible. Did you know?", "Meditate under the full moon. It sharpens the soul.",
                        "Take what you need. I have plenty."),
                List.of("Buy something or go away.", "Fine. Look. Don't touch.", "You again.", refusals.get(0), refusals.get(1), refusals.get(2)));
        // Exactly one mood pool contains all twelve answers; the grumpy pool is the only one
        // holding the refusals.
        assertEquals(1, moods.stream().filter(pool -> pool.containsAll(said)).count(), all);
        for (int i = 0; i < talk.size(); i++) {
            if (!talk.get(i).startsWith("[chat] <" + name + "> ")) continue;
            boolean refused = refusals.contains(talk.get(i).substring(talk.get(i).indexOf("> ") + 2));
            boolean trades = i + 1 < talk.size() && talk.get(i + 1).startsWith("[trade] " + name + " · 2 tails");
            // A line from the fox is followed by its 2-tail trade line exactly when it is not a
            // refusal.
            assertTrue(refused != trades, all);
        }
        // the elder refuses while a kitsune is set against the player, blesses once a day, and again the next day
        assertTrue(parts.get(2).contains("[chat] <Elder " + elder + "> You raise your hand against my daughters, and then ask for my blessing? Begone."), all);
        assertFalse(line(parts.get(2), "[nbt]").contains("minecraft:regeneration"), all);
        // Once the kitsune is pointed at a villager, the elder blesses and regeneration appears on
        // the player.
        assertTrue(parts.get(3).contains("[chat] <Elder " + elder + "> May the fox spirits walk with you today."), all);
        assertTrue(line(parts.get(3), "[nbt]").contains("minecraft:regeneration"), all);
        // The second request in the same part is the second elder line, and it is refused.
        assertEquals("[chat] <Elder " + elder + "> One blessing a day, little one. Come back tomorrow.",
                parts.get(3).stream().filter(l -> l.startsWith("[chat] <Elder")).toList().get(1), all);
        // After 24000 ticks, one full day, the blessing is given again.
        assertTrue(parts.get(4).contains("[chat] <Elder " + elder + "> May the fox spirits walk with you today."), all);
        // a full family calls no one back the next day
        assertEquals(5, parts.get(4).stream().filter(l -> l.contains(" dgcultivation:kitsune ")).count(), all);
        // the elder turns on a monster hunting its guest, and says so once
        List<String> shield = parts.get(5);
        // The zombie's entity number is word 1 of the first entity line in the last part.
        String zombie = line(shield, "[entity]").split(" ")[1];
        // The elder's target is the zombie that was hunting the player.
        assertEquals("[target] @Elder -> " + zombie, line(shield, "[target]"), all);
        assertEquals(1, shield.stream().filter(l -> l.matches("\\[chat] <Elder " + elder
                + "> (Leave them alone!|Nobody hurts my guests!|Hmph, I'll handle this\\.|Get behind me, cultivator!)")).count(), all);
    }

    @Test
    void beastsSpawnByTheirBiomes() throws Exception {
        // Reads the spawn table for three biomes.
        List<String> out = Console.run("spawns minecraft:forest", "spawns minecraft:snowy_plains", "spawns minecraft:nether_wastes");
        String all = String.join("\n", out);
        // forest wolves in packs, snow's leopards, and only drakes in the Nether
        assertTrue(out.contains("[spawn] minecraft:forest dgcultivation:shadow_wolf weight 40 group 2-3"), all);
        assertTrue(out.contains("[spawn] minecraft:snowy_plains dgcultivation:frost_leopard weight 25 group 1-2"), all);
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[spawn] minecraft:forest dgcultivation:frost_leopard")), all);
        // The Nether wastes have a single entry, the drake, with weight 3.
        assertEquals(List.of("[spawn] minecraft:nether_wastes dgcultivation:ember_drake weight 3 group 1-1"),
                out.stream().filter(l -> l.startsWith("[spawn] minecraft:nether_wastes")).toList(), all);
    }

    @Test
    void emberDrakesSpawnInTheDraconicWastes() throws Exception {
        List<String> out = Console.run("spawns dgcultivation:draconic_wastes");
        // The draconic wastes hold only the drake, with weight 12.
        assertEquals(List.of("[spawn] dgcultivation:draconic_wastes dgcultivation:ember_drake weight 12 group 1-1"),
                out.stream().filter(l -> l.startsWith("[spawn] ")).toList(), String.join("\n", out));
    }

    /** Rank names as the mod shows them (CultivationData.RANKS). */
    private static final class CultivationRanks {
        /**
         * The array index is the rank number on an embedded weapon, so index 2 is Gold.
         */
        static final String[] NAMES = {"Bronze", "Silver", "Gold", "Black Gold", "Legend"};
    }

    /** A console line whose answer splits the output or ends a round: the grass of the start floor. */
    private static final String MARK = "block 0 -1 0";

    /** The output cut at each MARK answer. */
    private static List<List<String>> parts(List<String> out) {
        // Starts with one open part, so a run with n MARK answers yields n + 1 parts and the MARK
        // answers themselves are dropped.
        List<List<String>> parts = new ArrayList<>(List.of(new ArrayList<>()));
        for (String l : out) {
            if (l.equals("[block] Block{minecraft:grass_block}")) parts.add(new ArrayList<>());
            else parts.get(parts.size() - 1).add(l);
        }
        return parts;
    }

    private static double gain(String meditating) {
        // Pulls the per-payout number out of a meditation action-bar line.
        return Double.parseDouble(meditating.replaceAll("^\\[actionbar] Meditating \\+([\\d.]+) soul force.*$", "$1"));
    }

    private static String first(List<String> out, String prefix) {
        // Fails with the whole transcript when no line has the prefix.
        return out.stream().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow(() -> new AssertionError(String.join("\n", out)));
    }

    /**
     * Lines a kitsune says with a nip; nip compares the text after "> " against this list.
     */
    private static final List<String> NIPS = List.of("Hehe~ Too slow!", "Oops, was that hot?", "That's for staring!", "Foxfire tickles, doesn't it?");
    /**
     * Lines a kitsune says with a trip, matched the same way by trip.
     */
    private static final List<String> TRIPS = List.of("Oopsie! Did you trip?", "Hehe, you should watch your step~", "Off you go!");

    @Test
    void kitsuneNipTripAndStealThenGiveBack() throws Exception {
        // Four kitsune surround the origin, and the setup's inventory is the starting pack. Each
        // round moves the player back to the origin, waits 100 ticks, then lists entities and the
        // pack; there are up to 80 rounds.
        List<List<String>> rounds = rounds(List.of("summon dgcultivation:kitsune 1 0 0", "summon dgcultivation:kitsune -1 0 0",
                "summon dgcultivation:kitsune 0 0 1", "summon dgcultivation:kitsune 0 0 -1", "tick 20", "inv"),
                List.of("tp 0 0 0", "tick 100", "entities", "inv"), 80, seen -> {
                    // The run ends once a nip and a trip have both been seen and every snatched
                    // stack has a matching give-back.
                    long snatched = seen.stream().filter(l -> l.contains(" snatched your ")).count();
                    return seen.stream().anyMatch(CreaturesTest::nip) && seen.stream().anyMatch(CreaturesTest::trip)
                            && snatched > 0 && snatched == seen.stream().filter(CreaturesTest::giveBack).count();
                });
        String all = rounds.toString();
        List<String> start = inv(rounds.get(0));
        // The player's full 20 health is the baseline for the first nip check.
        double health = 20;
        boolean nipped = false, tripped = false, stolen = false;
        for (List<String> round : rounds.subList(1, rounds.size())) {
            String player = round.stream().filter(l -> l.contains(" minecraft:player ")).findFirst().orElseThrow();
            // The player's health is the last word of their entity line.
            double now = Double.parseDouble(player.substring(player.lastIndexOf(' ') + 1));
            // a nip bites but never leaves the player below 4 health
            if (!nipped && round.stream().anyMatch(CreaturesTest::nip)) {
                nipped = true;
                assertTrue(now < health && now >= 4, all);
            }
            // a trip blinks the player 3 to 6 blocks off
            if (!tripped && round.stream().anyMatch(CreaturesTest::trip)) {
                tripped = true;
                String[] at = place(player).split(" ");
                // Each round starts at the origin, so the listed place after a trip is the blink's
                // offset. The 2 to 7 range leaves room for the listing's whole-block coordinates.
                double off = Math.hypot(Integer.parseInt(at[0]), Integer.parseInt(at[2]));
                assertTrue(off >= 2 && off <= 7 && at[1].equals("0"), all);
            }
            // each snatched stack leaves the pack for the chase
            long snatched = round.stream().filter(l -> l.matches("\\[chat] \\w+ snatched your .+!")).count();
            if (!stolen && snatched > 0) {
                stolen = true;
                // In the round of the first theft, the pack is short by exactly the number of
                // stacks snatched.
                assertEquals(start.size() - snatched, inv(round).size(), all);
                assertTrue(start.containsAll(inv(round)), all);
            }
            // Carries this round's health into the next round's nip check.
            health = now;
        }
        assertTrue(nipped && tripped && stolen, all);
        // every stolen stack came back to the pack
        assertEquals(start.stream().sorted().toList(), inv(rounds.get(rounds.size() - 1)).stream().sorted().toList(), all);
    }

    @Test
    void kitsuneDodgesSomeBlowsAndBlinksAway() throws Exception {
        // A 9-tail fox is attacked once a round, with 20 ticks between attacks, for up to 40
        // rounds.
        List<List<String>> rounds = rounds(List.of("/kitsune 9", "entities"), List.of("attack dgcultivation:kitsune", "tick 20", "entities"), 40,
                seen -> {
                    List<String> foxes = seen.stream().filter(l -> l.contains(" dgcultivation:kitsune ")).toList();
                    int dodged = 0, moved = 0;
                    for (int i = 1; i < foxes.size(); i++) {
                        // An unchanged health between two listings counts as a dodge, and a
                        // changed place as a blink.
                        if (health(foxes.get(i)).equals(health(foxes.get(i - 1)))) dodged++;
                        if (!place(foxes.get(i)).equals(place(foxes.get(i - 1)))) moved++;
                    }
                    return dodged >= 2 && moved >= 1;
                });
        String all = rounds.toString();
        List<String> foxes = rounds.stream().flatMap(List::stream).filter(l -> l.contains(" dgcultivation:kitsune ")).toList();
        int hits = 0, dodged = 0, moved = 0;
        for (int i = 1; i < foxes.size(); i++) {
            // Compares each fox listing with the one before it.
            boolean hurt = !health(foxes.get(i)).equals(health(foxes.get(i - 1)));
            if (hurt) hits++;
            else dodged++;
            // a blink only ever follows a blow that landed, and lands within 5 blocks at the same height
            if (!place(foxes.get(i)).equals(place(foxes.get(i - 1)))) {
                moved++;
                assertTrue(hurt, all);
                String[] a = place(foxes.get(i)).split(" "), b = place(foxes.get(i - 1)).split(" ");
                assertTrue(Math.abs(Integer.parseInt(a[0]) - Integer.parseInt(b[0])) <= 5 && a[1].equals(b[1])
                        && Math.abs(Integer.parseInt(a[2]) - Integer.parseInt(b[2])) <= 5, all);
            }
        }
        // a nine-tailed fox dodges about one blow in four and takes the rest
        assertTrue(dodged >= 2 && moved >= 1 && hits > dodged, all);
    }

    @Test
    void wanderingKitsuneArrivesAwayFromThePlayer() throws Exception {
        // No setup is needed; each round waits 600 ticks, so 160 rounds cover up to 96,000 ticks.
        List<List<String>> rounds = rounds(List.of(), List.of("tick 600", "entities"), 160,
                seen -> seen.stream().anyMatch(l -> l.contains(" dgcultivation:kitsune ")));
        String all = rounds.get(rounds.size() - 1).toString();
        List<String> foxes = rounds.get(rounds.size() - 1).stream().filter(l -> l.contains(" dgcultivation:kitsune ")).toList();
        // Exactly one fox has wandered in.
        assertEquals(1, foxes.size(), all);
        Matcher m = Pattern.compile("\\[entity] \\d+ dgcultivation:kitsune (-?\\d+) 0 (-?\\d+) \\w+ · ([1-7]) tails? health (\\d+)\\.0").matcher(foxes.get(0));
        assertTrue(m.matches(), all);
        // 24 to 40 blocks from the player at the origin, on the floor, a wild fox of one to seven tails
        double distance = Math.hypot(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        // The range 22.5 to 41.5 leaves slack for whole-block coordinates around 24 to 40.
        assertTrue(distance >= 22.5 && distance <= 41.5, all);
        // Health follows 20 + 7 per tail.
        assertEquals(20 + 7 * Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), all);
    }

    @Test
    void squidInksAndDragsDownOnlyInWater() throws Exception {
        // Three attacks, each followed by a dump, then a strike and a dump; the same sequence runs
        // on land first and then in water.
        List<String> blows = List.of("attack dgcultivation:abyssal_squid", "nbt", "tick 20", "attack dgcultivation:abyssal_squid", "nbt", "tick 20",
                "attack dgcultivation:abyssal_squid", "nbt", "tick 100", "strike dgcultivation:abyssal_squid", "nbt", "tick 100");
        List<String> lines = new ArrayList<>(List.of("tp 1 0 1", "summon dgcultivation:abyssal_squid 2 0 2"));
        lines.addAll(blows);
        // Floods a block of water around both the squid and the player before the second pass.
        lines.add("fill water -3 0 -3 6 3 6");
        lines.addAll(blows);
        List<String> out = Console.run(lines.toArray(String[]::new));
        String all = String.join("\n", out);
        List<String> nbt = out.stream().filter(l -> l.startsWith("[nbt]")).toList();
        // Four dumps per pass, eight in all.
        assertEquals(8, nbt.size(), all);
        // on land: no ink cloud from blows, and a strike knocks the player up
        assertTrue(nbt.subList(0, 3).stream().noneMatch(l -> l.contains("minecraft:blindness")), all);
        // Dump 3 follows the strike on land.
        assertTrue(motionY(nbt.get(3)) > 0, nbt.get(3));
        // in water a blow bursts ink over the player for 4 seconds, and the squid's strike drags the swimmer down
        assertTrue(nbt.subList(4, 7).stream().anyMatch(l -> l.contains("{id:\"minecraft:blindness\",amplifier:0,duration:80,")), all);
        // Dump 7 follows the strike in water, and the vertical motion must be downward. The
        // blindness duration of 80 ticks above is 4 seconds at 20 ticks a second.
        assertTrue(motionY(nbt.get(7)) < 0, nbt.get(7));
    }

    private static boolean nip(String l) {
        // Takes the text after the "> " that ends the speaker's name.
        return l.startsWith("[chat] <") && NIPS.contains(l.substring(l.indexOf("> ") + 2));
    }

    private static boolean trip(String l) {
        return l.startsWith("[chat] <") && TRIPS.contains(l.substring(l.indexOf("> ") + 2));
    }

    private static boolean giveBack(String l) {
        // A give-back is either the fox saying it or the laugh line that returns the item to the
        // pack.
        return l.matches("\\[chat] <\\w+> Fine, fine~ Here's your .+ back\\.") || l.matches("\\[chat] A fox's laugh echoes\\.\\.\\. your .+ reappears in your pack\\.");
    }

    /** The stacks of an inventory listing, without their slots. */
    private static List<String> inv(List<String> round) {
        // Strips the "slot: " prefix so the same stack compares equal wherever it sits.
        return round.stream().filter(l -> l.startsWith("[inv] ")).map(l -> l.substring(l.indexOf(": ") + 2)).toList();
    }

    private static String health(String entity) {
        // Keeps the text from " health " on, which is enough to compare one listing's health with
        // the next.
        return entity.substring(entity.lastIndexOf(" health "));
    }

    private static String place(String entity) {
        String[] w = entity.split(" ");
        // Words 3 to 5 of an entity line are its x, y and z.
        return w[3] + " " + w[4] + " " + w[5];
    }

    private static double motionY(String nbt) {
        // Reads the Y part of Motion, allowing a sign, decimals and an exponent.
        Matcher m = Pattern.compile("Motion:\\{X:[-\\d.E]+d,Y:([-\\d.E]+)d").matcher(nbt);
        assertTrue(m.find(), nbt);
        return Double.parseDouble(m.group(1));
    }

    /**
     * Starts the launcher, types the setup lines, then the round's lines again and again until what was printed so far
     * satisfies {@code done} or {@code max} rounds have run. Returns what each step printed: the setup first, then each round.
     */
    private static List<List<String>> rounds(List<String> setup, List<String> round, int max, Predicate<List<String>> done) throws Exception {
        // Starts the launcher in the same Java runtime and on the same classpath as the tests.
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // Error output is merged into the same stream, so every line arrives in one ordered
        // stream.
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher")
                .redirectErrorStream(true).start();
        List<List<String>> rounds = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
             BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            // The first pass sends the setup lines; later passes send the round lines.
            List<String> lines = setup;
            // The index runs from 0 to max, so there are at most max rounds after the setup.
            for (int i = 0; i <= max; i++) {
                for (String line : lines) in.write(line + "\n");
                // Ending each pass with MARK makes the launcher print the grass answer that closes
                // it.
                in.write(MARK + "\n");
                in.flush();
                List<String> part = new ArrayList<>();
                // Reads up to the grass answer, which is not kept, or until the stream ends.
                for (String l; (l = out.readLine()) != null && !l.equals("[block] Block{minecraft:grass_block}"); ) part.add(l);
                rounds.add(part);
                seen.addAll(part);
                // The setup alone is never checked against the predicate.
                if (i > 0 && done.test(seen)) break;
                lines = round;
            }
        } finally {
            // The try-with-resources has already closed both streams when this runs, so the
            // launcher's input has ended. It gets 60 seconds to exit before it is killed.
            if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        }
        return rounds;
    }
}
