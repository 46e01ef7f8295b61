// Stand-in for Minecraft's BlockEntity.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_2586 {
    private final class_2591<?> type;
    @Nullable
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    protected boolean field_11865;
    private class_2680 cachedState;
    private boolean dirty;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
        this.cachedState = state;
    }

    public class_2591<?> method_11017() { return type; }

    public class_2338 method_11016() { return field_11867; }

    @Nullable
    public class_1937 method_10997() { return field_11863; }

    public void method_31662(class_1937 world) { this.field_11863 = world; }

    public boolean method_11002() { return field_11863 != null; }

    public class_2680 method_11010() { return cachedState; }

    public void method_31664(class_2680 state) { this.cachedState = state; }

    /** Flags the entity as changed so it is saved. */
    public void method_5431() { this.dirty = true; }

    public boolean method_11015() { return field_11865; }

    public void method_11012() { this.field_11865 = true; }

    public void method_10996() { this.field_11865 = false; }

    protected void method_11007(class_2487 nbt) {
    }

    public void method_11014(class_2487 nbt) {
    }

    /** Only this entity's own data. */
    public final class_2487 method_38244() {
        class_2487 nbt = new class_2487();
        method_11007(nbt);
        return nbt;
    }

    /** Its data plus its type id and position, as a chunk saves it. */
    public final class_2487 method_38242() {
        class_2487 nbt = method_38244();
        class_2960 id = class_7923.field_41181.method_10221(type);
        if (id != null) nbt.method_10582("id", id.toString());
        nbt.method_10569("x", field_11867.method_10263());
        nbt.method_10569("y", field_11867.method_10264());
        nbt.method_10569("z", field_11867.method_10260());
        return nbt;
    }

    /** Rebuilds a saved block entity from its type id; null when the id is unknown or does not fit the block. */
    @Nullable
    public static class_2586 method_11005(class_2338 pos, class_2680 state, class_2487 nbt) {
        class_2591<?> type = class_7923.field_41181.method_10223(new class_2960(nbt.method_10558("id")));
        if (type == null || !type.method_20526(state)) return null;
        class_2586 be = type.method_11032(pos, state);
        if (be != null) be.method_11014(nbt);
        return be;
    }

    @Nullable
    public class_2596<class_2602> method_38235() { return null; }

    public class_2487 method_16887() { return new class_2487(); }

    @Override public String toString() {
        class_2960 id = class_7923.field_41181.method_10221(type);
        return "BlockEntity{" + id + " at " + field_11867 + "}";
    }
}
