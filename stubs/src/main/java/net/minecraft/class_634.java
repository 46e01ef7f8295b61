// Stand-in for Minecraft's ClientPlayNetworkHandler.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    public final Map<UUID, class_640> field_3693 = new LinkedHashMap<>();

    public class_640 method_2871(UUID uuid) {
        return field_3693.get(uuid);
    }
}
