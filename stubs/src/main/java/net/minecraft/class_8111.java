// Stand-in for Minecraft's DamageTypes.
package net.minecraft;

public class class_8111 {
    private static final class_5321<class_2378<Object>> REGISTRY = class_5321.method_29180(new class_2960("minecraft", "damage_type"));

    public static final class_5321<?> field_42347 = of("fall");
    public static final class_5321<?> field_44869 = of("generic_kill");

    static final class_5321<?> IN_FIRE = of("in_fire");
    static final class_5321<?> LIGHTNING_BOLT = of("lightning_bolt");
    static final class_5321<?> ON_FIRE = of("on_fire");
    static final class_5321<?> LAVA = of("lava");
    static final class_5321<?> GENERIC = of("generic");
    static final class_5321<?> MAGIC = of("magic");
    static final class_5321<?> WITHER = of("wither");
    static final class_5321<?> FREEZE = of("freeze");
    static final class_5321<?> MOB_ATTACK = of("mob_attack");
    static final class_5321<?> PLAYER_ATTACK = of("player_attack");
    static final class_5321<?> INDIRECT_MAGIC = of("indirect_magic");

    private static class_5321<?> of(String id) {
        return class_5321.method_29179(REGISTRY, new class_2960("minecraft", id));
    }
}
