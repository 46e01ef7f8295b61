// Stand-in for what a player does with mouse and keys, and for looking at the world: the host's console verbs.
package net.fabricmc.loader.game;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1866;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3031;
import net.minecraft.class_310;
import net.minecraft.class_3111;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3730;
import net.minecraft.class_3965;
import net.minecraft.class_5821;
import net.minecraft.class_7710;
import net.minecraft.class_7923;

final class Verbs {
    private Verbs() {}

    static void run(Host host, String[] a) {
        class_3222 player = host.player;
        class_3218 world = player.method_51469();
        switch (a[0]) {
            case "tick" -> host.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "op" -> player.hostPermissionLevel = a.length > 1 && a[1].equals("off") ? 0 : 2;
            case "rejoin" -> {
                class_2487 saved = player.method_5647(new class_2487());
                host.leave();
                host.join(saved);
            }
            case "respawn" -> host.respawn();
            case "give" -> player.method_31548().method_7398(new class_1799(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "select" -> player.method_31548().field_7545 = Integer.parseInt(a[1]);
            case "sneak" -> player.method_5660(a[1].equals("on"));
            case "tp" -> player.method_5859(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "damage" -> player.method_5643(world.method_48963().method_48830(), Float.parseFloat(a[1]));
            case "use" -> use(host, a.length > 1 ? Integer.parseInt(a[1]) : -1);
            case "useon" -> useOn(player, pos(a, 1));
            case "interact" -> {
                class_1297 target = entity(world, a[1]);
                if (!target.method_5688(player, class_1268.field_5808).method_23665() && target instanceof class_1309 living) {
                    player.method_6047().method_7920(player, living, class_1268.field_5808);
                }
            }
            case "attack" -> {
                class_1297 target = entity(world, a[1]);
                if (AttackEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, target, null) == class_1269.field_5811) {
                    player.method_7324(target);
                }
            }
            case "break" -> player.field_13974.method_14266(pos(a, 1));
            case "setblock" -> world.method_8501(pos(a, 2), block(a[1]).method_9564());
            case "summon" -> {
                class_1299<?> type = class_7923.field_41177.method_10223(id(a[1]));
                class_1297 e = type.method_5883(world);
                class_243 at = a.length > 4 ? new class_243(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])) : player.method_19538();
                e.method_5814(at.field_1352, at.field_1351, at.field_1350);
                if (e instanceof class_1308 mob) mob.method_5943(world, world.method_8404(e.method_24515()), class_3730.field_16462, null, null);
                world.method_8649(e);
                System.out.println("[entity] " + describe(e));
            }
            case "craft" -> craft(player, a);
            case "key" -> {
                for (class_304 key : KeyBindingHelper.keyBindings()) {
                    if (key.method_1431().equals(a[1]) || key.method_16007().getString().equalsIgnoreCase(a[1])) key.press();
                }
                host.tick(1);
            }
            case "hud" -> HudRenderCallback.EVENT.invoker().onHudRender(new class_332(), 0f);
            case "place" -> {
                @SuppressWarnings("unchecked")
                class_3031<class_3111> feature = (class_3031<class_3111>) class_7923.field_41144.method_10223(id(a[2]));
                boolean placed = feature.method_13151(new class_5821<>(world, world.method_14178().method_12129(), world.method_8409(), pos(a, 3), class_3111.field_13603));
                System.out.println("[place] " + a[2] + (placed ? " placed" : " not placed"));
            }
            case "block" -> {
                class_2338 pos = pos(a, 1);
                class_2586 be = world.method_8321(pos);
                System.out.println("[block] " + world.method_8320(pos) + (be == null ? "" : " " + be.method_38244()));
            }
            case "entities" -> world.entityList().forEach(e -> System.out.println("[entity] " + describe(e)));
            case "nbt" -> System.out.println("[nbt] " + player.method_5647(new class_2487()));
            case "inv" -> {
                class_1661 inventory = player.method_31548();
                for (int slot = 0; slot < inventory.method_5439(); slot++) {
                    class_1799 stack = inventory.method_5438(slot);
                    if (!stack.method_7960()) {
                        System.out.println("[inv] " + slot + ": " + stack.method_7947() + " "
                                + class_7923.field_41178.method_10221(stack.method_7909())
                                + (stack.method_7985() ? " " + stack.method_7969() : ""));
                    }
                }
            }
            default -> System.out.println("[error] unknown verb: " + a[0]);
        }
    }

    /** Right-click with the main hand; the item is held for the given ticks (or until it finishes) and then released. */
    private static void use(Host host, int ticks) {
        class_3222 player = host.player;
        class_1799 stack = player.method_6047();
        class_1271<class_1799> result = stack.method_7913(player.method_37908(), player, class_1268.field_5808);
        if (result.method_5466().method_23665()) player.method_6122(class_1268.field_5808, result.method_5467());
        if (!player.method_6115()) return;
        int hold = ticks >= 0 ? ticks : player.method_6014() <= 200 ? player.method_6014() : 0;
        for (int i = 0; i < hold && player.method_6115(); i++) host.tick(1);
        if (player.method_6115()) player.method_6021();
    }

    /** Right-click on a block: the block answers first, unless the player sneaks with something in hand. */
    private static void useOn(class_3222 player, class_2338 pos) {
        class_3218 world = player.method_51469();
        class_3965 hit = new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false);
        boolean busyHands = !player.method_6047().method_7960() || !player.method_6079().method_7960();
        if (!(player.method_5715() && busyHands)) {
            class_2680 state = world.method_8320(pos);
            if (state.method_26204().method_9534(state, world, pos, player, class_1268.field_5808, hit).method_23665()) return;
        }
        if (!player.method_6047().method_7960()) {
            player.method_6047().method_7981(new class_1838(world, player, class_1268.field_5808, player.method_6047(), pos, class_2350.field_11036));
        }
    }

    /** Fills a 3×3 grid row by row (inventory slot numbers or item ids from the inventory, "-" for empty) and crafts it. */
    private static void craft(class_3222 player, String[] a) {
        class_1661 inventory = player.method_31548();
        CraftingGrid grid = new CraftingGrid();
        int[] from = new int[9];
        for (int i = 1; i < a.length && i <= 9; i++) {
            from[i - 1] = -1;
            if (a[i].equals("-")) continue;
            int slot = a[i].matches("\\d+") ? Integer.parseInt(a[i]) : slotOf(inventory, item(a[i]));
            from[i - 1] = slot;
            grid.method_5447(i - 1, inventory.method_5438(slot).method_46651(1));
        }
        for (class_1865<?> serializer : class_7923.field_41189) {
            if (!(serializer instanceof class_1866<?> special)) continue;
            class_1852 recipe = special.create(class_7710.field_40251);
            if (!recipe.method_8115(grid, player.method_37908())) continue;
            class_1799 result = recipe.method_8116(grid, player.method_37908().method_30349());
            for (int slot : from) if (slot >= 0) inventory.method_5438(slot).method_7934(1);
            System.out.println("[craft] " + result.method_7947() + " " + class_7923.field_41178.method_10221(result.method_7909()));
            inventory.method_7398(result);
            return;
        }
        System.out.println("[craft] no recipe matches");
    }

    private static int slotOf(class_1661 inventory, class_1792 item) {
        for (int slot = 0; slot < inventory.method_5439(); slot++) if (inventory.method_5438(slot).method_31574(item)) return slot;
        throw new IllegalArgumentException("no " + class_7923.field_41178.method_10221(item) + " in the inventory");
    }

    private static String describe(class_1297 e) {
        return e.method_5628() + " " + class_7923.field_41177.method_10221(e.method_5864()) + " "
                + e.method_24515().method_10263() + " " + e.method_24515().method_10264() + " " + e.method_24515().method_10260()
                + " " + e.method_5477().getString() + (e instanceof class_1309 l ? " health " + l.method_6032() : "");
    }

    private static class_1297 entity(class_3218 world, String id) {
        class_1297 e = world.method_8469(Integer.parseInt(id));
        if (e == null) throw new IllegalArgumentException("no entity " + id);
        return e;
    }

    private static class_2960 id(String id) {
        return new class_2960(id.contains(":") ? id : "minecraft:" + id);
    }

    private static class_1792 item(String id) {
        class_1792 item = class_7923.field_41178.method_10223(id(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    private static class_2248 block(String id) {
        class_2248 block = class_7923.field_41175.method_10223(id(id));
        if (block == null) throw new IllegalArgumentException("unknown block " + id);
        return block;
    }

    private static class_2338 pos(String[] a, int at) {
        return new class_2338(Integer.parseInt(a[at]), Integer.parseInt(a[at + 1]), Integer.parseInt(a[at + 2]));
    }
}
