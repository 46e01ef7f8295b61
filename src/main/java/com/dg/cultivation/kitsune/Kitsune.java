/*
 * Registers the kitsune mob, its spawn egg, the fox shrine block with its item and block entity,
 * and the fox temple feature as static fields, and holds the random tables and helpers that
 * kitsune code draws on: names, skins, tail rolls, dialogue pools, gifts, trade lists and the
 * elder blessing. init() adds the temple to biomes, puts the shrine item and egg in the mod's item
 * group, hooks a server tick that sometimes spawns a wandering kitsune near overworld players, and
 * registers a /kitsune command. Both spawn routes first pick a position (wanderSpot or
 * safeSpotNear) and then go through spawn(). The only mutable state is the ELDER_BLESSED map,
 * which records each player's last blessing day.
 */
package com.dg.cultivation.kitsune;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.city.CityState;
import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.pill.Herbs;
import com.dg.cultivation.pill.PillType;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.stone.SpiritStones;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_1826;
import net.minecraft.class_1914;
import net.minecraft.class_1972;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2893;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3620;
import net.minecraft.class_3730;
import net.minecraft.class_4048;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_6796;
import net.minecraft.class_6908;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members behind a private constructor; the registrations below run in
 * declaration order when the class is first initialized, for example by a call to init().
 */
public final class Kitsune {

	private Kitsune() {}

	/**
	 * Every id here uses the "dgcultivation" namespace; the shrine block, item and block entity
	 * all share the path "fox_shrine", each in its own registry.
	 */
	private static class_2960 id(String path) {
		return new class_2960("dgcultivation", path);
	}

	/**
	 * The mob is 0.6 by 1.8 in size, is tracked within 10 chunks, and takes its attributes from
	 * KitsuneEntity.createAttributes. It must stay above SPAWN_EGG, because the egg reads this
	 * field while it is being built.
	 */
	public static final class_1299<KitsuneEntity> KITSUNE = class_2378.method_10230(class_7923.field_41177, id("kitsune"),
			FabricEntityTypeBuilder.<KitsuneEntity>createMob().spawnGroup(class_1311.field_17715).entityFactory(KitsuneEntity::new)
					.dimensions(class_4048.method_18385(0.6f, 1.8f)).defaultAttributes(KitsuneEntity::createAttributes)
					.trackRangeChunks(10).build());

	/**
	 * The two hex values are the egg's colours; it spawns the KITSUNE type registered above.
	 */
	public static final class_1792 SPAWN_EGG = class_2378.method_10230(class_7923.field_41178, id("kitsune_spawn_egg"),
			new class_1826(KITSUNE, 0xF4EEE6, 0xE0563A, new class_1792.class_1793()));

	/**
	 * The per-state lambda ignores its argument and returns 6 for every block state; the 3f and
	 * 1200f pair is passed together in one builder call.
	 */
	public static final class_2248 FOX_SHRINE = class_2378.method_10230(class_7923.field_41175, id("fox_shrine"),
			new FoxShrineBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16012)
					.method_9629(3f, 1200f).method_9626(class_2498.field_11547).method_22488()
					.method_9631(state -> 6)));
	/**
	 * The item places FOX_SHRINE, so it must be declared after the block.
	 */
	public static final class_1792 FOX_SHRINE_ITEM = class_2378.method_10230(class_7923.field_41178, id("fox_shrine"),
			new class_1747(FOX_SHRINE, new class_1792.class_1793().method_7894(class_1814.field_8903)));

	/**
	 * The block entity type is bound to FOX_SHRINE alone and is built from
	 * FoxShrineBlockEntity::new.
	 */
	public static final class_2591<FoxShrineBlockEntity> SHRINE_ENTITY = class_2378.method_10230(class_7923.field_41181,
			id("fox_shrine"), class_2591.class_2592.method_20528(FoxShrineBlockEntity::new, FOX_SHRINE).method_11034(null));

	/**
	 * Registered under "fox_temple", the same path init() uses for the key it adds to biomes.
	 */
	public static final class_3031<class_3111> FOX_TEMPLE = class_2378.method_10230(class_7923.field_41144, id("fox_temple"),
			new FoxTempleFeature());

	/** Fur-colour palette variants. */
	public static final int FUR_COLORS = 5;
	/** Number of model skins. */
	public static final int SKINS = 10;
	/** Fur colours as RGB values, one per palette variant. */
	public static final int[] FUR = {0xF4F0EA, 0xE0703A, 0xB8BCC8, 0x3A3440, 0xE8B850};

	// ---- variety tables ---------------------------------------------------

	private static final String[] NAMES = {"Tamamo", "Yuki", "Kuzunoha", "Akemi", "Hana", "Sakura", "Kaede", "Ren",
			"Mizuki", "Tsukiko", "Koharu", "Shiori", "Ayame", "Midori", "Hotaru", "Natsume", "Suzu", "Kohaku",
			"Momiji", "Sayo", "Chiyo", "Rin"};

	/**
	 * Picks uniformly from the 22 names by drawing an index below NAMES.length.
	 */
	static String randomName(class_5819 random) {
		return NAMES[random.method_43048(NAMES.length)];
	}

	/**
	 * Returns a skin index from 0 to SKINS - 1, so 0 to 9.
	 */
	static int randomSkin(class_5819 random) {
		return random.method_43048(SKINS);
	}

	/** Tail count for a fresh wild spawn: mostly small kitsune, very rarely a high one. */
	public static int rollTails(class_5819 random) {
		// Draws a roll from 0 to 99 and maps bands to tail counts: 1 tail 35%, 2 tails 25%, 3
		// tails 18%, 4 tails 11%, 5 tails 6%, 6 tails 3%, 7 tails 2%. For example, roll 90 falls
		// in the 89 to 94 band and gives 5 tails. This roll never gives more than 7; only the
		// command's tails argument can go higher.
		int roll = random.method_43048(100);
		return roll < 35 ? 1 : roll < 60 ? 2 : roll < 78 ? 3 : roll < 89 ? 4 : roll < 95 ? 5 : roll < 98 ? 6 : 7;
	}

	// ---- line pools -------------------------------------------------------

	static final String[] PLAYFUL_GREET = {"Ooh, a cultivator! You look fun to tease~",
			"Hehe, what brings you all the way out here?", "Your soul smells interesting. What are you hiding?",
			"Don't look at my tails like that~"};
	static final String[] KIND_GREET = {"Welcome, traveller. Rest a while if you like.",
			"Be careful around here. The beasts are restless.", "You look tired. The spirit qi here is gentle.",
			"Ah, a polite one! How rare."};
	static final String[] GRUMPY_GREET = {"Hmph. Another human.", "Don't step on my tail.", "What do you want?",
			"You're blocking the sun."};
	static final String[] ELDER_GREET = {"Welcome to our temple, little one. Mind my daughters. They bite.",
			"Nine hundred years I have watched these woods. Sit, if you wish.",
			"Your spirit is young, but it burns brightly."};

	static final String[] PLAYFUL_CHAT = {"Want to see a trick? No? Too bad~", "Foxes never lie. Well. Rarely.",
			"If you leave out sweet berries, I *might* leave you alone."};
	static final String[] KIND_CHAT = {"A Spirit Fox's power makes your arrows invisible. Did you know?",
			"Meditate under the full moon. It sharpens the soul.", "Take what you need. I have plenty."};
	static final String[] GRUMPY_CHAT = {"Buy something or go away.", "Fine. Look. Don't touch.", "You again."};

	static final String[] GRUMPY_REFUSE = {"Not today.", "I'm not in the mood. Shoo.", "Go bother someone else."};

	static final String[] NIP_LINES = {"Hehe~ Too slow!", "Oops, was that hot?", "That's for staring!",
			"Foxfire tickles, doesn't it?"};
	static final String[] TRIP_LINES = {"Oopsie! Did you trip?", "Hehe, you should watch your step~", "Off you go!"};
	static final String[] STEAL_LINES = {"Ooh, shiny! Mine now~", "Catch me if you can!", "Finders keepers!"};
	static final String[] PROTECT_LINES = {"Leave them alone!", "Nobody hurts my guests!", "Hmph, I'll handle this.",
			"Get behind me, cultivator!"};

	// ---- loot / trade / blessing -------------------------------------------

	/**
	 * A random gift, partly scaled by the player's rank. Elders roll higher and so give the
	 * rarer prizes more often.
	 */
	static class_1799 gift(class_1657 player, class_5819 random, boolean elder) {
		// The cast requires the player object to implement CultivationHolder; rank is derived from
		// its cultivation level.
		int rank = CultivationData.rank(((CultivationHolder) player).dg$getLevel());
		// The elder bonus moves the roll to 30..129, so elders never reach the first branch. Their
		// chances become 15/20/15/12/38 percent across the remaining branches, against
		// 25/20/20/15/12/8 for others.
		int roll = random.method_43048(100) + (elder ? 30 : 0);
		if (roll < 25) {
			// Gives 4 to 11 of this item.
			return new class_1799(class_1802.field_16998, 4 + random.method_43048(8));
		}
		if (roll < 45) {
			// The herb grade is 0 or 1 plus half the rank, capped at 4, and 1 or 2 herbs are
			// given. For example, rank 5 gives grade 2 or 3.
			return new class_1799(Herbs.item(Math.min(4, random.method_43048(2) + rank / 2)), 1 + random.method_43048(2));
		}
		if (roll < 65) {
			return Pills.missionReward(random, rank);
		}
		if (roll < 80) {
			// Gives two talismans, flash or healing, chosen by a coin flip.
			return new class_1799(ModItems.talisman(random.method_43056() ? "flash" : "healing"), 2);
		}
		if (roll < 92) {
			return new class_1799(class_1802.field_8463);
		}
		// Gives 1 to 2 spirit-fox crystals, or 1 to 3 from an elder.
		return SpiritCrystalItem.create(SpiritType.SPIRIT_FOX, 1 + random.method_43048(elder ? 3 : 2));
	}

	/** A kitsune's trade list; elders get extra and better offers. */
	static List<class_1914> offers(KitsuneEntity k, class_5819 random) {
		List<class_1914> list = new ArrayList<>();
		// Elders always trade at grade 2. Others use (tails - 1) / 2 capped at 2, so 1 to 2 tails
		// give grade 0, 3 to 4 tails give grade 1, and 5 or more give grade 2.
		int grade = k.isElder() ? 2 : Math.min(2, (k.tails() - 1) / 2);
		PillType[] pills = {PillType.HEALING, PillType.SPIRIT_RESTORING, PillType.WIND_STEP, PillType.CLEAR_SIGHT,
				PillType.INEDIA};
		PillType pill = pills[random.method_43048(pills.length)];
		// Inedia pills come in fours and other pills in twos. The price is 3 + 2 * grade plus 0 or
		// 1, so grade 1 costs 5 or 6 stones, with 6 uses.
		list.add(sell(new class_1799(Pills.pill(pill, grade), pill == PillType.INEDIA ? 4 : 2),
				3 + grade * 2 + random.method_43048(2), 6));
		// Because grade is at most 2, herb grade ranges from 0 to 3.
		int herb = Math.min(4, grade + random.method_43048(2));
		// herbs below grade 2 use the shared herb offer, higher grades are sold for spirit stones
		list.add(herb < 2 ? Herbs.purchaseOffer(herb, 6) : sell(new class_1799(Herbs.item(herb), 2), 3 + grade * 2, 6));
		// Costs 4 or 5 stones for two flash or return talismans, with 4 uses.
		list.add(sell(new class_1799(ModItems.talisman(random.method_43056() ? "flash" : "return"), 2),
				4 + random.method_43048(2), 4));
		// Elders always add the crystal offer; others add it only when the random float is below
		// 0.4.
		if (k.isElder() || random.method_43057() < 0.4f) {
			// Elders sell 3 crystals for 24 stones; others sell 1 to 2 for 14 to 18, since the
			// addition binds only to the non-elder branch of the ternary. The offer has one use.
			list.add(sell(SpiritCrystalItem.create(SpiritType.SPIRIT_FOX, k.isElder() ? 3 : 1 + random.method_43048(2)),
					k.isElder() ? 24 : 14 + random.method_43048(5), 1));
		}
		if (k.isElder()) {
			// Elder-only offer: one greater talisman for 10 stones, with 3 uses.
			list.add(sell(new class_1799(ModItems.greaterTalisman(random.method_43056() ? "flash" : "healing")), 10, 3));
		}
		// ways to turn common items into spirit stones
		list.add(new class_1914(new class_1799(class_1802.field_16998, 16),
				new class_1799(SpiritStones.STONE), 12, 1, 0.05f));
		// The two conversion offers run the other way from sell(): the player pays 16 of the first
		// item or 6 of this one and gets a single spirit stone, up to 12 times each.
		list.add(new class_1914(new class_1799(class_1802.field_8544, 6),
				new class_1799(SpiritStones.STONE), 12, 1, 0.05f));
		// The list always holds pill, herb, talisman and the two conversions in that order; with
		// the optional crystal and elder offers it has 5 to 7 entries.
		return list;
	}

	/**
	 * Despite the parameter name, the price is paid in SpiritStones.STONE and is capped at 64, so
	 * it fits in one stack. The other two numbers match the conversion offers above.
	 */
	private static class_1914 sell(class_1799 stack, int emeralds, int uses) {
		return new class_1914(new class_1799(SpiritStones.STONE, Math.min(64, emeralds)), stack, uses, 1, 0.05f);
	}

	/** Elder blessing: buff pack, once per in-game day per player. */
	static void elderBlessing(KitsuneEntity elder, class_1657 player) {
		// The day index is the world time divided by 24000, so a time of 50000 counts as day 2.
		long day = player.method_37908().method_8532() / 24000L;
		// This check runs before the daily one, so a refused request does not use up the player's
		// blessing. It matches any kitsune within 32 blocks of the elder's bounds whose
		// method_5968() is this player.
		if (elder.method_37908().method_8390(KitsuneEntity.class,
				elder.method_5829().method_1014(32), kitsune -> kitsune.method_5968() == player).size() > 0) {
			elder.say(player, "You raise your hand against my daughters, and then ask for my blessing? Begone.");
			return;
		}
		// The -1 default never equals a day index computed from a non-negative time, so a player
		// who has never been blessed always passes.
		if (ELDER_BLESSED.getOrDefault(player.method_5667(), -1L) == day) {
			elder.say(player, "One blessing a day, little one. Come back tomorrow.");
			return;
		}
		// The day is stored before the effects are applied; a second call on the same day then
		// hits the check above.
		ELDER_BLESSED.put(player.method_5667(), day);
		// Four effects follow, with durations 12000, 1200, 6000 and 6000, all at level 0.
		player.method_6092(new class_1293(class_1294.field_5926, 12000, 0));
		player.method_6092(new class_1293(class_1294.field_5924, 1200, 0));
		player.method_6092(new class_1293(class_1294.field_5904, 6000, 0));
		player.method_6092(new class_1293(class_1294.field_5917, 6000, 0));
		((class_3218) player.method_37908()).method_14199(class_2398.field_22246, player.method_23317(),
				player.method_23318() + 1.0, player.method_23321(), 30, 0.4, 0.8, 0.4, 0.03);
		player.method_37908().method_8396(null, player.method_24515(), class_3417.field_26980,
				class_3419.field_15248, 1.0f, 1.2f);
		// Reached only after both refusal checks have passed.
		elder.say(player, "May the fox spirits walk with you today.");
	}

	/**
	 * This field is private and written only in elderBlessing, so it lives in memory as long as
	 * the class is loaded and is not saved here. It holds one entry per blessed player UUID, each
	 * overwritten with the latest day.
	 */
	private static final Map<UUID, Long> ELDER_BLESSED = new HashMap<>();

	/** A spawnable column within 3-6 blocks of {@code from}, or null. */
	@Nullable
	static class_2338 safeSpotNear(class_3218 world, class_2338 from, class_5819 random) {
		// Makes up to 16 attempts at a random direction, checking 5 heights for each, so at most
		// 80 positions are tested before giving up.
		for (int i = 0; i < 16; i++) {
			double angle = random.method_43058() * Math.PI * 2;
			// Distance is 3 to 6 blocks. For example, angle 0 and distance 4.6 round to an offset
			// of (5, 0, 0).
			double dist = 3 + random.method_43058() * 3;
			class_2338 base = from.method_10069((int) Math.round(Math.cos(angle) * dist), 0,
					(int) Math.round(Math.sin(angle) * dist));
			// Heights are scanned from +2 down to -2, so the highest passing position at that
			// column wins.
			for (int dy = 2; dy >= -2; dy--) {
				class_2338 pos = base.method_10086(dy);
				// A position passes only if the block below passes method_26212, neither that
				// block nor the spot holds fluid, the spot and the block above both have empty
				// shapes (the mob is 1.8 tall), and the block below is not class_2246.field_10092.
				if (world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074()) && world.method_8316(pos.method_10074()).method_15769()
						&& world.method_8316(pos).method_15769() && world.method_8320(pos).method_26220(world, pos).method_1110()
						&& world.method_8320(pos.method_10084()).method_26220(world, pos.method_10084()).method_1110() && !world.method_8320(pos.method_10074()).method_27852(class_2246.field_10092)) {
					return pos;
				}
			}
		}
		return null;
	}

	/** Spawns a configured kitsune at {@code at}; with a {@code home} it is made persistent. */
	@Nullable
	static KitsuneEntity spawn(class_3218 world, class_2338 at, int tails, boolean elder, @Nullable class_2338 home) {
		// Creation can return null; the method then returns null before touching the world.
		KitsuneEntity kitsune = KITSUNE.method_5883(world);
		if (kitsune == null) {
			return null;
		}
		// The entity is centred on the block with a random yaw from 0 to 360 and a pitch of 0.
		kitsune.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5,
				world.field_9229.method_43057() * 360f, 0f);
		// Tails, elder status and home are set before method_5943 and before the entity is added
		// to the world.
		kitsune.setUp(tails, elder, home);
		kitsune.method_5943(world, world.method_8404(at), class_3730.field_16467, null, null);
		// Only kitsune with a home get method_5971(); wild and command spawns pass a null home and
		// skip it.
		if (home != null) {
			kitsune.method_5971();
		}
		world.method_8649(kitsune);
		world.method_14199(class_2398.field_22246, kitsune.method_23317(), kitsune.method_23318() + 1.0, kitsune.method_23321(),
				15, 0.3, 0.6, 0.3, 0.02);
		return kitsune;
	}

	public static void init() {
		// This key points at the placed feature named "fox_temple" in the same namespace.
		class_5321<class_6796> temple = class_5321.method_29179(class_7924.field_41245, id("fox_temple"));
		// Biomes are selected by the class_6908.field_36515 tag or by any of the five listed keys.
		BiomeModifications.addFeature(BiomeSelectors.tag(class_6908.field_36515)
						.or(BiomeSelectors.includeByKey(class_1972.field_42720, class_1972.field_9414, class_1972.field_9412,
								class_1972.field_35112, class_1972.field_34471)),
				class_2893.class_2895.field_13179, temple);

		// orElseThrow fails if ModItems.GROUP has no registry key, so init() must run after the
		// group is registered.
		ItemGroupEvents.modifyEntriesEvent(class_7923.field_44687.method_29113(ModItems.GROUP).orElseThrow())
				.register(entries -> {
					entries.method_45421(FOX_SHRINE_ITEM);
					entries.method_45421(SPAWN_EGG);
				});

		// Wandering foxes now and then appear near players in the overworld.
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Runs only when the tick count modulo 600 is 300, that is on ticks 300, 900, 1500 and
			// so on.
			if (server.method_3780() % 600 != 300) {
				return;
			}
			// Only the world from method_30002 is checked, never the other worlds.
			class_3218 world = server.method_30002();
			for (class_3222 player : world.method_18456()) {
				// Skips players failing method_5805 or passing method_7325. Each remaining player
				// then has a 1 in 25 chance per check.
				if (!player.method_5805() || player.method_7325() || player.method_6051().method_43048(25) != 0) {
					continue;
				}
				// not near another fox, and not near the city plaza
				if (!world.method_8390(KitsuneEntity.class, player.method_5829().method_1014(96), k -> true).isEmpty()) {
					continue;
				}
				var city = CityState.get(world);
				// Compares squared distances, so 60 * 60 means within 60 blocks of the plaza; this
				// applies only once the city is built.
				if (city.built && player.method_24515().method_10262(city.plaza()) < 60 * 60) {
					continue;
				}
				class_2338 at = wanderSpot(world, player);
				if (at != null) {
					// Wild spawns pass no home, so spawn() does not make them persistent.
					spawn(world, at, rollTails(player.method_6051()), false, null);
				}
			}
		});

		// Requires permission level 2. With no argument the tails come from rollTails; the "tails"
		// argument accepts 1 to 9. Each branch returns 1 on success and 0 if no safe spot was
		// found or creation failed.
		CommandRegistrationCallback.EVENT.register((dispatcher, access, env) -> dispatcher.register(
				class_2170.method_9247("kitsune").requires(source -> source.method_9259(2))
						.executes(ctx -> {
							class_3222 player = ctx.getSource().method_9207();
							// Uses the player's own world, not only the one the tick hook checks.
							class_2338 at = safeSpotNear(player.method_51469(), player.method_24515(), player.method_6051());
							return at != null && spawn(player.method_51469(), at, rollTails(player.method_6051()), false, null) != null ? 1 : 0;
						})
						.then(class_2170.method_9244("tails", IntegerArgumentType.integer(1, 9))
								.executes(ctx -> {
									class_3222 player = ctx.getSource().method_9207();
									class_2338 at = safeSpotNear(player.method_51469(), player.method_24515(), player.method_6051());
									return at != null && spawn(player.method_51469(), at, IntegerArgumentType.getInteger(ctx, "tails"),
											false, null) != null ? 1 : 0;
								}))));
	}

	/** A random surface spot 24-40 blocks from the player in a loaded chunk, or null. */
	@Nullable
	private static class_2338 wanderSpot(class_3218 world, class_3222 player) {
		// Uses the player's random, the same source the tick hook uses for its 1 in 25 roll.
		class_5819 random = player.method_6051();
		for (int i = 0; i < 12; i++) {
			double angle = random.method_43058() * Math.PI * 2;
			// Distance is 24 to 40 blocks, which keeps spawns outside the player's immediate view.
			double dist = 24 + random.method_43058() * 16;
			int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * dist);
			int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * dist);
			// Shifting by 4 turns block coordinates into chunk coordinates; unloaded chunks are
			// skipped before any heightmap lookup.
			if (!world.method_8393(x >> 4, z >> 4)) {
				continue;
			}
			// y comes from the heightmap at (x, z), so the spot sits on that column's surface.
			class_2338 at = new class_2338(x, world.method_8624(class_2902.class_2903.field_13203, x, z), z);
			// Rejects spots more than 20 blocks above or below the player.
			if (Math.abs(at.method_10264() - player.method_23318()) > 20) {
				continue;
			}
			// Checks only for footing and the absence of fluid below; unlike safeSpotNear, it
			// tests neither headroom nor the excluded block.
			if (world.method_8320(at.method_10074()).method_26212(world, at.method_10074()) && world.method_8316(at.method_10074()).method_15769()) {
				return at;
			}
		}
		// Returns null after 12 misses; the tick hook then spawns nothing for that player this
		// round.
		return null;
	}
}
