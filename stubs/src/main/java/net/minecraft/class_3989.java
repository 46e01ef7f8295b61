// Stand-in for Minecraft's WanderingTraderEntity (its offers are the ones registered through TradeOfferHelper).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;

public class class_3989 extends class_3988 {
    public class_3989(class_1299<? extends class_3989> type, class_1937 world) {
        super(type, world);
    }

    /** Up to five offers drawn from the common pool (level 1) and one from the rare pool (level 2). */
    @Override
    protected void method_7237() {
        List<class_3853.class_1652> common = new ArrayList<>(TradeOfferHelper.wanderingTraderOffers(1));
        for (int n = 0; n < 5 && !common.isEmpty(); n++) add(common.remove(field_5974.method_43048(common.size())));
        List<class_3853.class_1652> rare = TradeOfferHelper.wanderingTraderOffers(2);
        if (!rare.isEmpty()) add(rare.get(field_5974.method_43048(rare.size())));
    }

    private void add(class_3853.class_1652 factory) {
        class_1914 offer = factory.method_7246(this, field_5974);
        if (offer != null) method_8264().add(offer);
    }

    @Override
    protected void method_18008(class_1914 offer) {}

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 entity) { return null; }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        return trade(player, hand, 1);
    }
}
