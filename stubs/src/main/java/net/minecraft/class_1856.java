// Stand-in for Minecraft's Ingredient (what one slot of a recipe takes: any of some items, or of an item tag's items).
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class class_1856 implements Predicate<class_1799> {
    public static final class_1856 field_9017 = new class_1856(Set.of());
    private final Set<class_1792> items;

    private class_1856(Set<class_1792> items) {
        this.items = items;
    }

    /** The empty ingredient takes only an empty slot. */
    @Override
    public boolean test(class_1799 stack) {
        return items.isEmpty() ? stack.method_7960() : !stack.method_7960() && items.contains(stack.method_7909());
    }

    /** A recipe file's ingredient: {"item": id}, {"tag": id} (data/<ns>/tags/items/<path>.json), or a list of these. */
    static class_1856 read(JsonElement json) {
        Set<class_1792> items = new LinkedHashSet<>();
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray().asList() : java.util.List.of(json)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("item")) items.add(item(o.get("item").getAsString()));
            else for (JsonElement value : tag(new class_2960(o.get("tag").getAsString()))) items.add(item(value.getAsString()));
        }
        return new class_1856(items);
    }

    private static Iterable<JsonElement> tag(class_2960 id) {
        String path = "data/" + id.method_12836() + "/tags/items/" + id.method_12832() + ".json";
        try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
            if (in == null) throw new IllegalArgumentException("unknown item tag " + id);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A recipe's result: {"item": id, "count": n} (count 1 when left out). */
    static class_1799 result(JsonObject json) {
        return new class_1799(item(json.get("item").getAsString()), json.has("count") ? json.get("count").getAsInt() : 1);
    }

    private static class_1792 item(String id) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }
}
