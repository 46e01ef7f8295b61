// Stand-in for Minecraft's EnchantmentHelper.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class class_1890 {
    @Nullable
    public static class_2960 method_37423(class_1887 enchantment) {
        return class_1893.IDS.get(enchantment);
    }

    @Nullable
    public static class_2960 method_37427(class_2487 nbt) {
        String id = nbt.method_10558("id");
        return id.isEmpty() ? null : new class_2960(id);
    }

    public static int method_37428(class_2487 nbt) {
        return Math.max(0, Math.min(255, nbt.method_10550("lvl")));
    }

    public static class_2487 method_37426(@Nullable class_2960 id, int level) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", String.valueOf(id));
        // Stored as an int; the game writes lvl as a short.
        nbt.method_10569("lvl", level);
        return nbt;
    }

    @Nullable
    private static class_1887 byId(@Nullable class_2960 id) {
        return id == null ? null : class_1893.BY_ID.get(id);
    }

    private static String listKey(class_1799 stack) {
        return stack.method_31574(class_1802.field_8598) ? "StoredEnchantments" : "Enchantments";
    }

    public static int method_8225(class_1887 enchantment, class_1799 stack) {
        if (stack.method_7960() || stack.method_7969() == null) return 0;
        class_2960 id = method_37423(enchantment);
        class_2499 list = stack.method_7921();
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            class_2960 entryId = method_37427(entry);
            if (entryId != null && entryId.equals(id)) return method_37428(entry);
        }
        return 0;
    }

    public static Map<class_1887, Integer> method_8222(class_1799 stack) {
        Map<class_1887, Integer> out = new LinkedHashMap<>();
        class_2487 nbt = stack.method_7969();
        String key = listKey(stack);
        if (nbt == null || !nbt.method_10545(key)) return out;
        class_2499 list = nbt.method_10554(key, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            class_1887 e = byId(method_37427(entry));
            if (e != null) out.put(e, method_37428(entry));
        }
        return out;
    }

    public static void method_8214(Map<class_1887, Integer> enchantments, class_1799 stack) {
        class_2499 list = new class_2499();
        for (Map.Entry<class_1887, Integer> e : enchantments.entrySet()) {
            // Levels of zero or less are dropped here; the game writes the level of each
            // enchantment that is not null.
            if (e.getKey() == null || e.getValue() == null || e.getValue() <= 0) continue;
            list.add(method_37426(method_37423(e.getKey()), e.getValue()));
        }
        String key = listKey(stack);
        if (list.isEmpty()) {
            stack.method_7983(key);
        } else {
            stack.method_7948().method_10566(key, list);
        }
    }

    public static boolean method_8201(Collection<class_1887> existing, class_1887 candidate) {
        for (class_1887 e : existing) {
            if (!e.method_8188(candidate)) return false;
        }
        return true;
    }

    public static int method_8203(class_1887 enchantment, class_1309 entity) {
        // Reads only the main-hand stack; the game takes the highest level among the slots the
        // enchantment applies to.
        return method_8225(enchantment, entity.method_6047());
    }

    public static int method_8226(class_1309 entity) {
        return method_8203(class_1893.field_9110, entity);
    }

    public static boolean method_8200(class_1309 entity) {
        return method_8225(class_1893.field_9105, entity.method_6118(class_1304.field_6169)) > 0;
    }

    public static class_1799 method_8233(class_5819 random, class_1799 stack, int level, boolean treasureAllowed) {
        boolean book = stack.method_31574(class_1802.field_8529);
        List<class_1887> pool = new ArrayList<>();
        for (class_1887 e : class_1893.BY_ID.values()) {
            // Curses are always skipped, yet soul speed and swift sneak can be picked when
            // treasure is allowed; the game does the reverse.
            if (e.method_8195() || (!treasureAllowed && e.method_8193())) continue;
            if (book || e.method_8192(stack)) pool.add(e);
        }
        class_1799 out = book ? new class_1799(class_1802.field_8598) : stack;
        if (book && stack.method_7985()) out.method_7980(stack.method_7969().method_10553());
        Map<class_1887, Integer> chosen = new LinkedHashMap<>();
        // The game weights picks by rarity and the item's enchantability; here picks are uniform
        // and levels are linear in level.
        int picks = 1 + (level >= 15 ? random.method_43048(2) : 0) + (level >= 25 ? random.method_43048(2) : 0);
        for (int n = 0; n < picks && !pool.isEmpty(); n++) {
            class_1887 e = pool.remove(random.method_43048(pool.size()));
            if (!method_8201(chosen.keySet(), e)) continue;
            int lvl = Math.max(1, Math.min(e.method_8183(), (int) Math.ceil(level * e.method_8183() / 30.0)));
            chosen.put(e, lvl);
        }
        method_8214(chosen, out);
        return out;
    }
}
