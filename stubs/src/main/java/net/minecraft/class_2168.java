// Stand-in for Minecraft's ServerCommandSource.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

import java.util.function.Supplier;

public class class_2168 implements class_2172 {
    private final class_1297 entity;
    private final int permissionLevel;

    public class_2168(class_1297 entity, int permissionLevel) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public class_3222 method_44023() { return entity instanceof class_3222 player ? player : null; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw CommandSyntaxException.of("A player is required to run this command here");
    }

    public MinecraftServer method_9211() { return entity.method_5682(); }
    public class_3218 method_9225() { return (class_3218) entity.method_37908(); }
    public class_243 method_9222() { return entity.method_19538(); }
    public boolean method_9259(int level) { return permissionLevel >= level; }

    /**
     * Prints to standard output and ignores broadcastToOps, unlike Minecraft, which sends this to
     * the source's output and can echo it to operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println("[chat] " + feedback.get().getString());
    }

    public void method_9213(class_2561 message) { System.out.println("[chat] " + message.getString()); }
}
