/*
 * Stores per-player cultivation state in fields added to the player class, exposes it through the
 * CultivationHolder accessors, and hooks four player methods. The mining-speed and harvest hooks
 * read the stored level when the vanilla method returns, and scale or widen its result. The write
 * hook packs every field into one compound under DG_KEY, and the read hook unpacks it. The read
 * hook rebuilds the spirit list first, because both the spirit power map and the active spirit
 * index are derived from that list.
 */
package com.dg.cultivation.mixin;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;
import com.dg.cultivation.tool.SoulTool;
import com.dg.cultivation.tool.SoulToolPowers;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2680;
import net.minecraft.class_3481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds cultivation data to the player, saves and loads it, and applies the
 * block-breaking speed and harvesting tier boosts.
 */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin implements CultivationHolder {

    /**
     * Every saved field lives under this single key, so dg$read can skip everything when the key
     * is absent.
     */
    @Unique private static final String DG_KEY = "DGCultivation";

    @Unique private int dg$level;
    @Unique private double dg$progress;
    @Unique private final List<SpiritType> dg$spirits = new ArrayList<>();
    @Unique private int dg$activeSpirit;
    @Unique private final Map<SpiritType, Integer> dg$spiritLevels = new EnumMap<>(SpiritType.class);
    @Unique private class_2487 dg$quest = new class_2487();
    @Unique private int dg$merit;
    /**
     * -1 marks energy as not yet set, and dg$read restores -1 when the saved tag has no Energy
     * entry.
     */
    @Unique private double dg$energy = -1;
    @Unique private boolean dg$fused;
    @Unique private String dg$law = "";
    @Unique private class_2487 dg$fateBoons = new class_2487();
    @Unique private int dg$pendingBoons;
    @Unique private boolean dg$domainOn;
    @Unique private class_2487 dg$root = new class_2487();
    @Unique private int dg$alchemyXp;
    @Unique private double dg$toxicity;

    @Override public class_2487 dg$getRoot() { return dg$root; }

    @Override public String dg$getLaw() { return dg$law; }
    /**
     * Null is stored as an empty string, so dg$getLaw never returns null and dg$write can always
     * store the value.
     */
    @Override public void dg$setLaw(String law) { dg$law = law == null ? "" : law; }
    @Override public class_2487 dg$getFateBoons() { return dg$fateBoons; }
    @Override public int dg$getPendingBoons() { return dg$pendingBoons; }
    @Override public void dg$setPendingBoons(int v) { dg$pendingBoons = v; }
    @Override public boolean dg$isDomainOn() { return dg$domainOn; }
    @Override public void dg$setDomainOn(boolean v) { dg$domainOn = v; }
    @Override public int dg$getAlchemyXp() { return dg$alchemyXp; }
    @Override public void dg$setAlchemyXp(int v) { dg$alchemyXp = v; }
    @Override public double dg$getToxicity() { return dg$toxicity; }
    @Override public void dg$setToxicity(double v) { dg$toxicity = v; }
    @Override public double dg$getEnergy() { return dg$energy; }
    @Override public void dg$setEnergy(double v) { dg$energy = v; }
    @Override public boolean dg$isFused() { return dg$fused; }
    @Override public void dg$setFused(boolean v) { dg$fused = v; }
    @Override public class_2487 dg$getQuest() { return dg$quest; }
    @Override public int dg$getMerit() { return dg$merit; }
    @Override public void dg$setMerit(int v) { dg$merit = v; }
    /**
     * Returns the field's own map, so changes made by callers go straight into what dg$write
     * saves.
     */
    @Override public Map<SpiritType, Integer> dg$getSpiritPower() { return dg$spiritLevels; }

    @Override
    public int dg$getLevel() {
        return dg$level;
    }

    @Override
    public void dg$setLevel(int level) {
        dg$level = level;
    }

    @Override
    public double dg$getProgress() {
        return dg$progress;
    }

    @Override
    public void dg$setProgress(double progress) {
        dg$progress = progress;
    }

    @Override
    public List<SpiritType> dg$getSpirits() {
        // Returns the field's own list, so callers edit the saved spirits in place.
        return dg$spirits;
    }

    @Override
    public int dg$getActiveSpirit() {
        return dg$activeSpirit;
    }

    @Override
    public void dg$setActiveSpirit(int index) {
        dg$activeSpirit = index;
    }

    // --- Fists and soul tools: mining speed and harvesting ---

    @Inject(method = "getBlockBreakingSpeed", at = @At("RETURN"), cancellable = true)
    private void dg$fistSpeed(class_2680 state, CallbackInfoReturnable<Float> cir) {
        // Picks one of three cases from the held stack. Every case multiplies the vanilla result
        // by the tide multiplier, and only the first two add a further factor.
        class_1657 self = (class_1657) (Object) this;
        class_1799 held = self.method_6047();
        // Empty hand: the fist speed factor comes from the stored level.
        if (held.method_7960()) {
            cir.setReturnValue((float) (cir.getReturnValueF()
                    * CultivationData.fistMiningSpeed(this.dg$level)
                    * SoulToolPowers.tideMultiplier(self, held)));
        } else if (held.method_7909() instanceof SoulTool && held.method_7924(state) > 1.0f) {
            // A soul tool gets its level-based factor only when method_7924 for this block exceeds
            // 1.0; otherwise it falls to the last case.
            cir.setReturnValue(cir.getReturnValueF()
                    * SoulToolPowers.speedMultiplier(self, held, this.dg$level)
                    * SoulToolPowers.tideMultiplier(self, held));
        } else {
            cir.setReturnValue(cir.getReturnValueF()
                    * SoulToolPowers.tideMultiplier(self, held));
        }
    }

    @Inject(method = "canHarvest", at = @At("RETURN"), cancellable = true)
    private void dg$fistHarvest(class_2680 state, CallbackInfoReturnable<Boolean> cir) {
        // A true vanilla result is kept as is, so this hook can only turn false into true and
        // never denies a harvest.
        if (cir.getReturnValueZ()) return;
        class_1799 held = ((class_1657) (Object) this).method_6047();
        // The three tag checks run in order and the first match wins, giving a needed tier of 3, 2
        // or 1, or 0 when none match.
        int needed = state.method_26164(class_3481.field_33717) ? 3
                : state.method_26164(class_3481.field_33718) ? 2
                : state.method_26164(class_3481.field_33719) ? 1 : 0;
        if (held.method_7960()) {
            // For example, a block needing tier 2 becomes harvestable by hand once fistHarvestTier
            // returns 2 or more for the stored level.
            if (CultivationData.fistHarvestTier(this.dg$level) >= needed) cir.setReturnValue(true);
        } else if (held.method_7909() instanceof SoulTool && held.method_7924(state) > 1.0f
                && CultivationData.rank(this.dg$level) >= 2 && needed <= 3) {
            // A soul tool whose method_7924 exceeds 1.0 also needs CultivationData.rank of at
            // least 2 before it may harvest.
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "writeCustomDataToNbt", at = @At("TAIL"))
    private void dg$write(class_2487 nbt, CallbackInfo ci) {
        // The keys written here must match the ones dg$read looks up.
        class_2487 tag = new class_2487();
        tag.method_10569("Level", dg$level);
        tag.method_10549("Progress", dg$progress);
        class_2499 spirits = new class_2499();
        for (SpiritType t : dg$spirits) {
            // Spirits are saved as their id strings in list order, so the order of dg$spirits
            // survives a reload.
            spirits.add(class_2519.method_23256(t.id));
        }
        tag.method_10566("Spirits", spirits);
        class_2487 power = new class_2487();
        for (Map.Entry<SpiritType, Integer> e : dg$spiritLevels.entrySet()) {
            power.method_10569(e.getKey().id, e.getValue());
        }
        tag.method_10566("SpiritPower", power);
        tag.method_10569("ActiveSpirit", dg$activeSpirit);
        tag.method_10566("Quest", dg$quest.method_10553());
        tag.method_10569("Merit", dg$merit);
        // Energy is always written, even at -1, so a reloaded player keeps the not-yet-set marker.
        tag.method_10549("Energy", dg$energy);
        tag.method_10556("Fused", dg$fused);
        tag.method_10569("AlchemyXp", dg$alchemyXp);
        tag.method_10549("Toxicity", dg$toxicity);
        tag.method_10582("Law", dg$law);
        tag.method_10566("FateBoons", dg$fateBoons.method_10553());
        tag.method_10569("PendingBoons", dg$pendingBoons);
        tag.method_10556("Domain", dg$domainOn);
        tag.method_10566("Root", dg$root.method_10553());
        nbt.method_10566(DG_KEY, tag);
    }

    @Inject(method = "readCustomDataFromNbt", at = @At("TAIL"))
    private void dg$read(class_2487 nbt, CallbackInfo ci) {
        // Without the key, every field keeps its current value instead of being reset.
        if (!nbt.method_10545(DG_KEY)) {
            return;
        }
        class_2487 tag = nbt.method_10562(DG_KEY);
        dg$level = tag.method_10550("Level");
        dg$progress = tag.method_10574("Progress");
        // The spirit list is rebuilt before the power map and the active index, which both depend
        // on it.
        dg$spirits.clear();
        // 8 is the string tag type
        class_2499 spirits = tag.method_10554("Spirits", 8);
        for (int i = 0; i < spirits.size(); i++) {
            // Unknown ids, where byId returns null, and repeated ids are dropped, so the list
            // never holds a duplicate.
            SpiritType t = SpiritType.byId(spirits.method_10608(i));
            if (t != null && !dg$spirits.contains(t)) {
                dg$spirits.add(t);
            }
        }
        dg$quest = tag.method_10562("Quest").method_10553();
        dg$merit = tag.method_10550("Merit");
        dg$energy = tag.method_10545("Energy") ? tag.method_10574("Energy") : -1;
        dg$fused = tag.method_10577("Fused");
        dg$alchemyXp = tag.method_10550("AlchemyXp");
        dg$toxicity = tag.method_10574("Toxicity");
        dg$law = tag.method_10558("Law");
        dg$fateBoons = tag.method_10562("FateBoons").method_10553();
        dg$pendingBoons = tag.method_10550("PendingBoons");
        dg$domainOn = tag.method_10577("Domain");
        dg$root = tag.method_10562("Root").method_10553();
        // Power entries are restored only for spirits in the rebuilt list, and entries for any
        // other spirit are discarded.
        dg$spiritLevels.clear();
        class_2487 power = tag.method_10562("SpiritPower");
        class_2487 oldLevels = tag.method_10562("SpiritLevels");
        for (SpiritType t : dg$spirits) {
            if (power.method_10545(t.id)) {
                // SpiritPower takes precedence over SpiritLevels. Saved power is clamped to 1..15,
                // so a stored 20 loads as 15 and a stored 0 loads as 1.
                dg$spiritLevels.put(t, Math.max(1, Math.min(15, power.method_10550(t.id))));
            } else if (oldLevels.method_10545(t.id)) {
                // Migration from the old 5-step levels to spirit power.
                int step = Math.max(1, Math.min(5, oldLevels.method_10550(t.id)));
                // A stored step of 7 is clamped to 5 and then converted by Spirits.powerForLevel.
                // dg$write saves only SpiritPower, so after the next save this branch no longer
                // applies.
                dg$spiritLevels.put(t, Spirits.powerForLevel(step));
            }
        }
        // Clamps the saved index into the list. With 2 spirits a saved 5 becomes 1, and with no
        // spirits any saved value becomes 0.
        dg$activeSpirit = Math.max(0, Math.min(tag.method_10550("ActiveSpirit"),
                Math.max(0, dg$spirits.size() - 1)));
    }
}
