/*
 * Defines three wearable storage ring items whose contents are saved as one item list under
 * RingItems on the ring's own tag. At startup it adds them to the mod's item group, listens for
 * the ring-key packet, and adds ring pools to selected chest loot tables. A ring opens either by
 * right-clicking it or through the key packet, and onKey turns the page when a multi-page ring is
 * already open. Each open screen is a RingHandler over one page, built by copying that page's
 * slice out of the full list; every change writes the slice back and saves the whole list. Killing
 * a dark cultivator or a rogue wanderer can drop a LESSER or GREATER ring already packed with
 * random loot.
 */
package com.dg.cultivation.storage;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.entity.DarkCultivatorEntity;
import com.dg.cultivation.npc.WanderingCultivatorEntity;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.stone.SpiritStones;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.TrinketItem;
import dev.emi.trinkets.api.TrinketsApi;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1262;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1277;
import net.minecraft.class_1309;
import net.minecraft.class_156;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_219;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2480;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3545;
import net.minecraft.class_39;
import net.minecraft.class_3917;
import net.minecraft.class_55;
import net.minecraft.class_5819;
import net.minecraft.class_747;
import net.minecraft.class_77;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Storage rings: wearable items that hold {@link RingItem#capacity} item stacks,
 * opened by right-clicking the ring or with the ring key. Other rings and shulker
 * boxes can't go in. Contents live on the ring's NBT.
 */
public final class StorageRings {

    public static final class_2960 OPEN_ID =
            new class_2960("dgcultivation", "storage_ring_open");
    /**
     * Tag key for the compound that holds every slot of a ring, across all of its pages.
     */
    private static final String ITEMS_KEY = "RingItems";

    /**
     * LESSER has 3 rows and 1 page, so 27 slots; GREATER has 6 rows, so 54 slots.
     */
    public static final RingItem LESSER  = register("lesser_storage_ring", 3, 1, class_1814.field_8907);
    public static final RingItem GREATER = register("greater_storage_ring", 6, 1, class_1814.field_8903);
    /** Same page size as greater, but two pages deep; the ring key turns the page. */
    public static final RingItem HEAVENLY = register("heavenly_storage_ring", 6, 2, class_1814.field_8904);

    /** A ring item: {@code rows} of 9 slots, {@code pages} pages deep. */
    public static class RingItem extends TrinketItem {
        /**
         * Only 3 and 6 are registered; RingHandler.type depends on that.
         */
        public final int rows;
        public final int pages;

        RingItem(int rows, int pages, class_1792.class_1793 settings) {
            super(settings);
            this.rows = rows;
            this.pages = pages;
        }

        /** Slots in one page. */
        public int pageSize() {
            return rows * 9;
        }

        /** Total slots across every page. */
        public int capacity() {
            // For HEAVENLY: 6 * 9 = 54 slots per page, times 2 pages, gives 108.
            return pageSize() * pages;
        }

        /**
         * Right-click opens page 0, but only on the server side with a server player; the stack
         * itself is returned unchanged.
         */
        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            class_1799 stack = user.method_5998(hand);
            if (!world.field_9236 && user instanceof class_3222 sp) {
                StorageRings.open(sp, stack, 0);
            }
            return class_1271.method_29237(stack, world.field_9236);
        }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip,
                                  class_1836 context) {
            int used = 0;
            // Loads the full list, so an untouched ring with no tag reports 0 used slots.
            for (class_1799 s : load(stack, capacity())) if (!s.method_7960()) used++;
            tooltip.add(class_2561.method_43470(used + " / " + capacity() + " slots used"
                    + (pages > 1 ? " (" + pages + " pages)" : "")).method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43470("Wear it in a ring slot and press the ring key (Z) to open it anywhere,"
                    + " or right-click it.").method_27695(class_124.field_1064, class_124.field_1056));
            if (pages > 1) {
                tooltip.add(class_2561.method_43470("Shift + ring key while it's open turns the page;"
                        + " the ring key alone closes it.")
                        .method_27695(class_124.field_1064, class_124.field_1056));
            }
        }
    }

    /**
     * Registers the ring under the mod namespace with a settings limit of 1 and the given rarity,
     * then returns the registered instance.
     */
    private static RingItem register(String name, int rows, int pages, class_1814 rarity) {
        return class_2378.method_10230(class_7923.field_41178,
                new class_2960("dgcultivation", name),
                new RingItem(rows, pages, new class_1792.class_1793().method_7889(1).method_7894(rarity)));
    }

    private StorageRings() {
    }

    public static void init() {
        ItemGroupEvents.modifyEntriesEvent(class_7923.field_44687.method_29113(ModItems.GROUP).orElseThrow())
                .register(entries -> {
                    entries.method_45421(LESSER);
                    entries.method_45421(GREATER);
                    entries.method_45421(HEAVENLY);
                });
        // The callback hands the work to server.execute, so onKey runs on the server thread rather
        // than the network thread.
        ServerPlayNetworking.registerGlobalReceiver(OPEN_ID, (server, player, handler, buf, sender) ->
                server.execute(() -> onKey(player)));
        // Rings also turn up in some chest loot.
        LootTableEvents.MODIFY.register((resources, loot, id, table, source) -> {
            RingItem ring = null;
            float chance = 0f;
            // Each matched table gets one extra pool holding a single ring entry behind a
            // random-chance condition. For example, 0.08 gives an 8% roll for each generated
            // chest.
            if (class_39.field_842.equals(id)
                    || class_39.field_683.equals(id)) {
                ring = LESSER; chance = 0.08f;
            } else if (class_39.field_356.equals(id)
                    || class_39.field_472.equals(id)) {
                ring = LESSER; chance = 0.03f;
            } else if (class_39.field_38438.equals(id)
                    || class_39.field_24046.equals(id)) {
                ring = GREATER; chance = 0.06f;
            } else if (new class_2960("dgcultivation", "chests/fallen_temple").equals(id)) {
                ring = GREATER; chance = 0.10f;
            } else if (class_39.field_274.equals(id)) {
                ring = HEAVENLY; chance = 0.04f;
            } else {
                // Tables not listed here are left unchanged.
                return;
            }
            table.method_336(class_55.method_347()
                    .method_351(class_77.method_411(ring))
                    .method_356(class_219.method_932(chance)));
        });
    }

    /**
     * The search order is worn trinket slots first, then each hand, then the inventory by index.
     * The first match wins, so a worn ring takes priority over a held one.
     */
    @Nullable
    static class_1799 findRing(class_1657 player) {
        List<class_3545<SlotReference, class_1799>> worn =
                TrinketsApi.getTrinketComponent(player)
                        .map(c -> c.getEquipped(s -> s.method_7909() instanceof RingItem)).orElse(List.of());
        if (!worn.isEmpty()) return worn.get(0).method_15441();
        for (class_1268 hand : class_1268.values()) {
            if (player.method_5998(hand).method_7909() instanceof RingItem) return player.method_5998(hand);
        }
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 s = player.method_31548().method_5438(i);
            if (s.method_7909() instanceof RingItem) return s;
        }
        return null;
    }

    /** Ring key: with a ring open, a multi-page ring turns to its next page;
     *  otherwise the first ring found (worn, held or carried) opens on page 1. */
    static void onKey(class_3222 player) {
        // A ring screen is already open, so the key acts on that ring instead of searching for
        // another.
        if (player.field_7512 instanceof RingHandler open) {
            RingItem item = (RingItem) open.ring.method_7909();
            if (item.pages > 1) {
                // Opens a new handler on the next page, wrapping around. On HEAVENLY, page 1 goes
                // back to 0.
                open(player, open.ring, (open.page + 1) % item.pages);
            }
            // With a single-page ring open, the key press does nothing here.
            return;
        }
        class_1799 ring = findRing(player);
        if (ring == null) {
            player.method_7353(class_2561.method_43470("You have no storage ring.")
                    .method_27692(class_124.field_1080), true);
            return;
        }
        open(player, ring, 0);
    }

    /**
     * The page is zero-based; the title shows it one-based, for example page 1 of HEAVENLY appears
     * as "(page 2/2)". Single-page rings get an empty suffix.
     */
    static void open(class_3222 player, class_1799 ring, int page) {
        RingItem item = (RingItem) ring.method_7909();
        class_2561 title = ring.method_7964().method_27661().method_10852(
                item.pages > 1 ? class_2561.method_43470("  (page " + (page + 1) + "/" + item.pages + ")")
                        : class_2561.method_43473());
        // The handler holds the same ring stack object rather than a copy, so page edits are saved
        // onto the stack the player actually has.
        player.method_17355(new class_747((syncId, inv, p) -> new RingHandler(syncId, inv, ring, page), title));
        player.method_37908().method_8396(null, player.method_24515(),
                class_3417.field_14952, class_3419.field_15248, 0.5f, 1.4f);
    }

    /** Whether a stack may go into a ring: no ring-in-ring and no shulker boxes. */
    static boolean storable(class_1799 stack) {
        // Shulker boxes are detected as block items whose block is a shulker box block.
        return !(stack.method_7909() instanceof RingItem)
                && !(stack.method_7909() instanceof class_1747 bi
                && bi.method_7711() instanceof class_2480);
    }

    /**
     * Always returns a list of exactly size entries, filled with empty stacks. If the ring has no
     * tag or no RingItems key, every entry stays empty.
     */
    static class_2371<class_1799> load(class_1799 ring, int size) {
        class_2371<class_1799> all = class_2371.method_10213(size, class_1799.field_8037);
        if (ring.method_7985() && ring.method_7969().method_10545(ITEMS_KEY)) {
            class_1262.method_5429(ring.method_7969().method_10562(ITEMS_KEY), all);
        }
        return all;
    }

    static void save(class_1799 ring, class_2371<class_1799> all) {
        class_2487 items = new class_2487();
        // Serializes the whole list into a fresh compound, which replaces any earlier one under
        // the key.
        class_1262.method_5427(items, all, false);
        ring.method_7948().method_10566(ITEMS_KEY, items);
    }

    /** When a player kills a dark cultivator or a rogue wanderer, it may drop a
     *  storage ring packed with random loot. */
    public static void cultivatorDrop(class_3222 killer,
                                      class_1309 killed) {
        boolean dark = killed instanceof DarkCultivatorEntity;
        boolean rogue = killed instanceof WanderingCultivatorEntity w
                && w.temper() == WanderingCultivatorEntity.Temper.ROGUE;
        // Any other kill, including a non-rogue wanderer, drops nothing.
        if (!dark && !rogue) return;
        // Elders drop rings more often, and sometimes a greater one.
        boolean elder = dark && ((DarkCultivatorEntity) killed).isElder();
        class_5819 r = killer.method_6051();
        // Drop chance is 15% for elders and 3% otherwise.
        if (r.method_43057() >= (elder ? 0.15f : 0.03f)) return;
        // An elder flips a coin for GREATER, so elders drop a greater ring 7.5% of the time.
        // Non-elders always get LESSER.
        RingItem item = elder && r.method_43056() ? StorageRings.GREATER : StorageRings.LESSER;
        class_1799 ring = new class_1799(item);
        // The killer's rank, taken from their level, scales the spirit stones and pills.
        int rank = CultivationData.rank(
                ((CultivationHolder) killer).dg$getLevel());
        // Loot like a mission reward: spirit stones, pills, maybe a talisman.
        List<class_1799> loot = new ArrayList<>();
        // 1 + nextInt(2) gives 1 or 2 stone stacks; the pill loop below gives 1 to 3 stacks.
        for (int i = 1 + r.method_43048(2); i > 0; i--) loot.add(SpiritStones.missionReward(r, rank));
        for (int i = 1 + r.method_43048(3); i > 0; i--) loot.add(Pills.missionReward(r, rank));
        if (r.method_43057() < 0.6f) {
            loot.add(new class_1799(ModItems.randomTalisman(r), 1 + r.method_43048(2)));
        }
        if (r.method_43057() < 0.4f) {
            loot.add(new class_1799(ModItems.EMPTY_SPIRIT_CRYSTAL, 1 + r.method_43048(2)));
        }
        // Some food and a few other items, each with its own maximum count.
        class_1792[] food = {class_1802.field_8229, class_1802.field_8176, class_1802.field_8347, class_1802.field_8512};
        // Food count ranges from 4 + 0 to 4 + 8, that is 4 to 12.
        loot.add(new class_1799(food[r.method_43048(food.length)], 4 + r.method_43048(9)));
        class_1792[] mats = {class_1802.field_8107, class_1802.field_8810, class_1802.field_8620,
                class_1802.field_8695, class_1802.field_8634, class_1802.field_8463, class_1802.field_8759,
                class_1802.field_8713};
        // Index-aligned with mats, so both arrays need the same length of eight. Counts run from 1
        // to matMax[k]; where the max is 1, the count is always 1.
        int[] matMax = {24, 16, 6, 4, 2, 1, 12, 16};
        for (int i = 1 + r.method_43048(3); i > 0; i--) {
            int k = r.method_43048(mats.length);
            loot.add(new class_1799(mats[k], 1 + r.method_43048(matMax[k])));
        }
        // Pack the loot into the ring in random slots.
        class_2371<class_1799> all = class_2371.method_10213(item.capacity(), class_1799.field_8037);
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < item.capacity(); i++) slots.add(i);
        class_156.method_43028(slots, r);
        // At most 2 + 3 + 1 + 1 + 1 + 3 = 11 stacks are made, which fits even LESSER's 27 slots.
        // Empty stacks are skipped, leaving their shuffled slot empty.
        for (int i = 0; i < loot.size() && i < slots.size(); i++) {
            if (!loot.get(i).method_7960()) all.set(slots.get(i), loot.get(i));
        }
        save(ring, all);
        // Drops the ring from the killed entity, not into the killer's inventory.
        killed.method_5775(ring);
        killer.method_7353(class_2561.method_43470("A storage ring slips from the fallen cultivator's hand.")
                .method_27692(class_124.field_1076), true);
    }

    /** A chest screen over one page of the ring; the open ring itself can't be
     *  moved, and items that aren't storable can't be placed in the ring. */
    static final class RingHandler extends class_1707 {
        /**
         * Compared by identity elsewhere to block clicks on this ring and to check it is still
         * carried.
         */
        final class_1799 ring;
        final int page;

        RingHandler(int syncId, class_1661 playerInv, class_1799 ring, int page) {
            // The row count sets both the menu type and the slot layout, so page slots come first
            // in the handler's slot list, followed by the player's slots.
            super(type(((RingItem) ring.method_7909()).rows), syncId, playerInv, pageInventory(ring, page),
                    ((RingItem) ring.method_7909()).rows);
            this.ring = ring;
            this.page = page;
        }

        private static class_3917<class_1707> type(int rows) {
            // Selects the 3-row constant for LESSER and the other constant for the 6-row rings.
            return rows == 3 ? class_3917.field_17326 : class_3917.field_17327;
        }

        private static class_1277 pageInventory(class_1799 ring, int page) {
            RingItem item = (RingItem) ring.method_7909();
            int size = item.pageSize();
            // On page 1 of HEAVENLY, from is 54, so the screen shows full-list slots 54 to 107.
            int from = page * size;
            class_2371<class_1799> all = load(ring, item.capacity());
            class_1277 inv = new class_1277(size);
            for (int i = 0; i < size; i++) inv.method_5447(i, all.get(from + i));
            inv.method_5489(changed -> {
                // Write the page back into its slice, then persist the whole ring.
                class_2371<class_1799> now = load(ring, item.capacity());
                for (int i = 0; i < size; i++) now.set(from + i, changed.method_5438(i));
                save(ring, now);
            });
            return inv;
        }

        private int ringSlots() {
            // Slot indexes below this value belong to the ring page; indexes at or above it are
            // the player's.
            return ((RingItem) ring.method_7909()).pageSize();
        }

        @Override
        public void method_7593(int slotIndex, int button, class_1713 action,
                                class_1657 player) {
            // The open ring itself can't be clicked or swapped around.
            if (slotIndex >= 0 && slotIndex < field_7761.size()
                    && field_7761.get(slotIndex).method_7677() == ring) return;
            // In a swap action, the button value is read as a player inventory slot index;
            // swapping with the open ring's slot is refused.
            if (action == class_1713.field_7791
                    && player.method_31548().method_5438(button) == ring) return;
            boolean intoRing = slotIndex >= 0 && slotIndex < ringSlots();
            // Placing into a ring slot is refused when the carried stack is another ring or a
            // shulker box.
            if (intoRing && !storable(method_34255())) return;
            // Swapping into a ring slot is refused when the incoming inventory stack isn't
            // storable.
            if (intoRing && action == class_1713.field_7791
                    && !storable(player.method_31548().method_5438(button))) return;
            super.method_7593(slotIndex, button, action, player);
        }

        @Override
        public class_1799 method_7601(class_1657 player, int slot) {
            // Transferring from a player slot is refused for unstorable stacks: returning the
            // empty stack moves nothing into the page.
            if (slot >= ringSlots() && slot < field_7761.size()
                    && !storable(field_7761.get(slot).method_7677())) {
                return class_1799.field_8037;
            }
            return super.method_7601(player, slot);
        }

        @Override
        public boolean method_7597(class_1657 player) {
            // Valid while the ring is worn (trinket) or carried in the inventory.
            class_1799 now = findRingExact(player, ring);
            // Returns false once that exact stack object is neither worn nor in the inventory; an
            // equal copy does not count.
            return now != null;
        }

        @Override
        public void method_7595(class_1657 player) {
            // The parent's close handling runs first, then a close sound plays at the player's
            // position.
            super.method_7595(player);
            player.method_37908().method_8396(null, player.method_24515(),
                    class_3417.field_15206, class_3419.field_15248, 0.4f, 1.4f);
        }
    }

    @Nullable
    private static class_1799 findRingExact(class_1657 player, class_1799 ring) {
        // Worn slots are matched by identity with the handler's stack, not by item type.
        List<class_3545<SlotReference, class_1799>> worn =
                TrinketsApi.getTrinketComponent(player)
                        .map(c -> c.getEquipped(s -> s == ring)).orElse(List.of());
        if (!worn.isEmpty()) return ring;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            if (player.method_31548().method_5438(i) == ring) return ring;
        }
        return null;
    }
}
