// Stand-in for Minecraft's crafting grid (a 3×3 recipe input inventory) that the host's craft verb fills.
package net.fabricmc.loader.game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_8566;

final class CraftingGrid implements class_8566 {
    private final List<class_1799> stacks = new ArrayList<>(java.util.Collections.nCopies(9, class_1799.field_8037));

    @Override public int method_17398() { return 3; }
    @Override public int method_17397() { return 3; }
    @Override public List<class_1799> method_51305() { return stacks; }
    @Override public int method_5439() { return 9; }
    @Override public class_1799 method_5438(int slot) { return stacks.get(slot); }
    /**
     * Unlike Minecraft's crafting inventory, setting a slot here notifies no screen handler.
     */
    @Override public void method_5447(int slot, class_1799 stack) { stacks.set(slot, stack); }
}
