// Stand-in for Minecraft's Items (vanilla items).
package net.minecraft;

public class class_1802 {
    /**
     * Only the items declared here are registered; Minecraft's Items registers every vanilla item.
     */
    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8687 = register("emerald", new class_1792(new class_1792.class_1793()));
    /**
     * In Minecraft, emerald_block, iron_ore, the metal and diamond blocks, crying_obsidian,
     * glowstone, cauldron, ancient_debris, torch and tripwire_hook are block items; here they are
     * registered like plain materials.
     */
    public static final class_1792 field_8733 = register("emerald_block", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8477 = register("diamond", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8695 = register("gold_ingot", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8620 = register("iron_ingot", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8675 = register("iron_nugget", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8599 = register("iron_ore", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8773 = register("iron_block", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8494 = register("gold_block", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8603 = register("diamond_block", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_22421 = register("crying_obsidian", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8801 = register("glowstone", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8638 = register("cauldron", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_27022 = register("copper_ingot", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_22021 = register("netherite_scrap", new class_1792(new class_1792.class_1793().method_24359()));
    public static final class_1792 field_22020 = register("netherite_ingot", new class_1792(new class_1792.class_1793().method_24359()));
    public static final class_1792 field_22019 = register("ancient_debris", new class_1792(new class_1792.class_1793().method_24359()));
    public static final class_1792 field_8713 = register("coal", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8759 = register("lapis_lazuli", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_27063 = register("amethyst_shard", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8600 = register("stick", new class_1792(new class_1792.class_1793()));
    /**
     * Minecraft's string and redstone, like wheat_seeds, carrot and both berries below, place
     * blocks; here they are plain items.
     */
    public static final class_1792 field_8276 = register("string", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8725 = register("redstone", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8601 = register("glowstone_dust", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8621 = register("brick", new class_1792(new class_1792.class_1793()));
    /**
     * In Minecraft, lead, the writable, written and enchanted books, ink sacs, ender_pearl,
     * snowball, spyglass, experience_bottle, firework_rocket, shield, trident, compass and maps
     * have their own item classes with use behaviour; here they carry only settings.
     */
    public static final class_1792 field_8719 = register("lead", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8366 = register("tripwire_hook", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8511 = register("rotten_flesh", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8680 = register("spider_eye", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8073 = register("rabbit_foot", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8662 = register("prismarine_shard", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8810 = register("torch", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8407 = register("paper", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8529 = register("book", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8674 = register("writable_book", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8360 = register("written_book", new class_1792(new class_1792.class_1793().method_7889(16)));
    public static final class_1792 field_8598 = register("enchanted_book", new class_1792(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));
    public static final class_1792 field_8794 = register("ink_sac", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_28410 = register("glow_ink_sac", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8606 = register("bone", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8324 = register("bone_meal", new class_1752(new class_1792.class_1793()));
    public static final class_1792 field_8479 = register("sugar", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8597 = register("glistering_melon_slice", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8183 = register("blaze_powder", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8135 = register("magma_cream", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_20414 = register("honeycomb", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8634 = register("ender_pearl", new class_1792(new class_1792.class_1793().method_7889(16)));
    public static final class_1792 field_8178 = register("snowball", new class_1792(new class_1792.class_1793().method_7889(16)));
    public static final class_1792 field_27051 = register("spyglass", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8287 = register("experience_bottle", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8907)));
    public static final class_1792 field_8428 = register("bowl", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8317 = register("wheat_seeds", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8861 = register("wheat", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8639 = register("firework_rocket", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8255 = register("shield", new class_1792(new class_1792.class_1793().method_7895(336)));
    public static final class_1792 field_8547 = register("trident", new class_1792(new class_1792.class_1793().method_7895(250)));
    public static final class_1792 field_8251 = register("compass", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8204 = register("filled_map", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8895 = register("map", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_33400 = register("raw_iron", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_33402 = register("raw_gold", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_33401 = register("raw_copper", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8229 = register("bread", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(5).method_19237(0.6f).method_19242())));
    public static final class_1792 field_8176 = register("cooked_beef", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(8).method_19237(0.8f).method_19242())));
    public static final class_1792 field_8347 = register("cooked_mutton", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(6).method_19237(0.8f).method_19242())));
    public static final class_1792 field_8512 = register("baked_potato", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(5).method_19237(0.6f).method_19242())));
    public static final class_1792 field_8544 = register("cooked_chicken", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(6).method_19237(0.6f).method_19242())));
    public static final class_1792 field_8726 = register("chicken", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.3f).method_19242())));
    public static final class_1792 field_8373 = register("cooked_cod", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(5).method_19237(0.6f).method_19242())));
    public static final class_1792 field_8509 = register("cooked_salmon", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(6).method_19237(0.8f).method_19242())));
    public static final class_1792 field_8279 = register("apple", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(4).method_19237(0.3f).method_19242())));
    /**
     * Minecraft's golden apple also grants regeneration and absorption when eaten; no effects are
     * attached here.
     */
    public static final class_1792 field_8463 = register("golden_apple", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(4).method_19237(1.2f).method_19240().method_19242()).method_7894(class_1814.field_8903)));
    public static final class_1792 field_16998 = register("sweet_berries", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.1f).method_19242())));
    public static final class_1792 field_28659 = register("glow_berries", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.1f).method_19242())));
    /**
     * Minecraft's honey_bottle has its own item class and leaves a glass bottle after drinking;
     * here it is a plain food item.
     */
    public static final class_1792 field_20417 = register("honey_bottle", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(6).method_19237(0.1f).method_19242()).method_7889(16)));
    public static final class_1792 field_8179 = register("carrot", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(3).method_19237(0.6f).method_19242())));
    public static final class_1792 field_17534 = register("cooked_rabbit", new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(5).method_19237(0.6f).method_19242())));
    public static final class_1792 field_8091 = register("wooden_sword", new class_1829(class_1834.field_8922, 3, -2.4f, new class_1792.class_1793()));
    public static final class_1792 field_8528 = register("stone_sword", new class_1829(class_1834.field_8927, 3, -2.4f, new class_1792.class_1793()));
    public static final class_1792 field_8371 = register("iron_sword", new class_1829(class_1834.field_8923, 3, -2.4f, new class_1792.class_1793()));
    public static final class_1792 field_8845 = register("golden_sword", new class_1829(class_1834.field_8929, 3, -2.4f, new class_1792.class_1793()));
    public static final class_1792 field_22022 = register("netherite_sword", new class_1829(class_1834.field_22033, 3, -2.4f, new class_1792.class_1793().method_24359()));
    public static final class_1792 field_8062 = register("stone_axe", new class_1743(class_1834.field_8927, 7.0f, -3.2f, new class_1792.class_1793()));
    public static final class_1792 field_8475 = register("iron_axe", new class_1743(class_1834.field_8923, 6.0f, -3.1f, new class_1792.class_1793()));
    public static final class_1792 field_8556 = register("diamond_axe", new class_1743(class_1834.field_8930, 5.0f, -3.0f, new class_1792.class_1793()));
    public static final class_1792 field_22025 = register("netherite_axe", new class_1743(class_1834.field_22033, 5.0f, -3.0f, new class_1792.class_1793().method_24359()));
    public static final class_1792 field_8102 = register("bow", new class_1753(new class_1792.class_1793().method_7895(384)));
    public static final class_1792 field_8399 = register("crossbow", new class_1764(new class_1792.class_1793().method_7895(465)));
    public static final class_1792 field_8107 = register("arrow", new class_1744(new class_1792.class_1793()));
    /**
     * Minecraft gives spectral_arrow its own item class so it fires a spectral arrow; here it
     * shares the arrow's class.
     */
    public static final class_1792 field_8236 = register("spectral_arrow", new class_1744(new class_1792.class_1793()));
    /**
     * Minecraft builds leather armour from the leather armour material, which also sets
     * enchantability, equip sound and repair item; here slot, protection and toughness are passed
     * directly.
     */
    public static final class_1792 field_8577 = register("leather_chestplate", new DyeableArmor(class_1304.field_6174, 3, 0.0f, new class_1792.class_1793().method_7895(80)));
    public static final class_1792 field_8370 = register("leather_boots", new DyeableArmor(class_1304.field_6166, 1, 0.0f, new class_1792.class_1793().method_7895(65)));
    public static final class_1792 field_8545 = register("shulker_box", new class_1747(class_2246.field_10603, new class_1792.class_1793().method_7889(1)));

    private static class_1792 register(String id, class_1792 item) {
        // Minecraft's register also records each block item in the block-to-item map so a block
        // can find its item; this stub only adds to the registry.
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", id), item);
    }

    static final class DyeableArmor extends class_1738 implements class_1768 {
        DyeableArmor(class_1304 slot, int protection, float toughness, class_1792.class_1793 settings) {
            super(slot, protection, toughness, settings);
        }
    }
}
