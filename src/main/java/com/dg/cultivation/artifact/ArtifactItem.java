package com.dg.cultivation.artifact;

import com.dg.cultivation.CultivationData;

import dev.emi.trinkets.api.TrinketItem;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * A Clan Artifact: a {@link TrinketItem} worn in its slot
 * (Trinkets API). Equipped = worn; the functional effects are implemented in
 * {@link Artifacts} as state checks, and the tooltip explains rank and slot.
 */
public class ArtifactItem extends TrinketItem {
    private final ArtifactKind kind;

    public ArtifactItem(ArtifactKind kind, class_1792.class_1793 settings) {
        super(settings);
        this.kind = kind;
    }

    public ArtifactKind kind() {
        return kind;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // requiredRank indexes CultivationData.RANKS, so every kind's rank must be a valid index;
        // the highest in use is 4.
        tooltip.add(class_2561.method_43470(kind.description).method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470(kind.slotName() + " · works from " + CultivationData.RANKS[kind.requiredRank]
                + " Rank").method_27692(class_124.field_1063));
    }

    /** Artifacts that need rank 2 or higher glint. */
    @Override
    public boolean method_7886(class_1799 stack) {
        // Currently Phoenix Feather, Starseer Mask and Sage Emperor Ring.
        return kind.requiredRank >= 2;
    }
}
