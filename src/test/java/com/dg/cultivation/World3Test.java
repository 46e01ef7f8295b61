package com.dg.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The sect cities on land the player raised, and the spirit rifts that open by chance away from Glory City. */
class World3Test {
    @Test
    void snowWindCityRisesOnTheSiteTheWorldPicksWithHeartBoardAndStele() throws Exception {
        // the host's flat world holds no land above the sea: a plateau is raised 1000 blocks out
        List<String> out = Console.run("fill stone 930 69 930 1070 69 1070",
                "place structure dgcultivation:snow_wind_sect 1000 70 1000", "place structure dgcultivation:snow_wind_sect 984 70 1016",
                "place structure dgcultivation:azure_sky_sect 984 70 1016",
                "tp 984.5 74 976.5", "useon 984 73 971", "useon 978 73 986",
                "find dgcultivation:sect_heart 920 70 950 1050 120 1080", "find dgcultivation:ancient_stele 920 70 950 1050 120 1080",
                "block 984 74 988");
        String all = String.join("\n", out);
        assertTrue(all.contains("The Snow Wind Sect city stands at chunk [61, 63] (blocks 984, 1016)"), all);
        // only the chosen chunk holds the city; the Azure Sky Sect found no land 600 blocks from the others
        assertTrue(all.contains("No place for the Azure Sky Sect city was found in this world"), all);
        assertEquals(List.of("[place] dgcultivation:snow_wind_sect not placed", "[place] dgcultivation:snow_wind_sect placed at 924 70 956 to 1044 114 1076",
                "[place] dgcultivation:azure_sky_sect not placed"), out.stream().filter(l -> l.startsWith("[place]")).toList(), all);
        assertTrue(out.contains("[actionbar] The Heart of the Snow Wind Sect. Only its disciples may make offerings here."), all);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[chat] New mission: ")), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[find] 984 73 971 Block\\{dgcultivation:sect_heart} \\{Sect:\"snow_wind\".*Radius:56.*")), all);
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[find] .*Block\\{dgcultivation:ancient_stele} \\{Kind:\"PEAK\".*")), all);
        // the hall's doorway is open at its centre, where the carpet leads in
        assertEquals(List.of("[block] Block{minecraft:air}"), out.stream().filter(l -> l.startsWith("[block]")).toList(), all);
    }

    @Test
    void riftsTearOpenByChanceOnlyAwayFromGloryCity() throws Exception {
        // twenty-nine rolls (one a minute) on a stone field a thousand blocks out, then ten by Glory City's plaza
        List<String> out = Console.run("fill stone 970 -1 -30 1030 -1 30", "tp 1000.5 0 0.5", "tick 35000", "entities",
                "tp 0.5 0 0.5", "tick 12000");
        String all = String.join("\n", out);
        List<String> tears = out.stream().filter(l -> l.startsWith("[chat] Space tears open nearby: ")).toList();
        assertEquals(1, tears.size(), all);
        assertTrue(tears.get(0).matches("\\[chat] Space tears open nearby: a \\w+ Spirit Realm of the [\\w ]+!"), all);
        String rift = out.stream().filter(l -> l.contains(" dgcultivation:rift ")).findFirst().orElseThrow(() -> new AssertionError(all));
        String[] f = rift.split(" ");
        double d = Math.hypot(Integer.parseInt(f[3]) - 1000, Integer.parseInt(f[5]));
        assertTrue(d >= 13 && d <= 29 && f[4].equals("0"), rift);
        assertTrue(rift.endsWith(tears.get(0).substring("[chat] Space tears open nearby: a ".length(), tears.get(0).length() - 1)), rift);
    }
}
