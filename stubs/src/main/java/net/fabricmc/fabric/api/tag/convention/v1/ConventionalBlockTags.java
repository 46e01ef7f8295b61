// Stand-in for Fabric API's ConventionalBlockTags (block tag keys under the "c" namespace, bound to the vanilla ores the host has).
package net.fabricmc.fabric.api.tag.convention.v1;

import java.util.Objects;
import java.util.Set;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

public final class ConventionalBlockTags {
    private ConventionalBlockTags() {}

    public static final class_6862<class_2248> ORES = register("ores");

    static {
        Objects.requireNonNull(class_2246.field_10340, "vanilla blocks");
        Set<class_2248> ores = class_7923.field_41175.tagValues(ORES);
        for (class_2248 block : class_7923.field_41175) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            // Fabric API fills c:ores from tag files; here minecraft blocks ending in _ore, plus
            // ancient_debris, join.
            if (id != null && id.method_12836().equals("minecraft")
                    && (id.method_12832().endsWith("_ore") || id.method_12832().equals("ancient_debris"))) {
                ores.add(block);
            }
        }
    }

    private static class_6862<class_2248> register(String path) {
        return class_6862.method_40092(class_7923.field_41175.method_30517(), new class_2960("c", path));
    }
}
