/*
 * Creates twelve entity types under the dgcultivation namespace as static final fields, each built
 * with Fabric's entity builder and passed through register while the class initializes, in the
 * order the fields appear. Ten of them name a placement rule, canSpawn or canSpawnInWater, which
 * the builder attaches to the type. forSpirit maps each SpiritType constant to one of those ten.
 * init must be called for any of them to get biome spawn entries; it adds weighted entries for
 * chosen biome tags and keys, and low-weight entries across the overworld for seven of them.
 */
package com.dg.cultivation.registry;

import com.dg.cultivation.entity.AbyssalSquidEntity;
import com.dg.cultivation.entity.BlazingBoarEntity;
import com.dg.cultivation.entity.DarkCultivatorEntity;
import com.dg.cultivation.entity.EmberDrakeEntity;
import com.dg.cultivation.entity.FrostLeopardEntity;
import com.dg.cultivation.entity.InnerDemonEntity;
import com.dg.cultivation.entity.ShadowWolfEntity;
import com.dg.cultivation.entity.SkyWraithEntity;
import com.dg.cultivation.entity.SpiritFoxEntity;
import com.dg.cultivation.entity.StoneBearEntity;
import com.dg.cultivation.entity.ThunderRhinoEntity;
import com.dg.cultivation.entity.VenomSpiderEntity;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.stone.DraconicRuins;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.fabricmc.fabric.api.tag.convention.v1.ConventionalBiomeTags;
import net.minecraft.class_1267;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1317;
import net.minecraft.class_1588;
import net.minecraft.class_1944;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3486;
import net.minecraft.class_3730;
import net.minecraft.class_4048;
import net.minecraft.class_5425;
import net.minecraft.class_5819;
import net.minecraft.class_6908;
import net.minecraft.class_7923;

/**
 * Entity type registry. {@link #init()} adds the spirit beasts to their
 * biomes' spawn lists.
 */
public final class ModEntities {

    /**
     * Land beasts share one setup: spawn group field_6302, the restriction pair field_6317 and
     * field_13203, and canSpawn as the placement predicate; most differ only in size and tracking
     * range.
     */
    public static final class_1299<ShadowWolfEntity> SHADOW_WOLF = register("shadow_wolf",
            FabricEntityTypeBuilder.createMob().spawnGroup(class_1311.field_6302)
                    .entityFactory(ShadowWolfEntity::new)
                    .dimensions(class_4048.method_18385(0.8f, 1.1f))
                    .defaultAttributes(ShadowWolfEntity::createAttributes)
                    .spawnRestriction(class_1317.class_1319.field_6317,
                            class_2902.class_2903.field_13203, ModEntities::canSpawn)
                    .trackRangeChunks(10)
                    .build());

    /**
     * Venom spider and spirit fox are the only types tracked for 8 chunks; every other type uses
     * 10.
     */
    public static final class_1299<VenomSpiderEntity> VENOM_SPIDER = register("venom_spider",
            FabricEntityTypeBuilder.createMob().spawnGroup(class_1311.field_6302)
                    .entityFactory(VenomSpiderEntity::new)
                    .dimensions(class_4048.method_18385(1.68f, 1.08f))
                    .defaultAttributes(VenomSpiderEntity::createAttributes)
                    .spawnRestriction(class_1317.class_1319.field_6317,
                            class_2902.class_2903.field_13203, ModEntities::canSpawn)
                    .trackRangeChunks(8)
                    .build());

    /**
     * fireImmune() is set only here and on EMBER_DRAKE, so these two are the only fire-immune
     * beasts.
     */
    public static final class_1299<BlazingBoarEntity> BLAZING_BOAR = register("blazing_boar",
            FabricEntityTypeBuilder.createMob().spawnGroup(class_1311.field_6302)
                    .entityFactory(BlazingBoarEntity::new)
                    .dimensions(class_4048.method_18385(1.3965f, 1.4f))
                    .defaultAttributes(BlazingBoarEntity::createAttributes)
                    .spawnRestriction(class_1317.class_1319.field_6317,
                            class_2902.class_2903.field_13203, ModEntities::canSpawn)
                    .fireImmune()
                    .trackRangeChunks(10)
                    .build());

    public static final class_1299<StoneBearEntity> STONE_BEAR = register("stone_bear",
            FabricEntityTypeBuilder.createMob().spawnGroup(class_1311.field_6302)
                    .entityFactory(StoneBearEntity::new)
                    .dimensions(class_4048.method_18385(1.6f, 1.6f))
                    .defaultAttributes(StoneBearEntity::createAttributes)
                    .spawnRestriction(class_1317.class_1319.field_6317,
                            class_2902.class_2903.field_13203, ModEntities::canSpawn)
                    .trackRangeChunks(10)
                    .build());

    public static final class_1299<SpiritFoxEntity> SPIRIT_FOX = register("spirit_fox",
            FabricEntityTypeBuilder.createMob().spawnGroup(class_1311.field_6302)
                    .entityFactory(SpiritFoxEntity::new)
                    .dimensions(class_4048.method_18385(0.85f, 0.95f))
                    .defaultAttributes(SpiritFoxEntity::createAttributes)
                    .spawnRestriction(class_1317.class_1319.field_6317,
                            class_2902.class_2903.field_13203, ModEntities::canSpawn)
                    .trackRangeChunks(8)
                    .build());

    /**
     * Sky wraith and ember drake build their dimensions with method_18384 instead of method_18385,
     * and both use the same 0.9 and 0.5 values.
     */
    public static final class_1299<SkyWraithEntity> SKY_WRAITH = register("sky_wraith",
            FabricEntityTypeBuilder.createMob().spawnGroup(class_1311.field_6302)
                    .entityFactory(SkyWraithEntity::new)
                    .dimensions(class_4048.method_18384(0.9f, 0.5f))
                    .defaultAttributes(SkyWraithEntity::createAttributes)
                    .spawnRestriction(class_1317.class_1319.field_6317,
                            class_2902.class_2903.field_13203, ModEntities::canSpawn)
                    .trackRangeChunks(10)
                    .build());

    public static final class_1299<EmberDrakeEntity> EMBER_DRAKE = register("ember_drake",
            FabricEntityTypeBuilder.createMob().spawnGroup(class_1311.field_6302)
                    .entityFactory(EmberDrakeEntity::new)
                    .dimensions(class_4048.method_18384(0.9f, 0.5f))
                    .defaultAttributes(EmberDrakeEntity::createAttributes)
                    .spawnRestriction(class_1317.class_1319.field_6317,
                            class_2902.class_2903.field_13203, ModEntities::canSpawn)
                    .fireImmune()
                    .trackRangeChunks(10)
                    .build());

    public static final class_1299<ThunderRhinoEntity> THUNDER_RHINO = register("thunder_rhino",
            FabricEntityTypeBuilder.createMob().spawnGroup(class_1311.field_6302)
                    .entityFactory(ThunderRhinoEntity::new)
                    .dimensions(class_4048.method_18385(1.95f, 2.2f))
                    .defaultAttributes(ThunderRhinoEntity::createAttributes)
                    .spawnRestriction(class_1317.class_1319.field_6317,
                            class_2902.class_2903.field_13203, ModEntities::canSpawn)
                    .trackRangeChunks(10)
                    .build());

    public static final class_1299<FrostLeopardEntity> FROST_LEOPARD = register("frost_leopard",
            FabricEntityTypeBuilder.createMob().spawnGroup(class_1311.field_6302)
                    .entityFactory(FrostLeopardEntity::new)
                    .dimensions(class_4048.method_18385(0.9f, 1.0f))
                    .defaultAttributes(FrostLeopardEntity::createAttributes)
                    .spawnRestriction(class_1317.class_1319.field_6317,
                            class_2902.class_2903.field_13203, ModEntities::canSpawn)
                    .trackRangeChunks(10)
                    .build());

    /**
     * The only type with the restriction pair field_6318 and field_13200 and the water predicate,
     * so its placement skips the light and difficulty rules of canSpawn.
     */
    public static final class_1299<AbyssalSquidEntity> ABYSSAL_SQUID = register("abyssal_squid",
            FabricEntityTypeBuilder.createMob().spawnGroup(class_1311.field_6302)
                    .entityFactory(AbyssalSquidEntity::new)
                    .dimensions(class_4048.method_18385(1.2f, 1.4f))
                    .defaultAttributes(AbyssalSquidEntity::createAttributes)
                    .spawnRestriction(class_1317.class_1319.field_6318,
                            class_2902.class_2903.field_13200, ModEntities::canSpawnInWater)
                    .trackRangeChunks(10)
                    .build());

    // No spawn restriction and no biome spawn entries.
    public static final class_1299<DarkCultivatorEntity> DARK_CULTIVATOR = register("dark_cultivator",
            FabricEntityTypeBuilder.createMob().spawnGroup(class_1311.field_6302)
                    .entityFactory(DarkCultivatorEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 1.95f))
                    .defaultAttributes(DarkCultivatorEntity::createAttributes)
                    .trackRangeChunks(10)
                    .build());

    /**
     * The only type in spawn group field_17715; it has no placement predicate, init adds no spawn
     * entries for it, and forSpirit never returns it.
     */
    public static final class_1299<InnerDemonEntity> INNER_DEMON = register("inner_demon",
            FabricEntityTypeBuilder.createMob().spawnGroup(class_1311.field_17715)
                    .entityFactory(InnerDemonEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 1.8f))
                    .defaultAttributes(InnerDemonEntity::createAttributes)
                    .trackRangeChunks(10)
                    .build());

    /** Entity type for a given spirit; null-free mapping of {@link SpiritType}. */
    public static class_1299<? extends class_1308> forSpirit(SpiritType type) {
        // A switch expression over an enum with no default must cover every constant, so adding a
        // SpiritType constant breaks compilation until a case is added here. A null argument
        // throws NullPointerException, and DARK_CULTIVATOR and INNER_DEMON are unreachable from
        // this mapping.
        return switch (type) {
            case SHADOW_WOLF -> SHADOW_WOLF;
            case VENOM_SPIDER -> VENOM_SPIDER;
            case BLAZING_BOAR -> BLAZING_BOAR;
            case STONE_BEAR -> STONE_BEAR;
            case SPIRIT_FOX -> SPIRIT_FOX;
            case SKY_WRAITH -> SKY_WRAITH;
            case THUNDER_RHINO -> THUNDER_RHINO;
            case FROST_LEOPARD -> FROST_LEOPARD;
            case EMBER_DRAKE -> EMBER_DRAKE;
            case ABYSSAL_SQUID -> ABYSSAL_SQUID;
        };
    }

    /**
     * Every member is static, so the class is never instantiated.
     */
    private ModEntities() {
    }

    /**
     * Registers the type under the identifier dgcultivation:<name> and returns the type it gets
     * back. Each field initializer can therefore store the registered type in one expression.
     */
    private static <T extends class_1308> class_1299<T> register(String name, class_1299<T> type) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960("dgcultivation", name), type);
    }

    /**
     * Three conditions joined by &&, checked left to right with short-circuiting. First, the
     * difficulty must differ from field_5801. Second, at least one of these must hold: the reason
     * is field_16469, class_1588.method_20679 passes, or isDim passes. Third,
     * class_1308.method_20636 must pass. Worked case: if the reason differs and method_20679
     * fails, a spot with block light 3, overall light 10 and sky light 15 fails isDim, so the
     * spawn is refused before method_20636 runs.
     */
    private static <T extends class_1308> boolean canSpawn(class_1299<T> type, class_5425 world,
            class_3730 reason, class_2338 pos, class_5819 random) {
        return world.method_8407() != class_1267.field_5801
                && (reason == class_3730.field_16469
                || class_1588.method_20679(world, pos, random) || isDim(world, pos))
                && class_1308.method_20636(type, world, reason, pos, random);
    }

    // Water spawns: not on peaceful, the spawn block and the block above it must
    // both be water, and the position must lie below sea level minus one.
    private static <T extends class_1308> boolean canSpawnInWater(class_1299<T> type, class_5425 world,
            class_3730 reason, class_2338 pos, class_5819 random) {
        // Ignores the spawn reason and runs no light or method_20636 check. Worked case: if
        // method_8615 returns 63, y must be below 62, so 61 is the highest accepted y.
        return world.method_8407() != class_1267.field_5801
                && world.method_8316(pos).method_15767(class_3486.field_15517)
                && world.method_8316(pos.method_10084()).method_15767(class_3486.field_15517)
                && pos.method_10264() < world.method_8615() - 1;
    }

    // Low block light, and either a low overall light level or limited sky light.
    public static boolean isDim(class_5425 world, class_2338 pos) {
        // Checks run in this order, and each threshold includes its bound. With block light 8, the
        // spot is never dim, whatever the other light levels. With block light 5 and overall light
        // 10, sky light 12 returns true, but 13 returns false. The method is public, and canSpawn
        // uses it as one of its three alternatives.
        if (world.method_8314(class_1944.field_9282, pos) > 7) return false; // block light too bright
        if (world.method_22339(pos) <= 7) return true;                 // overall light is low
        return world.method_8314(class_1944.field_9284, pos) <= 12;    // sky light is limited
    }

    /**
     * Adds biome spawn entries for the spirit beasts.
     */
    public static void init() {
        // Each call passes a selector, the spawn group, the type, a weight and the minimum and
        // maximum group size. Here shadow wolves come in groups of 2 to 3 at weight 40. A biome
        // matching either tag gets one entry.
        BiomeModifications.addSpawn(
                BiomeSelectors.tag(class_6908.field_36517)
                        .or(BiomeSelectors.tag(class_6908.field_36515)),
                class_1311.field_6302, SHADOW_WOLF, 40, 2, 3);

        // Mixes a vanilla tag with Fabric's conventional SWAMP tag, so swamps count whether or not
        // they carry the vanilla tag.
        BiomeModifications.addSpawn(
                BiomeSelectors.tag(class_6908.field_36516)
                        .or(BiomeSelectors.tag(ConventionalBiomeTags.SWAMP)),
                class_1311.field_6302, VENOM_SPIDER, 40, 1, 2);

        // Group size is fixed at 1. Three selectors, including the conventional DESERT tag, are
        // joined with or.
        BiomeModifications.addSpawn(
                BiomeSelectors.tag(class_6908.field_37392)
                        .or(BiomeSelectors.tag(class_6908.field_36513))
                        .or(BiomeSelectors.tag(ConventionalBiomeTags.DESERT)),
                class_1311.field_6302, BLAZING_BOAR, 30, 1, 1);

        BiomeModifications.addSpawn(
                BiomeSelectors.tag(class_6908.field_36512)
                        .or(BiomeSelectors.tag(ConventionalBiomeTags.SNOWY)),
                class_1311.field_6302, STONE_BEAR, 30, 1, 1);

        // Spirit foxes also spawn in one specific biome key, besides the two tags.
        BiomeModifications.addSpawn(
                BiomeSelectors.tag(class_6908.field_36515)
                        .or(BiomeSelectors.tag(ConventionalBiomeTags.SNOWY))
                        .or(BiomeSelectors.includeByKey(class_1972.field_42720)),
                class_1311.field_6302, SPIRIT_FOX, 30, 1, 2);

        BiomeModifications.addSpawn(
                BiomeSelectors.tag(class_6908.field_36512)
                        .or(BiomeSelectors.tag(class_6908.field_36514)),
                class_1311.field_6302, SKY_WRAITH, 20, 1, 1);

        // Thunder rhinos get weight 12 in their targeted biomes, lower than any other tag-based
        // entry.
        BiomeModifications.addSpawn(
                BiomeSelectors.tag(ConventionalBiomeTags.PLAINS)
                        .or(BiomeSelectors.tag(class_6908.field_37392))
                        .or(BiomeSelectors.tag(class_6908.field_36513)),
                class_1311.field_6302, THUNDER_RHINO, 12, 1, 1);
    
        BiomeModifications.addSpawn(
                BiomeSelectors.tag(ConventionalBiomeTags.SNOWY)
                        .or(BiomeSelectors.tag(ConventionalBiomeTags.ICY)),
                class_1311.field_6302, FROST_LEOPARD, 25, 1, 2);

        // Ember drakes get no tag-based entries, only explicit biome keys. Here that is
        // DraconicRuins.WASTES at weight 12, and the next call adds weight 3 in three other keys.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(DraconicRuins.WASTES),
                class_1311.field_6302, EMBER_DRAKE, 12, 1, 1);

        // Rarer ember drakes outside the wastes.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(DraconicRuins.VALE)
                        .or(BiomeSelectors.includeByKey(class_1972.field_9461))
                        .or(BiomeSelectors.includeByKey(class_1972.field_23859)),
                class_1311.field_6302, EMBER_DRAKE, 3, 1, 1);

        // Abyssal squids get two separate tag entries. A biome carrying both tags holds both
        // entries, with weights 30 and 25.
        BiomeModifications.addSpawn(
                BiomeSelectors.tag(class_6908.field_36509),
                class_1311.field_6302, ABYSSAL_SQUID, 30, 1, 2);
    
        // Unlike the entry above, this one always spawns single squids.
        BiomeModifications.addSpawn(
                BiomeSelectors.tag(class_6908.field_36511),
                class_1311.field_6302, ABYSSAL_SQUID, 25, 1, 1);

        // Low-weight entries across the whole overworld.
        BiomeModifications.addSpawn(BiomeSelectors.foundInOverworld(), class_1311.field_6302, SHADOW_WOLF, 6, 1, 2);
        // Frost leopard, ember drake and abyssal squid get no overworld-wide entry, so they appear
        // only in the biomes targeted above.
        BiomeModifications.addSpawn(BiomeSelectors.foundInOverworld(), class_1311.field_6302, SPIRIT_FOX, 4, 1, 1);
        BiomeModifications.addSpawn(BiomeSelectors.foundInOverworld(), class_1311.field_6302, SKY_WRAITH, 3, 1, 1);
        BiomeModifications.addSpawn(BiomeSelectors.foundInOverworld(), class_1311.field_6302, THUNDER_RHINO, 2, 1, 1);
        // These entries stack with the targeted ones as separate entries. A swamp in the
        // overworld, for example, holds venom spider entries of weight 40 and 6.
        BiomeModifications.addSpawn(BiomeSelectors.foundInOverworld(), class_1311.field_6302, VENOM_SPIDER, 6, 1, 1);
        BiomeModifications.addSpawn(BiomeSelectors.foundInOverworld(), class_1311.field_6302, BLAZING_BOAR, 3, 1, 1);
        // Stone bears, like blazing boars and sky wraiths, get weight 3 here in groups of exactly
        // 1.
        BiomeModifications.addSpawn(BiomeSelectors.foundInOverworld(), class_1311.field_6302, STONE_BEAR, 3, 1, 1);
    }
}
