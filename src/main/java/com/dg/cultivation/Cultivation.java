/*
 * Sets up the mod when the server loads and links its many systems. onInitialize runs every
 * module's init, then registers Fabric listeners that pass spirit-key packets, damage checks,
 * attacks, per-tick updates, kills, respawn copying, joins and disconnects on to the other
 * modules. Soul force comes in through gain, which moves the level stored on the player (reached
 * by casting to CultivationHolder) and stops at tribulation gates. Any level change then goes
 * through applyBonuses for attribute modifiers and celebrate for effects and messages, and sync
 * sends the whole state in one packet. Two command roots, cultivation and soul, share one tree of
 * player and admin subcommands.
 */
package com.dg.cultivation;

import com.dg.cultivation.archery.Archery;
import com.dg.cultivation.armor.Inscriptions;
import com.dg.cultivation.artifact.Artifacts;
import com.dg.cultivation.ascension.Ascension;
import com.dg.cultivation.city.FamilyQuests;
import com.dg.cultivation.city.GloryCity;
import com.dg.cultivation.entity.BeastStars;
import com.dg.cultivation.entity.DarkCultivatorEntity;
import com.dg.cultivation.entity.DemonBeast;
import com.dg.cultivation.food.Meals;
import com.dg.cultivation.formation.Formations;
import com.dg.cultivation.formation.MoreArrays;
import com.dg.cultivation.item.Guides;
import com.dg.cultivation.kitsune.Kitsune;
import com.dg.cultivation.npc.SectHalls;
import com.dg.cultivation.npc.Wanderers;
import com.dg.cultivation.pill.Alchemy;
import com.dg.cultivation.pill.LegendPill;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.realm.SpiritRealms;
import com.dg.cultivation.registry.ModBlocks;
import com.dg.cultivation.registry.ModEntities;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.registry.ModLoot;
import com.dg.cultivation.registry.ModRecipes;
import com.dg.cultivation.sect.SectCities;
import com.dg.cultivation.sect.Sects;
import com.dg.cultivation.site.AncientSites;
import com.dg.cultivation.spirit.Charm;
import com.dg.cultivation.spirit.Fusion;
import com.dg.cultivation.spirit.IcePrison;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;
import com.dg.cultivation.stone.DraconicRuins;
import com.dg.cultivation.stone.DragonRuins;
import com.dg.cultivation.stone.SpiritStones;
import com.dg.cultivation.storage.StorageRings;
import com.dg.cultivation.tool.SoulToolPowers;
import com.dg.cultivation.weapon.CultivationWeapon;
import com.dg.cultivation.weapon.Techniques;
import com.dg.cultivation.weapon.WeaponKind;
import com.dg.cultivation.world.DarkGuild;
import com.dg.cultivation.world.Missions;
import com.dg.cultivation.world.SkyIsles;
import com.dg.cultivation.world.Vendors;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1538;
import net.minecraft.class_1569;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_5250;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric calls onInitialize once when the mod loads, because the class implements ModInitializer.
 */
public class Cultivation implements ModInitializer {
    public static final String MOD_ID = "dgcultivation";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** S2C full-sync packet id. */
    public static final class_2960 SYNC_ID = new class_2960(MOD_ID, "sync");
    /** C2S: player pressed the spirit key. */
    public static final class_2960 SPIRIT_KEY_ID = new class_2960(MOD_ID, "spirit_key");

    /**
     * Fixed ids for the attribute modifiers this class adds. setModifier and updateFists remove a
     * modifier by its id before adding it again, so a constant id is what stops repeated calls
     * from stacking copies. FIST_SPEED_ID marks the heavy-fists swing penalty.
     */
    private static final UUID HEALTH_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f01");
    private static final UUID ATTACK_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f02");
    private static final UUID SPEED_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f03");
    private static final UUID FIST_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f07");
    private static final UUID FIST_SPEED_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e5f01");

    @Override
    public void onInitialize() {
        // The module init calls run before any listener is registered, so no listener below can
        // fire against a module that has not been set up. Their relative order is kept as written.
        ModBlocks.init();
        ModItems.init();
        SpiritStones.init();
        DraconicRuins.init();
        DragonRuins.init();
        Formations.init();
        DarkGuild.init();
        Charm.init();
        Artifacts.init();
        ModEntities.init();
        BeastStars.init();
        ModRecipes.init();
        ModLoot.init();
        SoulToolPowers.init();
        GloryCity.init();
        Fusion.init();
        IcePrison.init();
        Pills.init();
        Meals.init();
        Archery.init();
        Techniques.init();
        Ascension.init();
        Vendors.init();
        SpiritRealms.init();
        Wanderers.init();
        SectHalls.init();
        SectCities.init();
        StorageRings.init();
        Alchemy.init();
        LegendPill.init();
        SkyIsles.init();
        Sects.init();
        AncientSites.init();
        Kitsune.init();

        // Fabric runs this packet receiver off the main server thread, so the work is handed to
        // server.execute and Spirits.onKey runs on the server thread.
        ServerPlayNetworking.registerGlobalReceiver(SPIRIT_KEY_ID, (server, player, handler, buf, responseSender) ->
                server.execute(() -> Spirits.onKey(player)));

        // Fabric cancels the damage when an ALLOW_DAMAGE listener returns false, so
        // Spirits.allowDamage decides here whether the hit goes through.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> Spirits.allowDamage(entity, source));

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // The hooks run only when world.field_9236 and player.method_7325() are both false and
            // the target is a class_1309. Ascension also needs the player to be a class_3222.
            if (!world.field_9236 && !player.method_7325() && entity instanceof class_1309 target) {
                Spirits.onAttack(player, target);
                MoreArrays.onAttack(player);
                if (player instanceof class_3222 command) {
                    Ascension.onAttack(command, target);
                }
            }
            return class_1269.field_5811;
        });

        // Once per server tick, each player in the list from method_3760().method_14571() steps
        // through the per-tick modules in this order. updateFists runs last, so it sees the held
        // item and level after the other ticks have changed them.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                Meditation.tick(player);
                Spirits.tick(player);
                Fusion.tick(player);
                Pills.tick(player);
                Ascension.tick(player);
                Flight.tick(player);
                Tribulation.tick(player);
                Inscriptions.tick(player);
                updateFists(player);
            }
        });

        // Rewards a player for killing any class_1569. Example: a DemonBeast with a method_6063
        // value of 20 and 2 stars gives round(20 × 1.0) = 20, then × 3 = 60. A ranked scythe
        // wielder gets 90. That is scaled by root and kill share, kept at least 1, and finally 6%
        // of the current step's cost is added.
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, killer, killed) -> {
            if (!(killer instanceof class_3222 player)) return;
            if (!(killed instanceof class_1569)) return;

            // Kills that are not DemonBeasts count at half. A value of 7 gives round(3.5) = 4, and
            // a value of 0.3 rounds to 0, which the floor of 1 lifts back to 1.
            boolean tough = killed instanceof DemonBeast;
            double gain = Math.max(1L, Math.round(killed.method_6063() * (tough ? 1.0 : 0.5)));
            // The star count multiplies the gain here and is also added as a flat share of the
            // step cost below, so stars count in two places.
            gain *= 1 + BeastStars.stars(killed);

            // a worthy wielder of the soul reaper scythe gains half again as much
            if (player.method_6047().method_31574(ModItems.SOUL_REAPER_SCYTHE)
                    && CultivationData.rank(((CultivationHolder) player).dg$getLevel()) >= WeaponKind.SOUL_REAPER.requiredRank) {
                // Rounding after the multiply keeps the gain a whole number through the chain of
                // scalings.
                gain = Math.round(gain * 1.5);
            }
            // scaled by the spiritual root and the realm's kill share
            gain = Math.max(1L, Math.round(gain * SpiritRoot.gainMultiplier(player)
                    * CultivationData.killShare(((CultivationHolder) player).dg$getLevel())));

            // a starred beast adds 3% of the current step's cost per star
            int stars = BeastStars.stars(killed);
            if (stars > 0) {
                // The cost is read at the player's level before this kill's gain is applied.
                // Example: a cost of 1000 and 3 stars adds round(1000 × 0.03 × 3) = 90.
                gain += Math.round(CultivationData.cost(((CultivationHolder) player).dg$getLevel()) * 0.03 * stars);
            }
            // The shown figure goes through CultivationData.novel and big only for display. The
            // raw gain is what gets passed to gain() next.
            player.method_7353(class_2561.method_43470("+" + CultivationData.big(CultivationData.novel(gain, ((CultivationHolder) player).dg$getLevel())) + " soul force from " + killed.method_5477().getString())
                    .method_27692(class_124.field_1075), true);
            // This call may raise the player's level, so the drops and quest hooks below run after
            // any level-up.
            gain(player, gain, false);

            // Only DemonBeast kills can give a spirit capture, the beast quest credit and the
            // spirit stone and artifact drops. Each of these uses the killed mob's star count.
            if (killed instanceof DemonBeast beast) {
                Spirits.tryCapture(player, beast.spirit(), killed);
                FamilyQuests.onKill(player, true, false);
                SpiritStones.beastDrop(player, killed, BeastStars.stars(killed));
                Artifacts.starredBeastDrop(player.method_6051(), killed, BeastStars.stars(killed));
            }
            // Missions and storage-ring drops run for every kill that passed the checks above,
            // whether or not it was a beast.
            Missions.onKill(player, killed);
            StorageRings.cultivatorDrop(player, killed);
            if (killed instanceof DarkCultivatorEntity) {
                FamilyQuests.onKill(player, false, true);
            }
            // An elder dark cultivator gets both the quest credit above and these extra spoils.
            if (killed instanceof DarkCultivatorEntity dark && dark.isElder()) {
                DarkGuild.dropElderSpoils(player.method_51469(), dark);
            }
        });

        // Carries all cultivation state over to the new player object. Lists and maps on the new
        // object are cleared before copying, so nothing doubles or lingers from its defaults.
        // Fusion carries over only when alive is true, and the domain is always switched off.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            CultivationHolder from = (CultivationHolder) oldPlayer;
            CultivationHolder to = (CultivationHolder) newPlayer;
            to.dg$setLevel(from.dg$getLevel());
            to.dg$setProgress(from.dg$getProgress());
            to.dg$getSpirits().clear();
            to.dg$getSpirits().addAll(from.dg$getSpirits());
            to.dg$setActiveSpirit(from.dg$getActiveSpirit());
            // The quest, fate-boon and root tags are copied with method_10543 into the new
            // player's own compounds, not by sharing the old objects.
            to.dg$getQuest().method_10543(from.dg$getQuest());
            to.dg$setMerit(from.dg$getMerit());
            to.dg$getSpiritPower().clear();
            to.dg$getSpiritPower().putAll(from.dg$getSpiritPower());
            to.dg$setEnergy(from.dg$getEnergy());
            to.dg$setFused(alive && from.dg$isFused());
            to.dg$setAlchemyXp(from.dg$getAlchemyXp());
            to.dg$setToxicity(from.dg$getToxicity());
            to.dg$setLaw(from.dg$getLaw());
            to.dg$getFateBoons().method_10543(from.dg$getFateBoons());
            to.dg$setPendingBoons(from.dg$getPendingBoons());
            to.dg$setDomainOn(false);
            to.dg$getRoot().method_10543(from.dg$getRoot());
        });

        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // Bonuses are applied first, so the method_6063 maximum read next already includes the
            // cultivation health bonus. method_6033 then receives that maximum, and the client is
            // resynced.
            applyBonuses(newPlayer);
            newPlayer.method_6033(newPlayer.method_6063());
            sync(newPlayer, false);
        });
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> player.method_7355());

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            Fusion.forget(player); // clear any fusion state left from an earlier session
            // Attribute modifiers are rebuilt from the stored level on every join.
            applyBonuses(player);
            Guides.giveOnce(player);
            SpiritRoot.ensureRolled(player); // roll a spiritual root if none exists yet
            sync(player, false);
            // unlock all of this mod's recipes
            player.method_7254(server.method_3772().method_8126().stream()
                    .filter(r -> r.comp_1932().method_12836().equals(MOD_ID)).toList());
            // A level and progress that are both zero marks a fresh cultivator, who gets the
            // meditation hint. The untested-root hint shows on every join until SpiritRoot.tested
            // returns true.
            CultivationHolder h = (CultivationHolder) player;
            if (h.dg$getLevel() == 0 && h.dg$getProgress() == 0) {
                player.method_43496(class_2561.method_43470("Your soul stirs. Hold sneak and stand still to meditate and gather soul force.")
                        .method_27692(class_124.field_1076));
            }
            if (!SpiritRoot.tested(player)) {
                player.method_43496(class_2561.method_43470("Your spiritual root has never been tested. The Holy Orchid Institute in Glory City keeps a Soul Testing Stone.")
                        .method_27692(class_124.field_1080));
            }
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Tells each of these modules to drop the state it keeps for the player who is
            // leaving.
            Meditation.forget(handler.field_14140);
            Flight.forget(handler.field_14140);
            Tribulation.forget(handler.field_14140);
            Spirits.forget(handler.field_14140);
            Fusion.forget(handler.field_14140);
            Techniques.forget(handler.field_14140);
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Both names get the same command tree from registerCommand.
            registerCommand(dispatcher, "cultivation");
            registerCommand(dispatcher, "soul");
        });

        LOGGER.info("Demons & Gods: Cultivation loaded");
    }

    /** Adds soul force; levels up while the pool is full, holding at tribulation gates. */
    public static void gain(class_3222 player, double amount, boolean meditating) {
        // Example with every step costing 100 and no gates: progress 50 at level 3 plus 180 gives
        // 230. The loop moves to level 4 with 130 left, then to level 5 with 30 left. If level 4
        // were a gate, progress would be pinned at 100 there and the rest dropped.
        CultivationHolder h = (CultivationHolder) player;
        int before = h.dg$getLevel();
        // At MAX_LEVEL nothing is added, but the client still receives the meditating flag.
        if (before >= CultivationData.MAX_LEVEL) {
            sync(player, meditating);
            return;
        }
        int level = before;
        // wasReady records whether the player was already full at a gate before this call. This
        // makes the "soul force is full" notice and sound play once, not on every later gain.
        boolean wasReady = Tribulation.isGate(before) && h.dg$getProgress() >= CultivationData.cost(before);
        double progress = h.dg$getProgress() + amount;
        while (level < CultivationData.MAX_LEVEL && progress >= CultivationData.cost(level)) {
            if (Tribulation.isGate(level)) { // hold at the gate until the tribulation is survived
                // Anything past the gate's cost is discarded, so the pool sits exactly full until
                // Tribulation moves the player on.
                progress = CultivationData.cost(level);
                break;
            }
            progress -= CultivationData.cost(level);
            level++;
        }
        // Reaching MAX_LEVEL empties the pool, in line with the early return above that adds
        // nothing at the top.
        if (level >= CultivationData.MAX_LEVEL) progress = 0;
        if (!wasReady && Tribulation.isGate(level) && progress >= CultivationData.cost(level)) {
            // next is the realm after the current one. It picks the breakthrough hint and its
            // colour from REALM_COLORS.
            int next = CultivationData.realm(level) + 1;
            player.method_7353(class_2561.method_43470("Your soul force is full. " + Tribulation.howToBreakThrough(next))
                    .method_27694(s -> s.method_36139(CultivationData.REALM_COLORS[next])), false);
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14865,
                    class_3419.field_15252, 0.6f, 0.4f);
        }
        h.dg$setLevel(level);
        h.dg$setProgress(progress);
        // Bonuses, celebration and the root's rank-up hook run only when the level moved. The rank
        // is compared between the old and new level, so a jump across several steps counts once.
        if (level != before) {
            applyBonuses(player);
            celebrate(player, before, level);
            if (CultivationData.rank(level) > CultivationData.rank(before)) SpiritRoot.onRankUp(player);
        }
        sync(player, meditating);
    }

    /** Admin command: place the player directly at a level. */
    public static void setLevel(class_3222 player, int level, double progress) {
        // Unlike gain, this ignores tribulation gates and costs: the level is clamped to
        // 0..MAX_LEVEL and progress is only kept non-negative. Bonuses are reapplied whichever way
        // the level moves, but celebration runs only for a rise, so a drop is silent.
        CultivationHolder h = (CultivationHolder) player;
        int before = h.dg$getLevel();
        h.dg$setLevel(Math.max(0, Math.min(CultivationData.MAX_LEVEL, level)));
        h.dg$setProgress(Math.max(0, progress));
        applyBonuses(player);
        if (h.dg$getLevel() > before) celebrate(player, before, h.dg$getLevel());
        sync(player, false);
    }

    /**
     * Picks one of three tiers by comparing the old and new level: entering a new realm of 5 or
     * above, changing rank, or a plain step within a rank. Fate gains go to Ascension first in
     * every tier. The realm tier returns early, so it skips the rank tier's messages.
     */
    private static void celebrate(class_3222 player, int before, int after) {
        class_3218 world = player.method_51469();
        int rank = CultivationData.rank(after);
        int color = CultivationData.realmColor(after);
        // The difference in CultivationData.fate counts all Fates gained across the whole jump,
        // which can span several steps when the level is set by command.
        Ascension.onFatesGained(player, CultivationData.fate(after) - CultivationData.fate(before));
        if (CultivationData.realm(before) != CultivationData.realm(after)
                && CultivationData.realm(after) >= 5) {
            CultivationData.realmName(after);

            class_1538 bolt = class_1299.field_6112.method_5883(world);
            if (bolt != null) {
                bolt.method_29495(player.method_19538());
                bolt.method_29498(true);
                world.method_8649(bolt);
            }
            world.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    150, 1.0, 2.0, 1.0, 0.2);

            player.field_13987.method_14364(new class_5905(10, 70, 20));
            // Only the exact DEMIGOD level gets the Demigod wording. Any other arrival in realm 5
            // or above is announced as a Spiritual God.
            player.field_13987.method_14364(new class_5904(class_2561.method_43470(after == CultivationData.DEMIGOD ? "DEMIGOD" : "SPIRITUAL GOD")
                    .method_27694(s -> s.method_36139(color).method_10982(true))));
            player.field_13987.method_14364(new class_5903(class_2561.method_43470(CultivationData.title(after))
                    .method_27694(s -> s.method_36139(color))));
            world.method_8396(null, player.method_24515(), class_3417.field_15195, class_3419.field_15248, 1.0f, 0.8f);

            if (after == CultivationData.DEMIGOD) {
                player.method_7353(class_2561.method_43470("You have merged with your Law. Its power is always with you, and you can open a Domain with ")
                        .method_27694(s -> s.method_36139(color))
                        .method_10852(class_2561.method_43472("key.dgcultivation.domain").method_27692(class_124.field_1068))
                        .method_10852(class_2561.method_43470(" (costs spirit energy).").method_27694(s -> s.method_36139(color))), false);
            } else {
                player.method_7353(class_2561.method_43470("You become a Spiritual God and step into the Heavenly Fate realm. Each Fate you reach forms a Fate Soul.")
                        .method_27694(s -> s.method_36139(color)), false);
            }
            player.method_5682().method_3760().method_43514(class_2561.method_43470(player.method_5477().getString() + " has become a ")
                    .method_10852(class_2561.method_43470(after == CultivationData.DEMIGOD ? "Demigod" : "Spiritual God")
                            .method_27694(s -> s.method_36139(color).method_10982(true))).method_27693("!"), false);
            return;
        }
        // Only the final rank is compared, so jumping across several ranks shows a single
        // BREAKTHROUGH for the rank reached.
        if (CultivationData.rank(before) != rank) {
            class_1538 bolt = class_1299.field_6112.method_5883(world); // cosmetic: no fire, only the crash
            if (bolt != null) {
                bolt.method_29495(player.method_19538());
                bolt.method_29498(true);
                world.method_8649(bolt);
            }
            world.method_14199(class_2398.field_11220, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    80, 0.6, 1.0, 0.6, 0.4);

            player.field_13987.method_14364(new class_5905(10, 60, 20));
            player.field_13987.method_14364(new class_5904(class_2561.method_43470("BREAKTHROUGH")
                    .method_27694(s -> s.method_36139(color).method_10982(true))));
            player.field_13987.method_14364(new class_5903(class_2561.method_43470(CultivationData.RANKS[rank] + " Rank")
                    .method_27694(s -> s.method_36139(color))));
            world.method_8396(null, player.method_24515(), class_3417.field_15195, class_3419.field_15248, 1.0f, 1.0f);
            player.method_7353(class_2561.method_43470(String.format(
                    "Your fists harden: +%s punch damage, %.1fx bare-hand mining, can harvest %s.",
                    fmt(CultivationData.fistDamage(after)), CultivationData.fistMiningSpeed(after),
                    CultivationData.fistHarvestText(after))).method_27694(s -> s.method_36139(color)), false);
            // The timed-flight notice shows only when the new rank is 2. Otherwise the unlimited
            // notice shows when flightSeconds returns -1 at the new level.
            if (CultivationData.rank(after) == 2) {
                player.method_7353(class_2561.method_43470("Your soul can carry you through the sky: double-tap jump to fly for "
                        + CultivationData.flightSeconds(after) + " seconds. It recharges on the ground.")
                        .method_27694(s -> s.method_36139(color)), false);
            } else if (CultivationData.flightSeconds(after) == -1) {
                player.method_7353(class_2561.method_43470("The sky is yours: you can fly without limit.")
                        .method_27694(s -> s.method_36139(color)), false);
            }
            player.method_5682().method_3760().method_43514(class_2561.method_43470(player.method_5477().getString() + " broke through to ")
                    .method_10852(class_2561.method_43470(CultivationData.RANKS[rank] + " Rank")
                            .method_27694(s -> s.method_36139(color).method_10982(true))).method_27693("!"), false);
        } else {
            // A step within the same rank gets small particles, a sound and a chat line. The
            // wording switches to Fate once CultivationData.fate is above zero.
            world.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    25, 0.4, 0.8, 0.4, 0.05);
            world.method_8396(null, player.method_24515(), class_3417.field_14709, class_3419.field_15248, 0.8f, 1.2f);
            player.method_7353(class_2561.method_43470(CultivationData.fate(after) > 0 ? "Your Fate deepens: " : "Your soul force deepens: ")
                    .method_10852(class_2561.method_43470(CultivationData.title(after)).method_27694(s -> s.method_36139(color))), false);
        }
    }

    /** Re-applies health/attack/speed modifiers after a level change; caps health at the new maximum. */
    public static void applyBonuses(class_3222 player) {
        // Health and attack bonuses use operation field_6328 and speed uses field_6330. Spirits
        // and Ascension then apply their own attribute changes. Health is trimmed last, after the
        // maximum may have dropped.
        int level = ((CultivationHolder) player).dg$getLevel();
        setModifier(player, class_5134.field_23716, HEALTH_ID,
                "Cultivation health", CultivationData.bonusHealth(level), class_1322.class_1323.field_6328);
        setModifier(player, class_5134.field_23721, ATTACK_ID,
                "Cultivation attack", CultivationData.bonusAttack(level), class_1322.class_1323.field_6328);
        setModifier(player, class_5134.field_23719, SPEED_ID,
                "Cultivation speed", CultivationData.bonusSpeed(level), class_1322.class_1323.field_6330);
        Spirits.applyAttributes(player);
        Ascension.applyAttributes(player);
        if (player.method_6032() > player.method_6063()) player.method_6033(player.method_6063());
    }

    public static void setModifier(class_3222 player, class_1320 attribute, UUID id,
                                   String name, double value, class_1322.class_1323 op) {
        // Removing by id first means repeated calls replace the modifier instead of stacking it. A
        // value of 0 leaves the attribute with no modifier for this id. If the player has no
        // instance of the attribute, nothing happens.
        class_1324 instance = player.method_5996(attribute);
        if (instance == null) return;
        instance.method_6200(id);
        if (value != 0) instance.method_26837(new class_1322(id, name, value, op));
    }

    /** Keeps the attack bonus of bare fists, or of a cultivation weapon the player is ranked
     *  for, in step with the player's level; bare fists also swing slower. */
    public static void updateFists(class_3222 player) {
        // Without an attack attribute instance there is nothing to adjust, so the speed penalty is
        // also left untouched.
        class_1324 attack = player.method_5996(class_5134.field_23721);
        if (attack == null) return;
        int level = ((CultivationHolder) player).dg$getLevel();
        // a cultivation weapon's damage is capped by its material, then scaled by its material power
        class_1799 held = player.method_6047();
        // want is the fist damage for an empty hand. For a CultivationWeapon whose required rank
        // the player meets, it is weaponDamage at min(level, materialCap) times materialPower;
        // otherwise it is 0, which clears the bonus. Example: level 20 with a material cap of 12
        // uses weaponDamage(12) times the material power.
        double want = held.method_7960() ? CultivationData.fistDamage(level)
                : held.method_7909() instanceof CultivationWeapon w
                && CultivationData.rank(level) >= w.kind().requiredRank
                ? CultivationData.weaponDamage(Math.min(level, CultivationData.materialCap(held.method_7909())))
                * CultivationData.materialPower(held.method_7909())
                : 0;
        // bare fists strike slower
        class_1324 speed = player.method_5996(class_5134.field_23723);
        if (speed != null) {
            // Whether the penalty is present is read from the attribute itself, so it is added
            // once when the hand empties and removed once something is held, not every tick.
            boolean slow = speed.method_6199(FIST_SPEED_ID) != null;
            if (held.method_7960() && !slow) {
                speed.method_26835(new class_1322(FIST_SPEED_ID,
                        "Heavy fists", -2, class_1322.class_1323.field_6328));
            } else if (!held.method_7960() && slow) {
                speed.method_6200(FIST_SPEED_ID);
            }
        }
        class_1322 current = attack.method_6199(FIST_ID);
        double have = current == null ? 0 : current.method_6186();
        // Because this runs every tick, the attribute is only changed when the stored amount
        // differs from the new want.
        if (have == want) return;
        // Remove-then-add swaps in the new amount. A want of 0 leaves no modifier, for example
        // when switching to a weapon the player isn't ranked for.
        attack.method_6200(FIST_ID);
        if (want != 0) {
            attack.method_26835(new class_1322(FIST_ID,
                    "Cultivated fists", want, class_1322.class_1323.field_6328));
        }
    }

    /** Pushes the full cultivation state to the client HUD. */
    public static void sync(class_3222 player, boolean meditating) {
        // The packet is a fixed sequence of typed writes, so the reading side must take values in
        // exactly this order and type. Adding or moving a field means changing both ends together.
        CultivationHolder h = (CultivationHolder) player;
        class_2540 buf = PacketByteBufs.create();
        buf.method_53002(h.dg$getLevel());
        buf.method_52940(h.dg$getProgress());
        buf.method_52964(meditating);
        // spirit table: size, then (id, remaining cooldown, power) per fused spirit
        List<SpiritType> spirits = h.dg$getSpirits();
        // The count comes first so the reader knows how many id, cooldown and power triples
        // follow. An empty list writes just 0.
        buf.method_10804(spirits.size());
        for (SpiritType t : spirits) {
            buf.method_10814(t.id);
            buf.method_10804(Spirits.cooldownLeft(player, t));
            buf.method_10804(Spirits.power(player, t));
        }
        buf.method_10804(h.dg$getActiveSpirit());
        buf.method_10804(Flight.maxTicks(player));
        buf.method_10804(Flight.ticksLeft(player));
        // Energy is written as at least 0, so a negative stored value reads as empty. Energy,
        // maximum, net rate and toxicity are narrowed to float.
        buf.method_52941((float) Math.max(0, h.dg$getEnergy()));
        buf.method_52941((float) Fusion.maxEnergy(player));
        buf.method_52941((float) Fusion.netPerSecond(player));
        buf.method_52964(h.dg$isFused());
        buf.method_52941((float) h.dg$getToxicity());
        buf.method_10804(Techniques.cooldownLeft(player));
        buf.method_10814(h.dg$getLaw());
        buf.method_52964(h.dg$isDomainOn());
        buf.method_10804(h.dg$getPendingBoons());
        buf.method_10804(Spirits.capacity(player));
        ServerPlayNetworking.send(player, SYNC_ID, buf);
    }

    private static void registerCommand(CommandDispatcher<class_2168> dispatcher, String name) {
        // Each admin branch needs permission level 2 through requires. Status, spirits, release,
        // law, fate and plain root are open to any player. Most executes return 1 on success and 0
        // with an error message on bad input.
        dispatcher.register(class_2170.method_9247(name)
                .executes(Cultivation::showStatus)
                .then(class_2170.method_9247("spirits").executes(Cultivation::showStatus))
                .then(class_2170.method_9247("release")
                        .then(class_2170.method_9244("spirit", StringArgumentType.word())
                                .suggests((ctx, b) -> class_2172.method_9264(
                                        ((CultivationHolder) ctx.getSource().method_9207()).dg$getSpirits().stream().map(t -> t.id), b))
                                .executes(ctx -> {
                                    // release refuses a spirit the player lacks or holds at level
                                    // 0. If Spirits.release returns false, it reports that a
                                    // crystal is needed.
                                    class_3222 p = ctx.getSource().method_9207();
                                    SpiritType t = SpiritType.byId(StringArgumentType.getString(ctx, "spirit"));
                                    if (t == null || Spirits.level(p, t) == 0) {
                                        ctx.getSource().method_9213(class_2561.method_43470("You have no such spirit fused."));
                                        return 0;
                                    }
                                    if (!Spirits.release(p, t)) {
                                        ctx.getSource().method_9213(class_2561.method_43470("You need an Empty Spirit Crystal to hold the spirit, so it isn't lost."));
                                        return 0;
                                    }
                                    return 1;
                                })))
                // admin: trigger a Dark Guild ambush around the player
                .then(class_2170.method_9247("darkguild")
                        .requires(src -> src.method_9259(2))
                        .executes(ctx -> {
                            // The command result is the count DarkGuild.ambush returns, so 0 also
                            // serves as the failure result.
                            int n = DarkGuild.ambush(ctx.getSource().method_9207());
                            if (n == 0) ctx.getSource().method_9213(class_2561.method_43470("No room for an ambush here. Try more open ground."));
                            return n;
                        }))
                // testing aid: summon a demon beast in front of the player with chosen spirit and stars
                .then(class_2170.method_9247("beast")
                        .requires(src -> src.method_9259(2))
                        .then(class_2170.method_9244("spirit", StringArgumentType.word())
                                .suggests((ctx, b) -> class_2172.method_9264(
                                        Arrays.stream(SpiritType.values()).map(t -> t.id), b))
                                .then(class_2170.method_9244("stars", IntegerArgumentType.integer(0, 5))
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_9207();
                                            SpiritType t = SpiritType.byId(StringArgumentType.getString(ctx, "spirit"));
                                            if (t == null) {
                                                ctx.getSource().method_9213(class_2561.method_43470("Unknown demon beast."));
                                                return 0;
                                            }
                                            // The mob is placed four blocks along the look
                                            // direction's x and z at the player's y. It is
                                            // initialised, marked as rolled, given the requested
                                            // stars (skipped for 0) and only then added to the
                                            // world.
                                            class_1308 mob = (class_1308) ModEntities.forSpirit(t).method_5883(p.method_51469());
                                            if (mob == null) return 0;
                                            mob.method_5808(p.method_23317() + p.method_5720().field_1352 * 4,
                                                    p.method_23318(), p.method_23321() + p.method_5720().field_1350 * 4, 0, 0);
                                            mob.method_5943(p.method_51469(), p.method_51469().method_8404(p.method_24515()),
                                                    class_3730.field_16462, null, null);
                                            BeastStars.markRolled(mob);
                                            int stars = IntegerArgumentType.getInteger(ctx, "stars");
                                            if (stars > 0) BeastStars.apply(mob, stars);
                                            p.method_51469().method_8649(mob);
                                            return 1;
                                        }))))
                .then(class_2170.method_9247("add")
                        .requires(src -> src.method_9259(2))
                        .then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg(0))
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_9207();
                                    gain(p, DoubleArgumentType.getDouble(ctx, "amount"), false);
                                    return showStatus(ctx);
                                })))
                .then(class_2170.method_9247("set")
                        .requires(src -> src.method_9259(2))
                        .then(class_2170.method_9244("rank", IntegerArgumentType.integer(1, CultivationData.RANKS.length))
                                .then(class_2170.method_9244("stars", IntegerArgumentType.integer(1, 5))
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_9207();
                                            // Both arguments start at 1, and five stars make one
                                            // rank, so level = (rank − 1) × 5 + (stars − 1). Rank
                                            // 3 with stars 2 gives level 11.
                                            int rank = IntegerArgumentType.getInteger(ctx, "rank") - 1;
                                            int stars = IntegerArgumentType.getInteger(ctx, "stars") - 1;
                                            setLevel(p, rank * 5 + stars, 0);
                                            return showStatus(ctx);
                                        }))))
                .then(class_2170.method_9247("law")
                        .then(class_2170.method_9244("law", StringArgumentType.word())
                                .executes(ctx -> Ascension.chooseLaw(
                                        ctx.getSource().method_9207(),
                                        StringArgumentType.getString(ctx, "law")))))
                .then(class_2170.method_9247("fate")
                        .executes(ctx -> {
                            Ascension.sendBoonMenu(ctx.getSource().method_9207());
                            return 1;
                        })
                        .then(class_2170.method_9244("boon", StringArgumentType.word())
                                .executes(ctx -> Ascension.chooseBoon(
                                        ctx.getSource().method_9207(),
                                        StringArgumentType.getString(ctx, "boon")))))
                // testing/admin: set a spirit's level (1-5) and make it active, so it can be fused
                .then(class_2170.method_9247("spiritlevel")
                        .requires(src -> src.method_9259(2))
                        .then(class_2170.method_9244("spirit", StringArgumentType.word())
                                .suggests((ctx, b) -> class_2172.method_9264(
                                        Arrays.stream(SpiritType.values()).map(t -> t.id), b))
                                .then(class_2170.method_9244("level", IntegerArgumentType.integer(1, 5))
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_9207();
                                            SpiritType t = SpiritType.byId(StringArgumentType.getString(ctx, "spirit"));
                                            if (t == null) {
                                                ctx.getSource().method_9213(class_2561.method_43470("Unknown spirit."));
                                                return 0;
                                            }
                                            int level = IntegerArgumentType.getInteger(ctx, "level");
                                            CultivationHolder h = (CultivationHolder) p;
                                            // The spirit is added only if missing, so the list
                                            // holds no duplicates, and its index becomes the
                                            // active slot. Energy is then filled to the new
                                            // maximum, bonuses are reapplied and the client
                                            // resynced.
                                            if (!h.dg$getSpirits().contains(t)) h.dg$getSpirits().add(t);
                                            h.dg$getSpiritPower().put(t, Spirits.powerForLevel(level));
                                            h.dg$setActiveSpirit(h.dg$getSpirits().indexOf(t));
                                            h.dg$setEnergy(Fusion.maxEnergy(p));
                                            applyBonuses(p);
                                            sync(p, false);
                                            p.method_7353(class_2561.method_43470(t.displayName + " set to level "
                                                    + SpiritType.roman(level) + " and made active. Press V to fuse.")
                                                    .method_27694(st -> st.method_36139(t.color)), false);
                                            return 1;
                                        }))))
                // testing aid: open a spirit realm rift of a realm grade (omitted = your own realm)
                .then(class_2170.method_9247("rift")
                        .requires(src -> src.method_9259(2))
                        .executes(ctx -> openRiftCommand(ctx, -1))
                        .then(class_2170.method_9244("grade", IntegerArgumentType.integer(0, CultivationData.REALMS.length - 1))
                                .executes(ctx -> openRiftCommand(ctx,
                                        IntegerArgumentType.getInteger(ctx, "grade")))))
                // testing aid: set the level to the given number of steps past the legend peak
                .then(class_2170.method_9247("ascend")
                        .requires(src -> src.method_9259(2))
                        .then(class_2170.method_9244("steps", IntegerArgumentType.integer(0, CultivationData.MAX_LEVEL - CultivationData.LEGEND_PEAK))
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_9207();
                                    // The steps argument tops out at MAX_LEVEL − LEGEND_PEAK, so
                                    // the sum never passes MAX_LEVEL.
                                    setLevel(p, CultivationData.LEGEND_PEAK
                                            + IntegerArgumentType.getInteger(ctx, "steps"), 0);
                                    return showStatus(ctx);
                                }))
                )
                // show the spiritual root, or force one (admin)
                .then(class_2170.method_9247("root")
                        .executes(ctx -> {
                            class_3222 p = ctx.getSource().method_9207();
                            ctx.getSource().method_9226(() -> SpiritRoot.statusLine(p).method_27661(), false);
                            return 1;
                        })
                        .then(class_2170.method_9247("set")
                                .requires(src -> src.method_9259(2))
                                .then(class_2170.method_9244("grade", IntegerArgumentType
                                        .integer(0, SpiritRoot.MAX_GRADE))
                                        .then(class_2170.method_9244("element", StringArgumentType.word())
                                                .suggests((ctx, b) -> class_2172.method_9264(
                                                        Arrays.stream(SpiritRoot.Element.values())
                                                                .map(e -> e.name().toLowerCase()), b))
                                                .executes(ctx -> {
                                                    class_3222 p = ctx.getSource().method_9207();
                                                    // Element names are matched through
                                                    // SpiritRoot.Element.byName, while the suggestions
                                                    // offer the lower-case enum names.
                                                    SpiritRoot.Element e = SpiritRoot.Element.byName(
                                                            StringArgumentType.getString(ctx, "element"));
                                                    if (e == null) {
                                                        ctx.getSource().method_9213(class_2561.method_43470("Unknown element."));
                                                        return 0;
                                                    }
                                                    SpiritRoot.set(p, IntegerArgumentType
                                                            .getInteger(ctx, "grade"), e);
                                                    ctx.getSource().method_9226(() -> SpiritRoot.statusLine(p).method_27661(), false);
                                                    return 1;
                                                })))))
                .then(class_2170.method_9247("reset")
                        .requires(src -> src.method_9259(2))
                        .executes(ctx -> {
                            // reset goes through setLevel, so level and progress drop to 0 with no
                            // celebration. Spirits, root and the other stored data are not
                            // touched.
                            setLevel(ctx.getSource().method_9207(), 0, 0);
                            return showStatus(ctx);
                        }))
        );
    }

    /** Opens a spirit realm rift four blocks ahead of the player. */
    private static int openRiftCommand(CommandContext<class_2168> ctx, int grade)
            throws CommandSyntaxException {
        // A negative grade, which the form without an argument passes, means the player's own
        // realm. The look vector has its y zeroed, is normalised and scaled to 4, so the rift
        // lands four blocks ahead horizontally whatever the pitch.
        class_3222 p = ctx.getSource().method_9207();
        int g = grade >= 0 ? grade : CultivationData.realm(((CultivationHolder) p).dg$getLevel());
        class_2338 at = class_2338.method_49638(p.method_19538().method_1019(
                p.method_5720().method_18805(1, 0, 1).method_1029().method_1021(4)));
        SpiritRealms.openRift(p.method_51469(), at, g, null);
        return 1;
    }

    private static int showStatus(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // Builds one chat message and sends it once. It holds the title and stars in the realm
        // colour, soul force toward the next step (or the peak line at MAX_LEVEL), then lines from
        // Ascension, SpiritRoot, the bonus figures, Missions and the spirit list.
        class_3222 player = ctx.getSource().method_9207();
        CultivationHolder h = (CultivationHolder) player;
        int level = h.dg$getLevel();
        int color = CultivationData.realmColor(level);
        class_5250 msg = class_2561.method_43470("Cultivation: ").method_10852(
                class_2561.method_43470(CultivationData.title(level) + "  " + CultivationData.stars(level))
                        .method_27694(s -> s.method_36139(color)));
        if (level >= CultivationData.MAX_LEVEL) {
            msg.method_10852(class_2561.method_43470("\nYou stand at the 9th Fate, the peak of the Heavenly Fate realm.")
                    .method_27692(class_124.field_1080));
        } else {
            // Progress and cost both go through novel or novelCost before big, so they use the
            // same display scale as the kill message.
            msg.method_10852(class_2561.method_43470("\nSoul force: " + CultivationData.big(CultivationData.novel(h.dg$getProgress(), level)) + " / "
                    + CultivationData.big(CultivationData.novelCost(level)) + " to the next step")
                    .method_27692(class_124.field_1080));
        }
        msg.method_10852(Ascension.statusLine(player));
        msg.method_10852(SpiritRoot.statusLine(player));
        msg.method_10852(class_2561.method_43470(String.format("\nBonuses: +%s health, +%.2f attack, +%.1f%% speed",
                fmt(CultivationData.bonusHealth(level)), CultivationData.bonusAttack(level),
                CultivationData.bonusSpeed(level) * 100)).method_27692(class_124.field_1080));
        msg.method_10852(class_2561.method_43470(String.format("\nBare hands: +%s punch damage, %.1fx mining, can harvest %s",
                fmt(CultivationData.fistDamage(level)), CultivationData.fistMiningSpeed(level),
                CultivationData.fistHarvestText(level))).method_27692(class_124.field_1080));
        msg.method_10852(class_2561.method_43470(String.format("\nMovement: jump x%.2f, falls %s blocks safer, %s",
                CultivationData.jumpMultiplier(level), fmt(Math.round(CultivationData.safeFall(level) * 10) / 10.0),
                CultivationData.flightText(level))).method_27692(class_124.field_1080));
        msg.method_10852(class_2561.method_43470("\n" + Missions.status(player)).method_27692(class_124.field_1080));
        List<SpiritType> spirits = h.dg$getSpirits();
        msg.method_10852(class_2561.method_43470("\nSpirit levels can reach "
                + SpiritType.roman(Spirits.maxSpiritLevel(level)) + " at your rank.")
                .method_27692(class_124.field_1080));
        msg.method_10852(class_2561.method_43470("\nSpirits (" + spirits.size() + "/" + Spirits.capacity(player) + "): ")
                .method_27692(class_124.field_1080));
        if (spirits.isEmpty()) {
            msg.method_10852(class_2561.method_43470("none").method_27692(class_124.field_1063));
        }
        // A comma goes before every entry after the first. The active marker compares each index
        // with the stored active slot.
        for (int i = 0; i < spirits.size(); i++) {
            SpiritType t = spirits.get(i);
            if (i > 0) msg.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1080));
            msg.method_10852(class_2561.method_43470(Spirits.title(t, Spirits.power(player, t)) + " [" + Spirits.progress(Spirits.power(player, t)) + "]"
                            + (i == h.dg$getActiveSpirit() ? " (active)" : ""))
                    .method_27694(s -> s.method_36139(t.color)));
        }
        ctx.getSource().method_9226(() -> msg, false);
        return 1;
    }

    /** Nicely formats a double, dropping a trailing ".0". */
    public static String fmt(double v) {
        // Whole values print with no decimals, so 5.0 shows as 5, while 2.5 shows as 2.5.
        return v == Math.floor(v) ? String.valueOf((long) v) : String.format("%.1f", v);
    }
}
