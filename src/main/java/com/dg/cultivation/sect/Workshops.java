/*
 * Prices and applies paid enchantment upgrades and repairs from two sect masters, and builds the
 * lists of Steward shop offers for both sects. Two Craft records each hold a master's item test
 * and his list of Edge offers. talk shows the next step of each edge as clickable chat buttons,
 * while sharpen and repair find a master nearby, check the held item again, charge spirit stones
 * through SpiritStones.pay, and only then change the item. Master prices and discounted shop goods
 * go through price, with the discount taken from the player's rank in the master's sect. No state
 * is kept between calls: each price is worked out again from the item and the player's rank.
 */
package com.dg.cultivation.sect;

import com.dg.cultivation.archery.Archery;
import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.npc.WanderingCultivatorEntity;
import com.dg.cultivation.pill.PillType;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.stone.SpiritStones;
import com.dg.cultivation.weapon.CultivationWeapon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1829;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1914;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * The sect workshops: the Heavenly Sword Sect's Forge Master puts ever-finer
 * edges on a blade for spirit stones; the Azure Sky Sect's Bow Master does the
 * same for bows and crossbows. Both also mend the item in hand. Sect disciples'
 * work costs less, higher ranks less still.
 */
public final class Workshops {
    private Workshops() {}

    // ---- the offers ----

    /** One kind of work: which enchantment, how far, what it costs. */
    private record Edge(
        String id,
        String name,
        class_1887 enchantment,
        int max, // the everyday cap
        int pricePerLevel,
        Predicate<class_1799> fits,
        boolean beyond // can be pushed past the cap at higher sect ranks
    ) {}

    /**
     * One master's trade: the sect that sets discounts and rank caps, the title craftOf matches,
     * the wording used in chat, the test an item must pass before any edge is tried, and the edges
     * in the order talk lists them.
     */
    private record Craft(
        Sect sect,
        String master,
        String place,
        String noun, // "blade" / "bow"
        String verb, // for the receipt: "Sharpened" / "Enchanted"
        Predicate<class_1799> fits,
        List<Edge> edges
    ) {}

    /**
     * Narrower than FORGE's own test: a CultivationWeapon that is not a class_1829 passes FORGE
     * but fails here, so Sweeping Edge is never offered for it.
     */
    private static boolean sword(class_1799 s) {
        return s.method_7909() instanceof class_1829;
    }

    private static boolean bow(class_1799 s) {
        return s.method_7909() instanceof class_1753;
    }

    private static boolean crossbow(class_1799 s) {
        return s.method_7909() instanceof class_1764;
    }

    /**
     * The second number of each Edge is multiplied by the target level, so Sharpness IV costs 4 ×
     * 4 = 16 stones before any discount.
     */
    private static final Craft FORGE = new Craft(
        Sect.HEAVENLY_SWORD, "Forge Master", "the Sword Forge", "blade", "Sharpened",
        s -> !s.method_7960()
            && (s.method_7909() instanceof class_1829 || s.method_7909() instanceof CultivationWeapon),
        List.of(
            new Edge("sharpness", "Sharpness", class_1893.field_9118, 5, 4,
                s -> true, true),
            new Edge("sweeping", "Sweeping Edge", class_1893.field_9115, 3, 3,
                Workshops::sword, true),
            new Edge("unbreaking", "Unbreaking", class_1893.field_9119, 3, 3,
                s -> true, true),
            new Edge("looting", "Looting", class_1893.field_9110, 3, 5,
                s -> true, true)
        )
    );

    /**
     * The fits tests split the edges: a bow sees Power, Punch, Flame, Infinity and Unbreaking, and
     * a crossbow sees Piercing, Quick Charge, Multishot and Unbreaking. Edges with beyond false
     * stay at their cap at every rank.
     */
    private static final Craft BOWS = new Craft(
        Sect.AZURE_SKY, "Bow Master", "the Bow Hall", "bow", "Enchanted",
        s -> !s.method_7960() && (bow(s) || crossbow(s)),
        List.of(
            new Edge("power", "Power", class_1893.field_9103, 5, 4, Workshops::bow, true),
            new Edge("punch", "Punch", class_1893.field_9116, 2, 4, Workshops::bow, true),
            new Edge("flame", "Flame", class_1893.field_9126, 1, 8, Workshops::bow, false),
            new Edge("infinity", "Infinity", class_1893.field_9125, 1, 20,
                Workshops::bow, false),
            new Edge("piercing", "Piercing", class_1893.field_9132, 4, 3,
                Workshops::crossbow, true),
            new Edge("quick_charge", "Quick Charge", class_1893.field_9098, 3, 4,
                Workshops::crossbow, false),
            new Edge("multishot", "Multishot", class_1893.field_9108, 1, 10,
                Workshops::crossbow, false),
            new Edge("unbreaking", "Unbreaking", class_1893.field_9119, 3, 3,
                s -> true, true)
        )
    );

    /**
     * The two master titles differ, so a title matches at most one craft.
     */
    private static final List<Craft> CRAFTS = List.of(FORGE, BOWS);

    /** The ids of every edge the workshops offer, each once. */
    public static List<String> edgeIds() {
        // Unbreaking is listed in both crafts, so the twelve edges give eleven ids.
        return CRAFTS.stream().flatMap(c -> c.edges().stream()).map(Edge::id).distinct().toList();
    }

    // ---- who they are ----

    @Nullable
    private static Craft craftOf(@Nullable String masterTitle) {
        // equals is called on the craft's title, so a null title matches nothing and the method
        // returns null.
        for (Craft c : CRAFTS) {
            if (c.master().equals(masterTitle)) return c;
        }
        return null;
    }

    public static boolean isMaster(@Nullable String title) {
        return craftOf(title) != null;
    }

    /** The disciple's discount: 10 percent, plus 10 per rank. */
    public static int discount(class_1657 p, Sect sect) {
        // Any negative rank gives 0. Rank 0 gives 10, rank 1 gives 20 and rank 3 gives 40.
        int rank = Sects.rankIn(p, sect);
        return rank < 0 ? 0 : 10 + 10 * rank;
    }

    private static int price(int full, int discount) {
        // Rounds to the nearest stone and never goes below 1. A full price of 4 at 10 percent off
        // gives round(3.6) = 4, and a full price of 1 at 40 percent off gives round(0.6) = 1.
        return Math.max(1, Math.round(full * (100 - discount) / 100f));
    }

    /** Higher sect ranks let an edge go past its usual cap: one level at rank 2, two at rank 3. */
    private static int beyond(class_1657 p, Sect sect) {
        int rank = Sects.rankIn(p, sect);
        // Negative ranks and ranks 0 and 1 get no extra levels, and any rank of 3 or more stops at
        // 2.
        return rank >= 3 ? 2 : rank >= 2 ? 1 : 0;
    }

    // ---- the Steward's wares ----

    static List<class_1914> swordShop(class_1657 p, int rank) {
        // Only the five weapons in the table below take the sect discount, which is looked up from
        // the player. The rank argument gates the other wares, which sell at fixed stone prices.
        // The tiers add up, so rank 3 sees every offer.
        int off = discount(p, Sect.HEAVENLY_SWORD);
        List<class_1914> list = new ArrayList<>();
        for (Object[] b : new Object[][] {
            {ModItems.SPIRIT_STEEL_SWORD, 12},
            {ModItems.SHADOWFANG_DAGGER, 16},
            {ModItems.VENOMFANG_BLADE, 16},
            {ModItems.EMBERFANG_AXE, 28},
            {ModItems.EARTHSHAKER_MAUL, 34}
        }) {
            // Each row holds an item and its full price, and the casts depend on that layout.
            list.add(sell(new class_1799((class_1792) b[0]), price((int) b[1], off)));
        }
        // A negative rank ends the list after the weapons.
        if (rank < 0) return list;
        list.add(sell(new class_1799(Pills.pill(PillType.TIGER_MIGHT, 1), 2), 6));
        list.add(sell(new class_1799(Pills.pill(PillType.IRON_BODY, 1), 2), 6));
        list.add(sell(new class_1799(ModItems.talisman("flash"), 3), 4));
        if (rank >= 1) {
            list.add(sell(new class_1799(ModItems.greaterTalisman("shield")), 10));
            list.add(sell(new class_1799(ModItems.EMPTY_SPIRIT_CRYSTAL, 3), 6));
        }
        if (rank >= 2) {
            list.add(sell(SpiritCrystalItem.create(SpiritType.THUNDER_RHINO, 2), 24));
            list.add(sell(SpiritCrystalItem.create(SpiritType.SHADOW_WOLF, 2), 20));
            list.add(sell(new class_1799(Pills.pill(PillType.TIGER_MIGHT, 2), 3), 16));
        }
        if (rank >= 3) {
            list.add(sell(SpiritCrystalItem.create(SpiritType.THUNDER_RHINO, 4), 44));
        }
        return list;
    }

    static List<class_1914> bowShop(class_1657 p, int rank) {
        // The four base goods take the discount. The rank-gated goods follow the same tiers as
        // swordShop, with this sect's pill and crystals, and rank 3 adds DIAMOND_SPIRIT_BOW.
        int off = discount(p, Sect.AZURE_SKY);
        List<class_1914> list = new ArrayList<>();
        list.add(sell(new class_1799(Archery.SPIRIT_BOW), price(14, off)));
        list.add(sell(new class_1799(Archery.SOUL_CROSSBOW), price(18, off)));
        list.add(sell(new class_1799(class_1802.field_8107, 32), price(4, off)));
        list.add(sell(new class_1799(class_1802.field_8236, 16), price(6, off)));
        if (rank < 0) return list;
        list.add(sell(new class_1799(Pills.pill(PillType.WIND_STEP, 1), 2), 6));
        list.add(sell(new class_1799(ModItems.talisman("flash"), 3), 4));
        if (rank >= 1) {
            list.add(sell(new class_1799(ModItems.greaterTalisman("shield")), 10));
            list.add(sell(new class_1799(ModItems.EMPTY_SPIRIT_CRYSTAL, 3), 6));
        }
        if (rank >= 2) {
            list.add(sell(SpiritCrystalItem.create(SpiritType.SKY_WRAITH, 2), 22));
            list.add(sell(SpiritCrystalItem.create(SpiritType.THUNDER_RHINO, 2), 24));
            list.add(sell(new class_1799(Pills.pill(PillType.WIND_STEP, 2), 3), 16));
        }
        if (rank >= 3) {
            list.add(sell(new class_1799(Archery.DIAMOND_SPIRIT_BOW), 40));
            list.add(sell(SpiritCrystalItem.create(SpiritType.THUNDER_RHINO, 4), 44));
        }
        return list;
    }

    /**
     * Every offer goes through SpiritStones.offer, so each price is a count of spirit stones.
     */
    private static class_1914 sell(class_1799 stack, int stones) {
        return SpiritStones.offer(stack, stones);
    }

    // ---- the masters' work ----

    /** What the next step costs, or null if there is no next step. */
    @Nullable
    private static int[] next(class_1657 p, Craft craft, class_1799 item, Edge e) {
        // The fits test runs first, so callers may pass any edge of the craft.
        if (!e.fits().test(item)) return null;
        Map<class_1887, Integer> has = class_1890.method_8222(item);
        int now = has.getOrDefault(e.enchantment(), 0);
        // This check runs only while the enchantment is absent, so raising a level already on the
        // item is never blocked by what else is on it.
        if (now == 0 && !class_1890.method_8201(has.keySet(), e.enchantment())) {
            return null; // incompatible with the enchantments already on it
        }
        // Example: for a rank 3 Heavenly Sword disciple, Sharpness has top 5 + 2 = 7. At level 5,
        // the next level 6 costs 4 × 6 × 2 = 48, and at 40 percent off the result is {6, 29}.
        int top = e.max() + (e.beyond() ? beyond(p, craft.sect()) : 0);
        if (now >= top) return null;
        int level = now + 1;
        // Each level past the everyday cap costs double.
        int full = e.pricePerLevel() * level * (level > e.max() ? 2 : 1);
        // The first element is the target level and the second is the price in stones. talk and
        // sharpen both read the array this way.
        return new int[] {level, price(full, discount(p, craft.sect()))};
    }

    private static int repairCost(class_1657 p, Craft craft, class_1799 item) {
        // A result of zero means no repair is offered. Any other result is at least 1 because of
        // the floor in price.
        if (!item.method_7986() || item.method_7936() <= 0) return 0;
        // The cost is 1 plus method_7919 as tenths of method_7936, rounded up. For 25 of 100 that
        // gives 1 + ceil(2.5) = 4, which at 20 percent off becomes round(3.2) = 3.
        return price(1 + (int) Math.ceil(10.0 * item.method_7919() / item.method_7936()),
            discount(p, craft.sect()));
    }

    static void talk(WanderingCultivatorEntity npc, class_3222 p) {
        // Only the title chooses the craft here. The sect match is checked later, in craftNear,
        // when a button's command runs.
        Craft craft = craftOf(npc.title());
        if (craft == null) return;
        class_5250 name = class_2561.method_43470("<")
            .method_10852(class_2561.method_43470(craft.master() + " " + npc.personalName())
                .method_27692(craft.sect().color))
            .method_27693("> ");

        class_1799 item = p.method_6047();
        // An empty or wrong item gets a hint for this sect and no price list.
        if (!craft.fits().test(item)) {
            p.method_7353(name.method_27661().method_10852(
                class_2561.method_43470(craft == FORGE
                    ? "Bring me a blade in your hand and I'll put an edge on it, "
                        + "or mend it. Our Steward sells new ones."
                    : "Bring me a bow or crossbow in your hand and I'll string it "
                        + "with power, or mend it. Our Steward sells new ones.")
                    .method_27692(class_124.field_1080)), false);
            return;
        }
        int off = discount(p, craft.sect());
        // off comes from the craft's sect, so the percentage shown is the same one next and
        // repairCost apply.
        p.method_7353(name.method_27661().method_10852(class_2561.method_43470(off > 0
            ? "A disciple's " + craft.noun() + ". For you, " + off + "% less."
            : "Let me see that " + craft.noun() + ".").method_27692(class_124.field_1080)), false);
        for (Edge e : craft.edges()) {
            if (!e.fits().test(item)) continue;
            int[] n = next(p, craft, item, e);
            // now is read separately because next returns only the target level, and the label
            // shows the change from now to that level.
            int now = class_1890.method_8225(e.enchantment(), item);
            // If next returned null and now is 0, the edge cannot be started, for example because
            // of an incompatible enchantment, and no line is shown. If now is above 0, the cap has
            // been reached, and " for you" is added while a higher rank could still raise that
            // cap.
            if (n == null) {
                if (now > 0) {
                    p.method_7353(class_2561.method_43470("  " + e.name() + " "
                        + roman(now) + ": as strong as I may make it"
                        + (e.beyond() && beyond(p, craft.sect()) < 2 ? " for you" : ""))
                        .method_27692(class_124.field_1063), false);
                }
                continue;
            }
            // A first level shows only the target, for example "Power I: 4 spirit stones" for a
            // player with no discount.
            String label = e.name() + " " + (now == 0 ? "" : roman(now) + " → ")
                + roman(n[0]) + ": " + n[1] + " spirit stones";
            p.method_7353(class_2561.method_43470("  ").method_10852(
                button(label, "/sect forge sharpen " + e.id(), n[0] > e.max())), false);
        }
        int repair = repairCost(p, craft, item);
        if (repair > 0) {
            p.method_7353(class_2561.method_43470("  ").method_10852(
                button("Repair: " + repair + " spirit stones", "/sect forge repair", false)),
                false);
        }
    }

    private static class_2561 button(String label, String command, boolean special) {
        return class_2561.method_43470("[" + label + "]").method_27694(s -> s
            .method_10977(special ? class_124.field_1076 : class_124.field_1075)
            .method_30938(true)
            .method_10958(new class_2558(class_2558.class_2559.field_11750, command))
            .method_10949(new class_2568(class_2568.class_5247.field_24342,
                class_2561.method_43470("Click to pay and have it done"))));
    }

    /** The craft of a master within six blocks of the player who serves his own sect. */
    @Nullable
    private static Craft craftNear(class_3222 p) {
        // Searches the player's bounding box, grown by 6.0, for cultivators whose title is a
        // master title. The first one whose sect name matches his craft's sect wins, and a master
        // carrying another sect's name is passed over.
        for (WanderingCultivatorEntity c : p.method_51469().method_8390(
                WanderingCultivatorEntity.class,
                p.method_5829().method_1014(6.0),
                c -> isMaster(c.title()))) {
            // craftOf cannot return null here, because the filter already required isMaster.
            Craft craft = craftOf(c.title());
            if (craft.sect().displayName.equals(c.sect())) return craft;
        }
        return null;
    }

    /** Sharpens/enchants one step in the main hand. Returns 1 on success, 0 otherwise. */
    static int sharpen(class_3222 p, String id) {
        // All checks run before payment, so a refused request never costs stones.
        Craft craft = craftNear(p);
        if (craft == null) {
            return fail(p, "Only a sect's master craftsman can do that: the Heavenly Sword "
                + "Sect's Forge Master or the Azure Sky Sect's Bow Master.");
        }
        class_1799 item = p.method_6047();
        if (!craft.fits().test(item)) return fail(p, "Hold the " + craft.noun() + " in your main hand.");
        // The id is looked up only among the nearby master's edges. The id "unbreaking" therefore
        // means the forge edge or the bow edge depending on who is near, and an id from the other
        // craft fails here.
        Edge e = craft.edges().stream().filter(x -> x.id().equals(id)).findFirst().orElse(null);
        if (e == null || !e.fits().test(item)) {
            return fail(p, "The " + craft.master() + " can't do that to this " + craft.noun() + ".");
        }
        // next is worked out again rather than taken from the chat button, because rank, discount
        // and the item may all have changed since talk showed the price.
        int[] n = next(p, craft, item, e);
        if (n == null) return fail(p, "That " + craft.noun() + " can take no more " + e.name() + " here.");
        if (!pay(p, n[1])) return fail(p, "That costs " + n[1] + " spirit stones.");

        // The whole map is read again and written back with only this edge's level changed, so the
        // map passed back still holds every other entry read from the item.
        Map<class_1887, Integer> map = class_1890.method_8222(item);
        map.put(e.enchantment(), n[0]);
        class_1890.method_8214(map, item);
        // Different work, different sound of it.
        if (craft == FORGE) {
            p.method_51469().method_8396(null, p.method_24515(), class_3417.field_14559,
                class_3419.field_15248, 0.8f, 1.2f);
            p.method_51469().method_8396(null, p.method_24515(), class_3417.field_16865,
                class_3419.field_15248, 0.8f, 1.0f);
        } else {
            p.method_51469().method_8396(null, p.method_24515(), class_3417.field_15119,
                class_3419.field_15248, 0.8f, 1.0f);
            p.method_51469().method_8396(null, p.method_24515(), class_3417.field_14626,
                class_3419.field_15248, 0.8f, 1.2f);
        }
        p.method_7353(class_2561.method_43470(craft.verb() + ": " + e.name()
            + " " + roman(n[0]) + " (" + n[1] + " spirit stones)")
            .method_27692(class_124.field_1065), false);
        return 1;
    }

    /** Full repair in the main hand. Returns 1 on success, 0 otherwise. */
    static int repair(class_3222 p) {
        // Follows the same order as sharpen: find the master, check the item, price the work, take
        // payment, and only then change anything.
        Craft craft = craftNear(p);
        if (craft == null) {
            return fail(p, "Only a sect's master craftsman can do that: the Heavenly Sword "
                + "Sect's Forge Master or the Azure Sky Sect's Bow Master.");
        }
        class_1799 item = p.method_6047();
        if (!craft.fits().test(item)) return fail(p, "Hold the " + craft.noun() + " in your main hand.");
        int cost = repairCost(p, craft, item);
        // A zero cost comes only from the guard at the top of repairCost.
        if (cost == 0) return fail(p, "That " + craft.noun() + " needs no mending.");
        if (!pay(p, cost)) return fail(p, "Mending it costs " + cost + " spirit stones.");
        // The item is changed only after payment has succeeded.
        item.method_7974(0);
        p.method_51469().method_8396(null, p.method_24515(),
            craft == FORGE ? class_3417.field_14559 : class_3417.field_20675,
            class_3419.field_15248, 0.8f, 1.0f);
        p.method_7353(class_2561.method_43470("Repaired (" + cost + " spirit stones).")
            .method_27692(class_124.field_1065), false);
        return 1;
    }

    private static boolean pay(class_3222 p, int stones) {
        return SpiritStones.pay(p, stones);
    }

    private static int fail(class_3222 p, String why) {
        // Sends the reason to the player in chat. Returning 0 lets each guard end its command in
        // one line.
        p.method_7353(class_2561.method_43470(why).method_27692(class_124.field_1061), false);
        return 0;
    }

    private static String roman(int n) {
        // Levels 0 to 10 map to numerals, and anything else prints as digits. The highest level
        // reachable here is 7, for Sharpness or Power at rank 3.
        String[] r = {"0", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        return n >= 0 && n < r.length ? r[n] : String.valueOf(n);
    }

    /**
     * These must equal the master strings in FORGE and BOWS, because craftOf compares titles with
     * equals.
     */
    public static final String FORGE_MASTER = "Forge Master";
    public static final String BOW_MASTER = "Bow Master";
}
