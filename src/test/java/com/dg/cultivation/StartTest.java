/*
 * Checks that a launch applies the mod's mixins without error, that the join hint and the status
 * answer under both command names, and that progress survives a rejoin.
 */
package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The launcher starts the mod: mixins apply, the player joins, the status command answers under both names. */
class StartTest {
    @Test
    void joinShowsHintsAndBothCommandNamesShowTheStatus() throws Exception {
        List<String> out = Console.run("/cultivation", "/soul");
        // Any mixin failure or [error] line fails the run, with the full transcript as the
        // message.
        assertFalse(out.stream().anyMatch(l -> l.contains("mixin/ERROR") || l.contains("MixinApplyError")
                || l.contains("InvalidInjectionException") || l.startsWith("[error]")), String.join("\n", out));
        assertTrue(out.contains("[chat] Your soul stirs. Hold sneak and stand still to meditate and gather soul force."));
        // Both command names print the same status line, so it must appear exactly twice.
        assertEquals(2, out.stream().filter(l -> l.equals("[chat] Cultivation: Bronze 1★  ★☆☆☆☆")).count());
        assertTrue(out.contains("Soul force: 0 / 100 to the next step"));
    }

    @Test
    void levelSurvivesRejoin() throws Exception {
        // Only output after the add message is kept.
        List<String> out = Console.after(Console.run("/cultivation add 150", "rejoin", "/cultivation"), "[chat] Your soul force deepens");
        assertTrue(Console.after(out, "[chat] Cultivation: Bronze 3★").contains("Soul force: 95 / 100 to the next step"), String.join("\n", out));
        // The hint must not come again after the rejoin.
        assertFalse(out.contains("[chat] Your soul stirs. Hold sneak and stand still to meditate and gather soul force."));
    }
}
