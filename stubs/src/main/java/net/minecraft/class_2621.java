// Stand-in for Minecraft's LootableContainerBlockEntity.
package net.minecraft;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

public abstract class class_2621 extends class_2586 implements class_1263 {
    private final class_1799[] stacks;
    @Nullable
    protected class_2960 field_12037;
    protected long field_12036;

    protected class_2621(class_2591<?> type, class_2338 pos, class_2680 state, int size) {
        super(type, pos, state);
        this.stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public void method_54867(@Nullable class_2960 lootTable, long seed) {
        this.field_12037 = lootTable;
        this.field_12036 = seed;
        method_5431();
    }

    @Nullable
    public class_2960 method_54869() { return field_12037; }

    public long method_54870() { return field_12036; }

    /** Rolls the container's loot table into it once, as when a player first opens it (each stack into a random
     *  empty slot; the table's seed, or the world's random for none); the table is then cleared. */
    public void method_54873(@Nullable class_1657 player) {
        if (field_12037 == null || field_11863 == null || field_11863.method_8503() == null) return;
        class_52 table = field_11863.method_8503().method_3857().method_367(field_12037);
        class_5819 random = field_12036 == 0L ? field_11863.method_8409() : class_5819.method_43049(field_12036);
        field_12037 = null;
        table.generate(new class_8567.class_8568((class_3218) field_11863).method_51877(class_181.field_1226, player).method_51875(), random, stack -> {
            java.util.List<Integer> empty = new java.util.ArrayList<>();
            for (int i = 0; i < stacks.length; i++) if (stacks[i].method_7960()) empty.add(i);
            if (!empty.isEmpty()) stacks[empty.get(random.method_43048(empty.size()))] = stack;
        });
        method_5431();
    }

    public int method_5439() { return stacks.length; }

    public boolean method_5442() {
        for (class_1799 s : stacks) if (!s.method_7960()) return false;
        return true;
    }

    /**
     * The game's getStack first rolls any pending loot table and throws for a slot out of range;
     * here neither happens, and such a slot gives the empty stack.
     */
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037; }

    public class_1799 method_5434(int slot, int amount) {
        class_1799 s = method_5438(slot);
        if (s.method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 out = s.method_7971(amount);
        method_5431();
        return out;
    }

    public class_1799 method_5441(int slot) {
        class_1799 s = method_5438(slot);
        if (slot >= 0 && slot < stacks.length) stacks[slot] = class_1799.field_8037;
        return s;
    }

    public void method_5447(int slot, class_1799 stack) {
        if (slot < 0 || slot >= stacks.length) return;
        stacks[slot] = stack;
        method_5431();
    }

    /**
     * Always true here; the game checks that the block entity is still in place and the player is
     * near enough.
     */
    public boolean method_5443(class_1657 player) { return true; }

    public void method_5448() {
        Arrays.fill(stacks, class_1799.field_8037);
        method_5431();
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        // The game's chest skips its items when it writes a loot table; this always writes them.
        if (field_12037 != null) {
            nbt.method_10582("LootTable", field_12037.toString());
            if (field_12036 != 0L) nbt.method_10544("LootTableSeed", field_12036);
        }
        class_2499 items = new class_2499();
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i].method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.method_10567("Slot", (byte) i);
            stacks[i].method_7953(entry);
            items.add(entry);
        }
        nbt.method_10566("Items", items);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        Arrays.fill(stacks, class_1799.field_8037);
        if (nbt.method_10545("LootTable")) {
            field_12037 = new class_2960(nbt.method_10558("LootTable"));
            field_12036 = nbt.method_10537("LootTableSeed");
        } else {
            field_12037 = null;
        }
        class_2499 items = nbt.method_10554("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            class_2487 entry = items.method_10602(i);
            int slot = entry.method_10571("Slot") & 255;
            if (slot < stacks.length) stacks[slot] = class_1799.method_7915(entry);
        }
    }
}
