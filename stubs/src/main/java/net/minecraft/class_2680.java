// Stand-in for Minecraft's BlockState.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> entries;

    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
        this.block = block;
        this.entries = entries;
    }

    public class_2248 method_26204() { return block; }

    public Map<class_2769<?>, Comparable<?>> method_11656() { return entries; }

    public Collection<class_2769<?>> method_28501() { return entries.keySet(); }

    public <T extends Comparable<T>> boolean method_28498(class_2769<T> property) { return entries.containsKey(property); }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> v = entries.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.method_11902().cast(v);
    }

    public <T extends Comparable<T>> java.util.Optional<T> method_28500(class_2769<T> property) {
        Comparable<?> v = entries.get(property);
        return v == null ? java.util.Optional.empty() : java.util.Optional.of(property.method_11902().cast(v));
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        Comparable<?> old = entries.get(property);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (old.equals(value)) return this;
        if (!property.method_11898().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block + ", it is not an allowed value");
        Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(entries);
        copy.put(property, value);
        return block.method_9595().intern(copy);
    }

    public boolean method_27852(class_2248 other) { return block == other; }

    public boolean method_26164(class_6862<class_2248> tag) { return class_7923.field_41175.tagValues(tag).contains(block); }

    public boolean method_26215() { return block.field_23155.air; }

    public boolean method_45474() { return block.field_23155.replaceable; }

    public boolean method_51367() { return !block.field_23155.air && block.field_23155.collidable && !block.field_23155.replaceable; }

    public boolean method_26225() { return block.field_23155.opaque; }

    public int method_26213() { return block.field_23155.luminance.applyAsInt(this); }

    public boolean method_29291() { return block.field_23155.toolRequired; }

    public float method_26214(class_1922 world, class_2338 pos) { return block.field_23155.hardness; }

    public class_3620 method_26205(class_1922 world, class_2338 pos) { return block.field_23155.mapColor; }

    public class_3610 method_26227() { return block.method_9545(this); }

    public boolean method_26229() { return block.method_9542(this); }

    public void method_26199(class_3218 world, class_2338 pos, class_5819 random) { block.method_9514(this, world, pos, random); }

    public void method_26182(class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) { block.method_9615(this, world, pos, oldState, notify); }

    public boolean method_26184(class_4538 world, class_2338 pos) { return block.method_9558(this, world, pos); }

    public class_2680 method_26186(class_2470 rotation) { return block.method_9598(this, rotation); }

    public class_2680 method_26191(class_2350 direction, class_2680 neighbor, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        return block.method_9559(this, direction, neighbor, world, pos, neighborPos);
    }

    public class_265 method_26218(class_1922 world, class_2338 pos) { return block.method_9530(this, world, pos, class_3726.method_16194()); }

    public class_265 method_26220(class_1922 world, class_2338 pos) { return block.method_9549(this, world, pos, class_3726.method_16194()); }

    public class_265 method_26194(class_1922 world, class_2338 pos, class_3726 context) { return block.method_9549(this, world, pos, context); }

    /** A full, collidable cube. */
    public boolean method_26234(class_1922 world, class_2338 pos) { return method_26220(world, pos).isFullCube(); }

    /** A full, collidable, opaque cube. */
    public boolean method_26212(class_1922 world, class_2338 pos) { return block.field_23155.opaque && method_26234(world, pos); }

    public boolean method_26216(class_1922 world, class_2338 pos) { return block.field_23155.opaque && method_26234(world, pos); }

    /**
     * Goes through the stub's coversFace, so a single box must span the whole side; the game
     * checks the face of the merged shape.
     */
    public boolean method_26206(class_1922 world, class_2338 pos, class_2350 direction) { return method_26220(world, pos).coversFace(direction); }

    public class_243 method_26226(class_1922 world, class_2338 pos) {
        if (block.field_23155.offsetType == class_4970.class_2250.field_10656) return new class_243(0, 0, 0);
        long seed = pos.method_10263() * 3129871L ^ pos.method_10260() * 116129781L;
        seed = seed * seed * 42317861L + seed * 11L;
        double x = (((seed >> 16) & 15L) / 15.0 - 0.5) * 0.5;
        double z = (((seed >> 24) & 15L) / 15.0 - 0.5) * 0.5;
        double y = block.field_23155.offsetType == class_4970.class_2250.field_10655 ? (((seed >> 20) & 15L) / 15.0 - 1.0) * 0.2 : 0;
        return new class_243(x, y, z);
    }

    public class_1269 method_26174(class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
        return block.method_9534(this, world, hit.method_17777(), player, hand, hit);
    }

    public void method_26178(class_1937 world, class_2338 pos, class_1297 entity) { block.method_9548(this, world, pos, entity); }

    public float method_26165(class_1657 player, class_1922 world, class_2338 pos) { return block.method_9594(this, player, world, pos); }

    @Override public String toString() {
        String s = block.toString();
        if (entries.isEmpty()) return s;
        return s + entries.entrySet().stream().map(e -> e.getKey().method_11899() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String name(class_2769 p, Comparable v) { return p.method_11901(v); }
}
