/*
 * Defines the three families and registers the unbreakable hall block and its block entity, which
 * keeps each family's people present around the hall. Loading the enum runs the static
 * registration under the "dgcultivation" namespace, so init() must be called during mod setup. On
 * the server the hall block gives its entity a ticker. Every 100 world ticks, when a player is
 * within 64 blocks and the family is present in FamilyFavor, the entity tends the hall. Tending
 * counts nearby cultivators sharing the hall's party UUID and spawns the missing head, steward and
 * members: all of them on first waking, then one per game day. The family, the head and steward
 * offsets, the woken flag and the last return day are saved to NBT.
 */
package com.dg.cultivation.city;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.npc.Wanderers;
import com.dg.cultivation.npc.WanderingCultivatorEntity;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2464;
import net.minecraft.class_2487;
import net.minecraft.class_2498;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3620;
import net.minecraft.class_3730;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/** The three families, and the halls they keep. */
public enum Family {
    /**
     * Each id is what byId matches and what the hall saves under "Family", so changing an id
     * leaves halls saved with the old one unbound.
     */
    YE("ye", "Ye Family", class_124.field_1065),
    DUAN("duan", "Duan Family", class_124.field_1064),
    SHEN("shen", "Shen Family", class_124.field_1075);

    public final String id;
    public final String displayName;
    public final class_124 color;
    public static final class_2248 HALL;
    public static final class_2591<HallBlockEntity> HALL_ENTITY;

    static {
        // Hardness -1 with resistance 3600000 makes the hall unbreakable and blast-proof, and
        // every state gives light level 10.
        HALL = class_2378.method_10230(class_7923.field_41175, id("family_hall"),
                new HallBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15994)
                        .method_9629(-1.0F, 3600000.0F).method_9631(s -> 10).method_9626(class_2498.field_23265)));
        // The block entity type is valid only for HALL, so the ticker check in HallBlock accepts
        // only hall entities.
        HALL_ENTITY = class_2378.method_10230(class_7923.field_41181, id("family_hall"),
                class_2591.class_2592.method_20528(HallBlockEntity::new, HALL).method_11034(null));
    }

    Family(String id, String displayName, class_124 color) {
        this.id = id;
        this.displayName = displayName;
        this.color = color;
    }

    public String headTitle() {
        return "Head of the " + displayName;
    }

    public String stewardTitle() {
        return displayName + " Steward";
    }

    /**
     * Returns null when no constant matches, which leaves a loaded hall with no family, so its
     * ticks return at once.
     */
    @Nullable
    public static Family byId(String id) {
        for (Family f : values()) {
            if (f.id.equals(id)) return f;
        }
        return null;
    }

    /**
     * A null name equals no display name, so it yields null rather than throwing.
     */
    @Nullable
    public static Family byName(@Nullable String displayName) {
        for (Family f : values()) {
            if (f.displayName.equals(displayName)) return f;
        }
        return null;
    }

    private static class_2960 id(String name) {
        return new class_2960("dgcultivation", name);
    }

    /** Loads the class so the hall block and its block entity get registered. */
    public static void init() {
    }

    /** A family hall: an unbreakable block whose entity tends the family's people. */
    public static final class HallBlock extends class_2237 {
        /**
         * Returned by method_53969 as this block's codec.
         */
        public static final MapCodec<HallBlock> CODEC = method_54094(HallBlock::new);

        HallBlock(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<? extends class_2237> method_53969() {
            return CODEC;
        }

        @Override
        public class_2464 method_9604(class_2680 state) {
            // Draws the block as an ordinary model rather than leaving it to the block-with-entity
            // default.
            return class_2464.field_11458;
        }

        @Nullable
        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            return new HallBlockEntity(pos, state);
        }

        @Nullable
        @Override
        public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state,
                                                                 class_2591<T> type) {
            // No ticker on the client: only the server tends halls.
            if (world.field_9236) {
                return null;
            }
            // The ticker is returned only when type is HALL_ENTITY, and the cast to a server world
            // holds because client worlds returned above.
            return method_31618(type, HALL_ENTITY, (w, pos, blockState, blockEntity)
                    -> blockEntity.tick((class_3218) w));
        }
    }

    /**
     * The hall remembers its family and keeps its people around it: the head, the
     * steward and three further members. On first waking it raises all who are
     * missing; after that it returns at most one a day.
     */
    public static final class HallBlockEntity extends class_2586 {
        /**
         * Untitled members wanted besides the head and the steward.
         */
        private static final int MEMBERS = 3;

        @Nullable
        private Family family;
        /** Offsets from the hall to the head's and the steward's standing spot. */
        private class_2338 toHead = class_2338.field_10980;
        /**
         * Both offsets start at zero, so before setUp the head and steward would be placed on the
         * hall's own position.
         */
        private class_2338 toSteward = class_2338.field_10980;
        /**
         * False until the first tend, which raises everyone missing; after that only daily returns
         * happen.
         */
        private boolean woken;
        /**
         * Day index of the last spawn; it is saved so a reload does not grant an extra return the
         * same day.
         */
        private long lastReturnDay = -1L;

        public HallBlockEntity(class_2338 pos, class_2680 state) {
            super(HALL_ENTITY, pos, state);
        }

        /** Binds the family and stores the head's and steward's spots relative to the hall. */
        public void setUp(Family family, class_2338 headFromKeeper, class_2338 stewardFromKeeper) {
            this.family = family;
            // Positions are stored relative to the hall and added back in spawn. For example, a
            // hall at (100,64,100) and a head at (104,65,98) store (4,1,-2).
            this.toHead = headFromKeeper.method_10059(field_11867);
            this.toSteward = stewardFromKeeper.method_10059(field_11867);
            // Marks the entity changed so the binding is saved.
            method_5431();
        }

        @Nullable
        public Family family() {
            return family;
        }

        public UUID party() {
            // Derived only from the hall's packed position, so the same hall yields the same party
            // after a reload and its earlier spawns are still counted as its people.
            return UUID.nameUUIDFromBytes(("dg_family_" + field_11867.method_10063()).getBytes());
        }

        public List<WanderingCultivatorEntity> people(class_3218 world) {
            var party = party();
            // Searches the hall's block box widened 40 blocks horizontally and 20 vertically;
            // people who wander outside it are not counted and may be replaced.
            return world.method_8390(WanderingCultivatorEntity.class,
                    new class_238(field_11867).method_1009(40.0, 20.0, 40.0), e -> party.equals(e.party()));
        }

        void tick(class_3218 world) {
            // Works only every 100th tick of world time, and not at all for a hall without a
            // family.
            if (family == null || world.method_8510() % 100L != 0L) {
                return;
            }
            var near = world.method_18459(field_11867.method_10263() + 0.5, field_11867.method_10264(),
                    field_11867.method_10260() + 0.5, 64.0, false);
            // With no player near, or the Duan exposed, nothing is spawned.
            if (near == null || !FamilyFavor.present(world, family)) {
                return;
            }
            tend(world, near);
        }

        public void tend(class_3218 world, class_1657 near) {
            // Checked again because tend is public and may be called without going through tick.
            if (family == null || !FamilyFavor.present(world, family)) {
                return;
            }
            var people = people(world);
            long heads = people.stream().filter(p -> family.headTitle().equals(p.title())).count();
            long stewards = people.stream().filter(p -> family.stewardTitle().equals(p.title())).count();
            // Only untitled cultivators count as members; one with any other title is counted in
            // none of the three groups.
            long members = people.stream().filter(p -> p.title() == null).count();
            // The nearest player's level, floored at 5, sets the spawn levels. For example, a
            // level 3 player gives 5 and a level 12 player gives 12.
            int base = Math.max(5, ((CultivationHolder) near).dg$getLevel());
            // A day lasts 24000 ticks, so ticks 0 to 23999 are day 0.
            long day = world.method_8532() / 24000L;

            if (!woken) {
                // Woken and the current day are set before spawning, so this same day does not
                // also grant a daily return.
                woken = true;
                lastReturnDay = day;
                method_5431();
                if (heads == 0) spawn(world, family.headTitle(), base);
                if (stewards == 0) spawn(world, family.stewardTitle(), base);
                // Tops the members up to MEMBERS. One present spawns two; more than three spawns
                // none.
                for (long i = members; i < MEMBERS; i++) spawn(world, null, base);
                return;
            }
            if (day == lastReturnDay) {
                return;
            }
            // One return a day: a missing post is refilled before the ranks.
            String missing = heads == 0 ? family.headTitle()
                    : stewards == 0 ? family.stewardTitle()
                    : members < MEMBERS ? "" : null;
            // The empty string stands for an untitled member and null for nobody missing. With
            // head and steward present and two members, missing is "" and one member is spawned.
            if (missing == null) {
                return;
            }
            spawn(world, missing.isEmpty() ? null : missing, base);
            // The day advances only when someone was returned, so a person lost later on a day
            // when nobody was missing is still replaced that day.
            lastReturnDay = day;
            method_5431();
        }

        private void spawn(class_3218 world, @Nullable String title, int base) {
            class_5819 random = world.field_9229;
            boolean isHead = family.headTitle().equals(title);
            boolean isSteward = family.stewardTitle().equals(title);
            // The head and steward stand on their own spots; members go to a free spot within 8
            // blocks of the head's spot.
            class_2338 pos = isHead ? field_11867.method_10081(toHead)
                    : isSteward ? field_11867.method_10081(toSteward)
                    : spot(world, field_11867.method_10081(toHead), 8);
            var cultivator = (WanderingCultivatorEntity) Wanderers.WANDERING_CULTIVATOR.method_5883(world);
            // If the entity cannot be created, nothing is spawned and tend still records the day.
            if (cultivator == null) return;
            cultivator.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                    180.0f, 0.0f);
            // Head level is max(20, base+5) plus 0 to 2, capped at MAX_LEVEL. Base 10 gives 20 to
            // 22, and base 30 gives 35 to 37. The steward gets max(10, base), and members get a
            // roll from Wanderers.
            int level = isHead ? Math.min(CultivationData.MAX_LEVEL,
                    Math.max(20, base + 5) + random.method_43048(3))
                    : isSteward ? Math.max(10, base)
                    : Wanderers.rollLevel(base, random);
            // Read as isSteward or (not head and a coin flip): the steward is always friendly, the
            // head always neutral, and a member friendly half the time.
            var temper = isSteward || !isHead && random.method_43056()
                    ? WanderingCultivatorEntity.Temper.FRIENDLY : WanderingCultivatorEntity.Temper.NEUTRAL;
            // The party passed here is what people() filters on, so it must be this hall's party()
            // for the spawn to be counted.
            cultivator.setUp(level, temper, family.displayName, party(), isHead);
            if (title != null) cultivator.setTitle(title);
            if (isHead) {
                cultivator.empower(2.0, 1.4);
            }
            // Initialized with the local difficulty at its spot before it is added to the world.
            cultivator.method_5943(world, world.method_8404(pos), class_3730.field_16474,
                    null, null);
            cultivator.setHome(pos);
            world.method_8649(cultivator);
        }

        /** Looks for a free standing spot near the given position, falling back to it. */
        private class_2338 spot(class_3218 world, class_2338 near, int range) {
            class_5819 random = world.field_9229;
            // Twenty random tries. With range 8, method_43048(17)-8 gives x and z offsets from -8
            // to 8.
            for (int a = 0; a < 20; a++) {
                int x = near.method_10263() + random.method_43048(range * 2 + 1) - range;
                int z = near.method_10260() + random.method_43048(range * 2 + 1) - range;
                // Scans each column from two above down to two below, so the highest fitting floor
                // in that column wins.
                for (int y = near.method_10264() + 2; y >= near.method_10264() - 2; y--) {
                    var floor = new class_2338(x, y, z);
                    // Needs a solid block underneath and two air blocks at the spot, room for a
                    // standing entity.
                    if (world.method_8320(floor.method_10074()).method_26212(world, floor.method_10074())
                            && world.method_8320(floor).method_26215()
                            && world.method_8320(floor.method_10084()).method_26215()) {
                        return floor;
                    }
                }
            }
            // After 20 failures it falls back to the given position even if that is blocked.
            return near;
        }

        @Override
        protected void method_11007(class_2487 nbt) {
            super.method_11007(nbt);
            // Without a family no "Family" key is written, so loading yields null again.
            if (family != null) nbt.method_10582("Family", family.id);
            nbt.method_10544("ToHead", toHead.method_10063());
            nbt.method_10544("ToSteward", toSteward.method_10063());
            nbt.method_10556("Woken", woken);
            nbt.method_10544("LastReturnDay", lastReturnDay);
        }

        @Override
        public void method_11014(class_2487 nbt) {
            super.method_11014(nbt);
            family = Family.byId(nbt.method_10558("Family"));
            toHead = class_2338.method_10092(nbt.method_10537("ToHead"));
            toSteward = class_2338.method_10092(nbt.method_10537("ToSteward"));
            woken = nbt.method_10577("Woken");
            lastReturnDay = nbt.method_10537("LastReturnDay");
        }
    }
}
