/*
 * Drives the mod's demon-spirit features end to end: each test builds one script of command lines,
 * runs it once through Console.run, and checks the tagged lines printed back, such as [actionbar],
 * [chat], [nbt], [inv], [craft] and [entity]. The helpers below slice that transcript.
 * Console.after keeps only the lines after a marker, nbt picks the n-th [nbt] dump, and number
 * reads one numeric tag out of such a dump. The helpers share no state, so each test depends only
 * on its own script. That script expects the first items it gives to sit in slots 5 and up.
 */
package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Demon spirits through the launcher: the spirit and fusion keys, abilities, charm, ice prison, crystals and spirit recipes, passives, Frostborn, dodge, on-attack passives, capture, inscriptions, infusion, fusion energy and crystal refusals. */
class SpiritsTest {
    /**
     * Alias for Console.run; several tests call Console.run directly, to the same effect.
     */
    private static List<String> run(String... lines) throws Exception {
        return Console.run(lines);
    }

    /**
     * Joins the whole transcript for use as an assertion message only.
     */
    private static String all(List<String> out) {
        return String.join("\n", out);
    }

    /**
     * Looks only at lines after the first line matching the marker, and takes the first of them
     * that starts with "[entity] <id> ". It returns everything after "health " (7 characters), so
     * "... health 17.5" gives "17.5". When no such line follows it returns "gone", which a caller
     * that parses the result as a number cannot read.
     */
    private static String health(List<String> out, String marker, String id) {
        return Console.after(out, marker).stream().filter(l -> l.startsWith("[entity] " + id + " ")).findFirst()
                .map(l -> l.substring(l.indexOf("health ") + 7)).orElse("gone");
    }

    /** What a failure shows: the lines the player saw, without the long guide-book NBT. */
    private static String allWithoutBooksTrimmed(List<String> out) {
        // Drops guide-book lines and cuts any other line longer than 400 characters to its first
        // 400 plus "...", so a failure message stays readable.
        return String.join("\n", out.stream().filter(l -> !l.contains("written_book")).map(l -> l.length() > 400 ? l.substring(0, 400) + "..." : l).toList());
    }

    /** The n-th printed [nbt] line (0-based). */
    private static String nbt(List<String> out, int n) {
        // With fewer than n + 1 dumps this fails as an assertion that carries the trimmed
        // transcript, rather than as a bare NoSuchElementException.
        return out.stream().filter(l -> l.startsWith("[nbt] ")).skip(n).findFirst().orElseThrow(() -> new AssertionError(allWithoutBooksTrimmed(out)));
    }

    /**
     * The key must follow "{" or "," and be followed by "," or "}", so asking for "Health" skips
     * "MaxHealth:20.0f", where the character before "Health" is "x". One optional d, f or s type
     * suffix is dropped: "{Health:13.0f,..." gives 13.0 and ",Fire:40s," gives 40.0.
     */
    private static double number(String nbt, String key) {
        Matcher m = Pattern.compile("[{,]" + key + ":(-?[0-9.]+)[dfs]?[,}]").matcher(nbt);
        // Only the first match counts, and a missing key fails the test with the whole dump shown.
        if (!m.find()) throw new AssertionError("no " + key + " in " + nbt);
        return Double.parseDouble(m.group(1));
    }

    /**
     * Counts only lines that equal the given text exactly, so a line with extra words after it is
     * not counted.
     */
    private static long count(List<String> out, String line) {
        return out.stream().filter(line::equals).count();
    }

    @Test
    void spiritKeyCyclesWhenSneakingAndRecovers() throws Exception {
        // Both spirits are at level II, and Spirit Fox was set last. R while sneaking cycles the
        // active spirit to Shadow Wolf. The first unsneaked R uses Shadow Step, and the second
        // lands in its cooldown.
        List<String> out = run("/soul spiritlevel shadow_wolf 2", "/soul spiritlevel spirit_fox 2",
                "sneak on", "key R", "sneak off", "key R", "key R");
        // The three lines must follow the last "set to level II" line directly, so any extra
        // output between the key presses shifts these indices and fails the test.
        List<String> after = Console.after(out, "Spirit Fox set to level II");
        assertEquals("[actionbar] Active spirit: Shadow Wolf", after.get(0), all(out));
        assertEquals("[actionbar] Shadow Step!", after.get(1), all(out));
        // Only the start is fixed, because the remaining cooldown time follows inside the
        // parentheses.
        assertTrue(after.get(2).startsWith("[actionbar] Shadow Step is recovering (2"), all(out));
    }

    @Test
    void thunderChargeHurtsTheLaneAndVenomCloudPoisonsAllButItsOwnerAndPets() throws Exception {
        // The charge comes first, with the zombie in the lane four blocks ahead. Then two wolves
        // are summoned beside the player: the first is tamed with a fixed Owner array, the second
        // is wild. After that comes the level III spider's cloud. Thirty ticks later the script
        // dumps the creeper, the player and the entity list.
        List<String> out = run("/cultivation set 4 1", "summon zombie 0.5 0 4.5", "summon creeper 1.5 0 0.5",
                "/soul spiritlevel thunder_rhino 2", "key R", "entities", "# charged",
                "summon wolf 0.5 0 1.5 {Owner:[I;1668129235,1585462016,-1428095784,859804212],Tame:1b}", "summon wolf -0.5 0 0.5",
                "/soul spiritlevel venom_spider 3", "key R", "tick 30", "nbt creeper", "nbt", "entities");
        assertTrue(out.contains("[actionbar] Thunder Charge!"), all(out));
        // The zombie's id is the second word of the first [entity] line that mentions a zombie,
        // the same form health looks up.
        String zombie = out.stream().filter(l -> l.startsWith("[entity] ") && l.contains("zombie")).findFirst().orElseThrow().split(" ")[1];
        // A zombie starts at 20 health, so any value below that proves the charge hit it.
        assertTrue(Float.parseFloat(health(out, "Thunder Charge!", zombie)) < 20f, all(out));
        assertTrue(out.contains("[actionbar] Venom Cloud!"), all(out));
        // The first dump is the creeper's and must hold poison. The second is the player's own and
        // must not, since the cloud spares its owner.
        List<String> nbt = out.stream().filter(l -> l.startsWith("[nbt] ")).toList();
        assertTrue(nbt.get(0).contains("id:\"minecraft:poison\""), all(nbt));
        assertFalse(nbt.get(1).contains("minecraft:poison"), all(nbt));
        // the player's own wolf is spared too; a wild one is not
        List<String> wolves = Console.after(out, "[nbt] ").stream().filter(l -> l.contains(" minecraft:wolf ")).toList();
        // The wolves are read from the entity list after the dumps, in the order they were
        // summoned. The tame one must read 8.0 and the wild one 6.0.
        assertTrue(wolves.get(0).endsWith("health 8.0") && wolves.get(1).endsWith("health 6.0"), all(out));
    }

    @Test
    void icePrisonSealsAndShattersAndCharmTurnsMonstersOnTheirKindUntilItFades() throws Exception {
        // The first R has nothing in view and gets the "look at a foe" refusal. The second R, with
        // the zombie 5.5 blocks ahead, seals it, and the attack shatters the ice. The third R hits
        // the cooldown. Then the level II fox's Charm is tried with a creeper nearby.
        List<String> out = run("/cultivation set 4 1", "/soul spiritlevel frost_leopard 2", "key R",
                "summon zombie 0.5 0 5.5", "key R", "tick 2", "entities", "attack zombie", "key R",
                "/soul spiritlevel spirit_fox 2", "summon creeper 3.5 0 3.5", "key R",
                "targetof zombie", "target zombie", "targetof zombie", "cantarget zombie",
                "tick 240", "targetof zombie", "cantarget zombie");
        assertTrue(out.contains("[actionbar] Ice Prison: look at a foe within reach"), all(out));
        assertTrue(out.contains("[actionbar] Ice Prison! entity.minecraft.zombie is sealed in ice - strike to shatter it"), all(out));
        // The sealing must spawn a block_display entity, which the entities listing after the
        // message shows.
        assertTrue(Console.after(out, "sealed in ice").stream().anyMatch(l -> l.contains("minecraft:block_display")), all(out));
        assertTrue(out.contains("[actionbar] The ice shatters! +13 damage"), all(out));
        assertTrue(Console.after(out, "The ice shatters!").get(0).startsWith("[actionbar] Ice Prison is recovering ("), all(out));
        assertTrue(out.contains("[actionbar] Charm! 2 monsters turn on its kind for 11s"), all(out));
        // The creeper's id is read the same way as the zombie's in the thunder test, so the target
        // lines can be matched against it.
        String creeper = out.stream().filter(l -> l.startsWith("[entity] ") && l.contains("minecraft:creeper")).findFirst().orElseThrow().split(" ")[1];
        // The script prints five lines in order: targetof, targetof again after the target step,
        // cantarget, then targetof and cantarget after 240 ticks. The target step itself adds no
        // line to this list, or the indices below would shift.
        List<String> targets = out.stream().filter(l -> l.startsWith("[target] ") || l.startsWith("[cantarget] ")).toList();
        assertTrue(targets.get(0).endsWith("-> " + creeper), all(targets));
        assertTrue(targets.get(1).endsWith("-> " + creeper), all(targets));
        // While charmed the zombie keeps the creeper as its target and cannot take a new one.
        assertEquals("[cantarget] false", targets.get(2), all(targets));
        // 240 ticks is 12 s, past the 11 s charm, so by now the target is cleared and the zombie
        // may target again.
        assertTrue(targets.get(3).endsWith("-> none"), all(targets));
        assertEquals("[cantarget] true", targets.get(4), all(targets));
    }

    @Test
    void crystalsFuseExtractAndMergeAndTheFusionKeyAnswers() throws Exception {
        // The script steps through the fusion and crystal refusals in order, then makes two Shadow
        // Wolf crystals, one at level II and one at level III. "craft 6 7" merges the two crystals
        // in slots 6 and 7. At the end, after reaching Silver, the Stone Bear crystal in slot 5 is
        // used.
        List<String> out = run("key V", "give dgcultivation:stone_bear_spirit", "select 5", "use",
                "/soul release shadow_wolf", "/soul spiritlevel bogus 2", "/soul spiritlevel shadow_wolf 2",
                "key V", "key V", "/soul release shadow_wolf",
                "give dgcultivation:empty_spirit_crystal", "/soul release shadow_wolf",
                "/soul spiritlevel shadow_wolf 3", "give dgcultivation:empty_spirit_crystal", "/soul release shadow_wolf",
                "craft 6 7", "inv", "/cultivation set 2 1", "select 5", "use");
        // Reading starts after the join hint, so the first five lines are the answers to V without
        // a spirit, the bear crystal at Bronze, releasing an unfused wolf, the bogus id, and
        // setting the wolf to II.
        List<String> lines = Console.after(out, "Your spiritual root has never been tested");
        assertEquals(List.of("[actionbar] You need a demon spirit to fuse with.",
                "[actionbar] A Stone Bear spirit needs Silver Rank to fuse.",
                "[chat] You have no such spirit fused.",
                "[chat] Unknown spirit.",
                "[chat] Shadow Wolf set to level II and made active. Press V to fuse."), lines.subList(0, 5), all(out));
        // Only the prefix is fixed; the fusion's details follow the colon.
        assertTrue(lines.get(5).startsWith("[chat] Fused with Shadow Wolf: "), all(out));
        assertEquals("[actionbar] You release the fusion.", lines.get(6), all(out));
        // With no empty crystal, the release is refused and the spirit stays fused.
        assertEquals("[chat] You need an Empty Spirit Crystal to hold the spirit, so it isn't lost.", lines.get(7), all(out));
        // Level II holds power 3 and level III power 6, matching "2 more to II" from power 1.
        assertEquals("[chat] The Shadow Wolf II spirit settles into the crystal (power 3).", lines.get(8), all(out));
        assertTrue(out.contains("[chat] The Shadow Wolf III spirit settles into the crystal (power 6)."), all(out));
        assertTrue(out.contains("[craft] 1 dgcultivation:shadow_wolf_spirit"), all(out));
        // The merged crystal keeps the sum 3 + 6 = 9 and lands in slot 6.
        assertTrue(out.contains("[inv] 6: 1 dgcultivation:shadow_wolf_spirit {SpiritPower:9}"), all(out));
        // Once Silver is reached, the bear crystal that was refused at Bronze fuses.
        assertTrue(Console.after(out, "Player broke through to Silver Rank").contains("[title] SPIRIT FUSED"), all(out));
        // A fresh bear crystal carries power 1, and level II needs 3, so 2 more are due.
        assertTrue(out.contains("[chat] The Stone Bear I spirit merges with your soul (power 1, 2 more to II)."), all(out));
    }

    @Test
    void passivesAttributesAndFrostbornFollowTheFusedSpirits() throws Exception {
        // The first pass has no spirits: a 12-block fall, powder snow at the player's feet, then
        // 200 ticks. The second pass fuses four spirits and, after another 200 ticks, falls 12
        // blocks again.
        List<String> out = Console.run("/cultivation set 2 1", "fall 12", "setblock powder_snow 0 0 0", "tick 200", "nbt",
                "/soul spiritlevel stone_bear 2", "/soul spiritlevel frost_leopard 1", "/soul spiritlevel sky_wraith 1",
                "/soul spiritlevel abyssal_squid 1", "tick 200", "fall 12", "nbt");
        String before = nbt(out, 0);
        String after = nbt(out, 1);
        // without spirits: 5 fall damage, frozen stiff in powder snow, frost bites twice
        assertEquals(140, number(before, "TicksFrozen"), before);
        // 13.0 is the full 20 less the fall's 5 and two frost bites of 1.
        assertEquals(13.0, number(before, "Health"), before);
        assertFalse(before.contains("Stone Bear spirit"), before);
        // with them: armour and knockback resistance from the bear (power 3), the squid's quiet dolphin's grace,
        // the leopard thaws and no longer freezes, the wraith halves the fall (5 -> 2)
        assertTrue(after.contains("{Name:\"attribute.name.generic.armor\",Base:0.0d,Modifiers:[{Name:\"Stone Bear spirit\",Amount:4.8d"), after);
        assertTrue(after.contains("{Name:\"Stone Bear spirit\",Amount:0.56d"), after);
        assertTrue(after.contains("{id:\"minecraft:dolphins_grace\",amplifier:0,duration:400,ambient:1b"), after);
        // The tag is gone entirely, not just zero, so number cannot be used here.
        assertFalse(after.contains("TicksFrozen"), after);
        // 11.0 is the earlier 13.0 less the halved fall of 2, so nothing else changed health in
        // between.
        assertEquals(11.0, number(after, "Health"), after);
    }

    @Test
    void inscriptionsCraftShowAndWorkWhileWornAndFoxDodgesOnlyEntityHits() throws Exception {
        // "craft 5 6 7" puts the chestplate and both rhino crystals in the grid by slot and must
        // fail. The next craft, with one crystal, inscribes the chestplate. The boots take a boar
        // crystal, and both pieces are then equipped from slots 5 and 6. The zombie's strike comes
        // before any fox is fused, so it must land.
        List<String> lines = new ArrayList<>(List.of("give leather_chestplate", "give dgcultivation:thunder_rhino_spirit",
                "give dgcultivation:thunder_rhino_spirit", "craft 5 6 7", "craft dgcultivation:thunder_rhino_spirit - leather_chestplate",
                "give leather_boots", "give dgcultivation:blazing_boar_spirit", "craft leather_boots dgcultivation:blazing_boar_spirit",
                "select 5", "tooltip", "use", "select 6", "use", "tick 20", "nbt",
                "summon zombie 0.5 0 1.5", "strike zombie", "nbt zombie",
                "/cultivation set 4 1", "/soul spiritlevel spirit_fox 5", "key V", "tick 20"));
        // Thirty strikes leave a level V fox many rolls; the test only needs one dodge among them.
        for (int i = 0; i < 30; i++) lines.add("strike zombie");
        // The dumps before and after "damage 3" bracket a hit that has no attacking entity.
        lines.addAll(List.of("tick 20", "nbt", "damage 3", "nbt"));
        List<String> out = Console.run(lines.toArray(String[]::new));
        // two crystals and a piece of armour are no recipe; one of each inscribes the piece
        List<String> crafts = out.stream().filter(l -> l.startsWith("[craft] ")).toList();
        // Crafting an inscription reports the armour piece itself, one per successful craft.
        assertEquals(List.of("[craft] no recipe matches", "[craft] 1 minecraft:leather_chestplate", "[craft] 1 minecraft:leather_boots"), crafts, allWithoutBooksTrimmed(out));
        List<String> tooltip = out.stream().filter(l -> l.startsWith("[tooltip] ")).toList();
        // The effect line under the inscription is indented by two spaces.
        assertEquals(List.of("[tooltip] item.minecraft.leather_chestplate", "[tooltip] Inscribed: Thunder Rhino I (power 1)",
                "[tooltip]   +2 max health"), tooltip, allWithoutBooksTrimmed(out));
        // worn, the rhino piece adds 2 max health on the next second
        assertTrue(nbt(out, 0).contains("{Name:\"Thunder Rhino inscription\",Amount:2.0d"), nbt(out, 0));
        // no fox: every entity hit lands and the boar piece sets the attacker alight (ceil(2 * 1.0) s)
        assertEquals(40, number(nbt(out, 1), "Fire"), nbt(out, 1));
        // a fused level V fox dodges some of 30 strikes; each dodge is cancelled and told
        List<String> strikes = Console.after(out, "Fused with Spirit Fox");
        // Only the lines after the fox fusion are searched, so dodges before it, if any, are not
        // counted.
        assertTrue(count(strikes, "[actionbar] Dodged!") > 0, allWithoutBooksTrimmed(strikes));
        // damage with no attacking entity is never rolled against
        double health = number(nbt(out, 2), "Health");
        // The drop must be exactly 3 within 0.01, so no dodge or other reduction applied.
        assertEquals(health - 3, number(nbt(out, 3), "Health"), 0.01, allWithoutBooksTrimmed(strikes));
    }

    /** A worn Ember Drake inscription adds armour toughness, as its tooltip says. */
    @Test
    void emberDrakeInscriptionAddsToughness() throws Exception {
        // One Ember Drake crystal inscribes the chestplate. Wearing it for 20 ticks lets the
        // modifier apply before the dump.
        List<String> out = Console.run("give leather_chestplate", "give dgcultivation:ember_drake_spirit",
                "craft leather_chestplate dgcultivation:ember_drake_spirit", "select 5", "use", "tick 20", "nbt");
        // The match pins the toughness attribute's base of 0.0 and its first modifier, worth 1.0
        // for a single crystal.
        assertTrue(nbt(out, 0).contains("{Name:\"attribute.name.generic.armor_toughness\",Base:0.0d,Modifiers:[{Name:\"Stone Bear inscription\",Amount:1.0d"),
                nbt(out, 0));
    }

    @Test
    void onAttackPassivesAndCaptureOnADemonBeastKill() throws Exception {
        // The first attack is made before Shadow Step and must not break the shadow; the one after
        // R must. Three more spirits are then set, and the creeper's dump shows their on-attack
        // effects. The first beast is fought with no crystal on hand.
        List<String> lines = new ArrayList<>(List.of("/cultivation set 5 1", "/soul spiritlevel shadow_wolf 1",
                "summon creeper 0.5 0 2.5", "attack creeper", "key R", "attack creeper", "tick 20",
                "/soul spiritlevel blazing_boar 1", "/soul spiritlevel frost_leopard 1", "/soul spiritlevel venom_spider 1",
                "attack creeper", "nbt creeper", "/soul beast shadow_wolf 0"));
        // Four hits, 11 ticks apart, are enough to kill the first beast.
        for (int i = 0; i < 4; i++) lines.addAll(List.of("attack dgcultivation:shadow_wolf", "tick 11"));
        // Five crystals are given before five more beasts are summoned, so every kill below can
        // try a capture.
        lines.addAll(List.of("give dgcultivation:empty_spirit_crystal 5", "/soul beast shadow_wolf 0", "/soul beast shadow_wolf 0",
                "/soul beast shadow_wolf 0", "/soul beast shadow_wolf 0", "/soul beast shadow_wolf 0"));
        // Twenty hits at the same spacing kill all five beasts.
        for (int i = 0; i < 20; i++) lines.addAll(List.of("attack dgcultivation:shadow_wolf", "tick 11"));
        lines.add("inv");
        List<String> out = Console.run(lines.toArray(String[]::new));
        // only a strike made from the shadow breaks it
        assertEquals(1, count(out, "[actionbar] Your strike breaks the shadow."), allWithoutBooksTrimmed(out));
        // The break must be the very first action-bar line after Shadow Step.
        assertEquals("[actionbar] Your strike breaks the shadow.", Console.after(out, "[actionbar] Shadow Step!").stream()
                .filter(l -> l.startsWith("[actionbar] ")).findFirst().orElse("none"), allWithoutBooksTrimmed(out));
        // boar burns, leopard slows, spider poisons
        String creeper = nbt(out, 0);
        // Fire 60 is 3 s of burning from the boar; slowness lasts 40 ticks and poison 60.
        assertEquals(60, number(creeper, "Fire"), creeper);
        assertTrue(creeper.contains("{id:\"minecraft:slowness\",amplifier:0,duration:40"), creeper);
        assertTrue(creeper.contains("{id:\"minecraft:poison\",amplifier:0,duration:60"), creeper);
        // without an Empty Spirit Crystal the spirit is lost
        assertTrue(out.contains("[chat] The Shadow Wolf's spirit fades away. Carry an Empty Spirit Crystal to capture it."), allWithoutBooksTrimmed(out));
        // with crystals each of five kills is rolled at 90% (Legend): every roll is one of the two answers,
        // and each capture turns one empty crystal into a spirit crystal
        long caught = count(out, "[chat] You captured a Shadow Wolf spirit!");
        long slipped = count(out, "[chat] The Shadow Wolf's spirit slipped through your crystal. (90% capture chance at your rank)");
        // Every one of the five kills prints one of the two answers, never both and never neither.
        assertEquals(5, caught + slipped, allWithoutBooksTrimmed(out));
        assertTrue(caught > 0, allWithoutBooksTrimmed(out));
        List<String> inv = out.stream().filter(l -> l.startsWith("[inv] ")).toList();
        // Each capture shows up as its own inventory line holding a single spirit crystal, so
        // counting those lines gives the captures.
        assertEquals(caught, inv.stream().filter(l -> l.endsWith(" 1 dgcultivation:shadow_wolf_spirit")).count(), allWithoutBooksTrimmed(inv));
        // The stack size is the third word, as in "[inv] 7: 3 dgcultivation:empty_spirit_crystal",
        // which gives 3. Summed over all stacks, it must equal the failed rolls, because each roll
        // that slipped left its crystal empty.
        assertEquals(slipped, inv.stream().filter(l -> l.contains("dgcultivation:empty_spirit_crystal"))
                .mapToInt(l -> Integer.parseInt(l.split(" ")[2])).sum(), allWithoutBooksTrimmed(inv));
    }

    @Test
    void fusionEnergyCrystalRefusalsAndSpiritInfusion() throws Exception {
        // Three dumps are taken: 99 ticks into the fusion, 100 ticks after V is refused, and 100
        // ticks later again. Crystal use is tried at Bronze, Silver and at level V. A soul pickaxe
        // then gets a wolf crystal, a fox crystal, a power-6 wolf crystal and one more wolf
        // crystal.
        List<String> out = Console.run("/soul root set 0 fire", "/soul spiritlevel shadow_wolf 1", "key V", "tick 99", "nbt",
                "tick 700", "key V", "tick 100", "nbt", "tick 100", "nbt",
                "/soul spiritlevel shadow_wolf 2", "give dgcultivation:shadow_wolf_spirit", "give dgcultivation:venom_spider_spirit",
                "select 5", "use", "select 6", "use", "inv", "/cultivation set 2 1", "select 5", "use",
                "/cultivation set 4 1", "/soul spiritlevel shadow_wolf 5", "give dgcultivation:shadow_wolf_spirit", "select 5", "use",
                "give dgcultivation:soul_pickaxe", "craft dgcultivation:soul_pickaxe dgcultivation:shadow_wolf_spirit", "inv",
                "select 5", "tooltip", "give dgcultivation:spirit_fox_spirit",
                "craft dgcultivation:soul_pickaxe dgcultivation:spirit_fox_spirit",
                "/soul spiritlevel shadow_wolf 3", "give dgcultivation:empty_spirit_crystal", "/soul release shadow_wolf",
                "craft dgcultivation:soul_pickaxe dgcultivation:shadow_wolf_spirit", "inv",
                "give dgcultivation:shadow_wolf_spirit", "craft dgcultivation:soul_pickaxe dgcultivation:shadow_wolf_spirit");
        // fusion: a grade-0 root holds 85 energy; fused at Bronze with a power-1 wolf it falls 2.27 a second
        assertEquals(85 - 100 * ((1.5 - 0.5 / 3) * (100 / 60.0 + 0.15) - 0.15) / 20, number(nbt(out, 0), "Energy"), 1e-6);
        // At about 2.27 a second, 85 energy lasts roughly 37.4 s, or 748 ticks. That is within the
        // 799 ticks before the second V, so the fusion has ended and the next V is refused.
        List<String> dry = Console.after(out, "[actionbar] Your spirit energy runs dry and the fusion fades.");
        assertEquals("[actionbar] Not enough spirit energy to fuse. Rest or meditate to restore it.", dry.get(0), allWithoutBooksTrimmed(out));
        // The dump taken after the refusal must show the player unfused.
        assertTrue(nbt(out, 1).contains("Fused:0b"), nbt(out, 1));
        // unfused it refills at 0.15 a second
        assertEquals(0.75, number(nbt(out, 2), "Energy") - number(nbt(out, 1), "Energy"), 1e-6);

        // crystals: at Bronze the wolf is capped at II and the soul holds one spirit; refused crystals are kept
        assertTrue(out.contains("[actionbar] Your Shadow Wolf spirit can't grow past II until you break through."), allWithoutBooksTrimmed(out));
        // The spider crystal is refused because the owned wolf already fills Bronze's single
        // place.
        assertTrue(out.contains("[actionbar] Your soul can hold 1 spirit at Bronze Rank. Break through, or draw one out with an Empty Spirit Crystal."), allWithoutBooksTrimmed(out));
        // Refused crystals stay where they were given, in slots 5 and 6.
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:shadow_wolf_spirit"), allWithoutBooksTrimmed(out));
        assertTrue(out.contains("[inv] 6: 1 dgcultivation:venom_spider_spirit"), allWithoutBooksTrimmed(out));
        // at Silver the cap is III and the owned wolf grows; at V it is at its peak
        assertTrue(out.contains("[chat] Your Shadow Wolf spirit grows stronger (power 4, 2 more to III)."), allWithoutBooksTrimmed(out));
        // At level V another wolf crystal is refused outright.
        assertTrue(out.contains("[actionbar] Your Shadow Wolf spirit is already at its peak."), allWithoutBooksTrimmed(out));

        // infusion: an iron soul pickaxe takes one spirit, refuses a second kind, and holds the first up to level III
        List<String> crafts = out.stream().filter(l -> l.startsWith("[craft] ")).toList();
        // In order: the wolf infusion, the fox refused as a second kind, the power-6 wolf added,
        // and one more wolf refused at the cap.
        assertEquals(List.of("[craft] 1 dgcultivation:soul_pickaxe", "[craft] no recipe matches",
                "[craft] 1 dgcultivation:soul_pickaxe", "[craft] no recipe matches"), crafts, allWithoutBooksTrimmed(out));
        // A given wolf crystal carries power 1, and that is what the pickaxe stores.
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:soul_pickaxe {DGSpirits:[{Spirit:\"shadow_wolf\",Power:1}]}"), allWithoutBooksTrimmed(out));
        // An iron pickaxe has one spirit place.
        assertTrue(out.contains("[tooltip] Spirits 1/1 (Iron, up to level III)"), allWithoutBooksTrimmed(out));
        // power 1 + 6 is held at the iron cap of 6
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:soul_pickaxe {DGSpirits:[{Spirit:\"shadow_wolf\",Power:6}]}"), allWithoutBooksTrimmed(out));
    }

    /** A crystal that lifts an owned spirit to its next level awakens it; crystals of one spirit merge while their powers sum to 15 or less. */
    @Test
    void ownedSpiritAwakensAndCrystalsMergeUpToFifteen() throws Exception {
        // Three wolf crystals are used in turn, then two power-1 bear crystals are merged. Two
        // level IV spider crystals are also made by releasing the spider twice, and they must fail
        // to merge.
        List<String> out = Console.run("give dgcultivation:shadow_wolf_spirit 3", "select 5", "use", "use", "use",
                "give dgcultivation:stone_bear_spirit 2", "craft dgcultivation:stone_bear_spirit dgcultivation:stone_bear_spirit",
                "/cultivation set 4 1", "give dgcultivation:empty_spirit_crystal 2",
                "/soul spiritlevel venom_spider 4", "/soul release venom_spider", "/soul spiritlevel venom_spider 4", "/soul release venom_spider",
                "craft dgcultivation:venom_spider_spirit dgcultivation:venom_spider_spirit", "inv");
        // Only the third use reaches power 3, so the title appears once.
        assertEquals(1, out.stream().filter(l -> l.equals("[title] SPIRIT AWAKENS")).count(), allWithoutBooksTrimmed(out)); // power 1, 2, then 3: level II
        // The subtitle uses two spaces on each side of the arrow.
        assertTrue(out.contains("[subtitle] Shadow Wolf I  →  Shadow Wolf II"), allWithoutBooksTrimmed(out));
        assertEquals(List.of("[craft] 1 dgcultivation:stone_bear_spirit", "[craft] no recipe matches"),
                out.stream().filter(l -> l.startsWith("[craft] ")).toList(), allWithoutBooksTrimmed(out)); // 1 + 1 merge; 10 + 10 is over 15
        // The merged crystal holds 1 + 1 = 2 and sits in slot 5.
        assertTrue(out.contains("[inv] 5: 1 dgcultivation:stone_bear_spirit {SpiritPower:2}"), allWithoutBooksTrimmed(out));
    }

    /** Shadow Wolf fusion halves how near a mob must come to notice the player; Venom Spider fusion lets a sneaking player cling to a wall beside it in mid-air. */
    @Test
    void wolfFusionHidesFromMobsAndSpiderFusionClingsToWalls() throws Exception {
        // The stone block spans x 1 to 2. The player's box is 0.6 wide, so at x 0.7 its edge is at
        // 1.0 and touches the wall, while at x 0.5 it stops at 0.8. The zombie's notice distance
        // is read unfused and then fused; the second V unfuses before the spider is tried.
        List<String> out = Console.run("/cultivation spiritlevel shadow_wolf 1", "summon zombie 5 0 0", "notices zombie", "key V", "notices zombie", "key V",
                "/cultivation spiritlevel venom_spider 1", "setblock stone 1 3 0", "tp 0.7 3 0.5", "sneak on", "climbing", "key V", "climbing",
                "tp 0.5 3 0.5", "climbing", "tp 0.7 3 0.5", "sneak off", "climbing");
        // "[notices] zombie " is 17 characters long, so the rest of the line is the distance.
        List<Double> notices = out.stream().filter(l -> l.startsWith("[notices] zombie ")).map(l -> Double.parseDouble(l.substring(17))).toList();
        // The fused distance must be exactly half the unfused one.
        assertEquals(notices.get(0) * 0.5, notices.get(1), 1e-9, allWithoutBooksTrimmed(out));
        // unfused, fused beside the wall, away from it, not sneaking
        assertEquals(List.of("[climbing] false", "[climbing] true", "[climbing] false", "[climbing] false"),
                out.stream().filter(l -> l.startsWith("[climbing] ")).toList(), allWithoutBooksTrimmed(out));
    }
}
