// Stand-in for Minecraft's World.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "the_end"));

    public final boolean field_9236;
    public final class_5819 field_9229 = class_5819.method_43047();
    private final class_5321<class_1937> registryKey;
    private final int bottomY, height, seaLevel;
    /** Blocks by column (packed x/z) then y; an absent block is air. */
    private final Map<Long, TreeMap<Integer, class_2680>> columns = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    /** Positions of placed blocks that take random ticks. */
    protected final java.util.Set<class_2338> randomTickers = new java.util.LinkedHashSet<>();
    private final Map<Long, class_2791> chunks = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    private final class_8109 damageSources = new class_8109();
    protected long time, timeOfDay;
    protected class_1267 difficulty;

    protected class_1937(class_5321<class_1937> key, boolean isClient) {
        this.registryKey = key;
        this.field_9236 = isClient;
        boolean overworldLike = key != field_25180 && key != field_25181;
        this.bottomY = overworldLike ? -64 : 0;
        this.height = overworldLike ? 384 : 256;
        this.seaLevel = key == field_25180 ? 32 : overworldLike ? 63 : 0;
    }

    public class_5321<class_1937> method_27983() { return registryKey; }
    public boolean method_8608() { return field_9236; }
    public class_5819 method_8409() { return field_9229; }
    /**
     * Always null here, unlike a server world in Minecraft, which returns its server.
     */
    public MinecraftServer method_8503() { return null; }
    public class_5455 method_30349() { return class_5455.HOST; }
    public class_8109 method_48963() { return damageSources; }

    public class_2874 method_8597() {
        if (registryKey == field_25180) return new class_2874(false, true, class_3481.field_25589);
        if (registryKey == field_25181) return new class_2874(false, false, class_3481.field_25590);
        return new class_2874(true, false, class_3481.field_25588);
    }
    public int method_31607() { return bottomY; }
    public int method_31605() { return height; }
    public int method_8615() { return seaLevel; }
    public boolean method_31606(class_2338 pos) { return pos.method_10264() < bottomY || pos.method_10264() >= bottomY + height; }

    // ---- time ----
    public long method_8510() { return time; }
    public long method_8532() { return timeOfDay; }
    public boolean method_8530() { return !method_23886(); }
    /**
     * Night here is a fixed window of the day cycle in every dimension; Minecraft works it out
     * from the sky's darkness and never reports night where time is fixed.
     */
    public boolean method_23886() { long t = Math.floorMod(timeOfDay, 24000L); return t >= 13000L && t < 23000L; }

    public class_1267 method_8407() { return difficulty; }
    public void setDifficulty(class_1267 difficulty) { this.difficulty = difficulty; }

    // ---- blocks ----
    /** x and z packed, times an odd constant (still one key per column) so HashMap buckets spread. */
    private static long column(int x, int z) { return ((long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32) * 0x9E3779B97F4A7C15L; }

    public class_2680 method_8320(class_2338 pos) {
        TreeMap<Integer, class_2680> col = columns.get(column(pos.method_10263(), pos.method_10260()));
        class_2680 state = col == null ? null : col.get(pos.method_10264());
        return state != null ? state : air();
    }

    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }


    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

    /**
     * Flag 1 is ignored here: neighbours get only the shape updates below, not the neighbour block
     * updates Minecraft sends for that flag.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (method_31606(pos)) return false;
        class_2338 at = pos.method_10062();
        class_2680 old = method_8320(at);
        if (old == state) return false;
        long key = column(at.method_10263(), at.method_10260());
        if (state.method_26215()) {
            TreeMap<Integer, class_2680> col = columns.get(key);
            if (col != null) { col.remove(at.method_10264()); if (col.isEmpty()) columns.remove(key); }
        } else {
            columns.computeIfAbsent(key, k -> new TreeMap<>()).put(at.method_10264(), state);
        }
        class_2248 oldBlock = old.method_26204(), newBlock = state.method_26204();
        if (newBlock.method_9542(state)) randomTickers.add(at); else randomTickers.remove(at);
        if (!field_9236) oldBlock.method_9536(old, this, at, state, (flags & 64) != 0);
        class_2586 be = blockEntities.get(at);
        if (be != null && !old.method_27852(newBlock)) { method_8544(at); be = null; }
        if (!field_9236) newBlock.method_9615(state, this, at, old, (flags & 64) != 0);
        if (newBlock instanceof class_2343 provider) {
            if (be == null) {
                class_2586 created = provider.method_10123(at, state);
                if (created != null) method_8438(created);
            } else {
                be.method_31664(state);
            }
        }
        if ((flags & 16) == 0 && shapeUpdateDepth < 512) updateNeighbourShapes(at, state, flags);
        return true;
    }

    private int shapeUpdateDepth;

    /** Each neighbour is asked for its state beside the new one (flag 16 skips this); one that turns to air breaks,
     *  dropping its loot unless flag 32 is set; another new state is set in its place. */
    private void updateNeighbourShapes(class_2338 at, class_2680 state, int flags) {
        shapeUpdateDepth++;
        try {
            for (class_2350 d : class_2350.values()) {
                class_2338 n = at.method_10093(d);
                class_2680 was = method_8320(n);
                class_2680 now = was.method_26191(d.method_10153(), state, this, n, at);
                if (now == was) continue;
                if (!now.method_26215()) method_8652(n, now, flags & ~33);
                else if (!field_9236) method_8651(n, (flags & 32) == 0, null, 512);
            }
        } finally {
            shapeUpdateDepth--;
        }
    }

    /**
     * Sets air, where Minecraft puts back the block of the fluid state at pos.
     */
    public boolean method_8650(class_2338 pos, boolean move) { return method_8652(pos, air(), 3 | (move ? 64 : 0)); }

    /**
     * The block always turns to air and maxUpdateDepth goes unused; Minecraft puts back the block
     * of the position's fluid state, so a waterlogged block leaves its water behind.
     */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker, int maxUpdateDepth) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop && this instanceof class_3218 server) {
            class_2248.method_9610(state, server, pos, method_8321(pos), breaker, class_1799.field_8037);
        }
        return method_8652(pos, air(), 3);
    }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    public void method_8438(class_2586 be) {
        be.method_31662(this);
        class_2586 old = blockEntities.put(be.method_11016().method_10062(), be);
        if (old != null && old != be) old.method_11012();
    }

    public void method_8544(class_2338 pos) {
        class_2586 be = blockEntities.remove(pos);
        if (be != null) be.method_11012();
    }

    /** The block entities of this world, for the tick. */
    protected List<class_2586> blockEntityList() { return new ArrayList<>(blockEntities.values()); }

    protected static class_2680 air() { return class_2246.field_10124.method_9564(); }

    public int method_8624(class_2902.class_2903 type, int x, int z) {
        TreeMap<Integer, class_2680> col = columns.get(column(x, z));
        if (col != null) {
            for (Map.Entry<Integer, class_2680> e : col.descendingMap().entrySet()) {
                if (type.method_16402().test(e.getValue())) return e.getKey() + 1;
            }
        }
        return bottomY;
    }

    /** The highest placed block of a column at or below maxY, for the chunk generator; bottomY when none. */

    // ---- light and sky ----
    public boolean method_8311(class_2338 pos) { return method_8624(class_2902.class_2903.field_13202, pos.method_10263(), pos.method_10260()) <= pos.method_10264(); }

    /**
     * Sky light is only 15 or 0, by the column's height, and block light only the luminance of the
     * block at pos; Minecraft spreads and fades both.
     */
    public int method_8314(class_1944 type, class_2338 pos) {
        if (type == class_1944.field_9284) return registryKey == field_25180 ? 0 : method_8311(pos) ? 15 : 0;
        return method_8320(pos).method_26213();
    }

    public int method_22339(class_2338 pos) {
        int sky = method_8314(class_1944.field_9284, pos);
        if (sky > 0 && method_23886()) sky = 4;
        return Math.max(sky, method_8314(class_1944.field_9282, pos));
    }

    // ---- chunks and biomes ----
    public boolean method_8393(int chunkX, int chunkZ) { return true; }

    public class_2791 method_8497(int chunkX, int chunkZ) { return method_8402(chunkX, chunkZ, class_2806.field_16422, true); }

    /**
     * status is ignored, and a missing chunk is made empty when create is true, where Minecraft
     * loads or generates it.
     */
    public class_2791 method_8402(int chunkX, int chunkZ, class_2806 status, boolean create) {
        long key = column(chunkX, chunkZ);
        class_2791 chunk = chunks.get(key);
        if (chunk == null && create) chunks.put(key, chunk = new class_2791(this, new class_1923(chunkX, chunkZ)));
        return chunk;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return method_22350(pos).method_16359(pos.method_10263() >> 2, pos.method_10264() >> 2, pos.method_10260() >> 2);
    }

    /** The biome of a cell nobody has painted: plains in the overworld and other worlds, the nether's and the end's own. */
    class_6880<class_1959> defaultBiome() {
        class_5321<class_1959> key = registryKey == field_25180 ? class_1972.field_9461 : registryKey == field_25181 ? class_1972.field_9411 : class_1972.field_9451;
        return class_5455.HOST.method_30530(class_7924.field_41236).method_40290(key);
    }

    // ---- entities ----
    public boolean method_8649(class_1297 entity) {
        for (class_1297 e : entities) if (e == entity || e.method_5667().equals(entity.method_5667())) return false;
        entities.add(entity);
        return true;
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    public List<class_1297> entityList() { return new ArrayList<>(entities); }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e != except && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> e.method_5805() && !e.method_7325());
    }

    public class_1657 method_8604(double x, double y, double z, double maxDistance, Predicate<class_1297> predicate) {
        class_1657 best = null;
        double bestSq = Double.MAX_VALUE;
        for (class_1657 p : method_18456()) {
            if (predicate != null && !predicate.test(p)) continue;
            double sq = p.method_5649(x, y, z);
            if ((maxDistance < 0 || sq < maxDistance * maxDistance) && sq < bestSq) { bestSq = sq; best = p; }
        }
        return best;
    }

    /**
     * Each non-air block for which method_51367 holds fills its whole cube, and entity is unused;
     * Minecraft tests real collision shapes, other entities and the world border.
     */
    public boolean method_8587(class_1297 entity, class_238 box) {
        int x1 = (int) Math.floor(box.field_1323), y1 = (int) Math.floor(box.field_1322), z1 = (int) Math.floor(box.field_1321);
        int x2 = (int) Math.ceil(box.field_1320) - 1, y2 = (int) Math.ceil(box.field_1325) - 1, z2 = (int) Math.ceil(box.field_1324) - 1;
        for (class_2338 p : class_2338.method_10094(x1, y1, z1, x2, y2, z2)) {
            class_2680 state = method_8320(p);
            if (!state.method_26215() && state.method_51367()) return false;
        }
        return true;
    }

    public void method_8421(class_1297 entity, byte status) { }

    /**
     * Scheduled ticks are dropped, so they never run here; Minecraft queues them to run after
     * delay ticks.
     */
    public void method_39279(class_2338 pos, class_2248 block, int delay) { }

    public void method_39281(class_2338 pos, class_3612.Fluid fluid, int delay) { }

    // ---- effects that have nothing to show here ----
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) { }
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) { }
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) { }
}
