/*
 * Registers three workstation blocks with their block items, four villager professions bound to
 * point-of-interest types, and offer lists for levels 1 to 5 of each. Static fields run top-down,
 * so the blocks exist before the professions that name them. init then adds the offer lists
 * through the Fabric trade helper. Most offers come from sell and buy; two herbalist offers are
 * inline factories.
 */
package com.dg.cultivation.world;

import com.dg.cultivation.archery.Archery;
import com.dg.cultivation.pill.Herbs;
import com.dg.cultivation.pill.PillType;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.registry.ModBlocks;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.stone.SpiritStones;
import com.dg.cultivation.storage.StorageRings;
import com.google.common.collect.ImmutableSet;

import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.fabricmc.fabric.api.object.builder.v1.world.poi.PointOfInterestHelper;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_1935;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3620;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_4158;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Cultivation villager professions, their workstation blocks and their trade
 * tables. All prices are paid in spirit stones, and buy offers pay out in them.
 */
public final class Vendors {

    // ── blocks + stations ──────────────────────────────────────────────────
    // Workstation blocks for the new professions; the herbalist uses the pill cauldron.

    public static final class_2248 SPIRIT_FORGE =
        block("spirit_forge", class_3620.field_16005, class_2498.field_11531, 3.5f);
    public static final class_2248 SCRIBE_DESK =
        block("scribe_desk", class_3620.field_15996, class_2498.field_11547, 2.5f);
    public static final class_2248 ARRAY_PEDESTAL =
        block("array_pedestal", class_3620.field_16014, class_2498.field_27197, 3.0f);

    // ── professions ────────────────────────────────────────────────────────

    public static final class_3852 SPIRIT_WEAPONSMITH =
        profession("spirit_weaponsmith", SPIRIT_FORGE, class_3417.field_20681);
    /**
     * The herbalist's station is Pills.PILL_CAULDRON, so workstations() leaves it out.
     */
    public static final class_3852 HERBALIST =
        profession("herbalist", Pills.PILL_CAULDRON, class_3417.field_20673);
    public static final class_3852 TALISMAN_SCRIBE =
        profession("talisman_scribe", SCRIBE_DESK, class_3417.field_20677);
    public static final class_3852 ARRAY_MASTER =
        profession("array_master", ARRAY_PEDESTAL, class_3417.field_20672);

    private Vendors() {}

    /**
     * Registers a block with the given colour, sound and hardness, then a class_1747 wrapping it
     * under the same id in a second registry, and returns the block.
     */
    private static class_2248 block(String name, class_3620 color, class_2498 sound, float hardness) {
        class_2960 id = new class_2960("dgcultivation", name);
        class_2248 b = class_2378.method_10230(class_7923.field_41175, id,
            new class_2248(class_4970.class_2251.method_9637()
                .method_31710(color).method_9626(sound).method_9632(hardness).method_29292()));
        class_2378.method_10230(class_7923.field_41178, id, new class_1747(b, new class_1792.class_1793()));
        return b;
    }

    /**
     * Registers a point of interest for the station with ticket count 1 and search distance 1. It
     * then builds a key for that same id and uses it in both predicates, so only this type
     * matches, and registers the profession under the id.
     */
    private static class_3852 profession(String name, class_2248 station, class_3414 work) {
        class_2960 id = new class_2960("dgcultivation", name);
        PointOfInterestHelper.register(id, 1, 1, station);
        class_5321<class_4158> poi = class_5321.method_29179(class_7924.field_41212, id);
        return class_2378.method_10230(class_7923.field_41195, id,
            new class_3852(name, e -> e.method_40225(poi), e -> e.method_40225(poi),
                ImmutableSet.of(), ImmutableSet.of(), work));
    }

    /**
     * Returns a new array on each call.
     */
    public static class_2248[] workstations() { return new class_2248[]{SPIRIT_FORGE, SCRIBE_DESK, ARRAY_PEDESTAL}; }

    // ── offer helpers ──────────────────────────────────────────────────────

    private static class_3853.class_1652 sell(class_1935 item, int count, int emeralds, int maxUses) {
        return (entity, rand) -> new class_1914(new class_1799(SpiritStones.STONE, emeralds),
            new class_1799(item, count), maxUses, 2 + emeralds, 0.05f);
    }

    /**
     * The villager takes count of want and gives a single stone; the slot sell fills with 2 plus
     * the price is fixed at 2.
     */
    private static class_3853.class_1652 buy(class_1935 want, int count, int maxUses) {
        return (entity, rand) -> new class_1914(new class_1799(want, count),
            new class_1799(SpiritStones.STONE), maxUses, 2, 0.05f);
    }

    private static void trades(class_3852 prof, int level, List<class_3853.class_1652> offers) {
        // The lambdas in offers build new stacks whenever a factory is invoked, so stacks are
        // never shared between offers.
        TradeOfferHelper.registerVillagerOffers(prof, level, f -> f.addAll(offers));
    }

    // ── the tables ─────────────────────────────────────────────────────────

    public static void init() {
        // ── Spirit Weaponsmith ──────────────────────────────────────────────
        trades(SPIRIT_WEAPONSMITH, 1, List.of(
            buy(class_1802.field_8620, 6, 12),
            sell(ModItems.EMPTY_SPIRIT_CRYSTAL, 2, 4, 12),
            sell(ModItems.SPIRIT_STEEL_SWORD, 1, 5, 3)));
        trades(SPIRIT_WEAPONSMITH, 2, List.of(
            sell(ModItems.SOUL_PICKAXE, 1, 6, 3),
            sell(ModItems.SOUL_AXE, 1, 6, 3),
            sell(ModItems.SOUL_SHOVEL, 1, 4, 3),
            sell(ModItems.SOUL_HOE, 1, 4, 3),
            buy(class_1802.field_8713, 15, 12)));
        trades(SPIRIT_WEAPONSMITH, 3, List.of(
            sell(Archery.SPIRIT_BOW, 1, 6, 3),
            sell(ModItems.VENOMFANG_BLADE, 1, 7, 2),
            sell(ModItems.SHADOWFANG_DAGGER, 1, 7, 2)));
        trades(SPIRIT_WEAPONSMITH, 4, List.of(
            sell(Archery.SOUL_CROSSBOW, 1, 7, 3),
            buy(class_1802.field_8477, 1, 8)));
        // Six crystals here cost 10 stones, against two for 4 at level 1.
        trades(SPIRIT_WEAPONSMITH, 5, List.of(
            sell(ModItems.EMPTY_SPIRIT_CRYSTAL, 6, 10, 6),
            sell(ModItems.DIAMOND_SOUL_PICKAXE, 1, 30, 1)));

        // ── Herbalist ───────────────────────────────────────────────────────
        trades(HERBALIST, 1, List.of(
            buy(class_1802.field_8861, 20, 16),
            (e, r) -> Herbs.purchaseOffer(0, 16),
            sell(Pills.pill(PillType.INEDIA, 0), 4, 1, 16)));
        // Herbs.purchaseOffer runs inside a factory lambda that ignores both the villager and the
        // random source.
        trades(HERBALIST, 2, List.of(
            (e, r) -> Herbs.purchaseOffer(1, 12),
            sell(Pills.pill(PillType.HEALING, 0), 1, 3, 12),
            sell(Pills.pill(PillType.PURIFYING, 0), 1, 3, 12),
            buy(class_1802.field_8179, 22, 16)));
        // Herbs.item(2) goes through sell directly, unlike the purchaseOffer factories at levels 1
        // and 2.
        trades(HERBALIST, 3, List.of(
            sell(Herbs.item(2), 1, 8, 8),
            sell(Pills.pill(PillType.SOUL_GATHERING, 0), 1, 5, 8),
            buy(class_1802.field_8597, 4, 8)));
        trades(HERBALIST, 4, List.of(
            sell(Pills.pill(PillType.INEDIA, 1), 4, 3, 12),
            sell(Pills.pill(PillType.SPIRIT_RESTORING, 1), 1, 7, 6)));
        // The herbalist's own workstation item is sold here, two uses at most.
        trades(HERBALIST, 5, List.of(
            sell(Pills.pill(PillType.HEALING, 2), 1, 12, 4),
            sell(Pills.PILL_CAULDRON_ITEM, 1, 10, 2)));

        // ── Talisman Scribe ─────────────────────────────────────────────────
        trades(TALISMAN_SCRIBE, 1, List.of(
            buy(class_1802.field_8407, 24, 16),
            sell(class_1802.field_8794, 4, 1, 16),
            sell(ModItems.talisman("healing"), 2, 3, 12)));
        trades(TALISMAN_SCRIBE, 2, List.of(
            sell(ModItems.talisman("shield"), 2, 4, 12),
            sell(ModItems.talisman("flash"), 2, 4, 12)));
        trades(TALISMAN_SCRIBE, 3, List.of(
            sell(ModItems.talisman("flame"), 2, 6, 8),
            sell(ModItems.talisman("return"), 1, 6, 8),
            sell(class_1802.field_28410, 2, 3, 12)));
        // Levels 4 and 5 sell greaterTalisman forms of the four names used lower, one per trade
        // for 10 or 12 stones.
        trades(TALISMAN_SCRIBE, 4, List.of(
            sell(ModItems.greaterTalisman("healing"), 1, 10, 6),
            sell(ModItems.greaterTalisman("shield"), 1, 10, 6)));
        trades(TALISMAN_SCRIBE, 5, List.of(
            sell(ModItems.greaterTalisman("flame"), 1, 12, 4),
            sell(ModItems.greaterTalisman("return"), 1, 12, 4)));

        // ── Array Master ────────────────────────────────────────────────────
        trades(ARRAY_MASTER, 1, List.of(
            buy(class_1802.field_27063, 8, 12),
            sell(ModBlocks.TRAP_ARRAY, 2, 6, 8)));
        // TRAP_ARRAY at level 1 and TELEPORT_ARRAY at level 5 give two per trade; the other arrays
        // give one.
        trades(ARRAY_MASTER, 2, List.of(
            sell(ModBlocks.SOUL_GATHERING_ARRAY, 1, 5, 4),
            sell(ModBlocks.WARDING_ARRAY, 1, 6, 4)));
        // StorageRings.LESSER costs 24 stones with two uses.
        trades(ARRAY_MASTER, 3, List.of(
            sell(ModBlocks.VERDANT_GROWTH_ARRAY, 1, 5, 4),
            sell(ModBlocks.BEAST_PASTURE_ARRAY, 1, 5, 4),
            sell(ModBlocks.HEALING_SPRING_ARRAY, 1, 6, 4),
            sell(StorageRings.LESSER, 1, 24, 2)));
        trades(ARRAY_MASTER, 4, List.of(
            sell(ModBlocks.SPIRIT_SPRING_ARRAY, 1, 7, 3),
            sell(ModBlocks.CONCEALMENT_ARRAY, 1, 7, 3),
            sell(ModBlocks.PILL_REFINING_ARRAY, 1, 6, 3)));
        // StorageRings.GREATER at 56 stones and one use is the highest price in these tables.
        trades(ARRAY_MASTER, 5, List.of(
            sell(ModBlocks.TELEPORT_ARRAY, 2, 7, 2),
            sell(ModBlocks.BEAST_LURE_ARRAY, 1, 7, 2),
            sell(StorageRings.GREATER, 1, 56, 1)));
    }
}
