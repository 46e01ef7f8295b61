/*
 * An item that lets a player with at least one spirit hold use for 40 ticks to draw their active
 * spirit out into a filled crystal through Spirits.extract. While the hold lasts, the server
 * spawns particles around the player every third tick. The active() lookup is checked at the
 * start, on each particle tick and again at the end, so a player who has lost their spirits
 * partway through gets nothing.
 */
package com.dg.cultivation.item;

import com.dg.cultivation.CultivationHolder;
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
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class EmptySpiritCrystalItem extends class_1792 {
	public EmptySpiritCrystalItem(class_1792.class_1793 settings) {
		super(settings);
	}

	/**
	 * Picks the player's selected spirit, or null when they carry none.
	 */
	@Nullable
	private static SpiritType active(class_1657 player) {
		var h = (CultivationHolder) player;
		List<SpiritType> spirits = h.dg$getSpirits();
		if (spirits.isEmpty()) {
			return null;
		}
		// The stored index is clamped to the last spirit: with 3 spirits and a stored index of 5,
		// min(5, 2) = 2 selects the last one.
		return spirits.get(Math.min(h.dg$getActiveSpirit(), spirits.size() - 1));
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		// With no spirit to draw out, use fails at once and the hold never begins.
		if (active(user) == null) {
			return class_1271.method_22430(stack);
		}
		user.method_6019(hand);
		return class_1271.method_22428(stack);
	}

	@Override
	public int method_7881(class_1799 stack) {
		return 40; // two seconds to draw the soul out
	}

	@Override
	public class_1839 method_7853(class_1799 stack) {
		return class_1839.field_8953;
	}

	@Override
	public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
		// Runs only in a server world, and only while the user is a player who still has a spirit.
		if (world instanceof class_3218 serverWorld && remainingUseTicks % 3 == 0
				&& user instanceof class_1657 player && active(player) != null) {
			serverWorld.method_14199(class_2398.field_23114, user.method_23317(), user.method_23318() + 1.0, user.method_23321(),
					3, 0.3, 0.6, 0.3, 0.02);
		}
	}

	@Override
	public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
		// Only a server player can extract; any other user gets the stack back unchanged.
		if (user instanceof class_3222 player) {
			SpiritType type = active(player);
			if (type == null) {
				return stack;
			}
			class_1799 filled = Spirits.extract(player, type);
			// An empty result means nothing was extracted, so the empty crystal is kept.
			if (filled.method_7960()) {
				return stack;
			}
			// One empty crystal is spent. If it was the last, the filled crystal is returned to
			// take its place in the hand; otherwise it goes into the inventory, or to method_7328
			// when the inventory refuses it.
			stack.method_7934(1);
			if (stack.method_7960()) {
				return filled;
			}
			if (!player.method_31548().method_7394(filled)) {
				player.method_7328(filled, false);
			}
			return stack;
		}
		return stack;
	}

	@Override
	public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
		tooltip.add(class_2561.method_43470("Carry it when you defeat a demon beast to capture its spirit").method_27692(class_124.field_1080));
		tooltip.add(class_2561.method_43470("Hold use to draw your active spirit out into it, keeping its level")
				.method_27695(class_124.field_1064, class_124.field_1056));
	}
}
