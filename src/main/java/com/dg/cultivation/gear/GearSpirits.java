package com.dg.cultivation.gear;

import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;
import com.dg.cultivation.tool.SoulTool;
import com.dg.cultivation.weapon.CultivationWeapon;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1831;
import net.minecraft.class_1832;
import net.minecraft.class_1834;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;

/** The spirits fused into a piece of gear, stored on the stack as NBT. */
public final class GearSpirits {
	private GearSpirits() {
	}

	/**
	 * Holds a list of compounds, each with a "Spirit" id and a "Power". While this key is present,
	 * the legacy tags are ignored.
	 */
	public static final String KEY = "DGSpirits";
	/** Legacy single-spirit tags, read here so existing gear keeps working. */
	private static final String OLD_TYPE = "DGInfusion";
	private static final String OLD_POWER = "DGInfusionPower";

	/** How many spirits gear can hold and how high each may grow. */
	public enum Tier {
		IRON("Iron", 1, 3),
		DIAMOND("Diamond", 2, 4),
		NETHERITE("Netherite", 3, 5);

		public final String displayName;
		public final int slots;
		public final int maxLevel;

		Tier(String displayName, int slots, int maxLevel) {
			this.displayName = displayName;
			this.slots = slots;
			this.maxLevel = maxLevel;
		}

		/** The highest power a spirit can reach on gear of this tier. */
		public int maxPower() {
			return Spirits.powerForLevel(maxLevel);
		}
	}

	/** Items that declare their own gear tier. */
	public interface Tiered {
		Tier gearTier();
	}

	/** A stack's tier: its own for tiered gear, its material's for soul tools and cultivation weapons, none otherwise. */
	public static Tier tier(class_1799 stack) {
		// A Tiered item gives its own tier, even if it is neither a soul tool nor a cultivation
		// weapon.
		if (stack.method_7909() instanceof Tiered tiered) {
			return tiered.gearTier();
		}
		if (!((stack.method_7909() instanceof SoulTool) || (stack.method_7909() instanceof CultivationWeapon))) {
			return null;
		}
		// Only the two materials matched below give a higher tier. Every other tool material falls
		// to Iron. A soul tool or weapon outside this tool hierarchy has no tier.
		if (stack.method_7909() instanceof class_1831 toolItem) {
			class_1832 material = toolItem.method_8022();
			if (material == class_1834.field_22033) {
				return Tier.NETHERITE;
			}
			if (material == class_1834.field_8930) {
				return Tier.DIAMOND;
			}
			return Tier.IRON;
		}
		return null;
	}

	/** All spirits fused into the gear with their powers (mutable map; empty when untouched). */
	public static Map<SpiritType, Integer> spirits(class_1799 stack) {
		// Insertion order follows the stored list, so the tooltip and each rewrite keep the order
		// spirits were fused in.
		Map<SpiritType, Integer> map = new LinkedHashMap<>();
		class_2487 nbt = stack.method_7969();
		if (nbt == null) {
			return map;
		}
		if (nbt.method_10545(KEY)) {
			// 10 is the compound tag type
			class_2499 list = nbt.method_10554(KEY, 10);
			for (int i = 0; i < list.size(); i++) {
				// Entries with an unknown spirit id are skipped here, so the next write drops them
				// from the stack.
				SpiritType type = SpiritType.byId(list.method_10602(i).method_10558("Spirit"));
				if (type != null) {
					// A stored power of 0 or below reads as 1, so a listed spirit always counts as
					// held.
					map.put(type, Math.max(1, list.method_10602(i).method_10550("Power")));
				}
			}
		} else if (nbt.method_10545(OLD_TYPE)) {
			// Reached only when the new list is absent. A legacy stack yields at most one spirit.
			SpiritType type = SpiritType.byId(nbt.method_10558(OLD_TYPE));
			if (type != null) {
				map.put(type, Math.max(1, nbt.method_10550(OLD_POWER)));
			}
		}
		// Cap to the current tier so old over-powered gear sits within range.
		Tier tier = tier(stack);
		if (tier != null) {
			// Only the returned map is capped. The stored powers change only when write runs.
			map.replaceAll((spirit, power) -> Math.min(power, tier.maxPower()));
		}
		return map;
	}

	/**
	 * Replaces the whole list with the map's entries in order and removes both legacy tags. After
	 * the first write, only the list format remains.
	 */
	private static void write(class_1799 stack, Map<SpiritType, Integer> map) {
		class_2499 list = new class_2499();
		for (Map.Entry<SpiritType, Integer> entry : map.entrySet()) {
			class_2487 compound = new class_2487();
			compound.method_10582("Spirit", entry.getKey().id);
			compound.method_10569("Power", entry.getValue());
			list.add(compound);
		}
		class_2487 nbt = stack.method_7948();
		nbt.method_10566(KEY, list);
		nbt.method_10551(OLD_TYPE);
		nbt.method_10551(OLD_POWER);
	}

	public static boolean has(class_1799 stack, SpiritType type) {
		return spirits(stack).containsKey(type);
	}

	public static int level(class_1799 stack, SpiritType type) {
		Integer power = spirits(stack).get(type);
		// A spirit that is not present reads as level 0.
		return power == null ? 0 : Spirits.levelForPower(power);
	}

	/** Sum of the levels of all spirits on the gear. */
	public static int totalLevels(class_1799 stack) {
		int sum = 0;
		for (int power : spirits(stack).values()) {
			sum += Spirits.levelForPower(power);
		}
		return sum;
	}

	/** Why this spirit can't be fused in here (free slot needed, or at the tier cap), or null. */
	public static String problem(class_1799 stack, SpiritType type) {
		Tier tier = tier(stack);
		if (tier == null) {
			return "This item can't hold spirits.";
		}
		Map<SpiritType, Integer> map = spirits(stack);
		// A spirit already held needs no free slot; only the tier cap blocks it. spirits() has
		// already capped the power, so >= is true exactly at the cap.
		if (map.containsKey(type)) {
			if (map.get(type) >= tier.maxPower()) {
				return tier.displayName + " can't hold a spirit stronger than level "
						+ SpiritType.roman(tier.maxLevel) + ".";
			}
			return null;
		}
		// Counts only new spirits. Diamond gear holding two spirits refuses a third but still
		// accepts more power for either one.
		if (map.size() >= tier.slots) {
			return tier.displayName + " gear holds only " + tier.slots
					+ (tier.slots == 1 ? " spirit." : " spirits.");
		}
		return null;
	}

	/** Fuses a spirit in, power adding onto any level already present, capped by the tier. */
	public static void infuse(class_1799 stack, SpiritType type, int power) {
		Tier tier = tier(stack);
		if (tier == null) {
			return;
		}
		Map<SpiritType, Integer> map = spirits(stack);
		int now = map.getOrDefault(type, 0);
		// A power below 1 adds 1. Example: a held power of 2 plus 0 gives 3, or less if the tier
		// cap is lower.
		map.put(type, Math.min(tier.maxPower(), now + Math.max(1, power)));
		write(stack, map);
		// Only soul tools turn spirits into enchantments. Other tiered gear keeps just the stored
		// spirits.
		if (stack.method_7909() instanceof SoulTool) {
			applyToolEnchants(stack, map);
		}
	}

	/** Max-merges a real enchantment up to a level, never lowering one already present. */
	private static void raise(Map<class_1887, Integer> enchants, class_1887 enchantment, int level) {
		enchants.put(enchantment, Math.max(level, enchants.getOrDefault(enchantment, 0)));
	}

	/**
	 * Spirits on a soul tool express as vanilla enchantments scaled by their level.
	 * A Sky Wraith below full awakening raises Unbreaking; fully awakened it makes the tool unbreakable.
	 */
	private static void applyToolEnchants(class_1799 stack, Map<SpiritType, Integer> map) {
		// Read from the stack, changed, then written back below, so enchantments the spirits don't
		// touch survive.
		Map<class_1887, Integer> enchants = class_1890.method_8222(stack);
		if (map.containsKey(SpiritType.VENOM_SPIDER)) {
			// Always level 1, whatever the Venom Spider's level.
			enchants.put(class_1893.field_9099, 1);
		}
		if (map.containsKey(SpiritType.FROST_LEOPARD)) {
			// Follows the Frost Leopard's level, capped at 5. Spirit Fox below is capped at 3.
			raise(enchants, class_1893.field_9131, Math.min(5, Spirits.levelForPower(map.get(SpiritType.FROST_LEOPARD))));
		}
		// With no Sky Wraith this is 0, which skips both Unbreaking and the flag handling after
		// the write.
		int wraith = map.containsKey(SpiritType.SKY_WRAITH)
				? Spirits.levelForPower(map.get(SpiritType.SKY_WRAITH)) : 0;
		int unbreaking = wraith >= 5 ? 0 : wraith; // at level 5 the tool becomes unbreakable instead
		if (unbreaking > 0) {
			enchants.put(class_1893.field_9119, Math.max(unbreaking, enchants.getOrDefault(class_1893.field_9119, 0)));
		}
		if (map.containsKey(SpiritType.SPIRIT_FOX)) {
			raise(enchants, class_1893.field_9130, Math.min(3, Spirits.levelForPower(map.get(SpiritType.SPIRIT_FOX))));
		}
		class_1890.method_8214(enchants, stack);
		// Full awakening makes the tool unbreakable; lower Wraith levels clear the flag.
		if (wraith >= 5) {
			// Damage is also reset to 0, so the tool is whole when it becomes unbreakable.
			stack.method_7948().method_10556("Unbreakable", true);
			stack.method_7974(0);
		} else if (wraith > 0 && stack.method_7985()) {
			stack.method_7969().method_10551("Unbreakable");
		}
	}

	/** Appends the gear's slot usage and each spirit line to a tooltip. */
	public static void appendTooltip(class_1799 stack, List<class_2561> tooltip,
			Function<SpiritType, String> power, String perLevel) {
		Tier tier = tier(stack);
		if (tier == null) {
			// Untiered items get no spirit lines at all.
			return;
		}
		Map<SpiritType, Integer> map = spirits(stack);
		tooltip.add(class_2561.method_43470("Spirits " + map.size() + "/" + tier.slots + " (" + tier.displayName
				+ ", up to level " + SpiritType.roman(tier.maxLevel) + ")").method_27692(class_124.field_1064));
		// Empty gear shows only the fusing hint and skips the total-levels line.
		if (map.isEmpty()) {
			tooltip.add(class_2561.method_43470("Combine with a spirit crystal to fuse a spirit in")
					.method_27695(class_124.field_1064, class_124.field_1056));
			return;
		}
		for (Map.Entry<SpiritType, Integer> entry : map.entrySet()) {
			SpiritType type = entry.getKey();
			tooltip.add(class_2561.method_43470(type.displayName + " " + SpiritType.roman(Spirits.levelForPower(entry.getValue()))
					+ ": " + power.apply(type)).method_27694(s -> s.method_36139(type.color)));
		}
		// totalLevels reads the spirits from the stack again. perLevel is text supplied by the
		// caller.
		tooltip.add(class_2561.method_43470("+" + totalLevels(stack) + " spirit levels: " + perLevel)
				.method_27692(class_124.field_1077));
	}

}
