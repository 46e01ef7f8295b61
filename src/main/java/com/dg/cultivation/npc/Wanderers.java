/*
 * Spawns and defines the wandering cultivator, an NPC whose level, temper, sect, gear, trades and
 * drops are rolled from the nearby player's cultivation level, the dimension and the time of day.
 * A server tick listener or the admin /wanderer command calls spawnGroup, which picks an origin
 * and temper and sizes the party, then asks findSpot for a ground position, near for companions,
 * and ground and standable for each column. Each new entity gets rollLevel's level and, through
 * setUp, the party id and leader flag. The static helpers (line, skinFor, rollSpirit, equip,
 * offers, dropSpoils) are called from the entity with its own random source. Registration of the
 * entity type and spawn egg happens in static fields, so the class must load before init wires up
 * the item group, events and command.
 */
package com.dg.cultivation.npc;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.archery.Archery;
import com.dg.cultivation.city.CityState;
import com.dg.cultivation.city.FamilyQuests;
import com.dg.cultivation.formation.Formations;
import com.dg.cultivation.gear.GearSpirits;
import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.pill.Herbs;
import com.dg.cultivation.pill.PillType;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.sect.Sects;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;
import com.dg.cultivation.stone.SpiritStones;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1826;
import net.minecraft.class_1914;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_4048;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * The wandering cultivator: entity type, spawn egg, the spawning system and
 * its commands, and all the content that gives each one personality — names,
 * sect affiliations, dialogue, random gear and trades.
 */
public final class Wanderers {
    /**
     * Registered at class load as a mob in its spawn group with a 0.6 by 1.8 hitbox, the attribute
     * set from createAttributes, and a tracking range of 10 chunks.
     */
    public static final class_1299<WanderingCultivatorEntity> WANDERING_CULTIVATOR = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("dgcultivation", "wandering_cultivator"),
            FabricEntityTypeBuilder.<WanderingCultivatorEntity>createMob().spawnGroup(class_1311.field_17715)
                    .entityFactory(WanderingCultivatorEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 1.8f))
                    .defaultAttributes(WanderingCultivatorEntity::createAttributes)
                    .trackRangeChunks(10).build());

    /**
     * Spawn egg for the type above, with base and spot colours given as RGB hex; init adds it to
     * the mod's item group.
     */
    public static final class_1792 SPAWN_EGG = class_2378.method_10230(class_7923.field_41178,
            new class_2960("dgcultivation", "wandering_cultivator_spawn_egg"),
            new class_1826(WANDERING_CULTIVATOR, 0xE8E2D0, 0x3A6EA5, new class_1792.class_1793()));

    /** Skin variants. */
    public static final int SKINS = 15;
    /**
     * The skin index space is laid out in blocks: 0..8 normal, 9..11 rogue, 12..14 dragon blood,
     * so these three must sum to SKINS (9 + 3 + 3 = 15).
     */
    private static final int NORMAL_SKINS = 9;
    private static final int ROGUE_SKINS = 3;
    private static final int DRAGON_SKINS = 3;

    /** Server tick interval between spawn attempts. */
    private static final int SPAWN_INTERVAL = 400;
    /** One in this many chance per eligible player per interval. */
    private static final int SPAWN_ODDS = 6;
    /** No new arrivals while this many are already within 96 blocks of the player. */
    private static final int MAX_NEARBY = 4;
    /** End arrivals are this many times rarer. */
    private static final int END_RARITY = 4;

    private Wanderers() {}

    // --- Content ------------------------------------------------------------

    private static final String[] SURNAMES = {"Ye", "Lu", "Du", "Shen", "Xiao", "Gu", "Wang", "Li",
            "Zhang", "Chen", "Lin", "Bai", "Han", "Mo", "Yun", "Feng", "Liu", "Su", "Qin", "Xu",
            "Long", "Hua", "Jiang", "Tang"};
    /**
     * Paired at random with SURNAMES, so 24 surnames by 28 given names give 672 possible full
     * names; duplicates between cultivators are allowed.
     */
    private static final String[] GIVEN = {"Feng", "Yun", "Hao", "Ming", "Lan", "Xue", "Tian", "Jian",
            "Rui", "Yan", "Wei", "Ling", "Chen", "Hua", "Qing", "Long", "Mei", "Zhi", "Jun", "Shan",
            "Yu", "Ze", "Kai", "Ning", "Yue", "Xuan", "Hong", "Bo"};

    /**
     * Glory City appears twice, so a sectless-roll-free friendly or neutral party picks it two
     * times in three.
     */
    private static final String[] SECTS = {"Glory City", "Glory City", "Holy Orchid Institute"};
    /**
     * Used only for JUDGING parties; rogues always end up in ROGUE_SECT whatever is rolled.
     */
    private static final String[] JUDGING_SECTS = {"Black Tiger Gang", "Iron Fang Band", "Crimson Lotus Society"};
    public static final String ROGUE_SECT = "Dark Spirit Sect";
    /**
     * Package-visible so other classes in this package can match dragon blood cultivators by sect
     * name.
     */
    static final String DRAGON_SECT = "Dragon Blood Clan";

    /** Sects of the cultivators met in the End. */
    private static final String[] VOID_SECTS = {"Void Hermitage", "Starfall Pavilion", "Heavenly Fate Hall"};

    /**
     * Lines holding %s are filled in by line() with the player's cultivation title.
     */
    static final String[] FRIENDLY_GREET = {
            "Well met, fellow cultivator. The spirit qi is thick around here.",
            "Ah, a fellow traveller! Need anything? I've a few things to trade.",
            "May your soul realm grow vast, friend.",
            "Careful out here at night. The Dark Spirit Sect prowls these lands.",
            "You have the look of a %s. Keep at it!"};
    static final String[] FRIENDLY_TIPS = {
            "Meditate where spirit qi gathers. A Soul Gathering Array helps a great deal.",
            "A Stone Bear spirit makes a soul pickaxe bite deeper and wider.",
            "Too many pills poison the body. Mind your toxicity, and keep a Purifying Pill handy.",
            "When you break through, your Inner Demon comes for you. Be ready before you push.",
            "Spirit Realms tear open in the wild. Great treasures inside, greater danger.",
            "Linked teleport arrays share their strength. Upgrade one and both improve.",
            "Spirit Fox arrows fly unseen. The beasts never know where they came from.",
            "A cauldron in a Pill Refining Array almost never fails."};
    static final String[] FRIENDLY_HURT = {
            "Why do you attack me?!", "Have you gone mad?", "A demonic cultivator! Stay back!"};
    static final String[] NEUTRAL_CHAT = {
            "Hmph. Don't waste my time.", "I'm cultivating. Move along.",
            "Walk your road, and I'll walk mine.", "Strike me and you'll regret it."};
    static final String[] JUDGING_THREAT = {
            "A mere %s, wandering alone? Hand over your treasures!",
            "%s? Your spirit crystals will serve me better.",
            "Heh... a %s. Easy pickings."};
    static final String[] JUDGING_RESPECT = {
            "Senior, forgive the intrusion. I'll be on my way.",
            "A %s... I mean no offence, senior.",
            "*bows deeply* Safe travels, senior."};
    static final String[] DRAGON_THREAT = {
            "Only dragon blood may walk these ruins!",
            "The Dragon Blood Clan does not suffer intruders.",
            "A %s dares enter our ancestral ruins? Burn!"};
    static final String[] VOID_GREET = {
            "Few come this far. You have walked a long road, %s.",
            "The void is quiet. A good place to temper one's soul.",
            "Here, between the stars, even Legends feel small."};
    static final String[] VOID_TIPS = {
            "Beyond Legend lies Demigod, then the nine Fates. Each Fate Soul is a choice, not a gift.",
            "Seek the Law Shrine before you try to become a Demigod. A cultivator without a Law has no foundation.",
            "Your Domain grows with your Law. Learn which one suits your heart.",
            "Even Heavenly Fate cultivators fear their Inner Demon. It knows every trick you know."};
    static final String[] ROGUE_THREAT = {
            "The Dark Spirit Sect claims your soul!",
            "Your spirit will feed our sect!",
            "No one walks these lands without paying the Dark Spirit Sect."};

    /**
     * Surname and given name are drawn independently, each uniformly from its array.
     */
    static String randomName(class_5819 r) {
        return SURNAMES[r.method_43048(SURNAMES.length)] + " " + GIVEN[r.method_43048(GIVEN.length)];
    }

    /**
     * Picks one entry uniformly; only entries containing %s are passed to String.format, so plain
     * lines with a literal percent sign stay untouched. The title comes from the player's level
     * read through the CultivationHolder cast, so the player must carry that data.
     */
    static String line(String[] pool, class_5819 r, class_1657 player) {
        String s = pool[r.method_43048(pool.length)];
        return s.contains("%s") ? String.format(s, CultivationData.title(((CultivationHolder) player).dg$getLevel())) : s;
    }

    /**
     * Rogues draw from indices 9..11, every other temper from 0..8; dragon blood skins are handed
     * out separately by dragonSkin.
     */
    static int skinFor(WanderingCultivatorEntity.Temper temper, class_5819 r) {
        return temper == WanderingCultivatorEntity.Temper.ROGUE
                ? NORMAL_SKINS + r.method_43048(ROGUE_SKINS) : r.method_43048(NORMAL_SKINS);
    }

    /**
     * Always lands after the normal and rogue blocks: 9 + 3 + 0..2 gives 12..14.
     */
    static int dragonSkin(class_5819 r) {
        return NORMAL_SKINS + ROGUE_SKINS + r.method_43048(DRAGON_SKINS);
    }

    // --- Stats --------------------------------------------------------------

    /** Levels hover around the player's own, with the occasional local master. */
    public static int rollLevel(int playerLevel, class_5819 r) {
        // One roll in ten gives a local master 5 to 9 levels above the player; otherwise the range
        // is player - 5 to player + 3. For a level 10 player that is 15..19 or 5..13. The clamp
        // keeps results in 0..MAX_LEVEL, so a level 2 player meets cultivators of 0..5 in the
        // usual case.
        int lv = r.method_43057() < 0.10f
                ? playerLevel + 5 + r.method_43048(5)
                : playerLevel - 5 + r.method_43048(9);
        return Math.max(0, Math.min(CultivationData.MAX_LEVEL, lv));
    }

    /**
     * Temper is decided by the moment: rogues are likelier at night, and weak
     * players or peaceful worlds only meet friendly or neutral cultivators.
     */
    public static WanderingCultivatorEntity.Temper rollTemper(class_5819 r, boolean night, int playerLevel,
                                                              class_1267 difficulty) {
        // Below level 3 or on peaceful difficulty it is a coin flip between FRIENDLY and NEUTRAL,
        // so rogues and judging cultivators never appear.
        if (playerLevel < 3 || difficulty == class_1267.field_5801) {
            return r.method_43056() ? WanderingCultivatorEntity.Temper.FRIENDLY
                    : WanderingCultivatorEntity.Temper.NEUTRAL;
        }
        // Bands on a 0..99 roll. At night: rogue 0..29 (30%), judging 30..49 (20%), friendly
        // 50..81 (32%), neutral 82..99 (18%). By day the rogue band shrinks to 18%, shifting the
        // others down, so neutral grows to 30%.
        int roll = r.method_43048(100);
        int rogue = night ? 30 : 18;
        if (roll < rogue) return WanderingCultivatorEntity.Temper.ROGUE;
        if (roll < rogue + 20) return WanderingCultivatorEntity.Temper.JUDGING;
        if (roll < rogue + 20 + 32) return WanderingCultivatorEntity.Temper.FRIENDLY;
        return WanderingCultivatorEntity.Temper.NEUTRAL;
    }

    @Nullable
    static SpiritType rollSpirit(int level, class_5819 r) {
        int rank = CultivationData.rank(level);
        // At rank 0 sixty percent of cultivators have no spirit; the remaining forty percent fall
        // through to the uniform pick below.
        if (rank == 0 && r.method_43057() < 0.6f) return null; // rank 0: usually spirit-less
        List<SpiritType> allowed = new ArrayList<>();
        // Every spirit type whose minRank is at or below the cultivator's rank is equally likely;
        // higher ranks only widen the pool.
        for (SpiritType t : SpiritType.values()) if (t.minRank <= rank) allowed.add(t);
        return allowed.get(r.method_43048(allowed.size()));
    }

    static int rollSpiritLevel(int level, class_5819 r) {
        // Base is 1 + rank plus 0 or 1, capped at 5: rank 0 gives 1..2, rank 3 gives 4..5, rank 4
        // and above always 5.
        return Math.min(5, 1 + CultivationData.rank(level) + r.method_43048(2));
    }

    /** Gear matching power: vanilla weapons at the bottom, soul gear above. */
    static void equip(WanderingCultivatorEntity cultivator, int level, @Nullable SpiritType spirit,
                      int spiritLevel, class_5819 r) {
        int rank = CultivationData.rank(level);
        class_1792 weapon;
        // A quarter of cultivators carry a bow chosen by rank alone (vanilla at rank 0, spirit
        // bows at 1..2, diamond at 3, netherite above); the rest pick uniformly from a rank's
        // melee set.
        if (r.method_43057() < 0.25f) {
            weapon = rank == 0 ? class_1802.field_8102 : rank <= 2 ? Archery.SPIRIT_BOW
                    : rank == 3 ? Archery.DIAMOND_SPIRIT_BOW : Archery.NETHERITE_SPIRIT_BOW;
        } else {
            // Ranks 1 and 2 share a set, and any rank above 3 falls to the netherite set through
            // default.
            class_1792[] options = switch (rank) {
                case 0 -> new class_1792[]{class_1802.field_8091, class_1802.field_8528, class_1802.field_8062,
                        class_1802.field_8371};
                case 1, 2 -> new class_1792[]{ModItems.SPIRIT_STEEL_SWORD, ModItems.SHADOWFANG_DAGGER,
                        ModItems.VENOMFANG_BLADE, ModItems.EMBERFANG_AXE};
                case 3 -> new class_1792[]{ModItems.DIAMOND_SPIRIT_SWORD, ModItems.DIAMOND_SHADOWFANG_DAGGER,
                        ModItems.DIAMOND_VENOMFANG_BLADE};
                default -> new class_1792[]{ModItems.NETHERITE_SPIRIT_SWORD, ModItems.NETHERITE_SHADOWFANG_DAGGER,
                        ModItems.NETHERITE_VENOMFANG_BLADE, ModItems.NETHERITE_EMBERFANG_AXE};
            };
            weapon = options[r.method_43048(options.length)];
        }
        class_1799 stack = new class_1799(weapon);
        // Infusion happens only when the cultivator has a spirit and GearSpirits.tier reports a
        // tier for the stack, so weapons without one are equipped plain.
        if (spirit != null && GearSpirits.tier(stack) != null) {
            GearSpirits.infuse(stack, spirit, Spirits.powerForLevel(spiritLevel));
        }
        cultivator.method_5673(class_1304.field_6173, stack);
    }

    /** Cultivation-flavoured offers; spirit stone prices scale with grade. */
    static List<class_1914> offers(WanderingCultivatorEntity cultivator, class_5819 r) {
        int rank = CultivationData.rank(cultivator.cultivationLevel());
        boolean voidWanderer = cultivator.origin() == WanderingCultivatorEntity.Origin.VOID;
        // Void wanderers always trade grade 3 goods; others get rank / 2 capped at 2, so ranks
        // 0..1 are grade 0, 2..3 grade 1 and 4 and above grade 2.
        int grade = voidWanderer ? 3 : Math.min(2, rank / 2);
        List<class_1914> list = new ArrayList<>();

        // A pill: buyer pays in spirit stones.
        PillType[] common = {PillType.INEDIA, PillType.HEALING, PillType.SPIRIT_RESTORING,
                PillType.PURIFYING, PillType.TIGER_MIGHT, PillType.WIND_STEP, PillType.IRON_BODY};
        PillType pill = common[r.method_43048(common.length)];
        // Inedia pills come four to a trade, the others two. Price is 3 + 2 × grade + 0..2 stones,
        // e.g. grade 1 costs 5..7 for up to 6 trades.
        int pillMax = pill == PillType.INEDIA ? 4 : 2;
        list.add(sell(new class_1799(Pills.pill(pill, grade), pillMax),
                3 + grade * 2 + r.method_43048(3), 6));

        // An herb.
        int herb = Math.min(grade + r.method_43048(2), 4);
        if (herb < 2) {
            list.add(Herbs.purchaseOffer(herb, 6));
        } else {
            list.add(sell(new class_1799(Herbs.item(herb), voidWanderer ? 1 : 2),
                    2 + grade * 2 + r.method_43048(2), 6));
        }

        // A greater talisman, from void wanderers only.
        if (voidWanderer) {
            // A fixed 12-stone price with 3 uses, choosing the healing or return kind on a coin
            // flip.
            list.add(sell(new class_1799(ModItems.greaterTalisman(
                            r.method_43056() ? "healing" : "return")),
                    12, 3));
        }
        // A random talisman.
        if (r.method_43056()) {
            list.add(sell(new class_1799(ModItems.randomTalisman(r), 2), 4 + r.method_43048(3), 4));
        }

        // A spirit crystal of their own spirit.
        if (cultivator.spirit() != null && r.method_43057() < 0.35f) {
            list.add(sell(SpiritCrystalItem.create(cultivator.spirit(), 1), 10 + 2 * rank, 1));
        }

        // A cheap resource: they pay a spirit stone for plain things.
        class_1792[] wanted = {class_1802.field_8229, class_1802.field_8176, class_1802.field_8407,
                class_1802.field_27063};
        class_1792 want = wanted[r.method_43048(wanted.length)];
        // The reverse trade: the player hands over 12 of a common item, or 6 if it is the last
        // entry in the array, and receives one spirit stone, up to 8 times.
        list.add(new class_1914(new class_1799(want, want == class_1802.field_27063 ? 6 : 12),
                new class_1799(SpiritStones.STONE), 8, 1, 0.05f));
        return list;
    }

    /**
     * Spirit stones are the cost and the given stack is the result. The cost is capped at 64 so it
     * fits a single stack; every offer here uses 1 for its second integer and 0.05 as its float.
     */
    private static class_1914 sell(class_1799 what, int emeralds, int uses) {
        return new class_1914(new class_1799(SpiritStones.STONE, Math.min(64, emeralds)),
                what, uses, 1, 0.05f);
    }

    // --- Drops --------------------------------------------------------------

    static void dropSpoils(WanderingCultivatorEntity cultivator, class_5819 r) {
        int rank = CultivationData.rank(cultivator.cultivationLevel());
        int realm = CultivationData.realm(cultivator.cultivationLevel());
        // Always drops 1 + rank + 0..2 stones, e.g. 4..6 at rank 3; each roll below is
        // independent, so several extras can drop together.
        cultivator.method_5775(new class_1799(SpiritStones.STONE, 1 + rank + r.method_43048(3)));
        if (r.method_43057() < 0.5f) {
            cultivator.method_5775(Pills.missionReward(r, rank));
        }
        if (r.method_43057() < 0.3f) {
            cultivator.method_5775(new class_1799(ModItems.randomTalisman(r), 1 + r.method_43048(2)));
        }
        if (r.method_43057() < 0.3f) {
            cultivator.method_5775(new class_1799(ModItems.EMPTY_SPIRIT_CRYSTAL, 1 + r.method_43048(2)));
        }
        // Chance grows by five points per realm from 20%, so realm 2 gives 30%. The crystal count
        // is 1 up to the cultivator's spirit level.
        if (cultivator.spirit() != null && r.method_43057() < 0.2f + 0.05f * realm) {
            cultivator.method_5775(SpiritCrystalItem.create(cultivator.spirit(),
                    1 + r.method_43048(cultivator.spiritLevel())));
        }
        // Party leaders also drop an herb whose tier is 1 + rank / 2, capped at 3.
        if (cultivator.isLeader()) {
            cultivator.method_5775(new class_1799(Herbs.item(Math.min(3, 1 + rank / 2)), 1 + r.method_43048(2)));
        }
        // Sect hall rank loot is added on top of the common drops for every origin.
        SectHalls.dropRankSpoils(cultivator, r);

        // Origin-specific loot comes last; WORLD cultivators get nothing more.
        switch (cultivator.origin()) {
            case DRAGON_BLOOD -> {
                // Nether loot; leaders are likelier to carry the rarest prize.
                cultivator.method_5775(new class_1799(class_1802.field_8183, 1 + r.method_43048(3)));
                if (r.method_43057() < 0.3f) {
                    cultivator.method_5775(new class_1799(class_1802.field_8135, 1 + r.method_43048(2)));
                }
                if (r.method_43057() < 0.15f) {
                    cultivator.method_5775(new class_1799(class_1802.field_8695, 2 + r.method_43048(4)));
                }
                // The rarest Nether item drops at 5% for members and 15% for leaders.
                if (r.method_43057() < 0.05f + (cultivator.isLeader() ? 0.1f : 0f)) {
                    cultivator.method_5775(new class_1799(class_1802.field_22021));
                }
            }
            case VOID -> {
                cultivator.method_5775(new class_1799(class_1802.field_8634, 1 + r.method_43048(2)));
                if (r.method_43057() < 0.4f) {
                    SpiritType[] all = SpiritType.values();
                    cultivator.method_5775(SpiritCrystalItem.create(all[r.method_43048(all.length)],
                            2 + r.method_43048(4)));
                }
                if (r.method_43057() < 0.3f) {
                    cultivator.method_5775(new class_1799(Herbs.item(4)));
                }
                if (r.method_43057() < 0.2f) {
                    cultivator.method_5775(new class_1799(ModItems.greaterTalisman("return")));
                }
            }
            default -> {
            }
        }
    }

    // --- Spawning & commands --------------------------------------------------

    public static void init() {
        // Fails with an exception if the mod's item group is not present in the registry, so
        // ModItems must register it first.
        ItemGroupEvents.modifyEntriesEvent(class_7923.field_44687.method_29113(ModItems.GROUP).orElseThrow())
                .register(entries -> entries.method_45421(SPAWN_EGG));

        // Natural arrivals: occasionally, near a player in the overworld, Nether
        // or End and away from the city, a cultivator or small party passes through.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs once every 400 server ticks; the modulo relies on the running tick count, so
            // all three dimensions are checked on the same tick.
            if (server.method_3780() % SPAWN_INTERVAL != 0) return;
            // The overworld, Nether and End are scanned in that order; a dimension the server does
            // not have comes back null and is skipped.
            for (class_3218 world : new class_3218[]{server.method_30002(),
                    server.method_3847(class_1937.field_25180), server.method_3847(class_1937.field_25181)}) {
                if (world == null) continue;
                // End arrivals use odds of 6 × 4, one in 24 per eligible player per interval,
                // against one in 6 elsewhere.
                int odds = world.method_27983() == class_1937.field_25181 ? SPAWN_ODDS * END_RARITY : SPAWN_ODDS;
                for (class_3222 player : world.method_18456()) {
                    // Dead players and players for whom the second check holds are skipped before
                    // the odds roll, so they consume no random draw.
                    if (!player.method_5805() || player.method_7325()
                            || player.method_6051().method_43048(odds) != 0) {
                        continue;
                    }
                    // Counts cultivators of any kind inside the player's bounding box grown by 96
                    // blocks each way; four or more blocks a new arrival.
                    if (world.method_8390(WanderingCultivatorEntity.class,
                            player.method_5829().method_1014(96), e -> true).size() >= MAX_NEARBY) {
                        continue;
                    }
                    if (world.method_27983() == class_1937.field_25179) {
                        CityState city = CityState.get(world);
                        // The comparison is on squared distance, so 3600 means within 60 blocks of
                        // the plaza, and only once the city is built.
                        if (city.built && player.method_24515().method_10262(city.plaza()) < 3600) {
                            continue; // the city keeps its own
                        }
                    }
                    // Null temper and size -1 let spawnGroup roll both, using the default 32..56
                    // block ring.
                    spawnGroup(world, player, null, -1);
                }
            }
        });

        // Soul force for the player who defeats a cultivator.
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, killer, killed) -> {
            // Only a player killing a wandering cultivator counts; kills by other mobs or of other
            // entities give nothing.
            if (!(killer instanceof class_3222 player)
                    || !(killed instanceof WanderingCultivatorEntity c)) {
                return;
            }
            int lv = ((CultivationHolder) player).dg$getLevel();
            // The base value is scaled by 1 + 0.5 per realm and by the killer's share for their
            // own level, then rounded, with a floor of 1. For a base of 40, realm 2 and a share of
            // 0.5: 40 × 2 × 0.5 = 40.
            double amount = Math.max(1, Math.round(c.method_6063() * (1 + 0.5 * CultivationData.realm(c.cultivationLevel()))
                    * CultivationData.killShare(lv)));
            player.method_7353(class_2561.method_43470("+" + CultivationData.big(CultivationData.novel(amount, lv))
                    + " soul force from defeating " + c.personalName()).method_27692(class_124.field_1075), true);
            // Soul force is granted after the message, then sect and family quest progress is
            // updated with the same victim.
            Cultivation.gain(player, amount, false);
            Sects.onKill(player, c);
            FamilyQuests.onCultivatorKilled(player, c);
        });

        // Requires permission level 2. Bare /wanderer rolls everything; a temper word may follow,
        // then a party size of 1 to 4.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(class_2170.method_9247("wanderer")
                        .requires(source -> source.method_9259(2))
                        .executes(ctx -> summon(ctx.getSource().method_9207(), null, -1))
                        .then(class_2170.method_9244("temper", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    for (WanderingCultivatorEntity.Temper t : WanderingCultivatorEntity.Temper.values()) {
                                        builder.suggest(t.name().toLowerCase(Locale.ROOT));
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> summon(ctx.getSource().method_9207(),
                                        StringArgumentType.getString(ctx, "temper"), -1))
                                .then(class_2170.method_9244("size", IntegerArgumentType.integer(1, 4))
                                        .executes(ctx -> summon(ctx.getSource().method_9207(),
                                                StringArgumentType.getString(ctx, "temper"),
                                                IntegerArgumentType.getInteger(ctx, "size")))))));
    }

    private static int summon(class_3222 player, @Nullable String temperName, int size) {
        WanderingCultivatorEntity.Temper temper = null;
        if (temperName != null) {
            try {
                // Matching is case-insensitive against the Temper enum names; an unknown word
                // reports an error and returns 0 without spawning.
                temper = WanderingCultivatorEntity.Temper.valueOf(temperName.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                player.method_7353(class_2561.method_43470("Unknown temper. Use friendly, neutral, rogue or judging.")
                        .method_27692(class_124.field_1061), false);
                return 0;
            }
        }
        // Command spawns use a close ring of 8..14 blocks so the result is visible.
        List<WanderingCultivatorEntity> made = spawnGroup(player.method_51469(), player, temper, size, 8, 14);
        player.method_7353(class_2561.method_43470(made.isEmpty() ? "No room nearby for a cultivator."
                : made.size() + " cultivator(s) arrived nearby.").method_27692(class_124.field_1080), false);
        // The command result is the number actually spawned, which can be below the requested size
        // when spots fail.
        return made.size();
    }

    /**
     * Summons a cultivator — or a party. Temper and party size are rolled from
     * the moment and the player's strength when left at their defaults.
     */
    public static List<WanderingCultivatorEntity> spawnGroup(class_3218 world, class_3222 player,
                                                             @Nullable WanderingCultivatorEntity.Temper temper,
                                                             int size) {
        // Natural arrivals look for ground 32 to 56 blocks away.
        return spawnGroup(world, player, temper, size, 32, 56);
    }

    /** As above, with the range of distances from the player at which to look for ground. */
    public static List<WanderingCultivatorEntity> spawnGroup(class_3218 world, class_3222 player,
                                                             @Nullable WanderingCultivatorEntity.Temper temper,
                                                             int size, int minDist, int maxDist) {
        // All rolls use the player's random source, and the player's own level is the base for
        // every member's level.
        class_5819 r = player.method_6051();
        int base = ((CultivationHolder) player).dg$getLevel();

        // Sometimes they arrive with an agenda: dragon blood in the Nether, void
        // cultivators in the End.
        boolean nether = world.method_27983() == class_1937.field_25180;
        boolean end = world.method_27983() == class_1937.field_25181;
        boolean peaceful = world.method_8407() == class_1267.field_5801;
        var origin = WanderingCultivatorEntity.Origin.WORLD;
        // In the Nether, with no temper forced and not on peaceful, 55% of arrivals are dragon
        // blood rogues.
        if (nether && temper == null && !peaceful && r.method_43057() < 0.55f) {
            temper = WanderingCultivatorEntity.Temper.ROGUE;
            origin = WanderingCultivatorEntity.Origin.DRAGON_BLOOD;
        } else if (nether && temper == WanderingCultivatorEntity.Temper.ROGUE && r.method_43056()) {
            origin = WanderingCultivatorEntity.Origin.DRAGON_BLOOD;
        } else if (end) {
            origin = WanderingCultivatorEntity.Origin.VOID;
            if (temper == null) {
                int roll = r.method_43048(100);
                // No rogues in the void; judging ones only outside peaceful.
                temper = roll < 35 ? WanderingCultivatorEntity.Temper.FRIENDLY
                        : roll >= 70 && !peaceful ? WanderingCultivatorEntity.Temper.JUDGING
                        : WanderingCultivatorEntity.Temper.NEUTRAL;
            }
        }

        // Reached for overworld arrivals and for Nether ones that missed the dragon blood roll.
        if (temper == null) {
            temper = rollTemper(r, world.method_23886(), base, world.method_8407());
        }
        // Size below 1 means roll it: End parties are a pair 15% of the time, otherwise single.
        // Elsewhere rogues form a party of 2..4 at 45% and other tempers at 30%.
        if (size < 1) {
            if (end) size = r.method_43057() < 0.15f ? 2 : 1;
            else size = r.method_43057() < (temper == WanderingCultivatorEntity.Temper.ROGUE ? 0.45f : 0.3f)
                    ? 2 + r.method_43048(3) : 1;
        }

        List<WanderingCultivatorEntity> made = new ArrayList<>();
        // Hostile tempers pass true so warded positions are refused; no spot means an empty list
        // and nothing is spawned.
        class_2338 center = findSpot(world, player, r, minDist, maxDist, temper.hostile());
        if (center == null) return made;

        // Only real parties share a generated id; a lone cultivator keeps null.
        UUID party = size > 1 ? UUID.randomUUID() : null;
        // A lone cultivator is sectless on a coin flip; parties always get a sect by temper.
        String sect = size == 1 && r.method_43056() ? null : switch (temper) {
            case ROGUE -> ROGUE_SECT;
            case JUDGING -> JUDGING_SECTS[r.method_43048(JUDGING_SECTS.length)];
            default -> SECTS[r.method_43048(SECTS.length)];
        };
        // Rogues always belong to the Dark Spirit Sect, even when the coin flip above left them
        // sectless, and dragon blood overrides both.
        if (temper == WanderingCultivatorEntity.Temper.ROGUE) sect = ROGUE_SECT;
        if (origin == WanderingCultivatorEntity.Origin.DRAGON_BLOOD) sect = DRAGON_SECT;
        // A void wanderer with a sect swaps it for a void sect; a sectless lone one still gets one
        // on a second coin flip, leaving 25% of lone void wanderers sectless.
        if (origin == WanderingCultivatorEntity.Origin.VOID && (sect != null || r.method_43056())) {
            sect = VOID_SECTS[r.method_43048(VOID_SECTS.length)];
        }

        for (int i = 0; i < size; i++) {
            // The first member stands at the chosen centre and the rest within a few blocks of it;
            // a companion without a spot is skipped, so parties can come out smaller.
            class_2338 at = i == 0 ? center : near(world, center, r);
            if (at == null) continue;
            WanderingCultivatorEntity c = WANDERING_CULTIVATOR.method_5883(world);
            // If the type fails to create an entity the loop stops and returns whatever was made
            // so far.
            if (c == null) break;
            c.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5,
                    r.method_43057() * 360f, 0);
            // Positioned at the block centre with a random facing; one that fails the world's
            // space check is never added.
            if (!world.method_17892(c)) continue;

            // The leader is the first member actually placed, not member 0, so it still exists if
            // the centre spot was refused.
            boolean leader = party != null && made.isEmpty();
            // Leaders get +3 on top of rollLevel.
            int level = rollLevel(base, r) + (leader ? 3 : 0);
            if (nether) level += 3 + r.method_43048(3); // Nether cultivators run stronger
            // End levels are raised to at least 20 and then by 3..8 more, so void wanderers start
            // at 23 or higher.
            if (end) level = Math.max(level, 20) + 3 + r.method_43048(6); // void-bound never start low
            c.setUp(level, temper, sect, party, leader);
            // Origin is only set when it differs from WORLD, after setUp has applied level,
            // temper, sect and party.
            if (origin != WanderingCultivatorEntity.Origin.WORLD) c.setOrigin(origin);
            // The entity's spawn setup runs before it is added to the world and to the returned
            // list.
            c.method_5943(world, world.method_8404(at), class_3730.field_16467, null, null);
            world.method_8649(c);
            made.add(c);
        }
        return made;
    }

    @Nullable
    private static class_2338 findSpot(class_3218 world, class_3222 player, class_5819 r,
                                       int minDist, int maxDist, boolean hostile) {
        boolean overworld = world.method_27983() == class_1937.field_25179;
        CityState city = overworld ? CityState.get(world) : null;
        // Up to 16 tries at a random angle; the distance is uniform between minDist and maxDist,
        // e.g. 32..56 for natural arrivals.
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = r.method_43058() * Math.PI * 2;
            double dist = minDist + r.method_43058() * (maxDist - minDist);
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * dist);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * dist);
            // Columns in chunks that are not loaded are skipped (block coordinates shifted right
            // by 4 give chunk coordinates), so the search never loads terrain.
            if (!world.method_8393(x >> 4, z >> 4)) continue;
            class_2338 pos = ground(world, x, z, player.method_24515());
            // Ground more than 24 blocks above or below the player is rejected, keeping arrivals
            // at roughly the player's height.
            if (pos == null || Math.abs(pos.method_10264() - player.method_23318()) > 24) continue;
            if (overworld && city.built && pos.method_10262(city.plaza()) < 3600) continue;
            // No ambushing inside someone's shield.
            if (hostile && Formations.isWarded(world, pos)) continue;
            return pos;
        }
        return null;
    }

    /** A companion spot within a few blocks of the first. */
    @Nullable
    private static class_2338 near(class_3218 world, class_2338 center, class_5819 r) {
        // Eight tries at offsets of -3..3 on each axis, accepting only ground within 3 blocks of
        // the centre's height.
        for (int attempt = 0; attempt < 8; attempt++) {
            int x = center.method_10263() + r.method_43048(7) - 3;
            int z = center.method_10260() + r.method_43048(7) - 3;
            class_2338 pos = ground(world, x, z, center);
            if (pos != null && Math.abs(pos.method_10264() - center.method_10264()) <= 3) return pos;
        }
        return null;
    }

    /** Finds stand-able ground in a column: on the surface under an open sky,
     *  otherwise within 16 blocks of the given height (worlds with a ceiling). */
    @Nullable
    private static class_2338 ground(class_3218 world, int x, int z, class_2338 near) {
        // Without a ceiling the top of the column from the heightmap is tested once; if that spot
        // does not pass standable the column is rejected.
        if (!world.method_8597().comp_643()) {
            return standable(world, new class_2338(x, world.method_8624(
                    class_2902.class_2903.field_13203, x, z), z));
        }
        // With a ceiling the search fans out from the reference height, trying up then down at
        // each step to 16 blocks, so the nearest standable spot wins.
        for (int dy = 0; dy <= 16; dy++) {
            for (int sign : new int[]{1, -1}) {
                class_2338 pos = standable(world, new class_2338(x, near.method_10264() + dy * sign, z));
                if (pos != null) return pos;
            }
        }
        return null;
    }

    @Nullable
    private static class_2338 standable(class_3218 world, class_2338 pos) {
        class_2338 below = pos.method_10074();
        // The block below must pass the solid check and hold no fluid, so water and lava surfaces
        // are refused.
        if (!world.method_8320(below).method_26212(world, below) || !world.method_8316(below).method_15769()) {
            return null;
        }
        // Both the feet block and the one above must be air, since the 1.8-block-tall cultivator
        // needs two blocks of room.
        return world.method_8320(pos).method_26215() && world.method_8320(pos.method_10084()).method_26215() ? pos : null;
    }

}
