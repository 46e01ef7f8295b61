/*
 * Keeps one world-wide record of the families' standing plus a per-player tag, stored through the
 * server's state manager. get reaches that manager through the server rather than the world passed
 * in, so every dimension shares one record. present() reads duanExposed to decide whether the Duan
 * halls still tend their people.
 */
package com.dg.cultivation.city;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

/**
 * World-wide record of the families' standing: whether the Duan exposure has
 * started or happened, and a tag of data per player.
 */
public class FamilyFavor extends class_18 {
    private static final String KEY = "dgcultivation_families";

    public boolean exposeStarted;
    public boolean duanExposed;
    private final Map<UUID, class_2487> players = new HashMap<>();

    public static FamilyFavor get(class_3218 world) {
        // Creates an empty record on first access, otherwise reads it with fromNbt under KEY.
        return world.method_8503().method_30002().method_17983()
                .method_17924(new class_18.class_8645<>(FamilyFavor::new, FamilyFavor::fromNbt, null), KEY);
    }

    private static FamilyFavor fromNbt(class_2487 nbt) {
        var favor = new FamilyFavor();
        favor.duanExposed = nbt.method_10577("DuanExposed");
        favor.exposeStarted = nbt.method_10577("ExposeStarted");
        var players = nbt.method_10562("Players");
        // Keys that are not valid UUIDs are skipped; each stored tag is copied into the map.
        for (var key : players.method_10541()) {
            try {
                favor.players.put(UUID.fromString(key), players.method_10562(key).method_10553());
            } catch (IllegalArgumentException ignored) {
            }
        }
        return favor;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        nbt.method_10556("DuanExposed", duanExposed);
        nbt.method_10556("ExposeStarted", exposeStarted);
        var players = new class_2487();
        // Copies each player's tag so the written NBT shares nothing with the live map.
        this.players.forEach((id, tag) -> players.method_10566(id.toString(), tag.method_10553()));
        nbt.method_10566("Players", players);
        return nbt;
    }

    public class_2487 of(UUID player) {
        // Returns the stored tag itself, creating and keeping an empty one for a new player, so
        // edits to it land in the record.
        return players.computeIfAbsent(player, id -> new class_2487());
    }

    /** A family is present unless it is the Duan and they have been exposed. */
    public static boolean present(class_3218 world, Family family) {
        // Families other than the Duan are always present.
        return family != Family.DUAN || !get(world).duanExposed;
    }
}
