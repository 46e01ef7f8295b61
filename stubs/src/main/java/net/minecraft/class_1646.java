// Stand-in for Minecraft's VillagerEntity.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;

public class class_1646 extends class_3988 {
    private static final int[] LEVEL_BASE_EXPERIENCE = {0, 10, 70, 150, 250};
    /**
     * No villager type is held or saved here, unlike the game's villager data, which also records
     * the biome type.
     */
    private class_3850 villagerData = new class_3850(null, 1);
    private int experience;

    public class_1646(class_1299<? extends class_1646> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected List<class_4140<?>> brainMemories() { return List.of(class_4140.field_22355); }

    public class_3850 method_7231() { return villagerData; }

    public void method_7195(class_3850 data) {
        if (data.method_16924() != villagerData.method_16924()) field_17721 = null;
        this.villagerData = data;
    }

    public int method_19269() { return experience; }
    public void method_19625(int experience) { this.experience = experience; }

    @Override
    protected void method_7237() {
        class_3852 profession = villagerData.method_16924();
        if (profession == null) return;
        // Offers for every level up to the current one are added at once, where the game fills
        // only the current level's pool.
        for (int level = 1; level <= villagerData.method_16925(); level++) addOffers(profession, level);
    }

    private void addOffers(class_3852 profession, int level) {
        List<class_3853.class_1652> factories = new ArrayList<>(TradeOfferHelper.villagerOffers(profession, level));
        for (int n = 0; n < 2 && !factories.isEmpty(); n++) {
            class_1914 offer = factories.remove(field_5974.method_43048(factories.size())).method_7246(this, field_5974);
            if (offer != null) method_8264().add(offer);
        }
    }

    /** A jobless adult takes the profession of a workstation within a few blocks (the brain's job search, without walking). */
    @Override
    protected void method_5958() {
        super.method_5958();
        // The workstation is not claimed, so several villagers can take their job from one block,
        // which the game's claiming prevents.
        if (villagerData.method_16924() != null || method_6109() || field_6012 % 20 != 0) return;
        class_2338 at = method_24515();
        for (class_2338 pos : class_2338.method_10097(at.method_10069(-4, -1, -4), at.method_10069(4, 2, 4))) {
            class_2680 state = method_37908().method_8320(pos);
            for (var type : net.fabricmc.fabric.api.object.builder.v1.world.poi.PointOfInterestHelper.types().entrySet()) {
                if (!type.getValue().method_26164(state)) continue;
                class_6880<class_4158> poi = new class_6880.class_6883<>(null, class_5321.method_29179(class_7924.field_41212, type.getKey()), type.getValue());
                for (class_3852 profession : class_7923.field_41195) {
                    if (profession.comp_820().test(poi)) {
                        method_7195(villagerData.method_16921(profession));
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void method_18008(class_1914 offer) {
        experience += offer.method_19279();
        int level = villagerData.method_16925();
        // The level rises at once here: 10 experience at level 1 gives level 2. The game waits
        // until trading ends and a short timer passes, then also grants Regeneration.
        if (class_3850.method_19694(level) && experience >= LEVEL_BASE_EXPERIENCE[level]) {
            villagerData = villagerData.method_16920(level + 1);
            if (villagerData.method_16924() != null) addOffers(villagerData.method_16924(), level + 1);
        }
    }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 entity) {
        class_1299<?> type = method_5864();
        return type.method_5883(world) instanceof class_1646 child ? child : null;
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        return trade(player, hand, villagerData.method_16925());
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        class_2487 data = new class_2487();
        class_3852 profession = villagerData.method_16924();
        data.method_10582("profession", profession == null ? "minecraft:none" : String.valueOf(class_7923.field_41195.method_10221(profession)));
        data.method_10569("level", villagerData.method_16925());
        nbt.method_10566("VillagerData", data);
        nbt.method_10569("Xp", experience);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        if (nbt.method_10573("VillagerData", 10)) {
            class_2487 data = nbt.method_10562("VillagerData");
            class_3852 profession = class_7923.field_41195.method_10223(new class_2960(data.method_10558("profession")));
            villagerData = new class_3850(profession, data.method_10550("level"));
        }
        experience = nbt.method_10550("Xp");
    }
}
