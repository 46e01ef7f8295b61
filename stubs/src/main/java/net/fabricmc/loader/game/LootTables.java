// Stand-in for the server's loot table loading: each vanilla table (its vanilla pools not rebuilt) goes through LootTableEvents.MODIFY once at start.
package net.fabricmc.loader.game;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;
import net.minecraft.class_2960;
import net.minecraft.class_39;
import net.minecraft.class_52;
import net.minecraft.class_55;
import net.minecraft.class_5819;
import net.minecraft.class_60;
import net.minecraft.class_7923;

final class LootTables {
    private static final Map<class_2960, class_52> TABLES = new LinkedHashMap<>();

    private LootTables() {}

    static void load() {
        TABLES.clear();
        for (class_2960 id : class_39.method_270()) {
            class_52.class_53 builder = class_52.method_324();
            LootTableEvents.MODIFY.invoker().modifyLootTable(null, new class_60(), id, builder, LootTableSource.VANILLA);
            TABLES.put(id, builder.method_338());
        }
    }

    /** loot <table> [rolls]: prints the table's pools, then what rolling it that many times (default 1) gives in total. */
    static void roll(class_2960 id, int rolls, class_5819 random) {
        class_52 table = TABLES.get(id);
        if (table == null) {
            System.out.println("[error] unknown loot table " + id);
            return;
        }
        if (table.pools().isEmpty()) System.out.println("[loot] " + id + ": no pools");
        int n = 0;
        for (class_55 pool : table.pools()) {
            StringBuilder b = new StringBuilder("[loot] " + id + " pool " + ++n + " (rolls " + pool.field_957);
            pool.field_954.forEach(c -> b.append(", if ").append(c));
            b.append("):");
            for (int i = 0; i < pool.field_953.size(); i++) b.append(i == 0 ? " " : "; ").append(pool.field_953.get(i));
            System.out.println(b);
        }
        Map<String, Integer> got = new TreeMap<>();
        for (int r = 0; r < rolls; r++) {
            table.generate(random, stack -> got.merge(String.valueOf(class_7923.field_41178.method_10221(stack.method_7909())), stack.method_7947(), Integer::sum));
        }
        System.out.println("[loot] " + rolls + " roll" + (rolls == 1 ? "" : "s") + " give" + (got.isEmpty() ? " nothing" : ""));
        got.forEach((item, count) -> System.out.println("[loot] " + count + " " + item));
    }
}
