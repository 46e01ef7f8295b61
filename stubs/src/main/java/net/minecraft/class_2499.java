// Stand-in for Minecraft's NbtList.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2499 extends java.util.AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> list = new ArrayList<>();
    byte heldType;

    public class_2499() {}

    private boolean accepts(class_2520 e) {
        if (e.method_10711() == 0) return false;
        if (heldType == 0) { heldType = e.method_10711(); return true; }
        return heldType == e.method_10711();
    }

    @Override public class_2520 get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }

    @Override
    public class_2520 set(int i, class_2520 e) {
        // Replacing the only element may change the element type here; Minecraft's list keeps its
        // type and rejects a tag of another type.
        if (list.size() == 1 && i == 0) heldType = 0;
        if (!accepts(e)) throw new UnsupportedOperationException("Trying to add tag of type " + e.method_10711() + " to list of " + heldType);
        return list.set(i, e);
    }

    @Override
    public void add(int i, class_2520 e) {
        if (!accepts(e)) throw new UnsupportedOperationException("Trying to add tag of type " + e.method_10711() + " to list of " + heldType);
        list.add(i, e);
    }

    @Override
    public class_2520 remove(int i) {
        class_2520 removed = list.remove(i);
        if (list.isEmpty()) heldType = 0;
        return removed;
    }

    public class_2487 method_10602(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof class_2487 c ? c : new class_2487();
    }

    public String method_10608(int i) {
        if (i < 0 || i >= list.size()) return "";
        class_2520 e = list.get(i);
        return e instanceof class_2519 ? e.method_10714() : e.toString();
    }

    public byte method_10601() { return heldType; }

    @Override public byte method_10711() { return 9; }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 e : list) copy.add(e.method_10707());
        return copy;
    }

    @Override
    public String method_10714() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) b.append(i > 0 ? "," : "").append(list.get(i));
        return b.append(']').toString();
    }

    @Override public String toString() { return method_10714(); }
}
