/*
 * Builds one city at a time through a single static active builder. start picks the ground height,
 * creates the builder and lifts nearby players, and each server tick then advances it. The builder
 * levels columns, places the blueprint's block map, then re-evaluates the connectable blocks
 * against their now-placed neighbours, and finally spawns residents and records the city in
 * CityState. Phase and cursor carry progress from tick to tick, and the cursor restarts at 0
 * whenever the phase changes. buildNow runs the same steps in a loop until finish clears active.
 */
package com.dg.cultivation.city;

import com.dg.cultivation.Cultivation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Raises Glory City in phases spread over server ticks: the ground is levelled,
 * the blueprint placed, fences, walls, panes and stairs connected, and the city
 * then populated. Players inside the site are lifted above it while it is built.
 */
public final class CityBuilder {
	/** Height above the ground that is cleared of blocks. */
	private static final int CLEAR_HEIGHT = 48;
	/** Loose blocks below the ground are filled down to this depth. */
	private static final int FILL_DEPTH = 24;
	/**
	 * Columns levelled per tick: the 117 x 117 = 13689 site columns take ceil(13689 / 160) = 86
	 * ticks.
	 */
	private static final int COLUMNS_PER_TICK = 160;
	/** Blocks placed or connected per tick. */
	private static final int BLOCKS_PER_TICK = 3000;
	/**
	 * One flag value shared by every block set in level, place and connect.
	 */
	private static final int FLAGS = 18;

	/**
	 * The builder in progress, or null when idle. start overwrites it and finish clears it, which
	 * is also what ends buildNow's loop.
	 */
	private static CityBuilder active;

	private final net.minecraft.class_3218 world;
	private final class_2338 center;
	private final CityBlueprint blueprint;
	/**
	 * The blueprint's entries are copied into a list so an integer cursor can walk them in a fixed
	 * order across ticks.
	 */
	private final List<Map.Entry<Long, class_2680>> placements;
	/**
	 * Collected by place, so connect only ever sees positions that place set.
	 */
	private final List<class_2338> connectables = new ArrayList<>();

	/** 0 = levelling ground, 1 = placing blocks, 2 = connecting, 3 = finishing. */
	private int phase;
	/**
	 * Index into the current phase's work: a column number in level, a placements index in place,
	 * a connectables index in connect.
	 */
	private int cursor;


	/**
	 * Set only by buildNow and cleared in finish. It gates the sacred quarter and the bonus-chest
	 * move, and is passed to CitySkirt.
	 */
	private static boolean fresh;
	/**
	 * Position captured by buildNow before building. moveBonusChest searches around it; it is
	 * never set when start is used on its own.
	 */
	private static class_2338 firstSpawn;

	private CityBuilder(net.minecraft.class_3218 world, class_2338 center) {
		this.world = world;
		this.center = center;
		// The blueprint is built once, from the world's random source, before any block is placed.
		this.blueprint = new CityBlueprint(center, world.method_8409()).build();
		this.placements = new ArrayList<>(blueprint.blocks.entrySet());
	}

	public static boolean isBuilding() {
		return active != null;
	}

	/**
	 * Picks the ground height as the median of a grid of surface samples, so a single hill or pit
	 * cannot decide it.
	 */
	public static void start(net.minecraft.class_3218 world, class_2338 around) {
		int r = 56;


		java.util.List<Integer> heights = new java.util.ArrayList<>();
		// Steps of 8 from -56 to 56 give 15 offsets per axis, so 225 samples in all.
		for (int x = -r; x <= r; x += 8) {
			for (int z = -r; z <= r; z += 8) {
				heights.add(world.method_8624(net.minecraft.class_2902.class_2903.field_13203,
						around.method_10263() + x, around.method_10260() + z) - 1);
			}
		}
		heights.sort(Integer::compare);
		// With 225 sorted samples this reads index 112, the middle value.
		int ground = heights.get(heights.size() / 2);


		// The lower clamp comes from one world value. The upper clamp keeps ground + CLEAR_HEIGHT
		// + 2 below the value method_31600 returns, so the cleared band and the lift height stay
		// under it.
		ground = Math.max(ground, world.method_8615());
		ground = Math.min(ground, world.method_31600() - CLEAR_HEIGHT - 2);

		class_2338 center = new class_2338(around.method_10263(), ground, around.method_10260());
		// Creating the builder also builds the blueprint, so the log line below can report the
		// placement count.
		active = new CityBuilder(world, center);
		Cultivation.LOGGER.info("Raising Glory City at {} ({} blocks)", center, active.placements.size());
		world.method_8503().method_3760().method_43514(
				net.minecraft.class_2561.method_43470("The earth trembles... Glory City is rising.")
						.method_27695(net.minecraft.class_124.field_1065, net.minecraft.class_124.field_1067),
				false);
		// Runs after active is set, and only moves players already in this world.
		active.liftPlayers();
	}


	/**
	 * Completes the whole city synchronously by repeating step, rather than spreading the work
	 * over ticks.
	 */
	public static void buildNow(net.minecraft.class_3218 world, class_2338 around) {
		fresh = true;
		firstSpawn = world.method_43126();
		start(world, around);
		long start = System.currentTimeMillis();
		while (active != null) active.step();
		Cultivation.LOGGER.info("Glory City built before players joined, in {} ms",
				System.currentTimeMillis() - start);
	}


	private void liftPlayers() {
		for (net.minecraft.class_3222 player : world.method_18456()) liftIfInside(player);
	}

	/** Lifts a player above the city if it is being built in the player's world. */
	public static void liftIfBuilding(net.minecraft.class_3222 player) {
		if (active != null && active.world == player.method_51469()) active.liftIfInside(player);
	}

	private void liftIfInside(net.minecraft.class_3222 player) {

		// A square of half-width 62 around the centre covers the levelled square of half-width 58,
		// plus 4 blocks.
		if (Math.abs(player.method_23317() - center.method_10263()) > 62
				|| Math.abs(player.method_23321() - center.method_10260()) > 62) return;
		// Moves the player to 2 blocks above the cleared band, 18 blocks south of the centre,
		// keeping their yaw and setting pitch to 30.
		player.method_14251(world, center.method_10263() + 0.5, center.method_10264() + CLEAR_HEIGHT + 2,
				center.method_10260() + 18.5, player.method_36454(), 30.0f);
		player.field_6017 = 0.0f;

		// Both effects last 20 * 60 = 1200 ticks, one at amplifier 0 and one at amplifier 4, with
		// particles and icon flags set as passed.
		player.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5906, 20 * 60,
				0, false, false, true));
		player.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5907, 20 * 60,
				4, false, false, true));
	}

	/**
	 * Removes the bonus chest found near the original spawn and sets a new chest
	 * with the bonus loot beside the plaza.
	 */
	private void moveBonusChest(CityState state) {
		net.minecraft.class_2960 bonus = net.minecraft.class_39.field_850;

		if (firstSpawn != null) {
			// Scans a 49 x 49 x 49 cube centred on firstSpawn and acts only on the first chest
			// whose loot table equals the bonus table.
			for (class_2338 pos : class_2338.method_10097(
					firstSpawn.method_10069(-24, -24, -24), firstSpawn.method_10069(24, 24, 24))) {
				if (world.method_8321(pos) instanceof net.minecraft.class_2595 chest
						&& bonus.equals(chest.method_54869())) {
					// Takes an immutable copy, because the iterated position may be reused by the
					// iterator.
					class_2338 old = pos.method_10062();

					// The chest's loot table is cleared before the block itself is removed.
					chest.method_54867(null, 0L);
					world.method_8650(old, false);

					// Also removes any neighbour of one specific block type in each direction of
					// field_11062.
					for (net.minecraft.class_2350 dir : net.minecraft.class_2350.class_2353.field_11062) {
						if (world.method_8320(old.method_10093(dir)).method_27852(net.minecraft.class_2246.field_10336)) {
							world.method_8650(old.method_10093(dir), false);
						}
					}
					Cultivation.LOGGER.info("Removed the old bonus chest at {}", old);
					break;
				}
			}
		}

		// Tries the listed plaza offsets in order, and for each one heights from +2 down to -2. It
		// picks the first spot with air at that block and the one above, and a floor below that
		// passes method_26212.
		class_2338 plaza = state.plaza();
		for (int[] offset : new int[][]{{3, 3}, {-3, 3}, {3, -3}, {-3, -3}, {4, 0}, {-4, 0}, {0, 4}, {5, 5}, {-5, 5}}) {
			class_2338 column = plaza.method_10069(offset[0], 0, offset[1]);
			for (int dy = 2; dy >= -2; dy--) {
				class_2338 at = column.method_10086(dy);
				if (world.method_8320(at).method_26215() && world.method_8320(at.method_10084()).method_26215()
						&& world.method_8320(at.method_10074()).method_26212(world, at.method_10074())) {
					world.method_8652(at,
							net.minecraft.class_2246.field_10034.method_9564()
									.method_11657(net.minecraft.class_2281.field_10768,
											net.minecraft.class_2350.field_11035),
							3);
					if (world.method_8321(at) instanceof net.minecraft.class_2595 chest) {
						// The new chest gets the same bonus table, with a fresh seed from the
						// world random.
						chest.method_54867(bonus, world.method_8409().method_43055());
					}
					Cultivation.LOGGER.info("Bonus chest set beside the plaza at {}", at);
					return;
				}
			}
		}
		// Reached only when every offset and height failed; in that case no chest is placed at
		// all.
		Cultivation.LOGGER.warn("No room for the bonus chest beside the plaza");
	}

	public static void tick(net.minecraft.class_3218 world) {
		// Ticks for other worlds are ignored, so the build advances only in the world it started
		// in.
		if (active == null || active.world != world) return;
		active.step();
	}

	private void step() {
		switch (phase) {
			case 0 -> level();
			case 1 -> place();
			case 2 -> connect();
			// Phase 3 and any higher value run finish, which clears active, so finish runs once
			// per build.
			default -> finish();
		}
	}

	/** Clear every column above the ground height and fill loose blocks beneath it. */
	private void level() {
		int r = 58;
		int side = 2 * r + 1;
		// The clamp stops the last tick at the final column instead of running past the square.
		int end = Math.min(cursor + COLUMNS_PER_TICK, side * side);
		net.minecraft.class_2338.class_2339 pos = new net.minecraft.class_2338.class_2339();

		while (cursor < end) {
			// The cursor walks rows: with side 117, cursor 118 gives an x offset of 1 and a z
			// offset of 1 from the corner.
			int x = center.method_10263() - r + (cursor % side);
			int z = center.method_10260() - r + (cursor / side);

			for (int y = center.method_10264() + 1; y <= center.method_10264() + CLEAR_HEIGHT; y++) {
				pos.method_10103(x, y, z);
				// Only non-air blocks are rewritten, which saves updates across the 48-block band.
				if (!world.method_8320(pos).method_26215()) {
					world.method_8652(pos, net.minecraft.class_2246.field_10124.method_9564(), FLAGS);
				}
			}

			pos.method_10103(x, center.method_10264(), z);
			world.method_8652(pos, net.minecraft.class_2246.field_10219.method_9564(), FLAGS);

			// Filling stops at the first block that is not loose, so solid ground keeps its
			// blocks. Depths 1 to 3 get one block type and deeper fills get another.
			for (int d = 1; d <= FILL_DEPTH; d++) {
				pos.method_10103(x, center.method_10264() - d, z);
				net.minecraft.class_2680 s = world.method_8320(pos);
				boolean loose = s.method_26215()
						|| s.method_45474()
						|| !s.method_26227().method_15769()
						|| s.method_26164(net.minecraft.class_3481.field_15503);
				if (!loose) break;
				world.method_8652(pos,
						(d <= 3 ? net.minecraft.class_2246.field_10566 : net.minecraft.class_2246.field_10340)
								.method_9564(), FLAGS);
			}

			cursor++;
		}

		if (cursor >= side * side) {
			phase = 1;
			cursor = 0;
		}
	}

	private void place() {
		// At most 3000 placements are set per tick, and the tick that places the last one switches
		// to phase 2.
		int end = Math.min(cursor + BLOCKS_PER_TICK, placements.size());
		while (cursor < end) {
			Map.Entry<Long, net.minecraft.class_2680> entry = placements.get(cursor);
			class_2338 pos = class_2338.method_10092(entry.getKey());
			net.minecraft.class_2680 state = entry.getValue();
			world.method_8652(pos, state, FLAGS);
			net.minecraft.class_2248 b = state.method_26204();
			// Fences, walls, panes and stairs are queued for phase 2, because their neighbours may
			// not exist yet when they are placed.
			if (b instanceof net.minecraft.class_2354 || b instanceof net.minecraft.class_2544
					|| b instanceof net.minecraft.class_2389 || b instanceof net.minecraft.class_2510) {
				connectables.add(pos);
			}
			cursor++;
		}
		if (cursor >= placements.size()) {
			phase = 2;
			cursor = 0;
		}
	}

	/** Second pass so fences, walls, panes and stairs join up with neighbours. */
	private void connect() {
		int end = Math.min(cursor + BLOCKS_PER_TICK, connectables.size());
		while (cursor < end) {
			class_2338 pos = connectables.get(cursor);
			// Recomputes each queued block's state from the neighbours that are now all placed.
			net.minecraft.class_2680 updated = net.minecraft.class_2248.method_9510(
					world.method_8320(pos), world, pos);
			world.method_8652(pos, updated, FLAGS);
			cursor++;
		}
		// An empty connectables list still takes one tick here before finish runs.
		if (cursor >= connectables.size()) phase = 3;
	}

	/** Builds the farm if needed, spawns villagers and guards, and records the finished city. */
	private void finish() {


		CityState farmState = CityState.get(world);
		// The centre is written into the state before CityFarm.build, which reads centerX, baseY
		// and centerZ from it.
		if (!farmState.farmBuilt) {
			farmState.built = true;
			farmState.centerX = center.method_10263();
			farmState.baseY = center.method_10264();
			farmState.centerZ = center.method_10260();
			CityFarm.build(world, farmState);
		}

		java.util.List<class_2338> homes = new java.util.ArrayList<>(blueprint.doorSpots);
		// A shuffle seeded from the world random decides which door spots receive villagers.
		java.util.Collections.shuffle(homes, new java.util.Random(world.method_8409().method_43055()));
		// At most 14 villagers, and fewer if the blueprint has fewer door spots.
		int villagers = Math.min(14, homes.size());
		for (int i = 0; i < villagers; i++) {
			net.minecraft.class_1646 villager = net.minecraft.class_1299.field_6077.method_5883(world);
			if (villager == null) continue;
			class_2338 spot = homes.get(i);
			villager.method_5808(spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5,
					world.method_8409().method_43057() * 360f, 0f);
			villager.method_5943(world, world.method_8404(spot),
					net.minecraft.class_3730.field_16474, null, null);
			// Indices 0 and 1 get one profession at level 3 with 150 experience and a name.
			// Indices 2 to 5 get the four vendor professions at level 2 with 20 experience. The
			// rest keep whatever method_5943 gave them.
			if (i < 2) {

				villager.method_7195(villager.method_7231()
						.method_16921(net.minecraft.class_3852.field_17055).method_16920(3));
				villager.method_19625(150);
				villager.method_5665(net.minecraft.class_2561.method_43470("Pill Merchant")
						.method_27692(net.minecraft.class_124.field_1076));
				villager.method_5971();
			} else if (i < 6) {
				net.minecraft.class_3852[] sect = {
						com.dg.cultivation.world.Vendors.SPIRIT_WEAPONSMITH,
						com.dg.cultivation.world.Vendors.HERBALIST,
						com.dg.cultivation.world.Vendors.TALISMAN_SCRIBE,
						com.dg.cultivation.world.Vendors.ARRAY_MASTER
				};
				villager.method_7195(villager.method_7231()
						.method_16921(sect[i - 2]).method_16920(2));
				villager.method_19625(20);
				villager.method_5971();
			}
			world.method_8649(villager);
		}
		// Every guard spot gets one guard; a null from method_5883 only skips that spot.
		for (class_2338 spot : blueprint.guardSpots) {
			net.minecraft.class_1439 guard = net.minecraft.class_1299.field_6147.method_5883(world);
			if (guard == null) continue;
			guard.method_5808(spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5,
					0f, 0f);
			guard.method_6499(true);
			guard.method_5665(net.minecraft.class_2561.method_43470("City Guard")
					.method_27692(net.minecraft.class_124.field_1065));
			guard.method_5971();
			world.method_8649(guard);
		}

		net.minecraft.class_3218 w = world;
		CityState state = CityState.get(w);
		state.built = true;
		state.towersRepaired = true;
		state.centerX = center.method_10263();
		state.baseY = center.method_10264();
		state.centerZ = center.method_10260();
		// The state is saved before the institute, sacred quarter and skirt steps, which receive
		// the same state object.
		state.method_80();

		GloryCity.addInstitute(w, state);

		// The sacred quarter is built only on a buildNow run, and only when the state is not
		// already expanded.
		if (fresh && !state.expanded) SacredQuarter.build(w, state);

		CitySkirt.start(w, state, fresh);

		w.method_8554(state.plaza(), 0.0f);

		// The bonus chest is moved only on a buildNow run, and only when the server's method_28030
		// check passes.
		if (fresh && w.method_8503().method_27728().method_28057().method_28030()) {
			moveBonusChest(state);
		}
		// Cleared so that any later start does not repeat the fresh-only steps.
		fresh = false;
		w.method_8396(null, state.plaza(),
				net.minecraft.class_3417.field_15195, net.minecraft.class_3419.field_15250, 1.0f, 0.8f);
		w.method_8503().method_3760().method_43514(
				net.minecraft.class_2561.method_43470("Glory City stands. ")
						.method_27695(net.minecraft.class_124.field_1065, net.minecraft.class_124.field_1067)
						.method_10852(net.minecraft.class_2561.method_43470(
								"No monster can spawn within its walls, and the soul array at its plaza deepens meditation.")
								.method_27692(net.minecraft.class_124.field_1054)),
				false);
		Cultivation.LOGGER.info("Glory City finished at {}", center);
		// Clearing active last ends both the tick-driven build and buildNow's loop.
		active = null;
	}
}
