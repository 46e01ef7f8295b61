/*
 * Runs randomly opening rifts into instanced realms and each realm's whole life: a lazy build on
 * first entry, beasts, chests, a guardian, a boss bar, collapse and return home. Per-realm records
 * live in a saved State kept on the overworld, keyed by realm id. The server tick drives two
 * paths: each minute every player may spawn a rift, and each second every realm is advanced.
 * Entering builds the realm if needed and stores where the player goes back to. The guardian's
 * death or the timer running out ends it: clearing reveals a hoard and shortens the timer, and
 * collapsing ejects everyone and deletes the record.
 */
package com.dg.cultivation.realm;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.archery.Archery;
import com.dg.cultivation.artifact.Artifacts;
import com.dg.cultivation.city.CityState;
import com.dg.cultivation.entity.BeastStars;
import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.pill.Herbs;
import com.dg.cultivation.pill.PillType;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.registry.ModEntities;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.stone.SpiritStones;
import com.dg.cultivation.storage.StorageRings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.fabricmc.fabric.api.tag.convention.v1.ConventionalBiomeTags;
import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1324;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_4048;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * The Spirit Realm raids (Xianxia-style instanced realms). Random rifts in
 * the overworld lead to realms in their own dimension, laid out by
 * {@link RealmBuilder}: beasts, chests, a Realm Guardian and its hoard,
 * collapse timers, return rifts, and a boss bar for everyone inside.
 *
 * <p>Geometry lives at {@code y=80} in the realm dimension, one 400-block
 * column per realm id, so realms can never overlap.
 */
public final class SpiritRealms {
    private SpiritRealms() {}

    public static final class_5321<class_1937> DIMENSION = class_5321.method_29179(
            class_7924.field_41223, new class_2960("dgcultivation", "spirit_realm"));

    /**
     * Rift entity type registered once at class load; the same type serves both entry rifts and
     * the "Way Out" exit rifts, which setup tells apart by its last flag.
     */
    public static final class_1299<RiftEntity> RIFT = class_2378.method_10230(class_7923.field_41177,
            new class_2960("dgcultivation", "rift"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, RiftEntity::new)
                    .dimensions(class_4048.method_18385(1.2f, 2.6f))
                    .trackRangeChunks(8).build());

    /** How long a built realm lasts before it collapses. */
    private static final int REALM_MINUTES = 20;
    /** Once the guardian falls, the realm collapses this long from now. */
    private static final int AFTER_CLEAR_SECONDS = 120;
    /** Realm geometry y in its own dimension. */
    private static final int Y = 80;

    /**
     * Set when the server starts and refreshed on every tick; entered and riftStillOpen treat null
     * as "no server yet" and fall back.
     */
    private static MinecraftServer server;

    /**
     * One realm's saved record. The bar field is transient and never written, so after a load it
     * is null until realmSecond recreates it.
     */
    static final class Realm {
        int id;
        int grade;
        SpiritType theme;
        class_2338 origin;        // realm center
        boolean built;
        boolean cleared;
        boolean collapsed;
        long expiresAt;
        UUID guardian;
        String kind;              // RealmBuilder.Kind name once built
        class_2338 entrance;
        class_2338 guardianSpot;  // where the guardian and its hoard stand
        final Map<UUID, class_2487> returns = new HashMap<>();
        transient class_3213 bar;

        /**
         * Entrance and GuardianSpot are written only when kind is set, and read checks the same
         * Kind key, so an unbuilt realm round-trips without them.
         */
        class_2487 write() {
            class_2487 n = new class_2487();
            n.method_10569("Id", id);
            n.method_10569("Grade", grade);
            n.method_10582("Theme", theme.id);
            n.method_10544("Origin", origin.method_10063());
            n.method_10556("Built", built);
            n.method_10556("Cleared", cleared);
            n.method_10556("Collapsed", collapsed);
            n.method_10544("Expires", expiresAt);
            if (guardian != null) n.method_25927("Guardian", guardian);
            if (kind != null) {
                n.method_10582("Kind", kind);
                n.method_10544("Entrance", entrance.method_10063());
                n.method_10544("GuardianSpot", guardianSpot.method_10063());
            }
            class_2499 list = new class_2499();
            // Each return entry is a copy of the stored return tag with the player's UUID added
            // under Player, so the list needs no separate key field.
            returns.forEach((u, c) -> {
                class_2487 e = c.method_10553();
                e.method_25927("Player", u);
                list.add(e);
            });
            n.method_10566("Returns", list);
            return n;
        }

        static Realm read(class_2487 n) {
            Realm r = new Realm();
            r.id = n.method_10550("Id");
            r.grade = n.method_10550("Grade");
            // A theme id that no longer resolves falls back to SHADOW_WOLF instead of leaving
            // theme null, which title and spawnBeast dereference.
            r.theme = SpiritType.byId(n.method_10558("Theme"));
            if (r.theme == null) r.theme = SpiritType.SHADOW_WOLF;
            r.origin = class_2338.method_10092(n.method_10537("Origin"));
            r.built = n.method_10577("Built");
            r.cleared = n.method_10577("Cleared");
            r.collapsed = n.method_10577("Collapsed");
            r.expiresAt = n.method_10537("Expires");
            if (n.method_25928("Guardian")) r.guardian = n.method_25926("Guardian");
            if (n.method_10545("Kind")) {
                r.kind = n.method_10558("Kind");
                r.entrance = class_2338.method_10092(n.method_10537("Entrance"));
                r.guardianSpot = class_2338.method_10092(n.method_10537("GuardianSpot"));
            }
            class_2499 list = n.method_10554("Returns", 10);
            for (int i = 0; i < list.size(); i++)
                r.returns.put(list.method_10602(i).method_25926("Player"), list.method_10602(i));
            return r;
        }

        /** Footprint per kind, used for occupancy and boss-bar membership. */
        boolean contains(class_2338 p) {
            // Clamping y to 1..254 keeps it inside the box's 0..256 height, so vertical position
            // never excludes a point and membership depends only on x and z.
            return box().method_1008(p.method_10263() + 0.5, Math.max(1, Math.min(254, p.method_10264())),
                    p.method_10260() + 0.5);
        }

        class_238 box() {
            // Unbuilt realms and realms with a kind get a 128-block square centred on origin; a
            // built realm without a kind gets a strip from 30 west to 134 east. Both stay inside
            // the 400-block column of their id.
            if (!built || kind != null) return new class_238(origin.method_10263() - 64, 0, origin.method_10260() - 64,
                    origin.method_10263() + 64, 256, origin.method_10260() + 64);
            // Footprint around origin, reaching east to the arena.
            return new class_238(origin.method_10263() - 30, 0, origin.method_10260() - 40,
                    origin.method_10263() + 104 + 30, 256, origin.method_10260() + 40);
        }

        /** Where entering players arrive. */
        class_2338 arrival() {
            // Entrance is set by build, so before that the spot four blocks west of origin is
            // used.
            return entrance != null ? entrance : origin.method_10069(-4, 0, 0);
        }

        class_2338 heart() {
            // Used by clear to place the hoard; falls back to 78 blocks east of origin when no
            // guardian spot was recorded.
            return guardianSpot != null ? guardianSpot : origin.method_10069(78, 0, 0);
        }

        String title() {
            // A grade past the end of CultivationData.REALMS is shown as the last realm name
            // rather than overflowing the array.
            return CultivationData.REALMS[Math.min(grade, CultivationData.REALMS.length - 1)]
                    + " Spirit Realm of the " + theme.displayName;
        }
    }

    static final class State extends class_18 {
        int nextId = 1;
        final Map<Integer, Realm> realms = new HashMap<>();

        static State get(MinecraftServer server) {
            // Stored on the overworld under one fixed name, so every dimension shares the same
            // realm table.
            return server.method_30002().method_17983()
                    .method_17924(new class_18.class_8645<>(State::new, State::fromNbt, null),
                            "dgcultivation_spirit_realms");
        }

        static State fromNbt(class_2487 nbt) {
            State s = new State();
            // nextId is kept at least 1, so a missing Next key never hands out id 0.
            s.nextId = Math.max(1, nbt.method_10550("Next"));
            class_2499 list = nbt.method_10554("Realms", 10);
            for (int i = 0; i < list.size(); i++) {
                Realm r = Realm.read(list.method_10602(i));
                // Collapsed realms are dropped on load, so they never return to the live table.
                if (!r.collapsed) s.realms.put(r.id, r);
            }
            return s;
        }

        @Override
        public class_2487 method_75(class_2487 nbt) {
            nbt.method_10569("Next", nextId);
            class_2499 list = new class_2499();
            for (Realm r : realms.values()) list.add(r.write());
            nbt.method_10566("Realms", list);
            return nbt;
        }
    }

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(SpiritRealms::tick);
        ServerLifecycleEvents.SERVER_STARTED.register(s -> server = s);
        // Only deaths in the realm dimension are checked; a death matching a realm's guardian UUID
        // clears that realm once, since cleared realms are skipped.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (server == null || !(entity.method_37908() instanceof class_3218 world)
                    || world.method_27983() != DIMENSION) return;
            State st = state();
            for (Realm r : new ArrayList<>(st.realms.values())) {
                if (r.cleared || !entity.method_5667().equals(r.guardian)) continue;
                clear(world, st, r, world.method_18766(p -> r.contains(p.method_24515())));
            }
        });
        // Rejoining inside a vanished realm (restart/collapse) goes home.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, s) -> {
            // Players who log in inside the realm dimension but outside every live realm's
            // footprint are sent to world spawn, since sendHome gets no return record.
            class_3222 p = handler.field_14140;
            if (p.method_51469().method_27983() != DIMENSION) return;
            Realm r = realmAt(s, p.method_24515());
            if (r == null) sendHome(p, null);
        });
    }

    private static State state() { return State.get(server); }

    static boolean entered(int id) {
        Realm r = server == null ? null : state().realms.get(id);
        // An unknown id and an unbuilt realm both count as not entered.
        return r != null && r.built;
    }

    static boolean riftStillOpen(RiftEntity rift) {
        // Without a server there is no state to check, so rifts stay open.
        if (server == null) return true;
        Realm r = state().realms.get(rift.realmId);
        // Exit rifts also need the realm to be built; entry rifts only need the realm to exist and
        // not have collapsed.
        return r != null && !r.collapsed && (!rift.isExit() || r.built);
    }

    private static Realm realmAt(MinecraftServer s, class_2338 pos) {
        for (Realm r : State.get(s).realms.values())
            if (r.contains(pos)) return r;
        return null;
    }

    private static void tick(MinecraftServer s) {
        server = s;
        long now = s.method_30002().method_8510();
        // Both checks use the overworld game time, so rift chances come every 1200 ticks and realm
        // updates every 20 ticks.
        if (now % 1200 == 0) { // once a minute
            for (class_3222 p : s.method_3760().method_14571()) maybeOpenRift(p);
        }
        if (now % 20 == 0) {
            State st = state();
            // Iterates over a copy because realmSecond can remove realms from the map.
            for (Realm r : new ArrayList<>(st.realms.values())) realmSecond(s, st, r, now);
        }
    }

    // --- Rift spawning --------------------------------------------------------

    private static void maybeOpenRift(class_3222 p) {
        class_3218 world = p.method_51469();
        // Only players in the overworld who are not spectators get a chance, at 1 in 15 per
        // minute.
        if (world.method_27983() != class_1937.field_25179 || p.method_7325()) return;
        if (world.method_8409().method_43048(15) != 0) return; // 1 in 15 per minute per player

        CityState city = CityState.get(world);
        // No rifts within 150 blocks of a built city's plaza; squared distance is compared against
        // 150 * 150.
        if (city.built && p.method_24515().method_10262(city.plaza()) < 150 * 150) return;
        // Skips the roll if any rift already sits within 96 blocks of the player's box, so rifts
        // don't pile up.
        if (!world.method_8390(RiftEntity.class, p.method_5829().method_1014(96),
                e -> true).isEmpty()) return;

        class_5819 random = world.method_8409();
        // Up to 10 tries at a random point 14 to 28 blocks away; a try is accepted only when the
        // surface there is within 12 blocks of the player's height and has a solid block under it.
        // If all ten fail, no rift opens this minute.
        for (int attempt = 0; attempt < 10; attempt++) {
            double a = random.method_43058() * Math.PI * 2;
            double d = 14 + random.method_43058() * 14;
            int x = (int) Math.floor(p.method_23317() + Math.cos(a) * d);
            int z = (int) Math.floor(p.method_23321() + Math.sin(a) * d);
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            if (Math.abs(y - p.method_23318()) > 12) continue;
            if (!world.method_8320(new class_2338(x, y - 1, z)).method_51367()) continue;
            openRift(world, new class_2338(x, y, z), pickGrade(p, random), null);
            return;
        }
    }

    private static int pickGrade(class_3222 p, class_5819 random) {
        int realm = CultivationData.realm(((CultivationHolder) p).dg$getLevel());
        float roll = random.method_43057();
        // 60% the player's own realm, 25% one below, 15% one above, then clamped to the REALMS
        // range; a realm-0 player rolling 0.7 gets -1, clamped to 0.
        int g = roll < 0.6f ? realm : roll < 0.85f ? realm - 1 : realm + 1;
        return Math.max(0, Math.min(CultivationData.REALMS.length - 1, g));
    }

    /** Opens a rift to a new realm; a null theme is picked by grade. */
    public static RiftEntity openRift(class_3218 world, class_2338 at, int grade, SpiritType theme) {
        State st = state();
        class_5819 random = world.method_8409();
        if (theme == null) {
            List<SpiritType> kinds = new ArrayList<>();
            // Only spirit types whose minRank is at most the grade are eligible; a negative grade
            // counts as 0.
            for (SpiritType t : SpiritType.values()) if (t.minRank <= Math.max(0, grade)) kinds.add(t);
            theme = kinds.get(random.method_43048(kinds.size()));
            // Frost leopards mostly roam snow.
            if (kinds.contains(SpiritType.FROST_LEOPARD) && random.method_43057() < 0.6f
                    && world.method_23753(at).method_40220(ConventionalBiomeTags.SNOWY))
                theme = SpiritType.FROST_LEOPARD;
        }

        Realm r = new Realm();
        r.id = st.nextId++;
        r.grade = grade;
        r.theme = theme;
        // Each id gets its own column 400 blocks apart on x (id 3 is centred at x = 1200), and
        // both footprints in box fit inside that spacing.
        r.origin = new class_2338(r.id * 400, Y, 0);
        // An unbuilt realm expires 11 minutes after its rift opens; build replaces this with the
        // full REALM_MINUTES timer.
        r.expiresAt = server.method_30002().method_8510() + 20L * 60 * 11; // lazy-build leeway
        st.realms.put(r.id, r);
        // The realm record is saved before the rift is spawned, so it already exists even if the
        // rift cannot be created and null is returned.
        st.method_80();

        RiftEntity rift = (RiftEntity) RIFT.method_5883(world);
        if (rift == null) return null;
        rift.method_5808(at.method_10263() + 0.5, at.method_10264() + 0.2, at.method_10260() + 0.5, 0, 0);
        rift.setup(r.id, grade, false);
        rift.method_5665(class_2561.method_43470(r.title()).method_27694(s -> s.method_36139(rift.color())));
        rift.method_5880(true);
        world.method_8649(rift);

        world.method_8396(null, at, class_3417.field_14981, class_3419.field_15256, 0.7f, 1.4f);
        // Every player within 96 blocks of the rift in this world gets the announcement.
        for (class_3222 pl : world.method_18766(pl -> pl.method_5858(rift) < 96 * 96))
            pl.method_7353(class_2561.method_43470("Space tears open nearby: a " + r.title() + "!")
                    .method_27694(s -> s.method_36139(rift.color()).method_10982(true)), false);
        return rift;
    }

    /** Last rift pass per player, so a rift isn't passed again within 40 ticks. */
    private static final Map<UUID, Long> LAST_PASS = new HashMap<>();

    private static boolean recentlyPassed(class_3222 p) {
        long now = p.method_5682().method_30002().method_8510();
        Long last = LAST_PASS.get(p.method_5667());
        // A gap in [0, 40) ticks counts as recent; a negative gap, such as after the clock moves
        // backwards, is treated as a fresh pass. A blocked pass does not update the stored time,
        // so the 40 ticks run from the last pass that went through.
        if (last != null && now - last >= 0 && now - last < 40) return true;
        LAST_PASS.put(p.method_5667(), now);
        return false;
    }

    // --- Entering & leaving ----------------------------------------------------

    static void enter(class_3222 p, RiftEntity rift) {
        if (recentlyPassed(p)) return;
        State st = state();
        Realm r = st.realms.get(rift.realmId);
        class_3218 realmWorld = p.method_5682().method_3847(DIMENSION);
        // Nothing happens for a missing or collapsed realm or when the realm dimension isn't
        // loaded; the pass still counts for the 40-tick cooldown.
        if (r == null || r.collapsed || realmWorld == null) return;
        // Realms are built lazily by the first player to step in; later entrants reuse the layout.
        if (!r.built) build(realmWorld, r);

        class_2487 back = new class_2487();
        back.method_10582("Dim", p.method_51469().method_27983().method_29177().toString());
        // The return point is 2.5 blocks from the rift on the horizontal side the player came
        // from. A player standing right on the rift (length under 0.001) gets a fixed 2-block
        // offset on x, since a zero vector can't be normalised.
        class_243 away = p.method_19538().method_1020(rift.method_19538()).method_18805(1, 0, 1);
        away = away.method_1027() < 0.001 ? new class_243(2, 0, 0) : away.method_1029().method_1021(2.5);
        back.method_10549("X", rift.method_23317() + away.field_1352);
        back.method_10549("Y", rift.method_23318());
        back.method_10549("Z", rift.method_23321() + away.field_1350);
        // A later entry by the same player overwrites the earlier return point.
        r.returns.put(p.method_5667(), back);
        st.method_80();

        class_2338 in = r.arrival();
        p.method_14251(realmWorld, in.method_10263() + 0.5, in.method_10264(), in.method_10260() + 0.5, -90, 0);
        p.field_6017 = 0;
        // Remaining time in whole seconds, split into minutes and seconds; 25000 ticks left gives
        // 1250 s, shown as "20 min 50 s".
        long left = Math.max(0, r.expiresAt - p.method_5682().method_30002().method_8510()) / 20;
        String place = r.kind == null ? "" : " (a " + RealmBuilder.Kind.valueOf(r.kind).displayName + ")";
        p.method_7353(class_2561.method_43470("You enter the " + r.title() + place + ". It will collapse in "
                + left / 60 + " min " + left % 60 + " s.").method_27694(s -> s.method_36139(rift.color())), false);
        realmWorld.method_8396(null, in, class_3417.field_14879, class_3419.field_15248, 1f, 0.6f);
        // The bar is added here so the player sees it at once, without waiting for the next
        // per-second membership update.
        if (r.bar != null) r.bar.method_14088(p);
    }

    static void leave(class_3222 p, int realmId) {
        if (recentlyPassed(p)) return;
        Realm r = state().realms.get(realmId);
        sendHome(p, r);
    }

    /** Home return, also used for dimension-escape rescue. */
    private static void sendHome(class_3222 p, Realm r) {
        // With no realm or no saved return, or with a saved dimension that isn't loaded, the
        // player goes to the overworld spawn at its surface height.
        class_2487 back = r == null ? null : r.returns.get(p.method_5667());
        class_3218 world = null;
        if (back != null) {
            world = p.method_5682().method_3847(class_5321.method_29179(
                    class_7924.field_41223, new class_2960(back.method_10558("Dim"))));
        }
        if (world == null) {
            world = p.method_5682().method_30002();
            class_2338 spawn = world.method_43126();
            p.method_14251(world, spawn.method_10263() + 0.5,
                    world.method_8624(class_2902.class_2903.field_13203, spawn.method_10263(), spawn.method_10260()),
                    spawn.method_10260() + 0.5, p.method_36454(), 0);
        } else {
            p.method_14251(world, back.method_10574("X"), back.method_10574("Y"), back.method_10574("Z"),
                    p.method_36454(), 0);
        }
        p.field_6017 = 0;
        // Leaving removes the player from the bar right away; realmSecond would otherwise drop
        // them on its next pass.
        if (r != null && r.bar != null) r.bar.method_14089(p);
        world.method_8396(null, p.method_24515(), class_3417.field_14879, class_3419.field_15248, 1f, 1.2f);
    }

    // --- Construction (delegated to RealmBuilder) ------------------------------

    private static void build(class_3218 world, Realm r) {
        class_5819 random = world.method_8409();
        // Kind, entrance, guardian spot and beast and chest spots all come from RealmBuilder; the
        // exit rift is three blocks from the entrance on z.
        RealmBuilder.Layout layout = RealmBuilder.build(world, r.origin, r.theme, random);
        r.kind = layout.kind().name();
        r.entrance = layout.entrance();
        r.guardianSpot = layout.guardian();
        r.built = true;
        // The timer restarts from the build time, so the 11-minute pre-build leeway doesn't cut
        // into the full realm time.
        r.expiresAt = server.method_30002().method_8510() + 20L * 60 * REALM_MINUTES;

        // An exit rift right beside the entrance.
        exitRift(world, r, r.entrance.method_10069(0, 0, 3));

        // Beasts = 2 × (3 + grade) + 0..2; grade 1 gives 8 to 10. Spawns cycle through the dens
        // with k % size and stop at once if the layout has no dens.
        int count = 2 * (3 + r.grade) + random.method_43048(3);
        List<class_2338> dens = layout.beasts();
        for (int k = 0; k < count && !dens.isEmpty(); k++) {
            class_2338 den = dens.get(k % dens.size());
            spawnBeast(world, r, ground(world, den.method_10069(random.method_39332(-3, 3), 0,
                    random.method_39332(-3, 3)), den), false, random);
        }
        for (class_2338 spot : layout.chests()) chest(world, spot, r, false, random);
        // The guardian is spawned last at the guardian spot; if it cannot be created, guardian
        // stays null and the realm can only end by timeout.
        class_1308 guardian = spawnBeast(world, r, r.guardianSpot, true, random);
        if (guardian != null) r.guardian = guardian.method_5667();

        r.bar = new class_3213(class_2561.method_43470("Realm Guardian")
                .method_27692(class_124.field_1079), class_1259.class_1260.field_5784, class_1259.class_1261.field_5795);
        state().method_80();
    }

    /** Surface at a target, or the fallback spot. */
    private static class_2338 ground(class_3218 world, class_2338 at, class_2338 fallback) {
        // Scans from three blocks above to three below for the first spot with a solid block under
        // it and two free blocks for the body; if none is found the den itself is used.
        for (int dy = 3; dy >= -3; dy--) {
            class_2338 p = at.method_10086(dy);
            if (world.method_8320(p.method_10074()).method_51367() && world.method_8320(p).method_26215()
                    && world.method_8320(p.method_10084()).method_26215()) return p;
        }
        return fallback;
    }

    /** Spawns an exit rift that leads home. */
    private static void exitRift(class_3218 world, Realm r, class_2338 at) {
        RiftEntity exit = (RiftEntity) RIFT.method_5883(world);
        if (exit == null) return;
        exit.method_5808(at.method_10263() + 0.5, at.method_10264() + 0.2, at.method_10260() + 0.5, 0, 0);
        exit.setup(r.id, r.grade, true);
        exit.method_5665(class_2561.method_43470("Way Out")
                .method_27692(class_124.field_1065));
        exit.method_5880(true);
        world.method_8649(exit);
    }

    /** Spawns a realm beast (weighted toward the theme in the minor pool). */
    private static class_1308 spawnBeast(class_3218 world, Realm r, class_2338 at,
                                         boolean guardian, class_5819 random) {
        SpiritType kind = r.theme;
        // The guardian is always the theme species; each minor beast has a 1 in 3 chance of being
        // any species allowed at the realm's grade.
        if (!guardian && random.method_43048(3) == 0) { // a third of minors are other species
            List<SpiritType> kinds = new ArrayList<>();
            for (SpiritType t : SpiritType.values()) if (t.minRank <= Math.max(0, r.grade)) kinds.add(t);
            kind = kinds.get(random.method_43048(kinds.size()));
        }
        class_1308 mob = (class_1308) ModEntities.forSpirit(kind).method_5883(world);
        if (mob == null) return null;
        mob.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5,
                random.method_43057() * 360, 0);
        mob.method_5943(world, world.method_8404(at), class_3730.field_16467, null, null);
        // Star roll like the wild; guardians are always notably strong.
        BeastStars.markRolled(mob);
        // Guardians get a fixed 2 + grade / 2 stars, capped at 5 (grade 3 gives 3). Minor beasts
        // take the best of 1 + grade wild rolls, each with a 1 in 4 chance of one extra star.
        int stars = guardian ? Math.min(5, 2 + r.grade / 2) : 0;
        if (!guardian) {
            for (int i = 0; i < 1 + r.grade; i++) stars = Math.max(stars,
                    BeastStars.roll(random) + (random.method_43048(4) == 0 ? 1 : 0));
        }
        stars = Math.min(5, stars);
        if (stars > 0) BeastStars.apply(mob, stars);
        class_1324 hp = mob.method_5996(class_5134.field_23716);
        class_1324 atk = mob.method_5996(class_5134.field_23721);
        // Health scales by (1 + 0.5 × grade) and attack by (1 + 0.35 × grade), with a further ×3
        // health and ×1.5 attack for guardians; a grade-2 guardian gets 6× health and 2.55×
        // attack. These multiply the base values after the star bonuses are applied.
        double hpMul = (1.0 + 0.5 * r.grade) * (guardian ? 3 : 1);
        if (hp != null) hp.method_6192(hp.method_6201() * hpMul);
        if (atk != null) atk.method_6192(atk.method_6201()
                * (1.0 + 0.35 * r.grade) * (guardian ? 1.5 : 1.0));
        // Health is reset to the raised maximum so the beast doesn't spawn at its old health.
        mob.method_6033(mob.method_6063());
        mob.method_5971();
        if (guardian) {
            mob.method_5665(class_2561.method_43470("Realm Guardian: " + kind.displayName + " King")
                    .method_27695(class_124.field_1079, class_124.field_1067));
            mob.method_5880(true);
        }
        world.method_8649(mob);
        return mob;
    }

    private static void chest(class_3218 world, class_2338 at, Realm r, boolean hoard, class_5819 random) {
        world.method_8501(at, class_2246.field_10034.method_9564());
        // If the placed block has no chest block entity, the chest stays empty.
        if (!(world.method_8321(at) instanceof class_2595 chest)) return;
        List<class_1799> loot = loot(r, hoard, random);
        // Loot beyond the chest's slot count is dropped, so some slot is always free and the
        // random-slot search below always ends.
        for (int i = 0; i < loot.size() && i < chest.method_5439(); i++) {
            int slot = random.method_43048(chest.method_5439());
            while (!chest.method_5438(slot).method_7960()) slot = random.method_43048(chest.method_5439()); // a free slot, so no stack is lost
            chest.method_5447(slot, loot.get(i));
        }
        world.method_14199(class_2398.field_11207,
                at.method_10263() + 0.5, at.method_10264() + 1, at.method_10260() + 0.5, 20, 0.3, 0.4, 0.3, 0.05);
    }

    static List<class_1799> loot(Realm r, boolean hoard, class_5819 random) {
        // Loot grades cap at 4, so grades above 4 give the same base loot, though the crystal
        // level, artifact chance and relic pool use the full grade.
        int g = Math.min(4, r.grade);
        List<class_1799> out = new ArrayList<>();
        out.add(new class_1799(ModItems.EMPTY_SPIRIT_CRYSTAL,
                1 + random.method_43048(2 + g)));
        out.add(new class_1799(Herbs.item(g), 2 + random.method_43048(3)));
        if (g > 0) out.add(new class_1799(
                Herbs.item(g - 1), 3 + random.method_43048(4)));
        // Pills at the realm grade, or at their lowest grade if that is higher.
        PillType[] pool = {
                PillType.HEALING, PillType.SPIRIT_RESTORING,
                PillType.SOUL_GATHERING, PillType.TIGER_MIGHT,
                PillType.IRON_BODY, PillType.WIND_STEP,
                PillType.PURIFYING, PillType.INEDIA};
        for (int i = 0; i < (hoard ? 4 : 2); i++) {
            PillType t = pool[random.method_43048(pool.length)];
            out.add(new class_1799(
                    Pills.pill(t, Math.max(t.minGrade, g)), 1 + random.method_43048(2)));
        }
        out.add(new class_1799(g >= 2 ? ModItems.greaterTalisman(talisman(random))
                : ModItems.talisman(talisman(random)), 1 + random.method_43048(2)));
        out.add(new class_1799(
                g >= 3 ? class_1802.field_8477 : SpiritStones.STONE,
                2 + random.method_43048(4 + g)));
        SpiritStones.realmLoot(out, g, hoard, random);
        if (!hoard) return out;
        // Hoard-only extras.
        if (random.method_43057() < 0.12f + 0.04f * g) {
            out.add(new class_1799(g >= 4 ? StorageRings.HEAVENLY
                    : g >= 2 ? StorageRings.GREATER
                    : StorageRings.LESSER));
        }
        // The crystal level is 1 + 2 × grade plus 0 or 1, capped at 15.
        out.add(SpiritCrystalItem.create(r.theme, Math.min(15, 1 + 2 * r.grade + random.method_43048(2))));
        out.add(new class_1799(class_1802.field_8287, 4 + 4 * g));
        if (g >= 2) out.add(new class_1799(
                Herbs.item(Math.min(4, g + 1)), 1 + random.method_43048(2)));
        if (random.method_43057() < 0.15f + 0.07f * r.grade) {
            out.add(Artifacts.missionReward(random));
        }
        // The relic chance is 8% per grade, so grade 0 never drops one. Only the first 2 + grade
        // relics can be picked: grade 1 draws from the first three, and grade 4 and above from all
        // six.
        if (random.method_43057() < 0.08f * r.grade) {
            class_1792[] relics = {
                    ModItems.FROSTBITE_EDGE,
                    ModItems.MOONSHADOW_KATANA,
                    ModItems.THUNDERCLAP_SABRE,
                    ModItems.BLOODMOON_CLEAVER,
                    Archery.HEAVENFALL_BOW,
                    ModItems.SOUL_REAPER_SCYTHE
            };
            out.add(new class_1799(relics[random.method_43048(Math.min(relics.length, 2 + r.grade))]));
        }
        return out;
    }

    private static String talisman(class_5819 random) {
        String[] kinds = {"healing", "shield", "flash", "flame", "return"};
        return kinds[random.method_43048(kinds.length)];
    }

    // --- Per-realm ticking --------------------------------------------------------

    private static void realmSecond(MinecraftServer s, State st, Realm r, long now) {
        // A realm nobody entered is deleted once its 11-minute leeway runs out; no world work is
        // done for it.
        if (!r.built) {
            // Built-less realms die quietly with their rift.
            if (now >= r.expiresAt) {
                st.realms.remove(r.id);
                st.method_80();
            }
            return;
        }
        class_3218 world = s.method_3847(DIMENSION);
        if (world == null) return;
        List<class_3222> inside = world.method_18766(p -> r.contains(p.method_24515()));

        // Boss bar membership and guardian health.
        if (r.bar == null) {
            r.bar = new class_3213(class_2561.method_43470("Realm Guardian")
                    .method_27692(class_124.field_1079), class_1259.class_1260.field_5784, class_1259.class_1261.field_5795);
            if (r.cleared) showCleared(r.bar);
        }
        for (class_3222 p : inside) if (!r.bar.method_14092().contains(p)) r.bar.method_14088(p);
        // Iterates over a copy of the bar's players because removal changes that collection.
        for (class_3222 p : new ArrayList<>(r.bar.method_14092())) if (!inside.contains(p)) r.bar.method_14089(p);
        // Bar name and progress follow the guardian only while it is alive and loaded in the realm
        // world; otherwise the last values stay.
        if (!r.cleared && r.guardian != null && world.method_14190(r.guardian) instanceof class_1308 mob
                && mob.method_5805()) {
            r.bar.method_5413(mob.method_5797() != null ? mob.method_5797()
                    : class_2561.method_43470("Realm Guardian"));
            r.bar.method_5408(mob.method_6032() / mob.method_6063());
        }

        // Collapse warnings and expiry.
        long left = r.expiresAt - now;
        // Round up to whole seconds, since expiry need not fall on a second boundary.
        long leftRounded = (left + 19) / 20 * 20;
        if (leftRounded == 20 * 60 || leftRounded == 20 * 30 || leftRounded == 20 * 10) {
            for (class_3222 p : inside)
                p.method_7353(class_2561.method_43470("The realm trembles: it will collapse in "
                        + leftRounded / 20 + " seconds!").method_27692(class_124.field_1061), true);
        }
        // Collapse runs on the first second at or past expiry.
        if (now >= r.expiresAt) collapse(world, st, r, inside);
    }

    /** The guardian bar once the realm is cleared. */
    private static void showCleared(class_3213 bar) {
        bar.method_5413(class_2561.method_43470("Realm cleared")
                .method_27692(class_124.field_1065));
        bar.method_5416(class_1259.class_1260.field_5782);
        bar.method_5408(0);
    }

    private static void clear(class_3218 world, State st, Realm r, List<class_3222> inside) {
        r.cleared = true;
        class_2338 c = r.heart();
        // The hoard chest is placed at the guardian spot, with an extra exit rift three blocks
        // west of it.
        chest(world, c, r, true, world.method_8409()); // the hoard
        exitRift(world, r, c.method_10069(-3, 0, 0));
        // The timer is only ever shortened: a realm with less than AFTER_CLEAR_SECONDS left keeps
        // its earlier expiry. The announcement text hardcodes two minutes to match.
        r.expiresAt = Math.min(r.expiresAt, server.method_30002().method_8510() + 20L * AFTER_CLEAR_SECONDS);
        showCleared(r.bar);
        world.method_8396(null, c, class_3417.field_15195,
                class_3419.field_15248, 1f, 1f);
        for (class_3222 p : inside)
            p.method_7353(class_2561.method_43470("The Realm Guardian falls! Its hoard is revealed, and the realm will collapse in 2 minutes.")
                    .method_27695(class_124.field_1065, class_124.field_1067), false);
        st.method_80();
    }

    private static void collapse(class_3218 world, State st, Realm r, List<class_3222> inside) {
        // Players are sent home first so the entity sweep below, which skips players, doesn't
        // touch them.
        for (class_3222 p : inside) {
            p.method_7353(class_2561.method_43470("The " + r.title() + " collapses and casts you out!")
                    .method_27692(class_124.field_1064), false);
            sendHome(p, r);
        }
        // Sweep remaining entities out of the footprint.
        class_238 box = r.box();
        // Every non-player entity in the footprint is removed, including beasts, rifts and items.
        for (class_1297 e : world.method_8390(class_1297.class,
                box, e -> !(e instanceof class_3222))) e.method_31472();
        if (r.bar != null) r.bar.method_14094();
        r.collapsed = true;
        // The record is marked collapsed and removed from the live table, so riftStillOpen closes
        // any rift still pointing at this id.
        st.realms.remove(r.id);
        st.method_80();
    }
}
