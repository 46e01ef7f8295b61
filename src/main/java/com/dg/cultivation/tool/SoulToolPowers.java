package com.dg.cultivation.tool;

import com.dg.cultivation.gear.GearSpirits;
import com.dg.cultivation.spirit.Fusion;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.stone.SpiritStones;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.tag.convention.v1.ConventionalBlockTags;
import net.minecraft.class_1277;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3861;
import net.minecraft.class_3956;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_8786;

import org.jetbrains.annotations.Nullable;

/**
 * Gameplay behaviors for the spirit-infused soul tool and its per-tool
 * spirit infusions (see {@link GearSpirits}).
 */
public final class SoulToolPowers {

	private SoulToolPowers() {
	}

	/** Shadow Wolf: item entities spawning in {@code box} before {@code until} go to the player. */
	private record FetchZone(class_3222 player, class_5321<class_1937> world, class_238 box, long until) {
	}

	/**
	 * Parallel to FETCH_QUEUE_OWNER: entries at the same index pair an item with its owner, so
	 * both lists are always added to and cleared together.
	 */
	private static final List<FetchZone> FETCH_ZONES = new ArrayList<>();
	private static final List<class_1542> FETCH_QUEUE = new ArrayList<>();
	private static final List<class_3222> FETCH_QUEUE_OWNER = new ArrayList<>();
	private static final int MAX_TREE_LOGS = 96;
	/** Set while bonus blocks are broken so those breaks don't trigger further bonus breaks. */
	private static boolean breakingExtra;

	public static void init() {
		// Queue a fetch-zone drop for its owner's inventory; the queue is emptied at the end of the tick.
		ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
			// The empty check keeps this cheap, since it runs for every entity load while no zone
			// is active.
			if (FETCH_ZONES.isEmpty() || !(entity instanceof class_1542 item)) {
				return;
			}
			for (FetchZone z : FETCH_ZONES) {
				if (z.world() == world.method_27983() && world.method_8510() <= z.until()
						&& z.box().method_1006(item.method_19538())) {
					FETCH_QUEUE.add(item);
					FETCH_QUEUE_OWNER.add(z.player());
					// The first matching zone wins, so an item is queued only once even when zones
					// overlap.
					return;
				}
			}
		});
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Entries whose owner or item is no longer valid by the end of the tick are skipped.
			for (int i = 0; i < FETCH_QUEUE.size(); i++) {
				class_1542 item = FETCH_QUEUE.get(i);
				class_3222 p = FETCH_QUEUE_OWNER.get(i);
				if (p.method_31481() || !item.method_5805()) {
					continue;
				}
				// The insertion works on a copy. Whatever did not fit is written back to the
				// entity, and the entity is removed only when all of it fit.
				class_1799 s = item.method_6983().method_7972();
				p.method_31548().method_7394(s);
				if (s.method_7960()) {
					item.method_31472();
				} else {
					item.method_6979(s);
				}
			}
			FETCH_QUEUE.clear();
			FETCH_QUEUE_OWNER.clear();
			// A zone expires once its world's time passes until, or when its world can no longer
			// be found.
			FETCH_ZONES.removeIf(z -> {
				class_3218 w = server.method_3847(z.world());
				return w == null || w.method_8510() > z.until();
			});
		});

		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			if (world.field_9236 || !(player instanceof class_3222 sp)) {
				return;
			}

			// Shadow Wolf: grab the drops of the broken block and pull nearby
			// loose items to the breaker.
			class_1799 tool = player.method_6047();
			if (!SoulTool.infusedWith(tool, SpiritType.SHADOW_WOLF)) {
				return;
			}
			// The box is the block's footprint widened by 0.25 on each side and reaches 33 blocks
			// up. For example, pos (10, 64, -3) gives x 9.75..11.25, y 64..97 and z -3.25..-1.75.
			// It lasts 60 ticks.
			FETCH_ZONES.add(new FetchZone(sp, world.method_27983(),
					new class_238(pos.method_10263() - 0.25, pos.method_10264(), pos.method_10260() - 0.25,
							pos.method_10263() + 1.25, pos.method_10264() + 33, pos.method_10260() + 1.25),
					world.method_8510() + 60L));
			// Move any already-loose XP orbs around the block to the breaker.
			class_238 near = new class_238(pos).method_1014(1.5);
			// Orbs are placed 0.5 above the breaker's position.
			for (class_1303 orb : world.method_8390(class_1303.class, near, o -> true)) {
				orb.method_5814(sp.method_23317(), sp.method_23318() + 0.5, sp.method_23321());
			}
			int wolf = GearSpirits.level(tool, SpiritType.SHADOW_WOLF);
			int radius = magnetRadius(wolf);
			pullItems(sp, new class_238(pos).method_1014(radius));
			// Keep hoovering up drops for a few ticks as they scatter.
			MAGNETS.put(sp, new long[]{world.method_8510() + MAGNET_LINGER, radius});
		});
		// Shadow Wolf magnet: every fourth tick, an infused tool of at least
		// VACUUM_LEVEL in either hand pulls nearby items to a non-sneaking
		// holder; lingering magnets from mining are served here too.
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (server.method_3780() % 4 != 0) {
				return;
			}
			for (class_3222 p : server.method_3760().method_14571()) {
				// Players with a lingering mining magnet are served by the removeIf below, so
				// skipping them here keeps their items from being pulled twice in one tick.
				if (p.method_7325() || p.method_5715() || MAGNETS.containsKey(p)) {
					continue;
				}
				int wolf = 0;
				// Either hand counts, and the higher Shadow Wolf level wins.
				for (class_1799 held : new class_1799[]{p.method_6047(), p.method_6079()}) {
					if (SoulTool.infusedWith(held, SpiritType.SHADOW_WOLF)) {
						wolf = Math.max(wolf, GearSpirits.level(held, SpiritType.SHADOW_WOLF));
					}
				}
				if (wolf >= VACUUM_LEVEL) {
					pullItems(p, p.method_5829().method_1014(magnetRadius(wolf)));
				}
			}
			if (MAGNETS.isEmpty()) {
				return;
			}
			// A lingering magnet keeps pulling even while the player sneaks or holds no infused
			// tool. Expiry is measured against the player's current world time.
			MAGNETS.entrySet().removeIf(e -> {
				class_3222 p = e.getKey();
				if (p.method_31481() || p.method_37908().method_8510() > e.getValue()[0]) {
					return true;
				}
				pullItems(p, p.method_5829().method_1014(e.getValue()[1]));
				return false;
			});
		});

		// Thunder Rhino: an infused tool breaks a whole ore vein at once.
		// Stone Bear: an infused axe fells the connected logs, other tools
		// (except hoes) dig the surrounding area.
		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			// Bonus breaks fire this event again. Without breakingExtra, each extra block would
			// start its own vein or area break. Sneaking turns the bonus off.
			if (breakingExtra || world.field_9236 || !(player instanceof class_3222 sp)
					|| player.method_5715()) {
				return;
			}
			class_1799 tool = player.method_6047();
			// Thunder Rhino takes precedence. A tool carrying it never reaches the Stone Bear
			// branch, even on blocks that are not ores.
			if (SoulTool.infusedWith(tool, SpiritType.THUNDER_RHINO)) {
				if (!state.method_26164(ConventionalBlockTags.ORES)) {
					return;
				}
				breakingExtra = true;
				try {
					// The level must be 1..5, because VEIN_SIZE is indexed by level - 1. The
					// finally resets the guard even if a break throws.
					breakVein(sp, world, pos, state, VEIN_SIZE[GearSpirits.level(tool, SpiritType.THUNDER_RHINO) - 1]);
				} finally {
					breakingExtra = false;
				}
				return;
			}
			if (!SoulTool.infusedWith(tool, SpiritType.STONE_BEAR)) {
				return;
			}
			breakingExtra = true;
			try {
				int bear = GearSpirits.level(tool, SpiritType.STONE_BEAR);
				if (tool.method_7909() instanceof SoulToolItems.Axe) {
					// Axe: breaking a log topples the connected logs.
					if (state.method_26164(class_3481.field_15475)) {
						// Same 1..5 level range as VEIN_SIZE. For example, level 5 allows 256
						// logs.
						fellTree(sp, world, pos, TREE_SIZE[bear - 1]);
					}
				} else if (!(tool.method_7909() instanceof SoulToolItems.Hoe)) {
					// Other tools: dig the area around the broken block.
					digArea(sp, world, pos, state, bear);
				}
			} finally {
				breakingExtra = false;
			}
		});
	}

	/**
	 * Indexed by level - 1. For example, Thunder Rhino level 3 caps a vein at 24 blocks.
	 */
	private static final int[] VEIN_SIZE = {8, 16, 24, 48, 64};
	private static final int[] TREE_SIZE = {8, 16, 32, 64, 256};

	/**
	 * Stone bear area mining: also breaks blocks around the mined one on the
	 * face the player is looking at (straight down or up when the pitch is
	 * steep). Rank 1 adds one neighbouring block, rank 2 covers a 2×2 face,
	 * rank 3 a 3×3 face, rank 4 goes two deep and rank 5 three deep. The
	 * mined block itself breaks normally; unbreakable blocks, blocks much
	 * harder than the mined one and blocks the tool isn't suited for are
	 * skipped.
	 */
	private static void digArea(class_3222 player, class_1937 world, class_2338 center, class_2680 centerState,
			int level) {
		float centerHardness = centerState.method_26214(world, center);
		// A pitch beyond ±50 degrees turns forward vertical.
		class_2350 forward = player.method_36455() > 50.0F ? class_2350.field_11033
				: player.method_36455() < -50.0F ? class_2350.field_11036 : player.method_5735();
		// When forward is vertical, right and up come from the horizontal facing, so the face lies
		// flat.
		class_2350 right = forward.method_10166() == class_2350.class_2351.field_11052
				? player.method_5735().method_10170()
				: forward.method_10170();
		class_2350 up = forward.method_10166() == class_2350.class_2351.field_11052 ? player.method_5735()
				: class_2350.field_11036;

		List<int[]> face = new ArrayList<>();
		// Offsets are {right, up} steps from the mined block.
		if (level <= 1) {
			// Rank 1: the mined block plus the one next to it.
			face.add(new int[]{0, 0});
			// The second block is one step opposite to up.
			face.add(new int[]{0, -1});
		} else if (level == 2) {
			// At rank 2 the 2×2 face spans right 0..1 and up -1..0, so it is not centred on the
			// mined block.
			for (int r = 0; r <= 1; r++) {
				for (int u = -1; u <= 0; u++) {
					face.add(new int[]{r, u});
				}
			}
		} else {
			for (int r = -1; r <= 1; r++) {
				for (int u = -1; u <= 1; u++) {
					face.add(new int[]{r, u});
				}
			}
		}
		// Each extra layer steps one block further along forward.
		int depth = level >= 5 ? 3 : level == 4 ? 2 : 1;

		class_1799 tool = player.method_6047();
		for (int d = 0; d < depth; d++) {
			for (int[] offset : face) {
				// Only the first layer holds the mined block.
				if (d == 0 && offset[0] == 0 && offset[1] == 0) {
					continue; // the block actually mined
				}
				class_2338 pos = center.method_10079(right, offset[0]).method_10079(up, offset[1])
						.method_10079(forward, d);
				class_2680 state = world.method_8320(pos);
				if (state.method_26215()) {
					continue;
				}
				float hardness = state.method_26214(world, pos);
				// For example, a mined block of hardness 1.5 allows neighbours up to 3.5.
				if (hardness < 0.0F || hardness > centerHardness + 2.0F) {
					continue; // unbreakable or much harder than the mined block
				}
				// A speed of 1 or less counts as the tool not being suited to the block.
				if (tool.method_7924(state) <= 1.0F) {
					continue;
				}
				player.field_13974.method_14266(pos);
				// Stop once the main hand is empty, because the tool broke.
				if (player.method_6047().method_7960()) {
					return;
				}
			}
		}
	}

	/**
	 * Area tilling for an infused hoe: turns dirt, grass and path blocks with
	 * air above them around the hoed block into farmland; the field grows
	 * with the level.
	 */
	public static void tillArea(class_3222 player, class_1937 world, class_2338 center, int level) {
		// Positive forward steps go the way the player faces. Blocks change directly, with no
		// per-block tool cost.
		class_2350 forward = player.method_5735();
		class_2350 side = forward.method_10170();
		// Field sizes by level, as width × forward range: 1 gives 1×(0..1), 2 gives 1×(0..2), 3
		// gives 3×(-1..1), 4 gives 3×(-2..2), 5 gives 5×(-2..2).
		int halfWidth = level >= 5 ? 2 : level >= 3 ? 1 : 0; // width 5/3/1
		int length = level >= 4 ? 5 : level >= 2 ? 3 : 2;
		int back = level >= 3 ? -(length / 2) : 0;
		for (int fStep = back; fStep < back + length; fStep++) {
			for (int sStep = -halfWidth; sStep <= halfWidth; sStep++) {
				if (fStep == 0 && sStep == 0) {
					continue; // the hoed block itself
				}
				class_2338 pos = center.method_10079(forward, fStep).method_10079(side, sStep);
				class_2680 state = world.method_8320(pos);
				boolean tillable = state.method_27852(class_2246.field_10566) || state.method_27852(class_2246.field_10219)
						|| state.method_27852(class_2246.field_10194);
				// A block is tilled only when the block above it is air.
				if (tillable && world.method_8320(pos.method_10084()).method_26215()) {
					world.method_8501(pos, class_2246.field_10362.method_9564());
				}
			}
		}
	}

	/** BFS-bounded ore vein break around {@code start}, capped at {@code max} blocks. */
	private static void breakVein(class_3222 player, class_1937 world, class_2338 start, class_2680 ore, int max) {
		Set<class_2338> seen = new HashSet<>();
		ArrayDeque<class_2338> queue = new ArrayDeque<>();
		List<class_2338> vein = new ArrayList<>();
		queue.add(start);
		seen.add(start);
		// The cap is checked once per polled position, and one position can add up to 26
		// neighbours. So the vein can exceed max by up to 25.
		while (!queue.isEmpty() && vein.size() < max) {
			class_2338 pos = queue.poll();
			for (class_2338 n : class_2338.method_10097(pos.method_10069(-1, -1, -1), pos.method_10069(1, 1, 1))) {
				class_2338 next = n.method_10062();
				// Only the exact block of the mined ore is followed, through all 26 neighbours
				// including diagonals. start is never added to the vein because it is already
				// broken.
				if (seen.add(next) && world.method_8320(next).method_27852(ore.method_26204())) {
					vein.add(next);
					queue.add(next);
				}
			}
		}
		for (class_2338 pos : vein) {
			player.field_13974.method_14266(pos);
			if (player.method_6047().method_7960()) {
				return; // the tool broke mid-vein
			}
		}
	}

	/** BFS-bounded log break for an infused axe, capped at {@code max}. */
	private static void fellTree(class_3222 player, class_1937 world, class_2338 start, int max) {
		Set<class_2338> seen = new HashSet<>();
		ArrayDeque<class_2338> queue = new ArrayDeque<>();
		List<class_2338> logs = new ArrayList<>();
		queue.add(start);
		seen.add(start);
		// Each step can add up to 17 logs, so the cap can be overshot. Logs of any kind connect,
		// so touching trees are felled together.
		while (!queue.isEmpty() && logs.size() < max) {
			class_2338 pos = queue.poll();
			for (int dx = -1; dx <= 1; dx++) {
				// dy starts at 0, so logs below the start are never followed.
				for (int dy = 0; dy <= 1; dy++) {
					for (int dz = -1; dz <= 1; dz++) {
						class_2338 next = pos.method_10069(dx, dy, dz);
						if (seen.add(next) && world.method_8320(next).method_26164(class_3481.field_15475)) {
							logs.add(next);
							queue.add(next);
						}
					}
				}
			}
		}
		for (class_2338 pos : logs) {
			player.field_13974.method_14266(pos);
			if (player.method_6047().method_7960()) {
				return;
			}
		}
	}

	/**
	 * Ember drake: from level 3, mined ores sometimes yield their non-block
	 * drops twice; ores and stone can also yield a spirit stone. Only applies
	 * to tools infused with the ember drake.
	 */
	public static List<class_1799> hoardDrops(List<class_1799> drops, class_2680 state, class_3218 world, class_2338 pos,
			class_1799 tool) {
		if (!SoulTool.infusedWith(tool, SpiritType.EMBER_DRAKE)) {
			return drops;
		}
		int level = GearSpirits.level(tool, SpiritType.EMBER_DRAKE);
		boolean ore = state.method_26164(ConventionalBlockTags.ORES);
		boolean stone = state.method_26164(class_3481.field_25806)
				|| state.method_26164(class_3481.field_25807);
		if (!ore && !stone) {
			return drops;
		}
		class_5819 random = world.field_9229;
		List<class_1799> out = new ArrayList<>(drops);
		boolean found = false;
		// The chance is 10% per level above 2. For example, level 3 gives 10% and level 5 gives
		// 30%.
		if (ore && level >= 3 && random.method_43057() < 0.1f * (level - 2)) {
			// Treasure sense: duplicate the drops that aren't the ore block itself.
			for (class_1799 drop : drops) {
				// Drops matching the ore block's own item are left single.
				if (!drop.method_31574(state.method_26204().method_8389())) {
					out.add(drop.method_7972());
				}
			}
			found = true;
		}
		// The chance is 5% per level on ores and 1% per level on stone. For example, level 5 gives
		// 25% and 5%.
		if (random.method_43057() < (ore ? 0.05f : 0.01f) * level) {
			out.add(new class_1799(SpiritStones.STONE, ore ? 1 + random.method_43048(2) : 1));
			found = true;
		}
		if (found) {
			world.method_14199(class_2398.field_11240, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 10, 0.3, 0.3, 0.3, 0.03);
			world.method_14199(class_2398.field_29642, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 8, 0.3, 0.3, 0.3, 0.1);
		}
		// The caller's list comes back untouched unless something was added.
		return found ? out : drops;
	}

	/**
	 * Abyssal Squid: mining speed multiplier while submerged in water,
	 * offsetting the underwater and off-ground slowdowns.
	 */
	public static float tideMultiplier(class_1657 player, class_1799 held) {
		if (!player.method_5777(class_3486.field_15517)) {
			return 1.0f;
		}
		boolean fused = Fusion.isFused(player, SpiritType.ABYSSAL_SQUID);
		int lvl = SoulTool.infusedWith(held, SpiritType.ABYSSAL_SQUID)
				? GearSpirits.level(held, SpiritType.ABYSSAL_SQUID) : 0;
		if (!fused && lvl == 0) {
			return 1.0f;
		}
		float m = 1.0f + 0.1f * lvl; // small per-level bonus
		// This ×5 offsets the underwater slowdown and is skipped when method_8200 is true.
		if (!class_1890.method_8200(player)) {
			m *= 5.0f;
		}
		// For example, level 3 off the ground without that check passing gives 1.3 × 5 × 5 = 32.5.
		if ((fused || lvl >= 3) && !player.method_24828()) {
			m *= 5.0f;
		}
		return m;
	}

	public static float speedMultiplier(class_1657 player, class_1799 tool, int level) {
		// Each total infusion level adds 8%. For example, 5 levels give 1.4 × rankSpeed(level).
		float m = SoulTool.rankSpeed(level) * (1.0f + 0.08f * GearSpirits.totalLevels(tool));
		// Shadow Wolf: faster mining in the dark.
		if (SoulTool.infusedWith(tool, SpiritType.SHADOW_WOLF)
				&& player.method_37908().method_22339(player.method_24515()) < 8) {
			m *= 1.6f;
		}

		return m;
	}

	// ---------------------------------------------------------------- magnet

	/** Pull radius (blocks) per Shadow Wolf level; index 0 is never used. */
	private static final int[] MAGNET = {0, 2, 4, 6, 9, 12};
	private static final int MAGNET_LINGER = 60; // ticks mining keeps the magnet on
	/** At this infusion level a Shadow Wolf tool vacuums items around whoever holds it. */
	private static final int VACUUM_LEVEL = 3;

	private static final Map<class_3222, long[]> MAGNETS = new HashMap<>();

	public static int magnetRadius(int level) {
		// The level is clamped to 1..5. Level 0 or below still gives radius 2, and anything above
		// 5 gives 12.
		return MAGNET[Math.max(1, Math.min(level, MAGNET.length - 1))];
	}

	/** Pull loose, pickup-able items inside {@code box} into the player's inventory. */
	private static void pullItems(class_3222 player, class_238 box) {
		for (class_1542 item : player.method_37908().method_8390(class_1542.class, box,
				i -> i.method_5805() && !i.method_6977())) {
			class_1799 s = item.method_6983().method_7972();
			int before = s.method_7947();
			player.method_31548().method_7394(s);
			// Items that could not be inserted at all are left unchanged.
			if (s.method_7947() == before) {
				continue; // nothing fit
			}
			if (s.method_7960()) {
				item.method_31472();
			} else {
				item.method_6979(s);
			}
		}
	}

	// ----------------------------------------------------------- auto-collect

	/**
	 * Shadow Wolf: drops broken by a player with an infused tool go straight
	 * into their inventory (capacity permitting); the rest is returned.
	 */
	public static List<class_1799> fetchDrops(List<class_1799> drops, @Nullable class_1297 breaker, class_1799 tool) {
		// Copies are inserted, so the caller's stacks are never changed. Only what did not fit is
		// returned.
		if (breaker instanceof class_3222 player
				&& SoulTool.infusedWith(tool, SpiritType.SHADOW_WOLF)) {
			List<class_1799> left = new ArrayList<>();
			for (class_1799 drop : drops) {
				class_1799 s = drop.method_7972();
				player.method_31548().method_7394(s);
				if (!s.method_7960()) {
					left.add(s);
				}
			}
			return left;
		}
		return drops;
	}

	// ------------------------------------------------------------ smelt-drops

	/**
	 * Blazing boar: drops with a smelting recipe come out smelted, and the
	 * recipe's experience spawns at the block.
	 */
	public static List<class_1799> smeltDrops(
			List<class_1799> drops, class_3218 world, class_2338 pos, class_1799 tool) {
		if (!SoulTool.infusedWith(tool, SpiritType.BLAZING_BOAR)) {
			return drops;
		}
		List<class_1799> out = new ArrayList<>(drops.size());
		float xp = 0.0f;
		boolean any = false;
		for (class_1799 drop : drops) {
			Optional<class_8786<class_3861>> match = world.method_8433().method_8132(
					class_3956.field_17546, new class_1277(drop), world);
			if (match.isPresent()) {
				class_1799 result = match.get().comp_1933().method_8110(world.method_30349()).method_7972();
				// The count scales by the drop's count. For example, 3 drops with an output of 1
				// give 3.
				result.method_7939(result.method_7947() * drop.method_7947());
				xp += match.get().comp_1933().method_8171() * drop.method_7947();
				out.add(result);
				any = true;
			} else {
				out.add(drop);
			}
		}
		if (any) {
			world.method_14199(class_2398.field_11240, pos.method_10263() + 0.5, pos.method_10264() + 0.5,
					pos.method_10260() + 0.5, 8, 0.25, 0.25, 0.25, 0.02);
			// The fractional part becomes one extra point at that probability. For example, 2.7
			// gives 2, plus a 70% chance of 3.
			int whole = (int) xp + (world.field_9229.method_43057() < xp - (int) xp ? 1 : 0);
			if (whole > 0) {
				class_1303.method_31493(world, class_243.method_24953(pos), whole);
			}
		}
		return out;
	}
}
