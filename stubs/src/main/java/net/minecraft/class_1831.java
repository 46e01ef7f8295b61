// Stand-in for Minecraft's ToolItem.
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import org.jetbrains.annotations.Nullable;

public class class_1831 extends class_1792 {
    public static final UUID field_8006 = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    public static final UUID field_8001 = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    private final class_1832 material;
    protected final float attackDamage;
    protected final float attackSpeed;
    private final int hitCost;
    /** The blocks a mining tool is made for: the block tag minecraft:mineable/<tool>; none for other tools. */
    @Nullable private final class_6862<class_2248> mineable;

    protected class_1831(class_1832 material, float attackDamage, float attackSpeed, int hitCost, @Nullable String tool, class_1792.class_1793 settings) {
        super(settings.method_7898(material.method_8025()));
        this.material = material;
        this.attackDamage = attackDamage + material.method_8028();
        this.attackSpeed = attackSpeed;
        this.hitCost = hitCost;
        this.mineable = tool == null ? null : class_6862.method_40092(class_7923.field_41175.method_30517(), new class_2960("minecraft", "mineable/" + tool));
    }

    public class_1831(class_1832 material, class_1792.class_1793 settings) {
        this(material, 0.0f, 0.0f, 2, null, settings);
    }

    public class_1832 method_8022() {
        return material;
    }

    @Override
    public int method_7837() {
        return material.method_8026();
    }

    public float method_8020() {
        return attackDamage;
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        stack.method_7956(hitCost, attacker, e -> e.method_20236(class_1268.field_5808));
        return true;
    }

    @Override
    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
        // Damages the stack on every block mined; the game skips blocks with zero hardness.
        if (!world.field_9236) stack.method_7956(hitCost == 1 ? 2 : 1, miner, e -> e.method_20236(class_1268.field_5808));
        return true;
    }

    @Override
    public float method_7865(class_1799 stack, class_2680 state) {
        return mineable != null && state.method_26164(mineable) ? material.method_8027() : 1.0f;
    }

    @Override
    public boolean method_7856(class_2680 state) {
        int level = material.method_8024();
        if (level < 3 && state.method_26164(class_3481.field_33717)) return false;
        if (level < 2 && state.method_26164(class_3481.field_33718)) return false;
        if (level < 1 && state.method_26164(class_3481.field_33719)) return false;
        return mineable != null && state.method_26164(mineable);
    }

    @Override
    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
        if (slot != class_1304.field_6173 || (attackDamage == 0.0f && attackSpeed == 0.0f)) return super.method_7844(slot);
        return ImmutableMultimap.of(
                class_5134.field_23721, new class_1322(field_8006, "Tool modifier", attackDamage, class_1322.class_1323.field_6328),
                class_5134.field_23723, new class_1322(field_8001, "Tool modifier", attackSpeed, class_1322.class_1323.field_6328));
    }
}
