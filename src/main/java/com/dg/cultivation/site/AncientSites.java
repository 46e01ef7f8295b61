/*
 * Registers the ancient-site content through static field initializers when the class loads, and
 * init() then wires it into world generation and the creative tab. Static fields initialize in
 * declaration order, so each block entity type is built after its block and the spawn egg after
 * the soldier type. init() attaches one placed feature per site to a set of biomes, all in the
 * same generation step, and appends three items to the mod's item group. ON_PEAK is shared with
 * the stele block entity: blessPeak writes an expiry time and meditationBonus reads it.
 */
package com.dg.cultivation.site;

import com.dg.cultivation.registry.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.fabricmc.fabric.api.tag.convention.v1.ConventionalBiomeTags;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1826;
import net.minecraft.class_1972;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4048;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_6908;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * The ancient sites: the stele, spirit bone and embedded weapon blocks with their block
 * entities, the lingering soldier, the site world features and the biomes they are placed
 * in, and the players currently blessed by a meditation peak.
 */
public final class AncientSites {

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private AncientSites() {
    }

    /**
     * Every registration in this class uses the "dgcultivation" namespace, so "spirit_bone"
     * becomes dgcultivation:spirit_bone.
     */
    private static class_2960 id(String path) {
        return new class_2960("dgcultivation", path);
    }

    /**
     * Registers the block under name, and registers a block item under the same id only when
     * rarity is non-null. Passing null, as EMBEDDED_WEAPON does, leaves the block with no item.
     * The same instance is returned so the call can serve as a field initializer.
     */
    private static class_2248 block(String name, class_2248 b, class_1814 rarity) {
        class_2378.method_10230(class_7923.field_41175, id(name), b);
        if (rarity != null) {
            class_2378.method_10230(class_7923.field_41178, id(name),
                    new class_1747(b, new class_1792.class_1793().method_7894(rarity)));
        }
        return b;
    }

    /**
     * Registers the feature and returns the registered value, which becomes the public field.
     */
    private static class_3031<class_3111> feature(String name, class_3031<class_3111> f) {
        return class_2378.method_10230(class_7923.field_41144, id(name), f);
    }

    /**
     * Only builds a key in the placed-feature registry and registers nothing; the biome
     * modifications in init() refer to each placement by this id.
     */
    private static class_5321<class_6796> placed(String name) {
        return class_5321.method_29179(class_7924.field_41245, id(name));
    }

    /**
     * Registered with a null rarity, so this block gets no item and is not added to the item group
     * in init().
     */
    public static final class_2248 EMBEDDED_WEAPON =
            block("embedded_weapon", new EmbeddedWeaponBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16005)
                    .method_9632(1.5F).method_9626(class_2498.field_24119)
                    .method_22488().method_50012(class_3619.field_15972)), null);

    /**
     * Registered with an item; the state function returns 4 for every state, so that setting never
     * varies with the block state.
     */
    public static final class_2248 ANCIENT_STELE =
            block("ancient_stele", new AncientSteleBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16023)
                    .method_9629(30.0F, 1200.0F).method_29292().method_9626(class_2498.field_29034)
                    .method_22488().method_9631(state -> 4)
                    .method_50012(class_3619.field_15972)),
                class_1814.field_8903);

    /**
     * Like the stele, this has an item and a constant per-state value, here 5.
     */
    public static final class_2248 SPIRIT_BONE =
            block("spirit_bone", new SpiritBoneBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_15986)
                    .method_9632(2.0F).method_29292().method_9626(class_2498.field_22149)
                    .method_9631(state -> 5)), class_1814.field_8907);

    /**
     * Declared after EMBEDDED_WEAPON because static fields initialize in textual order; moving it
     * above the block would hand the builder a null block.
     */
    public static final class_2591<EmbeddedWeaponBlockEntity>
            EMBEDDED_WEAPON_ENTITY = class_2378.method_10230(class_7923.field_41181, id("embedded_weapon"),
                    class_2591.class_2592
                            .method_20528(EmbeddedWeaponBlockEntity::new, EMBEDDED_WEAPON).method_11034(null));

    /**
     * AncientSteleBlockEntity's constructor reads this field, so stele block entities can only be
     * created once this class has been initialized.
     */
    public static final class_2591<AncientSteleBlockEntity>
            STELE_ENTITY = class_2378.method_10230(class_7923.field_41181, id("ancient_stele"),
                    class_2591.class_2592
                            .method_20528(AncientSteleBlockEntity::new, ANCIENT_STELE).method_11034(null));

    /**
     * Default attributes come from LingeringSoldierEntity::createAttributes; the mob is 0.6 wide
     * and 1.95 tall and is tracked within 8 chunks.
     */
    public static final class_1299<LingeringSoldierEntity> LINGERING_SOLDIER =
            class_2378.method_10230(class_7923.field_41177, id("lingering_soldier"),
                    FabricEntityTypeBuilder.<LingeringSoldierEntity>createMob()
                            .spawnGroup(class_1311.field_6302)
                            .entityFactory(LingeringSoldierEntity::new)
                            .dimensions(class_4048.method_18385(0.6F, 1.95F))
                            .defaultAttributes(LingeringSoldierEntity::createAttributes)
                            .trackRangeChunks(8).build());

    /**
     * References LINGERING_SOLDIER, so it has to stay below that field.
     */
    public static final class_1792 SOLDIER_SPAWN_EGG =
            class_2378.method_10230(class_7923.field_41178, id("lingering_soldier_spawn_egg"),
                    new class_1826(LINGERING_SOLDIER, 0x9FB4C8, 0x3A4656,
                            new class_1792.class_1793()));

    /**
     * Each feature id matches the string passed to placed() in init(), for example
     * "ancient_battlefield", which pairs each feature with its placement.
     */
    public static final class_3031<class_3111>
            BATTLEFIELD = feature("ancient_battlefield", new SiteFeatures.Battlefield());
    public static final class_3031<class_3111>
            SECT_RUINS = feature("fallen_sect_ruins", new SiteFeatures.SectRuins());
    public static final class_3031<class_3111>
            HERB_VALLEY = feature("spirit_herb_valley", new SiteFeatures.HerbValley());
    public static final class_3031<class_3111>
            BEAST_GRAVEYARD = feature("beast_graveyard", new SiteFeatures.BeastGraveyard());
    public static final class_3031<class_3111>
            MEDITATION_PEAK = feature("meditation_peak", new SiteFeatures.MeditationPeak());

    /** uuid -> world time the spirit gathering expires (players stay blessed a while after). */
    private static final Map<UUID, Long> ON_PEAK = new HashMap<>();

    /**
     * Each addFeature call ORs biome tags and explicit biome keys into one selector and pairs it
     * with the placed key of a single site.
     */
    public static void init() {
        BiomeModifications.addFeature(
                BiomeSelectors.tag(ConventionalBiomeTags.PLAINS)
                        .or(BiomeSelectors.tag(class_6908.field_37392))
                        .or(BiomeSelectors.includeByKey(class_1972.field_34470, class_1972.field_35117)),
                class_2893.class_2895.field_13179, placed("ancient_battlefield"));
        // The selectors overlap: the PLAINS tag is used here and for the battlefield, and
        // field_36517 is used here and for the valley, so one biome can receive several sites.
        BiomeModifications.addFeature(
                BiomeSelectors.tag(class_6908.field_36517)
                        .or(BiomeSelectors.tag(class_6908.field_36515))
                        .or(BiomeSelectors.tag(class_6908.field_36516))
                        .or(BiomeSelectors.tag(ConventionalBiomeTags.PLAINS))
                        .or(BiomeSelectors.includeByKey(class_1972.field_42720)),
                class_2893.class_2895.field_13179, placed("fallen_sect_ruins"));
        BiomeModifications.addFeature(
                BiomeSelectors.tag(class_6908.field_36517)
                        .or(BiomeSelectors.tag(class_6908.field_36516))
                        .or(BiomeSelectors.includeByKey(class_1972.field_42720, class_1972.field_34470)),
                class_2893.class_2895.field_13179, placed("spirit_herb_valley"));
        BiomeModifications.addFeature(
                BiomeSelectors.tag(ConventionalBiomeTags.DESERT)
                        .or(BiomeSelectors.tag(class_6908.field_36513))
                        .or(BiomeSelectors.tag(class_6908.field_37392))
                        .or(BiomeSelectors.includeByKey(class_1972.field_35117)),
                class_2893.class_2895.field_13179, placed("beast_graveyard"));
        // The peak is the only site selected purely by explicit biome keys, with no tags.
        BiomeModifications.addFeature(
                BiomeSelectors.includeByKey(
                        class_1972.field_34474, class_1972.field_35115,
                        class_1972.field_34475, class_1972.field_34472),
                class_2893.class_2895.field_13179, placed("meditation_peak"));
        // orElseThrow makes init() fail if ModItems.GROUP has no key in the item group registry at
        // this point.
        ItemGroupEvents.modifyEntriesEvent(class_7923.field_44687.method_29113(ModItems.GROUP).orElseThrow())
                .register(entries -> {
                    entries.method_45421(ANCIENT_STELE);
                    entries.method_45421(SPIRIT_BONE);
                    entries.method_45421(SOLDIER_SPAWN_EGG);
                });
    }

    /** Marks the player as blessed by a meditation peak for the next 60 ticks. */
    static void blessPeak(class_1657 player) {
        // The expiry is the current time plus 60; at time 1000 it is 1060. The stele refreshes it
        // every 40 ticks, so a player who stays near the peak never sees a gap.
        ON_PEAK.put(player.method_5667(), player.method_37908().method_8510() + 60L);
    }

    /** 2x while a fresh blessing lingers, noting the source in {@code notes}. */
    public static double meditationBonus(class_1657 player, StringBuilder notes) {
        // The check is inclusive: with an expiry of 1060 the bonus is 2.0 at time 1060 and 1.0 at
        // 1061. A player with no entry gets 1.0, and the note is appended only when the bonus
        // applies.
        Long until = ON_PEAK.get(player.method_5667());
        if (until != null && until >= player.method_37908().method_8510()) {
            notes.append(" · Meditation Peak");
            return 2.0;
        }
        return 1.0;
    }
}
