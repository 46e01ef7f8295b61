/*
 * Registers a pill item, adds it to the mod's item group, and on use marks a server player with
 * the string tag TAKEN once that player passes the checks. taken reads that mark back. isLegend
 * and portalRefuses test the player's cultivation rank for the portal rule. Use runs checks in a
 * fixed order: already Legend or marked, then ready and one realm below Legend, then meditating;
 * only when all pass is a pill consumed and the mark added.
 */
package com.dg.cultivation.pill;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.Meditation;
import com.dg.cultivation.Tribulation;
import com.dg.cultivation.registry.ModItems;

import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * The Legend breakthrough pill. Swallowed at Black Gold 5 stars with full soul force while
 * meditating, it marks the player so that further meditation calls down the tribulation to
 * Legend Rank.
 */
public final class LegendPill {
	/**
	 * Used in two ways: isLegend needs rank(level) at least 4, while the pill requires
	 * realm(level) plus one to equal 4, so realm 3 qualifies.
	 */
	public static final int LEGEND_REALM = 4;
	/**
	 * Player tag name written by the pill and read by taken.
	 */
	public static final String TAKEN = "dg_legend_pill";

	/**
	 * Stacks up to 16.
	 */
	public static final class_1792 PILL = class_2378.method_10230(class_7923.field_41178,
			new class_2960("dgcultivation", "legend_breakthrough_pill"),
			new PillOfLegend(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8904)));

	private LegendPill() {
	}

	/**
	 * orElseThrow throws if the mod's group key is not in the item group registry.
	 */
	public static void init() {
		ItemGroupEvents.modifyEntriesEvent(class_7923.field_44687.method_29113(ModItems.GROUP).orElseThrow())
				.register(e -> e.method_45421(PILL));
	}

	public static boolean taken(class_1657 player) {
		return player.method_5752().contains(TAKEN);
	}

	public static boolean isLegend(class_1657 player) {
		return CultivationData.rank(((CultivationHolder) player).dg$getLevel()) >= LEGEND_REALM;
	}

	/** In the Overworld, portals turn away every player who is not Legend, creative or spectator. */
	public static boolean portalRefuses(class_1657 player, class_1937 world) {
		// Outside the Overworld this is always false; inside, creative and spectator players pass
		// regardless of rank.
		return world.method_27983() == class_1937.field_25179
				&& !player.method_7337() && !player.method_7325() && !isLegend(player);
	}

	static final class PillOfLegend extends class_1792 {
		PillOfLegend(class_1792.class_1793 settings) {
			super(settings);
		}

		@Override
		public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
			class_1799 stack = user.method_5998(hand);
			// The client returns at once without checks; every rule below runs only for a server
			// player.
			if (world.field_9236 || !(user instanceof class_3222 player)) {
				return class_1271.method_29237(stack, world.field_9236);
			}
			int level = ((CultivationHolder) player).dg$getLevel();
			// ready is computed first but only consulted after the already-Legend or already-taken
			// branch, so that message wins.
			boolean gateLevel = CultivationData.realm(level) + 1 == LEGEND_REALM;
			boolean ready = Tribulation.isReady(player) && gateLevel;
			// A marked player is told to meditate even if also Legend; the refusals return the
			// stack without using it up.
			if (isLegend(player) || taken(player)) {
				player.method_7353(class_2561.method_43470(taken(player)
						? "The pill's power already fills you. Meditate to call down your tribulation."
						: "You have already broken through to Legend.").method_27692(class_124.field_1080), true);
				return class_1271.method_22431(stack);
			}
			if (!ready) {
				player.method_7353(class_2561.method_43470(
						"Only a Black Gold cultivator at the peak (5 stars, soul force full) can bear this pill's power.")
						.method_27692(class_124.field_1061), true);
				return class_1271.method_22431(stack);
			}
			if (!Meditation.isMeditating(player)) {
				player.method_7353(class_2561.method_43470("Swallow it while meditating (hold sneak and stand still).")
						.method_27692(class_124.field_1054), true);
				return class_1271.method_22431(stack);
			}
			// Unless the player's creative flag is set, one pill is removed; the mark is then
			// added, so a second use hits the taken branch.
			if (!player.method_31549().field_7477) stack.method_7934(1);
			player.method_5780(TAKEN);
			class_3218 sw = player.method_51469();
			sw.method_14199(class_2398.field_11240, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 40, 0.4, 0.7, 0.4, 0.05);
			sw.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 30, 0.5, 0.8, 0.5, 0.08);
			sw.method_8396(null, player.method_24515(), class_3417.field_20613, class_3419.field_15248, 1.0f, 0.6f);
			sw.method_8396(null, player.method_24515(), class_3417.field_14865, class_3419.field_15252, 0.6f, 1.6f);
			// Sent with false, unlike the refusals' true, so it goes to chat instead of the action
			// bar.
			player.method_7353(class_2561.method_43470(
					"The pill's power floods your meridians. The heavens stir: keep meditating to face your tribulation to Legend.")
					.method_27695(class_124.field_1065, class_124.field_1067), false);
			return class_1271.method_22427(stack);
		}

		@Override
		public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
			tooltip.add(class_2561.method_43470("Needed to break through to Legend Rank.").method_27692(class_124.field_1065));
			tooltip.add(class_2561.method_43470(
					"At Black Gold 5 stars with full soul force, swallow it while meditating.").method_27692(class_124.field_1080));
			tooltip.add(class_2561.method_43470(
					"Guarded by the Sect Masters of the Dark Spirit Sect (woodland mansions), or crafted from Nether treasures.")
					.method_27692(class_124.field_1063));
		}
	}
}
