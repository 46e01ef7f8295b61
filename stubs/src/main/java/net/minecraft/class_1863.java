// Stand-in for Minecraft's RecipeManager (the loaded recipes: the vanilla smelting ones of class_3861, and those read from data/<ns>/recipes/ at start).
package net.minecraft;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class class_1863 {
    private static final Pattern FILE = Pattern.compile("data/([^/]+)/recipes/(.+)\\.json");
    private final List<class_8786<?>> recipes = new ArrayList<>(class_3861.vanilla());

    static {
        Objects.requireNonNull(class_1865.field_9035); // vanilla's shaped and shapeless serializers register with their interface
    }

    /** Reads each data/<ns>/recipes/<path>.json among the classpath's files, in id order, through the serializer
     *  its "type" names; a file that fails is logged and left out, as the game does. */
    public void load(Collection<String> paths) {
        Map<class_2960, String> files = new TreeMap<>();
        for (String path : paths) {
            Matcher m = FILE.matcher(path);
            if (m.matches()) files.put(new class_2960(m.group(1), m.group(2)), path);
        }
        files.forEach((id, path) -> {
            try (Reader in = new InputStreamReader(ClassLoader.getSystemResourceAsStream(path), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                class_1865<?> serializer = class_7923.field_41189.method_10223(new class_2960(json.get("type").getAsString()));
                if (serializer == null) throw new IllegalArgumentException("unknown type " + json.get("type"));
                recipes.add(new class_8786<>(id, serializer.read(json)));
            } catch (Exception e) {
                System.out.println("[error] recipe " + id + ": " + e.getMessage());
            }
        });
    }

    public Collection<class_8786<?>> method_8126() {
        return recipes;
    }

    /** The first recipe of the type that the inventory matches. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> Optional<class_8786<T>> method_8132(class_3956<T> type, class_1263 inventory, class_1937 world) {
        for (class_8786<?> entry : recipes) {
            if (entry.comp_1933() instanceof class_1860 recipe && recipe.method_17716() == type && recipe.method_8115(inventory, world)) {
                return Optional.of((class_8786<T>) entry);
            }
        }
        return Optional.empty();
    }
}
