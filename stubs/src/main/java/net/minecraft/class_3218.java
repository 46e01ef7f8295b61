// Stand-in for Minecraft's ServerWorld.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5281 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager = new class_26();
    private final class_5138 structureAccessor = new class_5138(this);
    private final class_3215 chunkManager = new class_3215(new class_2794(this), new class_7138());
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    /** Random ticks each block that takes them gets per 4096 world ticks (the game rule randomTickSpeed, 3 by default). */
    public static int RANDOM_TICK_SPEED = 3;
    private long seed;
    private long tickOrder;
    private class_2338 spawnPos = class_2338.field_10980;
    private float spawnAngle;

    private record ScheduledTick(class_2338 pos, class_2248 block, long due, long order) {}

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key, false);
        this.server = server;
        this.difficulty = class_1267.field_5802;
    }

    @Override public MinecraftServer method_8503() { return server; }
    public class_3218 method_8410() { return this; }
    public long method_8412() { return seed; }
    public void setSeed(long seed) { this.seed = seed; }
    /** The host: a saved world that has already run this many ticks. */
    public void setTime(long ticks) { this.time = ticks; this.timeOfDay = ticks; }
    public class_26 method_17983() { return persistentStateManager; }
    public class_5138 method_27056() { return structureAccessor; }
    public class_3215 method_14178() { return chunkManager; }

    public class_2338 method_43126() { return spawnPos; }
    public float method_43127() { return spawnAngle; }
    public void method_8554(class_2338 pos, float angle) { this.spawnPos = pos.method_10062(); this.spawnAngle = angle; }
    public void method_29199(long timeOfDay) { this.timeOfDay = timeOfDay; }

    public class_1863 method_8433() { return server.method_3772(); }
    /**
     * Inhabited time is fixed at 0 and moon size at 1 here; Minecraft uses the chunk's inhabited
     * time and the current moon size.
     */
    public class_1266 method_8404(class_2338 pos) { return new class_1266(difficulty, timeOfDay, 0L, 1.0F); }

    // ---- entities ----
    @Override public boolean method_8649(class_1297 entity) {
        if (!super.method_8649(entity)) return false;
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public boolean method_17892(class_1297 entity) { return method_8587(entity, entity.method_5829()); }

    /** Takes an entity out of this world at once (a player leaving it, say). */
    public void removeEntity(class_1297 entity) { entities.remove(entity); }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities) if (e.method_5667().equals(uuid)) return e;
        return null;
    }

    @Override public List<class_3222> method_18456() {
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_3222 p && !p.method_31481()) out.add(p);
        return out;
    }

    public List<class_3222> method_18766(Predicate<? super class_3222> predicate) {
        List<class_3222> out = new ArrayList<>();
        for (class_3222 p : method_18456()) if (predicate.test(p)) out.add(p);
        return out;
    }

    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (class_3222 p : method_18456()) if (p.method_5649(x, y, z) < 32 * 32) sent++;
        return sent;
    }

    // ---- scheduled block ticks ----
    @Override public void method_39279(class_2338 pos, class_2248 block, int delay) {
        // Each call queues a tick even if this block already has one pending at this position;
        // Minecraft keeps only one pending tick per position and block.
        scheduledTicks.add(new ScheduledTick(pos.method_10062(), block, time + delay, tickOrder++));
    }


    // ---- the tick ----
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        // Steps run as entities, block entities, random ticks, then scheduled ticks, whereas
        // Minecraft's world tick runs scheduled and random block ticks before entities and block
        // entities.
        time++;
        timeOfDay++;
        for (class_1297 e : new ArrayList<>(entities)) {
            if (!e.method_31481()) e.method_5773();
            // an entity touches the block it stands in (portals, fire, powder snow)
            if (!e.method_31481() && e.method_37908() == this) method_8320(e.method_24515()).method_26178(this, e.method_24515(), e);
        }
        entities.removeIf(e -> e.method_31481() && !(e instanceof class_3222));
        for (class_2586 be : blockEntityList()) {
            if (be.method_11015() || method_8321(be.method_11016()) != be) continue;
            tickBlockEntity(be);
        }
        for (class_2338 pos : new ArrayList<>(randomTickers)) {
            if (field_9229.method_43048(4096) >= RANDOM_TICK_SPEED) continue;
            class_2680 state = method_8320(pos);
            if (state.method_26204().method_9542(state)) state.method_26204().method_9514(state, this, pos, field_9229);
        }
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick t : scheduledTicks) if (t.due <= time) due.add(t);
        scheduledTicks.removeAll(due);
        // Order is by due time, then scheduling order only; Minecraft also sorts by tick priority,
        // which this stub lacks.
        due.sort(Comparator.comparingLong(ScheduledTick::due).thenComparingLong(ScheduledTick::order));
        for (ScheduledTick t : due) {
            class_2680 state = method_8320(t.pos);
            if (state.method_27852(t.block)) t.block.method_9588(state, this, t.pos, field_9229);
        }
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }

    private <T extends class_2586> void tickBlockEntity(T be) {
        class_2680 state = method_8320(be.method_11016());
        if (!(state.method_26204() instanceof class_2343 provider)) return;
        @SuppressWarnings("unchecked")
        class_2591<T> type = (class_2591<T>) be.method_11017();
        class_5558<T> ticker = provider.method_31645(this, state, type);
        if (ticker != null) ticker.method_31703(this, be.method_11016(), state, be);
    }
}
