package com.dg.cultivation.site;

import com.dg.cultivation.artifact.ArtifactKind;
import com.dg.cultivation.gear.GearSpirits;
import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.pill.HerbBlock;
import com.dg.cultivation.pill.Herbs;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.registry.ModBlocks;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;
import com.dg.cultivation.stone.SpiritStones;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1890;
import net.minecraft.class_2215;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2465;
import net.minecraft.class_2482;
import net.minecraft.class_2484;
import net.minecraft.class_2510;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2771;
import net.minecraft.class_2902;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3481;
import net.minecraft.class_3749;
import net.minecraft.class_3922;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

/**
 * The five ancient sites. Each is a world-gen feature that only builds in its own chosen chunk
 * of a deterministic per-world lottery, anchored at the chunk centre, and bails out silently when
 * its preconditions are not met (uneven terrain, water in the footprint).
 */
public final class SiteFeatures {

	private SiteFeatures() {}

	// Region grid of the chosen-chunk lottery: one pick per SPACING x SPACING chunks, kept
	// SEPARATION chunks clear of the region's far edge.
	static final int SPACING = 32, SEPARATION = 8;

	abstract static class Site extends class_3031<class_3111> {

		Site() {
			super(class_3111.field_24893);
		}

		@Override
		public boolean method_13151(class_5821<class_3111> ctx) {
			class_2338 origin = ctx.method_33655();
			// The salt is the simple class name's hash, so renaming a site class moves all of its
			// sites. The shift by 4 floors block coordinates to chunk coordinates, negatives
			// included.
			if (!chosenChunk(
					ctx.method_33652().method_8412(),
					origin.method_10263() >> 4,
					origin.method_10260() >> 4,
					getClass().getSimpleName().hashCode())) return false;
			// Build around the centre of the chunk.
			class_2338 anchor = new class_2338((origin.method_10263() & ~15) + 8, 0, (origin.method_10260() & ~15) + 8);
			// False means the site declined (uneven or wet ground) and the chunk stays untouched.
			return build(ctx.method_33652(), anchor, ctx.method_33654());
		}

		abstract boolean build(class_5281 w, class_2338 c, class_5819 r);
	}

	/** Deterministic per-world pick of one "chosen" chunk per (SPACING x SPACING) region — the salt
	 *  keeps each site type on its own lottery so sites don't move in lockstep. */
	static boolean chosenChunk(long seed, int cx, int cz, int salt) { return chosenChunk(seed, cx, cz, salt, SPACING, SEPARATION); }

	/** Spacing-aware {@linkplain #chosenChunk(long, int, int, int) chosen-chunk} lottery. */
	public static boolean chosenChunk(long seed, int cx, int cz, int salt, int spacing, int separation) {
		int rx = Math.floorDiv(cx, spacing), rz = Math.floorDiv(cz, spacing);
		// The region index uses floorDiv so negative chunks land in the right region: chunk -1 is
		// in region -1 (chunks -32 to -1), where plain division would give region 0. The long
		// constants widen the products before adding, so large region indices do not wrap as ints.
		Random r = new Random(rx * 341873128712L + rz * 132897987541L + seed + salt);
		// Must stay positive, since nextInt rejects a bound of zero or less. With 32 and 8 the
		// offsets run 0 to 23, so the pick never falls in the last 8 chunks of a region.
		int range = spacing - separation;
		// Both draws come from a generator seeded only by region, seed and salt, so every chunk of
		// a region sees the same two offsets and exactly one chunk matches. The x draw must come
		// before the z draw; swapping them moves every site in existing worlds.
		return cx == rx * spacing + r.nextInt(range) && cz == rz * spacing + r.nextInt(range);
	}

	// ---- terrain helpers ----

	/** True for air, replaceable blocks, trees and plants — anything the ground search passes through. */
	public static boolean notGround(class_2680 s) {
		return s.method_26215() || s.method_45474() || s.method_26164(class_3481.field_15475) || s.method_26164(class_3481.field_15503)
				|| s.method_26164(class_3481.field_20339) || s.method_27852(class_2246.field_10029) || s.method_27852(class_2246.field_10211)
				|| s.method_27852(class_2246.field_10424) || s.method_27852(class_2246.field_10580) || s.method_27852(class_2246.field_10240)
				|| s.method_27852(class_2246.field_10556) || s.method_27852(class_2246.field_10477) || s.method_27852(class_2246.field_10597)
				|| s.method_27852(class_2246.field_46282) || s.method_27852(class_2246.field_46283)
				|| s.method_27852(class_2246.field_20421) || s.method_27852(class_2246.field_10302);
	}

	public static int ground(class_5281 w, int x, int z) {
		// The heightmap gives the first free position above the column, so one below is its top
		// block.
		int y = w.method_8624(class_2902.class_2903.field_13194, x, z) - 1;
		class_2338.class_2339 p = new class_2338.class_2339(x, y, z);
		while (y > w.method_31607() + 1 && notGround(w.method_8320(p.method_33098(y))) && w.method_8316(p).method_15769()) y--;
		return y;
	}

	/** True when the ground block or the one above it holds fluid. */
	public static boolean wet(class_5281 w, int x, int z) {
		int y = ground(w, x, z);
		return !w.method_8316(new class_2338(x, y, z)).method_15769()
				|| !w.method_8316(new class_2338(x, y + 1, z)).method_15769();
	}

	/** Samples the footprint's ground: {min, max, avg} over circle points, or null if any sample is wet. */
	public static int[] survey(class_5281 w, class_2338 c, int radius) {
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE, sum = 0, n = 0;
		// Samples every third block starting at -radius, so the grid is not symmetric: radius 13
		// samples offsets -13 to 11, radius 8 samples -8 to 7.
		for (int dx = -radius; dx <= radius; dx += 3) for (int dz = -radius; dz <= radius; dz += 3) {
			if (dx * dx + dz * dz > radius * radius) continue;
			int x = c.method_10263() + dx, z = c.method_10260() + dz;
			if (wet(w, x, z)) return null;
			int y = ground(w, x, z);
			min = Math.min(min, y);
			max = Math.max(max, y);
			sum += y;
			n++;
		}
		// A negative radius samples nothing and yields null. The average rounds half up: samples
		// 64 and 65 give 65.
		return n == 0 ? null : new int[]{min, max, Math.round((float) sum / n)};
	}

	/**
	 * Flag 2 sends the change to clients without neighbour updates, so placed blocks do not react
	 * to each other while the site is built.
	 */
	public static void set(class_5281 w, class_2338 p, class_2680 s) { w.method_8652(p, s, 2); }

	/**
	 * Grades one column to {@code h}: {@code fill} under the pad (always the top two layers, deeper
	 * only where there was no ground), {@code surface} at {@code h}, and everything above cleared
	 * to air up to {@code clear} blocks over the higher of the old ground and the pad.
	 */
	public static void level(class_5281 w, int x, int z, int h, class_2680 surface, class_2680 fill, int clear) {
		int gy = ground(w, x, z);
		// Starts three below the lower of old ground and pad. Cells above the old ground, cells
		// holding air or plants, and the two cells right under the pad are filled. Example: ground
		// 60, pad 63 fills 61 and 62 and only plant or air cells from 57 to 60.
		for (int y = Math.min(gy, h) - 3; y < h; y++) {
			class_2338 p = new class_2338(x, y, z);
			if (y > gy || notGround(w.method_8320(p)) || y >= h - 2) set(w, p, fill);
		}
		set(w, new class_2338(x, h, z), surface);
		// Clearing reaches past the old ground too, so a hill cut down to the pad loses its top.
		// Example: ground 66, pad 63, clear 12 clears 64 to 78.
		for (int y = h + 1; y <= Math.max(gy, h) + clear; y++) {
			class_2338 p = new class_2338(x, y, z);
			if (!w.method_8320(p).method_26215()) set(w, p, class_2246.field_10124.method_9564());
		}
	}

	/**
	 * The list must not be empty; nextInt rejects a bound of zero.
	 */
	static <T> T pick(class_5819 r, List<T> list) { return list.get(r.method_43048(list.size())); }

	@SafeVarargs
	static <T> T pick(class_5819 r, T... options) { return options[r.method_43048(options.length)]; }

	static void stele(class_5281 w, class_2338 p, AncientSteleBlockEntity.Kind kind) {
		set(w, p, AncientSites.ANCIENT_STELE.method_9564());
		// If no stele block entity is found at p, the stele keeps its default kind.
		if (w.method_8321(p) instanceof AncientSteleBlockEntity be) be.setKind(kind);
	}

	/** Plain weapons of the field's dead; repeated entries weigh the draw. */
	private static final List<class_1792> RUSTED = List.of(
			class_1802.field_8371, class_1802.field_8371, class_1802.field_8528, class_1802.field_8528,
			class_1802.field_8845, class_1802.field_8475, class_1802.field_8062, class_1802.field_8547,
			ModItems.SPIRIT_STEEL_SWORD);

	static void placeWeapon(class_5281 w, class_2338 p, class_1799 stack, int requiredRank, class_5819 r) {
		set(w, p, AncientSites.EMBEDDED_WEAPON.method_9564()
				.method_11657(EmbeddedWeaponBlock.USABLE, requiredRank >= 0));
		if (w.method_8321(p) instanceof EmbeddedWeaponBlockEntity be) be.set(stack, requiredRank, r);
	}

	/** Builds the guarded weapon for {@code rank} — better gear and stronger spirits as it climbs. */
	static class_1799 livingWeapon(int rank, class_5819 r) {
		class_1799 s;
		// Any rank other than 0 to 3, negatives included, takes the top-rank branch.
		switch (rank) {
			case 0 -> s = new class_1799(ModItems.SPIRIT_STEEL_SWORD);
			case 1 -> {
				s = new class_1799(pick(r,
						ModItems.SPIRIT_STEEL_SWORD, ModItems.SHADOWFANG_DAGGER,
						ModItems.VENOMFANG_BLADE, ModItems.EMBERFANG_AXE));
				spirits(s, 1, 2, r);
			}
			case 2 -> {
				s = new class_1799(pick(r,
						ModItems.SPIRIT_STEEL_SWORD, ModItems.SHADOWFANG_DAGGER,
						ModItems.VENOMFANG_BLADE, ModItems.EMBERFANG_AXE,
						ModItems.EARTHSHAKER_MAUL));
				spirits(s, 1, 3, r);
			}
			case 3 -> {
				s = new class_1799(pick(r,
						ModItems.DIAMOND_SPIRIT_SWORD, ModItems.DIAMOND_SHADOWFANG_DAGGER,
						ModItems.DIAMOND_VENOMFANG_BLADE));
				spirits(s, 2, 3 + r.method_43048(2), r);
			}
			// Top rank: half the time a mythic blade as it is, otherwise netherite gear with three spirits.
			default -> {
				if (r.method_43056()) s = new class_1799(pick(r, ModItems.FROSTBITE_EDGE, ModItems.MOONSHADOW_KATANA,
						ModItems.THUNDERCLAP_SABRE, ModItems.BLOODMOON_CLEAVER, ModItems.SOUL_REAPER_SCYTHE));
				else {
					s = new class_1799(pick(r,
							ModItems.NETHERITE_SPIRIT_SWORD, ModItems.NETHERITE_SHADOWFANG_DAGGER,
							ModItems.NETHERITE_VENOMFANG_BLADE, ModItems.NETHERITE_EMBERFANG_AXE,
							ModItems.NETHERITE_EARTHSHAKER_MAUL));
					spirits(s, 3, 4 + r.method_43048(2), r);
				}
			}
		}
		// Worn by up to a third of its durability.
		if (s.method_7963()) s.method_7974(r.method_43048(Math.max(1, s.method_7936() / 3)));
		return s;
	}

	/** Infuses up to {@code count} distinct random spirits at {@code level} — only onto spirit gear. */
	private static void spirits(class_1799 s, int count, int level, class_5819 r) {
		// Gear without a spirit tier gets no spirits, so the calls here are no-ops for such items.
		if (GearSpirits.tier(s) == null) return;
		List<SpiritType> types = new ArrayList<>(List.of(SpiritType.values()));
		// Types are removed as they are drawn, so spirits never repeat, and a count above the
		// number of types stops once the list is empty.
		for (int i = 0; i < count && !types.isEmpty(); i++) {
			SpiritType t = types.remove(r.method_43048(types.size()));
			GearSpirits.infuse(s, t, Spirits.powerForLevel(level));
		}
	}

	/** Weighted rank roll: 10/30/28/20/12 percent for ranks 0 to 4. */
	static int rollRank(class_5819 r) {
		int roll = r.method_43048(100);
		// Each bound is a running total (10, 40, 68, 88), so moving one bound changes two ranks'
		// shares.
		return roll < 10 ? 0 : roll < 40 ? 1 : roll < 68 ? 2 : roll < 88 ? 3 : 4;
	}

	// ---- battlefield: scattered weapons + a stele ----

	static class Battlefield extends Site {
		@Override
		boolean build(class_5281 w, class_2338 c, class_5819 r) {
			int radius = 13;
			int[] s = survey(w, c, radius);
			if (s == null || s[1] - s[0] > 4) return false;
			int h = s[2]; // the whole field is levelled to the average ground height
			List<class_2338> spots = new ArrayList<>();
			for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
				double d = Math.sqrt(dx * dx + dz * dz);
				// In the outer two blocks the cut-off randomly drops by one, giving a ragged edge.
				// With radius 13, a cell at distance 12.5 is kept only when the draw is 0.
				if (d > radius - (d > radius - 2 ? r.method_43048(2) : 0)) continue;
				int x = c.method_10263() + dx, z = c.method_10260() + dz;
				if (wet(w, x, z)) continue;
				// Trampled, rough ground.
				int roll = r.method_43048(100);
				class_2680 top = roll < 35 ? class_2246.field_10253.method_9564()
						: roll < 50 ? class_2246.field_10255.method_9564()
						: roll < 58 ? class_2246.field_10520.method_9564()
						: roll < 64 ? class_2246.field_28685.method_9564()
						: class_2246.field_10219.method_9564();
				level(w, x, z, h, top, class_2246.field_10566.method_9564(), 14);
				// The centre stays free for the stele and the outer block is kept clear of weapons
				// and dressing.
				if (d < radius - 1 && (dx != 0 || dz != 0)) spots.add(new class_2338(x, h + 1, z));
			}
			// The stele marks the heart of the field.
			stele(w, c.method_33096(h + 1), AncientSteleBlockEntity.Kind.BATTLEFIELD);

			// Weapons kept apart from each other; the guarded ones sit within ten blocks of the stele.
			List<class_2338> used = new ArrayList<>();
			// Three guarded weapons, or four with a one-in-three chance.
			int living = 3 + (r.method_43048(3) == 0 ? 1 : 0);
			for (int i = 0; i < 46 && !spots.isEmpty(); i++) {
				class_2338 p = spots.remove(r.method_43048(spots.size()));
				// Squared distance under 3 rejects all eight neighbours on the same level, so
				// weapons never touch, even diagonally. The 46 counts attempts, not placed
				// weapons.
				if (used.stream().anyMatch(u -> u.method_10262(p) < 3)) continue;
				used.add(p);
				// Squared distance under 100 keeps guarded weapons within ten blocks of the stele.
				// Guarded weapons go to the first spots drawn that are this close.
				if (living > 0 && p.method_10262(c.method_33096(h + 1)) < 100) {
					int rank = rollRank(r);
					placeWeapon(w, p, livingWeapon(rank, r), rank, r);
					living--;
				} else placeWeapon(w, p, new class_1799(pick(r, RUSTED)), -1, r);
			}
			// Scattered dressing between the weapons.
			for (int i = 0; i < 26 && !spots.isEmpty(); i++) {
				class_2338 p = spots.remove(r.method_43048(spots.size()));
				if (!w.method_8320(p).method_26215()) continue;
				int roll = r.method_43048(100);
				if (roll < 25) set(w, p, class_2246.field_10481.method_9564()
						.method_11657(class_2484.field_11505, r.method_43048(16)));
				else if (roll < 45) set(w, p, class_2246.field_10166.method_9564()
						.method_11657(class_2465.field_11459, r.method_43056() ? class_2350.class_2351.field_11048 : class_2350.class_2351.field_11051));
				else if (roll < 70) set(w, p, class_2246.field_10428.method_9564());
				else if (roll < 80) set(w, p, class_2246.field_10343.method_9564());
				else if (roll < 90) set(w, p, pick(r, class_2246.field_10062, class_2246.field_10406, class_2246.field_10185)
						.method_9564().method_11657(class_2215.field_9924, r.method_43048(16)));
				else set(w, p, class_2246.field_17350.method_9564().method_11657(class_3922.field_17352, false));
			}
			return true;
		}
	}

	// ---- sect ruins: a broken shell around a dormant spirit array ----

	static class SectRuins extends Site {
		@Override
		boolean build(class_5281 w, class_2338 c, class_5819 r) {
			int[] s = survey(w, c, 8);
			// Sect ruins accept up to 5 blocks of spread in the sampled ground.
			if (s == null || s[1] - s[0] > 5) return false;
			int h = s[2];
			final int half = 7; // half-width of the courtyard

			// 1) Level the courtyard with a weathered mix of floor blocks.
			for (int dx = -half; dx <= half; dx++) for (int dz = -half; dz <= half; dz++) {
				int x = c.method_10263() + dx, z = c.method_10260() + dz;
				int gy = ground(w, x, z);
				// Fill up to the pad from below so slopes leave no gap.
				for (int y = gy + 1; y < h; y++) set(w, new class_2338(x, y, z), class_2246.field_10445.method_9564());
				int roll = r.method_43048(100);
				class_2680 floor = roll < 45 ? class_2246.field_10056.method_9564()
						: roll < 65 ? class_2246.field_10416.method_9564()
						: roll < 85 ? class_2246.field_10065.method_9564()
						: roll < 93 ? class_2246.field_9989.method_9564() : class_2246.field_10253.method_9564();
				level(w, x, z, h, floor, class_2246.field_10445.method_9564(), 12);
				// One column in nine gets a loose block on top, which the rubble below may
				// replace.
				if (r.method_43048(9) == 0) set(w, new class_2338(x, h + 1, z), class_2246.field_28680.method_9564());
			}
			// 2) The dormant array on its base.
			for (class_2350 d : class_2350.class_2353.field_11062)
				set(w, c.method_33096(h).method_10093(d), class_2246.field_10552.method_9564());
			set(w, c.method_33096(h + 1), ModBlocks.SOUL_GATHERING_ARRAY.method_9564());

			// 3) Broken pillars around the courtyard: tall ones are crowned, short ones shed rubble.
			int[][] ring = {{-6, -6}, {0, -6}, {6, -6}, {-6, 0}, {6, 0}, {-6, 6}, {6, 6}};
			for (int[] p : ring) {
				// Heights run 1 to 6. Pillars of 5 or 6 get a cap one block above their top;
				// shorter ones drop two rubble blocks within one block of their base.
				int height = 1 + r.method_43048(6); // broken pillars of varying height
				class_2338 base = new class_2338(c.method_10263() + p[0], h + 1, c.method_10260() + p[1]);
				for (int y = 0; y < height; y++)
					set(w, base.method_10086(y), y == 0 ? class_2246.field_10552.method_9564()
							: pick(r, class_2246.field_10056, class_2246.field_10416, class_2246.field_10065)
							.method_9564());
				if (height >= 5) set(w, base.method_10086(height), class_2246.field_22110.method_9564());
				else for (int i = 0; i < 2; i++) { // fallen masonry around short pillars
					class_2338 rubble = base.method_10069(r.method_43048(3) - 1, 0, r.method_43048(3) - 1);
					// Rubble only replaces air or the loose blocks scattered in step 1, never
					// floor or pillars.
					if (w.method_8320(rubble).method_26215() || w.method_8320(rubble).method_27852(class_2246.field_28680))
						set(w, rubble, pick(r, class_2246.field_9989, class_2246.field_10416, class_2246.field_10131).method_9564());
				}
			}
			// A broken wall along the north edge.
			for (int dx = -5; dx <= 5; dx++) {
				// Integer halving gives a stepped profile: at dx 0 the height is 2 to 4, at dx ±5
				// it is 0 to 2. The max keeps it from going negative.
				int height = Math.max(0, 4 - Math.abs(dx) / 2 - r.method_43048(3)); // tall in the centre, gone at the ends
				for (int y = 1; y <= height; y++)
					set(w, new class_2338(c.method_10263() + dx, h + y, c.method_10260() - half),
							pick(r, class_2246.field_10056, class_2246.field_10065, class_2246.field_10416).method_9564());
			}
			// A few low steps on the open side.
			for (int dx = -2; dx <= 2; dx++) {
				// Steps sit one block outside the courtyard at pad height and only replace air or
				// plants.
				class_2338 step = new class_2338(c.method_10263() + dx, h, c.method_10260() + half + 1);
				if (notGround(w.method_8320(step)))
					set(w, step, class_2246.field_10392.method_9564()
							.method_11657(class_2510.field_11571, class_2350.field_11043));
			}
			// A few cobwebs in the corners.
			for (int i = 0; i < 3; i++) {
				class_2338 web = new class_2338(c.method_10263() + pick(r, -5, 5), h + 1, c.method_10260() + pick(r, -5, 5));
				if (w.method_8320(web).method_26215()) set(w, web, class_2246.field_10343.method_9564());
			}

			// 4) The cache: a chest sunk under the floor in one quadrant, capped with the array's base block.
			int cx = pick(r, -4, 4), cz = pick(r, -4, 4);
			// Offsets of ±4 keep the chest clear of the array base (within 1) and the pillar ring
			// (at 6). The cap at pad height replaces that floor block.
			class_2338 chest = new class_2338(c.method_10263() + cx, h - 1, c.method_10260() + cz);
			set(w, chest.method_10084(), class_2246.field_10552.method_9564());
			set(w, chest, class_2246.field_10034.method_9564());
			// Without a chest block entity the cache stays empty.
			if (w.method_8321(chest) instanceof class_2595 box) fillCache(box, r);
			return true;
		}

		/** Fills the cache with pills, talismans, herbs, spirit crystals, spirit stones, enchanted
		 *  items and now and then an artifact, each stack in its own random slot. */
		private static void fillCache(class_2595 box, class_5819 r) {
			List<class_1799> loot = new ArrayList<>();
			for (int i = 0; i < 2; i++) loot.add(Pills.missionReward(r, 1 + r.method_43048(3)));
			loot.add(new class_1799(ModItems.randomTalisman(r), 2 + r.method_43048(3)));
			if (r.method_43057() < 0.35f) loot.add(new class_1799(ModItems.greaterTalisman(pick(r, "healing", "shield", "flame", "return"))));
			loot.add(new class_1799(Herbs.item(1 + r.method_43048(3)), 1 + r.method_43048(3)));
			loot.add(new class_1799(ModItems.EMPTY_SPIRIT_CRYSTAL, 1 + r.method_43048(3)));
			if (r.method_43057() < 0.3f) loot.add(SpiritCrystalItem.create(
					pick(r, SpiritType.values()), 2 + r.method_43048(3)));
			loot.add(new class_1799(SpiritStones.STONE, 3 + r.method_43048(7)));
			for (int i = 0; i < 1 + r.method_43048(2); i++)
				loot.add(class_1890.method_8233(r,
						new class_1799(class_1802.field_8529), 15 + r.method_43048(16), false));
			if (r.method_43057() < 0.15f)
				loot.add(new class_1799(ModItems.artifact(pick(r,
						ArtifactKind.SOUL_JADE_PENDANT,
						ArtifactKind.SPIRIT_BINDING_RING))));
			List<Integer> slots = new ArrayList<>();
			// Each stack takes a distinct slot. There are at most eleven stacks here, so drawing
			// slots cannot run out.
			for (int i = 0; i < box.method_5439(); i++) slots.add(i);
			for (class_1799 stack : loot) box.method_5447(slots.remove(r.method_43048(slots.size())), stack);
		}
	}

	// ---- herb valley: a levelled grove around a pool, ringed by grown herbs ----

	static class HerbValley extends Site {
		@Override
		boolean build(class_5281 w, class_2338 c, class_5819 r) {
			int radius = 9;
			int[] s = survey(w, c, radius);
			if (s == null || s[1] - s[0] > 6) return false;
			// The pad height is the centre column's ground, not the average, so the accepted
			// spread of 6 can lie entirely above or below it.
			int h = ground(w, c.method_10263(), c.method_10260());

			List<class_2338> beds = new ArrayList<>();
			for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
				double d = Math.sqrt(dx * dx + dz * dz);
				if (d > radius - (d > radius - 2 ? r.method_43048(2) : 0)) continue;
				int x = c.method_10263() + dx, z = c.method_10260() + dz;
				if (wet(w, x, z)) continue;
				// Clamps each column to within 2 of the centre. With centre 70, ground 74 becomes
				// 72 and ground 66 becomes 68.
				int y = Math.max(h - 2, Math.min(h + 2, ground(w, x, z)));
				if (d < 5) y = Math.max(y, h); // the ground around the pool is never below its rim
				// The pool covers the inner circle. Water fills the pad level and the one below it
				// over a floor that is one part in three of the alternate block.
				if (d < 3.2) {
					// The central pool: two blocks deep on a lined floor.
					level(w, x, z, h, class_2246.field_10460.method_9564(), class_2246.field_10460.method_9564(), 16);
					set(w, new class_2338(x, h, z), class_2246.field_10382.method_9564());
					set(w, new class_2338(x, h - 1, z), class_2246.field_10382.method_9564());
					set(w, new class_2338(x, h - 2, z),
							r.method_43048(3) == 0 ? class_2246.field_10174.method_9564()
									: class_2246.field_10460.method_9564());
					if (r.method_43048(6) == 0) set(w, new class_2338(x, h + 1, z),
							class_2246.field_10588.method_9564());
				} else {
					level(w, x, z, y, class_2246.field_10219.method_9564(), class_2246.field_10566.method_9564(), 16);
					class_2338 above = new class_2338(x, y + 1, z);
					// Herb beds ring the pool; wild plants scatter over the rest.
					if (d > 3.5 && d < radius - 1) beds.add(above);
					int roll = r.method_43048(100);
					if (roll < 18) set(w, above, pick(r,
							class_2246.field_10226, class_2246.field_10573, class_2246.field_10548, class_2246.field_9995,
							class_2246.field_10554, class_2246.field_10086).method_9564());
					else if (roll < 32) set(w, above, class_2246.field_10479.method_9564());
					else if (roll < 38) set(w, above, class_2246.field_10112.method_9564());
				}
			}
			// Up to sixteen ripe herbs in the beds, plus one flame lingzhi on its own base block.
			int i = 0;
			// Every pass plants one herb, so at most sixteen are planted.
			for (int planted = 0; i < 40 && planted < 16 && !beds.isEmpty(); planted++, i++) {
				class_2338 p = beds.remove(r.method_43048(beds.size()));
				int roll = r.method_43048(100);
				HerbBlock herb = roll < 34 ? Herbs.SPIRIT_GRASS
						: roll < 66 ? Herbs.BLOOD_GINSENG
						: roll < 88 ? Herbs.FROST_LOTUS : Herbs.SOUL_ORCHID;
				set(w, p, herb.method_9564().method_11657(HerbBlock.AGE, 3));
			}
			// The lingzhi only appears if a bed is left over. The block under it is swapped for
			// its base block.
			if (!beds.isEmpty()) {
				class_2338 p = beds.remove(r.method_43048(beds.size()));
				set(w, p.method_10074(), class_2246.field_22090.method_9564());
				set(w, p, Herbs.FLAME_LINGZHI.method_9564().method_11657(HerbBlock.AGE, 3));
			}
			// The stele just east of the pool.
			class_2338 steleAt = new class_2338(c.method_10263() + radius - 5, ground(w, c.method_10263() + radius - 5, c.method_10260()) + 1, c.method_10260());
			stele(w, steleAt, AncientSteleBlockEntity.Kind.VALLEY);
			return true;
		}
	}

	// ---- beast graveyard: scattered bones and one great skeleton ----

	static class BeastGraveyard extends Site {
		@Override
		boolean build(class_5281 w, class_2338 c, class_5819 r) {
			int radius = 13;
			int[] s = survey(w, c, radius);
			if (s == null || s[1] - s[0] > 5) return false;
			int h = s[2]; // the great beast lies over one level pad

			List<class_2338> spots = new ArrayList<>();
			for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
				double d = Math.sqrt(dx * dx + dz * dz);
				if (d > radius - (d > radius - 2 ? r.method_43048(2) : 0)) continue;
				int x = c.method_10263() + dx, z = c.method_10260() + dz;
				if (wet(w, x, z)) continue;
				class_2680 here = w.method_8320(new class_2338(x, ground(w, x, z), z));
				// Rough patches over the existing surface.
				int roll = r.method_43048(100);
				class_2680 top = roll < 40 ? class_2246.field_10253.method_9564()
						: roll < 60 ? class_2246.field_10255.method_9564()
						: roll < 70 ? class_2246.field_22090.method_9564()
						: here.method_26215() ? class_2246.field_10253.method_9564() : here;
				level(w, x, z, h, top, class_2246.field_10566.method_9564(), 12);
				if (d < radius - 1) spots.add(new class_2338(x, h + 1, z));
			}

			// The great skeleton: a spine along X or Z, rib pairs arching over it and a hollow
			// skull at the front end.
			boolean alongX = r.method_43056();
			Bones bones = new Bones(w, c, h, alongX, r);
			// The spine sits two above the pad from -8 to 6; the ribs and skull are placed
			// relative to it.
			for (int along = -8; along <= 6; along++) bones.bone(along, 2, 0, true); // spine
			// Rib pairs on every other block of the spine.
			for (int along = -6; along <= 4; along += 2) {
				int[][] rib = {{1, 3}, {2, 4}, {3, 4}, {4, 3}, {5, 2}, {6, 1}};
				for (int side : new int[]{-1, 1}) {
					// About one rib in five is missing.
					if (r.method_43048(5) == 0) continue;
					// Each rib pair is {across, height}, rising to 4 near the spine and dropping
					// to 1 at six across.
					for (int[] p : rib) bones.bone(along, p[1], side * p[0], false);
				}
			}
			// Hollow skull, with two eye sockets left open.
			for (int along = 7; along <= 10; along++) for (int y = 1; y <= 4; y++)
				for (int across = -2; across <= 1; across++) {
					// The skull is a 4×4×4 hollow box covering across offsets -2 to 1, so it sits
					// half a block off the spine's line.
					boolean shell = along == 7 || along == 10 || y == 1 || y == 4
							|| across == -2 || across == 1;
					boolean eye = along == 10 && y == 3 && (across == -2 || across == 1);
					if (shell && !eye) bones.bone(along, y, across, true);
				}

			// Loose bones, skulls and dressing over the ground; now and then a spirit bone.
			for (int i = 0; i < 18 && !spots.isEmpty(); i++) {
				class_2338 p = spots.remove(r.method_43048(spots.size()));
				if (!w.method_8320(p).method_26215()) continue;
				int roll = r.method_43048(100);
				if (roll < 35) set(w, p, (r.method_43048(5) == 0 ? AncientSites.SPIRIT_BONE : class_2246.field_10166).method_9564());
				else if (roll < 60) set(w, p, class_2246.field_10481.method_9564()
						.method_11657(class_2484.field_11505, r.method_43048(16)));
				else set(w, p, class_2246.field_10428.method_9564());
			}
			// The stele off the beast's flank.
			class_2338 steleAt = alongX ? new class_2338(c.method_10263() - 2, h + 1, c.method_10260() + 9)
					: new class_2338(c.method_10263() + 9, h + 1, c.method_10260() - 2);
			// Nine across from the spine, which keeps the stele beyond the widest rib at six.
			stele(w, steleAt, AncientSteleBlockEntity.Kind.GRAVEYARD);
			return true;
		}

		/** Places one bone relative to the centre; lengthwise bones follow the spine, the others
		 *  cross it. One in eight is a spirit bone. */
		private record Bones(class_5281 w, class_2338 c, int h, boolean alongX, class_5819 r) {
			void bone(int along, int y, int across, boolean lengthwise) {
				class_2338 p = alongX ? new class_2338(c.method_10263() + along, h + y, c.method_10260() + across)
						: new class_2338(c.method_10263() + across, h + y, c.method_10260() + along);
				// Lengthwise bones on an X spine and crosswise bones on a Z spine both lie along
				// X.
				class_2350.class_2351 axis = lengthwise == alongX
						? class_2350.class_2351.field_11048 : class_2350.class_2351.field_11051;
				if (r.method_43048(8) == 0) set(w, p, AncientSites.SPIRIT_BONE.method_9564());
				else set(w, p, class_2246.field_10166.method_9564().method_11657(class_2465.field_11459, axis));
			}
		}
	}

	// ---- meditation peak: a pavilion on high ground ----

	static class MeditationPeak extends Site {
		@Override
		boolean build(class_5281 w, class_2338 c, class_5819 r) {
			// Take the highest ground within a 10x10 area.
			int best = Integer.MIN_VALUE, bx = c.method_10263(), bz = c.method_10260();
			// Offsets -5 to 4 from the chunk centre cover local block coordinates 3 to 12.
			for (int dx = -5; dx <= 4; dx++) for (int dz = -5; dz <= 4; dz++) {
				int y = ground(w, c.method_10263() + dx, c.method_10260() + dz);
				if (y > best) { best = y; bx = c.method_10263() + dx; bz = c.method_10260() + dz; }
			}
			// Peaks are only built where the highest ground reaches at least 130.
			if (best < 130 || wet(w, bx, bz)) return false;
			int h = best;
			// A 7x7 deck at the peak; give up where the ground drops more than 14 blocks below it.
			for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++)
				if (h - ground(w, bx + dx, bz + dz) > 14) return false;
			for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) {
				int x = bx + dx, z = bz + dz;
				int gy = ground(w, x, z);
				// Stone fills up from the old ground to the deck so slopes leave no gap.
				for (int y = gy + 1; y < h; y++) set(w, new class_2338(x, y, z), class_2246.field_10340.method_9564());
				boolean edge = Math.abs(dx) == 3 || Math.abs(dz) == 3;
				level(w, x, z, h, (edge ? class_2246.field_10056 : class_2246.field_10093).method_9564(),
						class_2246.field_10340.method_9564(), 9);
			}
			class_2338 center = new class_2338(bx, h, bz);
			// Pavilion: corner posts, a roof with slab eaves and a raised middle, a hanging lantern
			// under its centre, and ornaments on the deck corners.
			for (int[] p : new int[][]{{-2, -2}, {-2, 2}, {2, -2}, {2, 2}})
				for (int y = 1; y <= 3; y++)
					set(w, center.method_10069(p[0], y, p[1]), class_2246.field_10244.method_9564());
			for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) {
				boolean rim = Math.abs(dx) == 3 || Math.abs(dz) == 3;
				set(w, center.method_10069(dx, 4, dz), rim
						? class_2246.field_10500.method_9564()
								.method_11657(class_2482.field_11501, class_2771.field_12681)
						: class_2246.field_10075.method_9564());
				// The raised middle covers the 3×3 over the deck centre.
				if (Math.abs(dx) <= 1 && Math.abs(dz) <= 1)
					set(w, center.method_10069(dx, 5, dz), class_2246.field_10500.method_9564());
			}
			set(w, center.method_10069(0, 3, 0), class_2246.field_16541.method_9564().method_11657(
					class_3749.field_16545, true));
			set(w, center.method_10084(), class_2246.field_10536.method_9564());
			for (int[] p : new int[][]{{-3, -3}, {-3, 3}, {3, -3}, {3, 3}})
				set(w, center.method_10069(p[0], 1, p[1]), class_2246.field_22110.method_9564());
			// Two blocks north of the centre on the deck, inside the corner posts.
			stele(w, center.method_10069(0, 1, -2), AncientSteleBlockEntity.Kind.PEAK);
			return true;
		}
	}
}
