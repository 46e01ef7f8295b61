package com.dg.cultivation.npc;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.pill.LegendPill;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.stone.SpiritStones;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2501;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3449;
import net.minecraft.class_3730;
import net.minecraft.class_5819;
import net.minecraft.class_7058;

/** Halls of the Dark Spirit Sect.
 *
 *  Pillagers and evokers that load in the overworld inside a hall
 *  structure are replaced by sect cultivators: pillagers become
 *  disciples, evokers Elders, and the first evoker of each hall its
 *  Sect Master. Players are told once per visit when they enter a hall. */
public final class SectHalls {

    public static final String MASTER = "Sect Master";
    public static final String ELDER = "Elder";

    /**
     * Filled by the load callback and drained on the tick; always touched under its own lock.
     */
    private static final List<class_1308> PENDING = new ArrayList<>();
    /**
     * Players currently inside a hall. It is held in memory only, and an entry is removed only
     * when that player is seen outside a hall.
     */
    private static final Set<UUID> INSIDE = new HashSet<>();

    private SectHalls() {
    }

    public static void init() {
        // Entities are queued on load and converted on the server tick.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (world.method_27983() != class_1937.field_25179) {
                return;
            }
            // This type check is what lets the cast below hold.
            if (entity.method_5864() != class_1299.field_6117 && entity.method_5864() != class_1299.field_6090) {
                return;
            }
            synchronized (PENDING) {
                PENDING.add((class_1308) entity);
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            class_3218 world = server.method_30002();
            // Nothing queued and no announcement due: skip this tick.
            List<class_1308> batch;
            synchronized (PENDING) {
                // Return only when the queue is empty and the tick is not a multiple of 40.
                if (PENDING.isEmpty() && server.method_3780() % 40 != 0) {
                    return;
                }
                // The queue is copied and cleared under the lock, so conversion runs without
                // holding it.
                batch = new ArrayList<>(PENDING);
                PENDING.clear();
            }
            for (class_1308 mob : batch) {
                // Mobs removed since being queued, or now in another world, are skipped.
                if (!mob.method_31481() && mob.method_37908() == world) {
                    convert(world, mob);
                }
            }
            if (server.method_3780() % 40 == 0) {
                announce(world);
            }
        });
    }

    /** @return the hall structure at this position, or null. */
    private static class_3449 hall(class_3218 world, class_2338 pos) {
        return world.method_27056().method_41034(pos, class_7058.field_37171);
    }

    static void convert(class_3218 world, class_1308 mob) {
        class_2338 pos = mob.method_24515();
        class_3449 hall = hall(world, pos);
        if (hall == null || !hall.method_16657()) {
            return;
        }
        // Identifies the hall by its chunk, the key of the saved Masters set.
        long hallId = hall.method_34000().method_8324();
        boolean evoker = mob.method_5864() == class_1299.field_6090;
        // The first evoker converted in a hall becomes its Master;
        // later evokers there are Elders.
        Halls halls = Halls.get(world);
        // add returns true only the first time for a hall, so each hall gets at most one Master.
        boolean master = evoker && halls.masters.add(hallId);
        if (master) {
            // The saved state is marked changed only when a new Master was recorded.
            halls.method_80();
        }

        // Levels scale with the nearest player within 160 blocks.
        class_1657 near = world.method_18460(mob, 160.0);
        // With no player near, the base level is 10.
        int base = near == null ? 10 : ((CultivationHolder) near).dg$getLevel();
        class_5819 random = world.method_8409();
        WanderingCultivatorEntity npc = Wanderers.WANDERING_CULTIVATOR.method_5883(world);
        // If creation fails the original mob stays unconverted, though a Master slot may already
        // be used.
        if (npc == null) {
            return;
        }
        npc.method_5808(mob.method_23317(), mob.method_23318(), mob.method_23321(), mob.method_36454(), 0.0f);
        // Name-based UUIDs give the same value for the same hall every time.
        UUID sect = UUID.nameUUIDFromBytes(("dg_sect_hall_" + hallId).getBytes()); // one party per hall
        // For example, a roll of 5 gives a Master 12, an Elder 9 and a disciple 6. Any roll under
        // 3 is raised to 3 first.
        int level = Math.max(3, Wanderers.rollLevel(base, random))
                + (master ? 7 : evoker ? 4 : 1);
        npc.setUp(level, WanderingCultivatorEntity.Temper.ROGUE, "Dark Spirit Sect", sect, master);
        if (master) {
            npc.setTitle(MASTER);
            npc.empower(2.0, 1.3);
        } else if (evoker) {
            npc.setTitle(ELDER);
            npc.empower(1.4, 1.15);
        }
        npc.method_5943(world, world.method_8404(pos), class_3730.field_16474, null, null);
        npc.setHome(pos);
        // The original is removed before its replacement is spawned in its place.
        mob.method_31472();
        world.method_8649(npc);
    }

    /** Tells each player once per visit that they entered a hall. */
    private static void announce(class_3218 world) {
        for (class_3222 player : world.method_18456()) {
            class_3449 hall = hall(world, player.method_24515());
            boolean inside = hall != null && hall.method_16657();
            // add returns true only on entry, so the message shows once per visit.
            if (inside && INSIDE.add(player.method_5667())) {
                player.method_7353(class_2561.method_43470("You have entered a hall of the Dark Spirit Sect.").method_27695(class_124.field_1079, class_124.field_1067), true);
                world.method_14199(class_2398.field_11251, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 20, 0.5, 0.5, 0.5, 0.01);
            } else if (!inside) {
                INSIDE.remove(player.method_5667());
            }
        }
    }

    /** Extra drops for titled cultivators: spirit crystals of a random
     *  element (2–3, or 3–5 for a Master) and a greater talisman; a Master
     *  also drops a relic weapon, a Legend Pill, spirit stones and a
     *  mission reward pill. */
    static void dropRankSpoils(WanderingCultivatorEntity npc, class_5819 random) {
        if (npc.title() == null) {
            return;
        }
        SpiritType[] elements = SpiritType.values();
        boolean master = MASTER.equals(npc.title());
        npc.method_5775(SpiritCrystalItem.create(elements[random.method_43048(elements.length)], master ? 3 + random.method_43048(3) : 2 + random.method_43048(2)));
        npc.method_5775(new class_1799(ModItems.greaterTalisman(random.method_43056() ? "flame" : "shield")));
        if (master) {
            class_1792[] weapons = {ModItems.FROSTBITE_EDGE, ModItems.MOONSHADOW_KATANA, ModItems.THUNDERCLAP_SABRE, ModItems.BLOODMOON_CLEAVER, ModItems.SOUL_REAPER_SCYTHE};
            npc.method_5775(new class_1799(weapons[random.method_43048(weapons.length)]));
            npc.method_5775(new class_1799(LegendPill.PILL));
            // 8 to 16 stones.
            npc.method_5775(new class_1799(SpiritStones.STONE, 8 + random.method_43048(9)));
            // The reward tier is the rank plus one, capped at 4.
            npc.method_5775(Pills.missionReward(random, Math.min(4, CultivationData.rank(npc.cultivationLevel()) + 1)));
        }
    }

    /** Halls that already have a Master, keyed by the hall's chunk,
     *  saved with the world. */
    static final class Halls extends class_18 {
        final Set<Long> masters = new HashSet<>();

        static Halls get(class_3218 world) {
            // Stored with the world under "dg_sect_halls".
            return world.method_17983().method_17924(new class_18.class_8645<>(Halls::new, Halls::fromNbt, null), "dg_sect_halls");
        }

        private static Halls fromNbt(class_2487 tag) {
            Halls halls = new Halls();
            for (long id : tag.method_10565("Masters")) {
                halls.masters.add(id);
            }
            return halls;
        }

        @Override
        public class_2487 method_75(class_2487 tag) {
            // Written as a long array under "Masters", the key fromNbt reads.
            tag.method_10566("Masters", new class_2501(new ArrayList<>(masters)));
            return tag;
        }
    }
}
