/*
 * Registers five crafting-recipe serializers under the dgcultivation namespace as static fields,
 * each wrapping its recipe class's constructor. Registration happens when the class is first
 * initialized, which calling the empty init triggers.
 */
package com.dg.cultivation.registry;

import com.dg.cultivation.armor.SpiritInscriptionRecipe;
import com.dg.cultivation.item.GuideBookRecipe;
import com.dg.cultivation.item.SpiritMergeRecipe;
import com.dg.cultivation.item.WhetstoneRecipe;
import com.dg.cultivation.tool.SpiritInfusionRecipe;

import net.minecraft.class_1865;
import net.minecraft.class_1866;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Custom crafting-recipe serializers (spirit infusion, spirit inscription, guide book, whetstone repair, spirit merge). */
public final class ModRecipes {
    /**
     * The id dgcultivation:spirit_infusion is the type name recipe JSON files use to reach this
     * serializer; the other four fields follow the same pattern with their own paths.
     */
    public static final class_1865<SpiritInfusionRecipe> SPIRIT_INFUSION =
            class_2378.method_10230(class_7923.field_41189, new class_2960("dgcultivation", "spirit_infusion"),
                    new class_1866<>(SpiritInfusionRecipe::new));
    public static final class_1865<SpiritInscriptionRecipe> SPIRIT_INSCRIPTION =
            class_2378.method_10230(class_7923.field_41189, new class_2960("dgcultivation", "spirit_inscription"),
                    new class_1866<>(SpiritInscriptionRecipe::new));
    public static final class_1865<GuideBookRecipe> GUIDE_BOOK =
            class_2378.method_10230(class_7923.field_41189, new class_2960("dgcultivation", "guide_book"),
                    new class_1866<>(GuideBookRecipe::new));
    public static final class_1865<WhetstoneRecipe> WHETSTONE_REPAIR =
            class_2378.method_10230(class_7923.field_41189, new class_2960("dgcultivation", "whetstone_repair"),
                    new class_1866<>(WhetstoneRecipe::new));
    public static final class_1865<SpiritMergeRecipe> SPIRIT_MERGE =
            class_2378.method_10230(class_7923.field_41189, new class_2960("dgcultivation", "spirit_merge"),
                    new class_1866<>(SpiritMergeRecipe::new));

    /**
     * No instances are made; the class only holds the registered serializers.
     */
    private ModRecipes() {}

    /** Force static init so the serializers register. */
    public static void init() {}
}
