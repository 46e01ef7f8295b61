// Stand-in for the host's data-pack reading: each data/<namespace>/tags/blocks/<path>.json on the classpath adds its blocks to the block tag <namespace>:<path>.
package net.fabricmc.loader.game;

import java.io.IOException;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;

import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

final class BlockTags {
    private static final Pattern FILE = Pattern.compile("^data/([^/]+)/tags/blocks/(.+)\\.json$");

    private BlockTags() {}

    /** Merges every file's "values" (block ids) into its tag, as tag files of several data packs merge. */
    static void load(Collection<String> files) throws IOException {
        for (String path : files) {
            Matcher m = FILE.matcher(path);
            if (!m.find()) continue;
            class_6862<class_2248> tag = class_6862.method_40092(class_7923.field_41175.method_30517(), new class_2960(m.group(1), m.group(2)));
            for (JsonElement value : Dimensions.json(path).getAsJsonArray("values")) {
                class_2248 block = class_7923.field_41175.method_10223(new class_2960(value.getAsString()));
                if (block == null) throw new IllegalArgumentException("unknown block " + value + " in " + path);
                class_7923.field_41175.tagValues(tag).add(block);
            }
        }
    }
}
