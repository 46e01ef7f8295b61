// Stand-in for the host's game side: a dedicated server with one player, driven by console lines, plus the client in the same process.
package net.fabricmc.loader.game;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_60;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class Host {
    static final String NAME = "Player";
    /**
     * Offline-mode Minecraft derives the UUID from "OfflinePlayer:" plus the name; this one hashes
     * the bare name, so the two differ.
     */
    static final UUID ID = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));

    final MinecraftServer server = new MinecraftServer();
    final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    class_3222 player;
    /** The player's operator level, kept by the server across rejoins (like ops.json). */
    int op = 2;

    public static void run(List<String> main, List<String> client) throws Exception {
        for (String c : main) ((ModInitializer) Class.forName(c).getDeclaredConstructor().newInstance()).onInitialize();
        for (String c : client) ((ClientModInitializer) Class.forName(c).getDeclaredConstructor().newInstance()).onInitializeClient();
        Host host = new Host();
        host.start();
        host.console(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    void start() throws Exception {
        // Commands get a null registry access here, where Fabric API passes a real one.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.field_25420);
        List<class_5321<class_1937>> keys = new ArrayList<>(List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181));
        Enumeration<URL> data = ClassLoader.getSystemResources("data");
        List<String> files = new ArrayList<>();
        while (data.hasMoreElements()) files.addAll(Dimensions.paths(data.nextElement()));
        keys.addAll(Dimensions.find(files));
        for (class_5321<class_1937> key : keys) server.addWorld(new class_3218(server, key));
        long age = Long.getLong("host.time", 0L); // -Dhost.time=<n>: the worlds were saved after n ticks (0: a new world)
        for (class_3218 w : server.method_3738()) w.setTime(age);
        class_3218 overworld = server.method_30002();
        for (int x = -24; x <= 24; x++) {
            for (int z = -24; z <= 24; z++) {
                overworld.method_8652(new class_2338(x, -1, z), class_2246.field_10219.method_9564(), 3);
            }
        }
        LootTables.load();
        Structures.load(files);
        BlockTags.load(files);
        Mansion.register();
        server.setLootManager(new class_60(LootTables::table));
        server.method_3772().load(files);
        // Worlds already exist when SERVER_STARTING fires here, unlike Fabric API, which fires it
        // before any world is loaded.
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        join(new class_2487());
    }

    /** The player joins: a new entity, read from the saved NBT when there is one. */
    void join(class_2487 saved) {
        class_3218 overworld = server.method_30002();
        for (class_3218 w : server.method_3738()) // the player logs in to the world it left
            if (w.method_27983().method_29177().toString().equals(saved.method_10558("Dimension"))) overworld = w;
        player = new class_3222(server, overworld, NAME, ID);
        player.hostPermissionLevel = op;
        player.method_5814(0.5, 0, 0.5);
        if (!saved.method_33133()) player.method_5651(saved);
        server.method_3760().method_14571().add(player);
        player.method_37908().method_8649(player);
        class_310 client = class_310.method_1551();
        client.field_1687 = new class_638(player.method_37908());
        client.field_1724 = new class_746(client.field_1687, NAME, ID);
        client.field_1724.method_5838(player.method_5628()); // the join packet gives the client player the server's entity id
        client.field_1687.method_8649(client.field_1724);
        ClientPlayNetworking.setPlayer(player);
        ClientPlayNetworking.networkHandler = client.field_1724.field_3944;
        // Only the server JOIN event fires on joining; Fabric API also fires the server INIT event
        // and the client INIT and JOIN events.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, ServerPlayNetworking.getSender(player), server);
    }

    void leave() {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        // The client handler passed is null here, where Fabric API passes the connection's
        // handler.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, class_310.method_1551());
        server.method_3760().method_14571().remove(player);
        ((class_3218) player.method_37908()).removeEntity(player);
    }

    /** After death: a new player entity at the world spawn, the old one's data handed on by the respawn events. */
    void respawn() {
        class_3222 old = player;
        boolean alive = old.method_5805();
        server.method_3760().method_14571().remove(old);
        ((class_3218) old.method_37908()).removeEntity(old);
        // Respawning always uses the overworld's world spawn here; Minecraft first tries the
        // player's own spawn point, such as a bed.
        class_3218 overworld = server.method_30002();
        player = new class_3222(server, overworld, NAME, ID);
        player.method_14203(old, alive);
        old.method_5752().forEach(player::method_5780);
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, player, alive);
        class_2338 spawn = overworld.method_43126();
        player.method_5814(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        server.method_3760().method_14571().add(player);
        overworld.method_8649(player);
        ClientPlayNetworking.setPlayer(player);
        class_310.method_1551().field_1724.method_5838(player.method_5628()); // the respawn packet gives the client player the new entity id
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, alive);
    }

    /** The server's packets place the client player and tell it its abilities and inventory. */
    void syncClient() {
        class_746 self = class_310.method_1551().field_1724;
        if (self == null) return;
        self.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
        self.method_31549().field_7479 = player.method_31549().field_7479;
        self.method_31549().field_7478 = player.method_31549().field_7478;
        self.method_31548().method_7377(player.method_31548());
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) {
            syncClient();
            // Only END_CLIENT_TICK fires; Fabric API also fires START_CLIENT_TICK on each client
            // tick.
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(class_310.method_1551());
            server.method_3748(() -> true);
        }
    }

    void console(BufferedReader in) throws Exception {
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                if (line.startsWith("/")) command(line.substring(1));
                else Verbs.run(this, line.split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("[error] " + line + ": " + e);
            }
            System.out.flush();
        }
    }

    void command(String command) {
        try {
            dispatcher.execute(command, player.method_5671());
        } catch (CommandSyntaxException e) {
            player.method_43496(class_2561.method_43470(e.getMessage()));
        }
    }
}
