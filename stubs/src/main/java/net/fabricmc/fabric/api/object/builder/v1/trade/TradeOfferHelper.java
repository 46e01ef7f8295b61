// Stand-in for Fabric API's TradeOfferHelper (keeps the trade factories per profession and level).
package net.fabricmc.fabric.api.object.builder.v1.trade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import net.minecraft.class_3852;
import net.minecraft.class_3853;

public final class TradeOfferHelper {
    private static final Map<class_3852, Map<Integer, List<class_3853.class_1652>>> VILLAGER = new LinkedHashMap<>();
    private static final Map<Integer, List<class_3853.class_1652>> WANDERING = new TreeMap<>();

    private TradeOfferHelper() {}

    public static void registerVillagerOffers(class_3852 profession, int level, Consumer<List<class_3853.class_1652>> factories) {
        if (level < 1 || level > 5) throw new IllegalArgumentException("Villager level must be 1-5: " + level);
        // Factories go into this class's own map, read back by villagerOffers; Fabric API adds
        // them to vanilla's trade table and has no such getter.
        factories.accept(VILLAGER.computeIfAbsent(profession, p -> new TreeMap<>()).computeIfAbsent(level, l -> new ArrayList<>()));
    }

    public static void registerWanderingTraderOffers(int level, Consumer<List<class_3853.class_1652>> factories) {
        factories.accept(WANDERING.computeIfAbsent(level, l -> new ArrayList<>()));
    }

    public static List<class_3853.class_1652> villagerOffers(class_3852 profession, int level) {
        return Collections.unmodifiableList(VILLAGER.getOrDefault(profession, Map.of()).getOrDefault(level, List.of()));
    }

    public static List<class_3853.class_1652> wanderingTraderOffers(int level) {
        return Collections.unmodifiableList(WANDERING.getOrDefault(level, List.of()));
    }
}
