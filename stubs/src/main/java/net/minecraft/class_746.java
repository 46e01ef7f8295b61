// Stand-in for Minecraft's ClientPlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.UUID;

public class class_746 extends class_742 {
    public class_634 field_3944 = new class_634();

    public class_746(class_1937 world, String name, UUID uuid) {
        super(world, new GameProfile(uuid, name));
    }
}
