/*
 * Runs each stele's site behavior on the server. serverTick filters to every 40th tick, finds the
 * nearest player within RANGE who is neither spectating nor in creative, and passes that player to
 * act, which branches on kind. Battlefield and graveyard steles spawn hostiles under nightly caps,
 * a valley stele summons its guardian once, and a peak stele blesses players close to it. spot,
 * spawnSoldier and spawnBeast are shared by those branches. kind, guardianWoken, announcedNight
 * and spawnedTonight are written to NBT so the caps and the one-time guardian survive a reload.
 */
package com.dg.cultivation.site;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.entity.BeastStars;
import com.dg.cultivation.entity.DemonBeast;
import com.dg.cultivation.registry.ModEntities;
import com.dg.cultivation.spirit.SpiritType;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;

import org.jetbrains.annotations.Nullable;

/**
 * Brain of a stele: nightly spawns at battlefields and beast graveyards, the herb valley's
 * guardian beast and the meditation peak's spirit gathering. It acts every 40 ticks while a
 * player who is neither spectating nor in creative is within range, and announces nightly
 * activity once per night.
 */
public class AncientSteleBlockEntity extends class_2586 {

    /**
     * The kind selects the branch in act. NONE makes serverTick return before doing anything, and
     * each constant carries its own inscription text.
     */
    public enum Kind {
        BATTLEFIELD("Here ten thousand cultivators fell. Their blades remain, and so, by night, do they."),
        GRAVEYARD("The great beasts came here to die. Their bones still hum with spirit."),
        VALLEY("This valley's herbs belong to the beast that guards them."),
        PEAK("Sit here, above the clouds, and the spirit qi of heaven and earth will come to you."),
        NONE("The carving has worn away.");
        public final String inscription;

        Kind(String inscription) {
            this.inscription = inscription;
        }
    }

    /**
     * Used only as the radius of the player search in serverTick. The message radius elsewhere is
     * 1600 squared distance, which is this same 40 blocks.
     */
    private static final int RANGE = 40;
    /**
     * A stele whose kind is never set stays NONE and remains idle.
     */
    private Kind kind = Kind.NONE;
    /**
     * Set only after a guardian actually spawns, and saved so the valley never summons a second
     * one after a reload.
     */
    private boolean guardianWoken;
    /**
     * -1 differs from every night index of a non-negative time, so the first act always counts as
     * a new night.
     */
    private long announcedNight = -1L;
    /**
     * Incremented by spawnSoldier and by the graveyard branch; compared against 12 for soldiers
     * and 4 for beasts.
     */
    private int spawnedTonight;

    public AncientSteleBlockEntity(class_2338 pos, class_2680 state) {
        super(AncientSites.STELE_ENTITY, pos, state);
    }

    /**
     * Marks the block entity dirty so the new kind is saved.
     */
    public void setKind(Kind kind) {
        this.kind = kind;
        method_5431();
    }

    public Kind kind() {
        return kind;
    }

    void serverTick() {
        // Returns on a client world, on any tick where the time is not a multiple of 40, and for
        // NONE.
        if (!(field_11863 instanceof class_3218 sl) || sl.method_8510() % 40 != 0 || kind == Kind.NONE) {
            return;
        }
        // Spectators and creative players are excluded, so a site stays idle while only such
        // players are nearby.
        var near = sl.method_8604(field_11867.method_10263() + 0.5, field_11867.method_10264(),
                field_11867.method_10260() + 0.5, RANGE,
                p -> !p.method_7325() && !((class_1657) p).method_7337());
        if (near == null) {
            return;
        }
        act(sl, near);
    }

    void act(class_3218 sl, class_1657 near) {
        // The night index is the time divided by 24000; for example, 50000 gives night 2. It keeps
        // announcements to once per night and marks when a new night's count begins.
        long night = sl.method_8532() / 24000L;
        // The count resets whenever the day check is true, or when this night has not been
        // announced yet. At night 2, with announcedNight still 1, the first act resets the count,
        // and announce then stores 2. Later acts that night keep the running count.
        if (sl.method_8530() || announcedNight != night) {
            spawnedTonight = 0;
        }
        switch (kind) {
            case BATTLEFIELD -> {
                if (!sl.method_23886() || sl.method_8407() == class_1267.field_5801) return;
                // announce runs before any spawn so announcedNight is stamped, and the count then
                // carries across acts.
                announce(sl, night, "Lingering spirits rise from the ancient battlefield...");
                var box = new class_238(field_11867).method_1014(32);
                // At most one soldier per act, only while fewer than 4 are within 32 blocks of the
                // stele in each direction, with up to 12 per night. Reaching 12 takes at least 12
                // acts, or 480 ticks.
                if (sl.method_8390(LingeringSoldierEntity.class, box, e -> true).size() < 4 && spawnedTonight < 12) {
                    spawnSoldier(sl, near);
                }
            }
            case GRAVEYARD -> {
                // The extra roll passes one time in three, so beasts are tried about once per 120
                // ticks on average.
                if (!sl.method_23886() || sl.method_8407() == class_1267.field_5801
                        || sl.field_9229.method_43048(3) != 0) return;
                announce(sl, night, "Something stirs among the giant bones...");
                var box = new class_238(field_11867).method_1014(32);
                // Only DemonBeast mobs with stars above 0 count toward the cap of 2. spawnBeast
                // rolls 1 to 3 stars within 10 blocks, and the count rises only when a beast is
                // actually created.
                if (sl.method_8390(class_1308.class, box,
                        e -> e instanceof DemonBeast && BeastStars.stars(e) > 0).size() < 2
                        && spawnedTonight < 4) {
                    class_1308 beast = spawnBeast(sl, 1 + sl.field_9229.method_43048(3), 10);
                    if (beast != null) spawnedTonight++;
                }
            }
            case VALLEY -> {
                // A squared distance above 256 means farther than 16 blocks from the block corner.
                // A player found within 40 blocks therefore wakes the guardian only after coming
                // within 16.
                if (guardianWoken || near.method_5649(field_11867.method_10263(), field_11867.method_10264(),
                        field_11867.method_10260()) > 256
                        || sl.method_8407() == class_1267.field_5801) return;
                // Stars are min(4, 2 + rank / 2) with integer division: ranks 0 and 1 give 2,
                // ranks 2 and 3 give 3, and rank 4 or higher gives 4.
                int rank = CultivationData.rank(((CultivationHolder) near).dg$getLevel());
                class_1308 guardian = spawnBeast(sl, Math.min(4, 2 + rank / 2), 5);
                if (guardian != null) {
                    // Set and saved only after a successful spawn, so a failed attempt leaves the
                    // valley able to retry.
                    guardianWoken = true;
                    method_5431();
                    // The warning goes to every player in the world within 40 blocks, including
                    // spectators and creative players.
                    for (var p : sl.method_18766(p1 -> p1.method_5649(field_11867.method_10263(),
                            field_11867.method_10264(), field_11867.method_10260()) < 1600.0)) {
                        p.method_7353(class_2561
                                .method_43470("The valley's guardian beast rises to defend its herbs!")
                                .method_27692(class_124.field_1065), false);
                    }
                } else {
                    return; // no spot or beast yet; try again on a later tick
                }
            }
            case PEAK -> {
                // 49 is 7 squared, so only players within 7 blocks of the block centre are
                // blessed. Creative players count here, as long as serverTick found some other
                // qualifying player.
                for (var p : sl.method_18766(p1 -> p1.method_5649(field_11867.method_10263() + 0.5,
                        field_11867.method_10264(), field_11867.method_10260() + 0.5) < 49.0)) {
                    AncientSites.blessPeak(p);
                    sl.method_14199(class_2398.field_11215, p.method_23317(), p.method_23318() + 1.5,
                            p.method_23321(), 8, 0.5, 0.6, 0.5, 0.4);
                }
            }
            default -> {
            }
        }
    }

    /**
     * Does nothing after the first call for a given night. Otherwise it saves the night, messages
     * players within 40 blocks and plays a sound at the stele.
     */
    private void announce(class_3218 sl, long night, String message) {
        if (announcedNight == night) return;
        announcedNight = night;
        method_5431();
        for (var p : sl.method_18766(p1 -> p1.method_5649(field_11867.method_10263(),
                field_11867.method_10264(), field_11867.method_10260()) < 1600.0)) {
            p.method_7353(class_2561.method_43470(message)
                    .method_27695(class_124.field_1062, class_124.field_1056), false);
        }
        sl.method_8396(null, field_11867, class_3417.field_22459.comp_349(),
                class_3419.field_15251, 1.5F, 0.7F);
    }

    /** A random open spot near the stele, within 6 blocks of its height and not over fluid. */
    @Nullable
    private class_2338 spot(class_3218 sl, int radius) {
        var r = sl.field_9229;
        // Makes up to 10 tries; after 10 misses it returns null and the caller gives up until a
        // later act.
        for (int i = 0; i < 10; i++) {
            // nextInt(2r + 1) - r spans -r to r; with radius 14 that is nextInt(29) - 14, from -14
            // to 14.
            int x = field_11867.method_10263() + r.method_43048(radius * 2 + 1) - radius;
            int z = field_11867.method_10260() + r.method_43048(radius * 2 + 1) - radius;
            // The height comes from the world's heightmap at that column, so each candidate sits
            // on the surface there.
            var p = new class_2338(x, sl.method_8624(class_2902.class_2903.field_13203, x, z), z);
            // A spot needs a surface within 6 blocks of the stele's height, no fluid in the block
            // below, and two empty blocks of headroom.
            if (Math.abs(p.method_10264() - field_11867.method_10264()) <= 6
                    && sl.method_8316(p.method_10074()).method_15769()
                    && sl.method_8320(p).method_26215() && sl.method_8320(p.method_10084()).method_26215()) {
                return p;
            }
        }
        return null;
    }

    /**
     * Places the soldier at the centre of the spot with a random yaw, scales it to the nearest
     * player's level, counts it toward tonight's cap and saves.
     */
    private void spawnSoldier(class_3218 sl, class_1657 near) {
        var at = spot(sl, 14);
        if (at == null) return;
        LingeringSoldierEntity soldier = AncientSites.LINGERING_SOLDIER.method_5883(sl);
        if (soldier == null) return;
        soldier.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5,
                sl.field_9229.method_43057() * 360, 0);
        soldier.method_5943(sl, sl.method_8404(at), class_3730.field_16467, null, null);
        // The level comes from the player chosen in serverTick, not from whoever is closest to the
        // spawn spot.
        soldier.strengthen(((CultivationHolder) near).dg$getLevel());
        sl.method_8649(soldier);
        sl.method_14199(class_2398.field_23114, at.method_10263() + 0.5, at.method_10264() + 0.5,
                at.method_10260() + 0.5, 15, 0.3, 0.6, 0.3, 0.02);
        spawnedTonight++;
        method_5431();
    }

    /**
     * The entity type is picked from a uniformly random SpiritType through ModEntities.forSpirit.
     * Returns null when no spot is found or the type creates nothing, and leaves counting and
     * flags to the caller.
     */
    @Nullable
    private class_1308 spawnBeast(class_3218 sl, int stars, int radius) {
        var at = spot(sl, radius);
        if (at == null) return null;
        var types = List.of(SpiritType.values());
        class_1308 beast = (class_1308) ModEntities
                .forSpirit(types.get(sl.field_9229.method_43048(types.size()))).method_5883(sl);
        if (beast == null) return null;
        beast.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5,
                sl.field_9229.method_43057() * 360, 0);
        beast.method_5943(sl, sl.method_8404(at), class_3730.field_16467, null, null);
        BeastStars.markRolled(beast);
        BeastStars.apply(beast, stars);
        sl.method_8649(beast);
        sl.method_14199(class_2398.field_22246, at.method_10263() + 0.5, at.method_10264() + 0.5,
                at.method_10260() + 0.5, 30, 0.5, 0.8, 0.5, 0.03);
        sl.method_8396(null, at, class_3417.field_14733, class_3419.field_15251,
                1.0F, 0.7F);
        return beast;
    }

    /**
     * kind is stored by enum name, so renaming a constant changes what later reads match.
     */
    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        nbt.method_10582("Kind", kind.name());
        nbt.method_10556("GuardianWoken", guardianWoken);
        nbt.method_10544("AnnouncedNight", announcedNight);
        nbt.method_10569("SpawnedTonight", spawnedTonight);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        // A stored name that matches no constant falls back to NONE, which leaves the stele idle
        // instead of failing the load.
        try {
            kind = Kind.valueOf(nbt.method_10558("Kind"));
        } catch (IllegalArgumentException e) {
            kind = Kind.NONE;
        }
        guardianWoken = nbt.method_10577("GuardianWoken");
        // A missing key restores -1, so the first act after loading resets the nightly count.
        announcedNight = nbt.method_10545("AnnouncedNight") ? nbt.method_10537("AnnouncedNight") : -1L;
        spawnedTonight = nbt.method_10550("SpawnedTonight");
    }
}
