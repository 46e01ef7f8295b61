// Stand-in for Minecraft's ServerBossBar.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class class_3213 extends class_1259 {
    private final List<class_3222> players = new ArrayList<>();
    private boolean visible = true;

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) { super(name, color, style); }

    public void method_14088(class_3222 player) { if (!players.contains(player)) { players.add(player); show(""); } }
    public void method_14089(class_3222 player) { if (players.remove(player)) show(" removed"); }
    public void method_14094() { if (!players.isEmpty()) show(" removed"); players.clear(); }

    /** What a player under the bar sees change: the bar's name and percent, or its removal. */
    private void show(String what) {
        System.out.println("[bossbar] " + name.getString() + (what.isEmpty() ? " " + Math.round(percent * 100) + "%" : what));
    }

    @Override public void method_5413(class_2561 name) {
        boolean changed = !name.getString().equals(this.name.getString());
        super.method_5413(name);
        if (changed && !players.isEmpty()) show("");
    }

    @Override public void method_5408(float percent) {
        // A change is shown only when the rounded percent moves, while Minecraft sends a progress
        // update for any change of the value.
        boolean changed = Math.round(percent * 100) != Math.round(this.percent * 100);
        super.method_5408(percent);
        if (changed && !players.isEmpty()) show("");
    }
    public Collection<class_3222> method_14092() { return Collections.unmodifiableList(players); }
}
