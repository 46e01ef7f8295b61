// Stand-in for the server's loot table loading: each vanilla table (its vanilla pools not rebuilt) goes through LootTableEvents.MODIFY once at start.
package net.fabricmc.loader.game;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_141;
import net.minecraft.class_219;
import net.minecraft.class_2960;
import net.minecraft.class_39;
import net.minecraft.class_44;
import net.minecraft.class_5662;
import net.minecraft.class_73;
import net.minecraft.class_77;
import net.minecraft.class_85;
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

    /** The table under an id: a vanilla one from load(), else data/<ns>/loot_tables/<path>.json on the classpath,
     *  read and handed to LootTableEvents.MODIFY once on first use; null when there is none. */
    static class_52 table(class_2960 id) {
        if (TABLES.containsKey(id)) return TABLES.get(id);
        class_52 table = null;
        String path = "data/" + id.method_12836() + "/loot_tables/" + id.method_12832() + ".json";
        try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
            if (in != null) {
                class_52.class_53 builder = class_52.method_324();
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (json.has("pools")) for (JsonElement pool : json.getAsJsonArray("pools")) builder.method_336(pool(pool.getAsJsonObject()));
                LootTableEvents.MODIFY.invoker().modifyLootTable(null, new class_60(), id, builder,
                        id.method_12836().equals("minecraft") ? LootTableSource.VANILLA : LootTableSource.MOD);
                table = builder.method_338();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        TABLES.put(id, table);
        return table;
    }

    /** A pool in its plain JSON form: rolls (a number or uniform), item and empty entries with weight and
     *  set_count, random_chance conditions. Any other form is refused. */
    private static class_55.class_56 pool(JsonObject json) {
        class_55.class_56 pool = class_55.method_347().method_352(number(json.get("rolls")));
        for (JsonElement e : json.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            String type = entry.get("type").getAsString();
            class_85.class_86<?> built = switch (type) {
                case "minecraft:item" -> class_77.method_411(class_7923.field_41178.method_10223(new class_2960(entry.get("name").getAsString())));
                case "minecraft:empty" -> class_73.method_401();
                default -> throw new IllegalArgumentException("unsupported loot entry " + type);
            };
            if (entry.has("weight")) built.method_437(entry.get("weight").getAsInt());
            if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions")) {
                JsonObject function = f.getAsJsonObject();
                if (!function.get("function").getAsString().equals("minecraft:set_count") || function.has("conditions"))
                    throw new IllegalArgumentException("unsupported loot function " + function);
                built.method_438(class_141.method_621(number(function.get("count"))));
            }
            pool.method_351(built);
        }
        if (json.has("conditions")) for (JsonElement c : json.getAsJsonArray("conditions")) {
            JsonObject condition = c.getAsJsonObject();
            if (!condition.get("condition").getAsString().equals("minecraft:random_chance"))
                throw new IllegalArgumentException("unsupported loot condition " + condition);
            pool.method_356(class_219.method_932(condition.get("chance").getAsFloat()));
        }
        return pool;
    }

    private static class_55.class_5658 number(JsonElement json) {
        if (json.isJsonPrimitive()) return class_44.method_32448(json.getAsFloat());
        JsonObject o = json.getAsJsonObject();
        if (!o.get("type").getAsString().equals("minecraft:uniform")) throw new IllegalArgumentException("unsupported number " + o);
        return class_5662.method_32462(o.get("min").getAsFloat(), o.get("max").getAsFloat());
    }

    /** loot <table> [rolls]: prints the table's pools, then what rolling it that many times (default 1) gives in total. */
    static void roll(class_2960 id, int rolls, class_5819 random) {
        class_52 table = table(id);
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
