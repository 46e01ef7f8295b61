/*
 * Holds the server-side rules for demon spirits fused into a player's soul. The fused spirits and
 * their power live on the player through CultivationHolder, and the small formulas at the top turn
 * power and cultivation rank into level, cap, capacity, cooldown and passive strength. Fusion,
 * extraction and capture change that data, then reapply bonuses and sync to the client. tick,
 * onAttack and allowDamage run the passives. onKey switches the active spirit or casts its
 * ability, and two static maps keyed by player UUID hold ability ready times and Shadow Wolf cover
 * deadlines until forget clears them.
 */
package com.dg.cultivation.spirit;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.SpiritRoot;
import com.dg.cultivation.armor.Inscriptions;
import com.dg.cultivation.artifact.Artifacts;
import com.dg.cultivation.ascension.Ascension;
import com.dg.cultivation.entity.BeastStars;
import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.sect.Sects;
import com.dg.cultivation.world.Missions;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1322;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1677;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4140;
import net.minecraft.class_5134;
import net.minecraft.class_5354;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side spirit logic: fusing, extracting and capturing spirits, their passives and active
 * abilities, and the shared cooldown and stealth bookkeeping.
 */
public final class Spirits {
	private Spirits() {}

	// ----- data accessors -----

	private static List<SpiritType> spirits(class_1657 player) {
		// The list comes straight from the holder, so adding to or removing from it changes the
		// player's stored spirits; the spirit at dg$getActiveSpirit() is looked up by its index in
		// this list.
		return ((CultivationHolder) player).dg$getSpirits();
	}

	private static boolean has(class_1657 player, SpiritType type) {
		return spirits(player).contains(type);
	}

	/** True for a player with a fused Frost Leopard spirit. */
	public static boolean frostborn(class_1297 entity) {
		return entity instanceof class_1657 p && has(p, SpiritType.FROST_LEOPARD);
	}

	/** Cumulative power needed to reach {@code level}: 1, 3, 6, 10, 15. */
	public static int powerForLevel(int level) {
		// Triangular numbers. Level 4 needs 4 * 5 / 2 = 10 power in total.
		return level * (level + 1) / 2;
	}

	/** Spirit level (1..5) for a given power. */
	public static int levelForPower(int power) {
		// Starts at 1, so a power of 0 or below still reports level 1. Callers that must tell "not
		// fused" apart use level() instead.
		int level = 1;
		// Climbs while the next threshold is met, stopping at 5. For power 7: 7 >= 3 gives level
		// 2, 7 >= 6 gives level 3, and 7 < 10 stops, so the result is 3. Power 15 or more gives 5.
		while (level < 5 && power >= powerForLevel(level + 1)) {
			level++;
		}
		return level;
	}

	public static int power(class_1657 player, SpiritType type) {
		// Zero marks a spirit that isn't fused, so level() and extra() can treat it as absent.
		if (!has(player, type)) {
			return 0;
		}
		// A fused spirit with no stored power counts as 1, and a stored value below 1 is lifted to
		// 1.
		return Math.max(1,
				((CultivationHolder) player).dg$getSpiritPower().getOrDefault(type, 1));
	}

	public static int level(class_1657 player, SpiritType type) {
		int p = power(player, type);
		// Unlike levelForPower, returns 0 for an unfused spirit, so checks such as level >= 3 fail
		// for it.
		return p == 0 ? 0 : levelForPower(p);
	}

	/**
	 * Power beyond the first in this spirit, plus {@link Artifacts#extraSpiritPower} and the
	 * {@link SpiritRoot} element power; zero if the spirit isn't fused.
	 */
	private static int extra(class_1657 player, SpiritType type) {
		if (!has(player, type)) {
			return 0;
		}
		// The spirit's own share is power minus one, never negative. For a power-6 spirit this is
		// 5 before the artifact and spirit-root terms are added.
		return Math.max(0, power(player, type) - 1)
				+ Artifacts.extraSpiritPower(player)
				+ SpiritRoot.elementPower(player, type);
	}

	/** Ability cooldown in ticks, shortened by artifacts and by an attuned spirit root. */
	public static int playerCooldown(class_1657 player, SpiritType type) {
		// Uses raw power, not extra(), and the int cast truncates. With a 10 s base and power 6:
		// 200 * 0.85 = 170 ticks; a multiplier of 1.0 and an attuned root give 136.
		return (int) (cooldownTicks(type, power(player, type))
				* Artifacts.cooldownMultiplier(player)
				* (SpiritRoot.attuned(player, type) ? 0.8 : 1.0));
	}

	/** Highest spirit level reachable at a cultivation level: rank + 2, up to 5. */
	public static int maxSpiritLevel(int cultivationLevel) {
		// Rank 0 allows level II, rank 1 allows III, and rank 3 or higher reaches the V ceiling.
		return Math.min(5, CultivationData.rank(cultivationLevel) + 2);
	}

	/** Power cap for a cultivation level. */
	public static int maxPower(int cultivationLevel) {
		// Rank 0 caps power at powerForLevel(2) = 3, rank 1 at 6, and rank 3 or higher at 15.
		return powerForLevel(maxSpiritLevel(cultivationLevel));
	}

	/** Spirit name followed by its level numeral. */
	public static String title(SpiritType type, int power) {
		return type.displayName + " " + SpiritType.roman(levelForPower(power));
	}

	/** Power and what is left to the next level, or "peak" at level V. */
	public static String progress(int power) {
		int level = levelForPower(power);
		// Level 5 is the top of levelForPower, so no next threshold exists.
		if (level >= 5) {
			return "power " + power + ", peak";
		}
		// For power 7 (level III) this gives "power 7, 3 more to IV", since 10 - 7 = 3.
		return "power " + power + ", " + (powerForLevel(level + 1) - power)
				+ " more to " + SpiritType.roman(level + 1);
	}

	/** How many spirits the player's soul can hold. */
	public static int capacity(class_1657 player) {
		// The base slot count from rank plus any extra slots granted by ascension.
		return capacity(((CultivationHolder) player).dg$getLevel())
				+ Ascension.extraSpiritSlots(player);
	}

	/**
	 * One slot at rank 0, and one more per rank.
	 */
	public static int capacity(int level) {
		return CultivationData.rank(level) + 1;
	}

	// ----- Spirit Fusion -----

	/** Why a fusion can't happen, or null if it can. */
	public static String fuseProblem(class_1657 player, SpiritType type) {
		// Returns null when fusing is allowed. fuse() does not call this itself, so callers are
		// expected to check first.
		var holder = (CultivationHolder) player;
		int rank = CultivationData.rank(holder.dg$getLevel());
		// An owned spirit only grows, so only the power cap applies here; the rank and capacity
		// checks below are for a new spirit.
		if (holder.dg$getSpirits().contains(type)) {
			int cap = maxPower(holder.dg$getLevel());
			if (power(player, type) >= cap) {
				// The message depends on whether the cap is the absolute peak (15) or a rank
				// limit. At rank 0 the cap of 3 yields "can't grow past II until you break
				// through."
				return cap >= powerForLevel(5)
						? "Your " + type.displayName + " spirit is already at its peak."
						: "Your " + type.displayName + " spirit can't grow past "
								+ SpiritType.roman(levelForPower(cap))
								+ " until you break through.";
			}
			return null;
		}
		// The rank requirement is checked before capacity, so an under-ranked player sees the rank
		// message even when their soul is also full.
		if (rank < type.minRank) {
			return "A " + type.displayName + " spirit needs "
					+ CultivationData.RANKS[type.minRank] + " Rank to fuse.";
		}
		int cap = capacity(player);
		// Capacity counts already fused spirits. A full soul blocks only new types, never growth
		// of an owned one.
		if (holder.dg$getSpirits().size() >= cap) {
			return "Your soul can hold " + cap + (cap == 1 ? " spirit" : " spirits")
					+ " at " + CultivationData.RANKS[rank]
					+ " Rank. Break through, or draw one out with an Empty Spirit Crystal.";
		}
		return null;
	}

	/**
	 * Fuses the spirit of a crystal of {@code crystalPower}: a new spirit starts at that power,
	 * an owned one gains it; both are capped by the cultivation level.
	 */
	public static void fuse(class_3222 player, SpiritType type, int crystalPower) {
		var holder = (CultivationHolder) player;
		// The cap is read once and applies to both branches: growth of an owned spirit and the
		// starting power of a new one.
		int cap = maxPower(holder.dg$getLevel());
		var world = player.method_51469();
		if (holder.dg$getSpirits().contains(type)) {
			int before = power(player, type);
			// A crystal of power 0 or below still adds 1. The sum is clamped to the cap, so a
			// spirit at rank 1 with power 5 and a power-3 crystal ends at 6, not 8.
			int after = Math.min(cap, before + Math.max(1, crystalPower));
			holder.dg$getSpiritPower().put(type, after);
			// Bonuses are reapplied and passive effects refreshed at once, so the new power takes
			// effect without waiting for the 80-tick refresh in tick().
			Cultivation.applyBonuses(player);
			refreshEffects(player);
			// Compares levels, not power. 5 -> 7 crosses from II to III and shows the larger
			// level-up feedback, while 3 -> 5 stays at II and takes the smaller branch below.
			if (levelForPower(after) > levelForPower(before)) {
				world.method_14199(class_2398.field_22246, player.method_23317(), player.method_23318() + 1.0,
						player.method_23321(), 80, 0.5, 1.2, 0.5, 0.1);
				world.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1.0,
						player.method_23321(), 30, 0.4, 1.0, 0.4, 0.05);
				world.method_8396(null, player.method_24515(), class_3417.field_14891,
						class_3419.field_15248, 1.0F, 1.3F);
				player.field_13987.method_14364(new class_5905(10, 50, 20));
				player.field_13987.method_14364(new class_5904(
						class_2561.method_43470("SPIRIT AWAKENS")
								.method_27694(s -> s.method_36139(type.color).method_10982(true))));
				player.field_13987.method_14364(new class_5903(
						class_2561.method_43470(title(type, before) + "  →  " + title(type, after))
								.method_27694(s -> s.method_36139(type.color))));
				player.method_7353(class_2561.method_43470("Your " + type.displayName
						+ " spirit reaches level " + SpiritType.roman(levelForPower(after))
						+ " (" + progress(after) + ").")
						.method_27694(s -> s.method_36139(type.color)), false);
			} else {
				world.method_14199(class_2398.field_22246, player.method_23317(), player.method_23318() + 1.0,
						player.method_23321(), 30, 0.4, 0.8, 0.4, 0.06);
				world.method_8396(null, player.method_24515(), class_3417.field_43154,
						class_3419.field_15248, 1.0F, 1.2F);
				player.method_7353(class_2561.method_43470("Your " + type.displayName
						+ " spirit grows stronger (" + progress(after) + ").")
						.method_27694(s -> s.method_36139(type.color)), false);
			}
			// Both branches sync the changed spirit data to the client before returning.
			Cultivation.sync(player, false);
			return;
		}
		// A new spirit starts at the crystal's power, at least 1 and at most the cap.
		int start = Math.min(cap, Math.max(1, crystalPower));
		holder.dg$getSpirits().add(type);
		holder.dg$getSpiritPower().put(type, start);
		// The new spirit is the last entry in the list, so making that index active selects it at
		// once.
		holder.dg$setActiveSpirit(holder.dg$getSpirits().size() - 1);
		Cultivation.applyBonuses(player);
		refreshEffects(player);
		world.method_14199(class_2398.field_22246, player.method_23317(), player.method_23318() + 1.0,
				player.method_23321(), 60, 0.5, 1.0, 0.5, 0.08);
		world.method_8396(null, player.method_24515(), class_3417.field_14891, class_3419.field_15248,
				1.0F, 0.8F);
		player.field_13987.method_14364(new class_5905(10, 50, 20));
		player.field_13987.method_14364(new class_5904(
				class_2561.method_43470("SPIRIT FUSED").method_27694(s -> s.method_36139(type.color).method_10982(true))));
		player.field_13987.method_14364(new class_5903(
				class_2561.method_43470(title(type, start)).method_27694(s -> s.method_36139(type.color))));
		player.method_7353(class_2561.method_43470("The " + title(type, start)
				+ " spirit merges with your soul (" + progress(start) + ").")
				.method_27694(s -> s.method_36139(type.color)), false);
		player.method_7353(class_2561.method_43470("Passive: " + type.passive)
				.method_27692(class_124.field_1080), false);
		// The key name is a translatable key, so the client shows its own bound key for the spirit
		// ability.
		player.method_7353(class_2561.method_43470("Press ")
				.method_27692(class_124.field_1080)
				.method_10852(class_2561.method_43472("key.dgcultivation.spirit")
						.method_27692(class_124.field_1068))
				.method_10852(class_2561.method_43470(" for " + type.abilityName + ": "
						+ type.active.toLowerCase() + ". Sneak + the same key switches spirits.")
						.method_27692(class_124.field_1080)), false);
		Cultivation.sync(player, false);
	}

	/**
	 * Draws a spirit out of the player and returns a crystal holding it at its power, or an empty
	 * stack if the spirit isn't fused. The caller provides the empty crystal.
	 */
	public static class_1799 extract(class_3222 player, SpiritType type) {
		var holder = (CultivationHolder) player;
		// Returns the empty stack without touching anything when the spirit isn't fused. The
		// caller's crystal is not consumed here.
		if (!holder.dg$getSpirits().contains(type)) {
			return class_1799.field_8037;
		}
		// Power is read before the map entry is removed, since power() would return 0 afterwards.
		int p = power(player, type);
		holder.dg$getSpirits().remove(type);
		holder.dg$getSpiritPower().remove(type);
		// Keeps the active index inside the shrunken list. With three spirits and index 2,
		// removing one leaves size 2 and index 1. An empty list gives min(x, -1) = -1, which max
		// lifts to 0.
		holder.dg$setActiveSpirit(Math.max(0, Math.min(holder.dg$getActiveSpirit(),
				holder.dg$getSpirits().size() - 1)));
		// Only bonuses are reapplied here. Quiet effects already granted by the removed spirit are
		// not cleared by this method and run out after their 400 ticks.
		Cultivation.applyBonuses(player);
		var world = player.method_51469();
		world.method_14199(class_2398.field_23114, player.method_23317(), player.method_23318() + 1.0,
				player.method_23321(), 30, 0.4, 0.8, 0.4, 0.05);
		world.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248,
				1.2F, 0.7F);
		player.method_7353(class_2561.method_43470("The " + title(type, p)
				+ " spirit settles into the crystal (power " + p + ").")
				.method_27694(s -> s.method_36139(type.color)), false);
		Cultivation.sync(player, false);
		return SpiritCrystalItem.create(type, p);
	}

	/** Inventory slot of an Empty Spirit Crystal, or -1. */
	public static int findEmptyCrystal(class_1657 player) {
		// Scans every inventory slot in index order and returns the first Empty Spirit Crystal
		// found.
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			if (player.method_31548().method_5438(i).method_31574(ModItems.EMPTY_SPIRIT_CRYSTAL)) {
				return i;
			}
		}
		return -1;
	}

	public static boolean release(class_3222 player, SpiritType type) {
		int slot = findEmptyCrystal(player);
		// Both conditions are checked before anything is consumed, so a failed release costs no
		// crystal.
		if (slot < 0 || !has(player, type)) {
			return false;
		}
		// One empty crystal is used up. extract cannot return empty here, because the spirit was
		// just confirmed as fused.
		player.method_31548().method_5438(slot).method_7934(1);
		class_1799 crystal = extract(player, type);
		// If the inventory can't take the filled crystal, it is dropped at the player instead of
		// being lost.
		if (!player.method_31548().method_7394(crystal)) {
			player.method_7328(crystal, false);
		}
		return true;
	}

	// ----- capture, on the kill -----

	/** Rolls a capture of {@code type} from {@code beast}'s death; the crystal carries its stars. */
	public static void tryCapture(class_3222 player, SpiritType type, class_1309 beast) {
		int slot = findEmptyCrystal(player);
		int stars = BeastStars.stars(beast);
		// The display name gets one star per beast star, such as three stars followed by the type
		// name, or the plain name for a zero-star beast.
		String name = (stars > 0 ? "★".repeat(stars) + " " : "") + type.displayName;
		// With no empty crystal there is no roll at all and nothing is consumed; only a hint is
		// sent.
		if (slot < 0) {
			player.method_7353(class_2561.method_43470("The " + name
					+ "'s spirit fades away. Carry an Empty Spirit Crystal to capture it.")
					.method_27692(class_124.field_1080), false);
			return;
		}
		var world = player.method_51469();
		int rank = CultivationData.rank(((CultivationHolder) player).dg$getLevel());
		// Base 50% plus 10% per rank and the bonus sources, capped at 95%. At rank 2, attuned and
		// with no other bonus: 0.5 + 0.2 + 0.15 = 0.85.
		double chance = Math.min(0.95, 0.5 + 0.1 * rank
				+ Artifacts.captureBonus(player) + Ascension.captureBonus(player)
				+ (SpiritRoot.attuned(player, type) ? 0.15 : 0.0)
				+ Sects.captureBonus(player));
		// A uniform roll in [0, 1) below the chance succeeds, so 0.85 succeeds about 85% of the
		// time.
		if (player.method_6051().method_43058() < chance) {
			// The crystal is used only on success; a failed roll leaves it for the next kill.
			player.method_31548().method_5438(slot).method_7934(1);
			// Captured power is 1 plus the beast's stars, so a three-star beast gives a power-4
			// crystal.
			class_1799 crystal = SpiritCrystalItem.create(type, 1 + stars);
			if (!player.method_31548().method_7394(crystal)) {
				player.method_7328(crystal, false);
			}
			world.method_14199(class_2398.field_23114, beast.method_23317(), beast.method_23323(0.5),
					beast.method_23321(), 30, 0.4, 0.5, 0.4, 0.1);
			world.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248,
					1.2F, 1.0F);
			world.method_8396(null, player.method_24515(), class_3417.field_23060,
					class_3419.field_15248, 1.0F, 1.0F);
			player.method_7353(class_2561.method_43470("You captured a ")
					.method_10852(class_2561.method_43470(name + " spirit")
							.method_27694(s -> s.method_36139(type.color).method_10982(true)))
					.method_27693(stars > 0 ? " (power " + (1 + stars) + ")!" : "!"), false);
			// Mission progress counts successful captures only.
			Missions.onCapture(player, type);
		} else {
			world.method_14199(class_2398.field_11251, beast.method_23317(), beast.method_23323(0.5),
					beast.method_23321(), 20, 0.3, 0.4, 0.3, 0.05);
			player.method_7353(class_2561.method_43470("The " + name
					+ "'s spirit slipped through your crystal. ("
					+ Math.round(chance * 100.0) + "% capture chance at your rank)")
					.method_27692(class_124.field_1080), false);
		}
	}

	// ----- passives: attributes -----

	private static final UUID WOLF_SPEED_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f04");
	private static final UUID BEAR_ARMOR_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f05");
	private static final UUID BEAR_KNOCKBACK_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f06");
	private static final UUID RHINO_ATTACK_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f08");
	private static final UUID RHINO_KNOCKBACK_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f09");

	/** Attribute bonuses of the fused spirits, each scaling with {@link #extra}. */
	public static void applyAttributes(class_3222 player) {
		// Every modifier is set on each call, with 0.0 for an unfused spirit, so losing a spirit
		// zeroes its bonus instead of leaving an old value behind.
		boolean wolf = has(player, SpiritType.SHADOW_WOLF);
		boolean bear = has(player, SpiritType.STONE_BEAR);
		boolean rhino = has(player, SpiritType.THUNDER_RHINO);
		// Speed adds 10% plus 1% per extra point, using the multiplying operation, while the other
		// four use flat amounts.
		Cultivation.setModifier(player, class_5134.field_23719, WOLF_SPEED_ID, "Shadow Wolf spirit",
				wolf ? 0.10 + 0.01 * extra(player, SpiritType.SHADOW_WOLF) : 0.0,
				class_1322.class_1323.field_6330);
		// Armor is 4 plus 0.4 per extra point: extra 10 gives 8.
		Cultivation.setModifier(player, class_5134.field_23724, BEAR_ARMOR_ID, "Stone Bear spirit",
				bear ? 4.0 + 0.4 * extra(player, SpiritType.STONE_BEAR) : 0.0,
				class_1322.class_1323.field_6328);
		// Knockback resistance is 0.5 plus 0.03 per extra point, capped at 1.0. Extra 10 gives
		// 0.8, and extra 17 or more reaches the cap.
		Cultivation.setModifier(player, class_5134.field_23718, BEAR_KNOCKBACK_ID, "Stone Bear spirit",
				bear ? Math.min(1.0, 0.5 + 0.03 * extra(player, SpiritType.STONE_BEAR)) : 0.0,
				class_1322.class_1323.field_6328);
		Cultivation.setModifier(player, class_5134.field_23721, RHINO_ATTACK_ID, "Thunder Rhino spirit",
				rhino ? 2.0 + 0.25 * extra(player, SpiritType.THUNDER_RHINO) : 0.0,
				class_1322.class_1323.field_6328);
		Cultivation.setModifier(player, class_5134.field_23722, RHINO_KNOCKBACK_ID, "Thunder Rhino spirit",
				rhino ? 1.0 + 0.05 * extra(player, SpiritType.THUNDER_RHINO) : 0.0,
				class_1322.class_1323.field_6328);
	}

	// ----- passives: dodge & fall & freeze -----

	private static final double STEALTH_RANGE = 32.0;
	/** Server tick at which each player's Shadow Wolf cover ends. */
	private static final java.util.Map<UUID, Long> SHADOW_UNTIL = new java.util.HashMap<>();

	public static float dodgeChance(class_1657 player) {
		// Fusion can double the fox's chance.
		float fused = has(player, SpiritType.SPIRIT_FOX)
				? 0.15F + 0.01F * extra(player, SpiritType.SPIRIT_FOX) : 0.0F;
		// Only the fox part is doubled, so without the fox this stays 0 and inscriptions alone
		// decide the chance.
		if (Fusion.doublesDodge(player)) {
			fused *= 2.0F;
		}
		// Inscriptions stack beside the spirit, under the same cap.
		return Math.min(0.6F, fused + Inscriptions.dodge(player));
	}

	/** Sky Wraith flight multiplier. */
	public static double wraithFlight(class_1657 player) {
		// Extra 10 gives a multiplier of 1.9; without the wraith the neutral 1.0 is returned.
		return has(player, SpiritType.SKY_WRAITH) ? 1.5 + 0.04 * extra(player, SpiritType.SKY_WRAITH) : 1.0;
	}

	/** Sky Wraith multiplier on fall damage. */
	public static double wraithFall(class_1657 player) {
		// Fall damage is halved at extra 0 and drops 2% of full damage per extra point: extra 10
		// gives 0.3.
		return has(player, SpiritType.SKY_WRAITH) ? 0.5 - 0.02 * extra(player, SpiritType.SKY_WRAITH) : 1.0;
	}

	/** Rolls the dodge against damage dealt by an entity; false cancels the damage. */
	public static boolean allowDamage(class_1309 entity,
			class_1282 source) {
		// Only server players with an attacking entity get a roll. Sourceless damage and every
		// other entity always take the hit.
		if (entity instanceof class_3222 player && source.method_5529() != null) {
			// A roll at or above the chance lets the damage through. With a 0.6 chance, rolls of
			// 0.6 and higher pass, so about 40% of hits land.
			if (player.method_6051().method_43057() >= dodgeChance(player)) {
				// Inscription reactions run only for hits that land, not for dodged ones.
				Inscriptions.onHurt(player, source);
				return true;
			}
			var world = player.method_51469();
			world.method_14199(class_2398.field_11204, player.method_23317(), player.method_23318() + 1.0,
					player.method_23321(), 10, 0.3, 0.5, 0.3, 0.02);
			world.method_8396(null, player.method_24515(), class_3417.field_24630,
					class_3419.field_15248, 0.8F, 1.4F);
			// Dodge hooks run before the message, and returning false cancels the damage.
			Fusion.onDodge(player);
			player.method_7353(class_2561.method_43470("Dodged!")
					.method_27694(s -> s.method_36139(SpiritType.SPIRIT_FOX.color)), true);
			return false;
		}
		return true;
	}

	/**
	 * Whether an ability may hit {@code e}: monsters and mobs targeting the player, never players
	 * or tamed animals.
	 */
	static boolean frostTarget(class_1657 player, class_1309 e) {
		// Players and tamed animals are excluded first, whatever else they are.
		if (!(e instanceof class_1657) && !(e instanceof class_1321 t && t.method_6181())) {
			if (e instanceof class_1569) {
				return true;
			}
			// Any other mob counts only while its current target is this player.
			return e instanceof class_1308 m
					&& m.method_5968() == player;
		}
		return false;
	}

	/** Seals {@code target} in ice for {@code ticks}. */
	public static void freeze(class_1309 target, int ticks, @Nullable class_1309 source) {
		// Three effects are applied with the same duration and the caster as their source.
		target.method_37222(new class_1293(class_1294.field_5909, ticks, 6, false, true), source);
		target.method_37222(new class_1293(class_1294.field_5913, ticks, 128, false, false), source);
		target.method_37222(new class_1293(class_1294.field_5911, ticks, 1, false, true), source);
		// The freeze counter is only raised, never lowered. It becomes the larger of the current
		// value and the threshold plus ticks, so an entity already frozen longer keeps its longer
		// freeze.
		target.method_32317(Math.max(target.method_32312(), target.method_32315() + ticks));
		// Particles need the server world; on any other world the effects are still applied, just
		// without the visual.
		if (target.method_37908() instanceof class_3218 sw) {
			sw.method_14199(class_2398.field_28013, target.method_23317(), target.method_23323(0.5),
					target.method_23321(), 12, 0.3, 0.5, 0.3, 0.01);
		}
	}

	// ----- ticking: stealth, poison immunity, effect refresh -----

	public static void tick(class_3222 player) {
		// Cover is checked before the empty-spirit return, so it keeps working after the spirit is
		// drawn out. isShadowed also prunes lapsed entries, and shaking off pursuers runs only on
		// even ticks.
		if (isShadowed(player) && player.field_6012 % 2 == 0) {
			shakeOffPursuers(player);
		}
		if (spirits(player).isEmpty()) {
			return;
		}
		// Venom Spider grants poison immunity by stripping the effect every tick it is found.
		if (has(player, SpiritType.VENOM_SPIDER) && player.method_6059(class_1294.field_5899)) {
			player.method_6016(class_1294.field_5899);
		}
		// A refresh every 80 ticks keeps the 400-tick quiet effects from ever lapsing while the
		// spirit stays fused.
		if (player.field_6012 % 80 == 0) {
			refreshEffects(player);
		}
	}

	/** Reapplies the passive effects of the owned spirits as quiet, long-running effects. */
	private static void refreshEffects(class_3222 player) {
		// The wolf effect depends on Fusion.isFused rather than plain ownership, unlike the two
		// checks below.
		if (Fusion.isFused(player, SpiritType.SHADOW_WOLF)) {
			quietEffect(player, class_1294.field_5925);
		}
		// Boar and Drake grant the same effect, so owning both applies it only once.
		if (has(player, SpiritType.BLAZING_BOAR)
				|| has(player, SpiritType.EMBER_DRAKE)) {
			quietEffect(player, class_1294.field_5918);
		}
		if (has(player, SpiritType.ABYSSAL_SQUID)) {
			quietEffect(player, class_1294.field_5900);
		}
	}

	private static void quietEffect(class_3222 player, class_1291 effect) {
		// 400 ticks at amplifier 0, flagged ambient, with particles and the icon hidden.
		player.method_6092(new class_1293(effect, 400, 0, true, false, false));
	}

	// ----- combat: Blazing Boar ignition, Frost Leopard chill, Venom Spider poison, stealth -----

	/** On-hit effects of the player's spirits; any attack also breaks Shadow Wolf cover. */
	public static void onAttack(class_1657 player, class_1309 target) {
		// Cover breaks before any on-hit effect, so every attack from cover ends it, even when no
		// spirit effect applies.
		if (player instanceof class_3222 sp && isShadowed(sp)) {
			breakShadow(sp);
		}
		if (has(player, SpiritType.BLAZING_BOAR)) {
			// Integer division: extra 5 gives 3 + 1 = 4 seconds of fire, and extra 2 gives 3.
			target.method_5639(3 + extra(player, SpiritType.BLAZING_BOAR) / 3);
		}
		if (has(player, SpiritType.FROST_LEOPARD)) {
			// 40 ticks plus 10 per extra point, at amplifier 1 once the spirit reaches level 3.
			// Extra 4 at level 3 gives 80 ticks at amplifier 1.
			target.method_37222(new class_1293(class_1294.field_5909,
					40 + 10 * extra(player, SpiritType.FROST_LEOPARD),
					level(player, SpiritType.FROST_LEOPARD) >= 3 ? 1 : 0),
					player);
		}
		if (has(player, SpiritType.VENOM_SPIDER)) {
			// Same shape as the frost hit with a 60-tick base, so extra 4 gives 100 ticks.
			target.method_37222(new class_1293(class_1294.field_5899,
					60 + 10 * extra(player, SpiritType.VENOM_SPIDER),
					level(player, SpiritType.VENOM_SPIDER) >= 3 ? 1 : 0),
					player);
		}
	}

	public static boolean isShadowed(class_3222 player) {
		Long until = SHADOW_UNTIL.get(player.method_5667());
		if (until == null) {
			return false;
		}
		// Cover holds only while the deadline is ahead of the server tick and the cover effect is
		// still on the player. Losing the effect early ends cover on the next check.
		if (until > player.method_5682().method_3780() && player.method_6059(class_1294.field_5905)) {
			return true;
		}
		// Expired or broken cover removes the entry, so the map does not keep stale deadlines.
		SHADOW_UNTIL.remove(player.method_5667());
		return false;
	}

	/** Invisibility doesn't stop what already saw you: drop nearby mobs' aggro and stop their pathing. */
	private static void shakeOffPursuers(class_3222 player) {
		// The box reaches STEALTH_RANGE blocks past the player's box on every side. A mob is
		// caught if the player is its current target or in its brain's attack-target memory.
		for (var mob : player.method_51469().method_8390(class_1308.class,
				player.method_5829().method_1014(STEALTH_RANGE),
				m -> m.method_5968() == player || remembersAsTarget(m, player))) {
			// The target, two brain memories, any anger at this player and the current path are
			// all cleared, so neither the goal-based nor the brain-based AI keeps chasing.
			mob.method_5980(null);
			mob.method_18868().method_18875(class_4140.field_22355);
			mob.method_18868().method_18875(class_4140.field_22333);
			// Anger is reset only when it is aimed at this player's UUID, so anger at others
			// stays.
			if (mob instanceof class_5354 angry && player.method_5667().equals(angry.method_29508())) {
				angry.method_29922();
			}
			mob.method_5942().method_6340();
		}
	}

	private static boolean remembersAsTarget(class_1308 mob, class_1657 player) {
		var brain = mob.method_18868();
		// The memory's presence is checked before its value is read, then compared by identity
		// with this player.
		return brain.method_18896(class_4140.field_22355)
				&& brain.method_18904(class_4140.field_22355)
						.map(t -> t == player).orElse(false);
	}

	private static void breakShadow(class_3222 player) {
		// The entry and the effect are both removed, so isShadowed turns false at once.
		SHADOW_UNTIL.remove(player.method_5667());
		player.method_6016(class_1294.field_5905);
		player.method_51469().method_14199(class_2398.field_11237, player.method_23317(), player.method_23318() + 1.0,
				player.method_23321(), 15, 0.3, 0.5, 0.3, 0.02);
		player.method_7353(class_2561.method_43470("Your strike breaks the shadow.")
				.method_27692(class_124.field_1064), true);
	}

	// ----- the active ability -----

	private static final Map<UUID, EnumMap<SpiritType, Long>> COOLDOWNS = new HashMap<>();

	public static int cooldownLeft(class_3222 player, SpiritType type) {
		var map = COOLDOWNS.get(player.method_5667());
		// No entry means ready. Otherwise returns the ticks left, never negative: ready at 1200
		// with the server at 1150 gives 50.
		return map == null || !map.containsKey(type) ? 0
				: (int) Math.max(0, map.get(type) - player.method_5682().method_3780());
	}

	/** Base cooldown, 3% shorter per power point past the first. */
	public static int cooldownTicks(SpiritType type, int power) {
		// Power 1 keeps the full base time, and power 15 cuts it by 42%. A 10 s base at power 15
		// gives (int) (200 * 0.58) = 116 ticks.
		return (int) (type.cooldownSeconds * 20 * (1.0 - 0.03 * Math.max(0, power - 1)));
	}

	/**
	 * Clears both per-player maps, so cooldowns and cover are dropped together.
	 */
	public static void forget(class_3222 player) {
		COOLDOWNS.remove(player.method_5667());
		SHADOW_UNTIL.remove(player.method_5667());
	}

	public static void onKey(class_3222 player) {
		var holder = (CultivationHolder) player;
		List<SpiritType> list = holder.dg$getSpirits();
		if (list.isEmpty()) {
			player.method_7353(class_2561.method_43470("No demon spirit dwells in your soul yet."
					+ " Defeat a demon beast while carrying an Empty Spirit Crystal.")
					.method_27692(class_124.field_1080), true);
			return;
		}
		// Sneaking cycles the active index with wrap-around: index 2 of 3 goes back to 0. With a
		// single spirit the sneak press falls through and casts instead.
		if (player.method_5715() && list.size() > 1) {
			holder.dg$setActiveSpirit((holder.dg$getActiveSpirit() + 1) % list.size());
			SpiritType now = list.get(holder.dg$getActiveSpirit());
			player.method_7353(class_2561.method_43470("Active spirit: ")
					.method_10852(class_2561.method_43470(now.displayName)
							.method_27694(s -> s.method_36139(now.color))), true);
			Cultivation.sync(player, false);
			return;
		}
		// The active index is clamped to the last entry in case it points past the list.
		SpiritType type = list.get(Math.min(holder.dg$getActiveSpirit(), list.size() - 1));
		int left = cooldownLeft(player, type);
		if (left > 0) {
			player.method_7353(class_2561.method_43470(type.abilityName + " is recovering ("
					+ ((left + 19) / 20) + "s)").method_27692(class_124.field_1080), true);
			return;
		}
		// Dead players and spectators get no ability and no cooldown, and this is checked only
		// after the cooldown message.
		if (!player.method_5805() || player.method_7325()) {
			return;
		}
		int rank = CultivationData.rank(holder.dg$getLevel());
		int lvl = level(player, type);
		int extra = extra(player, type);
		// Duration multiplier from rank: rank 2 gives 1.4.
		double scale = 1.0 + 0.2 * rank;
		var world = player.method_51469();
		switch (type) {
			case SHADOW_WOLF -> {
				// Rank 1 with extra 2 gives (int) (120 * 1.2) + 40 = 184 ticks for both effects
				// and the cover deadline.
				int ticks = (int) (120 * scale) + 20 * extra;
				player.method_6092(new class_1293(class_1294.field_5905, ticks, 0, false, false, true));
				player.method_6092(new class_1293(class_1294.field_5904, ticks, 1, false, false, true));
				// The deadline is stored so isShadowed and tick() can keep shaking off pursuers
				// for the whole cover.
				SHADOW_UNTIL.put(player.method_5667(), (long) player.method_5682().method_3780() + ticks);
				// Run once at once, since tick() only repeats it on even ticks.
				shakeOffPursuers(player);
				var look = player.method_5720();
				player.method_5762(look.field_1352 * 1.4, 0.25, look.field_1350 * 1.4);
				// Marks the velocity as changed so the new push reaches the client.
				player.field_6037 = true;
				world.method_14199(class_2398.field_11237, player.method_23317(), player.method_23318() + 0.8,
						player.method_23321(), 40, 0.4, 0.6, 0.4, 0.02);
				world.method_8396(null, player.method_24515(), class_3417.field_14879, class_3419.field_15248,
						0.8F, 0.6F);
			}
			case BLAZING_BOAR -> {
				// Three fireballs plus one per rank and per level above I: rank 1 at level 2 gives
				// 5.
				int count = 3 + rank + (lvl - 1);
				for (int i = 0; i < count; i++) {
					// Centres the spread on the look direction in 6-degree steps: 4 fireballs get
					// offsets of -9, -3, 3 and 9.
					float yawOffset = (i - (count - 1) / 2.0F) * 6.0F;
					var dir = class_243.method_1030(
							player.method_36455(), player.method_36454() + yawOffset);
					var fireball = new class_1677(world, player,
							dir.field_1352, dir.field_1351, dir.field_1350);
					// Each fireball starts one block along its own direction from just below eye
					// height, so it spawns clear of the player.
					fireball.method_5814(player.method_23317() + dir.field_1352,
							player.method_23320() - 0.1 + dir.field_1351, player.method_23321() + dir.field_1350);
					world.method_8649(fireball);
				}
				world.method_8396(null, player.method_24515(), class_3417.field_14970, class_3419.field_15248,
						1.0F, 0.9F);
			}
			case THUNDER_RHINO -> {
				// Only the horizontal part of the look is used, normalized, so looking up or down
				// still charges along the ground.
				var dir = player.method_5720().method_18805(1.0, 0.0, 1.0).method_1029();
				player.method_5762(dir.field_1352 * 1.8, 0.15, dir.field_1350 * 1.8);
				player.field_6037 = true;
				// Rank 2 with extra 4 gives 6 + 4 + 2 = 12 damage over a path 7.8 blocks long.
				float damage = 6 + 2 * rank + 0.5F * extra;
				double length = 7.0 + 0.2 * extra;
				// The player's box is stretched along the charge and grown by a block. Every
				// living entity inside except the player is hit; no frostTarget filter applies.
				for (var e : world.method_8333(player,
						player.method_5829().method_18804(dir.method_1021(length)).method_1014(1.0),
						e -> e instanceof class_1309 && e.method_5805())) {
					e.method_5643(player.method_48923().method_48802(player), damage);
					e.method_5762(dir.field_1352 * 1.5, 0.6, dir.field_1350 * 1.5);
					e.field_6037 = true;
				}
				// One particle burst per whole block of the path, so a 7.8-block charge draws 7.
				for (int i = 1; i <= (int) length; i++) {
					world.method_14199(class_2398.field_29644,
							player.method_23317() + dir.field_1352 * i, player.method_23318() + 0.8,
							player.method_23321() + dir.field_1350 * i,
							8, 0.4, 0.4, 0.4, 0.2);
				}
				world.method_8396(null, player.method_24515(), class_3417.field_14733, class_3419.field_15248,
						1.0F, 1.1F);
				world.method_8396(null, player.method_24515(), class_3417.field_14865,
						class_3419.field_15248, 0.4F, 1.6F);
			}
			case VENOM_SPIDER -> {
				var cloud = new class_1295(world,
						player.method_23317(), player.method_23318(), player.method_23321());
				// A fixed tag on the cloud marks it as spirit-made for any code that looks for it.
				cloud.method_5780("dg_spirit_cloud");
				cloud.method_5607(player);
				// Radius 3 plus half a block per rank and a tenth per extra point. The two calls
				// that follow make the cloud start at once and keep its size.
				cloud.method_5603(3.0F + 0.5F * rank + 0.1F * extra);
				cloud.method_5609(0.0F);
				cloud.method_5595(0);
				cloud.method_5604((int) (100 * scale) + 10 * extra);
				cloud.method_5602(SpiritType.VENOM_SPIDER.color);
				// Amplifier 0 only while the rank is below 2 and the level below 3; either
				// threshold raises it to 1.
				cloud.method_5610(new class_1293(class_1294.field_5899, 100 + 10 * extra,
						rank < 2 && lvl < 3 ? 0 : 1));
				world.method_8649(cloud);
				world.method_8396(null, player.method_24515(), class_3417.field_14767, class_3419.field_15248,
						1.0F, 0.7F);
			}
			case SKY_WRAITH -> {
				var look = player.method_5720();
				// The velocity is set, not added, so earlier motion is replaced by this launch.
				player.method_18800(look.field_1352 * 1.2, 1.2 + 0.1 * rank + 0.03 * extra, look.field_1350 * 1.2);
				player.field_6037 = true;
				// Fall distance is reset so the launch itself does not count towards fall damage.
				player.field_6017 = 0.0F;
				player.method_6092(new class_1293(class_1294.field_5906,
						(int) (120 * scale) + 20 * extra, 0, false, false, true));
				world.method_14199(class_2398.field_11204, player.method_23317(), player.method_23318(),
						player.method_23321(), 30, 0.6, 0.2, 0.6, 0.08);
				world.method_8396(null, player.method_24515(), class_3417.field_14869,
						class_3419.field_15248, 1.2F, 0.8F);
			}
			case ABYSSAL_SQUID -> {
				double radius = 5.0 + 0.5 * rank + 0.1 * extra;
				int ticks = (int) (100 * scale) + 10 * extra;
				// Only valid targets in the radius are hit, so players and tamed animals are
				// spared.
				for (var e : world.method_8390(class_1309.class, player.method_5829().method_1014(radius),
						e -> e != player && e.method_5805() && frostTarget(player, e))) {
					e.method_37222(new class_1293(class_1294.field_5919, ticks, 0), player);
					// The second effect reaches amplifier 1 at rank 2 or level 4, whichever comes
					// first.
					e.method_37222(new class_1293(class_1294.field_5909, ticks, rank < 2 && lvl < 4 ? 0 : 1), player);
					// Mobs targeting the player lose that target at once.
					if (e instanceof class_1308 m && m.method_5968() == player) {
						m.method_5980(null);
					}
				}
				// The self-buff depends on whether the player is in water, and lasts 60 ticks plus
				// 10 per level.
				player.method_6092(new class_1293(player.method_5799()
						? class_1294.field_5900 : class_1294.field_5904,
						60 + 10 * lvl, 1, false, false, true));
				// A push opposite the look direction moves the player away from the blast.
				var back = player.method_5720().method_1021(-1.0);
				player.method_5762(back.field_1352 * 0.8, 0.2, back.field_1350 * 0.8);
				player.field_6037 = true;
				world.method_14199(class_2398.field_11233, player.method_23317(), player.method_23318() + 1.0,
						player.method_23321(), 120, radius * 0.4, 1.0, radius * 0.4, 0.05);
				world.method_8396(null, player.method_24515(), class_3417.field_15121, class_3419.field_15248,
						1.2F, 0.7F);
			}
			case SPIRIT_FOX -> {
				double radius = 8.0 + 0.5 * extra;
				int ticks = (int) (120 * scale) + 20 * extra;
				// Charm.cast returns how many monsters it turned, and the message reports that
				// count.
				int n = Charm.cast(player, radius, ticks);
				player.method_7353(class_2561.method_43470(n == 0 ? "Charm! (no monsters in reach)"
						: "Charm! " + n + (n == 1 ? " monster turns" : " monsters turn")
								+ " on its kind for " + (ticks / 20) + "s")
						.method_27694(s -> s.method_36139(type.color).method_10982(true)), true);
				// This case sets its own cooldown and syncs, then returns before the shared code
				// below. The cooldown is applied even when nothing was charmed.
				COOLDOWNS.computeIfAbsent(player.method_5667(), id -> new EnumMap<>(SpiritType.class))
						.put(type, (long) player.method_5682().method_3780() + playerCooldown(player, type));
				Cultivation.sync(player, false);
				return;
			}
			case EMBER_DRAKE -> {
				// Rank 2 with extra 5 gives a reach of 9 and 5 + 3 + 1.5 = 9.5 damage.
				double range = 6 + rank + 0.2 * extra;
				float damage = 5.0F + 1.5F * rank + 0.3F * extra;
				var eye = player.method_33571();
				var look = player.method_5720();
				for (var e : world.method_8390(class_1309.class, player.method_5829().method_1014(range),
						e -> e != player && e.method_5805() && frostTarget(player, e))) {
					// Aims at the target's mid-height, measured from the player's eyes.
					var to = e.method_19538().method_1031(0.0, e.method_17682() * 0.5, 0.0).method_1020(eye);
					// The box query is a cube, so distance is checked again. A dot product below
					// 0.8 means the target lies more than about 37 degrees off the look line and
					// is skipped.
					if (to.method_1033() > range || to.method_1029().method_1026(look) < 0.8) {
						continue;
					}
					e.method_5643(player.method_48923().method_48802(player), damage);
					// Each entity hit burns for 4 seconds plus the spirit level.
					e.method_5639(4 + lvl);
				}
				for (int i = 1; i <= 14; i++) {
					// Fourteen evenly spaced points along the breath, with a spread growing with
					// distance to draw a widening cone.
					double d = range * i / 14.0;
					var p = eye.method_1019(look.method_1021(d));
					double spread = 0.15 * d;
					world.method_14199(class_2398.field_11240, p.field_1352, p.field_1351, p.field_1350,
							4, spread, spread, spread, 0.02);
					world.method_14199(class_2398.field_11216, p.field_1352, p.field_1351, p.field_1350,
							2, spread, spread, spread, 0.01);
				}
				world.method_8396(null, player.method_24515(), class_3417.field_14934,
						class_3419.field_15248, 1.0F, 1.1F);
			}
			case FROST_LEOPARD -> {
				class_1309 sealed = IcePrison.cast(player, rank, extra, scale);
				// When nothing was sealed the method returns with only a hint, so no cooldown is
				// spent.
				if (sealed == null) {
					player.method_7353(class_2561.method_43470("Ice Prison: look at a foe within reach")
							.method_27694(s -> s.method_36139(type.color)), true);
					return;
				}
				COOLDOWNS.computeIfAbsent(player.method_5667(), id -> new EnumMap<>(SpiritType.class))
						.put(type, (long) player.method_5682().method_3780() + playerCooldown(player, type));
				player.method_7353(class_2561.method_43470("Ice Prison! "
						+ sealed.method_5476().getString() + " is sealed in ice - strike to shatter it")
						.method_27694(s -> s.method_36139(type.color).method_10982(true)), true);
				Cultivation.sync(player, false);
				return;
			}
			case STONE_BEAR -> {
				// Both effects run 160 ticks scaled by rank plus 20 per extra point: rank 3 with
				// extra 0 gives 256 ticks.
				int ticks = (int) (160 * scale) + 20 * extra;
				// Amplifier 2 from rank 3 upward, 1 below it.
				player.method_6092(new class_1293(class_1294.field_5907, ticks, rank >= 3 ? 2 : 1,
						false, false, true));
				player.method_6092(new class_1293(class_1294.field_5909, ticks, 0, false, false, true));
				world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10340.method_9564()),
						player.method_23317(), player.method_23318() + 1.0, player.method_23321(),
						50, 0.4, 0.8, 0.4, 0.1);
				world.method_8396(null, player.method_24515(), class_3417.field_14574, class_3419.field_15248,
						1.2F, 0.6F);
				world.method_8396(null, player.method_24515(), class_3417.field_21866, class_3419.field_15248,
						1.0F, 0.8F);
			}
		}
		// Shared ending for every case that did not return: set the ready tick from
		// playerCooldown, announce the ability and sync.
		COOLDOWNS.computeIfAbsent(player.method_5667(), id -> new EnumMap<>(SpiritType.class))
				.put(type, (long) player.method_5682().method_3780() + playerCooldown(player, type));
		player.method_7353(class_2561.method_43470(type.abilityName + "!")
				.method_27694(s -> s.method_36139(type.color).method_10982(true)), true);
		Cultivation.sync(player, false);
	}
}
