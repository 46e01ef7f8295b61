// Stand-in for Minecraft's PlayerManager (the players on the server).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    /** A broadcast: the server's console logs it, then every player gets it. */
    public void method_43514(class_2561 message, boolean overlay) {
        System.out.println("[server] " + message.getString());
        for (class_3222 p : players) p.method_7353(message, overlay);
    }
}
