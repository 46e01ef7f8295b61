// Stand-in for Minecraft's SpawnGroup.
package net.minecraft;

/**
 * Minecraft's version also stores despawn distances for each group; this stub keeps none.
 */
public enum class_1311 {
    field_6302("monster", 70, false, false),
    field_6294("creature", 10, true, true),
    field_6303("ambient", 15, true, false),
    field_34447("axolotls", 5, true, false),
    field_30092("underground_water_creature", 5, true, false),
    field_6300("water_creature", 5, true, false),
    field_24460("water_ambient", 20, true, false),
    field_17715("misc", -1, true, true);

    private final String name;
    private final int capacity;
    private final boolean peaceful;
    private final boolean rare;

    class_1311(String name, int capacity, boolean peaceful, boolean rare) {
        this.name = name;
        this.capacity = capacity;
        this.peaceful = peaceful;
        this.rare = rare;
    }

    public String method_6133() { return name; }
    public int method_6134() { return capacity; }
    public boolean method_6135() { return peaceful; }
    public boolean method_6136() { return rare; }
}
