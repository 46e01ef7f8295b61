// Stand-in for Minecraft's Blocks (vanilla blocks).
package net.minecraft;

public class class_2246 {
    /**
     * Registers only a subset of the vanilla blocks, in an order of its own, unlike Minecraft's
     * Blocks, which registers every vanilla block in a fixed order, so code here should not rely
     * on a block's registration position matching the game.
     */
    public static final class_2248 field_10124 = register("air", new class_2248(s(class_3620.field_16008).method_9634().method_42327().method_26250().method_45477()));
    public static final class_2248 field_10340 = register("stone", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10508 = register("diorite", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10115 = register("andesite", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10346 = register("polished_diorite", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10093 = register("polished_andesite", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    /**
     * Grass block is a plain block here with no snowy property, unlike Minecraft, where it carries
     * a snowy state and spreads onto nearby dirt.
     */
    public static final class_2248 field_10219 = register("grass_block", new class_2248(s(class_3620.field_16000).method_9632(0.5f).method_9626(class_2498.field_11529)));
    public static final class_2248 field_10566 = register("dirt", new class_2248(s(class_3620.field_16000).method_9632(0.5f).method_9626(class_2498.field_11529)));
    public static final class_2248 field_10253 = register("coarse_dirt", new class_2248(s(class_3620.field_16000).method_9632(0.5f).method_9626(class_2498.field_11529)));
    /**
     * Podzol is likewise a plain block here, with none of the snowy property that Minecraft's
     * podzol has.
     */
    public static final class_2248 field_10520 = register("podzol", new class_2248(s(class_3620.field_16000).method_9632(0.5f).method_9626(class_2498.field_11529)));
    public static final class_2248 field_10445 = register("cobblestone", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_9989 = register("mossy_cobblestone", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10161 = register("oak_planks", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_9975 = register("spruce_planks", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10148 = register("birch_planks", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10075 = register("dark_oak_planks", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_42751 = register("cherry_planks", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_9987 = register("bedrock", new class_2248(s(class_3620.field_16023).method_9629(-1f, 3600000f).method_42327()));
    public static final class_2248 field_10382 = register("water", new Liquid(class_3612.field_15910, s(class_3620.field_16019).method_9634().method_9632(100f).method_42327().method_45477()));
    public static final class_2248 field_10164 = register("lava", new Liquid(class_3612.field_15908, s(class_3620.field_16012).method_9634().method_9632(100f).method_42327().method_45477().method_9631(st -> 15)));
    public static final class_2248 field_10102 = register("sand", new class_2248(s(class_3620.field_15986).method_9632(0.5f).method_9626(class_2498.field_11526)));
    public static final class_2248 field_10255 = register("gravel", new class_2248(s(class_3620.field_15986).method_9632(0.5f).method_9626(class_2498.field_11526)));
    public static final class_2248 field_10431 = register("oak_log", new class_2465(s(class_3620.field_15996).method_9632(2f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10037 = register("spruce_log", new class_2465(s(class_3620.field_15996).method_9632(2f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10511 = register("birch_log", new class_2465(s(class_3620.field_15996).method_9632(2f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10306 = register("jungle_log", new class_2465(s(class_3620.field_15996).method_9632(2f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10533 = register("acacia_log", new class_2465(s(class_3620.field_15996).method_9632(2f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10010 = register("dark_oak_log", new class_2465(s(class_3620.field_15996).method_9632(2f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10244 = register("stripped_dark_oak_log", new class_2465(s(class_3620.field_15996).method_9632(2f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10436 = register("stripped_birch_log", new class_2465(s(class_3620.field_15996).method_9632(2f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_42729 = register("cherry_log", new class_2465(s(class_3620.field_15996).method_9632(2f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_37545 = register("mangrove_log", new class_2465(s(class_3620.field_15996).method_9632(2f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_22118 = register("crimson_stem", new class_2465(s(class_3620.field_15996).method_9632(2f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_22111 = register("warped_stem", new class_2465(s(class_3620.field_15996).method_9632(2f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10503 = register("oak_leaves", new class_2397(s(class_3620.field_16004).method_9632(0.2f).method_22488().method_9626(class_2498.field_11535)));
    public static final class_2248 field_9988 = register("spruce_leaves", new class_2397(s(class_3620.field_16004).method_9632(0.2f).method_22488().method_9626(class_2498.field_11535)));
    public static final class_2248 field_10539 = register("birch_leaves", new class_2397(s(class_3620.field_16004).method_9632(0.2f).method_22488().method_9626(class_2498.field_11535)));
    public static final class_2248 field_10335 = register("jungle_leaves", new class_2397(s(class_3620.field_16004).method_9632(0.2f).method_22488().method_9626(class_2498.field_11535)));
    public static final class_2248 field_10098 = register("acacia_leaves", new class_2397(s(class_3620.field_16004).method_9632(0.2f).method_22488().method_9626(class_2498.field_11535)));
    public static final class_2248 field_10035 = register("dark_oak_leaves", new class_2397(s(class_3620.field_16004).method_9632(0.2f).method_22488().method_9626(class_2498.field_11535)));
    public static final class_2248 field_42731 = register("cherry_leaves", new class_2397(s(class_3620.field_16004).method_9632(0.2f).method_22488().method_9626(class_2498.field_11535)));
    public static final class_2248 field_37551 = register("mangrove_leaves", new class_2397(s(class_3620.field_16004).method_9632(0.2f).method_22488().method_9626(class_2498.field_11535)));
    public static final class_2248 field_10033 = register("glass", new class_2577(s(class_3620.field_16008).method_9632(0.3f).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10087 = register("white_stained_glass", new class_2577(s(class_3620.field_16008).method_9632(0.3f).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10271 = register("light_blue_stained_glass", new class_2577(s(class_3620.field_16008).method_9632(0.3f).method_22488().method_9626(class_2498.field_11537)));
    /**
     * Lapis block takes strength 5 and 6 here, unlike Minecraft, where its hardness and resistance
     * are both 3.
     */
    public static final class_2248 field_10441 = register("lapis_block", new class_2248(s(class_3620.field_16005).method_29292().method_9629(5f, 6f).method_9626(class_2498.field_11533)));
    /**
     * Sandstone gets the stone strength 1.5 and 6 here, unlike Minecraft, where its hardness is
     * 0.8.
     */
    public static final class_2248 field_9979 = register("sandstone", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10343 = register("cobweb", new class_2248(s(class_3620.field_16022).method_9634().method_29292().method_9632(4f)));
    public static final class_2248 field_10479 = register("short_grass", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_45477().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10655)));
    public static final class_2248 field_10112 = register("fern", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_45477().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10655)));
    public static final class_2248 field_10428 = register("dead_bush", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_45477().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10655)));
    /**
     * Tall grass and large fern share the one-block plant class used for short grass, unlike
     * Minecraft, where both are two blocks tall with a lower and upper half property.
     */
    public static final class_2248 field_46282 = register("tall_grass", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_45477().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10655)));
    public static final class_2248 field_46283 = register("large_fern", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_45477().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10655)));
    public static final class_2248 field_10446 = register("white_wool", new class_2248(s(class_3620.field_16022).method_9632(0.8f).method_9626(class_2498.field_11543)));
    public static final class_2248 field_10095 = register("orange_wool", new class_2248(s(class_3620.field_16022).method_9632(0.8f).method_9626(class_2498.field_11543)));
    public static final class_2248 field_10294 = register("light_blue_wool", new class_2248(s(class_3620.field_16022).method_9632(0.8f).method_9626(class_2498.field_11543)));
    public static final class_2248 field_10490 = register("yellow_wool", new class_2248(s(class_3620.field_16022).method_9632(0.8f).method_9626(class_2498.field_11543)));
    public static final class_2248 field_10259 = register("purple_wool", new class_2248(s(class_3620.field_16022).method_9632(0.8f).method_9626(class_2498.field_11543)));
    public static final class_2248 field_10514 = register("blue_wool", new class_2248(s(class_3620.field_16022).method_9632(0.8f).method_9626(class_2498.field_11543)));
    public static final class_2248 field_10170 = register("green_wool", new class_2248(s(class_3620.field_16022).method_9632(0.8f).method_9626(class_2498.field_11543)));
    public static final class_2248 field_10314 = register("red_wool", new class_2248(s(class_3620.field_16022).method_9632(0.8f).method_9626(class_2498.field_11543)));
    public static final class_2248 field_10182 = register("dandelion", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10657)));
    public static final class_2248 field_10449 = register("poppy", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10657)));
    public static final class_2248 field_10086 = register("blue_orchid", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10657)));
    public static final class_2248 field_10226 = register("allium", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10657)));
    public static final class_2248 field_10573 = register("azure_bluet", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10657)));
    public static final class_2248 field_10554 = register("oxeye_daisy", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10657)));
    public static final class_2248 field_9995 = register("cornflower", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10657)));
    public static final class_2248 field_10548 = register("lily_of_the_valley", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10657)));
    /**
     * Pink petals use the same plant class as the flowers above, with no facing or petal-count
     * property, unlike Minecraft, where the flowerbed block has both.
     */
    public static final class_2248 field_42750 = register("pink_petals", new class_2261(s(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10657)));
    /**
     * Gold block takes strength 5 and 6 here, unlike Minecraft, where its hardness is 3.
     */
    public static final class_2248 field_10205 = register("gold_block", new class_2248(s(class_3620.field_16005).method_29292().method_9629(5f, 6f).method_9626(class_2498.field_11533)));
    public static final class_2248 field_10212 = register("iron_ore", new class_2248(s(class_3620.field_16023).method_29292().method_9629(3f, 3f)));
    public static final class_2248 field_10085 = register("iron_block", new class_2248(s(class_3620.field_16005).method_29292().method_9629(5f, 6f).method_9626(class_2498.field_11533)));
    /**
     * Bricks get hardness 1.5 here, unlike Minecraft, where their hardness is 2 with resistance 6.
     */
    public static final class_2248 field_10104 = register("bricks", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    /**
     * Bookshelf gets the planks strength 2 and 3 here, unlike Minecraft, where its hardness is
     * 1.5.
     */
    public static final class_2248 field_10504 = register("bookshelf", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10336 = register("torch", new Shaped(method_9541(6, 0, 6, 10, 10, 10), s(class_3620.field_16008).method_9634().method_9618().method_9631(st -> 14)));
    public static final class_2248 field_10050 = register("wall_torch", new Facing(s(class_3620.field_16008).method_9634().method_9618().method_9631(st -> 14)));
    public static final class_2248 field_10036 = register("fire", new class_2358(s(class_3620.field_16012).method_9634().method_9618().method_45477().method_42327().method_9631(st -> 15)));
    public static final class_2248 field_22089 = register("soul_fire", new class_2248(s(class_3620.field_16024).method_9634().method_9618().method_45477().method_42327().method_9631(st -> 10)));
    public static final class_2248 field_10034 = register("chest", new class_2281(s(class_3620.field_15996).method_9632(2.5f).method_9626(class_2498.field_11547)));
    /**
     * Crafting table gets the planks strength 2 and 3 here, unlike Minecraft, where its hardness
     * is 2.5.
     */
    public static final class_2248 field_9980 = register("crafting_table", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10293 = register("wheat", new class_2302(s(class_3620.field_16004).method_9634().method_9640().method_9618().method_9626(class_2498.field_11535)));
    public static final class_2248 field_10609 = register("carrots", new class_2302(s(class_3620.field_16004).method_9634().method_9640().method_9618().method_9626(class_2498.field_11535)));
    public static final class_2248 field_10362 = register("farmland", new class_2344(s(class_3620.field_16000).method_9640().method_9632(0.6f).method_9626(class_2498.field_11529)));
    public static final class_2248 field_10088 = register("spruce_wall_sign", new class_2551(s(class_3620.field_15996).method_9634().method_9632(1f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10265 = register("dark_oak_wall_sign", new class_2551(s(class_3620.field_15996).method_9634().method_9632(1f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_9983 = register("ladder", new class_2399(s(class_3620.field_16008).method_9632(0.4f).method_22488()));
    public static final class_2248 field_10149 = register("oak_door", new class_2323(s(class_3620.field_15996).method_9632(3f).method_22488().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10352 = register("birch_door", new class_2323(s(class_3620.field_15996).method_9632(3f).method_22488().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10521 = register("spruce_door", new class_2323(s(class_3620.field_15996).method_9632(3f).method_22488().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10403 = register("dark_oak_door", new class_2323(s(class_3620.field_15996).method_9632(3f).method_22488().method_9626(class_2498.field_11547)));
    /**
     * Snow has a fixed one-layer 16×2×16 outline and no layers property, unlike Minecraft, where
     * layers run from 1 to 8 and the outline grows two pixels per layer.
     */
    public static final class_2248 field_10477 = register("snow", new Shaped(method_9541(0, 0, 0, 16, 2, 16), s(class_3620.field_16022).method_9634().method_45477().method_9632(0.1f).method_29292().method_9626(class_2498.field_11548)));
    public static final class_2248 field_10295 = register("ice", new class_2577(s(class_3620.field_15976).method_9632(0.5f).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10491 = register("snow_block", new class_2248(s(class_3620.field_16022).method_29292().method_9632(0.2f).method_9626(class_2498.field_11548)));
    public static final class_2248 field_10029 = register("cactus", new class_2266(s(class_3620.field_16004).method_9640().method_9632(0.4f).method_22488().method_9626(class_2498.field_11543)));
    /**
     * Clay gets hardness 0.5 here, unlike Minecraft, where its hardness is 0.6.
     */
    public static final class_2248 field_10460 = register("clay", new class_2248(s(class_3620.field_15986).method_9632(0.5f).method_9626(class_2498.field_11526)));
    public static final class_2248 field_10424 = register("sugar_cane", new class_2523(s(class_3620.field_16004).method_9634().method_9640().method_9618().method_9626(class_2498.field_11535)));
    public static final class_2248 field_10620 = register("oak_fence", new class_2354(s(class_3620.field_15996).method_9629(2f, 3f).method_22488().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10020 = register("spruce_fence", new class_2354(s(class_3620.field_15996).method_9629(2f, 3f).method_22488().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10132 = register("dark_oak_fence", new class_2354(s(class_3620.field_15996).method_9629(2f, 3f).method_22488().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10188 = register("oak_fence_gate", new class_2349(s(class_3620.field_15996).method_9629(2f, 3f).method_22488().method_9626(class_2498.field_11547)));
    /**
     * Netherrack gets the stone strength 1.5 and 6 here, unlike Minecraft, where its hardness is
     * 0.4.
     */
    public static final class_2248 field_10515 = register("netherrack", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10114 = register("soul_sand", new class_2248(s(class_3620.field_15986).method_9632(0.5f).method_9626(class_2498.field_11526)));
    public static final class_2248 field_22090 = register("soul_soil", new class_2248(s(class_3620.field_15986).method_9632(0.5f).method_9626(class_2498.field_11526)));
    public static final class_2248 field_22091 = register("basalt", new class_2465(s(class_3620.field_16023).method_29292().method_9629(1.25f, 4.2f)));
    public static final class_2248 field_23151 = register("polished_basalt", new class_2465(s(class_3620.field_16023).method_29292().method_9629(1.25f, 4.2f)));
    public static final class_2248 field_10171 = register("glowstone", new class_2248(s(class_3620.field_15986).method_9632(0.3f).method_9626(class_2498.field_11537).method_9631(st -> 15)));
    public static final class_2248 field_10316 = register("nether_portal", new class_2423(s(class_3620.field_16008).method_9634().method_9632(-1f).method_42327().method_9626(class_2498.field_11537).method_9631(st -> 11)));
    public static final class_2248 field_10147 = register("carved_pumpkin", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10246 = register("dark_oak_trapdoor", new class_2533(s(class_3620.field_15996).method_9632(3f).method_22488().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10056 = register("stone_bricks", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10065 = register("mossy_stone_bricks", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10416 = register("cracked_stone_bricks", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10552 = register("chiseled_stone_bricks", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10580 = register("brown_mushroom_block", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10240 = register("red_mushroom_block", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10556 = register("mushroom_stem", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10576 = register("iron_bars", new class_2389(s(class_3620.field_16008).method_9632(0.3f).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10285 = register("glass_pane", new class_2389(s(class_3620.field_16008).method_9632(0.3f).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10077 = register("gray_stained_glass_pane", new class_2389(s(class_3620.field_16008).method_9632(0.3f).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10193 = register("light_blue_stained_glass_pane", new class_2389(s(class_3620.field_16008).method_9632(0.3f).method_22488().method_9626(class_2498.field_11537)));
    /**
     * Vine is a plain block here with no side properties, unlike Minecraft, where it has a boolean
     * for each side it clings to.
     */
    public static final class_2248 field_10597 = register("vine", new class_2248(s(class_3620.field_16004).method_9634().method_45477().method_9632(0.2f).method_9626(class_2498.field_11535)));
    /**
     * Lily pad gets a fixed 8×8×8 box here, unlike Minecraft, whose lily pad outline is a flat
     * 14×1.5×14 pad.
     */
    public static final class_2248 field_10588 = register("lily_pad", new Shaped(method_9541(4, 0, 4, 12, 8, 12), s(class_3620.field_16008).method_9632(0.2f).method_22488()));
    public static final class_2248 field_10485 = register("enchanting_table", new Shaped(method_9541(0, 0, 0, 16, 12, 16), s(class_3620.field_16020).method_29292().method_9629(5f, 1200f).method_9631(st -> 7)));
    public static final class_2248 field_10333 = register("brewing_stand", new Shaped(method_9541(1, 0, 1, 15, 14, 15), s(class_3620.field_16005).method_29292().method_9632(0.5f).method_22488().method_9631(st -> 1)));
    public static final class_2248 field_10603 = register("shulker_box", new class_2480(s(class_3620.field_16014).method_9632(2.0f).method_22488()));
    public static final class_2248 field_10593 = register("cauldron", new class_2248(s(class_3620.field_16023).method_29292().method_9632(2f).method_22488()));
    /**
     * Water cauldron is a plain block here with no level property, unlike Minecraft, where its
     * water level runs from 1 to 3.
     */
    public static final class_2248 field_27097 = register("water_cauldron", new class_2248(s(class_3620.field_16023).method_29292().method_9632(2f).method_22488()));
    public static final class_2248 field_27098 = register("lava_cauldron", new class_2248(s(class_3620.field_16023).method_29292().method_9632(2f).method_22488().method_9631(st -> 15)));
    /**
     * End stone gets strength 1.5 and 6 here, unlike Minecraft, where its hardness is 3 and
     * resistance 9.
     */
    public static final class_2248 field_10471 = register("end_stone", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    /**
     * Cocoa is a fixed box here with no age or facing property, unlike Minecraft, where the pod's
     * size and placement follow both.
     */
    public static final class_2248 field_10302 = register("cocoa", new Shaped(method_9541(4, 0, 4, 12, 8, 12), s(class_3620.field_16008).method_9632(0.2f).method_22488()));
    public static final class_2248 field_10327 = register("beacon", new class_2248(s(class_3620.field_15983).method_9632(3f).method_22488().method_9631(st -> 15)));
    /**
     * Flower pot gets an 8×8×8 box here, unlike Minecraft, whose pot outline is a 6×6×6 box
     * centred on the block.
     */
    public static final class_2248 field_10495 = register("flower_pot", new Shaped(method_9541(4, 0, 4, 12, 8, 12), s(class_3620.field_16008).method_9632(0.2f).method_22488()));
    public static final class_2248 field_10481 = register("skeleton_skull", new class_2484(s(class_3620.field_16008).method_9632(1f)));
    public static final class_2248 field_10535 = register("anvil", new class_2199(s(class_3620.field_16005).method_29292().method_9629(5f, 1200f).method_22488().method_9626(class_2498.field_11531)));
    /**
     * Quartz block, and the chiseled quartz, quartz pillar, stairs and slab below, get stone-like
     * strengths here, unlike Minecraft, where quartz blocks have hardness 0.8.
     */
    public static final class_2248 field_10153 = register("quartz_block", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10044 = register("chiseled_quartz_block", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10437 = register("quartz_pillar", new class_2465(s(class_3620.field_16023).method_29292().method_9629(1.25f, 4.2f)));
    public static final class_2248 field_10451 = register("quartz_stairs", new class_2510(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    /**
     * Terracotta blocks here take the stone strength 1.5 and 6, unlike Minecraft, whose terracotta
     * uses 1.25 and 4.2.
     */
    public static final class_2248 field_10611 = register("white_terracotta", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10143 = register("yellow_terracotta", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10325 = register("light_blue_terracotta", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10415 = register("terracotta", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    /**
     * Concrete gets the stone strength 1.5 and 6 here, unlike Minecraft, where its hardness is
     * 1.8.
     */
    public static final class_2248 field_10058 = register("red_concrete", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10006 = register("prismarine_bricks", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10297 = register("dark_prismarine", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10174 = register("sea_lantern", new class_2248(s(class_3620.field_16025).method_9632(0.3f).method_9626(class_2498.field_11537).method_9631(st -> 15)));
    /**
     * Hay bale gets the pillar strength 1.25 and 4.2 here with stone settings, unlike Minecraft,
     * where its hardness is 0.5 with a grass sound.
     */
    public static final class_2248 field_10359 = register("hay_block", new class_2465(s(class_3620.field_16023).method_29292().method_9629(1.25f, 4.2f)));
    public static final class_2248 field_10043 = register("blue_carpet", new Shaped(method_9541(0, 0, 0, 16, 1, 16), s(class_3620.field_16022).method_9632(0.1f).method_22488().method_9626(class_2498.field_11543)));
    public static final class_2248 field_10290 = register("light_blue_carpet", new Shaped(method_9541(0, 0, 0, 16, 1, 16), s(class_3620.field_16022).method_9632(0.1f).method_22488().method_9626(class_2498.field_11543)));
    public static final class_2248 field_10591 = register("gray_carpet", new Shaped(method_9541(0, 0, 0, 16, 1, 16), s(class_3620.field_16022).method_9632(0.1f).method_22488().method_9626(class_2498.field_11543)));
    public static final class_2248 field_10536 = register("red_carpet", new Shaped(method_9541(0, 0, 0, 16, 1, 16), s(class_3620.field_16022).method_9632(0.1f).method_22488().method_9626(class_2498.field_11543)));
    /**
     * Packed ice gets plain stone settings here, unlike Minecraft, where it has hardness 0.5 and
     * the slipperiness of ice.
     */
    public static final class_2248 field_10225 = register("packed_ice", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10062 = register("black_banner", new class_2215(s(class_3620.field_15996).method_9634().method_9632(1f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10185 = register("gray_banner", new class_2215(s(class_3620.field_15996).method_9634().method_9632(1f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10406 = register("red_banner", new class_2215(s(class_3620.field_15996).method_9634().method_9632(1f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10067 = register("blue_wall_banner", new class_2546(s(class_3620.field_15996).method_9634().method_9632(1f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10054 = register("purple_wall_banner", new class_2546(s(class_3620.field_15996).method_9634().method_9632(1f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10139 = register("yellow_wall_banner", new class_2546(s(class_3620.field_15996).method_9634().method_9632(1f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10267 = register("gray_wall_banner", new class_2546(s(class_3620.field_15996).method_9634().method_9632(1f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10372 = register("cyan_wall_banner", new class_2546(s(class_3620.field_15996).method_9634().method_9632(1f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10130 = register("dark_prismarine_stairs", new class_2510(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    /**
     * The wooden stairs and slabs in this list (spruce, dark oak, cherry) carry the stone settings
     * of the stone stairs and slabs, unlike Minecraft, which gives them the settings of the
     * matching planks: hardness 2, resistance 3 and a wood sound.
     */
    public static final class_2248 field_10569 = register("spruce_stairs", new class_2510(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10616 = register("dark_oak_stairs", new class_2510(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10089 = register("brick_stairs", new class_2510(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10392 = register("stone_brick_stairs", new class_2510(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10310 = register("polished_diorite_stairs", new class_2510(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_9994 = register("polished_andesite_stairs", new class_2510(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_10071 = register("spruce_slab", new class_2482(s(class_3620.field_16023).method_29292().method_9629(2f, 6f)));
    public static final class_2248 field_10500 = register("dark_oak_slab", new class_2482(s(class_3620.field_16023).method_29292().method_9629(2f, 6f)));
    public static final class_2248 field_10131 = register("stone_brick_slab", new class_2482(s(class_3620.field_16023).method_29292().method_9629(2f, 6f)));
    public static final class_2248 field_10237 = register("quartz_slab", new class_2482(s(class_3620.field_16023).method_29292().method_9629(2f, 6f)));
    public static final class_2248 field_10601 = register("smooth_quartz_slab", new class_2482(s(class_3620.field_16023).method_29292().method_9629(2f, 6f)));
    public static final class_2248 field_10360 = register("smooth_stone", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_9978 = register("smooth_quartz", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    /**
     * End rod gets one upright outline and no facing property, unlike Minecraft, where the rod can
     * point in any of six directions and its outline follows.
     */
    public static final class_2248 field_10455 = register("end_rod", new Shaped(method_9541(6, 0, 6, 10, 16, 10), s(class_3620.field_16008).method_9618().method_22488().method_9631(st -> 14)));
    public static final class_2248 field_10194 = register("dirt_path", new Shaped(method_9541(0, 0, 0, 16, 15, 16), s(class_3620.field_16000).method_9632(0.65f).method_9626(class_2498.field_11535)));
    public static final class_2248 field_10110 = register("frosted_ice", new FrostedIce(s(class_3620.field_15976).method_9632(0.5f).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10092 = register("magma_block", new class_2248(s(class_3620.field_16012).method_29292().method_9632(0.5f).method_9631(st -> 3)));
    public static final class_2248 field_10541 = register("nether_wart_block", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10166 = register("bone_block", new class_2465(s(class_3620.field_16023).method_29292().method_9629(1.25f, 4.2f)));
    public static final class_2248 field_10252 = register("stone_brick_wall", new class_2544(s(class_3620.field_16023).method_29292().method_9629(2f, 6f)));
    public static final class_2248 field_10517 = register("diorite_wall", new class_2544(s(class_3620.field_16023).method_29292().method_9629(2f, 6f)));
    public static final class_2248 field_10530 = register("prismarine_wall", new class_2544(s(class_3620.field_16023).method_29292().method_9629(2f, 6f)));
    /**
     * Blue ice gets plain stone settings here, unlike Minecraft, where it has hardness 2.8 and is
     * even more slippery than ice.
     */
    public static final class_2248 field_10384 = register("blue_ice", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    /**
     * Bamboo is a fixed 8×8×8 box here, unlike Minecraft, where the stalk is a full-height thin
     * column with age, leaves and stage properties and a random horizontal offset.
     */
    public static final class_2248 field_10211 = register("bamboo", new Shaped(method_9541(4, 0, 4, 12, 8, 12), s(class_3620.field_16008).method_9632(0.2f).method_22488()));
    public static final class_2248 field_16328 = register("barrel", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_16333 = register("blast_furnace", new class_3865(s(class_3620.field_16023).method_29292().method_9632(3.5f).method_9631(st -> st.method_11654(class_3865.field_11105) ? 13 : 0)));
    public static final class_2248 field_16334 = register("smoker", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_16331 = register("fletching_table", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_16336 = register("cartography_table", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_16329 = register("smithing_table", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_16337 = register("grindstone", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_16330 = register("lectern", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_16335 = register("stonecutter", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_16332 = register("bell", new class_2248(s(class_3620.field_16005).method_29292().method_9629(5f, 6f).method_9626(class_2498.field_11533)));
    public static final class_2248 field_16541 = register("lantern", new class_3749(s(class_3620.field_16005).method_29292().method_9632(3.5f).method_22488().method_9626(class_2498.field_11533).method_9631(st -> 15)));
    public static final class_2248 field_22110 = register("soul_lantern", new class_3749(s(class_3620.field_16005).method_29292().method_9632(3.5f).method_22488().method_9626(class_2498.field_11533).method_9631(st -> 10)));
    public static final class_2248 field_17350 = register("campfire", new class_3922(s(class_3620.field_15977).method_9632(2f).method_22488().method_9626(class_2498.field_11547).method_9631(st -> st.method_11654(class_3922.field_17352) ? 15 : 0)));
    public static final class_2248 field_23860 = register("soul_campfire", new class_3922(s(class_3620.field_15977).method_9632(2f).method_22488().method_9626(class_2498.field_11547).method_9631(st -> st.method_11654(class_3922.field_17352) ? 10 : 0)));
    /**
     * Composter gets the planks strength 2 and 3 here, unlike Minecraft, where its hardness is 0.6
     * and it has a fill level property.
     */
    public static final class_2248 field_17563 = register("composter", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10083 = register("loom", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    /**
     * Bee nest gets the planks strength 2 and 3 here, unlike Minecraft, where its hardness is 0.3.
     */
    public static final class_2248 field_20421 = register("bee_nest", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_22115 = register("warped_wart_block", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_22122 = register("shroomlight", new class_2248(s(class_3620.field_15986).method_9632(0.3f).method_9626(class_2498.field_11537).method_9631(st -> 15)));
    /**
     * Target gets the planks strength 2 and 3 here, unlike Minecraft, where its hardness is 0.5.
     */
    public static final class_2248 field_22422 = register("target", new class_2248(s(class_3620.field_15996).method_9629(2f, 3f).method_9626(class_2498.field_11547)));
    public static final class_2248 field_22423 = register("crying_obsidian", new class_2248(s(class_3620.field_16009).method_29292().method_9629(50f, 1200f).method_9631(st -> 10)));
    public static final class_2248 field_23985 = register("chain", new class_2465(s(class_3620.field_16008).method_29292().method_9629(5f, 6f).method_22488().method_9626(class_2498.field_24119)));
    public static final class_2248 field_23869 = register("blackstone", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_23873 = register("polished_blackstone", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_23874 = register("polished_blackstone_bricks", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_23875 = register("cracked_polished_blackstone_bricks", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_23876 = register("chiseled_polished_blackstone", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_23877 = register("polished_blackstone_brick_slab", new class_2482(s(class_3620.field_16023).method_29292().method_9629(2f, 6f)));
    public static final class_2248 field_23880 = register("gilded_blackstone", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_23868 = register("quartz_bricks", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_23862 = register("polished_blackstone_slab", new class_2482(s(class_3620.field_16023).method_29292().method_9629(2f, 6f)));
    public static final class_2248 field_23864 = register("polished_blackstone_wall", new class_2544(s(class_3620.field_16023).method_29292().method_9629(2f, 6f)));
    public static final class_2248 field_27099 = register("candle", new class_5544(s(class_3620.field_16025).method_22488().method_9632(0.1f).method_9631(st -> st.method_11654(class_5544.field_27175) ? 3 * st.method_11654(class_5544.field_27174) : 0)));
    public static final class_2248 field_27159 = register("amethyst_block", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    /**
     * Amethyst cluster has only the upright outline, with no facing or waterlogged property,
     * unlike Minecraft, where the cluster can grow on any face and its outline turns with it.
     */
    public static final class_2248 field_27161 = register("amethyst_cluster", new Shaped(method_9541(3, 0, 3, 13, 7, 13), s(class_3620.field_16014).method_22488().method_9632(1.5f).method_9626(class_2498.field_27198).method_9631(st -> 5)));
    public static final class_2248 field_27165 = register("tuff", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    /**
     * Calcite gets the stone strength 1.5 and 6 here, unlike Minecraft, where its hardness is
     * 0.75.
     */
    public static final class_2248 field_27114 = register("calcite", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_27124 = register("cut_copper", new class_2248(s(class_3620.field_16005).method_29292().method_9629(5f, 6f).method_9626(class_2498.field_11533)));
    public static final class_2248 field_27121 = register("oxidized_cut_copper", new class_2248(s(class_3620.field_16005).method_29292().method_9629(5f, 6f).method_9626(class_2498.field_11533)));
    public static final class_2248 field_27171 = register("lightning_rod", new class_5554(s(class_3620.field_15987).method_29292().method_9629(3f, 6f).method_22488().method_9626(class_2498.field_11533)));
    public static final class_2248 field_27879 = register("powder_snow", new class_5635(s(class_3620.field_16022).method_9632(0.25f).method_22488().method_9626(class_2498.field_11548)));
    public static final class_2248 field_28680 = register("moss_carpet", new Shaped(method_9541(0, 0, 0, 16, 1, 16), s(class_3620.field_16022).method_9632(0.1f).method_22488().method_9626(class_2498.field_11543)));
    public static final class_2248 field_28681 = register("moss_block", new class_2248(s(class_3620.field_16000).method_9632(0.5f).method_9626(class_2498.field_11529)));
    public static final class_2248 field_28685 = register("rooted_dirt", new class_2248(s(class_3620.field_16000).method_9632(0.5f).method_9626(class_2498.field_11529)));
    /**
     * Cobbled deepslate gets strength 1.5 and 6 here, unlike Minecraft, where its hardness is 3.5.
     */
    public static final class_2248 field_29031 = register("cobbled_deepslate", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_28892 = register("polished_deepslate", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_28893 = register("polished_deepslate_stairs", new class_2510(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_28900 = register("deepslate_bricks", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_28903 = register("deepslate_brick_wall", new class_2544(s(class_3620.field_16023).method_29292().method_9629(2f, 6f)));
    public static final class_2248 field_28896 = register("deepslate_tiles", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_28897 = register("deepslate_tile_stairs", new class_2510(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_29032 = register("smooth_basalt", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    /**
     * Packed mud gets the stone strength 1.5 and 6 here, unlike Minecraft, where its hardness is 1
     * and resistance 3.
     */
    public static final class_2248 field_37556 = register("packed_mud", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_37557 = register("mud_bricks", new class_2248(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_37558 = register("mud_brick_stairs", new class_2510(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_42744 = register("cherry_stairs", new class_2510(s(class_3620.field_16023).method_29292().method_9629(1.5f, 6f)));
    public static final class_2248 field_42746 = register("cherry_slab", new class_2482(s(class_3620.field_16023).method_29292().method_9629(2f, 6f)));
    public static final class_2248 field_10621 = register("light_blue_bed", new class_2244(s(class_3620.field_16022).method_9632(0.2f).method_22488().method_9626(class_2498.field_11543)));
    public static final class_2248 field_10069 = register("red_bed", new class_2244(s(class_3620.field_16022).method_9632(0.2f).method_22488().method_9626(class_2498.field_11543)));
    public static final class_2248 field_10141 = register("gray_bed", new class_2244(s(class_3620.field_16022).method_9632(0.2f).method_22488().method_9626(class_2498.field_11543)));
    public static final class_2248 field_10527 = register("blue_bed", new class_2244(s(class_3620.field_16022).method_9632(0.2f).method_22488().method_9626(class_2498.field_11543)));
    /**
     * Sea pickle is a fixed box here with no pickle-count or waterlogged property, unlike
     * Minecraft, where one to four pickles set its outline and light.
     */
    public static final class_2248 field_10572 = register("sea_pickle", new Shaped(method_9541(4, 0, 4, 12, 8, 12), s(class_3620.field_16008).method_9632(0.2f).method_22488()));

    static {
        class_3481.fill();
    }

    private static class_4970.class_2251 s(class_3620 color) { return class_4970.class_2251.method_9637().method_31710(color); }

    private static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) {
        return class_2248.method_9541(x1, y1, z1, x2, y2, z2);
    }

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", id), block);
    }

    /** A block with a fixed outline (carpets, pots, rods, paths...). */
    private static class Shaped extends class_2248 {
        private final class_265 shape;

        Shaped(class_265 shape, class_4970.class_2251 settings) {
            super(settings);
            this.shape = shape;
        }

        @Override
        public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return shape; }
    }

    /** A wall-mounted block facing one of the four horizontal directions (wall torch). */
    private static class Facing extends class_2248 {
        Facing(class_4970.class_2251 settings) {
            super(settings);
            method_9590(method_9564().method_11657(class_2741.field_12481, class_2350.field_11043));
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12481); }
    }

    /** Frosted ice with its four crack stages. */
    private static class FrostedIce extends class_2577 {
        FrostedIce(class_4970.class_2251 settings) {
            super(settings);
            method_9590(method_9564().method_11657(class_2741.field_12497, 0));
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12497); }
    }

    /** A fluid source block: no collision, replaceable, and its fluid state is the still fluid. */
    private static class Liquid extends class_2248 {
        /**
         * Has no level property and always reports the still fluid state, unlike Minecraft's fluid
         * block, whose level runs from 0 to 15 and maps higher levels to flowing fluid states.
         */
        private final class_3612.Fluid fluid;

        Liquid(class_3612.Fluid fluid, class_4970.class_2251 settings) {
            super(settings);
            this.fluid = fluid;
        }

        @Override
        public class_3610 method_9545(class_2680 state) { return fluid.method_15729(false); }

        @Override
        public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_259.method_1073(); }
    }
}
