/*
 * Sets up one walled city in the overworld and keeps it in shape. init hooks server start, world
 * ticks, entity loads, player joins and command registration, and every one of these reads or
 * writes the overworld's saved CityState, whose flags record which one-time steps have already
 * run; each step marks that state dirty after changing it. At server start a fresh world gets its
 * city at once and a series of one-shot touch-ups runs, each guarded by its own flag. Every
 * overworld tick advances the builders and keeps hostiles out. Commands report the city's place,
 * teleport to it, and let permitted players build, expand, add a farm, regrade the land or restore
 * an estate, each world change needing a separate confirm.
 */
package com.dg.cultivation.city;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.entity.BeastStars;
import com.dg.cultivation.entity.DarkCultivatorEntity;
import com.dg.cultivation.pill.Herbs;
import com.dg.cultivation.registry.ModBlocks;
import com.dg.cultivation.sect.Sect;
import com.dg.cultivation.sect.SectCities;
import com.dg.cultivation.sect.SectHeartBlockEntity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1569;
import net.minecraft.class_1767;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2546;
import net.minecraft.class_2551;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8242;

/**
 * Glory City for the current world: one city per world, built on demand.
 *
 * <pre>
 *   /glorycity build   raze a big area around your feet and raise Glory City
 *   /glorycity        where Glory City is and how far you are from it
 *   /glorycity home   teleport to its plaza
 * </pre>
 *
 * Raising it levels a 117x117 area — everything in that area, yours included, is
 * replaced — and is asked for twice before anything happens. Only operators, or the
 * host of a singleplayer world, can trigger it.
 */
public final class GloryCity {

    private GloryCity() {}

    /**
     * Registers every listener of the city, so it is meant to run once at start-up; Family and
     * FamilyQuests are set up before any city listener is registered.
     */
    public static void init() {
        Family.init();
        FamilyQuests.init();
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // All city state is kept with the overworld, whichever dimension players are in.
            class_3218 overworld = server.method_30002();
            CityState state = CityState.get(overworld);
            // a brand-new world gets its city right away
            if (!state.built && !CityBuilder.isBuilding() && overworld.method_8510() < 40) {
                CityBuilder.buildNow(overworld, CitySkirt.pickSite(overworld, overworld.method_43126()));
            }
            // Each touch-up below checks its own flag and only applies to a built city; the ones
            // in this file set their flag when they finish, so every server start re-checks them
            // all but each does its work once per world.
            if (state.built && !state.housesFixed) {
                fixHouses(overworld, state);
            }
            if (state.built && !state.stoneAdded) {
                addTestingStone(overworld, state);
            }
            if (state.built && !state.instituteAdded) {
                addInstitute(overworld, state);
            }
            if (state.built && !state.lingzhiCleared) {
                clearLingzhi(overworld, state);
            }
            // one-shot fixes, each run once per world
            if (state.farmBuilt && !state.carrotsPlanted) CityFarm.plantCarrots(overworld, state);
            if (state.farmBuilt && !state.farmEdgesFixed) CityFarm.fixEdges(overworld, state);
            if (state.built && !state.towersRepaired) repairTowers(overworld, state);
        });
        // Registered for every world; tick itself drops all but the overworld.
        ServerTickEvents.END_WORLD_TICK.register(GloryCity::tick);
        // Hostiles that load inside the city are queued here and removed on the next world tick.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Entities loading in other dimensions are ignored, since the city's state belongs to
            // the overworld.
            if (world.method_27983() != class_1937.field_25179) return;
            // Only hostile types count, and named hostiles without beast stars are spared as pets.
            if (!(entity instanceof class_1569) || isPet(entity)) return;
            // Like the Duan men, the Dark Guild band hunting the Duan exposer stays while the Duan head stands.
            if (entity instanceof DarkCultivatorEntity d && d.method_5968() instanceof class_3222 p
                    && !FamilyFavor.get(world).duanExposed && FamilyFavor.get(world).of(p.method_5667()).method_10577("exposer")) return;
            // Removal is put off to the next overworld tick instead of happening inside this load
            // callback; an entity queued twice before then is harmless, because tick skips entries
            // already removed.
            if (CityState.get(world).contains(entity.method_23317(), entity.method_23318(), entity.method_23321())) {
                pendingRemoval.add(entity);
            }
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Three one-time messages are sent from this handler, each only to a player allowed to
            // build and each guarded by a flag saved before the message goes out, so only the
            // first eligible player to join after the condition holds is told.
            CityState farmState = CityState.get(server.method_30002());
            // The expansion offer needs a built city that has not been expanded or offered yet.
            if (farmState.built && !farmState.expanded && !farmState.expandOffered
                    && canBuild(handler.field_14140.method_5671())) {
                farmState.expandOffered = true;
                farmState.method_80();
                handler.field_14140.method_7353(class_2561.method_43470(
                        "Glory City can now grow north: the Sacred Quarter, where the sacred "
                                + "families keep their estates. When you're ready, run ")
                        .method_27692(class_124.field_1065)
                        .method_10852(command("/glorycity expand")), false);
            }
            // The farm offer is checked independently, so a player joining when both apply
            // receives both messages on that one join.
            if (farmState.built && !farmState.farmBuilt && !farmState.farmOffered
                    && canBuild(handler.field_14140.method_5671())) {
                farmState.farmOffered = true;
                farmState.method_80();
                handler.field_14140.method_7353(class_2561.method_43470(
                        "Glory City can now have a wheat farm outside its south gate. When you're ready, run ")
                        .method_27692(class_124.field_1065)
                        .method_10852(command("/glorycity farm")), false);
            }
            // let the builder handle a player who joins while a city is rising
            CityBuilder.liftIfBuilding(handler.field_14140);
            CityState state = CityState.get(server.method_30002());
            // The build invitation only goes out while no city stands, none is being raised, and
            // it has not been announced before in this world.
            if (state.built || state.announced || CityBuilder.isBuilding()) return;
            class_3222 player = handler.field_14140;
            if (!canBuild(player.method_5671())) return;
            state.announced = true;
            state.method_80();
            player.method_7353(class_2561.method_43470("Glory City can be raised in this world. "
                    + "Stand where you want its center and use ")
                    .method_27692(class_124.field_1065).method_10852(command("/glorycity build"))
                    .method_10852(class_2561.method_43470(".").method_27692(class_124.field_1065)), false);
        });
        // Commands are attached whenever the dispatcher is built, through register below.
        net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    // ---- housekeeping ------------------------------------------------------------------------

    private static final List<class_1297> pendingRemoval = new java.util.ArrayList<>();

    /**
     * Overworld only: drives the city builders, removes the hostiles queued on load, and
     * once a second pushes hostiles out of the city.
     */
    private static void tick(class_3218 world) {
        // Other dimensions return here, so the builders, the removal queue and the repel pass all
        // run on overworld ticks only.
        if (world.method_27983() != class_1937.field_25179) return;
        // The builder and the skirt advance every overworld tick, before the queued hostiles are
        // removed.
        CityBuilder.tick(world);
        CitySkirt.tick(world);
        // Entities already removed by something else are skipped; the rest are discarded rather
        // than killed, and the queue is emptied so it only ever holds one tick's loads.
        for (class_1297 e : pendingRemoval) {
            if (!e.method_31481()) e.method_31472();
        }
        pendingRemoval.clear();
        // With 20 ticks to a second this passes once per second: at world time 40 the repel runs,
        // at 41 through 59 it does not.
        if (world.method_8510() % 20 != 0) return;
        repel(world);
    }

    /** Named hostiles without beast stars are treated as pets and left alone. */
    private static boolean isPet(class_1297 e) {
        // Both must hold, a custom name and zero beast stars; a named hostile that has stars is
        // still pushed out and removed.
        return e.method_16914() && BeastStars.stars(e) == 0;
    }

    /** Operators, or the host of a singleplayer world. */
    private static boolean canBuild(class_2168 src) {
        // Permission level 2 or above is enough on its own.
        if (src.method_9259(2)) {
            return true;
        }
        // Otherwise the source must be a player who hosts a singleplayer server; any other
        // non-player source below level 2 is refused.
        class_3222 p = src.method_44023();
        return p != null && src.method_9211().method_3724() && src.method_9211().method_19466(p.method_7334());
    }

    /** Pushes every live hostile in and around the city outward and hurts it a little. */
    private static void repel(class_3218 world) {
        CityState state = CityState.get(world);
        // Nothing is repelled until a city is recorded.
        if (!state.built) return;
        // The box runs from 60 below the center to 61 above it on x and z, so the +60 column is
        // inside, and from 40 below the base to 120 above it: 121 blocks wide, a little wider than
        // the 117-wide city, so mobs right outside the walls are pushed too.
        int r = 60;
        class_238 box = new class_238(state.centerX - r, state.baseY - 40, state.centerZ - r,
                state.centerX + r + 1, state.baseY + 120, state.centerZ + r + 1);
        for (class_1308 mob : world.method_8390(class_1308.class, box,
                e -> e instanceof class_1569 && e.method_5805() && !isPet(e))) {
            // The push is horizontal and away from the center: a mob 30 east and 40 north of the
            // center gives (30, 0, -40), normalized to (0.6, 0, -0.8), and gains velocity (0.72,
            // 0.45, -0.96).
            class_243 out = new class_243(mob.method_23317() - state.centerX, 0.0, mob.method_23321() - state.centerZ);
            // a mob right at the center gets pushed east
            out = out.method_1027() < 0.0001 ? new class_243(1.0, 0.0, 0.0) : out.method_1029();
            mob.method_5762(out.field_1352 * 1.2, 0.45, out.field_1350 * 1.2);
            mob.field_6037 = true;
            // Two points of damage each second on top of the knockback, from a damage source taken
            // from the world's damage sources.
            mob.method_5643(world.method_48963().method_48831(), 2f);
            world.method_14199(class_2398.field_11207, mob.method_23317(), mob.method_23323(0.5), mob.method_23321(),
                    12, 0.3, 0.5, 0.3, 0.05);
            // The sound is played with no excluded player, so everyone near the mob hears it.
            world.method_8396(null, mob.method_24515(), class_3417.field_43154, class_3419.field_15251, 0.8f, 1.6f);
        }
    }

    /** Meditation multiplier: 1.5 on the plaza's soul array, 1.25 elsewhere in the city. */
    public static double meditationBonus(class_3222 player, StringBuilder notes) {
        // Outside the overworld the multiplier is 1.0 and no note is added.
        if (player.method_37908().method_27983() != class_1937.field_25179) {
            return 1.0;
        }
        CityState state = CityState.get(player.method_51469());
        // Outside the city's bounds the multiplier is likewise 1.0 with no note.
        if (!state.contains(player.method_23317(), player.method_23318(), player.method_23321())) {
            return 1.0;
        }
        // Distances are measured from the middle of the center block, hence the 0.5.
        double dx = player.method_23317() - state.centerX - 0.5;
        double dz = player.method_23321() - state.centerZ - 0.5;
        // The soul array is a disc of radius 13 (169 is 13 squared) within 3 blocks of one above
        // the base: dx 10 and dz 8 give 164 and qualify, but a player at base plus 4.5 is 3.5 off
        // and gets only the city bonus.
        if (dx * dx + dz * dz <= 169.0 && Math.abs(player.method_23318() - state.baseY - 1.0) < 3.0) {
            // The note goes back to the caller through its own builder; the middle dot separates
            // it from notes already there.
            notes.append(" \u00b7 soul array");
            return 1.5;
        }
        notes.append(" \u00b7 Glory City");
        return 1.25;
    }

    // ---- one-shot touch-ups -------------------------------------------------------------------

    /**
     * Walks the city's houses once: swaps one block type for another, and fills the empty
     * space above a lower door half with the wall block beside it.
     */
    static int fixHouses(class_3218 world, CityState state) {
        // 58 on each side gives the 117 by 117 footprint the build command warns about; with 25
        // layers from the base up that is 117 x 117 x 25 = 342,225 block reads in one call.
        int r = 58;
        int fixed = 0;
        // One mutable position is moved through the whole scan; the position above a door is a
        // separate, new one.
        class_2338.class_2339 p = new class_2338.class_2339();
        for (int x = state.centerX - r; x <= state.centerX + r; x++) {
            for (int z = state.centerZ - r; z <= state.centerZ + r; z++) {
                for (int y = state.baseY; y <= state.baseY + 24; y++) {
                    p.method_10103(x, y, z);
                    class_2680 s = world.method_8320(p);
                    // The first branch swaps one block type for another in place, using flag 2,
                    // which updates clients without neighbour updates.
                    if (s.method_27852(class_2246.field_10285)) {
                        world.method_8652(p, class_2246.field_10033.method_9564(), 2);
                        fixed++;
                    } else if (s.method_26204() instanceof class_2323
                            && s.method_11654(class_2323.field_10946) == class_2756.field_12609) {
                        class_2338 above = p.method_10084();
                        if (world.method_8320(above).method_26215()) {
                            // A wall is looked for on one horizontal side of the door and then the
                            // other, taken relative to the door's facing; the first side with a
                            // solid block supplies the filler.
                            class_2350 facing = s.method_11654(class_2323.field_10938);
                            for (class_2350 side : new class_2350[]{facing.method_10170(), facing.method_10160()}) {
                                class_2680 wall = world.method_8320(above.method_10093(side));
                                if (wall.method_26234(world, above.method_10093(side))) {
                                    // The filler is the wall block's default state, so properties
                                    // of the wall's own state are not carried over.
                                    world.method_8652(above, wall.method_26204().method_9564(), 2);
                                    fixed++;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The flag is set whatever the count, so this runs once even when nothing matched; the
        // count is returned and logged.
        state.housesFixed = true;
        state.method_80();
        Cultivation.LOGGER.info("Glory City touch-up: {} blocks fixed", fixed);
        return fixed;
    }

    // ---- the Soul Testing Stone ---------------------------------------------------------------

    /**
     * Places the Soul Testing Stone once, on the first free spot with solid ground near its
     * place in the city, unless one is already there.
     */
    public static void addTestingStone(class_3218 world, CityState state) {
        class_2248 stone = ModBlocks.SOUL_TESTING_STONE;
        // The stone's spot is 28 blocks east and 34 north of the center, one above the base.
        class_2338 at = new class_2338(state.centerX + 28, state.baseY + 1, state.centerZ - 34);
        boolean placed = false;
        // First pass: a stone already within 2 blocks on x and z and 1 on y counts as placed, so a
        // second one is not added.
        for (class_2338 p : class_2338.method_25996(at, 2, 1, 2)) {
            if (world.method_8320(p).method_27852(stone)) { placed = true; break; }
        }
        if (!placed) {
            // The second pass visits the same 75 positions nearest first and takes the first that
            // is empty, has empty space above and solid ground below.
            for (class_2338 p : class_2338.method_25996(at, 2, 1, 2)) {
                if (!world.method_8320(p).method_26215() || !world.method_8320(p.method_10084()).method_26215()
                        || !world.method_8320(p.method_10074()).method_26212(world, p.method_10074())) continue;
                // Flag 3 also updates neighbours, unlike the flag-2 edits of the bulk touch-ups.
                world.method_8652(p, stone.method_9564(), 3);
                Cultivation.LOGGER.info("Glory City: Soul Testing Stone placed at {}",
                        p.method_23854());
                placed = true;
                break;
            }
        }
        if (!placed) Cultivation.LOGGER.warn(
                "Glory City: no room for the Soul Testing Stone near {}", at.method_23854());
        // stoneAdded is set even when no spot was found, so a missing stone is logged once and not
        // tried again on later starts.
        state.stoneAdded = true;
        state.method_80();
    }

    // ---- the Holy Orchid Institute --------------------------------------------------------------

    /** A position relative to the city's center and base. */
    private static class_2338 academy(CityState s, int x, int y, int z) {
        // Offsets are added to centerX, baseY and centerZ; a negative z offset lies north of the
        // center.
        return new class_2338(s.centerX + x, s.baseY + y, s.centerZ + z);
    }

    /** The Holy Orchid Institute's door. */
    public static class_2338 instituteDoor(CityState s) { return academy(s, 28, 1, -27); }

    /** Turns the city's academy into the Holy Orchid Institute: its sect heart, torches and name sign. */
    public static void addInstitute(class_3218 world, CityState state) {
        // the sect heart, placed once on the first free spot with solid ground
        class_2338 heartAt = academy(state, 28, 1, -42);
        // The heart is sought on the single layer one above the base, within 2 blocks on x and z:
        // 25 positions.
        boolean placed = false;
        for (class_2338 p : class_2338.method_25996(heartAt, 2, 0, 2)) {
            if (world.method_8320(p).method_27852(SectCities.HEART)) { placed = true; break; }
        }
        // Placement takes the nearest empty spot over solid ground; the labelled break leaves the
        // loop just as a plain break would.
        if (!placed) search:
        for (class_2338 p : class_2338.method_25996(heartAt, 2, 0, 2)) {
            if (world.method_8320(p).method_26215() && world.method_8320(p.method_10074()).method_26212(world, p.method_10074())) {
                world.method_8652(p, SectCities.HEART.method_9564(), 3);
                // The heart is configured only when the placed block yields a
                // SectHeartBlockEntity; every position passed is relative to the city through
                // academy, the radius comes from SectCities, and the last posts argument is null.
                if (world.method_8321(p) instanceof SectHeartBlockEntity heart) {
                    heart.setUp(Sect.HOLY_ORCHID, academy(state, 28, 0, -26),
                            academy(state, 22, 1, -38), academy(state, 28, 1, -17),
                            SectCities.radius(Sect.HOLY_ORCHID));
                    heart.setPosts(academy(state, 28, 1, -40), academy(state, 28, 1, -36), null);
                }
                placed = true;
                break search;
            }
        }
        // a wall torch on each side of the entrance, at the first height with a solid wall
        for (int x : new int[]{25, 31}) for (int height : new int[]{4, 5, 3}) {
            class_2338 post = academy(state, x, height, -30);
            class_2338 sign = post.method_10072();
            // A height is used only if the wall there is solid and the spot in front is empty; if
            // none of the three qualifies, that side gets no torch.
            if (world.method_8320(post).method_26212(world, post) && world.method_8320(sign).method_26215()) {
                world.method_8652(sign, ((class_2680) class_2246.field_10050.method_9564()).method_11657(
                        class_2546.field_11722, class_2350.field_11035), 3);
                break;
            }
        }
        // the name sign over the entrance, as high as the wall allows
        int y = 5;
        // The sign tries heights 5, 4 and 3 in turn with the same solid-wall and empty-front test,
        // and stops at the first that fits; if none fits, no sign is placed.
        while (y >= 3) {
            class_2338 post = academy(state, 28, y, -30), sign = post.method_10072();
            if (world.method_8320(post).method_26212(world, post) && world.method_8320(sign).method_26215()) {
                world.method_8652(sign, class_2246.field_10265.method_9564().method_11657(
                        class_2551.field_11726, class_2350.field_11035), 3);
                // Text is written only when a sign block entity is found: the first row stays
                // empty, the next three carry the name, the text is coloured and made glowing, and
                // the true argument sets the front face.
                if (world.method_8321(sign) instanceof class_2625 s) {
                    s.method_49840(new class_8242().method_49857(0, class_2561.method_43470(""))
                            .method_49857(1, class_2561.method_43470("Holy Orchid"))
                            .method_49857(2, class_2561.method_43470("Institute"))
                            .method_49857(3, class_2561.method_43470("~ 圣兰学院 ~"))
                            .method_49862(class_1767.field_7951).method_49867(true), true);
                }
                break;
            }
            y--;
        }
        // placed is true whether the heart was found or newly set; MISSING is logged only when
        // neither happened.
        Cultivation.LOGGER.info("Glory City: the academy is now the Holy Orchid Institute (heart {})",
                placed ? "placed" : "MISSING");
        // As with the stone, the flag is set even when the heart, a torch or the sign could not be
        // placed.
        state.instituteAdded = true;
        state.method_80();
    }

    /** Swaps every Flame Lingzhi in and around the city for blood ginseng, once. */
    static void clearLingzhi(class_3218 world, CityState state) {
        // The grade-3 herb is replaced by the grade-1 herb.
        class_2248 lingzhi = Herbs.BY_GRADE[3];
        class_2248 ginseng = Herbs.BY_GRADE[1];
        int r = 60;
        int swapped = 0;
        // The box is not centred: x runs 60 either side, y from 3 below the base to 12 above, and
        // z from 118 north of the center to 60 south, so 121 x 16 x 179 positions are visited.
        for (class_2338 p : class_2338.method_10094(
                state.centerX - r, state.baseY - 3, state.centerZ - 112 - 6,
                state.centerX + r, state.baseY + 12, state.centerZ + r)) {
            class_2680 s = world.method_8320(p);
            if (s.method_27852(lingzhi)) {
                // The new state takes over whatever properties it shares with the old one; flag 2
                // updates clients only.
                world.method_8652(p, ginseng.method_34725(s), 2);
                swapped++;
            }
        }
        Cultivation.LOGGER.info("Glory City: {} Flame Lingzhi replaced with blood ginseng", swapped);
        state.lingzhiCleared = true;
        state.method_80();
    }

    /**
     * Walks the blueprint's corner towers and gate towers and puts back any of their blocks
     * that are missing from the world. Placement only: blocks the player has put there stay.
     */
    static void repairTowers(class_3218 world, CityState state) {
        // 56 is the distance used for the walls: corner blocks are at least 50 out on both axes,
        // gate-tower blocks 3 to 9 off a wall's middle and at least 52 out. A block at dx 6, dz 54
        // is a gate tower; dx 20, dz 54 is neither and is skipped.
        int r = 56;
        int cx = state.centerX, cz = state.centerZ;
        // A fresh blueprint is built from the center, the base and the world's random source, and
        // only its map from packed positions to states is read.
        CityBlueprint plan = new CityBlueprint(new class_2338(cx, state.baseY, cz),
                world.method_8409()).build();
        int rebuilt = 0;
        for (var e : plan.blocks.entrySet()) {
            if (e.getValue().method_26215()) continue; // air in the plan is never a tower block
            // Keys are positions packed into longs and unpacked here.
            class_2338 p = class_2338.method_10092(e.getKey());
            int dx = Math.abs(p.method_10263() - cx), dz = Math.abs(p.method_10260() - cz);
            boolean corner = dx >= r - 6 && dz >= r - 6;
            // gate towers sit near the middle of each wall
            boolean gateTower = (dx >= 3 && dx <= 9 && dz >= r - 4)
                    || (dz >= 3 && dz <= 9 && dx >= r - 4);
            if (!corner && !gateTower) continue;
            class_2680 now = world.method_8320(p);
            // only replace air, replaceable blocks and the two tagged kinds; anything else is left alone
            boolean bare = now.method_26215() || now.method_45474()
                    || now.method_26164(net.minecraft.class_3481.field_29822)
                    || now.method_26164(net.minecraft.class_3481.field_15503);
            // A block already equal to the planned state is left and not counted, so rebuilt
            // counts only actual changes.
            if (bare && !now.equals(e.getValue())) {
                world.method_8652(p, e.getValue(), 2);
                rebuilt++;
            }
        }
        state.towersRepaired = true;
        state.method_80();
        Cultivation.LOGGER.info("Glory City: rebuilt {} tower blocks", rebuilt);
    }

    // ---- command ------------------------------------------------------------------------------

    private static void register(CommandDispatcher<class_2168> d) {
        // The bare command and home are open to every source; the subcommands that change the
        // world require canBuild.
        d.register(net.minecraft.class_2170.method_9247("glorycity")
                .executes(ctx -> {
                    class_2168 src = ctx.getSource();
                    CityState state = CityState.get(src.method_9211().method_30002());
                    // A running build is reported before the saved state is looked at, so a city
                    // being raised reads as still rising.
                    if (CityBuilder.isBuilding()) {
                        src.method_9226(() -> class_2561.method_43470("Glory City is still rising.")
                                .method_27692(class_124.field_1065), false);
                    } else if (!state.built) {
                        src.method_9226(() -> class_2561.method_43470("Glory City hasn't been raised "
                                        + "in this world yet. ").method_27692(class_124.field_1065)
                                .method_10852(command("/glorycity build")), false);
                    } else {
                        class_2338 p = state.plaza();
                        // The distance is only shown to a player in the overworld; it is
                        // straight-line blocks, truncated: a player 30 and 40 blocks off on two
                        // axes is 50 blocks away.
                        String dist = src.method_44023() != null
                                && src.method_9225().method_27983() == class_1937.field_25179
                                ? " (" + (int) Math.sqrt(
                                src.method_44023().method_24515().method_10262(p)) + " blocks away)" : "";
                        src.method_9226(() -> class_2561.method_43470("Glory City's plaza is at "
                                        + p.method_10263() + " " + p.method_10264() + " " + p.method_10260()
                                        + dist + ". ").method_27692(class_124.field_1065)
                                .method_10852(command("/glorycity home")), false);
                    }
                    return 1;
                })
                .then(net.minecraft.class_2170.method_9247("home").executes(ctx -> {
                    // Fails the command if the source is not a player.
                    class_3222 player = ctx.getSource().method_9207();
                    class_3218 overworld = ctx.getSource().method_9211().method_30002();
                    CityState state = CityState.get(overworld);
                    if (!state.built) {
                        ctx.getSource().method_9213(class_2561.method_43470(
                                "Glory City hasn't been raised in this world yet."));
                        return 0;
                    }
                    class_2338 p = state.plaza();
                    // The player lands in the middle of the plaza block, yaw 180 and level pitch,
                    // from whatever dimension they were in.
                    player.method_14251(overworld, p.method_10263() + 0.5, p.method_10264(),
                            p.method_10260() + 0.5, 180f, 0f);
                    overworld.method_8396(null, p, class_3417.field_14703,
                            class_3419.field_15248, 0.8f, 1.4f);
                    return 1;
                }))
                .then(net.minecraft.class_2170.method_9247("expand")
                        .requires(GloryCity::canBuild)
                        .executes(ctx -> {
                            // Without confirm this only checks the state and prints a warning;
                            // nothing is built.
                            class_2168 src = ctx.getSource();
                            CityState state = CityState.get(src.method_9211().method_30002());
                            if (!state.built) {
                                src.method_9213(class_2561.method_43470("Glory City hasn't been raised yet."));
                                return 0;
                            }
                            if (state.expanded) {
                                src.method_9213(class_2561.method_43470(
                                        "Glory City already has its Sacred Quarter, north of the old wall."));
                                return 0;
                            }
                            src.method_9226(() -> class_2561.method_43470("This builds the Sacred Quarter "
                                            + "onto Glory City's north side: a walled district "
                                            + "117 blocks wide and "
                                            + "59 deep, with the Ye, Duan and Shen family "
                                            + "estates, and opens two archways in the old north wall. "
                                            + "It clears and levels that whole area, replacing anything there. "
                                            + "Back up your world first if you're unsure. To go ahead, run ")
                                    .method_27692(class_124.field_1054)
                                    .method_10852(command("/glorycity expand confirm")), false);
                            return 1;
                        })
                        .then(net.minecraft.class_2170.method_9247("confirm").executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            CityState state = CityState.get(src.method_9211().method_30002());
                            // The state is checked again here, since confirm can be run directly
                            // without the warning step.
                            if (!state.built || state.expanded) {
                                src.method_9213(class_2561.method_43470(state.built
                                        ? "The Sacred Quarter is already there."
                                        : "Glory City hasn't been raised yet."));
                                return 0;
                            }
                            SacredQuarter.build(src.method_9211().method_30002(), state);
                            src.method_9226(() -> class_2561.method_43470("Glory City's Sacred Quarter "
                                            + "stands north of the old wall: walk through either archway "
                                            + "behind the City Lord's Hall.")
                                    .method_27692(class_124.field_1065), false);
                            return 1;
                        })))
                // rebuilds a single family estate in the Sacred Quarter
                .then(net.minecraft.class_2170.method_9247("repair")
                        .requires(GloryCity::canBuild)
                        .then(repairCommand(Family.YE))
                        .then(repairCommand(Family.DUAN))
                        .then(repairCommand(Family.SHEN)))
                // regrades the land around the city into plains
                .then(net.minecraft.class_2170.method_9247("plains")
                        .requires(GloryCity::canBuild)
                        .executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            CityState state = CityState.get(src.method_9211().method_30002());
                            // Like the other warning steps, this one builds nothing and only
                            // prints what confirm would do.
                            if (!state.built) {
                                src.method_9213(class_2561.method_43470("Glory City hasn't been raised yet."));
                                return 0;
                            }
                            src.method_9226(() -> class_2561.method_43470("This lays a ring of plains "
                                            + "40"
                                            + " blocks wide around Glory City, its farm and the Sacred Quarter's "
                                            + "ground: hills are cut down, hollows filled and trees cleared "
                                            + "so the land slopes gently out to the wild, and the biome becomes plains. "
                                            + "Anything built in that ring is replaced. "
                                            + "Back up your world first if you're unsure. To go ahead, run ")
                                    .method_27692(class_124.field_1054)
                                    .method_10852(command("/glorycity plains confirm")), false);
                            return 1;
                        })
                        .then(net.minecraft.class_2170.method_9247("confirm").executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            CityState state = CityState.get(src.method_9211().method_30002());
                            // Refused while a skirt job or a city build is running, so only one
                            // reshaping runs at a time.
                            if (!state.built || CitySkirt.isWorking() || CityBuilder.isBuilding()) {
                                src.method_9213(class_2561.method_43470(state.built
                                        ? "The land around Glory City is already being reshaped."
                                        : "Glory City hasn't been raised yet."));
                                return 0;
                            }
                            CitySkirt.start(src.method_9211().method_30002(), state, false);
                            src.method_9226(() -> class_2561.method_43470("The land around Glory City "
                                            + "settles into open plains...")
                                    .method_27692(class_124.field_1065), false);
                            return 1;
                        })))
                .then(net.minecraft.class_2170.method_9247("farm")
                        .requires(GloryCity::canBuild)
                        .executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            CityState state = CityState.get(src.method_9211().method_30002());
                            // The farm offer in the join handler points here; only the confirm
                            // below builds it.
                            if (!state.built) {
                                src.method_9213(class_2561.method_43470("Glory City hasn't been raised yet."));
                                return 0;
                            }
                            if (state.farmBuilt) {
                                src.method_9213(class_2561.method_43470(
                                        "Glory City already has its wheat farm, outside the south gate."));
                                return 0;
                            }
                            src.method_9226(() -> class_2561.method_43470("This adds a 16x16 wheat farm "
                                            + "just outside Glory City's south gate, east of the road. "
                                            + "It clears that area (about 20x20 blocks) and the path to it, "
                                            + "replacing anything there. To go ahead, run ")
                                    .method_27692(class_124.field_1054)
                                    .method_10852(command("/glorycity farm confirm")), false);
                            return 1;
                        })
                        .then(net.minecraft.class_2170.method_9247("confirm").executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            CityState state = CityState.get(src.method_9211().method_30002());
                            // Checked again at confirm, so running confirm twice cannot build a
                            // second farm.
                            if (!state.built || state.farmBuilt) {
                                src.method_9213(class_2561.method_43470(state.built
                                        ? "The farm is already there."
                                        : "Glory City hasn't been raised yet."));
                                return 0;
                            }
                            CityFarm.build(src.method_9211().method_30002(), state);
                            src.method_9226(() -> class_2561.method_43470("Glory City's wheat farm "
                                            + "is ready outside the south gate.")
                                    .method_27692(class_124.field_1065), false);
                            return 1;
                        })))
                .then(net.minecraft.class_2170.method_9247("build")
                        .requires(GloryCity::canBuild)
                        .executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            // 117 is the 2 x 58 + 1 footprint the touch-ups walk.
                            int size = 117;
                            src.method_9226(() -> class_2561.method_43470("This raises Glory City centered "
                                            + "on where you stand. It levels a " + size + "x" + size + " area: "
                                            + "everything there, including your own builds, is replaced. ")
                                    .method_27692(class_124.field_1054)
                                    .method_10852(class_2561.method_43470("Back up your world first if you're "
                                            + "unsure. To go ahead, run ").method_27692(class_124.field_1054))
                                    .method_10852(command("/glorycity build confirm")), false);
                            return 1;
                        })
                        .then(net.minecraft.class_2170.method_9247("confirm").executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            // Only a running build and the dimension are checked here; the warning
                            // step above checks neither.
                            if (CityBuilder.isBuilding()) {
                                src.method_9213(class_2561.method_43470("Glory City is already rising."));
                                return 0;
                            }
                            if (src.method_9225().method_27983() != class_1937.field_25179) {
                                src.method_9213(class_2561.method_43470(
                                        "Glory City can only be raised in the Overworld."));
                                return 0;
                            }
                            // The center is the block containing the source's exact position,
                            // rounded down.
                            CityBuilder.start(src.method_9211().method_30002(),
                                    class_2338.method_49638(src.method_9222()));
                            return 1;
                        }))));
    }

    private static class_2561 command(String cmd) {
        // Shown coloured and underlined; clicking puts the command into the chat box and hovering
        // shows a hint, so the player still has to send it.
        return class_2561.method_43470(cmd)
                .method_27695(class_124.field_1075, class_124.field_1073)
                .method_27694(s -> s.method_10958(new net.minecraft.class_2558(
                                net.minecraft.class_2558.class_2559.field_11745, cmd))
                        .method_10949(new net.minecraft.class_2568(
                                net.minecraft.class_2568.class_5247.field_24342,
                                class_2561.method_43470("Click to type it"))));
    }

    private static LiteralArgumentBuilder<class_2168> repairCommand(Family family) {
        // Each family gets its own literal named by its id, with a confirm beneath it.
        return class_2170.method_9247(family.id)
                .executes(ctx -> {
                    class_2168 src = ctx.getSource();
                    CityState state = CityState.get(src.method_9211().method_30002());
                    if (!state.expanded) {
                        src.method_9213(class_2561.method_43470("Glory City doesn't have its Sacred Quarter yet."));
                        return 0;
                    }
                    // only warns; the confirm subcommand does the rebuild
                    src.method_9226(() -> class_2561.method_43470("This rebuilds the " + family.displayName
                                    + " estate as it first stood: its wall, gatehouse, manor and grounds. "
                                    + "Everything inside the manor is cleared first, and chests, barrels "
                                    + "and anything else you built or stored there are replaced. The family's "
                                    + "people stay. Back up your world first if you're unsure. To go ahead, run ")
                            .method_27692(class_124.field_1054)
                            .method_10852(command("/glorycity repair " + family.id + " confirm")), false);
                    return 1;
                })
                .then(net.minecraft.class_2170.method_9247("confirm").executes(ctx -> {
                    class_2168 src = ctx.getSource();
                    class_3218 overworld = src.method_9211().method_30002();
                    CityState state = CityState.get(overworld);
                    if (!state.expanded) {
                        src.method_9213(class_2561.method_43470("Glory City doesn't have its Sacred Quarter yet."));
                        return 0;
                    }
                    // The confirm checks the expansion again before rebuilding; unlike the other
                    // confirmations, its success message is also broadcast to operators.
                    SacredQuarter.repair(overworld, state, family);
                    src.method_9226(() -> class_2561.method_43470("The " + family.displayName + " estate stands restored.")
                            .method_27692(class_124.field_1065), true);
                    return 1;
                }));
    }
}
