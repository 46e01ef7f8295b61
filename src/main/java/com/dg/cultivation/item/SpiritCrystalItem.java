/*
 * A crystal item bound to one SpiritType that carries a soul power in its NBT. create() writes the
 * power and power() reads it back, clamped to 1 through SpiritMergeRecipe.MAX_POWER; older
 * crystals that stored a level are still accepted. Holding use for 40 ticks fuses the spirit into
 * the player through Spirits.fuse. The fuse check runs both when use starts and when it finishes.
 * The display name and tooltip show the level that Spirits.levelForPower derives from the power.
 */
package com.dg.cultivation.item;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/** A crystal holding a demon beast's spirit; hold use to fuse with that spirit. */
public class SpiritCrystalItem extends class_1792 {
	/**
	 * Fixed per item instance; create() looks up the matching item with
	 * ModItems.spiritCrystal(type).
	 */
	private final SpiritType type;

	public SpiritCrystalItem(SpiritType type, class_1792.class_1793 settings) {
		super(settings);
		this.type = type;
	}

	public SpiritType type() {
		return type;
	}

	/** NBT key for a crystal's soul power; the older level key is still read below. */
	private static final String POWER_KEY = "SpiritPower";
	private static final String OLD_LEVEL_KEY = "SpiritLevel";

	/**
	 * A fresh crystal carrying soul power. Power 1 is left untagged so it
	 * stacks with plain crystals.
	 */
	public static class_1799 create(SpiritType type, int power) {
		class_1799 stack = new class_1799(ModItems.spiritCrystal(type));
		// A power of 1 or less writes no tag, so it reads back as 1 through power().
		if (power > 1) {
			stack.method_7948().method_10569(POWER_KEY, power);
		}
		return stack;
	}

	/** The crystal's soul power, clamped to 1-{@link SpiritMergeRecipe#MAX_POWER}. */
	public static int power(class_1799 stack) {
		// An untagged stack always counts as power 1.
		if (!stack.method_7985()) {
			return 1;
		}
		class_2487 nbt = stack.method_7969();
		if (nbt.method_10545(POWER_KEY)) {
			// Stored values are clamped to the range: 20 becomes 15 and 0 becomes 1. When both
			// keys are present, the newer key wins.
			return Math.max(1, Math.min(SpiritMergeRecipe.MAX_POWER, nbt.method_10550(POWER_KEY)));
		}
		// Legacy crystals stored a level 1-5 instead of a power.
		if (nbt.method_10545(OLD_LEVEL_KEY)) {
			// The old level is clamped to 1 through 5 before it is converted to a power.
			return Spirits.powerForLevel(Math.max(1, Math.min(5, nbt.method_10550(OLD_LEVEL_KEY))));
		}
		return 1;
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		// The problem text is sent only when world.field_9236 is false; in every case use fails
		// and the hold does not start.
		String problem = Spirits.fuseProblem(user, type);
		if (problem != null) {
			if (!world.field_9236) {
				user.method_7353(class_2561.method_43470(problem).method_27692(class_124.field_1061), true);
			}
			return class_1271.method_22431(stack);
		}
		user.method_6019(hand);
		return class_1271.method_22428(stack);
	}

	@Override
	public int method_7881(class_1799 stack) {
		return 40; // two seconds of drawing the soul out
	}

	@Override
	public class_1839 method_7853(class_1799 stack) {
		return class_1839.field_8953;
	}

	@Override
	public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
		// Spawns server-side particles every third tick of the hold, with a wider spread than the
		// empty crystal uses.
		if (world instanceof class_3218 serverWorld && remainingUseTicks % 3 == 0) {
			serverWorld.method_14199(class_2398.field_23114, user.method_23317(), user.method_23318() + 1.0, user.method_23321(),
					3, 0.6, 0.6, 0.6, 0.02);
		}
	}

	@Override
	public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
		// The check runs again at the end because the player's spirits or rank may have changed
		// during the two-second hold; if it now fails, nothing is fused and nothing is consumed.
		if (user instanceof class_3222 player && Spirits.fuseProblem(player, type) == null) {
			Spirits.fuse(player, type, power(stack));
			// One crystal is spent only when the abilities flag field_7477 is false.
			if (!player.method_31549().field_7477) {
				stack.method_7934(1);
			}
		}
		return stack;
	}

	@Override
	public boolean method_7886(class_1799 stack) {
		return true;
	}

	@Override
	public class_2561 method_7864(class_1799 stack) {
		// The name gets a roman numeral only above level 1, so a level 1 crystal reads as just the
		// spirit's name.
		int lvl = Spirits.levelForPower(power(stack));
		return class_2561.method_43470(type.displayName + " Spirit" + (lvl > 1 ? " " + SpiritType.roman(lvl) : ""))
				.method_27694(s -> s.method_36139(type.color));
	}

	@Override
	public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
		tooltip.add(class_2561.method_43470("Passive: " + type.passive).method_27692(class_124.field_1080));
		tooltip.add(class_2561.method_43470("Ability: " + type.abilityName + " - " + type.active + " ("
				+ type.cooldownSeconds + "s)").method_27692(class_124.field_1080));
		tooltip.add(class_2561.method_43470("Requires " + CultivationData.RANKS[type.minRank] + " Rank")
				.method_27692(class_124.field_1063));
		int p = power(stack);
		tooltip.add(class_2561.method_43470("Spirit power " + p + " (level "
				+ SpiritType.roman(Spirits.levelForPower(p)) + ")").method_27694(s -> s.method_36139(type.color)));
		tooltip.add(class_2561.method_43470("Hold use to fuse with this spirit. If you already carry it, its power is added instead.")
				.method_27695(class_124.field_1064, class_124.field_1056));
		// The combining hint is shown only while the crystal is still below the merge cap.
		if (p < SpiritMergeRecipe.MAX_POWER) {
			tooltip.add(class_2561.method_43470("Craft crystals of the same spirit together to combine their power (up to "
					+ SpiritMergeRecipe.MAX_POWER + ").").method_27695(class_124.field_1064, class_124.field_1056));
		}
	}
}
