// Stand-in for Minecraft's PlayerListEntry.
package net.minecraft;

import java.util.UUID;

public class class_640 {
    public final UUID uuid;
    public final String name;
    public class_8685 skin;

    public class_640(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
        this.skin = class_1068.method_4648(uuid);
    }

    public class_8685 method_52810() {
        return skin;
    }
}
