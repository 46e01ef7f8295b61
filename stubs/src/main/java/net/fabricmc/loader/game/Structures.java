// Stand-in for the host's data-pack reading: registers each data/<namespace>/worldgen/structure/<name>.json and worldgen/biome/<name>.json on the classpath.
package net.fabricmc.loader.game;

import java.io.IOException;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;

import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_5455;
import net.minecraft.class_7151;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

final class Structures {
    private static final Pattern FILE = Pattern.compile("^data/([^/]+)/worldgen/structure/([^/]+)\\.json$");
    private static final Pattern BIOME = Pattern.compile("^data/([^/]+)/worldgen/biome/([^/]+)\\.json$");

    private Structures() {}

    /** Decodes every structure file with the codec of its type and registers it under the file's id; registers every biome file with its temperature. */
    static void load(Collection<String> files) throws IOException {
        class_2378<class_3195> registry = class_5455.HOST.method_30530(class_7924.field_41246);
        class_2378<class_1959> biomes = class_5455.HOST.method_30530(class_7924.field_41236);
        for (String path : files) {
            Matcher m = FILE.matcher(path), b = BIOME.matcher(path);
            // Only the biome's temperature is read from its JSON and every other field is ignored,
            // unlike a real data pack, where a biome file decodes fully through the biome codec.
            if (b.find() && biomes.method_10223(new class_2960(b.group(1), b.group(2))) == null)
                class_2378.method_10230(biomes, new class_2960(b.group(1), b.group(2)), new class_1959(Dimensions.json(path).get("temperature").getAsFloat()));
            if (!m.find()) continue;
            class_2960 id = new class_2960(m.group(1), m.group(2));
            if (registry.method_10223(id) != null) continue;
            JsonObject json = Dimensions.json(path);
            class_2960 typeId = new class_2960(json.get("type").getAsString());
            class_7151<?> type = class_7923.field_41147.method_10223(typeId);
            if (type == null) throw new IllegalArgumentException("unknown structure type " + typeId + " in " + path);
            class_2378.method_10230(registry, id, type.codec().decode(json));
        }
    }
}
