// Stand-in for what a player does with mouse and keys, and for looking at the world: the host's console verbs.
package net.fabricmc.loader.game;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_7923;

final class Verbs {
    private Verbs() {}

    static void run(Host host, String[] a) {
        switch (a[0]) {
            case "tick" -> host.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "op" -> host.player.hostPermissionLevel = a.length > 1 && a[1].equals("off") ? 0 : 2;
            case "rejoin" -> {
                class_2487 saved = host.player.method_5647(new class_2487());
                host.leave();
                host.join(saved);
            }
            case "nbt" -> System.out.println("[nbt] " + host.player.method_5647(new class_2487()));
            case "inv" -> {
                var inventory = host.player.method_31548();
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
}
