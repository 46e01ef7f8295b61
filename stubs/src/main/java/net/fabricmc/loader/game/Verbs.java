// Stand-in for what a player does with mouse and keys, and for looking at the world: the host's console verbs.
package net.fabricmc.loader.game;

import java.util.Optional;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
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
import net.minecraft.class_1836;
import net.minecraft.class_1838;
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
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_3965;
import net.minecraft.class_5821;
import net.minecraft.class_7923;
import net.minecraft.class_8786;

final class Verbs {
    private Verbs() {}

    private static class_2487 left = new class_2487();

    static void run(Host host, String[] a) {
        class_3222 player = host.player;
        class_3218 world = player.method_51469();
        host.syncClient();
        switch (a[0]) {
            case "tick" -> host.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "op" -> player.hostPermissionLevel = host.op = a.length > 1 && a[1].equals("off") ? 0 : 2;
            case "rejoin" -> {
                host.leave(); // the disconnect event runs first, then the player's data is saved
                host.join(player.method_5647(new class_2487()));
            }
            case "leave" -> { // the player disconnects (the disconnect event runs first); `join` logs back in
                host.leave();
                left = player.method_5647(new class_2487());
            }
            case "join" -> host.join(left);
            case "packets" -> ClientPlayNetworking.received().forEach(p -> System.out.println("[packet] " + p)); // what the client received since the last look
            case "respawn" -> host.respawn();
            case "give" -> player.method_31548().method_7398(new class_1799(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "select" -> player.method_31548().field_7545 = Integer.parseInt(a[1]);
            case "sneak" -> player.method_5660(a[1].equals("on"));
            case "fly" -> player.method_31549().field_7479 = a[1].equals("on") && player.method_31549().field_7478;
            case "portal" -> { // walks through a portal into the named dimension, keeping x y z
                for (class_3218 to : host.server.method_3738()) {
                    if (to.method_27983().method_29177().equals(id(a[1]))) player.method_14251(to, player.method_23317(), player.method_23318(), player.method_23321(), 0f, 0f);
                }
            }
            case "time" -> { // like /time add <ticks>: moves the time of day of every world on
                // /time add also accepts a unit suffix such as d or s, but here the last word must
                // be a plain tick count, so a unit makes Long.parseLong throw.
                for (class_3218 w : host.server.method_3738()) w.method_29199(w.method_8532() + Long.parseLong(a[a.length - 1]));
            }
            // /tp accepts relative coordinates with ~, but here each coordinate must be a plain
            // number, so ~ makes Double.parseDouble throw.
            case "tp" -> player.method_5859(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "damage" -> player.method_5643(world.method_48963().method_48830(), Float.parseFloat(a[1]));
            case "fall" -> player.method_5747(Float.parseFloat(a[1]), 1.0f, world.method_48963().method_48827()); // lands after falling n blocks
            case "use" -> use(host, a.length > 1 ? Integer.parseInt(a[1]) : -1);
            case "useon" -> useOn(player, pos(a, 1));
            case "interact" -> {
                class_1297 target = entity(world, a[1]);
                for (class_1297 e : world.entityList()) { // clicking in the world: the trade screen open before is closed
                    if (e instanceof net.minecraft.class_3988 m && m.method_8257() == player) m.method_8259(null);
                }
                if (!target.method_5688(player, class_1268.field_5808).method_23665() && target instanceof class_1309 living) {
                    player.method_6047().method_7920(player, living, class_1268.field_5808);
                }
            }
            case "buy" -> buy(player, world, Integer.parseInt(a[1])); // takes offer n of the trade screen open
            case "screen" -> screen(player); // the open screen's title and its non-empty slots
            case "click" -> { // click <slot> [button] [pickup|quick|swap|throw]: a click on a slot of the open screen (-999 outside)
                if (player.field_7512 == null) throw new IllegalArgumentException("no screen is open");
                java.util.List<String> actions = java.util.List.of("pickup", "quick", "swap", "clone", "throw");
                int action = a.length > 3 ? actions.indexOf(a[3]) : 0;
                if (action < 0) throw new IllegalArgumentException("unknown click " + a[3]);
                player.field_7512.method_7593(Integer.parseInt(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0, net.minecraft.class_1713.values()[action], player);
                screen(player);
            }
            case "equip" -> { // moves the held trinket into its trinket slot (as a click into that slot would), then lists what is worn
                if (!dev.emi.trinkets.api.TrinketItem.equipItem(player, player.method_6047())) System.out.println("[trinket] cannot equip that");
                dev.emi.trinkets.api.TrinketsApi.getTrinketComponent(player).orElseThrow().getAllEquipped()
                        .forEach(p -> System.out.println("[trinket] " + p.method_15442().slot() + ": " + describeStack(p.method_15441())));
            }
            case "attack" -> {
                class_1297 target = entity(world, a[1]);
                if (AttackEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, target, null) == class_1269.field_5811) {
                    player.method_7324(target);
                }
            }
            case "break" -> player.field_13974.method_14266(pos(a, 1));
            case "setblock" -> { // like /setblock, which refuses a position above or below the world's height
                if (world.method_31606(pos(a, 2))) throw new IllegalArgumentException("cannot place a block outside the world");
                world.method_8501(pos(a, 2), block(a[1]).method_9564());
            }
            case "fill" -> { // like /fill <block> x1 y1 z1 x2 y2 z2
                // /fill refuses an area larger than its block limit (32768 by default), while this
                // loop sets every block in the box whatever its size.
                for (class_2338 p : class_2338.method_10097(pos(a, 2), pos(a, 5))) world.method_8501(p, block(a[1]).method_9564());
            }
            case "find" -> { // looks for the blocks of a kind in a box: find <block> x1 y1 z1 x2 y2 z2, each with its block entity, then the count
                int n = 0;
                for (class_2338 p : class_2338.method_10097(pos(a, 2), pos(a, 5))) {
                    if (!world.method_8320(p).method_27852(block(a[1]))) continue;
                    n++;
                    class_2586 be = world.method_8321(p);
                    System.out.println("[find] " + p.method_10263() + " " + p.method_10264() + " " + p.method_10260() + " "
                            + world.method_8320(p) + (be == null ? "" : " " + be.method_38244()));
                }
                System.out.println("[count] " + a[1] + " " + n);
            }
            case "kill" -> { // like /kill <entity>
                class_1297 target = entity(world, a[1]);
                if (target instanceof class_1309 living) living.method_5643(world.method_48963().method_48830(), Float.MAX_VALUE);
                else target.method_5768();
            }
            case "gamerule" -> { // like /gamerule randomTickSpeed <n>
                // /gamerule accepts every game rule, but this stub knows only randomTickSpeed and
                // throws on any other name.
                if (!a[1].equals("randomTickSpeed")) throw new IllegalArgumentException("unknown game rule " + a[1]);
                net.minecraft.class_3218.RANDOM_TICK_SPEED = Integer.parseInt(a[2]);
            }
            case "summon" -> {
                class_1299<?> type = class_7923.field_41177.method_10223(id(a[1]));
                class_1297 e = type.method_5883(world);
                class_243 at = a.length > 4 ? new class_243(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])) : player.method_19538();
                // /summon refuses a position outside the world's spawnable bounds, while this stub
                // places the entity wherever the coordinates say.
                e.method_5814(at.field_1352, at.field_1351, at.field_1350);
                if (a.length > 5) e.method_5651(e.method_5647(new class_2487()).method_10543(snbt(a[5]))); // like /summon's NBT: read over the new entity
                else if (e instanceof class_1308 mob) mob.method_5943(world, world.method_8404(e.method_24515()), class_3730.field_16462, null, null);
                world.method_8649(e);
                System.out.println("[entity] " + describe(e));
            }
            case "craft" -> craft(player, a);
            case "loot" -> LootTables.roll(id(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1, world); // rolls a named loot table
            case "key" -> { // presses a key binding (the mod's or jump): down for one tick, then up
                java.util.List<class_304> keys = new java.util.ArrayList<>(KeyBindingHelper.keyBindings());
                keys.add(class_310.method_1551().field_1690.field_1903);
                java.util.List<class_304> down = new java.util.ArrayList<>();
                for (class_304 key : keys) {
                    if (key.method_1431().equals(a[1]) || key.method_16007().getString().equalsIgnoreCase(a[1])) {
                        key.press();
                        key.method_23481(true);
                        down.add(key);
                    }
                }
                if (down.isEmpty()) System.out.println("[error] no key binding " + a[1]);
                host.tick(1);
                down.forEach(key -> key.method_23481(false));
            }
            case "controls" -> KeyBindingHelper.keyBindings().forEach(key -> // the Controls screen: each added binding, its category and key
                    System.out.println("[controls] " + key.method_1423() + " " + key.method_1431() + " " + key.method_16007().getString()));
            case "hud" -> { // hud: draws the HUD; hud hide|show: F1 hides or shows it
                if (a.length > 1) class_310.method_1551().field_1690.field_1842 = a[1].equals("hide");
                else HudRenderCallback.EVENT.invoker().onHudRender(new class_332(), 0f);
            }
            case "size" -> { // an entity's (or the client player's) width and height
                class_1297 e = a.length < 2 ? player : a[1].equals("client") ? class_310.method_1551().field_1724 : entity(world, a[1]);
                System.out.println("[size] " + e.method_17681() + " " + e.method_17682());
            }
            case "layer" -> { // the render layer the client draws a block in (solid unless the mod set one)
                net.minecraft.class_1921 layer = net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap.INSTANCE.get(block(a[1]));
                System.out.println("[layer] " + a[1] + " " + (layer == null ? "solid" : layer));
            }
            case "model" -> { // a model predicate of the held item, as the client reads it for its player
                net.minecraft.class_746 self = class_310.method_1551().field_1724;
                class_1799 stack = self.method_6047();
                net.minecraft.class_6395 predicate = net.minecraft.class_5272.get(stack.method_7909(), id(a[1]));
                System.out.println("[model] " + a[1] + " " + (predicate == null ? "none" : predicate.unclampedCall(stack, self.method_37908(), self, 0)));
            }
            case "renderers" -> renderers();
            case "render" -> render(); // draws one frame of the world: the boxes drawn on the line layer
            case "motion" -> class_310.method_1551().field_1724.method_18800(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])); // the client moves its own player
            case "place" -> { // like /place feature <configured feature> <x y z>: the data pack's configured feature names the feature type
                if (a[1].equals("structure")) { placeStructure(world, id(a[2]), pos(a, 3)); return; }
                @SuppressWarnings("unchecked")
                class_3031<class_3111> feature = (class_3031<class_3111>) class_7923.field_41144.method_10223(configuredFeatureType(id(a[2])));
                // Only the type is read from the configured feature's JSON, and the feature always
                // gets this one fixed config, unlike /place feature, which uses the config the
                // data pack gives.
                boolean placed = feature.method_13151(new class_5821<>(world, world.method_14178().method_12129(), world.method_8409(), pos(a, 3), class_3111.field_13603));
                System.out.println("[place] " + a[2] + (placed ? " placed" : " not placed"));
            }
            case "block" -> {
                class_2338 pos = pos(a, 1);
                class_2586 be = world.method_8321(pos);
                System.out.println("[block] " + world.method_8320(pos) + (be == null ? "" : " " + be.method_38244()));
            }
            case "target" -> ((class_1308) entity(world, a[1])).method_5980(a.length > 2 ? (class_1309) entity(world, a[2]) : player);
            case "strike" -> {
                class_1308 mob = (class_1308) entity(world, a[1]);
                class_1297 target = a.length > 2 ? entity(world, a[2]) : player;
                System.out.println("[strike] " + (mob.method_6121(target) ? "hit" : "miss"));
            }
            case "tooltip" -> player.method_6047().method_7950(player, class_1836.field_41070).forEach(t -> System.out.println("[tooltip] " + t.getString()));
            case "mine" -> mine(host, pos(a, 1));
            case "targetof" -> {
                class_1309 t = ((class_1308) entity(world, a[1])).method_5968();
                System.out.println("[target] " + a[1] + " -> " + (t == null ? "none" : String.valueOf(t.method_5628())));
            }
            case "notices" -> { // how near the player must come before a mob notices it: its follow range, scaled by the player
                class_1308 mob = (class_1308) entity(world, a[1]);
                System.out.println("[notices] " + a[1] + " " + mob.method_26825(net.minecraft.class_5134.field_23717) * player.method_18390(mob));
            }
            case "climbing" -> System.out.println("[climbing] " + player.method_6101()); // whether the player clings to a ladder or wall
            case "cantarget" -> System.out.println("[cantarget] " + ((class_1308) entity(world, a[1]))
                    .method_18395(a.length > 2 ? (class_1309) entity(world, a[2]) : player));
            case "spawns" -> { // spawns <biome>: the spawn entries the mod added that select this biome (its tags as the host's biome registry holds them)
                net.minecraft.class_2378<net.minecraft.class_1959> biomes = net.minecraft.class_5455.HOST.method_30530(net.minecraft.class_7924.field_41236);
                net.minecraft.class_5321<net.minecraft.class_1959> key = net.minecraft.class_5321.method_29179(net.minecraft.class_7924.field_41236, id(a[1]));
                net.minecraft.class_1959 biome = biomes.method_29107(key);
                if (biome == null) throw new IllegalArgumentException("unknown biome " + a[1]);
                boolean nether = net.fabricmc.fabric.api.biome.v1.NetherBiomes.canGenerateInNether(key)
                        || key == net.minecraft.class_1972.field_9461 || key == net.minecraft.class_1972.field_23859;
                net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext context = new net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext() {
                    public net.minecraft.class_5321<net.minecraft.class_1959> getBiomeKey() { return key; }
                    public boolean hasTag(net.minecraft.class_6862<net.minecraft.class_1959> tag) { return biomes.tagValues(tag).contains(biome); }
                    public boolean canGenerateIn(net.minecraft.class_5321<net.minecraft.class_1937> dimension) {
                        return dimension == (nether ? net.minecraft.class_1937.field_25180 : net.minecraft.class_1937.field_25179);
                    }
                };
                for (net.fabricmc.fabric.api.biome.v1.BiomeModifications.SpawnAddition s : net.fabricmc.fabric.api.biome.v1.BiomeModifications.spawns()) {
                    if (s.selector().test(context)) System.out.println("[spawn] " + a[1] + " " + class_7923.field_41177.method_10221(s.entityType())
                            + " weight " + s.weight() + " group " + s.minGroupSize() + "-" + s.maxGroupSize());
                }
            }
            case "entities" -> world.entityList().forEach(e -> System.out.println("[entity] " + describe(e)));
            case "nbt" -> System.out.println("[nbt] " + (a.length > 1 ? a[1].equals("client") ? class_310.method_1551().field_1724 : entity(world, a[1]) : player).method_5647(new class_2487()));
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

    /** One frame from the client player's eyes: the line layer's vertices, 24 to a box, printed as each box's colour and lowest corner relative to the camera. */
    private static void render() {
        java.util.List<double[]> drawn = new java.util.ArrayList<>();
        net.minecraft.class_4588 lines = new net.minecraft.class_4588() {
            private final double[] vertex = new double[4];
            @Override public net.minecraft.class_4588 method_22918(org.joml.Matrix4f m, float x, float y, float z) {
                org.joml.Vector3f p = m.transformPosition(x, y, z, new org.joml.Vector3f());
                vertex[0] = p.x; vertex[1] = p.y; vertex[2] = p.z;
                return this;
            }
            @Override public net.minecraft.class_4588 method_22915(float red, float green, float blue, float alpha) {
                vertex[3] = Math.round(red * 255) << 16 | Math.round(green * 255) << 8 | Math.round(blue * 255);
                return this;
            }
            @Override public void method_1344() { drawn.add(vertex.clone()); }
        };
        net.minecraft.class_4587 matrices = new net.minecraft.class_4587();
        net.minecraft.class_4184 camera = new net.minecraft.class_4184(class_310.method_1551().field_1724);
        net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents.BEFORE_DEBUG_RENDER.invoker().beforeDebugRender(new net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext() {
            public net.minecraft.class_4587 matrixStack() { return matrices; }
            public net.minecraft.class_4184 camera() { return camera; }
            public net.minecraft.class_4597 consumers() { return layer -> layer.equals(net.minecraft.class_1921.method_23594()) ? lines : new net.minecraft.class_4588() {}; }
        });
        System.out.println("[render] " + drawn.size() / 24 + " boxes");
        for (int i = 0; i + 24 <= drawn.size(); i += 24) {
            double[] low = drawn.subList(i, i + 24).stream().reduce(drawn.get(i), (a, b) -> new double[] {Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.min(a[2], b[2]), a[3]});
            System.out.println(String.format(java.util.Locale.ROOT, "[render] box %06x from %.2f %.2f %.2f", (int) low[3], low[0], low[1], low[2]));
        }
    }

    /** The renderer the client builds for each entity and block entity type outside vanilla, and the player renderer's added features. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void renderers() {
        net.minecraft.class_5617.class_5618 ctx = new net.minecraft.class_5617.class_5618();
        for (class_1299<?> type : class_7923.field_41177) {
            class_2960 id = class_7923.field_41177.method_10221(type);
            if (id.method_12836().equals("minecraft")) continue;
            net.minecraft.class_5617<?> factory = net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry.factories().get(type);
            System.out.println("[renderer] " + id + " " + (factory == null ? "none" : factory.method_32166(ctx).getClass().getSimpleName()));
        }
        for (net.minecraft.class_2591<?> type : class_7923.field_41181) {
            class_2960 id = class_7923.field_41181.method_10221(type);
            if (id.method_12836().equals("minecraft")) continue;
            net.minecraft.class_5614<?> factory = net.minecraft.class_5616.FACTORIES.get(type);
            System.out.println("[renderer] " + id + " " + (factory == null ? "none" : factory.method_32143(new net.minecraft.class_5614.class_5615()).getClass().getSimpleName()));
        }
        net.minecraft.class_1007 playerRenderer = new net.minecraft.class_1007(ctx, false);
        java.util.List<String> features = new java.util.ArrayList<>();
        net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(class_1299.field_6097, playerRenderer,
                new net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
                    @Override
                    public <T extends class_1309> void register(net.minecraft.class_3887<T, ?> feature) {
                        playerRenderer.method_4046((net.minecraft.class_3887) feature);
                        features.add(feature.getClass().getSimpleName());
                    }
                }, ctx);
        System.out.println("[renderer] minecraft:player " + playerRenderer.getClass().getSimpleName() + (features.isEmpty() ? "" : " + " + String.join(" + ", features)));
    }

    /** Right-click with the main hand; the item is held for the given ticks (or until it finishes) and then released. */
    private static void use(Host host, int ticks) {
        class_3222 player = host.player;
        class_1799 stack = player.method_6047();
        if (player.method_7357().method_7904(stack.method_7909())) return; // the item is cooling down
        class_1271<class_1799> result = stack.method_7913(player.method_37908(), player, class_1268.field_5808);
        if (result.method_5466().method_23665()) player.method_6122(class_1268.field_5808, result.method_5467());
        if (!player.method_6115()) return;
        int hold = ticks >= 0 ? ticks : player.method_6014() <= 200 ? player.method_6014() : 0;
        for (int i = 0; i < hold && player.method_6115(); i++) host.tick(1);
        if (player.method_6115()) player.method_6021();
    }

    private static void screen(class_3222 player) {
        if (player.field_7512 == null) {
            System.out.println("[screen] none");
            return;
        }
        System.out.println("[screen] " + player.screenTitle.getString());
        for (var slot : player.field_7512.field_7761) {
            if (slot.method_7681()) System.out.println("[screen] " + slot.field_7874 + ": " + describeStack(slot.method_7677()));
        }
        if (!player.field_7512.method_34255().method_7960()) System.out.println("[screen] cursor: " + describeStack(player.field_7512.method_34255()));
    }

    private static String describeStack(class_1799 stack) {
        return stack.method_7947() + " " + class_7923.field_41178.method_10221(stack.method_7909()) + (stack.method_7985() ? " " + stack.method_7969() : "");
    }

    /** Takes offer n (from 1) of the merchant whose trade screen the player has open: pays from the inventory, gets the goods. */
    private static void buy(class_3222 player, class_3218 world, int n) {
        net.minecraft.class_3988 merchant = world.entityList().stream().filter(e -> e instanceof net.minecraft.class_3988 m && m.method_8257() == player)
                .map(e -> (net.minecraft.class_3988) e).findFirst().orElseThrow(() -> new IllegalArgumentException("no trade screen is open"));
        net.minecraft.class_1914 offer = merchant.method_8264().get(n - 1);
        if (offer.method_8255()) {
            System.out.println("[trade] that offer is sold out");
            return;
        }
        class_1661 inventory = player.method_31548();
        java.util.Map<class_1792, Integer> price = new java.util.LinkedHashMap<>();
        for (class_1799 pay : java.util.List.of(offer.method_19272(), offer.method_8247())) {
            if (!pay.method_7960()) price.merge(pay.method_7909(), pay.method_7947(), Integer::sum);
        }
        for (var e : price.entrySet()) {
            if (inventory.method_18861(e.getKey()) < e.getValue()) {
                System.out.println("[trade] you cannot pay " + e.getValue() + " " + class_7923.field_41178.method_10221(e.getKey()));
                return;
            }
        }
        price.forEach((item, count) -> {
            for (int slot = 0; slot < inventory.method_5439() && count > 0; slot++) {
                class_1799 stack = inventory.method_5438(slot);
                if (!stack.method_31574(item)) continue;
                int take = Math.min(count, stack.method_7947());
                stack.method_7934(take);
                count -= take;
            }
        });
        class_1799 goods = offer.method_18019();
        System.out.println("[trade] bought " + goods.method_7947() + " " + class_7923.field_41178.method_10221(goods.method_7909()));
        merchant.method_8262(offer);
        inventory.method_7398(goods);
    }

    /** Holds attack on a block until it breaks, a tick at a time (progress per tick: the block state's break delta). */
    private static void mine(Host host, class_2338 pos) {
        class_3222 player = host.player;
        class_2680 state = player.method_51469().method_8320(pos);
        float perTick = state.method_26165(player, player.method_51469(), pos);
        if (state.method_26215() || perTick <= 0) {
            System.out.println("[mine] cannot break " + state);
            return;
        }
        int ticks = (int) Math.ceil(1 / perTick - 1e-4);
        if (ticks > 6000) {
            System.out.println("[mine] too slow: " + ticks + " ticks");
            return;
        }
        host.tick(ticks);
        System.out.println("[mine] " + ticks + " ticks");
        player.field_13974.method_14266(pos);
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
        int[] from = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
        int[] placed = new int[inventory.method_5439()];
        for (int i = 1; i < a.length && i <= 9; i++) {
            from[i - 1] = -1;
            if (a[i].equals("-")) continue;
            int slot = a[i].matches("\\d+") ? Integer.parseInt(a[i]) : slotOf(inventory, item(a[i]), placed);
            if (++placed[slot] > inventory.method_5438(slot).method_7947()) throw new IllegalArgumentException("slot " + slot + " holds too few");
            from[i - 1] = slot;
            grid.method_5447(i - 1, inventory.method_5438(slot).method_46651(1));
        }
        Optional<class_8786<class_3955>> match = player.field_13995.method_3772().method_8132(class_3956.field_17545, grid, player.method_37908());
        if (match.isEmpty()) {
            System.out.println("[craft] no recipe matches");
            return;
        }
        class_1799 result = match.get().comp_1933().method_8116(grid, player.method_37908().method_30349());
        for (int slot : from) if (slot >= 0) inventory.method_5438(slot).method_7934(1);
        System.out.println("[recipe] " + match.get().comp_1932());
        System.out.println("[craft] " + result.method_7947() + " " + class_7923.field_41178.method_10221(result.method_7909()));
        inventory.method_7398(result);
        match.get().comp_1933().method_8111(grid).forEach(inventory::method_7398);
    }

    /** The first slot holding the item that has some left besides those already placed in the grid. */
    private static int slotOf(class_1661 inventory, class_1792 item, int[] placed) {
        for (int slot = 0; slot < inventory.method_5439(); slot++) if (inventory.method_5438(slot).method_7947() > placed[slot] && inventory.method_5438(slot).method_31574(item)) return slot;
        throw new IllegalArgumentException("no " + class_7923.field_41178.method_10221(item) + " in the inventory");
    }

    private static String describe(class_1297 e) {
        return e.method_5628() + " " + class_7923.field_41177.method_10221(e.method_5864()) + " "
                + e.method_24515().method_10263() + " " + e.method_24515().method_10264() + " " + e.method_24515().method_10260()
                + " " + e.method_5477().getString() + (e instanceof class_1309 l ? " health " + l.method_6032() : "");
    }

    /** An entity by its id number, by @Name_start (the first living one whose name starts so, _ for a space), or by its type id (e.g. zombie): the first living one of that type, in spawn order. */
    private static class_1297 entity(class_3218 world, String id) {
        class_1297 e = id.matches("-?\\d+") ? world.method_8469(Integer.parseInt(id)) : id.startsWith("@") ? world.entityList().stream()
                .filter(x -> x.method_5805() && x.method_5477().getString().startsWith(id.substring(1).replace('_', ' ')))
                .findFirst().orElse(null) : world.entityList().stream()
                .filter(x -> x.method_5805() && class_7923.field_41177.method_10221(x.method_5864()).equals(id(id)))
                .findFirst().orElse(null);
        if (e == null) throw new IllegalArgumentException("no entity " + id);
        return e;
    }

    /** Like /place structure <id> <x y z>: the structure (one of data/<ns>/worldgen/structure/<path>.json) starts in the chunk of pos, every piece is built chunk by chunk, and the start is recorded in the structure accessor. */
    private static void placeStructure(class_3218 world, class_2960 id, class_2338 pos) {
        net.minecraft.class_2378<net.minecraft.class_3195> registry = world.method_30349().method_30530(net.minecraft.class_7924.field_41246);
        net.minecraft.class_3195 structure = registry.method_10223(id); // the data's structures are registered at start (Structures)
        if (structure == null) throw new IllegalArgumentException("unknown structure " + id);
        net.minecraft.class_2794 generator = world.method_14178().method_12129();
        net.minecraft.class_1923 chunk = new net.minecraft.class_1923(pos);
        net.minecraft.class_3449 start = structure.createStart(new net.minecraft.class_3195.class_7149(world.method_30349(), generator,
                generator.method_12098(), world.method_14178().method_41248(), world.method_8409(), world.method_8412(), chunk, world, b -> true));
        if (!start.method_16657()) { System.out.println("[place] " + id + " not placed"); return; }
        net.minecraft.class_3341 box = start.method_14969();
        for (int cx = box.method_35415() >> 4; cx <= box.method_35418() >> 4; cx++)
            for (int cz = box.method_35417() >> 4; cz <= box.method_35420() >> 4; cz++)
                start.method_12835(world, world.method_27056(), generator, world.method_8409(),
                        new net.minecraft.class_3341(cx << 4, world.method_31607(), cz << 4, (cx << 4) + 15, world.method_31600() - 1, (cz << 4) + 15),
                        new net.minecraft.class_1923(cx, cz));
        world.method_27056().addStart(start);
        System.out.println("[place] " + id + " placed at " + box.method_35415() + " " + box.method_35416() + " " + box.method_35417()
                + " to " + box.method_35418() + " " + box.method_35419() + " " + box.method_35420());
    }

    /** The feature type a configured feature names in data/<ns>/worldgen/configured_feature/<path>.json. */
    private static class_2960 configuredFeatureType(class_2960 id) {
        String path = "data/" + id.method_12836() + "/worldgen/configured_feature/" + id.method_12832() + ".json";
        java.io.InputStream in = Verbs.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IllegalArgumentException("unknown configured feature " + id);
        try (java.io.Reader r = new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)) {
            return id(com.google.gson.JsonParser.parseReader(r).getAsJsonObject().get("type").getAsString());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A flat SNBT compound without spaces, {Key:value,...}: numbers with an optional b/s/L/f/d suffix, int arrays [I;a,b,...], other values as strings. */
    private static class_2487 snbt(String text) {
        if (!text.matches("\\{.*}")) throw new IllegalArgumentException("expected {Key:value,...}, got " + text);
        class_2487 nbt = new class_2487();
        for (String pair : text.substring(1, text.length() - 1).split(",(?![^\\[]*])")) {
            if (pair.isEmpty()) continue;
            String key = pair.substring(0, pair.indexOf(':')), v = pair.substring(pair.indexOf(':') + 1);
            String num = v.replaceAll("[bBsSlLfFdD]$", "");
            if (v.matches("\\[I;.*]")) nbt.method_10539(key, java.util.Arrays.stream(v.substring(3, v.length() - 1).split(",")).mapToInt(Integer::parseInt).toArray());
            else if (!num.matches("-?\\d+(\\.\\d+)?")) nbt.method_10582(key, v.replaceAll("^\"|\"$", ""));
            else switch (Character.toLowerCase(v.charAt(v.length() - 1))) {
                case 'b' -> nbt.method_10567(key, Byte.parseByte(num));
                case 's' -> nbt.method_10575(key, Short.parseShort(num));
                case 'l' -> nbt.method_10544(key, Long.parseLong(num));
                case 'f' -> nbt.method_10548(key, Float.parseFloat(num));
                case 'd' -> nbt.method_10549(key, Double.parseDouble(num));
                default -> { if (num.contains(".")) nbt.method_10549(key, Double.parseDouble(num)); else nbt.method_10569(key, Integer.parseInt(num)); }
            }
        }
        return nbt;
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
