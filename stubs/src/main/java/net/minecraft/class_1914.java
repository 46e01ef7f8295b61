// Stand-in for Minecraft's TradeOffer.
package net.minecraft;

public class class_1914 {
    private final class_1799 firstBuyItem;
    private final class_1799 secondBuyItem;
    private final class_1799 sellItem;
    private int uses;
    private final int maxUses;
    private boolean rewardingPlayerExperience = true;
    private int specialPrice;
    private int demandBonus;
    private final float priceMultiplier;
    private final int merchantExperience;

    public class_1914(class_1799 buyItem, class_1799 sellItem, int maxUses, int merchantExperience, float priceMultiplier) {
        this(buyItem, class_1799.field_8037, sellItem, 0, maxUses, merchantExperience, priceMultiplier);
    }

    public class_1914(class_1799 firstBuyItem, class_1799 secondBuyItem, class_1799 sellItem, int maxUses, int merchantExperience, float priceMultiplier) {
        this(firstBuyItem, secondBuyItem, sellItem, 0, maxUses, merchantExperience, priceMultiplier);
    }

    public class_1914(class_1799 firstBuyItem, class_1799 secondBuyItem, class_1799 sellItem, int uses, int maxUses, int merchantExperience, float priceMultiplier) {
        this.firstBuyItem = firstBuyItem;
        this.secondBuyItem = secondBuyItem;
        this.sellItem = sellItem;
        this.uses = uses;
        this.maxUses = maxUses;
        this.merchantExperience = merchantExperience;
        this.priceMultiplier = priceMultiplier;
    }

    public class_1914(class_2487 nbt) {
        this.firstBuyItem = class_1799.method_7915(nbt.method_10562("buy"));
        this.secondBuyItem = class_1799.method_7915(nbt.method_10562("buyB"));
        this.sellItem = class_1799.method_7915(nbt.method_10562("sell"));
        this.uses = nbt.method_10550("uses");
        this.maxUses = nbt.method_10545("maxUses") ? nbt.method_10550("maxUses") : 4;
        this.rewardingPlayerExperience = !nbt.method_10545("rewardExp") || nbt.method_10577("rewardExp");
        this.merchantExperience = nbt.method_10545("xp") ? nbt.method_10550("xp") : 1;
        this.priceMultiplier = nbt.method_10583("priceMultiplier");
        this.specialPrice = nbt.method_10550("specialPrice");
        this.demandBonus = nbt.method_10550("demand");
    }

    public class_1799 method_8246() {
        return firstBuyItem;
    }

    public class_1799 method_19272() {
        if (firstBuyItem.method_7960()) return class_1799.field_8037;
        int base = firstBuyItem.method_7947();
        int adjusted = base + Math.max(0, (int) Math.floor(base * demandBonus * priceMultiplier)) + specialPrice;
        return firstBuyItem.method_46651(Math.max(1, Math.min(adjusted, firstBuyItem.method_7914())));
    }

    public class_1799 method_8247() {
        return secondBuyItem;
    }

    public class_1799 method_8250() {
        return sellItem;
    }

    public class_1799 method_18019() {
        return sellItem.method_7972();
    }

    public int method_8249() {
        return uses;
    }

    public int method_8248() {
        return maxUses;
    }

    public void method_8244() {
        uses++;
    }

    public void method_8254() {
        uses = 0;
    }

    public boolean method_8255() {
        return uses >= maxUses;
    }

    public int method_19279() {
        return merchantExperience;
    }

    public boolean method_19278() {
        return rewardingPlayerExperience;
    }

    public float method_19277() {
        return priceMultiplier;
    }

    public int method_8257() {
        return specialPrice;
    }

    public void method_8245(int specialPrice) {
        this.specialPrice = specialPrice;
    }

    public boolean method_16952(class_1799 first, class_1799 second) {
        return matches(first, method_19272()) && matches(second, secondBuyItem);
    }

    /**
     * Only the item and the count are compared; Minecraft's TradeOffer also requires the given
     * stack to carry the NBT of the wanted one.
     */
    private static boolean matches(class_1799 given, class_1799 wanted) {
        if (wanted.method_7960() && given.method_7960()) return true;
        return given.method_31574(wanted.method_7909()) && given.method_7947() >= wanted.method_7947();
    }

    public boolean method_8256(class_1799 first, class_1799 second) {
        if (!method_16952(first, second)) return false;
        first.method_7934(method_19272().method_7947());
        if (!secondBuyItem.method_7960()) second.method_7934(secondBuyItem.method_7947());
        return true;
    }

    public class_2487 method_8251() {
        class_2487 nbt = new class_2487();
        nbt.method_10566("buy", firstBuyItem.method_7953(new class_2487()));
        nbt.method_10566("buyB", secondBuyItem.method_7953(new class_2487()));
        nbt.method_10566("sell", sellItem.method_7953(new class_2487()));
        nbt.method_10569("uses", uses);
        nbt.method_10569("maxUses", maxUses);
        nbt.method_10556("rewardExp", rewardingPlayerExperience);
        nbt.method_10569("xp", merchantExperience);
        nbt.method_10548("priceMultiplier", priceMultiplier);
        nbt.method_10569("specialPrice", specialPrice);
        nbt.method_10569("demand", demandBonus);
        return nbt;
    }

    @Override
    public String toString() {
        return firstBuyItem + (secondBuyItem.method_7960() ? "" : " + " + secondBuyItem) + " -> " + sellItem
                + " (" + uses + "/" + maxUses + ")";
    }
}
