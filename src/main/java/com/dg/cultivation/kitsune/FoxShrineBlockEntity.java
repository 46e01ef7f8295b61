/*
 * Keeps a fox shrine's server-side state: whether it is a temple, whether its first spawn has run,
 * the last day a kitsune was called back, and each player's last answered offering day. Every 100
 * ticks while a player is near, a temple shrine counts the kitsune whose home is this position and
 * spawns missing ones. It spawns the whole set the first time and at most one per day after that.
 * Offerings from the block's use handler are valued, limited to one per player per day, and
 * answered with a blessing or a prank. All four pieces of state are written to and read from NBT.
 */
package com.dg.cultivation.kitsune;

import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.pill.PillItem;
import com.dg.cultivation.stone.SpiritStones;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4019;
import net.minecraft.class_5819;

/**
 * Block entity of the fox shrine. A temple shrine keeps an elder and a few
 * kitsune residents around it, calling one back each day while some are
 * missing. Offerings are answered once per player per day, usually with a
 * blessing, sometimes with a prank.
 */
public class FoxShrineBlockEntity extends class_2586 {

    /** Number of non-elder kitsune a temple keeps. */
    public static final int RESIDENTS = 3;

    // Only temple shrines spawn and tend kitsune.
    private boolean temple;
    /**
     * Set once the first-waking spawn in tend has run; after that only the daily one-at-a-time
     * return applies.
     */
    private boolean woken;
    /**
     * Holds the game day of the last spawn. -1 means none yet, so it never equals a real day.
     */
    private long lastReturnDay = -1L;
    /** Day on which each player last had an offering answered. */
    private final Map<UUID, Long> offered = new HashMap<>();

    public FoxShrineBlockEntity(class_2338 pos, class_2680 state) {
        super(Kitsune.SHRINE_ENTITY, pos, state);
    }

    /**
     * Only a shrine marked this way tends kitsune; marking it dirty gets the flag saved.
     */
    public void makeTemple() {
        this.temple = true;
        this.method_5431();
    }

    void serverTick() {
        // Runs on one tick in 100 (every 5 seconds), only on a server world and only for temples.
        if (!temple || !(field_11863 instanceof class_3218 sw) || sw.method_8510() % 100L != 0L) {
            return;
        }
        // Only tend the shrine while a player is within 48 blocks.
        if (sw.method_18459(field_11867.method_10263() + 0.5, field_11867.method_10264(),
                field_11867.method_10260() + 0.5, 48, false) == null) {
            return;
        }
        tend(sw);
    }

    void tend(class_3218 sw) {
        // The search box and the player check both use 48 blocks, so kitsune that wander further
        // away are not counted and may be replaced on a later day.
        class_238 area = new class_238(field_11867).method_1014(48);
        // Family means kitsune whose stored home equals this shrine's position, so shrines close
        // together do not count each other's kitsune.
        List<KitsuneEntity> family = sw.method_8390(KitsuneEntity.class,
                area, k -> field_11867.equals(k.home()));
        boolean hasElder = family.stream().anyMatch(KitsuneEntity::isElder);
        long residents = family.stream().filter(k -> !k.isElder()).count();
        // The day number is the time of day divided by 24000 ticks per day, so time 50000 is day
        // 2.
        long day = sw.method_8532() / 24000L;

        if (!woken) {
            // On the shrine's first waking, the elder and the residents
            // appear straight away.
            woken = true;
            // The elder is placed within 2 blocks of the shrine and residents within 12. Residents
            // are topped up to RESIDENTS, so finding one resident leads to two spawns.
            if (!hasElder) {
                Kitsune.spawn(sw, spot(sw, 2), 9, true, field_11867);
            }
            for (long i = residents; i < RESIDENTS; i++) {
                Kitsune.spawn(sw, spot(sw, 12), Kitsune.rollTails(sw.field_9229) + 1, false, field_11867);
            }
            // The wake spawn counts as this day's return, so the daily top-up waits until the next
            // day.
            lastReturnDay = day;
            method_5431();
            return;
        }
        // After waking, at most one kitsune comes per day: the elder first if absent, otherwise
        // one resident. With the elder present and 1 resident, it takes two more days to reach 3.
        if (day != lastReturnDay && (!hasElder || residents < RESIDENTS)) {
            Kitsune.spawn(sw, spot(sw, hasElder ? 12 : 2),
                    hasElder ? Kitsune.rollTails(sw.field_9229) + 1 : 9, !hasElder, field_11867);
            lastReturnDay = day;
            method_5431();
        }
    }

    /**
     * Tries up to 12 random columns within radius on x and z, at the shrine's height, asking
     * Kitsune.safeSpotNear for each. If every try returns null, it falls back to the block above
     * the shrine.
     */
    private class_2338 spot(class_3218 sw, int radius) {
        class_2338 found = null;
        for (int i = 0; i < 12 && found == null; i++) {
            class_2338 base = field_11867.method_10069(
                    sw.field_9229.method_43048(radius * 2 + 1) - radius, 0,
                    sw.field_9229.method_43048(radius * 2 + 1) - radius);
            found = Kitsune.safeSpotNear(sw, base, sw.field_9229);
        }
        return found != null ? found : field_11867.method_10084();
    }

    // ---- Offerings ----------------------------------------------------------

    void offer(class_1657 player) {
        // The cast holds because the block only calls this on the server.
        class_3218 sw = (class_3218) field_11863;
        class_1799 hand = player.method_6047();
        long day = sw.method_8532() / 24000L;
        // The checks run in order: an empty hand gets a hint, an unwanted item is refused, and a
        // second offering on the same day is refused. None of these take the item.
        if (hand.method_7960()) {
            player.method_7353(class_2561.method_43470("An offering box. The fox spirits like gifts: food, gold, gems, spirit stones, pills, spirit crystals.")
                    .method_27695(class_124.field_1080, class_124.field_1056), true);
            return;
        }
        int value = value(hand);
        if (value == 0) {
            player.method_7353(class_2561.method_43470("The fox spirits sniff at your offering and ignore it.")
                    .method_27692(class_124.field_1080), true);
            return;
        }
        // A player with no entry defaults to -1, which never equals a real day.
        if (offered.getOrDefault(player.method_5667(), -1L) == day) {
            player.method_7353(class_2561.method_43470("The fox spirits have already answered you today.")
                    .method_27692(class_124.field_1080), true);
            return;
        }
        // The day is recorded before the outcome is rolled, so a prank also uses up the player's
        // day.
        offered.put(player.method_5667(), day);
        this.method_5431();
        if (!player.method_7337()) {
            hand.method_7934(1);
        }
        sw.method_14199(class_2398.field_22246, field_11867.method_10263() + 0.5,
                field_11867.method_10264() + 1, field_11867.method_10260() + 0.5, 20, 0.3, 0.4, 0.3, 0.03);
        sw.method_8396(null, field_11867, class_3417.field_26980,
                class_3419.field_15245, 1.0f, 1.1f);

        class_5819 r = sw.field_9229;
        // Better offerings make a blessing likelier: 85% for value 3, 70% for 2 and 55% for 1. The
        // rest are pranks.
        float blessChance = value == 3 ? 0.85f : value == 2 ? 0.70f : 0.55f;
        if (r.method_43057() < blessChance) {
            bless(player, sw, r, value);
        } else {
            prank(player, sw, r);
        }
    }

    /** 0 = not accepted, 1 = a small thing, 2 = worth a lot, 3 = very valuable. */
    private static int value(class_1799 s) {
        // Tier 3 items are checked first, then pill and crystal items, then the tier 1 list;
        // anything else is 0.
        class_1792 i = s.method_7909();
        if (i == SpiritStones.STONE || i == class_1802.field_8695 || i == class_1802.field_8477
                || i == class_1802.field_27063 || i == class_1802.field_8463) {
            return 3;
        }
        if (i instanceof PillItem || i instanceof SpiritCrystalItem) {
            return 2;
        }
        if (i == class_1802.field_16998 || i == class_1802.field_28659 || i == class_1802.field_8544
                || i == class_1802.field_8726 || i == class_1802.field_8373 || i == class_1802.field_8509
                || i == class_1802.field_20417 || i == class_1802.field_17534 || i == class_1802.field_8279
                || i == class_1802.field_8229) {
            return 1;
        }
        return 0;
    }

    private void bless(class_1657 p, class_3218 sw, class_5819 r, int value) {
        // One of these seven effects is picked uniformly.
        List<class_1291> pool = List.of(class_1294.field_5926, class_1294.field_5904,
                class_1294.field_5910, class_1294.field_5917, class_1294.field_5907,
                class_1294.field_5925, class_1294.field_5913);
        class_1291 effect = pool.get(r.method_43048(pool.size()));
        // The duration is 1200 * (3 + 2 * value) ticks: 6000 ticks (5 min) for value 1, 7 min for
        // value 2 and 9 min for value 3. Only value 3 raises the amplifier to 1.
        p.method_6092(new class_1293(effect, 1200 * (3 + value * 2), value >= 3 ? 1 : 0));
        // Every blessing also gives a fixed 400-tick (20 s) second effect.
        p.method_6092(new class_1293(class_1294.field_5924, 400, 0));
        p.method_7353(class_2561.method_43470("The fox spirits are pleased. You feel ")
                .method_27692(class_124.field_1076).method_10852(effect.method_5560())
                .method_10852(class_2561.method_43470(" settle over you.").method_27692(class_124.field_1076)), false);
        // Sometimes a small gift comes along with the blessing.
        if (r.method_43057() < 0.15f * value) {
            // The gift chance is 0.15 per value point: 15%, 30% or 45%. Kitsune.gift gets true
            // only at value 3.
            p.method_31548().method_7398(Kitsune.gift(p, r, value >= 3));
            p.method_7353(class_2561.method_43470("Something small and warm appears in your pack.")
                    .method_27692(class_124.field_1076), false);
        }
    }

    private void prank(class_1657 p, class_3218 sw, class_5819 r) {
        // Five pranks, each with a one-in-five chance; roll 4 lands in the default branch.
        switch (r.method_43048(5)) {
            case 0 -> {
                p.method_6092(new class_1293(class_1294.field_5902, 50, 0));
                p.method_7353(class_2561.method_43470("Giggling echoes from the shrine as you float off the ground!")
                        .method_27692(class_124.field_1065), false);
            }
            case 1 -> {
                p.method_6092(new class_1293(class_1294.field_5916, 140, 0));
                p.method_7353(class_2561.method_43470("The world spins. Somewhere, a fox is laughing.")
                        .method_27692(class_124.field_1065), false);
            }
            case 2 -> {
                // Three spawn attempts are made; a null from the create call is skipped, so fewer
                // foxes may appear.
                for (int i = 0; i < 3; i++) {
                    class_4019 fox = (class_4019) class_1299.field_17943.method_5883(sw);
                    if (fox != null) {
                        // Each fox gets Gaussian offsets around the player's x and z, with a
                        // standard deviation of 1 block, and a random yaw.
                        fox.method_5808(p.method_23317() + r.method_43059(),
                                p.method_23318(), p.method_23321() + r.method_43059(),
                                r.method_43057() * 360f, 0);
                        sw.method_8649(fox);
                    }
                }
                p.method_7353(class_2561.method_43470("A skulk of foxes tumbles out of nowhere!")
                        .method_27692(class_124.field_1065), false);
            }
            case 3 -> {
                p.method_6092(new class_1293(class_1294.field_5919, 60, 0));
                p.method_7353(class_2561.method_43470("Paws cover your eyes. \"Guess who~\"")
                        .method_27692(class_124.field_1065), false);
            }
            default -> {
                // If no safe spot is found the player stays put, but the message is still sent.
                class_2338 to = Kitsune.safeSpotNear(sw, p.method_24515(), r);
                if (to != null) {
                    p.method_5859(to.method_10263() + 0.5, to.method_10264(), to.method_10260() + 0.5);
                }
                p.method_7353(class_2561.method_43470("You blink, and you're standing somewhere else.")
                        .method_27692(class_124.field_1065), false);
            }
        }
        // Every prank ends with the same sound at the player.
        sw.method_8396(null, p.method_24515(), class_3417.field_18265,
                class_3419.field_15254, 1.0f, 1.5f);
    }

    // ---- Persistence --------------------------------------------------------

    @Override
    protected void method_11007(class_2487 nbt) {
        // Offered is saved as a compound keyed by UUID string, with the day stored as a long.
        super.method_11007(nbt);
        nbt.method_10556("Temple", temple);
        nbt.method_10556("Woken", woken);
        nbt.method_10544("LastReturnDay", lastReturnDay);
        class_2487 o = new class_2487();
        offered.forEach((id, day) -> o.method_10544(id.toString(), day));
        nbt.method_10566("Offered", o);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        // Missing keys read as false or 0, so a shrine saved without them loads as a non-temple
        // with lastReturnDay 0.
        super.method_11014(nbt);
        temple = nbt.method_10577("Temple");
        woken = nbt.method_10577("Woken");
        lastReturnDay = nbt.method_10537("LastReturnDay");
        // The map is cleared first so entries from before the load do not remain.
        offered.clear();
        class_2487 o = nbt.method_10562("Offered");
        for (String key : o.method_10541()) {
            try {
                offered.put(UUID.fromString(key), o.method_10537(key));
            } catch (IllegalArgumentException ignored) {
                // Keys that are not UUIDs are skipped.
            }
        }
    }
}
