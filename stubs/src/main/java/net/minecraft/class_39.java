// Stand-in for Minecraft's LootTables (vanilla loot table ids).
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Only twenty chest ids are registered here, far fewer than the game's table set, so method_270
 * returns just these, in declaration order.
 */
public class class_39 {
    private static final Set<class_2960> LOOT_TABLES = new LinkedHashSet<>();

    public static final class_2960 field_850 = register("chests/spawn_bonus_chest");
    public static final class_2960 field_274 = register("chests/end_city_treasure");
    public static final class_2960 field_356 = register("chests/simple_dungeon");
    public static final class_2960 field_472 = register("chests/abandoned_mineshaft");
    public static final class_2960 field_615 = register("chests/nether_bridge");
    public static final class_2960 field_683 = register("chests/stronghold_library");
    public static final class_2960 field_842 = register("chests/stronghold_corridor");
    public static final class_2960 field_885 = register("chests/desert_pyramid");
    public static final class_2960 field_803 = register("chests/jungle_temple");
    public static final class_2960 field_662 = register("chests/igloo_chest");
    public static final class_2960 field_484 = register("chests/woodland_mansion");
    public static final class_2960 field_880 = register("chests/shipwreck_supply");
    public static final class_2960 field_16593 = register("chests/pillager_outpost");
    public static final class_2960 field_17109 = register("chests/village/village_plains_house");
    public static final class_2960 field_24046 = register("chests/bastion_treasure");
    public static final class_2960 field_24047 = register("chests/bastion_other");
    public static final class_2960 field_24048 = register("chests/bastion_bridge");
    public static final class_2960 field_24049 = register("chests/bastion_hoglin_stable");
    public static final class_2960 field_24050 = register("chests/ruined_portal");
    public static final class_2960 field_38438 = register("chests/ancient_city");

    private static class_2960 register(String path) {
        class_2960 id = new class_2960("minecraft", path);
        LOOT_TABLES.add(id);
        return id;
    }

    public static Set<class_2960> method_270() {
        return java.util.Collections.unmodifiableSet(LOOT_TABLES);
    }
}
