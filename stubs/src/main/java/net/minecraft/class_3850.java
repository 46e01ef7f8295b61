// Stand-in for Minecraft's VillagerData (profession and level of a villager).
package net.minecraft;

/**
 * This stub keeps no villager type, while the game's data also holds the biome type beside the
 * profession and level.
 */
public class class_3850 {
    private final class_3852 profession;
    private final int level;

    public class_3850(class_3852 profession, int level) {
        this.profession = profession;
        this.level = Math.max(1, level);
    }

    public class_3852 method_16924() { return profession; }
    public int method_16925() { return level; }
    public class_3850 method_16921(class_3852 profession) { return new class_3850(profession, level); }
    public class_3850 method_16920(int level) { return new class_3850(profession, level); }

    public static boolean method_19694(int level) { return level >= 1 && level < 5; }

    @Override public String toString() { return "VillagerData{profession=" + profession + ", level=" + level + "}"; }
}
