/*
 * Implements the late cultivation stage: a shrine block where a Legend picks a Law, clickable
 * menus and commands for spending pending Fate Soul blessings, and the per-tick, per-hit and
 * on-death powers a Law grants once the player's realm reaches 5. init wires two server hooks: a
 * packet receiver that toggles the Domain on the server thread, and a death check that lets
 * Phoenix Rebirth cancel a death. All per-player progress (level, Law id, boon tag, pending boons,
 * Domain flag, energy) is read and written through the CultivationHolder cast. The only state kept
 * in this class is the in-memory Phoenix cooldown map. tick runs passives and Domain pulses once
 * per 20 ticks, while applyAttributes turns boon stacks and Wind into attribute modifiers.
 */
package com.dg.cultivation.ascension;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.entity.BeastStars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.tag.convention.v1.ConventionalBlockTags;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1538;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2498;
import net.minecraft.class_2540;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3620;
import net.minecraft.class_3738;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5134;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

/**
 * The end of the ladder: Law choice, Laws, Domains, Fate Souls and the
 * Phoenix.
 */
public final class Ascension {

	/**
	 * Channel of the client-to-server packet whose arrival toggles the Domain; the receiver in
	 * init never reads its payload.
	 */
	public static final class_2960 DOMAIN_KEY_ID = new class_2960("dgcultivation", "domain_key");
	/** Server -> client: block positions + colors for Earth's Ore Sight. */
	public static final class_2960 ORE_SIGHT_ID = new class_2960("dgcultivation", "ore_sight");
	/** Player id -> server tick at which Phoenix Rebirth is next ready. */
	private static final Map<UUID, Long> PHOENIX_READY = new HashMap<>();

	/**
	 * Each bonus has its own fixed modifier id, passed to Cultivation.setModifier on every call so
	 * the same modifier is addressed each time; Swift Fate and Wind both target attribute
	 * field_23719 and differ only by id, so these six values must stay distinct and unchanged.
	 */
	private static final UUID BOON_HEALTH_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f10");
	private static final UUID BOON_ATTACK_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f11");
	private static final UUID BOON_SPEED_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f12");
	private static final UUID WIND_SPEED_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f13");
	private static final UUID EARTH_ARMOR_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f14");
	private static final UUID EARTH_KNOCKBACK_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f15");

	/**
	 * Horizontal half-width of nearShrine's search box; the vertical half-height is fixed at 3,
	 * giving 13 × 7 × 13 = 1183 positions checked per call.
	 */
	private static final int SHRINE_REACH = 6;

	public static class LawShrine extends class_2248 {
		public LawShrine(class_4970.class_2251 settings) {
			super(settings);
		}

		@Override
		public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand,
								  class_3965 hit) {
			// Only the hand field_5808 reaches the shrine logic; any other hand returns field_5811
			// and does nothing.
			if (hand != class_1268.field_5808) return class_1269.field_5811;
			// The menu is sent only on the server side and only to a server player; the client
			// side still returns field_5812 without calling useShrine.
			if (!world.field_9236 && player instanceof class_3222 serverPlayer) {
				Ascension.useShrine(serverPlayer);
			}
			return class_1269.field_5812;
		}
	}

	/** The Law Shrine block. */
	public static final class_2248 LAW_SHRINE = class_2378.method_10230(class_7923.field_41175,
			new class_2960("dgcultivation", "law_shrine"),
			new LawShrine(class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_29292()
					.method_9629(5.0F, 1200.0F).method_9626(class_2498.field_27197).method_9631(s -> 12)));
	/**
	 * The block item shares the block's id, so the shrine can be held and placed.
	 */
	public static final class_1792 LAW_SHRINE_ITEM = class_2378.method_10230(class_7923.field_41178,
			new class_2960("dgcultivation", "law_shrine"),
			new class_1747(LAW_SHRINE, new class_1792.class_1793().method_7894(class_1814.field_8904)));

	private Ascension() {}

	public static void init() {
		// Packets arrive off the server thread, so the toggle is handed to server.execute to run
		// on it.
		ServerPlayNetworking.registerGlobalReceiver(DOMAIN_KEY_ID,
				(server, player, handler, buf, sender) -> server.execute(() -> toggleDomain(player)));

		// Phoenix Rebirth: a Fire Law holder may cheat death.
		ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
			// Non-players always die normally; for players a successful rebirth (true) is inverted
			// to false, which tells ALLOW_DEATH to cancel the death.
			if (!(entity instanceof class_3222 player)) return true;
			return !phoenixRebirth(player);
		});
	}

	// ----- access helpers -----

	private static CultivationHolder holder(class_1657 player) {
		// Every player passed in is assumed to implement CultivationHolder; one that does not
		// throws ClassCastException here.
		return (CultivationHolder) player;
	}

	public static Law law(class_1657 player) {
		// Resolves the stored id through Law.byId; code in this file treats a null result as "no
		// Law chosen".
		return Law.byId(holder(player).dg$getLaw());
	}

	/** The player's Law once they are past Legend (realm 5 and up); null before that. */
	public static Law activeLaw(class_1657 player) {
		int level = holder(player).dg$getLevel();
		// A chosen Law stays inert below realm 5; every power, passive and Domain in this class
		// checks this method rather than law.
		return CultivationData.realm(level) >= 5 ? law(player) : null;
	}

	public static int boons(class_1657 player, FateBoon boon) {
		// Stack count of one boon, read from the fate-boon tag under the boon's id; each bonus
		// helper below scales by this count.
		return holder(player).dg$getFateBoons().method_10550(boon.id);
	}

	public static int fate(class_1657 player) {
		return CultivationData.fate(holder(player).dg$getLevel());
	}

	public static boolean nearShrine(class_3222 player) {
		class_2338 at = player.method_24515();
		// Scans every block in the box around the player's position and stops at the first shrine
		// found.
		for (class_2338 pos : class_2338.method_10097(at.method_10069(-SHRINE_REACH, -3, -SHRINE_REACH),
				at.method_10069(SHRINE_REACH, 3, SHRINE_REACH))) {
			if (player.method_51469().method_8320(pos).method_27852(LAW_SHRINE)) return true;
		}
		return false;
	}

	/** The Draconic Ruins: standing in the Nether at all. */
	public static boolean inDraconicRuins(class_3222 player) {
		// Any position in the dimension field_25180 counts; no structure or location check is
		// made.
		return player.method_51469().method_27983() == class_1937.field_25180;
	}

	// ----- laws -----

	/** Using the Law Shrine: a Legend chooses (or swaps) their Law here;
	 *  lower realms are turned away and higher ones get a reminder. */
	static void useShrine(class_3222 player) {
		int level = holder(player).dg$getLevel();
		int realm = CultivationData.realm(level);
		// The Legend realm is taken to be the last index of CultivationData.RANKS: realms below it
		// are refused here, that exact realm gets the choice menu, and realms above fall through
		// to the reminder.
		if (realm < CultivationData.RANKS.length - 1) {
			player.method_7353(class_2561.method_43470("The shrine's runes stay dark. Only a Legend can comprehend a Law.")
					.method_27692(class_124.field_1080), true);
			return;
		}
		Law law = law(player);
		if (realm == CultivationData.RANKS.length - 1) {
			// Legend: choose (or swap) your comprehended Law, by clicking.
			if (law == null) {
				player.method_7353(class_2561.method_43470("Choose the Law you will comprehend (you can change it until you become a Demigod):")
						.method_27692(class_124.field_1065), false);
			} else {
				player.method_7353(class_2561.method_43470("You are comprehending the Law of " + law.displayName + ". Choose again to change it:")
						.method_27694(s -> s.method_36139(law.color)), false);
			}
			// One clickable line per Law, each carrying the command "/soul law " plus the Law's
			// id, which is the path into chooseLaw.
			for (Law l : Law.values()) {
				player.method_7353(class_2561.method_43470("  [" + l.displayName + "]").method_27694(s -> s.method_36139(l.color).method_10982(true)
						.method_10958(new class_2558(class_2558.class_2559.field_11750,
								"/soul law " + l.id))
						.method_10949(new class_2568(class_2568.class_5247.field_24342,
								class_2561.method_43470("Click to choose"))))
						.method_10852(class_2561.method_43470(" " + l.passive + ". Domain: " + l.domain.toLowerCase() + ".")
								.method_27692(class_124.field_1080)), false);
			}
			// The trial hint is only shown after a Law has been chosen.
			if (law != null) {
				player.method_7353(class_2561.method_43470("At Legend 5 stars with full soul force, meditate beside this shrine to face the Law Trial.")
						.method_27692(class_124.field_1080), false);
			}
			return;
		}
		// Beyond Legend: just the reminder.
		player.method_7353(class_2561.method_43470(CultivationData.title(level) + " · Law of " + (law == null ? "?" : law.displayName))
				.method_27694(s -> s.method_36139(law == null ? 0xFFFFFF : law.color).method_10982(true)), false);
		// The Nether hint appears only at realm 5; higher realms get just the title line.
		if (realm == 5) {
			player.method_7353(class_2561.method_43470("To become a Spiritual God and enter the Heavenly Fate realm, gather full soul force and meditate at a Law Shrine in the Draconic Ruins: the Nether.")
					.method_27692(class_124.field_1080), false);
		}
		// Unspent Fate Souls can be claimed later, since each shrine visit past Legend reopens the
		// blessing menu.
		if (holder(player).dg$getPendingBoons() > 0) sendBoonMenu(player);
	}

	/**
	 * Returns 1 on success and 0 on any refusal. Checks run in order: known id, realm exactly
	 * Legend, shrine within reach. Only after all three pass is the id stored, so a realm past
	 * Legend locks the Law in place.
	 */
	public static int chooseLaw(class_3222 player, String id) {
		Law law = Law.byId(id);
		int realm = CultivationData.realm(holder(player).dg$getLevel());
		if (law == null) {
			player.method_7353(class_2561.method_43470("Unknown Law.").method_27692(class_124.field_1061), false);
			return 0;
		}
		if (realm != CultivationData.RANKS.length - 1) {
			player.method_7353(class_2561
					.method_43470(realm < CultivationData.RANKS.length - 1 ? "Only a Legend can comprehend a Law."
							: "Your Law is already part of you.")
					.method_27692(class_124.field_1061), false);
			return 0;
		}
		if (!nearShrine(player)) {
			player.method_7353(class_2561.method_43470("You must stand beside a Law Shrine to choose a Law.").method_27692(class_124.field_1061),
					false);
			return 0;
		}
		// A previous Law is simply overwritten; swapping has no cost in this method.
		holder(player).dg$setLaw(law.id);
		class_3218 world = player.method_51469();
		world.method_14199(law.particle, player.method_23317(), player.method_23318() + 1, player.method_23321(), 60, 0.8, 1.0, 0.8, 0.05);
		world.method_8396(null, player.method_24515(), class_3417.field_14891,
				class_3419.field_15248, 1.0F, 0.7F);
		player.method_7353(class_2561.method_43470("You begin to comprehend the Law of " + law.displayName + ".")
				.method_27694(s -> s.method_36139(law.color)), false);
		// Pushes the new Law to the client so its displayed status updates.
		Cultivation.sync(player, false);
		return 1;
	}

	// ----- fate souls -----

	public static void onFatesGained(class_3222 player, int count) {
		// Zero or negative counts are ignored, so no message or menu is sent.
		if (count <= 0) return;
		// Counts accumulate, so several Fate Souls can wait at once; the menu shows the running
		// total.
		holder(player).dg$setPendingBoons(holder(player).dg$getPendingBoons() + count);
		player.method_7353(class_2561.method_43470("A Fate Soul forms within you!")
				.method_27695(class_124.field_1075, class_124.field_1067), false);
		sendBoonMenu(player);
	}

	/** Lists the offers; every choice is a clickable line that runs the
	 *  real command. */
	public static void sendBoonMenu(class_3222 player) {
		int pending = holder(player).dg$getPendingBoons();
		// With nothing pending the menu is replaced by a short notice.
		if (pending <= 0) {
			player.method_7353(class_2561.method_43470("No Fate Soul is waiting for a blessing.").method_27692(class_124.field_1080), false);
			return;
		}
		player.method_7353(class_2561.method_43470("Choose a blessing for your Fate Soul (" + pending + " waiting):")
				.method_27692(class_124.field_1075), false);
		for (FateBoon b : FateBoon.values()) {
			// Current stacks are appended as "(have N)" so repeated picks are visible.
			int have = boons(player, b);
			player.method_7353(class_2561.method_43470("  [" + b.displayName + "]").method_27694(s -> s.method_36139(0x7FE8FF).method_10982(true)
					.method_10958(new class_2558(class_2558.class_2559.field_11750,
							"/soul fate " + b.id))
					.method_10949(new class_2568(class_2568.class_5247.field_24342,
							class_2561.method_43470("Click to choose"))))
					.method_10852(class_2561.method_43470(" " + b.description + (have > 0 ? " (have " + have + ")" : ""))
							.method_27692(class_124.field_1080)), false);
		}
	}

	/**
	 * Returns 1 on success, 0 on an unknown id or when nothing is pending. Picking the same boon
	 * again adds another stack; no stack limit is enforced in this method.
	 */
	public static int chooseBoon(class_3222 player, String id) {
		FateBoon b = FateBoon.byId(id);
		if (b == null) {
			player.method_7353(class_2561.method_43470("Unknown blessing.").method_27692(class_124.field_1061), false);
			return 0;
		}
		if (holder(player).dg$getPendingBoons() <= 0) {
			player.method_7353(class_2561.method_43470("No Fate Soul is waiting for a blessing.").method_27692(class_124.field_1080), false);
			return 0;
		}
		class_2487 tag = holder(player).dg$getFateBoons();
		// Adds one stack under the boon's id before the pending counter is lowered.
		tag.method_10569(b.id, tag.method_10550(b.id) + 1);
		holder(player).dg$setPendingBoons(holder(player).dg$getPendingBoons() - 1);
		player.method_51469().method_14199(class_2398.field_11207, player.method_23317(),
				player.method_23318() + 1, player.method_23321(), 40, 0.5, 1.0, 0.5, 0.05);
		player.method_51469().method_8396(null, player.method_24515(),
				class_3417.field_43154, class_3419.field_15248, 1.0F, 1.2F);
		player.method_7353(class_2561.method_43470("Your Fate Soul is blessed: " + b.displayName + " (" + b.description + ").")
				.method_27692(class_124.field_1075), false);
		// Recomputes bonuses right after the stack count changes, then syncs the client.
		Cultivation.applyBonuses(player);
		Cultivation.sync(player, false);
		// Keeps the menu open while offers remain.
		if (holder(player).dg$getPendingBoons() > 0) sendBoonMenu(player);
		return 1;
	}

	// ----- attribute modifiers -----

	public static void applyAttributes(class_3222 player) {
		Law law = activeLaw(player);
		int fateLevel = fate(player);
		// Body Fate Boon: +10 max health per stack.
		Cultivation.setModifier(player, class_5134.field_23716, BOON_HEALTH_ID, "Fate Body",
				10.0 * boons(player, FateBoon.FATE_BODY), class_1322.class_1323.field_6328);
		// Might Fate Boon: +3 attack damage per stack.
		Cultivation.setModifier(player, class_5134.field_23721, BOON_ATTACK_ID, "Fate Might",
				3.0 * boons(player, FateBoon.FATE_MIGHT), class_1322.class_1323.field_6328);
		// Swift Fate Boon: +8% walking speed per stack.
		Cultivation.setModifier(player, class_5134.field_23719, BOON_SPEED_ID, "Swift Fate",
				0.08 * boons(player, FateBoon.SWIFT_FATE), class_1322.class_1323.field_6330);
		// Law of Wind: +15% speed (+1% per Fate), passive.
		Cultivation.setModifier(player, class_5134.field_23719, WIND_SPEED_ID, "Law of Wind",
				law == Law.WIND ? 0.15 + 0.01 * fateLevel : 0.0, class_1322.class_1323.field_6330);
		// Law of Earth: armor and knockback modifiers are kept at zero.
		Cultivation.setModifier(player, class_5134.field_23724, EARTH_ARMOR_ID, "Law of Earth", 0.0,
				class_1322.class_1323.field_6328);
		Cultivation.setModifier(player, class_5134.field_23718, EARTH_KNOCKBACK_ID,
				"Law of Earth", 0.0, class_1322.class_1323.field_6328);
	}

	/** Spirit Vessel: extra equip slots. */
	public static int extraSpiritSlots(class_1657 player) {
		return boons(player, FateBoon.SPIRIT_VESSEL);
	}

	/** Deep Soul: extra max energy and faster regen. */
	public static double extraEnergy(class_1657 player) {
		// Example: two Deep Soul stacks give +300 energy here and +1.0 regen from extraRegen.
		return 150.0 * boons(player, FateBoon.DEEP_SOUL);
	}

	public static double extraRegen(class_1657 player) {
		return 0.5 * boons(player, FateBoon.DEEP_SOUL);
	}

	/** Enduring Soul: every spiritual cost scaled by 0.75 per stack. */
	public static double costMultiplier(class_1657 player) {
		// Compounds per stack rather than adding: one stack gives 0.75, two give 0.5625, three
		// about 0.42; the result never reaches zero.
		return Math.pow(0.75, boons(player, FateBoon.ENDURING_SOUL));
	}

	/** Fated Hunter: +10% capture bonus per stack. */
	public static double captureBonus(class_1657 player) {
		// Linear per stack: three Fated Hunter stacks return 0.30.
		return 0.10 * boons(player, FateBoon.FATED_HUNTER);
	}

	public static boolean noFallDamage(class_1657 player) {
		// Law of Wind: no fall damage.
		return activeLaw(player) == Law.WIND;
	}

	// ----- domains -----

	public static int domainRadius(class_1657 player) {
		// Example: Fate 2 with one Vast Domain stack gives 6 + 2 + 3 = 11 blocks.
		return 6 + fate(player) + 3 * boons(player, FateBoon.VAST_DOMAIN);
	}

	public static double domainDrain(class_1657 player) {
		// A closed Domain costs nothing. Example: Fate 4 without Enduring Soul gives 3 × 0.8 =
		// 2.4; one Enduring Soul stack makes it 1.8.
		if (!holder(player).dg$isDomainOn()) return 0.0;
		// Higher Fate lowers the drain.
		return 3.0 * (1.0 - 0.05 * fate(player)) * costMultiplier(player);
	}

	static void toggleDomain(class_3222 player) {
		Law law = activeLaw(player);
		if (law == null) {
			player.method_7353(class_2561.method_43470("Only a Demigod who has comprehended a Law can open a Domain.")
					.method_27692(class_124.field_1080), true);
			return;
		}
		// Closing is always allowed; only opening needs at least 10 energy, and that energy is not
		// deducted here.
		boolean on = !holder(player).dg$isDomainOn();
		if (on && holder(player).dg$getEnergy() < 10.0) {
			player.method_7353(class_2561.method_43470("Not enough spirit energy to open your Domain.")
					.method_27692(class_124.field_1080), true);
			return;
		}
		holder(player).dg$setDomainOn(on);
		class_3218 world = player.method_51469();
		world.method_8396(null, player.method_24515(),
				on ? class_3417.field_14703 : class_3417.field_19344,
				class_3419.field_15248, 1.0F, 0.8F);
		// The opening message reports the radius computed at that moment; later Fate or boon gains
		// change the live radius.
		player.method_7353(class_2561.method_43470(on ? "Domain of " + law.displayName + " opened (" + domainRadius(player) + " blocks)"
						: "Domain closed").method_27694(s -> s.method_36139(law.color)), true);
		Cultivation.sync(player, false);
	}

	// ----- tick -----

	public static void tick(class_3222 player) {
		Law law = activeLaw(player);
		if (law == null) {
			// A player without an active Law never keeps a Domain open.
			if (holder(player).dg$isDomainOn()) holder(player).dg$setDomainOn(false);
			return;
		}
		// The Domain collapses once energy runs out or the player dies.
		if (holder(player).dg$isDomainOn() && (holder(player).dg$getEnergy() <= 0 || !player.method_5805())) {
			holder(player).dg$setDomainOn(false);
			player.method_7353(class_2561.method_43470("Your spirit energy runs dry and your Domain collapses.")
					.method_27692(class_124.field_1080), true);
			Cultivation.sync(player, false);
		}
		// Shadow: sneaking keeps a short effect refreshed.
		if (law == Law.SHADOW && player.method_5715()) {
			quiet(player, class_1294.field_5905, 30);
		}
		// Passives and Domain pulses run only when the tick counter field_6012 is a multiple of
		// 20.
		if (player.field_6012 % 20 != 0) return;

		passive(player, law);
		if (holder(player).dg$isDomainOn()) domain(player, law);
	}

	/** Refreshes a hidden effect only if it's missing, half expired or at another amplifier. */
	private static void quiet(class_3222 player, class_1291 effect, int ticks) {
		quiet(player, effect, ticks, 0);
	}

	private static void quiet(class_3222 player, class_1291 effect, int ticks,
							  int amplifier) {
		// Refreshing when under half the duration keeps periodic effects unbroken: a 100-tick
		// effect checked every 20 ticks is renewed once below 50. A differing amplifier, even a
		// higher one from elsewhere, is overwritten.
		class_1293 cur = player.method_6112(effect);
		if (cur == null || cur.method_5584() < ticks / 2 || cur.method_5578() != amplifier) {
			player.method_6092(new class_1293(effect, ticks, amplifier, true, false, false));
		}
	}

	// ----- unique per-Law powers -----

	/** Cooldown of the Fire Law's Phoenix Rebirth (Fate shortens it). */
	public static int phoenixCooldownSeconds(int fate) {
		return Math.max(60, 600 - 60 * fate); // 10 min at Fate 0 down to 1 min at Fate 9
	}

	/** Returns true if the player cheated death with a Phoenix Rebirth. */
	static boolean phoenixRebirth(class_3222 player) {
		if (activeLaw(player) != Law.FIRE) return false;
		// Cooldowns are measured on the server tick counter; a player never recorded reads 0, so
		// the first rebirth is always ready.
		long now = player.method_5682().method_3780();
		long ready = PHOENIX_READY.getOrDefault(player.method_5667(), 0L);
		if (ready > now) return false;
		// Example: Fate 3 gives 420 seconds, so the next ready tick is now + 8400. The map is
		// memory only, so all cooldowns reset when the server restarts.
		PHOENIX_READY.put(player.method_5667(), now + 20L * phoenixCooldownSeconds(fate(player)));

		class_3218 world = player.method_51469();
		// Health is set to the value of method_6063 before two timed effects of 400 and 200 ticks
		// are applied.
		player.method_6033(player.method_6063());
		player.method_5646();
		player.method_6012();
		player.method_6092(new class_1293(class_1294.field_5918, 400, 0));
		player.method_6092(new class_1293(class_1294.field_5924, 200, 1));
		// A burst of flame scours the hostiles nearby.
		int fateLevel = fate(player);
		// Targets every entity passing hostile within the player's box grown by 6 blocks; each
		// takes 8 + 2 × Fate, e.g. 14 at Fate 3.
		for (class_1309 e : world.method_8390(class_1309.class, player.method_5829().method_1014(6),
				Ascension::hostile)) {
			e.method_5639(8);
			e.method_5643(world.method_48963().method_48794(), 8 + 2 * fateLevel);
		}
		world.method_14199(class_2398.field_11240, player.method_23317(), player.method_23318() + 1, player.method_23321(),
				200, 1.5, 1.5, 1.5, 0.15);
		world.method_14199(class_2398.field_11239, player.method_23317(), player.method_23318() + 1, player.method_23321(), 40, 1, 1, 1, 0);
		world.method_8396(null, player.method_24515(), class_3417.field_14931,
				class_3419.field_15248, 1.0F, 0.7F);
		world.method_8396(null, player.method_24515(), class_3417.field_14970,
				class_3419.field_15248, 1.0F, 0.5F);
		// Integer division: a 420-second cooldown shows as 7 min, a 90-second one as 1.
		player.method_7353(class_2561.method_43470("Phoenix Rebirth! You rise from the flames. (ready again in "
						+ phoenixCooldownSeconds(fateLevel) / 60 + " min)")
				.method_27694(s -> s.method_36139(Law.FIRE.color).method_10982(true)), false);
		return true;
	}

	public static int phoenixSecondsLeft(class_3222 player) {
		// Ticks left divided by 20, truncated and floored at 0: 50 ticks left reads as 2 seconds,
		// a past or unknown ready tick as 0.
		return (int) Math.max(0, (PHOENIX_READY.getOrDefault(player.method_5667(), 0L)
				- player.method_5682().method_3780()) / 20L);
	}

	/**
	 * Highlight color of an ore block for Earth's Ore Sight; the server
	 * sends positions and colors to the client.
	 */
	private static int oreColor(class_2680 s) {
		// "Highlight" colors for the common ores.
		String id = class_7923.field_41175.method_10221(s.method_26204()).method_12832();
		// First match wins, so the check order decides ties; e.g. any id containing "gold", such
		// as a nether gold ore, gets the gold color. Unlisted ores fall back to white.
		if (id.contains("diamond")) return 0x5FF5FF;
		if (id.contains("emerald")) return 0x40F070;
		if (id.contains("gold")) return 0xFFD84A;
		if (id.contains("iron")) return 0xE0B090;
		if (id.contains("redstone")) return 0xFF3030;
		if (id.contains("lapis")) return 0x3060FF;
		if (id.contains("copper")) return 0xE07A40;
		if (id.contains("debris")) return 0xA06040;
		if (id.contains("quartz")) return 0xF0F0F0;
		if (id.contains("coal")) return 0x404040;
		return 0xFFFFFF;
	}

	static void oreSight(class_3222 player) {
		class_2338 at = player.method_24515();
		// A cube of radius 8 spans 17³ = 4913 blocks; only those in the conventional ores tag are
		// collected.
		int r = 8;
		class_2540 buf = PacketByteBufs.create();
		List<class_2338> found = new ArrayList<>();
		List<Integer> colors = new ArrayList<>();
		for (class_2338 pos : class_2338.method_10097(at.method_10069(-r, -r, -r), at.method_10069(r, r, r))) {
			class_2680 s = player.method_51469().method_8320(pos);
			if (!s.method_26164(ConventionalBlockTags.ORES)) continue;
			found.add(pos.method_10062());
			colors.add(oreColor(s));
			if (found.size() >= 256) break; // packet safety cap
		}
		// Packet layout: entry count, then position and color per entry in collection order; the
		// client reader must read in the same order.
		buf.method_10804(found.size());
		for (int i = 0; i < found.size(); i++) {
			buf.method_10807(found.get(i));
			buf.method_53002(colors.get(i));
		}
		ServerPlayNetworking.send(player, ORE_SIGHT_ID, buf);
	}

	private static void passive(class_3222 player, Law law) {
		// Called only on 20-tick pulses, so Earth's % 60 check fires every third pulse, about
		// every 3 seconds.
		switch (law) {
			case EARTH -> {
				// A hidden effect, stronger from Fate 5 on.
				quiet(player, class_1294.field_5917, 100, fate(player) >= 5 ? 2 : 1);
				// Ore Sight: light up nearby ores every few seconds.
				if (player.field_6012 % 60 == 0) oreSight(player);
			}
			// A 400-tick effect renewed below 200 stays up continuously while Shadow is active.
			case SHADOW -> quiet(player, class_1294.field_5925, 400);
			case LIFE -> quiet(player, class_1294.field_5924, 100);
			case ICE -> player.method_32317(0); // masters of cold don't freeze
			default -> {}
		}
	}

	/**
	 * Shared filter for Phoenix Rebirth and every Domain; only class_1569 instances that are alive
	 * pass.
	 */
	private static boolean hostile(class_1309 e) {
		// Living monsters; named ones only if they carry beast stars.
		return e instanceof class_1569 && e.method_5805()
				&& (!e.method_16914() || BeastStars.stars(e) != 0);
	}

	private static void domain(class_3222 player, Law law) {
		class_3218 world = player.method_51469();
		int r = domainRadius(player);
		int fateLevel = fate(player);
		// Glow ring at the domain edge.
		for (int i = 0; i < 24; i++) {
			// 24 points at 15° steps trace a full circle at the Domain radius.
			double angle = i * Math.PI / 12.0;
			world.method_14199(law.particle, player.method_23317() + Math.cos(angle) * r, player.method_23318() + 0.3,
					player.method_23321() + Math.sin(angle) * r, 1, 0, 0.1, 0, 0);
		}
		// The box's vertical half-height is at least 3 (r / 2 for larger r); the squared-distance
		// filter then trims corners to a sphere, e.g. r = 11 keeps entities within 121.
		class_238 box = player.method_5829().method_1009(r, Math.max(3, r / 2.0), r);
		List<class_1309> foes = world.method_8390(class_1309.class, box,
				e -> hostile(e) && e.method_5858(player) <= (double) r * r);
		// The caster is inside its own box at distance 0, so Earth, Life and Wind ally effects
		// also land on the caster.
		List<class_1657> allies = world.method_8390(class_1657.class, box,
				p -> p.method_5805() && p.method_5858(player) <= (double) r * r);

		switch (law) {
			case EARTH -> {
				foes.forEach(e -> {
					e.method_6092(new class_1293(class_1294.field_5909, 40, 4));
					e.method_6092(new class_1293(class_1294.field_5911, 40, 0));
				});
				allies.forEach(p -> p.method_6092(new class_1293(class_1294.field_5907, 40, 0, true, false)));
			}
			case SHADOW -> {
				foes.forEach(e -> {
					e.method_6092(new class_1293(class_1294.field_5919, 60, 0));
					e.method_6092(new class_1293(class_1294.field_5911, 60, 1));
					// Clears the target of any mob aiming at a player, not only at the caster.
					if (e instanceof class_1308 mob && mob.method_5968() instanceof class_1657) mob.method_5980(null);
				});
			}
			case LIFE -> {
				allies.forEach(p -> {
					p.method_6092(new class_1293(class_1294.field_5924, 40, 1, true, false));
					p.method_6025(1.0F);
				});
				// Only foes passing method_5999 take the 3 + Fate damage; the rest are unaffected
				// by Life.
				foes.stream().filter(class_1309::method_5999).forEach(
						e -> e.method_5643(world.method_48963().method_48831(), 3 + fateLevel));
			}
			case ICE -> {
				foes.forEach(e -> {
					// Taking the max never lowers an existing value. Damage example: Fate 4 deals
					// 1 + 2 = 3.
					e.method_32317(Math.max(e.method_32312(), e.method_32315() + 60));
					e.method_6092(new class_1293(class_1294.field_5909, 40, 2));
					e.method_5643(world.method_48963().method_48836(), 1.0F + fateLevel * 0.5F);
				});
			}
			case FIRE -> foes.forEach(e -> {
				e.method_5639(3);
				e.method_5643(world.method_48963().method_48794(), 2.0F + fateLevel * 0.5F);
			});
			case THUNDER -> {
				if (!foes.isEmpty()) {
					// One random foe per pulse; the 5 + Fate damage applies even if no bolt entity
					// could be created.
					class_1309 struck = foes.get(player.method_6051().method_43048(foes.size()));
					class_1538 bolt = class_1299.field_6112.method_5883(world);
					if (bolt != null) {
						bolt.method_29495(struck.method_19538());
						bolt.method_29498(true);
						world.method_8649(bolt);
					}
					struck.method_5643(world.method_48963().method_48809(), 5 + fateLevel);
				}
			}
			case WIND -> {
				foes.forEach(e -> {
					class_243 out = e.method_19538().method_1020(player.method_19538()).method_18805(1, 0, 1);
					// A foe at nearly the caster's spot (squared length under 1e-4) has no usable
					// direction, so it is pushed along +x instead of normalizing a near-zero
					// vector.
					out = out.method_1027() < 1e-4 ? new class_243(1, 0, 0) : out.method_1029();
					// Horizontal push of 0.8 along the direction plus 0.3 upward; field_6037 is
					// then set true.
					e.method_5762(out.field_1352 * 0.8, 0.3, out.field_1350 * 0.8);
					e.field_6037 = true;
					e.method_6092(new class_1293(class_1294.field_5909, 40, 0));
				});
				allies.forEach(p -> p.method_6092(new class_1293(class_1294.field_5904, 40, 1, true, false)));
			}
			default -> {}
		}
	}

	/** Law-specific on-hit effects. */
	public static void onAttack(class_3222 player, class_1309 target) {
		// Does nothing before realm 5; Law choice alone grants no hit effects.
		Law law = activeLaw(player);
		if (law == null) return;
		int fateLevel = fate(player);
		class_3218 world = player.method_51469();
		switch (law) {
			// Example: Fate 5 heals 1 + 1.0 = 2.0 per hit.
			case LIFE -> player.method_6025(1.0F + fateLevel * 0.2F);
			case ICE -> {
				target.method_37222(new class_1293(class_1294.field_5909, 60, 1), player);
				target.method_32317(Math.max(target.method_32312(), target.method_32315() + 40));
			}
			case THUNDER -> {
				// A 25% roll per hit, independent of the Domain's Thunder pulse.
				if (player.method_6051().method_43057() < 0.25F) {
					class_1538 bolt = class_1299.field_6112.method_5883(world);
					if (bolt != null) {
						bolt.method_29495(target.method_19538());
						bolt.method_29498(true);
						world.method_8649(bolt);
					}
					// The lightning damage is queued as a server task, ignoring hurt cooldown.
					world.method_8503().method_18858(new class_3738(world.method_8503().method_3780(), () -> {
						// Zeroing field_6008 inside the task, just before damage, lets the bolt's
						// 3 + Fate damage land on the same target the attack just hit.
						target.field_6008 = 0;
						target.method_5643(world.method_48963().method_48809(), 3 + fateLevel);
					}));
				}
			}
			default -> {}
		}
	}

	public static class_5250 statusLine(class_1657 player) {
		Law law = law(player);
		// With no Law the line is empty, so callers can append it unconditionally.
		if (law == null) return class_2561.method_43470("");
		// The leading newline puts this on its own line after other status text; a chosen but
		// inactive Law is marked as being comprehended.
		return class_2561.method_43470("\nLaw of " + law.displayName + (activeLaw(player) == null ? " (being comprehended)" : "")
				+ ": " + law.passive)
				.method_27694(s -> s.method_36139(law.color));
	}
}
