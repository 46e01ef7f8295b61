// Stand-in for Minecraft's AbstractBlock.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 field_23155;

    public class_4970(class_2251 settings) { this.field_23155 = settings; }

    protected abstract MapCodec<? extends class_2248> method_53969();

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
    }

    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    public boolean method_9542(class_2680 state) { return field_23155.randomTicks; }

    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
    }

    /** A block entity goes with its block when another block takes the place. */
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (state.method_26204() instanceof class_2343 && !state.method_27852(newState.method_26204())) world.method_8544(pos);
    }

    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_259.method_1077(); }

    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return field_23155.collidable ? method_9530(state, world, pos, context) : class_259.method_1073();
    }

    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) { return true; }

    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        return state;
    }

    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    public float method_9594(class_2680 state, class_1657 player, class_1922 world, class_2338 pos) {
        float hardness = state.method_26214(world, pos);
        // Any negative hardness counts as unbreakable and zero hardness gives 1 here; Minecraft
        // tests only -1 and divides even by zero.
        if (hardness < 0) return 0f;
        if (hardness == 0) return 1f;
        return player.method_7351(state) / hardness / (player.method_7305(state) ? 30f : 100f);
    }

    public class_3610 method_9545(class_2680 state) { return class_3612.field_15906.method_15785(); }

    /** What the block drops, unless the settings drop nothing: what its loot table blocks/<path> rolls for this state
     *  (nothing without a table); a vanilla block, whose table is not rebuilt, drops its own item. */
    public List<class_1799> method_9560(class_2680 state, class_8567.class_8568 builder) {
        if (field_23155.dropsNothing || field_23155.air) return List.of();
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        if (!id.method_12836().equals("minecraft")) {
            class_3218 world = builder.method_51871();
            List<class_1799> drops = new ArrayList<>();
            world.method_8503().method_3857().method_367(new class_2960(id.method_12836(), "blocks/" + id.method_12832()))
                    .generate(builder.method_51874(class_181.field_1224, state).method_51875(), world.method_8409(), drops::add);
            return drops;
        }
        class_1792 item = state.method_26204().method_8389();
        if (item == null || item == class_1802.field_8162) return List.of();
        return List.of(new class_1799(item));
    }

    /** Turns every horizontal facing, horizontal axis and 16-step rotation the state holds. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Minecraft's base rotate returns the state unchanged and leaves turning to each block.
        if (rotation == class_2470.field_11467) return state;
        class_2680 out = state;
        for (class_2769<?> p : state.method_28501()) {
            Object v = state.method_11656().get(p);
            Object nv = v;
            if (v instanceof class_2350 d) nv = rotation.method_10503(d);
            else if (v instanceof class_2350.class_2351 a && a != class_2350.class_2351.field_11052
                    && (rotation == class_2470.field_11463 || rotation == class_2470.field_11465))
                nv = a == class_2350.class_2351.field_11048 ? class_2350.class_2351.field_11051 : class_2350.class_2351.field_11048;
            else if (v instanceof Integer i && "rotation".equals(p.method_11899())) nv = rotation.method_10502(i, 16);
            if (nv != v && p.method_11898().contains(nv)) out = out.method_11657((class_2769) p, (Comparable) nv);
        }
        return out;
    }

    public enum class_2250 {
        field_10656,
        field_10657,
        field_10655;
    }

    public static class class_2251 {
        class_3620 mapColor = class_3620.field_16008;
        boolean collidable = true;
        float hardness;
        float resistance;
        ToIntFunction<class_2680> luminance = state -> 0;
        boolean opaque = true;
        boolean randomTicks;
        class_2498 sounds = class_2498.field_11544;
        boolean dropsNothing;
        boolean toolRequired;
        boolean replaceable;
        boolean air;
        class_2250 offsetType = class_2250.field_10656;
        class_3619 pistonBehavior = class_3619.field_15974;

        protected class_2251() {}

        public static class_2251 method_9637() { return new class_2251(); }

        public class_2251 method_31710(class_3620 color) { this.mapColor = color; return this; }

        public class_2251 method_9634() { this.collidable = false; this.opaque = false; return this; }

        public class_2251 method_22488() { this.opaque = false; return this; }

        public class_2251 method_9618() { return method_9632(0f); }

        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = Math.max(0f, resistance);
            return this;
        }

        public class_2251 method_9632(float strength) { return method_9629(strength, strength); }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) { this.luminance = luminance; return this; }

        public class_2251 method_9640() { this.randomTicks = true; return this; }

        public class_2251 method_9626(class_2498 sounds) { this.sounds = sounds; return this; }

        public class_2251 method_42327() { this.dropsNothing = true; return this; }

        public class_2251 method_29292() { this.toolRequired = true; return this; }

        public class_2251 method_45477() { this.replaceable = true; return this; }

        public class_2251 method_26250() { this.air = true; return this; }

        public class_2251 method_49229(class_2250 offsetType) { this.offsetType = offsetType; return this; }

        public class_2251 method_50012(class_3619 pistonBehavior) { this.pistonBehavior = pistonBehavior; return this; }
    }
}
