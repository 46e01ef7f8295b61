package com.dg.cultivation.item;

import com.dg.cultivation.archery.SpiritBows;
import com.dg.cultivation.tool.SoulTool;
import com.dg.cultivation.weapon.CultivationWeapon;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * Repair rules for cultivation weapons, soul tools and spirit bows: at Legend
 * rank, meditation mends the held piece by spending the player's experience.
 */
public final class Repair {
	private Repair() {
	}

	/** Rank index gating in-hand repair by meditation (Legend). */
	public static final int LEGEND = 4;

	public static boolean canRepair(class_1799 stack) {
		return (stack.method_7909() instanceof CultivationWeapon
				|| stack.method_7909() instanceof SoulTool
				|| SpiritBows.isSpiritBow(stack)) && stack.method_7986();
	}

	private static boolean hasExperience(class_1657 player) {
		// Either whole levels or progress towards the next level counts as experience to spend.
		return player.field_7520 > 0 || player.field_7510 > 0.0f;
	}

	/**
	 * Repairs the held gear by spending the player's own experience, one point
	 * per two durability. Legend rank only; returns a status suffix for the caller.
	 */
	public static String meditate(class_1657 player, int rank) {
		class_1799 held = player.method_6047();
		// Checked before rank, so undamaged or unrelated held items get an empty suffix and no
		// rank message.
		if (!canRepair(held)) {
			return "";
		}
		if (rank < LEGEND) {
			return " \u00b7 mending gear by meditation needs Legend rank (use a spirit whetstone)";
		}
		if (!hasExperience(player)) {
			return " \u00b7 no experience to mend " + held.method_7964().getString();
		}
		// At Legend (4) this is 25 points, mending up to 50 durability. Rank 5 gives 30.
		int budget = 5 + 5 * rank; // most experience points spent per meditation
		int spent = 0;
		// Stops at the budget, when the gear is whole, or when experience runs out. Experience is
		// rechecked after every point.
		while (spent < budget && held.method_7986() && hasExperience(player)) {
			player.method_7255(-1); // the real cost
			// Clamped at 0, so the last point mends only what is left.
			held.method_7974(Math.max(0, held.method_7919() - 2));
			spent++;
		}
		return " \u00b7 mending " + held.method_7964().getString() + (held.method_7986() ? "" : " (whole)")
				+ ", -" + spent + " xp";
	}
}
