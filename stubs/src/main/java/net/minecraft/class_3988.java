// Stand-in for Minecraft's MerchantEntity.
package net.minecraft;

public abstract class class_3988 extends class_1296 {
    private class_1657 customer;
    protected class_1916 field_17721;
    private int experience;

    protected class_3988(class_1299<? extends class_3988> type, class_1937 world) {
        super(type, world);
    }

    public class_1916 method_8264() {
        if (field_17721 == null) {
            field_17721 = new class_1916();
            method_7237();
        }
        return field_17721;
    }

    protected abstract void method_7237();
    protected abstract void method_18008(class_1914 offer);

    public void method_8259(class_1657 customer) { this.customer = customer; }
    public class_1657 method_8257() { return customer; }
    public boolean method_18009() { return customer != null; }
    public int method_19269() { return experience; }
    public void method_19271(int experience) { this.experience = experience; }
    public boolean method_19270() { return true; }
    /**
     * Both sound getters give null in this stub, while the game returns villager sounds.
     */
    public class_3414 method_18010() { return null; }
    protected class_3414 method_18012(boolean sold) { return null; }

    public void method_8262(class_1914 offer) {
        offer.method_8244();
        experience += offer.method_19279();
        method_18008(offer);
    }

    /**
     * The offers are printed to standard output as numbered "[trade]" lines instead of opening the
     * game's trade screen, and nothing is printed when there are no offers.
     */
    public void method_17449(class_1657 player, class_2561 name, int levelProgress) {
        class_1916 offers = method_8264();
        if (offers.isEmpty()) return;
        StringBuilder out = new StringBuilder("[trade] ").append(name.getString());
        for (int i = 0; i < offers.size(); i++) {
            class_1914 offer = offers.get(i);
            out.append("\n[trade] ").append(i + 1).append(". ").append(describe(offer.method_19272()));
            if (!offer.method_8247().method_7960()) out.append(" + ").append(describe(offer.method_8247()));
            out.append(" -> ").append(describe(offer.method_8250()));
            if (offer.method_8255()) out.append(" (sold out)");
        }
        System.out.println(out);
    }

    /** A right-click: an idle adult merchant with offers shows them to the player. */
    protected class_1269 trade(class_1657 player, class_1268 hand, int level) {
        if (!method_5805() || method_18009() || method_6109() || hand != class_1268.field_5808) return super.method_5992(player, hand);
        if (method_8264().isEmpty()) return class_1269.method_29236(method_37908().field_9236);
        if (!method_37908().field_9236) {
            method_8259(player);
            method_17449(player, method_5476(), level);
        }
        return class_1269.method_29236(method_37908().field_9236);
    }

    private static String describe(class_1799 stack) { return stack.method_7947() + " " + stack.method_7964().getString(); }

    public void method_7238() {
        if (customer != null) customer = null;
    }

    @Override
    public void method_6078(class_1282 source) {
        super.method_6078(source);
        method_7238();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (field_17721 != null && !field_17721.isEmpty()) nbt.method_10566("Offers", field_17721.method_8268());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        if (nbt.method_10573("Offers", 10)) field_17721 = new class_1916(nbt.method_10562("Offers"));
    }
}
