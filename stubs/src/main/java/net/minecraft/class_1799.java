// Stand-in for Minecraft's ItemStack.
package net.minecraft;

import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import org.jetbrains.annotations.Nullable;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);

    @Nullable private final class_1792 item;
    private int count;
    @Nullable private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() {
        return item == null || count <= 0 ? class_1802.field_8162 : item;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        if (this != field_8037) this.count = count;
    }

    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    public void method_7934(int amount) {
        method_7933(-amount);
    }

    public int method_7914() {
        return method_7909().method_7882();
    }

    public boolean method_7946() {
        return method_7914() > 1 && (!method_7963() || !method_7986());
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        if (nbt != null) copy.nbt = nbt.method_10553();
        copy.customNameCache = customNameCache;
        copy.customNameJson = customNameJson;
        return copy;
    }

    public class_1799 method_46651(int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        copy.method_7939(count);
        return copy;
    }

    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 part = method_46651(taken);
        method_7934(taken);
        return part;
    }

    // ---- NBT ----
    public boolean method_7985() {
        return !method_7960() && nbt != null && !nbt.method_10541().isEmpty();
    }

    @Nullable
    public class_2487 method_7969() {
        return nbt;
    }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    public void method_7980(@Nullable class_2487 nbt) {
        this.nbt = nbt;
    }

    public class_2487 method_7911(String key) {
        class_2487 root = method_7948();
        if (!root.method_10545(key)) root.method_10566(key, new class_2487());
        return root.method_10562(key);
    }

    @Nullable
    public class_2487 method_7941(String key) {
        return nbt != null && nbt.method_10545(key) ? nbt.method_10562(key) : null;
    }

    public void method_7983(String key) {
        if (nbt != null) {
            nbt.method_10551(key);
            if (nbt.method_10541().isEmpty()) nbt = null;
        }
    }

    public class_2487 method_7953(class_2487 out) {
        out.method_10582("id", String.valueOf(class_7923.field_41178.method_10221(method_7909())));
        // Count is written as an int here; Minecraft writes it as a byte.
        out.method_10569("Count", method_7947());
        if (nbt != null) out.method_10566("tag", nbt.method_10553());
        return out;
    }

    public static class_1799 method_7915(class_2487 in) {
        String id = in.method_10558("id");
        if (id.isEmpty()) return field_8037;
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(id));
        if (item == null || item == class_1802.field_8162) return field_8037;
        class_1799 stack = new class_1799(item, in.method_10550("Count"));
        if (in.method_10545("tag")) stack.nbt = in.method_10562("tag").method_10553();
        return stack;
    }

    // ---- damage ----
    public int method_7936() {
        return method_7909().method_7841();
    }

    public boolean method_7963() {
        return !method_7960() && method_7936() > 0 && !(nbt != null && nbt.method_10577("Unbreakable"));
    }

    public int method_7919() {
        return nbt == null ? 0 : nbt.method_10550("Damage");
    }

    public void method_7974(int damage) {
        method_7948().method_10569("Damage", Math.max(0, damage));
    }

    public boolean method_7986() {
        return method_7963() && method_7919() > 0;
    }

    public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
        // Unlike Minecraft, damage here also applies on client worlds, uses the plain unbreaking
        // roll for armor too, and records no break statistic or durability criterion.
        if (entity == null || !method_7963()) return;
        if (entity instanceof class_1657 p && p.method_31549().field_7477) return;
        int unbreaking = class_1890.method_8225(class_1893.field_9119, this);
        int applied = 0;
        for (int i = 0; i < amount; i++) {
            if (unbreaking > 0 && entity.method_6051().method_43048(unbreaking + 1) > 0) continue;
            applied++;
        }
        if (applied <= 0) return;
        int damage = method_7919() + applied;
        if (damage >= method_7936()) {
            breakCallback.accept(entity);
            method_7934(1);
            method_7974(0);
        } else {
            method_7974(damage);
        }
    }

    // ---- names ----
    @Nullable private class_2561 customNameCache;
    @Nullable private String customNameJson;

    public boolean method_7938() {
        class_2487 display = method_7941("display");
        return display != null && display.method_10545("Name");
    }

    public class_1799 method_7977(@Nullable class_2561 name) {
        if (name == null) {
            method_7925();
            return this;
        }
        String json = class_2561.class_2562.method_10867(name);
        method_7911("display").method_10582("Name", json);
        customNameCache = name;
        customNameJson = json;
        return this;
    }

    public void method_7925() {
        class_2487 display = method_7941("display");
        if (display != null) {
            display.method_10551("Name");
            if (display.method_10541().isEmpty()) method_7983("display");
        }
        customNameCache = null;
        customNameJson = null;
    }

    public class_2561 method_7964() {
        class_2487 display = method_7941("display");
        if (display != null && display.method_10545("Name")) {
            String json = display.method_10558("Name");
            if (customNameCache != null && json.equals(customNameJson)) return customNameCache;
            // Minecraft parses the full JSON text with its styling and drops a Name that fails to
            // parse; this stub returns a plain literal joining text, translate keys and extras, or
            // the raw string when the JSON is bad.
            return class_2561.method_43470(plainText(json));
        }
        return method_7909().method_7864(this);
    }

    private static String plainText(String json) {
        try {
            StringBuilder out = new StringBuilder();
            collect(JsonParser.parseString(json), out);
            return out.toString();
        } catch (RuntimeException e) {
            return json;
        }
    }

    private static void collect(JsonElement e, StringBuilder out) {
        if (e.isJsonPrimitive()) {
            out.append(e.getAsString());
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> collect(x, out));
        } else if (e.isJsonObject()) {
            var o = e.getAsJsonObject();
            if (o.has("text")) out.append(o.get("text").getAsString());
            else if (o.has("translate")) out.append(o.get("translate").getAsString());
            if (o.has("extra")) collect(o.get("extra"), out);
        }
    }

    public String method_7922() {
        return method_7909().method_7866(this);
    }

    public class_1814 method_7932() {
        return method_7909().method_7862(this);
    }

    public boolean method_7958() {
        return method_7909().method_7886(this);
    }

    public List<class_2561> method_7950(@Nullable class_1657 player, class_1836 context) {
        List<class_2561> lines = new ArrayList<>();
        // Minecraft italicizes custom names and adds attribute, durability, hide-flag-controlled
        // and advanced lines; this stub gives only the name, item lines, enchantments and the
        // Fabric callback.
        lines.add(method_7964().method_27661().method_27692(method_7932().field_8908));
        method_7909().method_7851(this, player == null ? null : player.method_37908(), lines, context);
        for (Map.Entry<class_1887, Integer> e : class_1890.method_8222(this).entrySet()) {
            lines.add(e.getKey().method_8179(e.getValue()));
        }
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, lines);
        return lines;
    }

    // ---- enchantments ----
    public boolean method_7942() {
        return nbt != null && nbt.method_10545("Enchantments") && !nbt.method_10554("Enchantments", 10).isEmpty();
    }

    public class_2499 method_7921() {
        return nbt != null ? nbt.method_10554("Enchantments", 10) : new class_2499();
    }

    public void method_7978(class_1887 enchantment, int level) {
        class_2487 root = method_7948();
        if (!root.method_10545("Enchantments")) root.method_10566("Enchantments", new class_2499());
        class_2499 list = root.method_10554("Enchantments", 10);
        list.add(class_1890.method_37426(class_1890.method_37423(enchantment), level));
        root.method_10566("Enchantments", list);
    }

    public boolean method_7923() {
        return method_7909().method_7870(this) && !method_7942();
    }

    public Multimap<class_1320, class_1322> method_7926(class_1304 slot) {
        // AttributeModifiers in the stack's NBT are ignored here; in Minecraft they replace the
        // item's defaults when present.
        return method_7909().method_7844(slot);
    }

    // ---- behaviour forwarding (the host drives these) ----
    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) {
        return method_7909().method_7836(world, user, hand);
    }

    public class_1269 method_7981(class_1838 context) {
        // Minecraft also refuses adventure-mode use without a matching CanPlaceOn and counts the
        // used-item statistic; this stub only forwards.
        return method_7909().method_7884(context);
    }

    public class_1269 method_7920(class_1657 user, class_1309 entity, class_1268 hand) {
        return method_7909().method_7847(this, user, entity, hand);
    }

    public class_1799 method_7910(class_1937 world, class_1309 user) {
        return method_7909().method_7861(this, world, user);
    }

    public void method_7949(class_1937 world, class_1309 user, int remainingUseTicks) {
        method_7909().method_7852(world, user, this, remainingUseTicks);
    }

    public void method_7930(class_1937 world, class_1309 user, int remainingUseTicks) {
        method_7909().method_7840(this, world, user, remainingUseTicks);
    }

    public boolean method_31575() {
        return method_7909().method_31569(this);
    }

    public int method_7935() {
        return method_7909().method_7881(this);
    }

    public class_1839 method_7976() {
        return method_7909().method_7853(this);
    }

    public void method_7917(class_1937 world, class_1297 entity, int slot, boolean selected) {
        method_7909().method_7888(this, world, entity, slot, selected);
    }

    public void method_7979(class_1309 target, class_1657 attacker) {
        // Minecraft records the used-item statistic after a counted hit; this stub records none.
        method_7909().method_7873(this, target, attacker);
    }

    public void method_7952(class_1937 world, class_2680 state, class_2338 pos, class_1657 miner) {
        method_7909().method_7879(this, world, state, pos, miner);
    }

    public boolean method_7951(class_2680 state) {
        return method_7909().method_7856(state);
    }

    public float method_7924(class_2680 state) {
        return method_7909().method_7865(this, state);
    }

    // ---- comparisons ----
    public static boolean method_7984(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        // An empty NBT compound counts as no NBT here, while Minecraft compares the raw tags, so
        // an empty tag and no tag differ there.
        return a.method_31574(b.method_7909()) && Objects.equals(tagOrNull(a), tagOrNull(b));
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        if (a.method_7960() && b.method_7960()) return true;
        return a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    private static class_2487 tagOrNull(class_1799 s) {
        return s.method_7985() ? s.nbt : null;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
