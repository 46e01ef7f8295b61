// Stand-in for Minecraft's SwordItem.
package net.minecraft;

public class class_1829 extends class_1831 {
    public class_1829(class_1832 material, int attackDamage, float attackSpeed, class_1792.class_1793 settings) {
        super(material, attackDamage, attackSpeed, 1, null, settings);
    }

    @Override
    public float method_7865(class_1799 stack, class_2680 state) {
        // Fixed here; the game returns 15 for cobweb.
        return 1.5f;
    }

    @Override
    public boolean method_7856(class_2680 state) {
        return false;
    }
}
