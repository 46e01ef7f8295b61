/*
 * Declares the cultivation state each player carries as getter and setter pairs, reached by
 * casting the player to this interface as Flight and Meditation do; a few members return
 * collections or compound tags and have no setter.
 */
package com.dg.cultivation;

import com.dg.cultivation.spirit.SpiritType;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2487;

/**
 * Cultivation state carried by every player.
 */
public interface CultivationHolder {

    /**
     * Level indexes the ladder in CultivationData. Progress is in internal units, which Meditation
     * scales with CultivationData.novel before showing it.
     */
    int dg$getLevel();
    void dg$setLevel(int p);
    double dg$getProgress();
    void dg$setProgress(double p);

    List<SpiritType> dg$getSpirits();
    Map<SpiritType, Integer> dg$getSpiritPower();
    class_2487 dg$getQuest();
    int dg$getMerit();
    void dg$setMerit(int merit);

    /** Index of the active spirit. */
    int dg$getActiveSpirit();
    void dg$setActiveSpirit(int ordinal);

    double dg$getEnergy();
    void dg$setEnergy(double e);

    boolean dg$isFused();
    void dg$setFused(boolean fused);

    int dg$getAlchemyXp();
    void dg$setAlchemyXp(int xp);

    double dg$getToxicity();
    void dg$setToxicity(double toxicity);

    String dg$getLaw();
    void dg$setLaw(String law);

    class_2487 dg$getFateBoons();

    /** Boons waiting to be taken. */
    int dg$getPendingBoons();
    void dg$setPendingBoons(int n);

    boolean dg$isDomainOn();
    void dg$setDomainOn(boolean on);

    class_2487 dg$getRoot();
}
