// Stand-in for Minecraft's GenericContainerScreenHandler.
package net.minecraft;

/**
 * Chest-style menu whose slots list the container's rows first, then the player's 27 main slots,
 * then the hotbar, with clicks moving stacks between them and a cursor stack.
 */
public class class_1707 {
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    public final int field_7763;
    private final class_3917<?> type;
    private final class_1263 inventory;
    private final int rows;
    private class_1799 cursorStack = class_1799.field_8037;

    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        // The game also checks the container's size and calls its open hook here, and this stub
        // does neither.
        this.type = type;
        this.field_7763 = syncId;
        this.inventory = inventory;
        this.rows = rows;
        for (int i = 0; i < rows * 9; i++) method_7621(new class_1735(inventory, i));
        for (int i = 9; i < 36; i++) method_7621(new class_1735(playerInventory, i));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(playerInventory, i));
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public class_3917<?> method_17358() {
        return type;
    }

    public class_1263 method_7629() {
        return inventory;
    }

    public int method_17388() {
        return rows;
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    public class_1799 method_34255() {
        return cursorStack;
    }

    public void method_34254(class_1799 stack) {
        this.cursorStack = stack;
    }

    public boolean method_7597(class_1657 player) {
        return inventory.method_5443(player);
    }

    public void method_7595(class_1657 player) {
        if (!cursorStack.method_7960()) {
            if (!player.method_31548().method_7394(cursorStack)) player.method_7328(cursorStack, false);
            cursorStack = class_1799.field_8037;
        }
        inventory.method_5432(player);
    }

    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        int containerSlots = rows * 9;
        boolean moved = index < containerSlots
                ? method_7616(stack, containerSlots, field_7761.size(), true)
                : method_7616(stack, 0, containerSlots, false);
        if (!moved) return class_1799.field_8037;
        if (stack.method_7960()) slot.method_7673(class_1799.field_8037);
        else slot.method_7668();
        return original;
    }

    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        if (stack.method_7946()) {
            for (int n = 0; n < end - start && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
                class_1799 here = slot.method_7677();
                if (!here.method_7960() && class_1799.method_31577(stack, here)) {
                    int max = Math.min(slot.method_7676(here), here.method_7914());
                    int move = Math.min(stack.method_7947(), max - here.method_7947());
                    if (move > 0) {
                        here.method_7933(move);
                        stack.method_7934(move);
                        slot.method_7668();
                        moved = true;
                    }
                }
            }
        }
        for (int n = 0; n < end - start && !stack.method_7960(); n++) {
            class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
            if (slot.method_7681() || !slot.method_7680(stack)) continue;
            int move = Math.min(stack.method_7947(), slot.method_7676(stack));
            // This keeps filling further empty slots, while the game stops after the first empty
            // slot it fills.
            slot.method_7673(stack.method_7971(move));
            moved = true;
        }
        return moved;
    }

    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        switch (actionType) {
            case field_7790 -> pickup(slotIndex, button, player);
            case field_7794 -> {
                if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
                class_1799 moved = method_7601(player, slotIndex);
                while (!moved.method_7960() && field_7761.get(slotIndex).method_7681()
                        && class_1799.method_7984(field_7761.get(slotIndex).method_7677(), moved)) {
                    moved = method_7601(player, slotIndex);
                }
            }
            case field_7791 -> {
                if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
                class_1661 playerInv = player.method_31548();
                class_1735 slot = field_7761.get(slotIndex);
                class_1799 fromPlayer = playerInv.method_5438(button);
                class_1799 fromSlot = slot.method_7677();
                if (!fromPlayer.method_7960() && !slot.method_7680(fromPlayer)) return;
                playerInv.method_5447(button, fromSlot);
                slot.method_7673(fromPlayer);
            }
            case field_7795 -> {
                if (slotIndex < 0 || slotIndex >= field_7761.size() || !cursorStack.method_7960()) return;
                class_1735 slot = field_7761.get(slotIndex);
                if (!slot.method_7681()) return;
                class_1799 dropped = slot.method_7671(button == 0 ? 1 : slot.method_7677().method_7947());
                player.method_7328(dropped, true);
            }
            // Other action types do nothing here, while the game's handler acts on them too.
            default -> {
            }
        }
    }

    private void pickup(int slotIndex, int button, class_1657 player) {
        if (slotIndex == -999) {
            if (!cursorStack.method_7960()) {
                player.method_7328(button == 0 ? cursorStack : cursorStack.method_7971(1), true);
                if (button == 0) cursorStack = class_1799.field_8037;
            }
            return;
        }
        if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
        class_1735 slot = field_7761.get(slotIndex);
        class_1799 here = slot.method_7677();
        if (cursorStack.method_7960()) {
            if (here.method_7960()) return;
            int amount = button == 0 ? here.method_7947() : (here.method_7947() + 1) / 2;
            cursorStack = slot.method_7671(amount);
        } else if (here.method_7960()) {
            if (!slot.method_7680(cursorStack)) return;
            int amount = Math.min(button == 0 ? cursorStack.method_7947() : 1, slot.method_7676(cursorStack));
            slot.method_7673(cursorStack.method_7971(amount));
        } else if (class_1799.method_31577(here, cursorStack)) {
            if (!slot.method_7680(cursorStack)) return;
            int room = Math.min(slot.method_7676(here), here.method_7914()) - here.method_7947();
            int amount = Math.min(button == 0 ? cursorStack.method_7947() : 1, room);
            if (amount > 0) {
                here.method_7933(amount);
                cursorStack.method_7934(amount);
                slot.method_7668();
            }
        } else if (slot.method_7680(cursorStack) && cursorStack.method_7947() <= slot.method_7676(cursorStack)) {
            class_1799 taken = here;
            slot.method_7673(cursorStack);
            cursorStack = taken;
        }
        if (cursorStack.method_7960()) cursorStack = class_1799.field_8037;
    }

    public static class class_1735 {
        public final class_1263 field_7871;
        private final int index;
        public int field_7874;

        public class_1735(class_1263 inventory, int index) {
            this.field_7871 = inventory;
            this.index = index;
        }

        public int method_34266() {
            return index;
        }

        public class_1799 method_7677() {
            return field_7871.method_5438(index);
        }

        public boolean method_7681() {
            return !method_7677().method_7960();
        }

        public void method_7673(class_1799 stack) {
            field_7871.method_5447(index, stack);
            method_7668();
        }

        public void method_7668() {
            field_7871.method_5431();
        }

        /**
         * This asks the inventory whether the stack is valid, while the game's base slot accepts
         * any stack.
         */
        public boolean method_7680(class_1799 stack) {
            return field_7871.method_5437(index, stack);
        }

        public int method_7676(class_1799 stack) {
            return Math.min(field_7871.method_5444(), stack.method_7914());
        }

        public class_1799 method_7671(int amount) {
            class_1799 taken = field_7871.method_5434(index, amount);
            method_7668();
            return taken;
        }
    }
}
