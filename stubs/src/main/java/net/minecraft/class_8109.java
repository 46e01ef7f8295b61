// Stand-in for Minecraft's DamageSources (the damage source factory of a world).
package net.minecraft;

public class class_8109 {
    public class_8109() {
    }

    /**
     * Each call builds a new source, while Minecraft returns one cached instance per damage type
     * from its own fields.
     */
    public class_1282 method_48794() { return new class_1282(class_8111.IN_FIRE, "inFire"); }
    public class_1282 method_48809() { return new class_1282(class_8111.LIGHTNING_BOLT, "lightningBolt"); }
    public class_1282 method_48813() { return new class_1282(class_8111.ON_FIRE, "onFire"); }
    public class_1282 method_48817() { return new class_1282(class_8111.LAVA, "lava"); }
    public class_1282 method_48827() { return new class_1282(class_8111.field_42347, "fall"); }
    public class_1282 method_48830() { return new class_1282(class_8111.GENERIC, "generic"); }
    public class_1282 method_48831() { return new class_1282(class_8111.MAGIC, "magic"); }
    public class_1282 method_48832() { return new class_1282(class_8111.WITHER, "wither"); }
    public class_1282 method_48836() { return new class_1282(class_8111.FREEZE, "freeze"); }
    public class_1282 method_48802(class_1657 attacker) { return new class_1282(class_8111.PLAYER_ATTACK, "player", attacker); }
    public class_1282 method_48812(class_1309 attacker) { return new class_1282(class_8111.MOB_ATTACK, "mob", attacker); }

    public class_1282 method_48815(class_1297 source, class_1297 attacker) {
        return new class_1282(class_8111.INDIRECT_MAGIC, "indirectMagic", source, attacker);
    }
}
