// Stand-in for Minecraft's MinecraftServer (the running game server: its worlds, players, tick count and tasks).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1863;
import net.minecraft.class_1937;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_3738;
import net.minecraft.class_5219;
import net.minecraft.class_5321;
import net.minecraft.class_60;

public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_1863 recipeManager = new class_1863();
    private final class_5219 saveProperties = new class_5219();
    private final class_2989 advancementLoader = new class_2989();
    private class_60 lootManager = new class_60();
    private final List<Runnable> tasks = new ArrayList<>();
    private int ticks;

    public void addWorld(class_3218 world) {
        worlds.put(world.method_27983(), world);
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_60 method_3857() {
        return lootManager;
    }

    /** The host hands the server its loot tables once they are loaded. */
    public void setLootManager(class_60 lootManager) {
        this.lootManager = lootManager;
    }

    public class_1863 method_3772() {
        return recipeManager;
    }

    public class_5219 method_27728() {
        return saveProperties;
    }

    public class_2989 method_3851() {
        return advancementLoader;
    }

    /** A dedicated server: not singleplayer, and no player is its host. */
    public boolean method_3724() {
        return false;
    }

    public boolean method_19466(GameProfile profile) {
        return false;
    }

    public int method_3780() {
        return ticks;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void method_18858(class_3738 task) {
        tasks.add(task);
    }

    /** One server tick: queued tasks, every world, then the end-of-tick listeners. */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        // Fires only the end-of-tick event, while under Fabric Minecraft's tick also fires
        // START_SERVER_TICK first, and Minecraft runs queued tasks between ticks rather than at
        // the start of one.
        ticks++;
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        for (class_3218 world : new ArrayList<>(worlds.values())) {
            world.method_18765(shouldKeepTicking);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
