/*
 * Adds extra drops to existing loot tables. init fills a map from loot table id to a list of Drop
 * records, then registers a modify listener that turns every Drop for a matching table into its
 * own pool. The map is built once and captured by the listener, so it is read on each table load
 * but never changed afterwards.
 */
package com.dg.cultivation.registry;

import com.dg.cultivation.artifact.ArtifactKind;
import com.dg.cultivation.pill.PillType;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.spirit.SpiritType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.minecraft.class_141;
import net.minecraft.class_149;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_39;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_5662;
import net.minecraft.class_73;
import net.minecraft.class_77;
import net.minecraft.class_85;

/**
 * Loot integration. Relics, artifacts, spirit crystals, talismans and pills are injected into built-in
 * loot tables via the loot-table modify event. Each drop gets its own single-roll pool in which the item
 * is weighted by its percent against an empty entry for the remainder.
 */
public final class ModLoot {

    private ModLoot() {}

    /**
     * percent is the item's weight out of 100 in its pool, min and max bound the stack count, and
     * worn marks items that get a random damage function.
     */
    private record Drop(class_1792 item, int percent, int min, int max, boolean worn) {}

    /**
     * Relics always drop as a single worn item.
     */
    private static Drop relic(class_1792 it, int percent) {
        return new Drop(it, percent, 1, 1, true);
    }

    private static Drop artifact(ArtifactKind kind, int percent) {
        return new Drop(com.dg.cultivation.registry.ModItems.artifact(kind), percent, 1, 1, false);
    }

    /**
     * Empty spirit crystals come in stacks of 1 to 3 and are never worn.
     */
    private static Drop crystals(int percent) {
        return new Drop(com.dg.cultivation.registry.ModItems.EMPTY_SPIRIT_CRYSTAL, percent, 1, 3, false);
    }

    /**
     * Each call registers another listener, so this runs once at startup before loot tables load.
     */
    public static void init() {
        Map<class_2960, List<Drop>> drops = new HashMap<>();

        drops.put(class_39.field_662, List.of(relic(com.dg.cultivation.registry.ModItems.FROSTBITE_EDGE, 40)));
        drops.put(class_39.field_615, List.of(artifact(ArtifactKind.PHOENIX_FEATHER, 8)));
        drops.put(class_39.field_683, List.of(artifact(ArtifactKind.STARSEER_MASK, 10)));
        drops.put(class_39.field_880, List.of(relic(com.dg.cultivation.registry.ModItems.FROSTBITE_EDGE, 12)));
        // A table can list several drops, and each becomes an independent pool, so one chest can
        // yield any combination of these four.
        drops.put(class_39.field_472, List.of(relic(com.dg.cultivation.registry.ModItems.FROSTBITE_EDGE, 7),
                relic(com.dg.cultivation.registry.ModItems.MOONSHADOW_KATANA, 7), crystals(25), artifact(ArtifactKind.DEMON_FANG_NECKLACE, 5)));
        drops.put(class_39.field_356, List.of(relic(com.dg.cultivation.registry.ModItems.MOONSHADOW_KATANA, 15), crystals(35),
                artifact(ArtifactKind.DEMON_FANG_NECKLACE, 6)));
        drops.put(class_39.field_24050, List.of(relic(com.dg.cultivation.registry.ModItems.MOONSHADOW_KATANA, 12)));
        drops.put(class_39.field_885, List.of(relic(com.dg.cultivation.registry.ModItems.THUNDERCLAP_SABRE, 18), crystals(30),
                artifact(ArtifactKind.THUNDER_SEAL_RING, 10)));
        drops.put(class_39.field_803, List.of(relic(com.dg.cultivation.registry.ModItems.THUNDERCLAP_SABRE, 35), crystals(30),
                artifact(ArtifactKind.THUNDER_SEAL_RING, 15)));
        // Drops built directly here set their own chance and count, e.g. flame talismans at 40
        // percent in stacks of 1 to 3.
        drops.put(class_39.field_484, List.of(relic(com.dg.cultivation.registry.ModItems.BLOODMOON_CLEAVER, 25),
                relic(com.dg.cultivation.archery.Archery.HEAVENFALL_BOW, 12), crystals(45),
                // Rare spirit-beast crystals + empowered talismans.
                new Drop(com.dg.cultivation.registry.ModItems.spiritCrystal(SpiritType.SHADOW_WOLF), 15, 1, 1, false),
                new Drop(com.dg.cultivation.registry.ModItems.talisman("flame"), 40, 1, 3, false),
                new Drop(com.dg.cultivation.registry.ModItems.greaterTalisman("shield"), 12, 1, 1, false),
                // Uncommon elixirs.
                new Drop(Pills.pill(PillType.HEALING, 1), 35, 1, 3, false),
                new Drop(Pills.pill(PillType.SPIRIT_RESTORING, 1), 30, 1, 2, false)));
        drops.put(class_39.field_16593, List.of(relic(com.dg.cultivation.registry.ModItems.BLOODMOON_CLEAVER, 18),
                relic(com.dg.cultivation.archery.Archery.HEAVENFALL_BOW, 8)));
        drops.put(class_39.field_24047, List.of(relic(com.dg.cultivation.registry.ModItems.BLOODMOON_CLEAVER, 10)));
        drops.put(class_39.field_24046, List.of(relic(com.dg.cultivation.registry.ModItems.SOUL_REAPER_SCYTHE, 15),
                artifact(ArtifactKind.PHOENIX_FEATHER, 12)));
        drops.put(class_39.field_38438, List.of(relic(com.dg.cultivation.registry.ModItems.SOUL_REAPER_SCYTHE, 12), crystals(30),
                artifact(ArtifactKind.STARSEER_MASK, 8), artifact(ArtifactKind.SAGE_EMPEROR_RING, 2)));
        drops.put(class_39.field_842, List.of(relic(com.dg.cultivation.registry.ModItems.SOUL_REAPER_SCYTHE, 8), crystals(25)));
        drops.put(class_39.field_274, List.of(relic(com.dg.cultivation.registry.ModItems.SOUL_REAPER_SCYTHE, 12),
                relic(com.dg.cultivation.archery.Archery.HEAVENFALL_BOW, 10), artifact(ArtifactKind.SAGE_EMPEROR_RING, 3)));

        LootTableEvents.MODIFY.register((resourceManager, lootManager, id, tableBuilder, source) -> {
            List<Drop> list = drops.get(id);
            // Tables without listed drops are skipped, as are tables whose source is not built-in,
            // so a data pack that replaces one of these tables gets none of the extra drops.
            if (list == null || !source.isBuiltin()) return;
            for (Drop d : list) {
                // The pool rolls exactly once, so exactly one of its two entries, item or empty,
                // is picked.
                var pool = class_55.method_347()
                        .method_352(class_44.method_32448(1.0F));
                var entry = class_77.method_411(d.item()).method_437(d.percent());
                // Worn items are left with between 55 and 100 percent of their durability, drawn
                // uniformly.
                if (d.worn()) entry.method_438(class_149.method_633(class_5662.method_32462(0.55F, 1.0F)));
                // The count function is only added when max is above one; crystals(45) gives 1, 2
                // or 3 crystals whenever its entry wins.
                if (d.max() > 1) entry.method_438(class_141.method_621(class_5662.method_32462(d.min(), d.max())));
                // The empty entry takes the remaining weight, so percent 12 means weights 12 and
                // 88, a 12 in 100 chance per table roll.
                pool.method_351(entry).method_351(class_73.method_401().method_437(100 - d.percent()));
                tableBuilder.method_336(pool);
            }
        });
    }
}
