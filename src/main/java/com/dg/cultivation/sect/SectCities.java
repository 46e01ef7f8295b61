package com.dg.cultivation.sect;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.registry.ModItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2794;
import net.minecraft.class_2806;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3620;
import net.minecraft.class_3773;
import net.minecraft.class_4970;
import net.minecraft.class_5138;
import net.minecraft.class_5281;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_6625;
import net.minecraft.class_6880;
import net.minecraft.class_7151;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * The sect cities: the worship heart block and the city structure, one city per
 * sect, each placed at a site chosen once per world.
 */
public final class SectCities {
    private static class_2960 id(String name) {
        return new class_2960("dgcultivation", name);
    }

    // --- the sect's district: the flat ring the city occupies, the hall at its centre

    /** Half-width of a sect's district, around its hall. */
    public static int radius(Sect sect) {
        // The radius also sets the ground sample spread, the cliff sample distance, the piece box
        // and the gate distance.
        return switch (sect) {
            case HOLY_ORCHID -> 22;                // a small shrine-grove
            case CLOUD_PAVILION -> 112;            // a great pavilion
            default -> 56;
        };
    }

    /** How far above the surface a sect's hall stands — the sky city keeps its cliff. */
    public static int lift(Sect sect) {
        return sect == Sect.AZURE_SKY ? 16 : 0;
    }

    /** The particle of a sect's qi; a plain default when there is no sect. */
    public static class_2394 particle(@Nullable Sect sect) {
        if (sect == null) return class_2398.field_11207;
        return switch (sect) {
            case HOLY_ORCHID -> class_2398.field_43379;
            case SNOW_WIND -> class_2398.field_28013;
            case HEAVENLY_SWORD -> class_2398.field_11205;
            case AZURE_SKY -> class_2398.field_29644;
            default -> class_2398.field_11207;
        };
    }

    static final int SKIRT = 20;

    /** True where the chunk at pos holds the start of a Heavenly Sword or Azure Sky city. */
    public static boolean treeless(class_5281 world, class_2338 pos) {
        // >> 4 gives the chunk. The false argument asks for an existing chunk only, and a chunk
        // not yet there counts as not treeless.
        var chunk = world.method_8402(pos.method_10263() >> 4, pos.method_10260() >> 4, class_2806.field_16422, false);
        if (chunk == null) return false;
        for (var structure : chunk.method_12179().keySet())
            if (structure instanceof CityStructure city
                    && (city.sect == Sect.HEAVENLY_SWORD || city.sect == Sect.AZURE_SKY))
                return true;
        return false;
    }

    // --- blocks, items, worship heart ------------------------------------------------------

    public static final class_2248 HEART = class_2378.method_10230(class_7923.field_41175, id("sect_heart"),
            new SectHeartBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16024)
                    .method_9629(50f, 1200f)
                    .method_29292()
                    .method_9626(class_2498.field_27197)
                    .method_9631(s -> 12)));         // a low glow through the night

    public static final class_1792 HEART_ITEM = class_2378.method_10230(class_7923.field_41178, id("sect_heart"),
            new class_1747(HEART, new class_1792.class_1793().method_7894(class_1814.field_8904)));

    public static final class_2591<SectHeartBlockEntity> HEART_ENTITY = class_2378.method_10230(
            class_7923.field_41181, id("sect_heart"),
            class_2591.class_2592.method_20528(SectHeartBlockEntity::new, HEART).method_11034(null));

    // --- world generation ------------------------------------------------------------------

    public static final class_3773 CITY_PIECE = class_2378.method_10230(
            class_7923.field_41146, id("sect_city"), (class_3773.class_6615) CityPiece::new);

    public static final class_7151<CityStructure> CITY_TYPE = class_2378.method_10230(
            class_7923.field_41147, id("sect_city"), (class_7151<CityStructure>) () -> CityStructure.CODEC);

    private SectCities() {}

    /** Registers the worship heart in the creative tab. */
    public static void init() {
        // orElseThrow fails at startup unless ModItems.GROUP is already registered.
        ItemGroupEvents.modifyEntriesEvent(
                (class_5321) class_7923.field_44687.method_29113(ModItems.GROUP).orElseThrow())
                .register((ItemGroupEvents.ModifyEntries) entries -> entries.method_45421(HEART_ITEM));
    }

    /** A city, keyed to its sect — the sect's layout is built in code when rolled. */
    public static final class CityStructure extends class_3195 {
        /**
         * The sect is stored by its id string. Renaming a Sect id breaks data that names the old
         * one.
         */
        public static final Codec<CityStructure> CODEC = RecordCodecBuilder.create(i -> i
                .group(method_42697(i),
                        Codec.STRING.fieldOf("sect").forGetter(s -> s.sect.id))
                .apply(i, (config, sect) -> new CityStructure(config, Sect.byId(sect))));

        final Sect sect;
        // Every sect's city site, decided once per world seed.
        private static final Map<Long, Map<Sect, Optional<class_1923>>> WORLD_SITES = new ConcurrentHashMap<>();
        private static final int APART = 600;        // least distance in blocks between two cities

        CityStructure(class_3195.class_7302 config, Sect sect) {
            super(config);
            this.sect = sect;
        }

        @Override
        protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 ctx) {
            var site = site(ctx);
            // Only the chosen chunk yields a start, so each sect has at most one city per world.
            if (site == null || !site.equals(ctx.comp_568())) return Optional.empty();
            int r = radius(sect);
            int baseY = groundLevel(ctx, site.method_33940(), site.method_33942(), r);
            // The chosen site is rechecked here. Rejected ground drops the city even though the
            // site was picked.
            if (baseY == Integer.MIN_VALUE) return Optional.empty();
            int lift = lift(sect);
            var center = new class_2338(site.method_33940(), baseY + lift, site.method_33942());
            // the sky city turns by the side where its cliff falls away most
            int turn = sect == Sect.AZURE_SKY
                    ? cliffTurn(ctx, center.method_10263(), center.method_10260(), r, baseY) : 0;
            return Optional.of(new class_3195.class_7150(center,
                    pieces -> pieces.method_35462(new CityPiece(sect, center, r, turn, lift))));
        }

        /** The flat ground under the centre column, or MIN_VALUE if the land won't host
         *  a city. Samples a 3x3 grid reaching three quarters of the district radius out. */
        private static int groundLevel(class_3195.class_7149 ctx, int cx, int cz, int r) {
            // The samples sit at -3r/4, 0 and +3r/4 on each axis. For r = 56 that is -42, 0 and
            // 42; for r = 22 it is -16, 0 and 16, because division truncates.
            int[] h = new int[9];
            int n = 0;
            for (int i = -1; i <= 1; i++)
                for (int j = -1; j <= 1; j++)
                    h[n++] = ctx.comp_562().method_18028(cx + i * r * 3 / 4, cz + j * r * 3 / 4,
                            class_2902.class_2903.field_13194, ctx.comp_569(), ctx.comp_564());
            Arrays.sort(h);
            // The median of the nine samples is used, so a single pit or spire cannot move it.
            int baseY = h[4];                                  // the site's flat ground
            // Rejected when the median is within one block of method_16398() or lower, or when the
            // nine samples span more than 40 blocks.
            if (baseY <= ctx.comp_562().method_16398() + 1 || h[8] - h[0] > 40) return Integer.MIN_VALUE;
            return baseY;
        }

        /** The world's chosen site for this sect, scanning for every sect at once the first
         *  time it is asked for. */
        @Nullable
        private class_1923 site(class_3195.class_7149 ctx) {
            // This is null when the scan found no place or the sect has no registered city.
            return WORLD_SITES.computeIfAbsent(ctx.comp_567(), seed -> allSites(ctx))
                    .getOrDefault(sect, Optional.empty()).orElse(null);
        }

        private static Map<Sect, Optional<class_1923>> allSites(class_3195.class_7149 ctx) {
            var registry = ctx.comp_561().method_30530(class_7924.field_41246);
            Map<Sect, Optional<class_1923>> sites = new EnumMap<>(Sect.class);
            List<class_1923> taken = new ArrayList<>();
            for (var s : Sect.values()) {
                // Sects without a registered CityStructure get no site and leave no claim on the
                // land.
                if (!(registry.method_10223(new class_2960("dgcultivation", s.id + "_sect"))
                        instanceof CityStructure city)) continue;
                // Sites are chosen in Sect order. Earlier sects pick first, and later ones must
                // stay APART blocks from every site already taken.
                var cp = findSite(ctx, s, city.method_41607()::method_40241, taken);
                sites.put(s, Optional.ofNullable(cp));
                if (cp != null) taken.add(cp);
            }
            return sites;
        }

        /** How much lower each cardinal approach is than the centre, on average. */
        private static int[] drops(class_3195.class_7149 ctx, int cx, int cz, int r, int baseY) {
            int[][] dirs = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};                  // N E S W
            int[] drop = new int[4];
            for (int d = 0; d < 4; d++) {
                int sum = 0, n = 0;
                for (int dist : new int[]{r + 16, r + 40})                    // near and far
                    for (int side : new int[]{-r / 2, 0, r / 2}) {            // three across
                        // The side offset runs perpendicular to the direction. For N (0,-1), side
                        // shifts x and dist shifts z.
                        int x = cx + dirs[d][0] * dist + dirs[d][1] * side;
                        int z = cz + dirs[d][1] * dist + dirs[d][0] * side;
                        sum += ctx.comp_562().method_18028(x, z, class_2902.class_2903.field_13194,
                                ctx.comp_569(), ctx.comp_564());
                        n++;
                    }
                // A positive drop means the land falls away. The average uses integer division and
                // truncates.
                drop[d] = baseY - sum / n;
            }
            return drop;
        }

        /** Which way the plateau falls most steeply, as an index into N, E, S, W. */
        private static int cliffTurn(class_3195.class_7149 ctx, int cx, int cz, int r, int baseY) {
            int[] drop = drops(ctx, cx, cz, r, baseY);
            int best = 0;
            // The comparison is strict, so ties keep the earlier direction, N first.
            for (int d = 1; d < 4; d++) if (drop[d] > drop[best]) best = d;
            return best;
        }

        /** This sect's site — deterministic from the seed and those already placed.
         *  Biomes sample first, heights second. */
        @Nullable
        private static class_1923 findSite(class_3195.class_7149 ctx, Sect sect,
                                           Predicate<class_6880<class_1959>> biomes, List<class_1923> taken) {
            // Multiplication binds before XOR, so this is seed ^ (0x5EC7C17 * (ordinal + 1)). Each
            // sect's stream depends only on the seed and its ordinal, so reordering Sect moves
            // every city.
            var rng = new Random(ctx.comp_567() ^ 0x5EC7C17L * (long) (sect.ordinal() + 1));

            // the sect's rough direction from world origin, seed-derived and varied per world
            double base = new Random(ctx.comp_567() ^ 0x5EC7C17L).nextDouble() * Math.PI * 2;
            // Sects are spread evenly around the circle with a jitter of ±0.3 radians. With four
            // sects they sit a quarter turn apart, give or take about 17 degrees.
            double angle = base + sect.ordinal() * Math.PI * 2 / Sect.values().length
                           + (rng.nextDouble() - 0.5) * 0.6;
            // 600 to 1399 blocks from the origin.
            int dist = 600 + rng.nextInt(800);                  // blocks from origin
            // An arithmetic shift turns block coordinates into chunk coordinates, rounding down
            // for negatives too (-17 >> 4 = -2).
            int ax = (int) Math.round(Math.cos(angle) * dist) >> 4;
            int az = (int) Math.round(Math.sin(angle) * dist) >> 4;

            int r = radius(sect);
            var sampler = ctx.comp_564().method_42371();
            // Biome lookups take 4-block cells, hence the >> 2 here and on x and z. Addition binds
            // before the shift, so this is (level + 8) / 4.
            int surfaceQuart = ctx.comp_562().method_16398() + 8 >> 2;

            // square rings out from the anchor chunk, every third chunk
            for (int ring = 0; ring <= 85; ring++)
                for (int i = -ring; i <= ring; i++)
                    for (int j = -ring; j <= ring; j++) {
                        // Only the ring's border is tried, so no cell is tested twice across
                        // rings.
                        if (Math.max(Math.abs(i), Math.abs(j)) != ring) continue;
                        var cp = new class_1923(ax + i * 3, az + j * 3);
                        // The spacing test is cheapest, so it runs before any biome or height
                        // sampling.
                        if (tooClose(cp, taken)) continue;
                        var biome = ctx.comp_563().method_38109(cp.method_33940() >> 2, surfaceQuart,
                                cp.method_33942() >> 2, sampler);
                        // The biome is tested before the ground, which costs nine height samples.
                        if (biomes.test(biome)
                                && groundLevel(ctx, cp.method_33940(), cp.method_33942(), r) != Integer.MIN_VALUE) {
                            Cultivation.LOGGER.info("The {} city stands at chunk {} (blocks {}, {})",
                                    sect.displayName, cp, cp.method_33940(), cp.method_33942());
                            return cp;
                        }
                    }

            Cultivation.LOGGER.warn("No place for the {} city was found in this world", sect.displayName);
            return null;
        }

        private static boolean tooClose(class_1923 cp, List<class_1923> taken) {
            for (var o : taken) {
                long dx = cp.method_33940() - o.method_33940(), dz = cp.method_33942() - o.method_33942();
                // Squares are compared to avoid a square root. Long arithmetic keeps distant block
                // coordinates from overflowing int.
                if (dx * dx + dz * dz < (long) APART * APART) return true;
            }
            return false;
        }

        @Override
        public class_7151<?> method_41618() {
            return CITY_TYPE;
        }
    }

    /** One city: every layout for this sect, built around a hall at the centre. */
    public static final class CityPiece extends class_3443 {
        private final Sect sect;
        private final class_2338 center;        // the hall
        private final int radius;              // the district's half-width
        private final int turn;                // quarter-turns of the layout
        private final int lift;                // hall's height over the plateau (sky city cliff)

        CityPiece(Sect sect, class_2338 center, int radius, int turn, int lift) {
            super(CITY_PIECE, 0, box(center, radius, lift));
            this.sect = sect;
            this.center = center;
            this.radius = radius;
            this.turn = turn;
            this.lift = lift;
        }

        private static class_3341 box(class_2338 center, int radius, int lift) {
            // room past the district for the gates; the lifted sky city needs more
            int m = radius + (lift > 0 ? 24 : 4);
            // The box starts at the plateau, lift blocks below the hall, and reaches 44 above it.
            return new class_3341(center.method_10263() - m, center.method_10264() - lift, center.method_10260() - m,
                    center.method_10263() + m, center.method_10264() + 44, center.method_10260() + m);
        }

        /**
         * These keys must match the ones written in method_14943. An unrecognised sect id leaves
         * sect null, and placement then builds nothing.
         */
        CityPiece(class_2487 nbt) {
            super(CITY_PIECE, nbt);
            this.sect = Sect.byId(nbt.method_10558("Sect"));
            this.center = class_2338.method_10092(nbt.method_10537("Center"));
            this.radius = nbt.method_10550("Radius");
            this.turn = nbt.method_10550("Turn");
            this.lift = nbt.method_10550("Lift");
        }

        /** The gate's position, past the wall on the side given by the turn. */
        public class_2338 gate() {
            // the sky city's gate sits further out by its lift
            int d = radius + 4 + lift;
            // turn 0 puts the gate at +z, 1 at -x, 2 at -z and 3 at +x. gateYaw must change in
            // step with this.
            var off = switch (turn) {
                case 1 -> new class_2338(-d, 0, 0);
                case 2 -> new class_2338(0, 0, -d);
                case 3 -> new class_2338(d, 0, 0);
                default -> new class_2338(0, 0, d);
            };
            return center.method_10081(off);
        }

        /** The yaw that faces from the gate in toward the centre. */
        public float gateYaw() {
            return switch (turn) { case 1 -> 270f; case 2 -> 0f; case 3 -> 90f; default -> 180f; };
        }

        @Override
        protected void method_14943(class_6625 context, class_2487 nbt) {
            nbt.method_10582("Sect", sect.id);
            nbt.method_10544("Center", center.method_10063());
            nbt.method_10569("Radius", radius);
            nbt.method_10569("Turn", turn);
            nbt.method_10569("Lift", lift);
        }

        @Override
        public void method_14931(class_5281 world, class_5138 structures, class_2794 generator,
                                 class_5819 random, class_3341 chunkBox, class_1923 chunkPos, class_2338 pivot) {
            if (sect == null) return;   // unknown sect id: nothing to build

            var draw = new CityCanvas(world, center, chunkBox, turn);
            switch (sect) {
                case SNOW_WIND -> SnowWindCity.build(draw, radius, sect);
                case HEAVENLY_SWORD -> HeavenlySwordCity.build(draw, radius, sect);
                case AZURE_SKY -> AzureSkyCity.build(draw, radius, sect);
                default -> { /* no layout for this sect */ }
            }
        }
    }
}
