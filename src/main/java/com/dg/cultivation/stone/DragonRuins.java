/*
 * Registers the seal block with its item and block entity, two worldgen features, and the helpers
 * they share. On the server, an unbroken seal's block entity searches every 20 ticks for a nearby
 * eligible player and then calls breakSeal. breakSeal sets BROKEN, which removes the ticker,
 * spawns a guardian and two attendants, and messages the player. Both features first find ground
 * with floor and reject uneven sites with flat, then place blocks through set, and the temple puts
 * the seal at its centre. init only adds the seal item to the mod's item group.
 */
package com.dg.cultivation.stone;

import com.dg.cultivation.entity.BeastStars;
import com.dg.cultivation.registry.ModEntities;
import com.dg.cultivation.registry.ModItems;
import com.mojang.serialization.MapCodec;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1639;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_2464;
import net.minecraft.class_2465;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2960;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3620;
import net.minecraft.class_3730;
import net.minecraft.class_3922;
import net.minecraft.class_4970;
import net.minecraft.class_5281;
import net.minecraft.class_5558;
import net.minecraft.class_5819;
import net.minecraft.class_5821;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * The Dragon Seal block and the two worldgen features of the draconic ruins:
 * the dragon remains and the fallen temple whose guardian the seal holds.
 */
public final class DragonRuins {

    private DragonRuins() {
    }

    /**
     * Every id in this class uses the dgcultivation namespace, the same one the biome keys use.
     */
    private static class_2960 id(String name) {
        return new class_2960("dgcultivation", name);
    }

    /** Loot table for the chest buried under the dragon remains. */
    public static final class_2960 REMAINS_LOOT = id("chests/dragon_remains");

    /** A temple chest's loot-table. */
    public static final class_2960 TEMPLE_LOOT = id("chests/fallen_temple");

    /** Whether the seal is broken. */
    public static final class_2746 BROKEN = class_2746.method_11825("broken");

    /** The Dragon Seal: unbreakable, it shatters when a player comes near. */
    public static final class_2248 SEAL = class_2378.method_10230(class_7923.field_41175,
            id("dragon_seal"),
            new SealBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15994)
                    .method_9629(-1.0F, 3_600_000.0F)
                    .method_9631(state -> state.method_11654(BROKEN) ? 3 : 13)
                    .method_9626(class_2498.field_24121)));

    /**
     * The item is registered under the same id as the block, and init lists it in the mod's
     * creative tab.
     */
    public static final class_1792 SEAL_ITEM = class_2378.method_10230(class_7923.field_41178,
            id("dragon_seal"),
            new class_1747(SEAL, new class_1792.class_1793().method_7894(class_1814.field_8904)));

    /**
     * The block entity type is built for SEAL alone, so the ticker lookup in SealBlock matches
     * only seal block entities.
     */
    public static final class_2591<SealBlockEntity> SEAL_ENTITY =
            class_2378.method_10230(class_7923.field_41181,
                    id("dragon_seal"),
                    class_2591.class_2592.method_20528(SealBlockEntity::new, SEAL).method_11034(null));

    /**
     * A block with an entity. Its default state is unbroken, it returns one fixed render type for
     * every state, it creates a SealBlockEntity, and it supplies a server-side ticker only while
     * unbroken.
     */
    public static final class SealBlock extends class_2237 {
        public static final MapCodec<SealBlock> CODEC = method_54094(SealBlock::new);

        SealBlock(class_4970.class_2251 settings) {
            super(settings);
            // Seals that are placed or generated start with BROKEN false, so they tick and emit
            // particles.
            method_9590(method_9564().method_11657(BROKEN, false));
        }

        @Override
        protected MapCodec<? extends class_2237> method_53969() {
            return CODEC;
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            // States can carry BROKEN only because it is added here, and every read or write of
            // BROKEN in this class relies on that.
            builder.method_11667(BROKEN);
        }

        @Override
        public class_2464 method_9604(class_2680 state) {
            return class_2464.field_11458;
        }

        @Nullable
        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            return new SealBlockEntity(pos, state);
        }

        @Nullable
        @Override
        public <T extends class_2586> class_5558<T> method_31645(
                class_1937 world, class_2680 state, class_2591<T> type) {
            // There is no ticker on the client or once the seal is broken. Because the tick runs
            // only on the server, casting w to class_3218 in the lambda holds, and method_31618
            // returns the ticker only when type is SEAL_ENTITY.
            return world.field_9236 || state.method_11654(BROKEN) ? null
                    : method_31618(type, SEAL_ENTITY,
                            (w, pos, s, be) -> be.tick((class_3218) w, pos, s));
        }

        @Override
        public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
            // Particles appear only while the seal is unbroken. Each starts at a random x and z
            // within the block, 1.1 above its base, with an upward velocity of 0.05.
            if (!state.method_11654(BROKEN)) {
                // The corruption breathes on the seal.
                world.method_8406(class_2398.field_22246,
                        pos.method_10263() + random.method_43058(), pos.method_10264() + 1.1D,
                        pos.method_10260() + random.method_43058(), 0.0D, 0.05D, 0.0D);
            }
        }
    }

    /**
     * It stores no data of its own and exists so that an unbroken seal can tick.
     */
    public static final class SealBlockEntity extends class_2586 {
        public SealBlockEntity(class_2338 pos, class_2680 state) {
            super(SEAL_ENTITY, pos, state);
        }

        void tick(class_3218 world, class_2338 pos, class_2680 state) {
            // The player search runs once every 20 ticks of world time. For example, it searches
            // at times 40 and 60 and returns at once for 41 through 59.
            if (world.method_8510() % 20L != 0L) {
                return;
            }
            // Any player within 12 blocks, other than spectators and creative
            // players, breaks the seal.
            var near = world.method_8604(pos.method_10263() + 0.5D, pos.method_10264(),
                    pos.method_10260() + 0.5D,
                    12.0D, p -> !p.method_7325() && !((class_1657) p).method_7337());
            // If no qualifying player is in range, nothing changes until a later check.
            if (near == null) {
                return;
            }
            // breakSeal sets BROKEN, after which method_31645 supplies no ticker, so this path
            // does not break the same seal again.
            breakSeal(world, pos, state, near);
        }
    }

    /** Creates the temple's guardian, not yet placed in the world. */
    @Nullable
    static class_1308 guardian(class_3218 world) {
        // The guardian is created from the mod's EMBER_DRAKE type and cast to class_1308. The
        // result may be null, and breakSeal checks for that before using it.
        return (class_1308) ModEntities.EMBER_DRAKE.method_5883(world);
    }

    /** Break the seal: the guardian wakes with two attendants. */
    public static void breakSeal(class_3218 world, class_2338 pos, class_2680 state,
                                 @Nullable class_1657 near) {
        // The state changes first, so the seal stops ticking and its light drops from 13 to 3 even
        // when no guardian or attendant can be created.
        world.method_8501(pos, state.method_11657(BROKEN, true));
        // Emits 80 particles spread 1.5, 1.0 and 1.5 around the top of the seal, then plays a
        // sound at volume 1.5 and pitch 0.8 with no player excluded.
        world.method_14199(class_2398.field_22246, pos.method_10263() + 0.5D, pos.method_10264() + 1.0D,
                pos.method_10260() + 0.5D, 80, 1.5D, 1.0D, 1.5D, 0.05D);
        world.method_8396(null, pos, class_3417.field_14671,
                class_3419.field_15251, 1.5F, 0.8F);
        class_1308 guardian = guardian(world);
        if (guardian != null) {
            // The guardian stands 3.5 blocks from the seal's centre toward positive z, at yaw 180.
            guardian.method_5808(pos.method_10263() + 0.5D, pos.method_10264() + 1.0D,
                    pos.method_10260() + 3.5D, 180.0F, 0.0F);
            // Initialises the mob with the local difficulty at the seal, using the same spawn
            // reason the attendants get.
            guardian.method_5943(world, world.method_8404(pos), class_3730.field_16474, null, null);
            // The guardian's stars are fixed rather than rolled.
            BeastStars.markRolled(guardian);
            BeastStars.apply(guardian, 4);
            // The guardian is added to the world only after its position, initialisation and stars
            // are set.
            world.method_8649(guardian);
        }
        // Two attendants flank the seal.
        for (int side : new int[]{-1, 1}) {
            // Each attendant comes from a vanilla entity type through class_1299, and a null
            // result is skipped just as for the guardian.
            class_1639 attendant = (class_1639) class_1299.field_6076.method_5883(world);
            if (attendant != null) {
                // side is -1 or 1, so the two attendants stand 3 blocks either side of the seal's
                // centre along x, at x+0.5-3 and x+0.5+3.
                attendant.method_5808(pos.method_10263() + 0.5D + side * 3, pos.method_10264() + 1.0D,
                        pos.method_10260() + 0.5D, 0.0F, 0.0F);
                attendant.method_5943(world, world.method_8404(pos), class_3730.field_16474, null, null);
                // Each attendant gets this call before it is added to the world, and the guardian
                // does not.
                attendant.method_5971();
                world.method_8649(attendant);
            }
        }
        // Callers may pass a null player, and then no message is sent.
        if (near != null) {
            near.method_7353(class_2561.method_43470(
                    "The Dragon Seal shatters, and the temple's guardian wakes!")
                    .method_27692(class_124.field_1065), false);
        }
    }

    /** Scans down from {@code origin} for an air block with {@code clearance}
     *  open blocks above and a solid, dry block below; returns that floor
     *  block's y, or {@link Integer#MIN_VALUE} if none is found. */
    static int floor(class_5281 world, class_2338 origin, int clearance) {
        // Makes a mutable copy of origin that moves down one block per step.
        class_2338.class_2339 pos = origin.method_25503();
        // The scan takes at most 48 steps and never comes within 4 blocks of the world's bottom.
        // For example, starting at y 64 with the bottom at -64, it checks y 64 down to 17.
        for (int i = 0; i < 48 && pos.method_10264() > world.method_31607() + 4; i++) {
            class_2680 below = world.method_8320(pos.method_10074());
            // The candidate must be air above a solid block whose fluid state is empty, which
            // rules out fluid or waterlogged ground.
            if (world.method_8320(pos).method_26215() && below.method_26216(world, pos.method_10074())
                    && below.method_26227().method_15769()) {
                boolean open = true;
                // Checks y+1 through y+clearance. With the candidate at y+0, clearance+1 air
                // blocks are needed in all.
                for (int k = 1; k <= clearance && open; k++) {
                    open = world.method_8320(pos.method_10086(k)).method_26215();
                }
                if (open) {
                    // Returns the ground block's y, one below the air block that passed.
                    return pos.method_10264() - 1;
                }
            }
            pos.method_10098(class_2350.field_11033);
        }
        // Both features test for this sentinel before using the result.
        return Integer.MIN_VALUE;
    }

    /** A footprint is flat enough if at most a quarter of its sampled cells
     *  lack solid ground with open space above near {@code floor}. */
    static boolean flat(class_5281 world, int cx, int floor, int cz, int r, int clearance) {
        // Samples every second column of a square 2r+1 wide. For r=7 that means x and z in -7, -5,
        // …, 7, giving 64 cells, and for r=10 it gives 121.
        int bad = 0;
        int total = 0;
        for (int x = -r; x <= r; x += 2) {
            for (int z = -r; z <= r; z += 2) {
                total++;
                class_2338 base = new class_2338(cx + x, floor, cz + z);
                boolean ok = false;
                // A cell passes if any height from floor-2 to floor+1 is solid, with air directly
                // above it and air clearance/2 above it. With clearance 6, that second check is 3
                // blocks up.
                for (int dy = -2; dy <= 1 && !ok; dy++) {
                    class_2338 check = base.method_10086(dy);
                    ok = world.method_8320(check).method_26216(world, check)
                            && world.method_8320(check.method_10084()).method_26215()
                            && world.method_8320(check.method_10086(clearance / 2)).method_26215();
                }
                if (!ok) {
                    bad++;
                }
            }
        }
        // This is the integer form of bad/total ≤ 1/4. For example, 16 bad cells out of 64 passes,
        // and 17 fails.
        return bad * 4 <= total;
    }

    /** Loot chest, facing {@code facing}. */
    static void chest(class_5281 world, class_2338 at, class_2350 facing,
                      class_2960 loot, class_5819 random) {
        // Placed with flag 2, the same flag set uses.
        world.method_8652(at, class_2246.field_10034.method_9564()
                .method_11657(class_2281.field_10768, facing), 2);
        // The loot table and a random seed are attached only when a chest block entity is found at
        // the position.
        if (world.method_8321(at) instanceof class_2621 chest) {
            chest.method_54867(loot, random.method_43055());
        }
    }

    // ===== The Draconic Remains: a dragon skeleton lying in the wastes. =====

    public static final class_3031<class_3111> REMAINS = class_2378.method_10230(class_7923.field_41144,
            id("dragon_remains"),
            new class_3031<class_3111>(class_3111.field_24893) {
        // Delegates to remains with the context's world, origin and random, and returns whether
        // anything was placed.
        @Override
        public boolean method_13151(class_5821<class_3111> ctx) {
            return remains(ctx.method_33652(), ctx.method_33655(), ctx.method_33654());
        }
    });

    /**
     * Returns false and places nothing when floor finds no ground or the 15-wide square (r=7)
     * fails flat.
     */
    static boolean remains(class_5281 world, class_2338 origin, class_5819 random) {
        int floor = floor(world, origin, 6);
        if (floor == Integer.MIN_VALUE || !flat(world, origin.method_10263(), floor, origin.method_10260(), 7, 6)) {
            return false;
        }

        // The spine runs along X or Z, partly sunk into the ground.
        boolean alongX = random.method_43056();
        // alongX picks the axis of the spine, and dir picks which end carries the skull.
        int dir = random.method_43056() ? 1 : -1;
        // len is 16 to 22 and t runs from -half to half. For example, len 19 gives half 9 and 19
        // spine blocks, while len 16 gives half 8 and 17 spine blocks.
        int len = 16 + random.method_43048(7);
        int half = len / 2;
        // Every spine block is lowered by 1 or 2.
        int sink = 1 + random.method_43048(2); // buried, but not entombed

        for (int t = -half; t <= half; t++) {
            // u runs from 0 at t=-half up to 2*half/len. That end value is 1 when len is even and
            // just under 1 when it is odd, for example 18/19.
            double u = (t + half) / (double) len;
            // The spine rides a shallow arc, highest near its middle.
            int lift = (int) Math.round(3.5 * Math.sin(Math.PI * Math.min(1.0, u * 1.15)));
            // For example, floor 60 with lift 4 and sink 2 gives y 63. At the start of the spine
            // lift is 0, which puts it at floor-1 or floor.
            int y = floor + 1 + lift - sink;
            class_2338 spine = at(origin, alongX, dir, t, 0, y);
            set(world, spine, bone(alongX));

            // Ribs: curving down and out from the spine, widest mid-cage.
            boolean ribs = u > 0.30 && u < 0.78 && Math.floorMod(t, 2) == 0;
            if (ribs) {
                // width is 3 at the ends of the cage and reaches 3+round(1.5)=5 at u=0.54.
                int width = 3 + (int) Math.round(1.5 * Math.sin(Math.PI * (u - 0.30) / 0.48));
                for (int side : new int[]{-1, 1}) {
                    for (int k = 1; k <= width; k++) {
                        // Each rib drops faster as it goes out. With width 4, k=1 to 4 gives ry of
                        // y+1, y, y-1 and y-3.
                        int ry = y - (int) Math.round(k * k / (double) width) + 1;
                        // A rib stops once it would go below floor-sink.
                        if (ry < floor - sink) {
                            break;
                        }
                        set(world, at(origin, alongX, dir, t, side * k, ry),
                                class_2246.field_10166.method_9564());
                    }
                }
            }

            // The skull sits at the far end of the spine.
            if (t == half) {
                // The skull is built once, at t == half, the last step of the spine.
                skull(world, origin, alongX, dir, t, y, random);
            }
        }

        // Scatter loose blocks on open ground around the skeleton.
        for (int i = 0; i < 10; i++) {
            // Each of the ten tries picks t from -half to len-1-half and a cross offset from -4 to
            // 4, at floor+1. Spots that are not air, or that lack a solid block below, are
            // skipped.
            class_2338 pos = at(origin, alongX, dir, random.method_43048(len) - half,
                    random.method_43048(9) - 4, floor + 1);
            if (world.method_8320(pos).method_26215()
                    && world.method_8320(pos.method_10074()).method_26216(world, pos.method_10074())) {
                set(world, pos, random.method_43048(3) == 0
                        ? class_2246.field_10166.method_9564()
                        : class_2246.field_10255.method_9564());
                // On half of these spots the block just placed is replaced by a third kind.
                if (random.method_43056()) {
                    set(world, pos, class_2246.field_22090.method_9564());
                }
            }
        }

        // Sometimes a loot chest lies in the ground under the spine's middle.
        if (random.method_43048(3) == 0) {
            // There is a 1-in-3 chance of a chest, set at floor height and replacing a ground
            // block. It sits at t=(int)(len*0.05), which is 0 for len up to 19 and 1 for len 20 to
            // 22.
            class_2338 chestPos = at(origin, alongX, dir, (int) (len * 0.05), 0, floor);
            chest(world, chestPos, class_2350.field_11043, REMAINS_LOOT, random);
        }
        return true;
    }

    /** The horned skull: jaw facing {@code dir} along the line. */
    private static void skull(class_5281 world, class_2338 origin, boolean alongX,
                              int dir, int t, int y, class_5819 random) {
        // Cranium, narrowing toward the snout.
        for (int f = 0; f <= 4; f++) {
            // f counts forward from the end of the spine. Width is 3 for f 0 to 2 and 1 after
            // that, top is 2, 2, 1, 1, 0 for f 0 to 4, and every row starts at y-1.
            int halfW = f < 3 ? 1 : 0;
            int top = f < 2 ? 2 : (f < 4 ? 1 : 0);
            for (int side = -halfW; side <= halfW; side++) {
                for (int dy = -1; dy <= top; dy++) {
                    set(world, at(origin, alongX, dir, t + f, side, y + dy),
                            class_2246.field_10166.method_9564());
                }
            }
        }
        // Eyes, and horns sweeping back and up.
        for (int side : new int[]{-1, 1}) {
            set(world, at(origin, alongX, dir, t + 1, side, y + 1),
                    class_2246.field_22122.method_9564());
            // The horns run backward from t. For k=0, 1 and 2 the side offset is 2, 2 and 3, at
            // heights y+2 to y+4.
            for (int k = 0; k < 3; k++) {
                set(world, at(origin, alongX, dir, t - k, side * (2 + k / 2), y + 2 + k),
                        class_2246.field_10166.method_9564());
            }
        }
        // Lower jaw hanging open.
        for (int f = 1; f <= 4; f++) {
            set(world, at(origin, alongX, dir, t + f, 0, y - 2),
                    class_2246.field_10166.method_9564());
        }
    }

    /** A bone column along the line axis. */
    private static class_2680 bone(boolean alongX) {
        // Sets the axis property to X when the line runs along x and to Z otherwise, so each
        // column lies along the spine.
        return class_2246.field_10166.method_9564()
                .method_11657(class_2465.field_11459,
                        alongX ? class_2350.class_2351.field_11048
                                : class_2350.class_2351.field_11051);
    }

    /** Position {@code t} steps along the line, {@code side} across it. */
    private static class_2338 at(class_2338 origin, boolean alongX, int dir, int t, int side, int y) {
        // dir scales only t, and side always adds to the cross axis. For example, alongX with dir
        // -1, t 3 and side 2 gives (ox-3, y, oz+2).
        return alongX ? new class_2338(origin.method_10263() + dir * t, y, origin.method_10260() + side)
                : new class_2338(origin.method_10263() + side, y, origin.method_10260() + dir * t);
    }

    private static void set(class_5281 world, class_2338 pos, class_2680 state) {
        // Positions that already hold class_2246.field_9987 are never overwritten by either
        // feature.
        if (world.method_8320(pos).method_27852(class_2246.field_9987)) {
            return;
        }
        // Every block in both features is placed with flag 2.
        world.method_8652(pos, state, 2);
    }

    // ===== The Fallen Temple: a ruined platform with the Dragon Seal at its heart. =====

    public static final class_3031<class_3111> TEMPLE = class_2378.method_10230(class_7923.field_41144,
            id("fallen_temple"),
            new class_3031<class_3111>(class_3111.field_24893) {
        // Delegates to temple with the context's world, origin and random, and returns whether
        // anything was placed.
        @Override
        public boolean method_13151(class_5821<class_3111> ctx) {
            return temple(ctx.method_33652(), ctx.method_33655(), ctx.method_33654());
        }
    });

    /**
     * Returns false with nothing placed when floor fails or the 21-wide square (r=10) fails flat.
     * Otherwise it builds the platform, columns, wall, effigy, dais, seal, chests and pedestals in
     * that order, and later steps overwrite earlier blocks.
     */
    static boolean temple(class_5281 world, class_2338 origin, class_5819 random) {
        int floor = floor(world, origin, 8);
        if (floor == Integer.MIN_VALUE || !flat(world, origin.method_10263(), floor, origin.method_10260(), 10, 8)) {
            return false;
        }
        int cx = origin.method_10263();
        int cz = origin.method_10260();
        int R = 10;
        // Platform: mixed tiles, gone ragged at the rim.
        for (int x = -R; x <= R; x++) {
            for (int z = -R; z <= R; z++) {
                int edge = Math.max(Math.abs(x), Math.abs(z));
                // Only the outer two rings (edge 9 or 10) can drop away, each tile with a 1-in-3
                // chance. A skipped tile also gets no foundation and no clearing above it.
                if (edge >= R - 1 && random.method_43048(3) == 0) {
                    continue; // the rim falls away
                }
                // A roll of 0 to 21 gives the first tile (22%), 22 to 29 the second (8%), and the
                // rest the third (70%).
                int roll = random.method_43048(100);
                class_2680 tile = roll < 22
                        ? class_2246.field_23875.method_9564()
                        : roll < 30 ? class_2246.field_23880.method_9564()
                        : class_2246.field_23874.method_9564();
                class_2338 pos = new class_2338(cx + x, floor, cz + z);
                set(world, pos, tile);
                // Foundations: fill down to solid ground so no tile floats.
                for (int d = 1; d <= 12; d++) {
                    class_2338 beneath = pos.method_10087(d);
                    class_2680 under = world.method_8320(beneath);
                    // Filling stops at the first solid, fluid-free block within 12 below the tile.
                    // Anything above that point is replaced, including fluids.
                    if (under.method_26216(world, beneath)
                            && under.method_26227().method_15769()) {
                        break;
                    }
                    set(world, beneath, class_2246.field_23869.method_9564());
                }
                // Clear the space over the platform: it has no roof.
                for (int up = 1; up <= 9; up++) {
                    class_2338 above = pos.method_10086(up);
                    // Up to 9 blocks above each placed tile, only blocks that are not air are
                    // replaced.
                    if (!world.method_8320(above).method_26215()) {
                        set(world, above, class_2246.field_10124.method_9564());
                    }
                }
            }
        }
        // Corners and flanks: columns broken at varying heights.
        for (int[] offset : new int[][]{
                {-8, -8}, {8, -8}, {-8, 8}, {8, 8}, {-8, 0}, {8, 0}, {0, 8}, {-4, -8}, {4, -8}}) {
            // h is 2 to 9, and only columns with h of 8 or 9 get a capital block on top.
            int h = 2 + random.method_43048(8);
            for (int y = 1; y <= h; y++) {
                set(world, new class_2338(cx + offset[0], floor + y, cz + offset[1]),
                        class_2246.field_23151.method_9564());
            }
            if (h >= 8) {
                set(world, new class_2338(cx + offset[0], floor + h + 1, cz + offset[1]),
                        class_2246.field_23876.method_9564());
            } else {
                // Broken capital: the rest of the column lies fallen beside it.
                class_2350 fall = class_2350.class_2353.field_11062.method_10183(random);
                // The fallen part has min(8-h, 3) blocks, starting 2 out in a random horizontal
                // direction. For example, h=6 gives two blocks, at distances 2 and 3.
                for (int k = 1; k <= 8 - h && k <= 3; k++) {
                    class_2338 pos = new class_2338(cx + offset[0], floor + 1, cz + offset[1])
                            .method_10079(fall, k + 1);
                    // Fallen pieces are placed only inside the platform square and only into air.
                    if (Math.abs(pos.method_10263() - cx) <= R && Math.abs(pos.method_10260() - cz) <= R
                            && world.method_8320(pos).method_26215()) {
                        set(world, pos, class_2246.field_23151.method_9564()
                                .method_11657(class_2465.field_11459, fall.method_10166()));
                    }
                }
            }
        }
        // The crumbled north wall: a long broken line.
        for (int x = -7; x <= 7; x++) {
            // Builds the wall along z=cz-9 for x -7 to 7. Each column is 2 to 6 high, and one
            // block in five uses the alternative stone.
            int h = 2 + random.method_43048(5);
            for (int y = 1; y <= h; y++) {
                set(world, new class_2338(cx + x, floor + y, cz - 9),
                        random.method_43048(5) == 0
                                ? class_2246.field_23875.method_9564()
                                : class_2246.field_23874.method_9564());
            }
        }

        // The guardian effigy by the north wall: a beast's head facing the
        // seal, bone horns behind.
        int hz = cz - 7;
        // The head fills x -2 to 2, y 1 to 5 and z hz to hz+3.
        for (int x = -2; x <= 2; x++) {
            for (int y = 1; y <= 5; y++) {
                for (int z = 0; z <= 3; z++) {
                    // At z 2 and 3 the outer x columns and rows y 4 to 5 are left out, which makes
                    // the snout narrower and lower.
                    boolean snout = z >= 2 && (Math.abs(x) == 2 || y >= 4);
                    if (snout) {
                        continue;
                    }
                    set(world, new class_2338(cx + x, floor + y, hz + z),
                            y == 1 && z >= 2
                                    ? class_2246.field_23880.method_9564()
                                    : class_2246.field_23873.method_9564());
                }
            }
        }
        // The eyes at x ±1, y 4, z hz+2 fall in the space the snout cut-out left empty.
        for (int side : new int[]{-1, 1}) {
            set(world, new class_2338(cx + side, floor + 4, hz + 2),
                    class_2246.field_10092.method_9564()); // the eyes
            // The horns go back and up. For k=0 to 2 the x offset is ±2, ±2 and ±3, with heights
            // floor+6 to floor+8 and z from hz back to hz-2.
            for (int k = 0; k < 3; k++) {
                set(world, new class_2338(cx + side * (2 + k / 2), floor + 6 + k, hz - k),
                        class_2246.field_10166.method_9564());
            }
        }

        // The altar: a 5x5 dais with the seal at its centre.
        for (int x = -2; x <= 2; x++) {
            // The outer ring of the dais uses one block and the inner 3x3 another, all at floor+1,
            // and the seal sits on the centre at floor+2.
            for (int z = -2; z <= 2; z++) {
                set(world, new class_2338(cx + x, floor + 1, cz + z),
                        Math.abs(x) == 2 || Math.abs(z) == 2
                                ? class_2246.field_23877.method_9564()
                                : class_2246.field_23880.method_9564());
            }
        }
        set(world, new class_2338(cx, floor + 2, cz), SEAL.method_9564());
        // Loot chests beside the seal.
        chest(world, new class_2338(cx - 1, floor + 2, cz + 1), class_2350.field_11035, TEMPLE_LOOT, random);
        // The two chests stand on the inner 3x3 at cz+1, one either side of the seal, both facing
        // the same way.
        chest(world, new class_2338(cx + 1, floor + 2, cz + 1), class_2350.field_11035, TEMPLE_LOOT, random);
        // Pedestals at the four inner corners, each topped with an unlit light.
        for (int[] offset : new int[][]{{-6, -6}, {6, -6}, {-6, 6}, {6, 6}}) {
            set(world, new class_2338(cx + offset[0], floor + 1, cz + offset[1]),
                    class_2246.field_23876.method_9564());
            set(world, new class_2338(cx + offset[0], floor + 2, cz + offset[1]),
                    class_2246.field_23860.method_9564()
                            .method_11657(class_3922.field_17353, false));
        }
        return true;
    }

    /**
     * Throws at startup if ModItems.GROUP has no key in the item group registry.
     */
    public static void init() {
        // Lists the seal in the mod's creative tab.
        ItemGroupEvents.modifyEntriesEvent(
                class_7923.field_44687.method_29113(ModItems.GROUP)
                        .orElseThrow())
                .register(entries -> entries.method_45421(SEAL_ITEM));
    }
}
