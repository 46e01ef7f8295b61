/*
 * Declares registry keys for two biomes in the dgcultivation namespace, numeric constants for
 * them, and a test of which world an entity is in. init registers both keys through Fabric's
 * Nether biome API, each with its own noise point, so it has to run during mod setup before world
 * generation reads the biome list.
 */
package com.dg.cultivation.stone;

import net.fabricmc.fabric.api.biome.v1.NetherBiomes;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6544;
import net.minecraft.class_7924;

/**
 * The biomes of the draconic ruins: the Draconic Wastes and the Deity Vale,
 * both generated in the Nether.
 */
public final class DraconicRuins {

    private DraconicRuins() {
    }

    public static final class_5321<class_1959> WASTES =
            class_5321.method_29179(class_7924.field_41236, new class_2960("dgcultivation", "draconic_wastes"));
    public static final class_5321<class_1959> VALE =
            class_5321.method_29179(class_7924.field_41236, new class_2960("dgcultivation", "deity_vale"));

    public static final double THIN_ENERGY = 0.5D;

    public static final double STONE_MULTIPLIER = 3.0D;

    public static final double LAKE_MULTIPLIER = 3.0D;

    /** The ruins lie in the Nether. */
    public static boolean inRuins(class_1297 entity) {
        return entity.method_37908().method_27983() == class_1937.field_25180;
    }

    public static void init() {
        // The two noise points differ in their first two values (0.45 against -0.4) and in the
        // last (0.15 against 0), and the noise sampler uses these values to decide where each
        // biome appears.
        NetherBiomes.addNetherBiome(WASTES,
                class_6544.method_38117(0.45F, 0.45F, 0.0F, 0.0F, 0.0F, 0.0F, 0.15F));
        NetherBiomes.addNetherBiome(VALE,
                class_6544.method_38117(-0.4F, -0.4F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
    }
}
