/*
 * Builds each block, registers it with a matching block item under the dgcultivation namespace,
 * and keeps the results as static constants, so all registration happens when the class first
 * loads. Three block entity types are registered against blocks created above them: one shared
 * type for seven MoreArrays blocks, plus one type each for the warding and teleport arrays. Field
 * order matters because static initializers run top to bottom and each type's builder reads block
 * fields that must already be set.
 */
package com.dg.cultivation.registry;

import com.dg.cultivation.SpiritRoot;
import com.dg.cultivation.formation.FormationBlocks;
import com.dg.cultivation.formation.MoreArrays;
import com.dg.cultivation.formation.TeleportArrayBlockEntity;
import com.dg.cultivation.formation.WardBlockEntity;
import com.dg.cultivation.world.MissionBoardBlock;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/** Registers mod blocks and their block entities, plus the cultivation array blocks. */
public final class ModBlocks {
    private ModBlocks() {}

    /**
     * Shared settings for formation blocks: strength 0.5, a fixed sound group, light level 5 + 2 ×
     * the state's TIER (tier 2 gives 9), and method_22488. The trap array adds method_9634 on top
     * of these.
     */
    private static class_4970.class_2251 formation(class_3620 color) {
        return class_4970.class_2251.method_9637().method_31710(color).method_9632(0.5f).method_9626(class_2498.field_27197)
                .method_9631(state -> 5 + 2 * state.method_11654(FormationBlocks.TIER)).method_22488();
    }

    public static final class_2248 SOUL_GATHERING_ARRAY = register("soul_gathering_array",
            new FormationBlocks.Gathering(formation(class_3620.field_16014)));
    public static final class_2248 WARDING_ARRAY = register("warding_array",
            new FormationBlocks.Warding(formation(class_3620.field_15994)));
    public static final class_2248 TRAP_ARRAY = register("trap_array",
            new FormationBlocks.Trap(formation(class_3620.field_16020).method_9634()));

    public static final class_2248 TELEPORT_ARRAY = register("teleport_array",
            new FormationBlocks.Teleport(formation(class_3620.field_16026)));

    /** Sect mission / duty board. */
    public static final class_2248 MISSION_BOARD = register("mission_board",
            new MissionBoardBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_15996).method_9632(2.0f).method_9626(class_2498.field_11547)));

    /** The spirit-root testing stone. */
    public static final class_2248 SOUL_TESTING_STONE = register("soul_testing_stone",
            new SpiritRoot.TestingStone(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16022).method_9629(-1.0f, 3600000.0f)
                    .method_9626(class_2498.field_27197).method_9631(state -> 9)));

    /** Cultivation arrays from MoreArrays. */
    public static final class_2248 VERDANT_GROWTH_ARRAY = register("verdant_growth_array",
            new MoreArrays.Growth(formation(class_3620.field_15995)));
    public static final class_2248 BEAST_PASTURE_ARRAY = register("beast_pasture_array",
            new MoreArrays.Pasture(formation(class_3620.field_16010)));
    public static final class_2248 PILL_REFINING_ARRAY = register("pill_refining_array",
            new MoreArrays.Refining(formation(class_3620.field_15987)));
    public static final class_2248 HEALING_SPRING_ARRAY = register("healing_spring_array",
            new MoreArrays.HealingSpring(formation(class_3620.field_16030)));
    public static final class_2248 SPIRIT_SPRING_ARRAY = register("spirit_spring_array",
            new MoreArrays.SpiritSpring(formation(class_3620.field_15984)));
    public static final class_2248 CONCEALMENT_ARRAY = register("concealment_array",
            new MoreArrays.Concealment(formation(class_3620.field_15978)));
    public static final class_2248 BEAST_LURE_ARRAY = register("beast_lure_array",
            new MoreArrays.BeastLure(formation(class_3620.field_16012)));
    public static final class_2248 LOOTING_ARRAY = register("looting_array",
            new MoreArrays.Looting(formation(class_3620.field_15994)));

    /**
     * This type is built from seven blocks; PILL_REFINING_ARRAY appears in NEW_ARRAYS but not
     * here, so its placement creates no ArrayBlockEntity of this type. Like the two types below,
     * it passes a null data-fixer type to method_11034.
     */
    public static final class_2591<MoreArrays.ArrayBlockEntity> ARRAY_ENTITY = class_2378.method_10230(
            class_7923.field_41181, new class_2960("dgcultivation", "array"),
            class_2591.class_2592.method_20528(MoreArrays.ArrayBlockEntity::new,
                    VERDANT_GROWTH_ARRAY, BEAST_PASTURE_ARRAY, HEALING_SPRING_ARRAY, SPIRIT_SPRING_ARRAY,
                    CONCEALMENT_ARRAY, BEAST_LURE_ARRAY, LOOTING_ARRAY).method_11034(null));

    /** All cultivation array blocks from MoreArrays. */
    public static final class_2248[] NEW_ARRAYS = {VERDANT_GROWTH_ARRAY, BEAST_PASTURE_ARRAY, PILL_REFINING_ARRAY,
            HEALING_SPRING_ARRAY, SPIRIT_SPRING_ARRAY, CONCEALMENT_ARRAY, BEAST_LURE_ARRAY, LOOTING_ARRAY};

    /**
     * This must come after WARDING_ARRAY is declared; a field declared later would still be null
     * when the builder reads it during static initialization.
     */
    public static final class_2591<WardBlockEntity> WARD_BLOCK_ENTITY = class_2378.method_10230(
            class_7923.field_41181, new class_2960("dgcultivation", "warding_array"),
            class_2591.class_2592.method_20528(WardBlockEntity::new, WARDING_ARRAY).method_11034(null));

    public static final class_2591<TeleportArrayBlockEntity> TELEPORT_BLOCK_ENTITY = class_2378.method_10230(
            class_7923.field_41181, new class_2960("dgcultivation", "teleport_array"),
            class_2591.class_2592.method_20528(TeleportArrayBlockEntity::new, TELEPORT_ARRAY).method_11034(null));

    /**
     * Registers the block item first and the block second, both under the same id. The item wraps
     * the block with rarity field_8907, and the value returned from the block registry becomes the
     * constant.
     */
    private static class_2248 register(String name, class_2248 block) {
        class_2960 id = new class_2960("dgcultivation", name);
        class_2378.method_10230(class_7923.field_41178, id,
                new class_1747(block, new class_1792.class_1793().method_7894(class_1814.field_8907)));
        return class_2378.method_10230(class_7923.field_41175, id, block);
    }

    /**
     * Has no body; calling it only forces class loading, which runs every registration above in
     * declaration order.
     */
    public static void init() {}
}
