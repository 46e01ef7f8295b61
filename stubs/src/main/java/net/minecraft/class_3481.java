// Stand-in for Minecraft's BlockTags.
package net.minecraft;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

public class class_3481 {
    public static final class_6862<class_2248> field_15475 = of("logs");
    public static final class_6862<class_2248> field_15503 = of("leaves");
    public static final class_6862<class_2248> field_15467 = of("ice");
    public static final class_6862<class_2248> field_29823 = of("snow");
    public static final class_6862<class_2248> field_29822 = of("dirt");
    public static final class_6862<class_2248> field_21953 = of("nylium");
    public static final class_6862<class_2248> field_20339 = of("flowers");
    public static final class_6862<class_2248> field_25806 = of("base_stone_overworld");
    public static final class_6862<class_2248> field_25807 = of("base_stone_nether");
    public static final class_6862<class_2248> field_33717 = of("needs_diamond_tool");
    public static final class_6862<class_2248> field_33718 = of("needs_iron_tool");
    public static final class_6862<class_2248> field_33719 = of("needs_stone_tool");
    public static final class_6862<class_2248> field_25588 = of("infiniburn_overworld");
    public static final class_6862<class_2248> field_25589 = of("infiniburn_nether");
    public static final class_6862<class_2248> field_25590 = of("infiniburn_end");

    private static boolean filled;

    private static class_6862<class_2248> of(String id) {
        return class_6862.method_40092(class_7923.field_41175.method_30517(), new class_2960("minecraft", id));
    }

    private static void add(class_6862<class_2248> tag, class_2248... blocks) {
        Collections.addAll(class_7923.field_41175.tagValues(tag), blocks);
    }

    /** Puts the vanilla members into the block registry's tags (called once the vanilla blocks exist). */
    static synchronized void fill() {
        // Minecraft's BlockTags only declares tag keys, and their members come from data pack tag
        // files loaded at runtime. This stub writes a short fixed list of vanilla blocks into each
        // tag once instead. Any tag not filled below starts empty, and other members appear only
        // if other code adds them.
        if (filled) return;
        filled = true;
        add(field_15475, class_2246.field_10431, class_2246.field_10037, class_2246.field_10511, class_2246.field_10306, class_2246.field_10533,
                class_2246.field_10010, class_2246.field_10244, class_2246.field_10436, class_2246.field_42729, class_2246.field_37545,
                class_2246.field_22118, class_2246.field_22111);
        add(field_15503, class_2246.field_10503, class_2246.field_9988, class_2246.field_10539, class_2246.field_10335, class_2246.field_10098,
                class_2246.field_10035, class_2246.field_42731, class_2246.field_37551);
        add(field_15467, class_2246.field_10295, class_2246.field_10225, class_2246.field_10384, class_2246.field_10110);
        add(field_29823, class_2246.field_10477, class_2246.field_10491, class_2246.field_27879);
        add(field_29822, class_2246.field_10566, class_2246.field_10219, class_2246.field_10520, class_2246.field_10253, class_2246.field_28685,
                class_2246.field_28681);
        add(field_20339, class_2246.field_10182, class_2246.field_10449, class_2246.field_10086, class_2246.field_10226, class_2246.field_10573,
                class_2246.field_10554, class_2246.field_9995, class_2246.field_10548, class_2246.field_42750, class_2246.field_42731);
        add(field_25806, class_2246.field_10340, class_2246.field_10508, class_2246.field_10115, class_2246.field_27165);
        add(field_25807, class_2246.field_10515, class_2246.field_22091, class_2246.field_23869);
        add(field_33717, class_2246.field_22423);
        add(field_33718, class_2246.field_10205);
        add(field_33719, class_2246.field_10212, class_2246.field_10085, class_2246.field_10441, class_2246.field_27124, class_2246.field_27121, class_2246.field_27171);
        add(field_25588, class_2246.field_10515, class_2246.field_10092);
        add(field_25589, class_2246.field_10515, class_2246.field_10092);
        add(field_25590, class_2246.field_10515, class_2246.field_10092, class_2246.field_9987);
        // the blocks each kind of mining tool is made for (the mod's data adds its own to these tags)
        add(of("mineable/pickaxe"), "stone diorite andesite polished_diorite polished_andesite cobblestone mossy_cobblestone lapis_block sandstone"
                + " gold_block iron_ore iron_block bricks ice packed_ice blue_ice frosted_ice netherrack basalt polished_basalt stone_bricks"
                + " mossy_stone_bricks cracked_stone_bricks chiseled_stone_bricks iron_bars enchanting_table brewing_stand shulker_box cauldron"
                + " water_cauldron lava_cauldron end_stone anvil quartz_block chiseled_quartz_block quartz_pillar quartz_stairs white_terracotta"
                + " yellow_terracotta light_blue_terracotta terracotta red_concrete prismarine_bricks dark_prismarine dark_prismarine_stairs"
                + " brick_stairs stone_brick_stairs polished_diorite_stairs polished_andesite_stairs stone_brick_slab quartz_slab smooth_quartz_slab"
                + " smooth_stone smooth_quartz magma_block bone_block stone_brick_wall diorite_wall prismarine_wall blast_furnace smoker grindstone"
                + " stonecutter bell lantern soul_lantern crying_obsidian chain blackstone polished_blackstone polished_blackstone_bricks"
                + " cracked_polished_blackstone_bricks chiseled_polished_blackstone polished_blackstone_brick_slab gilded_blackstone quartz_bricks"
                + " polished_blackstone_slab polished_blackstone_wall amethyst_block amethyst_cluster tuff calcite cut_copper oxidized_cut_copper"
                + " lightning_rod cobbled_deepslate polished_deepslate polished_deepslate_stairs deepslate_bricks deepslate_brick_wall deepslate_tiles"
                + " deepslate_tile_stairs smooth_basalt packed_mud mud_bricks mud_brick_stairs");
        add(of("mineable/axe"), "oak_planks spruce_planks birch_planks dark_oak_planks cherry_planks oak_log spruce_log birch_log jungle_log"
                + " acacia_log dark_oak_log stripped_dark_oak_log stripped_birch_log cherry_log mangrove_log crimson_stem warped_stem bookshelf chest"
                + " crafting_table spruce_wall_sign dark_oak_wall_sign ladder oak_door birch_door spruce_door dark_oak_door oak_fence spruce_fence"
                + " dark_oak_fence oak_fence_gate carved_pumpkin dark_oak_trapdoor brown_mushroom_block red_mushroom_block mushroom_stem vine cocoa"
                + " black_banner gray_banner red_banner blue_wall_banner purple_wall_banner yellow_wall_banner gray_wall_banner cyan_wall_banner"
                + " spruce_stairs dark_oak_stairs spruce_slab dark_oak_slab cherry_stairs cherry_slab barrel fletching_table cartography_table"
                + " smithing_table lectern campfire soul_campfire composter loom bee_nest");
        add(of("mineable/shovel"), "grass_block dirt coarse_dirt podzol sand gravel farmland snow snow_block clay soul_sand soul_soil dirt_path"
                + " powder_snow rooted_dirt");
        add(of("mineable/hoe"), "oak_leaves spruce_leaves birch_leaves jungle_leaves acacia_leaves dark_oak_leaves cherry_leaves mangrove_leaves"
                + " hay_block nether_wart_block warped_wart_block shroomlight target moss_carpet moss_block");
    }

    /** The vanilla blocks of these ids (space-separated paths). */
    private static void add(class_6862<class_2248> tag, String paths) {
        for (String path : paths.split(" ")) add(tag, Objects.requireNonNull(class_7923.field_41175.method_10223(new class_2960("minecraft", path)), path));
    }

    static {
        // Runs fill() when the class loads, so the tags hold their members as soon as any key here
        // is used; Minecraft fills tags only when data loads.
        fill();
    }
}
