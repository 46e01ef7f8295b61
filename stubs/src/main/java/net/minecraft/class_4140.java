// Stand-in for Minecraft's MemoryModuleType.
package net.minecraft;

import java.util.UUID;

public class class_4140<U> {
    public static final class_4140<class_1309> field_22355 = new class_4140<>("attack_target");
    public static final class_4140<UUID> field_22333 = new class_4140<>("angry_at");

    private final String id;

    private class_4140(String id) {
        this.id = id;
    }

    @Override public String toString() { return "minecraft:" + id; }
}
