/*
 * Creates every item of the mod, registers it under the dgcultivation namespace, and builds one
 * creative item group that lists these items alongside blocks and items held by other classes.
 * Static fields and static blocks run in textual order, and each passes a freshly built item to
 * register, which hands it to class_2378.method_10230 with class_7923.field_41178 and stores the
 * returned value. Item families driven by enums (spirit crystals, talismans and artifacts) sit in
 * EnumMaps that static blocks fill and lookup methods expose. GROUP is built last, and its lambdas
 * read the fields, the maps and the lists of other classes only when they run. Calling the empty
 * init method is what forces all of this to happen.
 */
package com.dg.cultivation.registry;

import com.dg.cultivation.archery.Archery;
import com.dg.cultivation.artifact.ArtifactItem;
import com.dg.cultivation.artifact.ArtifactKind;
import com.dg.cultivation.ascension.Ascension;
import com.dg.cultivation.food.Meals;
import com.dg.cultivation.item.EmptySpiritCrystalItem;
import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.item.TalismanItem;
import com.dg.cultivation.item.WhetstoneItem;
import com.dg.cultivation.pill.HerbBlock;
import com.dg.cultivation.pill.Herbs;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.tool.SoulToolItems;
import com.dg.cultivation.weapon.SoulAxeItem;
import com.dg.cultivation.weapon.SoulSwordItem;
import com.dg.cultivation.weapon.WeaponKind;
import com.dg.cultivation.world.Vendors;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1826;
import net.minecraft.class_1834;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

/**
 * All state is static and all registration happens during class initialization, so the order of
 * declarations here is the order in which things are registered.
 */
public final class ModItems {

    /**
     * This is the first registration in the class, and it comes ahead of the SPIRIT_CRYSTALS map.
     * Its builder gets method_7889(16), the same value the whetstones and both talisman forms use.
     */
    public static final class_1792 EMPTY_SPIRIT_CRYSTAL = register("empty_spirit_crystal",
            new EmptySpiritCrystalItem(new class_1792.class_1793().method_7889(16)));

    /**
     * The map must be declared above the static block that fills it, because that block reads the
     * field during the same class initialization.
     */
    private static final Map<SpiritType, class_1792> SPIRIT_CRYSTALS = new EnumMap<>(SpiritType.class);
    static {
        // One crystal is registered for each SpiritType constant, under the constant's id plus
        // "_spirit". Each crystal gets method_7889(1) and rarity field_8903, unlike the empty
        // crystal above.
        for (SpiritType type : SpiritType.values()) {
            SPIRIT_CRYSTALS.put(type, register(type.id + "_spirit",
                    new SpiritCrystalItem(type,
                            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903))));
        }
    }

    /**
     * Every constant was put into the map above, so any non-null type finds its crystal. A null
     * type yields null, because EnumMap.get returns null for a null key.
     */
    public static class_1792 spiritCrystal(SpiritType type) {
        return SPIRIT_CRYSTALS.get(type);
    }

    /**
     * Each egg reads a ModEntities field, and that read triggers the initialization of ModEntities
     * if it has not run yet. The egg gets whatever value the field holds at that moment. The two
     * hex values are passed through unchanged.
     */
    public static final class_1792 SHADOW_WOLF_SPAWN_EGG  = register("shadow_wolf_spawn_egg",
            new class_1826(ModEntities.SHADOW_WOLF, 0x1A1024, 0xC0202A, new class_1792.class_1793()));
    public static final class_1792 VENOM_SPIDER_SPAWN_EGG = register("venom_spider_spawn_egg",
            new class_1826(ModEntities.VENOM_SPIDER, 0x16361A, 0x9BEA3C, new class_1792.class_1793()));
    public static final class_1792 BLAZING_BOAR_SPAWN_EGG = register("blazing_boar_spawn_egg",
            new class_1826(ModEntities.BLAZING_BOAR, 0x7A1A04, 0xFFB43C, new class_1792.class_1793()));
    public static final class_1792 STONE_BEAR_SPAWN_EGG   = register("stone_bear_spawn_egg",
            new class_1826(ModEntities.STONE_BEAR, 0x5C5A58, 0xA8A196, new class_1792.class_1793()));
    public static final class_1792 SPIRIT_FOX_SPAWN_EGG   = register("spirit_fox_spawn_egg",
            new class_1826(ModEntities.SPIRIT_FOX, 0xF4ECF8, 0xE07AD8, new class_1792.class_1793()));
    public static final class_1792 EMBER_DRAKE_SPAWN_EGG  = register("ember_drake_spawn_egg",
            new class_1826(ModEntities.EMBER_DRAKE, 0x3A0E08, 0xF08A2A, new class_1792.class_1793()));
    public static final class_1792 SKY_WRAITH_SPAWN_EGG   = register("sky_wraith_spawn_egg",
            new class_1826(ModEntities.SKY_WRAITH, 0x2E4A66, 0x9FF0FF, new class_1792.class_1793()));
    public static final class_1792 THUNDER_RHINO_SPAWN_EGG = register("thunder_rhino_spawn_egg",
            new class_1826(ModEntities.THUNDER_RHINO, 0x2A3040, 0xF5E04A, new class_1792.class_1793()));
    public static final class_1792 FROST_LEOPARD_SPAWN_EGG = register("frost_leopard_spawn_egg",
            new class_1826(ModEntities.FROST_LEOPARD, 0xE8F4FF, 0x4A7FB8, new class_1792.class_1793()));
    public static final class_1792 ABYSSAL_SQUID_SPAWN_EGG = register("abyssal_squid_spawn_egg",
            new class_1826(ModEntities.ABYSSAL_SQUID, 0x140C26, 0x5AD0E6, new class_1792.class_1793()));

    /* tiered whetstones */
    public static final class_1792 SPIRIT_WHETSTONE  = register("spirit_whetstone",
            new WhetstoneItem(25, new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8906)));
    /**
     * The integer given to WhetstoneItem doubles with each tier: 25 for the plain stone, 50 here
     * and 100 for netherite. The rarity rises alongside it, from field_8906 to field_8907 to
     * field_8903.
     */
    public static final class_1792 DIAMOND_SPIRIT_WHETSTONE = register("diamond_spirit_whetstone",
            new WhetstoneItem(50, new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8907)));
    public static final class_1792 NETHERITE_SPIRIT_WHETSTONE = register("netherite_spirit_whetstone",
            new WhetstoneItem(100, new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8903)));

    /**
     * Most base weapons use class_1834.field_8923. The exceptions are EMBERFANG_AXE and
     * EARTHSHAKER_MAUL, which use field_8930, and HEAVEN_SPLITTER, which uses field_22033. The two
     * numbers after that constant go to the constructor as they are.
     */
    public static final class_1792 SPIRIT_STEEL_SWORD = register("spirit_steel_sword",
            new SoulSwordItem(WeaponKind.SPIRIT_STEEL, class_1834.field_8923, 3, -2.4f, new class_1792.class_1793()));
    public static final class_1792 SHADOWFANG_DAGGER  = register("shadowfang_dagger",
            new SoulSwordItem(WeaponKind.SHADOWFANG, class_1834.field_8923, 1, -1.4f, new class_1792.class_1793().method_7894(class_1814.field_8907)));
    public static final class_1792 VENOMFANG_BLADE    = register("venomfang_blade",
            new SoulSwordItem(WeaponKind.VENOMFANG, class_1834.field_8923, 2, -2.2f, new class_1792.class_1793().method_7894(class_1814.field_8907)));
    /**
     * SoulAxeItem takes two floats, where SoulSwordItem takes an int followed by a float. For this
     * axe the values are 4.0f and -3.0f.
     */
    public static final class_1792 EMBERFANG_AXE      = register("emberfang_axe",
            new SoulAxeItem(WeaponKind.EMBERFANG, class_1834.field_8930, 4.0f, -3.0f, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    public static final class_1792 EARTHSHAKER_MAUL   = register("earthshaker_maul",
            new SoulSwordItem(WeaponKind.EARTHSHAKER, class_1834.field_8930, 7, -3.2f, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    /**
     * This is the only base weapon that calls method_24359() and uses rarity field_8904. Every
     * netherite entry below uses the same pair.
     */
    public static final class_1792 HEAVEN_SPLITTER    = register("heaven_splitter",
            new SoulSwordItem(WeaponKind.HEAVEN_SPLITTER, class_1834.field_22033, 5, -2.4f,
                    new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()));

    /* diamond and netherite variants of the weapons */
    public static final class_1792 DIAMOND_SPIRIT_SWORD = register("diamond_spirit_sword",
            new SoulSwordItem(WeaponKind.SPIRIT_STEEL, class_1834.field_8930, 3, -2.4f, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    /**
     * Each tier variant reuses its base WeaponKind and the same two numbers, and changes only the
     * class_1834 constant and the rarity. For example, the spirit steel sword keeps 3 and -2.4f
     * across field_8923, field_8930 and field_22033.
     */
    public static final class_1792 NETHERITE_SPIRIT_SWORD = register("netherite_spirit_sword",
            new SoulSwordItem(WeaponKind.SPIRIT_STEEL, class_1834.field_22033, 3, -2.4f,
                    new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()));
    public static final class_1792 DIAMOND_SHADOWFANG_DAGGER = register("diamond_shadowfang_dagger",
            new SoulSwordItem(WeaponKind.SHADOWFANG, class_1834.field_8930, 1, -1.4f, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    public static final class_1792 NETHERITE_SHADOWFANG_DAGGER = register("netherite_shadowfang_dagger",
            new SoulSwordItem(WeaponKind.SHADOWFANG, class_1834.field_22033, 1, -1.4f,
                    new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()));
    public static final class_1792 DIAMOND_VENOMFANG_BLADE = register("diamond_venomfang_blade",
            new SoulSwordItem(WeaponKind.VENOMFANG, class_1834.field_8930, 2, -2.2f, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    public static final class_1792 NETHERITE_VENOMFANG_BLADE = register("netherite_venomfang_blade",
            new SoulSwordItem(WeaponKind.VENOMFANG, class_1834.field_22033, 2, -2.2f,
                    new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()));
    /**
     * EMBERFANG and EARTHSHAKER have a netherite variant but no diamond variant.
     */
    public static final class_1792 NETHERITE_EMBERFANG_AXE = register("netherite_emberfang_axe",
            new SoulAxeItem(WeaponKind.EMBERFANG, class_1834.field_22033, 4.0f, -3.0f,
                    new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()));
    public static final class_1792 NETHERITE_EARTHSHAKER_MAUL = register("netherite_earthshaker_maul",
            new SoulSwordItem(WeaponKind.EARTHSHAKER, class_1834.field_22033, 7, -3.2f,
                    new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()));

    /**
     * These four weapons and SOUL_REAPER_SCYTHE below have no tier variants.
     */
    public static final class_1792 FROSTBITE_EDGE = register("frostbite_edge",
            new SoulSwordItem(WeaponKind.FROSTBITE, class_1834.field_8923, 3, -2.4f, new class_1792.class_1793().method_7894(class_1814.field_8907)));
    public static final class_1792 MOONSHADOW_KATANA = register("moonshadow_katana",
            new SoulSwordItem(WeaponKind.MOONSHADOW, class_1834.field_8930, 3, -2.0f, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    public static final class_1792 THUNDERCLAP_SABRE = register("thunderclap_sabre",
            new SoulSwordItem(WeaponKind.THUNDERCLAP, class_1834.field_8930, 3, -2.4f, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    public static final class_1792 BLOODMOON_CLEAVER = register("bloodmoon_cleaver",
            new SoulAxeItem(WeaponKind.BLOODMOON, class_1834.field_8930, 5.0f, -3.1f, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    public static final class_1792 SOUL_REAPER_SCYTHE = register("soul_reaper_scythe",
            new SoulSwordItem(WeaponKind.SOUL_REAPER, class_1834.field_22033, 4, -2.6f,
                    new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()));

    /**
     * The base tools all use field_8923 and rarity field_8907. The hoe takes an int first argument
     * (-2), while the axe and shovel take floats.
     */
    public static final class_1792 SOUL_PICKAXE = register("soul_pickaxe",
            new SoulToolItems.Pickaxe(class_1834.field_8923, 1, -2.8f, new class_1792.class_1793().method_7894(class_1814.field_8907)));
    public static final class_1792 SOUL_AXE     = register("soul_axe",
            new SoulToolItems.Axe(class_1834.field_8923, 6.0f, -3.1f, new class_1792.class_1793().method_7894(class_1814.field_8907)));
    public static final class_1792 SOUL_SHOVEL  = register("soul_shovel",
            new SoulToolItems.Shovel(class_1834.field_8923, 1.5f, -3.0f, new class_1792.class_1793().method_7894(class_1814.field_8907)));
    public static final class_1792 SOUL_HOE      = register("soul_hoe",
            new SoulToolItems.Hoe(class_1834.field_8923, -2, -1.0f, new class_1792.class_1793().method_7894(class_1814.field_8907)));

    /* diamond and netherite variants of the tools */
    public static final class_1792 DIAMOND_SOUL_HOE = register("diamond_soul_hoe",
            new SoulToolItems.Hoe(class_1834.field_8930, -3, 0.0f, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    /**
     * Tool variants do not always keep their base numbers, unlike the weapons. The hoe goes from
     * -2, -1.0f to -3, 0.0f for diamond and -4, 0.0f for netherite. Both axe variants change from
     * 6.0f, -3.1f to 5.0f, -3.0f. The pickaxe and shovel keep their values.
     */
    public static final class_1792 NETHERITE_SOUL_HOE = register("netherite_soul_hoe",
            new SoulToolItems.Hoe(class_1834.field_22033, -4, 0.0f,
                    new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()));
    public static final class_1792 DIAMOND_SOUL_PICKAXE = register("diamond_soul_pickaxe",
            new SoulToolItems.Pickaxe(class_1834.field_8930, 1, -2.8f, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    public static final class_1792 DIAMOND_SOUL_AXE     = register("diamond_soul_axe",
            new SoulToolItems.Axe(class_1834.field_8930, 5.0f, -3.0f, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    public static final class_1792 DIAMOND_SOUL_SHOVEL  = register("diamond_soul_shovel",
            new SoulToolItems.Shovel(class_1834.field_8930, 1.5f, -3.0f, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    public static final class_1792 NETHERITE_SOUL_PICKAXE = register("netherite_soul_pickaxe",
            new SoulToolItems.Pickaxe(class_1834.field_22033, 1, -2.8f,
                    new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()));
    public static final class_1792 NETHERITE_SOUL_AXE = register("netherite_soul_axe",
            new SoulToolItems.Axe(class_1834.field_22033, 5.0f, -3.0f,
                    new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()));
    public static final class_1792 NETHERITE_SOUL_SHOVEL = register("netherite_soul_shovel",
            new SoulToolItems.Shovel(class_1834.field_22033, 1.5f, -3.0f,
                    new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()));

    /* talismans, each kind in a normal and a greater form */
    private static final Map<TalismanItem.Kind, class_1792> TALISMANS = new EnumMap<>(TalismanItem.Kind.class);
    /**
     * The loop below puts one entry per kind into each map, so both maps always hold the same set
     * of keys.
     */
    private static final Map<TalismanItem.Kind, class_1792> GREATER_TALISMANS = new EnumMap<>(TalismanItem.Kind.class);
    static {
        // For a kind named FOO, the registered names are foo_talisman and greater_foo_talisman.
        // The boolean passed to TalismanItem is false for the normal form and true for the greater
        // one. Only the greater form sets rarity field_8907.
        for (TalismanItem.Kind kind : TalismanItem.Kind.values()) {
            TALISMANS.put(kind, register(kind.name().toLowerCase() + "_talisman",
                    new TalismanItem(kind, false, new class_1792.class_1793().method_7889(16))));
            GREATER_TALISMANS.put(kind, register("greater_" + kind.name().toLowerCase() + "_talisman",
                    new TalismanItem(kind, true, new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8907))));
        }
    }

    /** Looks up the normal talisman for a kind name, ignoring case. */
    public static class_1792 talisman(String kindName) {
        // An unknown name throws IllegalArgumentException from valueOf, and a null name throws
        // NullPointerException; neither case returns null. Both "foo" and "Foo" resolve to FOO.
        return TALISMANS.get(TalismanItem.Kind.valueOf(kindName.toUpperCase()));
    }

    /**
     * This does the same lookup as talisman, with the same exceptions, but reads the greater map.
     */
    public static class_1792 greaterTalisman(String kindName) {
        return GREATER_TALISMANS.get(TalismanItem.Kind.valueOf(kindName.toUpperCase()));
    }

    /**
     * The pick is drawn only from the normal talismans, never the greater ones. The value from
     * method_43048(kinds.length) is used directly as an array index, so it has to fall between 0
     * and kinds.length - 1.
     */
    public static class_1792 randomTalisman(class_5819 random) {
        TalismanItem.Kind[] kinds = TalismanItem.Kind.values();
        return TALISMANS.get(kinds[random.method_43048(kinds.length)]);
    }

    /* artifacts; rarity follows the required rank */
    private static final Map<ArtifactKind, class_1792> ARTIFACTS = new EnumMap<>(ArtifactKind.class);
    static {
        // Rank 4 and above gets field_8904, rank 2 or 3 gets field_8903, and anything lower,
        // including 0 and negative ranks, gets field_8907. For example, requiredRank 3 fails the
        // first test, passes the second and gets field_8903. Artifacts are registered under
        // kind.id with no suffix.
        for (ArtifactKind kind : ArtifactKind.values()) {
            class_1814 rarity = kind.requiredRank >= 4 ? class_1814.field_8904
                    : kind.requiredRank >= 2 ? class_1814.field_8903 : class_1814.field_8907;
            ARTIFACTS.put(kind, register(kind.id,
                    new ArtifactItem(kind, new class_1792.class_1793().method_7889(1).method_7894(rarity))));
        }
    }

    /**
     * The loop above registers every constant, so this returns an item for any non-null kind.
     */
    public static class_1792 artifact(ArtifactKind kind) {
        return ARTIFACTS.get(kind);
    }

    /**
     * This egg is registered after the artifacts, which makes it the last item this class
     * registers, and the group also lists it last.
     */
    public static final class_1792 DARK_CULTIVATOR_SPAWN_EGG = register("dark_cultivator_spawn_egg",
            new class_1826(ModEntities.DARK_CULTIVATOR, 0x140C1C, 0x7A3CB0, new class_1792.class_1793()));

    /**
     * The group goes into class_7923.field_44687 as dgcultivation:main rather than through
     * register, which always targets field_41178. The builder is completed by method_47324 before
     * the result is registered. Both lambdas read fields only when they are invoked, not during
     * this initializer. The supplier builds a new class_1799 from the SHADOW_WOLF crystal on each
     * call.
     */
    public static final class_1761 GROUP = class_2378.method_10230(
            class_7923.field_44687,
            new class_2960("dgcultivation", "main"),
            FabricItemGroup.builder()
                    .method_47321(class_2561.method_43471("itemGroup.dgcultivation.main"))
                    .method_47320(() -> new class_1799(SPIRIT_CRYSTALS.get(SpiritType.SHADOW_WOLF)))
                    .method_47317((context, entries) -> {
                        // Entries are added in the order of these calls, which does not follow
                        // declaration order. For example, the whetstones come before the crystals,
                        // and the sky wraith egg precedes the ember drake egg. To reorder the
                        // group, edit this list.
                        entries.method_45421(EMPTY_SPIRIT_CRYSTAL);
                        entries.method_45421(SPIRIT_WHETSTONE);
                        entries.method_45421(DIAMOND_SPIRIT_WHETSTONE);
                        entries.method_45421(NETHERITE_SPIRIT_WHETSTONE);
                        // Iterating values() follows SpiritType declaration order, so every
                        // crystal appears, in that order.
                        for (SpiritType type : SpiritType.values()) {
                            entries.method_45421(SPIRIT_CRYSTALS.get(type));
                        }
                        entries.method_45421(SPIRIT_STEEL_SWORD);
                        entries.method_45421(DIAMOND_SPIRIT_SWORD);
                        entries.method_45421(NETHERITE_SPIRIT_SWORD);
                        entries.method_45421(SHADOWFANG_DAGGER);
                        entries.method_45421(DIAMOND_SHADOWFANG_DAGGER);
                        entries.method_45421(NETHERITE_SHADOWFANG_DAGGER);
                        entries.method_45421(VENOMFANG_BLADE);
                        entries.method_45421(DIAMOND_VENOMFANG_BLADE);
                        entries.method_45421(NETHERITE_VENOMFANG_BLADE);
                        entries.method_45421(EMBERFANG_AXE);
                        entries.method_45421(NETHERITE_EMBERFANG_AXE);
                        entries.method_45421(EARTHSHAKER_MAUL);
                        entries.method_45421(NETHERITE_EARTHSHAKER_MAUL);
                        entries.method_45421(HEAVEN_SPLITTER);
                        entries.method_45421(FROSTBITE_EDGE);
                        entries.method_45421(MOONSHADOW_KATANA);
                        entries.method_45421(THUNDERCLAP_SABRE);
                        entries.method_45421(BLOODMOON_CLEAVER);
                        entries.method_45421(SOUL_REAPER_SCYTHE);
                        entries.method_45421(SOUL_PICKAXE);
                        entries.method_45421(SOUL_AXE);
                        entries.method_45421(SOUL_SHOVEL);
                        entries.method_45421(SOUL_HOE);
                        entries.method_45421(DIAMOND_SOUL_HOE);
                        entries.method_45421(NETHERITE_SOUL_HOE);
                        entries.method_45421(DIAMOND_SOUL_PICKAXE);
                        entries.method_45421(DIAMOND_SOUL_AXE);
                        entries.method_45421(DIAMOND_SOUL_SHOVEL);
                        entries.method_45421(NETHERITE_SOUL_PICKAXE);
                        entries.method_45421(NETHERITE_SOUL_AXE);
                        entries.method_45421(NETHERITE_SOUL_SHOVEL);
                        // This loop and the others over external collections add whatever Archery,
                        // ModBlocks, Vendors, Herbs, Pills and Meals hold at the time the lambda
                        // runs.
                        for (class_1792 bow : Archery.BOWS) entries.method_45421(bow);
                        for (class_1792 crossbow : Archery.CROSSBOWS)
                            entries.method_45421(crossbow);
                        // Blocks from ModBlocks are passed to the same method_45421 call that the
                        // items use.
                        entries.method_45421(ModBlocks.SOUL_GATHERING_ARRAY);
                        entries.method_45421(ModBlocks.WARDING_ARRAY);
                        entries.method_45421(ModBlocks.TRAP_ARRAY);
                        entries.method_45421(ModBlocks.TELEPORT_ARRAY);
                        for (class_2248 array : ModBlocks.NEW_ARRAYS) entries.method_45421(array);
                        entries.method_45421(ModBlocks.MISSION_BOARD);
                        entries.method_45421(ModBlocks.SOUL_TESTING_STONE);
                        entries.method_45421(Pills.PILL_CAULDRON_ITEM);
                        entries.method_45421(Ascension.LAW_SHRINE_ITEM);
                        for (class_2248 station : Vendors.workstations()) entries.method_45421(station);
                        for (HerbBlock herb : Herbs.BY_GRADE) entries.method_45421(herb);
                        for (class_1792 pill : Pills.all()) entries.method_45421(pill);
                        for (class_1792 meal : Meals.all()) entries.method_45421(meal);
                        // EnumMap iterates in key ordinal order. All normal talismans come first,
                        // then all greater talismans in the same kind order, then the artifacts in
                        // ArtifactKind order.
                        for (class_1792 talisman : TALISMANS.values()) entries.method_45421(talisman);
                        for (class_1792 greater : GREATER_TALISMANS.values()) entries.method_45421(greater);
                        for (class_1792 artifact : ARTIFACTS.values()) entries.method_45421(artifact);
                        // The spawn eggs are listed last. DARK_CULTIVATOR comes after the ten eggs
                        // declared near the top of the class.
                        entries.method_45421(SHADOW_WOLF_SPAWN_EGG);
                        entries.method_45421(VENOM_SPIDER_SPAWN_EGG);
                        entries.method_45421(BLAZING_BOAR_SPAWN_EGG);
                        entries.method_45421(STONE_BEAR_SPAWN_EGG);
                        entries.method_45421(SPIRIT_FOX_SPAWN_EGG);
                        entries.method_45421(SKY_WRAITH_SPAWN_EGG);
                        entries.method_45421(EMBER_DRAKE_SPAWN_EGG);
                        entries.method_45421(THUNDER_RHINO_SPAWN_EGG);
                        entries.method_45421(FROST_LEOPARD_SPAWN_EGG);
                        entries.method_45421(ABYSSAL_SQUID_SPAWN_EGG);
                        entries.method_45421(DARK_CULTIVATOR_SPAWN_EGG);
                    })
                    .method_47324()
    );

    /**
     * The constructor is private so the class is never instantiated; everything is reached through
     * static members.
     */
    private ModItems() {
    }

    /**
     * Identifiers take the form dgcultivation:<name>. The value returned by method_10230 is what
     * each field and map stores, so callers hold the registered object.
     */
    private static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("dgcultivation", name), item);
    }

    /**
     * The body is empty. Calling it makes Java initialize the class if nothing has touched it yet,
     * which runs every field initializer and static block above in order and so registers all
     * items and GROUP. Later calls do nothing.
     */
    public static void init() {
    }
}
