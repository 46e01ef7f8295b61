// Stand-in for Minecraft's AxeItem.
package net.minecraft;

/**
 * Unlike Minecraft's axe, this one strips no logs.
 */
public class class_1743 extends class_1831 {
    public class_1743(class_1832 material, float attackDamage, float attackSpeed, class_1792.class_1793 settings) {
        super(material, attackDamage, attackSpeed, 2, "axe", settings);
    }
}
