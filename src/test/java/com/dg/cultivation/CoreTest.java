/*
 * Drives the cultivation core by sending console lines to Console.run and checking the tagged
 * lines it prints back, such as [chat], [actionbar], [bossbar], [nbt] and [abilities]. Most tests
 * find a marker line with Console.after and check the lines that come after it, so the order of
 * printed lines matters as much as their text. The tribulationSurvived script is shared by three
 * tests and must bring the player to the Inner Demon stage before their own lines run. Each
 * assertion passes the whole transcript, joined with newlines, as its message, so a failure shows
 * everything printed.
 */
package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The cultivation core through the launcher: levels, meditation, tribulation, flight, kills and the player's lifecycle. */
class CoreTest {

    /** Bronze 5★ with a full pool, meditating until the tribulation begins, then hopping aside every 20 ticks so no bolt lands. */
    private static List<String> tribulationSurvived() {
        // Adding 1000 to Bronze 5★ overfills the 100 this step holds, so the pool sits full at the
        // gate. The 45 sneaking ticks then give the tribulation time to begin before sneaking
        // stops.
        List<String> lines = new ArrayList<>(List.of("/soul set 1 5", "/soul add 1000", "sneak on", "tick 45", "sneak off"));
        // Eight rounds of two 20-tick halves come to 320 ticks spent hopping between x 0.5 and x
        // 10. That is long enough for all six bolts of the Silver breakthrough to fall without one
        // landing.
        for (int i = 0; i < 8; i++) lines.addAll(List.of("tick 20", "tp 10 0 0.5", "tick 20", "tp 0.5 0 0.5"));
        // The closing 40 ticks let the storm pass, so the Inner Demon is already out when the
        // caller's own lines begin.
        lines.add("tick 40");
        return lines;
    }

    /**
     * Copies the base script before appending, so the list that was passed in is never changed,
     * then runs everything as one launcher session.
     */
    private static List<String> run(List<String> lines, String... more) throws Exception {
        List<String> all = new ArrayList<>(lines);
        Collections.addAll(all, more);
        return Console.run(all.toArray(String[]::new));
    }

    /**
     * Used with assertFalse to prove that no line of a kind was printed at all, for example that
     * no bossbar ever appeared.
     */
    private static boolean has(List<String> out, String prefix) {
        return out.stream().anyMatch(l -> l.startsWith(prefix));
    }

    @Test
    void addHoldsAtTheGateSetAscendResetCelebrateRisesAndRefuseNonOperators() throws Exception {
        // Before "op off" the script runs a rejected negative add, a fill to the Bronze 5★ gate, a
        // jump to Gold 1★, an ascend to Heavenly Fate, a reset and a spirits listing. After it,
        // the same four changing commands are refused and only the final plain /soul gets through.
        List<String> out = Console.run("/soul add -1", "/soul add 1000", "/cultivation set 3 1", "/soul ascend 2", "/soul reset", "/soul spirits",
                "op off", "/soul add 500", "/cultivation set 3 1", "/soul ascend 1", "/soul reset", "/soul");
        String all = String.join("\n", out);
        assertTrue(out.contains("[chat] Your soul force is full. To break through to Silver Rank you must survive a heavenly tribulation. "
                + "Meditate on open ground when you're ready to call it down."), all);
        // The 1000 added stops at Bronze 5★ with the pool capped at 100 / 100; none of the extra
        // carries into Silver, because that step needs a tribulation.
        List<String> gate = Console.after(out, "[chat] Your soul force deepens: Bronze 5★");
        assertEquals("[chat] Cultivation: Bronze 5★  ★★★★★", gate.get(0), all);
        assertEquals("Soul force: 100 / 100 to the next step", gate.get(1), all);
        List<String> gold = Console.after(out, "[title] BREAKTHROUGH");
        assertEquals("[subtitle] Gold Rank", gold.get(0), all);
        assertTrue(gold.contains("[chat] Player broke through to Gold Rank!"), all);
        List<String> goldStatus = Console.after(gold, "[chat] Cultivation: Gold 1★");
        // Gold 1★'s +18 health reappears as the 18.0 attribute amount and as the 38 health after
        // respawn in other tests.
        assertTrue(goldStatus.contains("Bonuses: +18 health, +2.50 attack, +20.0% speed"), all);
        // Ten seconds of flight at 20 ticks a second is the 200-tick budget that the flight test
        // spends.
        assertTrue(goldStatus.contains("Movement: jump x1.36, falls 7 blocks safer, 10s of flight"), all);
        List<String> fate = Console.after(out, "[title] SPIRITUAL GOD");
        assertEquals("[subtitle] Heavenly Fate, 1st Fate", fate.get(0), all);
        assertTrue(fate.contains("[chat] Player has become a Spiritual God!"), all);
        // reset lowers silently, then the status; spirits shows the same status
        List<String> reset = Console.after(fate, "[chat] Cultivation: Heavenly Fate, 1st Fate");
        // After the reset the spirits listing shows a cap of one and nothing held.
        assertTrue(reset.contains("Spirits (0/1): none"), all);
        // a negative amount fails the argument; a non-operator does not reach add, set, ascend or reset
        assertTrue(out.contains("[chat] Double must not be less than 0.0, found -1.0 at position 9: soul add <--[HERE]"), all);
        // Exactly four refusals: add, set, ascend and reset after "op off". The final /soul is not
        // among them because it succeeds.
        assertEquals(4, out.stream().filter(l -> l.startsWith("[chat] Incorrect argument for command")).count(), all);
        // The three identical Bronze 1★ status lines come from the operator's reset, the /soul
        // spirits that follows it, and the non-operator's final /soul. The last one proves that
        // the refused commands changed nothing.
        assertEquals(3, out.stream().filter(l -> l.equals("[chat] Cultivation: Bronze 1★  ★☆☆☆☆")).count(), all);
    }

    @Test
    void meditationCalmsPaysHealsAndEndsOnMoving() throws Exception {
        // The 5 damage comes before meditation so that the 61 sneaking ticks can show both payment
        // and healing. Moving to 3 0 3 then ends the meditation, and /soul reads what stayed.
        List<String> out = Console.run("/soul root set 2 earth", "damage 5", "sneak on", "tick 61", "entities", "tp 3 0 3", "tick 1", "/soul");
        String all = String.join("\n", out);
        List<String> med = Console.after(out, "[actionbar] Calming your mind…");
        // A total of 0.19 after two payouts that each show as 0.09 means each payout lies between
        // 0.0925 and 0.095 before rounding to two places.
        assertEquals("[actionbar] Meditating +0.09 soul force  (0.09 / 100)", med.get(0), all);
        assertEquals("[actionbar] Meditating +0.09 soul force  (0.19 / 100)", med.get(1), all);
        // The player took 5 damage before meditating and is expected back at 17.0 health by the
        // entity listing.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[entity\\] \\d+ minecraft:player .* health 17\\.0")), all);
        List<String> ended = Console.after(out, "[actionbar] Meditation ended");
        // Soul force gathered during meditation stays after meditation ends.
        assertTrue(Console.after(ended, "[chat] Cultivation: Bronze 1★").contains("Soul force: 0.19 / 100 to the next step"), all);
    }

    @Test
    void tribulationBoltsThenInnerDemonWinRaisesTheRealm() throws Exception {
        // Twenty-five rounds of one attack and 10 ticks (250 ticks in all) must be enough to beat
        // the demon, or the win messages below never appear.
        List<String> lines = new ArrayList<>(tribulationSurvived());
        for (int i = 0; i < 25; i++) lines.addAll(List.of("attack dgcultivation:inner_demon", "tick 10"));
        List<String> out = run(lines, "/soul", "nbt");
        String all = String.join("\n", out);
        // The bar opens at 100% and must reach 0% before the demon steps out, so the bolts are
        // fully spent first.
        List<String> trial = Console.after(out, "[bossbar] Heavenly Tribulation: Silver Rank 100%");
        assertEquals("[chat] The heavens darken. Your breakthrough to Silver Rank calls down 6 bolts. Survive them all.", trial.get(0), all);
        assertTrue(trial.contains("[bossbar] Heavenly Tribulation: Silver Rank 0%"), all);
        List<String> demon = Console.after(trial, "[chat] The storm passes, and your Inner Demon steps out of your shadow.");
        // The demon's own bar at 51% is one reading taken while the repeated attacks wear it down.
        assertTrue(demon.contains("[bossbar] Inner Demon 51%"), all);
        List<String> won = Console.after(demon, "[chat] You have conquered your Inner Demon.");
        // The demon's bar is removed first and the success message comes immediately after it,
        // before the Silver subtitle and status.
        assertEquals("[bossbar] Inner Demon removed", won.get(0), all);
        assertEquals("[chat] You endured the heavenly tribulation!", won.get(1), all);
        assertTrue(won.contains("[subtitle] Silver Rank"), all);
        assertTrue(won.contains("[chat] Cultivation: Silver 1★  ★☆☆☆☆"), all);
        // Checks that regeneration is on the player in the nbt dump taken after the win.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[nbt]") && l.contains("minecraft:regeneration")), all);
    }

    @Test
    void aBoltThatKillsScattersHalfTheSoulForce() throws Exception {
        // The 16 damage dealt first leaves the player low enough for one bolt to kill. With no
        // hopping, the 340 ticks let the storm strike, then respawn and /soul read the result.
        List<String> out = Console.run("damage 16", "/soul set 1 5", "/soul add 1000", "sneak on", "tick 45", "sneak off", "tick 340",
                "respawn", "/soul");
        String all = String.join("\n", out);
        List<String> lost = Console.after(out, "[bossbar] Heavenly Tribulation: Silver Rank removed");
        // Death ends the tribulation at once: its bar is removed and this message is the very next
        // line.
        assertEquals("[chat] The tribulation struck you down. Half your gathered soul force scattered; gather it again and try once more.", lost.get(0), all);
        // The full 100 at the gate halves to 50, while the star stays at Bronze 5★.
        assertTrue(Console.after(lost, "[chat] Cultivation: Bronze 5★").contains("Soul force: 50 / 100 to the next step"), all);
    }

    @Test
    void fleeingTheInnerDemonDropsFourLevels() throws Exception {
        // Jumping from x 0.5 to x 60 puts the player 59.5 blocks away, and a single tick is enough
        // for the flight to be judged.
        List<String> out = run(tribulationSurvived(), "tp 60 0 0.5", "tick 1", "/soul");
        String all = String.join("\n", out);
        List<String> fled = Console.after(out, "[chat] You fled from your Inner Demon. Your cultivation falls back to Bronze 1★.");
        // Four stars down from Bronze 5★ is Bronze 1★, and the pool starts over at 0.
        assertTrue(Console.after(fled, "[chat] Cultivation: Bronze 1★").contains("Soul force: 0 / 100 to the next step"), all);
    }

    @Test
    void leavingDuringTheInnerDemonCountsAsALoss() throws Exception {
        // The leave and the join come straight after the script, with no ticks in between. The
        // tick and the entity listing afterwards show whether the demon is still in the world.
        List<String> out = run(tribulationSurvived(), "leave", "join", "/soul", "tick 1", "entities");
        String all = String.join("\n", out);
        assertTrue(out.contains("[chat] You abandoned the fight with your Inner Demon. Your cultivation falls back to Bronze 1★."), all);
        assertTrue(Console.after(out, "[chat] You abandoned").contains("[chat] Cultivation: Bronze 1★  ★☆☆☆☆"), all);
        // The 5★ status held before the fight must not show up again after the loss message.
        assertFalse(Console.after(out, "[chat] You abandoned").contains("[chat] Cultivation: Bronze 5★  ★★★★★"), all);
        assertTrue(Console.after(out, "[chat] You abandoned").stream().noneMatch(l -> l.contains("Inner Demon of Player")), all); // gone with its master
    }

    @Test
    void blockedBreakthroughsNamePillLawShrineAndRuins() throws Exception {
        // Each of the four attempts fills the pool and meditates for 41 ticks. Rank 4 at 5★ wants
        // a pill, and rank 5 at 5★ wants a Law. Once a Law is chosen at a shrine that is then
        // broken, the attempt wants the shrine nearby; after ascend 1, the next realm wants the
        // Draconic Ruins.
        List<String> out = Console.run(
                "/soul set 4 5", "/soul add 100000", "sneak on", "tick 41", "sneak off",
                "/soul set 5 5", "/soul add 100000", "sneak on", "tick 41", "sneak off",
                "setblock dgcultivation:law_shrine 3 0 3", "/soul law fire", "break 3 0 3", "sneak on", "tick 41", "sneak off",
                "/soul ascend 1", "/soul add 100000000", "sneak on", "tick 41", "sneak off");
        String all = String.join("\n", out);
        assertTrue(out.contains("[actionbar] Your soul force is full. The heavens won't answer yet: swallow a Legend Breakthrough Pill "
                + "while meditating. The Dark Spirit Sect's Sect Masters (woodland mansions) guard them."), all);
        assertTrue(out.contains("[actionbar] Your soul force is full. Choose a Law at a Law Shrine before facing the Law Trial."), all);
        assertTrue(out.contains("[actionbar] Your soul force is full. Meditate beside a Law Shrine to begin."), all);
        assertTrue(out.contains("[actionbar] Your soul force is full. The Heavenly Fate realm can only be reached in the Draconic Ruins: the Nether."), all);
        // No bossbar line anywhere means none of the four attempts opened a tribulation.
        assertFalse(has(out, "[bossbar]"), all);
    }

    @Test
    void goldFlightDrainsLandsAndRefillsLegendFliesWithoutLimit() throws Exception {
        // Gold flight is read at tick 199 and again at tick 200, which is 10 seconds at 20 ticks a
        // second. The player is then grounded for 20 ticks to refill, and finally Legend (set 5 1)
        // stays aloft for 400 ticks.
        List<String> out = Console.run("fly on", "tick 5", "/soul set 3 1", "tick 1", "fly on", "tp 0.5 5 0.5", "tick 199", "nbt",
                "tick 1", "nbt", "tp 0.5 0 0.5", "tick 19", "tick 1",
                "/soul set 5 1", "tick 1", "fly on", "tp 0.5 5 0.5", "tick 400");
        String all = String.join("\n", out);
        // before Gold Rank nothing lets the player take off
        assertFalse(out.subList(0, out.indexOf("[title] BREAKTHROUGH")).stream().anyMatch(l -> l.startsWith("[abilities]")), all);
        List<String> flying = Console.after(out, "[abilities] Abilities{invulnerable=false, flying=false, allowFlying=true");
        // The nbt read at tick 199 comes right after flying begins and shows no slow_falling while
        // the budget lasts.
        assertTrue(flying.get(0).startsWith("[nbt]") && !flying.get(0).contains("slow_falling"), all);
        List<String> landed = Console.after(flying, "[actionbar] Your soul force can no longer hold you aloft.");
        // When the 200 ticks run out, the order is fixed: flight permission is withdrawn, then
        // slow_falling shows in the nbt, then permission comes back after the 20 ticks on the
        // ground.
        assertTrue(landed.get(0).startsWith("[abilities] Abilities{invulnerable=false, flying=false, allowFlying=false"), all);
        assertTrue(landed.get(1).startsWith("[nbt]") && landed.get(1).contains("minecraft:slow_falling"), all);
        assertTrue(landed.get(2).startsWith("[abilities] Abilities{invulnerable=false, flying=false, allowFlying=true"), all);
        List<String> legend = Console.after(landed, "[chat] The sky is yours: you can fly without limit.");
        // At Legend the abilities line grants flight with a flySpeed of 0.08.
        assertTrue(legend.contains("[abilities] Abilities{invulnerable=false, flying=false, allowFlying=true, creative=false, flySpeed=0.08, walkSpeed=0.1}"), all);
        // Unlike Gold, 400 ticks aloft at Legend never use up the flight.
        assertFalse(legend.contains("[actionbar] Your soul force can no longer hold you aloft."), all);
    }

    @Test
    void fistsAndKillRewardForMonstersOnly() throws Exception {
        // Slot 8 is selected so that the player strikes with a bare fist. The fox is hit once
        // first, then the zombie four times, then the fox twice more.
        List<String> out = Console.run("/soul root set 2 earth", "select 8", "summon zombie 2 0 0", "summon fox 3 0 0", "/soul set 3 1", "tick 1", "nbt",
                "attack minecraft:fox", "tick 10", "entities",
                "attack minecraft:zombie", "tick 10", "attack minecraft:zombie", "tick 10", "attack minecraft:zombie", "tick 10",
                "attack minecraft:zombie", "tick 10", "attack minecraft:fox", "tick 10", "attack minecraft:fox", "tick 10", "/soul");
        String all = String.join("\n", out);
        // The 18.0 health modifier is Gold 1★'s +18 health from the status line.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[nbt]") && l.contains("{Name:\"Cultivation health\",Amount:18.0d,Operation:0")), all);
        // a bare fist at Gold 1★ strikes for 1 + 2.5 attack + 4.5 fist damage
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[entity\\] \\d+ minecraft:fox 3 0 0 .* health 2\\.0")), all);
        // the zombie dies and pays; the fox dies and pays nothing
        assertEquals(1, out.stream().filter(l -> l.contains("soul force from")).count(), all);
        // At 8 damage a blow, the zombie's 20 health goes 12, 4, dead on the third hit, and that
        // kill pays the 134. The fox's 10 goes to 2 on the first hit and dies on its second, with
        // no pay.
        assertTrue(out.contains("[actionbar] +134 soul force from entity.minecraft.zombie"), all);
        // The third attack on the fox finds no fox, which confirms that the second one killed it.
        assertTrue(out.contains("[error] attack minecraft:fox: java.lang.IllegalArgumentException: no entity minecraft:fox"), all);
        // The 134 is the only pay, out of the 10,000 that Gold 1★ needs.
        assertTrue(Console.after(out, "[chat] Cultivation: Gold 1★").contains("Soul force: 134 / 10.0K to the next step"), all);
    }

    @Test
    void respawnKeepsCultivationHealsFullyAndSyncsTheHud() throws Exception {
        // 100 damage kills the player, and respawn brings them back at 38 health: the base 20 plus
        // Gold's 18.
        List<String> out = Console.run("/soul set 3 1", "damage 100", "respawn", "entities", "hud", "rejoin", "/soul");
        String all = String.join("\n", out);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[entity\\] \\d+ minecraft:player .* health 38\\.0")), all);
        assertTrue(out.contains("[hud] Gold ★☆☆☆☆"), all);
        List<String> rejoined = Console.after(out, "[hud] Gold ★☆☆☆☆");
        // Rejoining must not repeat the guide books of a first join.
        assertFalse(rejoined.stream().anyMatch(l -> l.contains("sends you five guide books")), all);
        assertTrue(rejoined.contains("[chat] Cultivation: Gold 1★  ★☆☆☆☆"), all);
    }
}
