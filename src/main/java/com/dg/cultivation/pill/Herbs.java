/*
 * Registers five herb blocks with their items and keeps them in a table whose index is the herb's
 * grade, so that gradeOf and item can convert between an item and a grade. Each register call
 * passes a soil test, a map colour, a glow value and an item rarity. buyCommonHerbs rewrites a
 * villager's offer list so that grades below FIRST_SOLD_GRADE become fixed offers paying one
 * spirit stone for a stack of herbs, built by purchaseOffer. init attaches a placed feature key
 * for each herb to a set of biomes. Any first use of the class, including init, runs the five
 * register calls.
 */
package com.dg.cultivation.pill;

import com.dg.cultivation.stone.SpiritStones;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_3481;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_6908;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** The common herb line: five grades that grow in the wild and trade in shops. */
public final class Herbs {
	/**
	 * Base soil test: a state passes if it is in one block tag or is one specific block; grades 0,
	 * 1, 2 and 4 build on it, while grade 3 ignores it.
	 */
	private static boolean earth(class_2680 state) {
		return state.method_26164(class_3481.field_29822) || state.method_27852(class_2246.field_10362);
	}

	public static final HerbBlock SPIRIT_GRASS =
			register("spirit_grass", 0, Herbs::earth, class_3620.field_15995, 0, class_1814.field_8906);
	public static final HerbBlock BLOOD_GINSENG =
			register("blood_ginseng", 1, Herbs::earth, class_3620.field_16020, 0, class_1814.field_8906);
	/**
	 * Frost lotus also accepts two more blocks on top of the base soil, and glows at 3.
	 */
	public static final HerbBlock FROST_LOTUS =
			register("frost_lotus", 2,
					state -> earth(state) || state.method_27852(class_2246.field_10491)
							|| state.method_27852(class_2246.field_27879),
					class_3620.field_16024, 3, class_1814.field_8907);
	/**
	 * Flame lingzhi has its own soil test, one tag or any of four blocks, and the highest glow but
	 * one (7).
	 */
	public static final HerbBlock FLAME_LINGZHI =
			register("flame_lingzhi", 3,
					state -> state.method_26164(class_3481.field_21953) || state.method_27852(class_2246.field_10515)
							|| state.method_27852(class_2246.field_22090) || state.method_27852(class_2246.field_10114)
							|| state.method_27852(class_2246.field_10092),
					class_3620.field_15987, 7, class_1814.field_8903);
	public static final HerbBlock SOUL_ORCHID =
			register("soul_orchid", 4,
					state -> earth(state) || state.method_26164(class_3481.field_25806)
							|| state.method_27852(class_2246.field_27114) || state.method_27852(class_2246.field_10491)
							|| state.method_27852(class_2246.field_10471),
					class_3620.field_16014, 9, class_1814.field_8904);

	/**
	 * Static fields initialise in order, so this table is filled only after all five
	 * registrations. Position g must hold the herb registered with grade g, because gradeOf
	 * returns the position as the grade.
	 */
	public static final HerbBlock[] BY_GRADE =
			{SPIRIT_GRASS, BLOOD_GINSENG, FROST_LOTUS, FLAME_LINGZHI, SOUL_ORCHID};

	/** Herb grades below this one are bought by villagers for spirit stones. */
	public static final int FIRST_SOLD_GRADE = 2;

	private Herbs() {
	}

	/**
	 * Uses the same id for the block and its item, each in its own registry, and returns the block
	 * for the field.
	 */
	private static HerbBlock register(String name, int grade, Predicate<class_2680> soil,
									  class_3620 color, int glow, class_1814 rarity) {
		class_2960 id = new class_2960("dgcultivation", name);
		// The glow lambda ignores the state, so every state of a herb reports the same value: 0
		// for grades 0 and 1, and up to 9 for soul orchid.
		HerbBlock block = new HerbBlock(grade, soil,
				class_4970.class_2251.method_9637().method_31710(color).method_9634().method_9618()
						.method_9626(class_2498.field_11535).method_9640()
						.method_49229(class_4970.class_2250.field_10657).method_50012(class_3619.field_15971)
						.method_22488().method_9631(state -> glow));
		class_2378.method_10230(class_7923.field_41175, id, block);
		class_2378.method_10230(class_7923.field_41178, id,
				new class_1747(block, new class_1792.class_1793().method_7894(rarity)));
		return block;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException outside 0 to 4, including for the -1 that gradeOf
	 * returns for non-herbs.
	 */
	public static class_1792 item(int grade) {
		return BY_GRADE[grade].method_8389();
	}

	/** A villager's fixed offer for a common herb: a stack of the herb for one spirit stone. */
	public static class_1914 purchaseOffer(int grade, int uses) {
		// Grade 0 costs 42 herbs and every other grade costs 33, always for one stone. Uses are
		// raised to at least 8, so 4 becomes 8 while 12 stays 12.
		int price = grade == 0 ? 42 : 33;
		int paid = 1;
		return new class_1914(new class_1799(item(grade), price), new class_1799(SpiritStones.STONE, paid),
				Math.max(uses, 8), 2, 0.05f);
	}

	/** Turns villager trades in the common herb grades into the fixed purchase offer, keeping their uses. */
	public static void buyCommonHerbs(class_1916 offers) {
		// A null list is ignored. Otherwise entries are replaced in place by index, so the list
		// keeps its size and order.
		if (offers == null) return;
		for (int i = 0; i < offers.size(); i++) {
			class_1914 offer = offers.get(i);
			int sold = gradeOf(offer.method_8250().method_7909());
			int bought = gradeOf(offer.method_8246().method_7909());
			// The villager sells a common herb: replace it with the purchase offer.
			if (sold >= 0 && sold < FIRST_SOLD_GRADE) {
				// For example, a villager offering blood ginseng (grade 1) with 12 uses becomes 33
				// ginseng for one stone with 12 uses. Offers involving grade 2 and up, or
				// non-herbs (grade -1), fall through untouched.
				offers.set(i, purchaseOffer(sold, offer.method_8248()));
				continue;
			}
			// The villager already buys a common herb for stones: refresh it only if the amounts differ.
			if (bought >= 0 && bought < FIRST_SOLD_GRADE
					&& offer.method_8250().method_31574(SpiritStones.STONE)) {
				// Only the two counts are compared. An existing 42-grass-for-one-stone offer is
				// kept as it is even if its uses differ, but 30 grass for one stone is replaced.
				class_1914 now = purchaseOffer(bought, offer.method_8248());
				if (offer.method_8246().method_7947() != now.method_8246().method_7947()
						|| offer.method_8250().method_7947() != now.method_8250().method_7947()) {
					offers.set(i, now);
				}
			}
		}
	}

	/**
	 * Linear scan by identity of each block's item; returns -1 when the item is not a herb.
	 */
	public static int gradeOf(class_1792 item) {
		for (int g = 0; g < BY_GRADE.length; g++) {
			if (BY_GRADE[g].method_8389() == item) return g;
		}
		return -1;
	}

	/**
	 * Builds only a key in the mod's namespace from the name; no feature is created here.
	 */
	private static class_5321<class_6796> placed(
			String name) {
		return class_5321.method_29179(class_7924.field_41245,
				new class_2960("dgcultivation", name));
	}

	/** Adds each herb's placed feature to the biomes it grows in. */
	static void init() {
		// All five herbs go into the same generation step and differ only in biome selection.
		// Blood ginseng takes the union of three biome tags.
		var veg = class_2893.class_2895.field_13178;
		BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(), veg, placed("spirit_grass"));
		BiomeModifications.addFeature(
				BiomeSelectors.tag(class_6908.field_36517)
						.or(BiomeSelectors.tag(class_6908.field_36515))
						.or(BiomeSelectors.tag(class_6908.field_36516)),
				veg, placed("blood_ginseng"));
		BiomeModifications.addFeature(
				BiomeSelectors.includeByKey(class_1972.field_35117,
						class_1972.field_9454,
						class_1972.field_9453,
						class_1972.field_34471,
						class_1972.field_34472,
						class_1972.field_35115,
						class_1972.field_9478),
				veg, placed("frost_lotus"));
		BiomeModifications.addFeature(BiomeSelectors.foundInTheNether(), veg, placed("flame_lingzhi"));
		// One biome key is in both this list and the frost lotus list, so both herbs are added
		// there.
		BiomeModifications.addFeature(
				BiomeSelectors.includeByKey(class_1972.field_34474,
						class_1972.field_35115,
						class_1972.field_34475,
						class_1972.field_34470,
						class_1972.field_42720,
						class_1972.field_9442),
				veg, placed("soul_orchid"));
	}

	/**
	 * Returns the grade table itself, not a copy, so the order is grade order.
	 */
	public static class_2248[] all() {
		return BY_GRADE;
	}
}
