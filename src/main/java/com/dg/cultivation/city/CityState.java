/*
 * Stores Glory City's centre, base height and one-way progress flags in the overworld's saved
 * data, and answers whether a point lies inside the city. Callers fetch the single shared instance
 * through get, read or set its fields, and CitySkirt sets plainsLaid and then calls method_80 once
 * its plains are done.
 */
package com.dg.cultivation.city;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

/**
 * Persisted bookkeeping for the Glory City story (one per world, lives on the
 * overworld's storage).
 */
public class CityState extends class_18 {
    /**
     * Lookup key in the overworld's data storage; existing worlds only find their saved state
     * under this exact string.
     */
    private static final String KEY = "dgcultivation_glory_city";

    public boolean built;
    /**
     * CitySkirt uses these as the origin of its relative columns and as the base level that ground
     * beside the city is brought to.
     */
    public int centerX, baseY, centerZ;
    public boolean announced;
    public boolean housesFixed;
    public boolean farmBuilt;
    public boolean farmOffered;
    public boolean stoneAdded;
    public boolean instituteAdded;
    public boolean expanded;
    /** The world around Glory City has been laid as plains. */
    public boolean plainsLaid;
    public boolean lingzhiCleared;
    public boolean carrotsPlanted;
    public boolean farmEdgesFixed;
    public boolean towersRepaired;
    public boolean expandOffered;

    /**
     * Returns the instance stored under KEY, loaded through fromNbt from saved data or made by the
     * no-argument constructor when none exists.
     */
    public static CityState get(class_3218 overworld) {
        return overworld.method_17983().method_17924(
                new class_18.class_8645<>(CityState::new, CityState::fromNbt, null), KEY);
    }

    /**
     * Each key must match the one method_75 writes, or that field loses its value on reload.
     */
    private static CityState fromNbt(class_2487 nbt) {
        CityState s = new CityState();
        s.built = nbt.method_10577("Built");
        s.centerX = nbt.method_10550("X");
        s.baseY = nbt.method_10550("Y");
        s.centerZ = nbt.method_10550("Z");
        s.announced = nbt.method_10577("Announced");
        s.housesFixed = nbt.method_10577("HousesFixed");
        s.farmBuilt = nbt.method_10577("FarmBuilt");
        s.farmOffered = nbt.method_10577("FarmOffered");
        s.stoneAdded = nbt.method_10577("StoneAdded");
        s.instituteAdded = nbt.method_10577("InstituteAdded");
        s.expanded = nbt.method_10577("Expanded");
        s.plainsLaid = nbt.method_10577("PlainsLaid");
        s.lingzhiCleared = nbt.method_10577("LingzhiCleared");
        s.carrotsPlanted = nbt.method_10577("CarrotsPlanted");
        s.farmEdgesFixed = nbt.method_10577("FarmEdgesFixed");
        s.towersRepaired = nbt.method_10577("TowersRepaired");
        s.expandOffered = nbt.method_10577("ExpandOffered");
        return s;
    }

    /**
     * Writes every field under the key fromNbt reads it from.
     */
    @Override
    public class_2487 method_75(class_2487 nbt) {
        nbt.method_10556("Built", built);
        nbt.method_10569("X", centerX);
        nbt.method_10569("Y", baseY);
        nbt.method_10569("Z", centerZ);
        nbt.method_10556("Announced", announced);
        nbt.method_10556("HousesFixed", housesFixed);
        nbt.method_10556("FarmBuilt", farmBuilt);
        nbt.method_10556("FarmOffered", farmOffered);
        nbt.method_10556("StoneAdded", stoneAdded);
        nbt.method_10556("InstituteAdded", instituteAdded);
        nbt.method_10556("Expanded", expanded);
        nbt.method_10556("PlainsLaid", plainsLaid);
        nbt.method_10556("LingzhiCleared", lingzhiCleared);
        nbt.method_10556("CarrotsPlanted", carrotsPlanted);
        nbt.method_10556("FarmEdgesFixed", farmEdgesFixed);
        nbt.method_10556("TowersRepaired", towersRepaired);
        nbt.method_10556("ExpandOffered", expandOffered);
        return nbt;
    }

    /**
     * One block above base level, 18 blocks toward +z from the centre.
     */
    public class_2338 plaza() {
        return new class_2338(centerX, baseY + 1, centerZ + 18);
    }

    public boolean contains(double x, double y, double z) {
        int half = 60;
        // Distances run from the centre block's middle: with centerX 100, x 160.5 gives 60 and is
        // inside, while x 161 gives 60.5 and is outside.
        boolean quarter1 = Math.abs(x - centerX - 0.5) <= half && Math.abs(z - centerZ - 0.5) <= half;
        // Nothing counts until built is set, and the band from baseY - 40 to baseY + 120 limits
        // all three areas.
        return built && (quarter1
                || (farmBuilt && CityFarm.contains(this, x, z))
                || (expanded && SacredQuarter.contains(this, x, z)))
                && y >= baseY - 40 && y <= baseY + 120;
    }
}
