// Stand-in for Minecraft's PlayerInventory.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Player inventory kept as three lists joined end to end (36 main, 4 armor, 1 offhand), so a flat
 * slot number is found by subtracting each list's size in turn.
 */
public class class_1661 implements class_1263 {
    public static final int field_30638 = 36;
    public static final int field_30657 = 40;
    public final List<class_1799> field_7547 = filled(36);
    public final List<class_1799> field_7548 = filled(4);
    public final List<class_1799> field_7544 = filled(1);
    private final List<List<class_1799>> combined = List.of(field_7547, field_7548, field_7544);
    public int field_7545;
    public final class_1657 field_7546;
    private int changeCount;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    private static List<class_1799> filled(int n) {
        return new ArrayList<>(Collections.nCopies(n, class_1799.field_8037));
    }

    public static boolean method_7380(int slot) { return slot >= 0 && slot < 9; }
    public static int method_7368() { return 9; }

    public class_1799 method_7391() {
        return method_7380(field_7545) ? field_7547.get(field_7545) : class_1799.field_8037;
    }

    public class_1799 method_7372(int slot) { return field_7548.get(slot); }

    private List<class_1799> listFor(int slot) {
        for (List<class_1799> list : combined) {
            if (slot < list.size()) return list;
            slot -= list.size();
        }
        return null;
    }

    private int indexIn(int slot) {
        for (List<class_1799> list : combined) {
            if (slot < list.size()) return slot;
            slot -= list.size();
        }
        return -1;
    }

    public int method_5439() { return field_7547.size() + field_7548.size() + field_7544.size(); }

    public boolean method_5442() {
        for (List<class_1799> list : combined) for (class_1799 s : list) if (!s.method_7960()) return false;
        return true;
    }

    /**
     * A negative slot gives the empty stack in this stub, while the game's inventory has no such
     * check and fails on the list lookup.
     */
    public class_1799 method_5438(int slot) {
        if (slot < 0) return class_1799.field_8037;
        List<class_1799> list = listFor(slot);
        return list == null ? class_1799.field_8037 : list.get(indexIn(slot));
    }

    public void method_5447(int slot, class_1799 stack) {
        List<class_1799> list = listFor(slot);
        if (list != null) list.set(indexIn(slot), stack);
        method_5431();
    }

    public class_1799 method_5434(int slot, int amount) {
        List<class_1799> list = listFor(slot);
        if (list == null || amount <= 0) return class_1799.field_8037;
        int i = indexIn(slot);
        class_1799 stack = list.get(i);
        if (stack.method_7960()) return class_1799.field_8037;
        int n = Math.min(amount, stack.method_7947());
        class_1799 taken = stack.method_7972();
        taken.method_7939(n);
        stack.method_7939(stack.method_7947() - n);
        if (stack.method_7960()) list.set(i, class_1799.field_8037);
        method_5431();
        return taken;
    }

    public class_1799 method_5441(int slot) {
        List<class_1799> list = listFor(slot);
        if (list == null) return class_1799.field_8037;
        int i = indexIn(slot);
        class_1799 stack = list.get(i);
        list.set(i, class_1799.field_8037);
        return stack;
    }

    public void method_5431() { changeCount++; }

    public int method_7364() { return changeCount; }

    /** Each carried stack's inventory tick; the selected hotbar slot is flagged. */
    public void method_7381() {
        for (List<class_1799> list : combined) {
            for (int i = 0; i < list.size(); i++) {
                // Only the main list gets the selected flag here, while the game flags the index
                // equal to the selected slot in every list, armor and offhand included.
                if (!list.get(i).method_7960()) list.get(i).method_7917(field_7546.method_37908(), field_7546, i, field_7545 == i && list == field_7547);
            }
        }
    }

    /**
     * Only the owning player may use it in this stub, while the game lets any player who is close
     * enough to the owner use it.
     */
    public boolean method_5443(class_1657 player) { return player == field_7546 && !player.method_31481(); }

    public void method_5448() {
        for (List<class_1799> list : combined) Collections.fill(list, class_1799.field_8037);
    }

    private static boolean canStackAdd(class_1799 existing, class_1799 stack) {
        return !existing.method_7960() && existing.method_7909() == stack.method_7909() && existing.method_7946()
                && java.util.Objects.equals(existing.method_7969(), stack.method_7969())
                && existing.method_7947() < existing.method_7914();
    }

    public int method_7376() {
        for (int i = 0; i < field_7547.size(); i++) if (field_7547.get(i).method_7960()) return i;
        return -1;
    }

    public int method_7390(class_1799 stack) {
        if (canStackAdd(method_5438(field_7545), stack)) return field_7545;
        if (canStackAdd(method_5438(40), stack)) return 40;
        for (int i = 0; i < field_7547.size(); i++) if (canStackAdd(field_7547.get(i), stack)) return i;
        return -1;
    }

    public int method_7395(class_1799 stack) {
        for (int i = 0; i < field_7547.size(); i++) {
            class_1799 s = field_7547.get(i);
            if (!s.method_7960() && s.method_7909() == stack.method_7909()
                    && java.util.Objects.equals(s.method_7969(), stack.method_7969())) return i;
        }
        return -1;
    }

    private int addStack(int slot, class_1799 stack) {
        class_1799 existing = method_5438(slot);
        if (existing.method_7960()) {
            existing = stack.method_7972();
            existing.method_7939(0);
            method_5447(slot, existing);
        }
        int room = Math.min(existing.method_7914(), 64) - existing.method_7947();
        int moved = Math.min(stack.method_7947(), room);
        if (moved <= 0) return stack.method_7947();
        existing.method_7939(existing.method_7947() + moved);
        return stack.method_7947() - moved;
    }

    private int addStack(class_1799 stack) {
        int slot = method_7390(stack);
        if (slot == -1) slot = method_7376();
        return slot == -1 ? stack.method_7947() : addStack(slot, stack);
    }

    public boolean method_7394(class_1799 stack) { return method_7367(-1, stack); }

    public boolean method_7367(int slot, class_1799 stack) {
        if (stack.method_7960()) return false;
        // This checks stackability where the game checks for a damaged item, and it skips the
        // game's creative-mode case, which empties the stack and reports success.
        if (!stack.method_7946()) {
            if (slot == -1) slot = method_7376();
            if (slot < 0) return false;
            method_5447(slot, stack.method_7972());
            stack.method_7939(0);
            return true;
        }
        int before;
        do {
            before = stack.method_7947();
            stack.method_7939(slot == -1 ? addStack(stack) : addStack(slot, stack));
        } while (!stack.method_7960() && stack.method_7947() < before);
        method_5431();
        return stack.method_7960() || stack.method_7947() < before;
    }

    public void method_7398(class_1799 stack) {
        while (!stack.method_7960()) {
            int slot = method_7390(stack);
            if (slot == -1) slot = method_7376();
            if (slot == -1) {
                field_7546.method_7328(stack, false);
                break;
            }
            int left = addStack(slot, stack);
            if (left == stack.method_7947()) {
                field_7546.method_7328(stack, false);
                break;
            }
            stack.method_7939(left);
        }
        method_5431();
    }

    public void method_7378(class_1799 stack) {
        for (List<class_1799> list : combined)
            for (int i = 0; i < list.size(); i++)
                if (list.get(i) == stack) { list.set(i, class_1799.field_8037); return; }
    }

    public int method_18861(class_1792 item) {
        int n = 0;
        for (List<class_1799> list : combined)
            for (class_1799 s : list) if (!s.method_7960() && s.method_7909() == item) n += s.method_7947();
        return n;
    }

    public boolean method_7379(class_1799 stack) {
        for (List<class_1799> list : combined)
            for (class_1799 s : list)
                if (!s.method_7960() && s.method_7909() == stack.method_7909()
                        && java.util.Objects.equals(s.method_7969(), stack.method_7969())) return true;
        return false;
    }

    public void method_7388() {
        for (List<class_1799> list : combined)
            for (int i = 0; i < list.size(); i++) {
                class_1799 s = list.get(i);
                if (!s.method_7960()) {
                    field_7546.method_7328(s, true);
                    list.set(i, class_1799.field_8037);
                }
            }
    }

    public void method_7377(class_1661 other) {
        for (int i = 0; i < method_5439(); i++) method_5447(i, other.method_5438(i));
        field_7545 = other.field_7545;
    }

    public class_2499 method_7384(class_2499 list) {
        for (int i = 0; i < method_5439(); i++) {
            class_1799 s = method_5438(i);
            if (s.method_7960()) continue;
            int slot = i < 36 ? i : i < 40 ? 100 + (i - 36) : 150;
            class_2487 c = new class_2487();
            c.method_10567("Slot", (byte) slot);
            s.method_7953(c);
            list.add(c);
        }
        return list;
    }

    public void method_7397(class_2499 list) {
        method_5448();
        for (int k = 0; k < list.size(); k++) {
            class_2487 c = list.method_10602(k);
            int slot = c.method_10571("Slot") & 255;
            class_1799 s = class_1799.method_7915(c);
            if (s.method_7960()) continue;
            if (slot < 36) field_7547.set(slot, s);
            else if (slot >= 100 && slot < 104) field_7548.set(slot - 100, s);
            else if (slot == 150) field_7544.set(0, s);
        }
    }
}
