// Stand-in for the server's loot table loading: each vanilla table (its vanilla pools not rebuilt) goes through LootTableEvents.MODIFY once at start.
package net.fabricmc.loader.game;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_141;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_219;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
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
import net.minecraft.class_8567;

final class LootTables {
    private static final Map<class_2960, class_52> TABLES = new LinkedHashMap<>();

    private LootTables() {}

    static void load() {
        TABLES.clear();
        for (class_2960 id : class_39.method_270()) {
            class_52.class_53 builder = class_52.method_324();
            // MODIFY gets a null resource manager and a fresh loot manager here, where Fabric API
            // passes the ones of the running data-pack reload.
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
                // Tables from files run through MODIFY lazily on first lookup here, where Fabric
                // API runs it for every table during data-pack reload; the source is picked by
                // namespace alone, where Fabric API picks it by which pack supplied the file.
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

    /** A pool in its plain JSON form: rolls (a number or uniform), item and empty entries with weight, functions
     *  and conditions, and the pool's conditions. Any other form is refused. */
    private static class_55.class_56 pool(JsonObject json) {
        class_55.class_56 pool = class_55.method_347().method_352(number(json.get("rolls")));
        for (JsonElement e : json.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            String type = entry.get("type").getAsString();
            // Only item and empty entries are read here; vanilla also has tag, loot_table,
            // alternatives and other entry types, on which this throws.
            class_85.class_86<?> built = switch (type) {
                case "minecraft:item" -> class_77.method_411(class_7923.field_41178.method_10223(new class_2960(entry.get("name").getAsString())));
                case "minecraft:empty" -> class_73.method_401();
                default -> throw new IllegalArgumentException("unsupported loot entry " + type);
            };
            if (entry.has("weight")) built.method_437(entry.get("weight").getAsInt());
            for (JsonElement f : list(entry, "functions")) built.method_438(function(f.getAsJsonObject()));
            for (class_55.class_5341 c : conditions(entry)) built.method_421(c);
            pool.method_351(built);
        }
        for (class_55.class_5341 c : conditions(json)) pool.method_356(c);
        return pool;
    }

    private static JsonArray list(JsonObject json, String key) {
        return json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
    }

    /** set_count and explosion_decay (each item kept with a chance of one in the explosion's radius), applied
     *  only when the function's conditions hold. */
    private static class_55.class_117 function(JsonObject json) {
        class_55.class_117 function = switch (json.get("function").getAsString()) {
            case "minecraft:set_count" -> class_141.method_621(number(json.get("count")));
            case "minecraft:explosion_decay" -> new class_55.class_117() {
                public class_1799 apply(class_1799 stack, class_8567 parameters, class_5819 random) {
                    int kept = 0;
                    for (int i = 0; i < stack.method_7947(); i++) if (survives(parameters, random)) kept++;
                    stack.method_7939(kept);
                    return stack;
                }
                @Override public String toString() { return "explosion decay"; }
            };
            default -> throw new IllegalArgumentException("unsupported loot function " + json);
        };
        List<class_55.class_5341> conditions = conditions(json);
        if (conditions.isEmpty()) return function;
        return new class_55.class_117() {
            public class_1799 apply(class_1799 stack, class_8567 parameters, class_5819 random) {
                for (class_55.class_5341 c : conditions) if (!c.method_732(parameters, random)) return stack;
                return function.apply(stack, parameters, random);
            }
            @Override public String toString() { return function + conditions.stream().map(c -> " if " + c).collect(Collectors.joining()); }
        };
    }

    /** The conditions of a pool, entry or function: random_chance; survives_explosion (always, unless an explosion
     *  broke the block: then with a chance of one in its radius); block_state_property (the block, and the named
     *  properties at the given values). */
    private static List<class_55.class_5341> conditions(JsonObject json) {
        List<class_55.class_5341> out = new ArrayList<>();
        for (JsonElement e : list(json, "conditions")) {
            JsonObject c = e.getAsJsonObject();
            out.add(switch (c.get("condition").getAsString()) {
                case "minecraft:random_chance" -> class_219.method_932(c.get("chance").getAsFloat());
                case "minecraft:survives_explosion" -> condition("survives explosion", LootTables::survives);
                case "minecraft:block_state_property" -> {
                    class_2248 block = class_7923.field_41175.method_10223(new class_2960(c.get("block").getAsString()));
                    Map<String, String> properties = new TreeMap<>();
                    c.getAsJsonObject("properties").entrySet().forEach(p -> properties.put(p.getKey(), p.getValue().getAsString()));
                    yield condition("state " + block + properties, (parameters, random) -> {
                        class_2680 state = parameters.method_51868(class_181.field_1224);
                        return state != null && state.method_27852(block) && properties.entrySet().stream().allMatch(p -> {
                            class_2769<?> property = block.method_9595().method_11663(p.getKey());
                            return property != null && property.method_11900(p.getValue()).equals(Optional.of(state.method_11656().get(property)));
                        });
                    });
                }
                default -> throw new IllegalArgumentException("unsupported loot condition " + c);
            });
        }
        return out;
    }

    /** Always, unless an explosion broke the block: then with a chance of one in its radius. */
    private static boolean survives(class_8567 parameters, class_5819 random) {
        Float radius = parameters.method_51868(class_181.field_1225);
        return radius == null || random.method_43057() <= 1 / radius;
    }

    private static class_55.class_5341 condition(String text, BiPredicate<class_8567, class_5819> test) {
        return new class_55.class_5341() {
            public boolean method_732(class_8567 parameters, class_5819 random) { return test.test(parameters, random); }
            @Override public String toString() { return text; }
        };
    }

    private static class_55.class_5658 number(JsonElement json) {
        if (json.isJsonPrimitive()) return class_44.method_32448(json.getAsFloat());
        JsonObject o = json.getAsJsonObject();
        // Of number providers only constants and uniform are read; vanilla also has binomial and
        // score providers, on which this throws.
        if (!o.get("type").getAsString().equals("minecraft:uniform")) throw new IllegalArgumentException("unsupported number " + o);
        return class_5662.method_32462(o.get("min").getAsFloat(), o.get("max").getAsFloat());
    }

    /** loot <table> [rolls]: prints the table's pools, then what rolling it that many times (default 1) gives in total. */
    static void roll(class_2960 id, int rolls, class_3218 world) {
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
            table.generate(new class_8567.class_8568(world).method_51875(), world.method_8409(), stack -> got.merge(String.valueOf(class_7923.field_41178.method_10221(stack.method_7909())), stack.method_7947(), Integer::sum));
        }
        System.out.println("[loot] " + rolls + " roll" + (rolls == 1 ? "" : "s") + " give" + (got.isEmpty() ? " nothing" : ""));
        got.forEach((item, count) -> System.out.println("[loot] " + count + " " + item));
    }
}
