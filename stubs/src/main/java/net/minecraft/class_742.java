// Stand-in for Minecraft's AbstractClientPlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
    protected class_742(class_1937 world, GameProfile profile) {
        // Starts at the origin with yaw 0, while Minecraft uses the world's spawn point and angle.
        super(world, class_2338.field_10980, 0.0F, profile);
    }

    public class_8685 method_52814() {
        class_634 handler = class_310.method_1551().method_1562();
        class_640 entry = handler == null ? null : handler.method_2871(method_5667());
        return entry == null ? class_1068.method_4648(method_5667()) : entry.method_52810();
    }
}
