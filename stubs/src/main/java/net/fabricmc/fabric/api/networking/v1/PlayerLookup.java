// Stand-in for Fabric API's PlayerLookup.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PlayerLookup {
    private PlayerLookup() {}

    public static Collection<class_3222> all(MinecraftServer server) {
        return new ArrayList<>(server.method_3760().method_14571());
    }

    public static Collection<class_3222> world(class_3218 world) {
        return new ArrayList<>(world.method_18456());
    }

    /**
     * Distance stands in for Fabric API's real tracker lookup: the range is the type's tracking
     * chunks times 16 blocks, so 5 chunks gives 80.
     */
    public static Collection<class_3222> tracking(class_1297 entity) {
        List<class_3222> out = new ArrayList<>();
        if (!(entity.method_37908() instanceof class_3218 world)) return out;
        class_1299<?> type = entity.method_5864();
        double range = (type == null ? 10 : Math.max(1, type.method_18387())) * 16.0;
        for (class_3222 p : world.method_18456()) {
            if (p != entity && p.method_5858(entity) <= range * range) out.add(p);
        }
        return out;
    }

    public static Collection<class_3222> around(class_3218 world, class_243 pos, double radius) {
        List<class_3222> out = new ArrayList<>();
        for (class_3222 p : world.method_18456()) {
            if (p.method_5649(pos.field_1352, pos.field_1351, pos.field_1350) <= radius * radius) out.add(p);
        }
        return out;
    }
}
