package com.dg.cultivation.sect;

import com.dg.cultivation.site.SiteFeatures;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3341;
import net.minecraft.class_5281;

import org.jetbrains.annotations.Nullable;

/**
 * Shared builder canvas for the sect-city generator. Coordinates are generator-local
 * (origin at 0,0) and carry a <b>turn</b>; the model is rotated {@code turn} quarter steps (0/90/180/270)
 * at placement time so each sect can face a cardinal direction while keeping a single model.
 * The canvas clips to the given box; writes outside it are no-ops.
 */
final class CityCanvas {
    final class_5281 world;
    final class_2338 origin;
    private final class_3341 box;
    /**
     * Shared mutable position reused by set and get. The canvas must not be used from more than
     * one thread.
     */
    private final class_2338.class_2339 pos = new class_2338.class_2339();
    private final int turn;
    private final class_2470 rotation;
    /** Box-clipped local bounds (generator frame). */
    final int minX;
    final int maxX;
    final int minZ;
    final int maxZ;

    CityCanvas(class_5281 world, class_2338 origin, class_3341 box) {
        this(world, origin, box, 0);
    }

    CityCanvas(class_5281 world, class_2338 origin, class_3341 box, int turn) {
        this.world = world;
        this.origin = origin;
        this.box = box;
        // floorMod keeps turn in 0..3 for negative or large inputs, e.g. -1 becomes 3 and 5
        // becomes 1.
        this.turn = Math.floorMod(turn, 4);
        // Relies on the rotation enum being ordered none, 90, 180, 270 clockwise, matching the
        // turn cases in tx/tz.
        this.rotation = class_2470.values()[this.turn];
        int ax = box.method_35415() - origin.method_10263();
        int bx = box.method_35418() - origin.method_10263();
        int az = box.method_35417() - origin.method_10260();
        int bz = box.method_35420() - origin.method_10260();
        // Rotation can swap and negate axes, so both box corners are mapped back and min/max are
        // re-sorted. With turn 1 and world offsets 0..15 on both axes, local x is 0..15 and local
        // z is -15..0.
        int[] p = unturn(ax, az);
        int[] q = unturn(bx, bz);
        minX = Math.min(p[0], q[0]);
        maxX = Math.max(p[0], q[0]);
        minZ = Math.min(p[1], q[1]);
        maxZ = Math.max(p[1], q[1]);
    }

    /** Rotate a generator-local (x,z) to a world block offset (by the turn). */
    private int tx(int x, int z) {
        // Turn 1 maps local (x,z) to world (-z,x), a quarter step. Turn 2 negates both, and turn 3
        // is the reverse quarter. Keep in step with tz and unturn.
        return switch (turn) {
            case 1 -> -z;
            case 2 -> -x;
            case 3 -> z;
            default -> x;
        };
    }

    private int tz(int x, int z) {
        return switch (turn) {
            case 1 -> x;
            case 2 -> -z;
            case 3 -> -x;
            default -> z;
        };
    }

    /** Inverse of {@link #tx}/{@link #tz} — world block offset back to a generator-local (x,z). */
    private int[] unturn(int wx, int wz) {
        return switch (turn) {
            case 1 -> new int[]{wz, -wx};
            case 2 -> new int[]{-wx, -wz};
            case 3 -> new int[]{-wz, wx};
            default -> new int[]{wx, wz};
        };
    }

    /**
     * Clips on x and z only. Y is never checked.
     */
    boolean inChunk(int x, int z) {
        return x >= minX && x <= maxX && z >= minZ && z <= maxZ;
    }

    /** The world block at generator-local (x, y, z) + origin. */
    class_2338 abs(int x, int y, int z) {
        return origin.method_10069(tx(x, z), y, tz(x, z));
    }

    /** Rotate a facing direction from the model frame into the world frame. */
    class_2350 dir(class_2350 d) {
        return rotation.method_10503(d);
    }

    void set(int x, int y, int z, class_2680 s) {
        if (!inChunk(x, z)) return;
        pos.method_10103(origin.method_10263() + tx(x, z), origin.method_10264() + y, origin.method_10260() + tz(x, z));
        // Flag 2 sends the change to clients without neighbour updates. Block states are rotated
        // to match the turn, so facing blocks stay consistent with the layout.
        world.method_8652(pos, turn == 0 ? s : s.method_26186(rotation), 2);
    }

    void set(int x, int y, int z, class_2248 b) {
        set(x, y, z, b.method_9564());
    }

    /**
     * Reads are not clipped and may look outside the box.
     */
    class_2680 get(int x, int y, int z) {
        return world.method_8320(pos.method_10103(origin.method_10263() + tx(x, z), origin.method_10264() + y, origin.method_10260() + tz(x, z)));
    }

    /** The block entity at a generator-local (x, y, z), or {@code null} out of bounds / none. */
    @Nullable
    class_2586 blockEntity(int x, int y, int z) {
        if (!inChunk(x, z)) return null;
        return world.method_8321(abs(x, y, z));
    }

    void fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2680 s) {
        // X and Z are clamped to the bounds before looping, so off-box columns are skipped, not
        // visited. Corner order does not matter.
        int ax = Math.max(Math.min(x1, x2), minX);
        int bx = Math.min(Math.max(x1, x2), maxX);
        int az = Math.max(Math.min(z1, z2), minZ);
        int bz = Math.min(Math.max(z1, z2), maxZ);
        for (int x = ax; x <= bx; x++)
            for (int z = az; z <= bz; z++)
                for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) set(x, y, z, s);
    }

    void fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2248 b) {
        fill(x1, y1, z1, x2, y2, z2, b.method_9564());
    }

    /** Local surface y at generator-local (x, z), relative to the origin. */
    int ground(int x, int z) {
        // Returns the surface height relative to origin y, so it can be passed straight to set.
        return SiteFeatures.ground(world, origin.method_10263() + tx(x, z), origin.method_10260() + tz(x, z)) - origin.method_10264();
    }

    /** Deterministic 0..bound-1 roll for (x,z) + a salt — anchors cosmetics to world positions. */
    int roll(int x, int z, int salt, int bound) {
        // Hashes the origin with model-local x/z, so a neighbouring chunk reaches the same result
        // for the same spot. Bound must be positive, since floorMod by zero throws.
        long h = origin.method_10063() * -7046029254386353131L + x * 341873128712L + z * 132897987541L
                + salt * -4658895280553007687L;
        h ^= (h >>> 31);
        h *= -7723592293110705685L;
        h ^= (h >>> 29);
        // floorMod keeps the result in 0..bound-1 even when h is negative.
        return (int) Math.floorMod(h, (long) bound);
    }

    static final class_2680 AIR = class_2246.field_10124.method_9564();
}
