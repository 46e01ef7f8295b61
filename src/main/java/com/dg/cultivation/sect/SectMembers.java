package com.dg.cultivation.sect;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Each player's sect membership and contribution, kept in the
 * overworld's saved data.
 */
public final class SectMembers extends class_18 {
    /** One player's membership: which sect, and their contribution. */
    public record Membership(Sect sect, int contribution) {
    }

    private final Map<UUID, Membership> members = new HashMap<>();

    public static SectMembers get(MinecraftServer server) {
        // One table per server, kept in the overworld's saved data under "dg_sect_members".
        return server.method_30002().method_17983().method_17924(new class_18.class_8645<>(SectMembers::new, SectMembers::fromNbt, null), "dg_sect_members");
    }

    @Nullable
    public Membership of(UUID player) {
        return this.members.get(player);
    }

    public void join(UUID player, Sect sect) {
        // Joining always resets contribution to 0, even when the player rejoins the same sect.
        this.members.put(player, new Membership(sect, 0));
        // Marked dirty so the change is saved.
        this.method_80();
    }

    /** removes a player's membership, contribution included. */
    public void leave(UUID player) {
        this.members.remove(player);
        this.method_80();
    }

    /** adds to a player's contribution (never below zero); returns the new total, or -1 if the player is in no sect. */
    public int contribute(UUID player, int amount) {
        Membership m = this.members.get(player);
        if (m == null) return -1;
        // Records are immutable, so a new one replaces the old one. A negative amount stops at
        // zero.
        Membership next = new Membership(m.sect(), Math.max(0, m.contribution() + amount));
        this.members.put(player, next);
        this.method_80();
        return next.contribution();
    }

    private static SectMembers fromNbt(class_2487 nbt) {
        SectMembers s = new SectMembers();
        // Each key is a player UUID as a string, holding that player's sect id and contribution.
        for (String key : nbt.method_10541()) {
            class_2487 e = nbt.method_10562(key);
            Sect sect = Sect.byId(e.method_10558("Sect"));
            if (sect == null) continue; // skip entries with an unknown sect
            try {
                // A missing contribution reads back as 0.
                s.members.put(UUID.fromString(key), new Membership(sect, e.method_10550("Contribution")));
            } catch (IllegalArgumentException ex) {
                // a malformed key: skip this one rather than failing the whole table
            }
        }
        return s;
    }

    public class_2487 method_75(class_2487 nbt) {
        this.members.forEach((id, m) -> {
            class_2487 e = new class_2487();
            e.method_10582("Sect", m.sect().id);
            e.method_10569("Contribution", m.contribution());
            nbt.method_10566(id.toString(), e);
        });
        return nbt;
    }
}
