// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.minecraft.server.MinecraftServer;

import java.util.UUID;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3225 field_13974;
    public class_3244 field_13987;
    public int hostPermissionLevel = 2;
    private final class_2985 advancementTracker = new class_2985();
    private class_5321<class_1937> spawnDimension = class_1937.field_25179;
    private class_2338 spawnPosition;
    private float spawnAngle;
    private boolean spawnForced;

    public class_3222(MinecraftServer server, class_3218 world, String name, UUID uuid) {
        super(world, world.method_43126(), world.method_43127(), new GameProfile(uuid, name));
        this.field_13995 = server;
        this.field_13974 = new class_3225(this);
        this.field_13987 = new class_3244(this);
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    @Override
    public MinecraftServer method_5682() { return field_13995; }

    @Override
    public class_2168 method_5671() { return new class_2168(this, hostPermissionLevel); }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // Printed to standard output; Minecraft sends the message to the player's client as a
        // packet.
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }

    /** The abilities packet: what the player's client is told it may do (fly, build, ...). */
    @Override
    public void method_7355() {
        System.out.println("[abilities] " + method_31549());
    }

    public void method_43496(class_2561 message) {
        System.out.println("[chat] " + message.getString());
    }

    @Override
    public boolean method_7337() { return field_13974.method_14257() == class_1934.field_9220; }

    @Override
    public boolean method_7325() { return field_13974.method_14257() == class_1934.field_9219; }

    public boolean method_7336(class_1934 gameMode) { return field_13974.method_30118(gameMode); }

    public class_2985 method_14236() { return advancementTracker; }

    public class_2338 method_26280() { return spawnPosition; }
    public class_5321<class_1937> method_26281() { return spawnDimension; }
    public float method_30631() { return spawnAngle; }
    public boolean method_26282() { return spawnForced; }

    /**
     * sendMessage is ignored; when it is true and the spawn point changes, Minecraft tells the
     * player the respawn point was set.
     */
    public void method_26284(class_5321<class_1937> dimension, class_2338 pos, float angle, boolean forced, boolean sendMessage) {
        if (pos == null) {
            spawnPosition = null;
            spawnDimension = class_1937.field_25179;
            spawnAngle = 0.0F;
            spawnForced = false;
            return;
        }
        spawnPosition = pos.method_10062();
        spawnDimension = dimension;
        spawnAngle = angle;
        spawnForced = forced;
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        class_3218 origin = method_51469();
        if (world == origin) {
            method_5808(x, y, z, yaw, pitch);
            return;
        }
        origin.removeEntity(this);
        method_51502(world);
        method_5808(x, y, z, yaw, pitch);
        world.method_8649(this);
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(this, origin, world);
    }

    public void method_14203(class_3222 oldPlayer, boolean alive) {
        field_13974.method_30118(oldPlayer.field_13974.method_14257());
        hostPermissionLevel = oldPlayer.hostPermissionLevel;
        // Inventory and the three copied fields pass over only when alive; Minecraft also copies
        // them after a death when keepInventory is on or the old player was a spectator.
        if (alive) {
            method_31548().method_7377(oldPlayer.method_31548());
            field_7520 = oldPlayer.field_7520;
            field_7495 = oldPlayer.field_7495;
            field_7510 = oldPlayer.field_7510;
        }
        spawnDimension = oldPlayer.spawnDimension;
        spawnPosition = oldPlayer.spawnPosition;
        spawnAngle = oldPlayer.spawnAngle;
        spawnForced = oldPlayer.spawnForced;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("playerGameType", field_13974.method_14257().method_8379());
        nbt.method_10582("Dimension", method_37908().method_27983().method_29177().toString());
        dev.emi.trinkets.api.TrinketsApi.getTrinketComponent(this).orElseThrow().writeToNbt(nbt); // Trinkets keeps the worn trinkets with the player
        if (spawnPosition != null) {
            nbt.method_10569("SpawnX", spawnPosition.method_10263());
            nbt.method_10569("SpawnY", spawnPosition.method_10264());
            nbt.method_10569("SpawnZ", spawnPosition.method_10260());
            nbt.method_10556("SpawnForced", spawnForced);
            nbt.method_10548("SpawnAngle", spawnAngle);
            nbt.method_10582("SpawnDimension", spawnDimension.method_29177().toString());
        }
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        dev.emi.trinkets.api.TrinketsApi.getTrinketComponent(this).orElseThrow().readFromNbt(nbt);
        if (nbt.method_10545("playerGameType")) {
            class_1934 mode = class_1934.method_8384(nbt.method_10550("playerGameType"));
            field_13974.method_30118(mode);
            mode.method_8382(method_31549());
            method_31549().method_7249(nbt);
        }
        if (nbt.method_10545("SpawnX")) {
            spawnPosition = new class_2338(nbt.method_10550("SpawnX"), nbt.method_10550("SpawnY"), nbt.method_10550("SpawnZ"));
            spawnForced = nbt.method_10577("SpawnForced");
            spawnAngle = nbt.method_10583("SpawnAngle");
            spawnDimension = class_5321.method_29179(class_7924.field_41223, new class_2960(nbt.method_10558("SpawnDimension")));
        }
    }
}
