/*
 * After a merchant builds its offers, the returned list is rewritten in place. SpiritStones
 * converts the trades, offers selling herb 3 are removed, and then Herbs.buyCommonHerbs processes
 * the list.
 */
package com.dg.cultivation.mixin;

import com.dg.cultivation.pill.Herbs;
import com.dg.cultivation.stone.SpiritStones;

import net.minecraft.class_1916;
import net.minecraft.class_3988;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Merchants trade in spirit stones and buy common herbs. */
@Mixin(class_3988.class)
public abstract class MerchantEntityMixin {

    @Inject(method = "getOffers", at = @At("RETURN"))
    private void dg$spiritStoneTrades(CallbackInfoReturnable<class_1916> cir) {
        // Conversion runs before the herb filter, so the removal checks the sell item of the
        // converted offers.
        SpiritStones.convertTrades(cir.getReturnValue());
        if (cir.getReturnValue() != null) {
            // Merchants never sell herb 3.
            cir.getReturnValue().removeIf(o -> o.method_8250().method_31574(Herbs.item(3)));
        }
        // This runs last, so its offers are not affected by the herb 3 filter.
        Herbs.buyCommonHerbs(cir.getReturnValue());
    }
}
