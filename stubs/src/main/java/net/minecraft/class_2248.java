// Stand-in for Minecraft's Block.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

/**
 * Imitates the game's block; its break and drop methods do less than the real ones.
 */
public class class_2248 extends class_4970 implements class_1935 {
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;
    @Nullable
    private class_1792 cachedItem;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.field_10647 = builder.method_11668(class_2680::new);
        this.defaultState = field_10647.method_11664();
    }

    public static <B extends class_2248> MapCodec<B> method_54094(Function<class_4970.class_2251, B> factory) {
        // The factory is ignored and an empty codec returned, whereas the real method builds one
        // from it.
        return new MapCodec<B>() {};
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() { return method_54094(class_2248::new); }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    public class_2689<class_2248, class_2680> method_9595() { return field_10647; }

    public final class_2680 method_9564() { return defaultState; }

    protected final void method_9590(class_2680 state) { this.defaultState = state; }

    public static class_265 method_9541(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return class_259.method_1081(minX / 16.0, minY / 16.0, minZ / 16.0, maxX / 16.0, maxY / 16.0, maxZ / 16.0);
    }

    @Nullable
    public class_2680 method_9605(class_1750 ctx) { return method_9564(); }

    /** The default state carrying over every property value the given state shares with it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final class_2680 method_34725(class_2680 state) {
        class_2680 out = method_9564();
        for (Map.Entry<class_2769<?>, Comparable<?>> e : state.method_11656().entrySet())
            if (out.method_28498(e.getKey())) out = out.method_11657((class_2769) e.getKey(), (Comparable) e.getValue());
        return out;
    }

    /** The state after asking it about each of its six neighbours in turn. */
    public static class_2680 method_9510(class_2680 state, class_1936 world, class_2338 pos) {
        class_2680 out = state;
        for (class_2350 d : class_2350.values()) {
            class_2338 n = pos.method_10093(d);
            out = out.method_26191(d, world.method_8320(n), world, pos, n);
        }
        return out;
    }

    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    }

    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 itemStack) {
    }

    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) { return state; }

    public void method_9556(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, @Nullable class_2586 blockEntity, class_1799 tool) {
        // Only drops the stacks; the real method also records the mined-block statistic and adds
        // player exhaustion first.
        method_9610(state, world, pos, blockEntity, player, tool);
    }

    public void method_9568(class_1799 stack, @Nullable class_1922 world, List<class_2561> tooltip, class_1836 options) {
    }

    /** Drops what {@link #method_9560} yields for breaking the block with this tool. */
    public static void method_9610(class_2680 state, class_1937 world, class_2338 pos, @Nullable class_2586 blockEntity, @Nullable class_1297 entity, class_1799 tool) {
        if (!(world instanceof class_3218 sw)) return;
        for (class_1799 stack : method_9609(state, sw, pos, blockEntity, entity, tool)) method_9577(world, pos, stack);
    }

    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos, @Nullable class_2586 blockEntity, @Nullable class_1297 entity, class_1799 tool) {
        class_8567.class_8568 builder = new class_8567.class_8568(world).method_51874(class_181.field_1229, tool).method_51877(class_181.field_1226, entity);
        // The position and block entity are never added to the loot context, unlike the real
        // method.
        return new ArrayList<>(state.method_26204().method_9560(state, builder));
    }

    /** Spawns the stack as an item entity at the centre of the block. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (world.field_9236 || stack.method_7960()) return;
        // Spawns at the exact centre with no tile-drop game-rule check; the real method randomly
        // offsets it.
        class_1542 item = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
        world.method_8649(item);
    }

    @Nullable
    private class_2960 id() { return class_7923.field_41175.method_10221(this); }

    public String method_9539() {
        class_2960 id = id();
        return id == null ? "block.unregistered" : "block." + id.method_12836() + "." + id.method_12832();
    }

    public class_5250 method_9518() { return class_2561.method_43471(method_9539()); }

    public class_1792 method_8389() {
        if (cachedItem == null) {
            for (class_1792 item : class_7923.field_41178)
                if (item instanceof class_1747 blockItem && blockItem.method_7711() == this) { cachedItem = item; break; }
            if (cachedItem == null && id() != null) cachedItem = class_7923.field_41178.method_10223(id());
        }
        return cachedItem != null ? cachedItem : class_1802.field_8162;
    }

    @Override public String toString() { return "Block{" + (id() == null ? "unregistered" : id()) + "}"; }
}
