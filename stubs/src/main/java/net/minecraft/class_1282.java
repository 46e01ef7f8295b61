// Stand-in for Minecraft's DamageSource.
package net.minecraft;

public class class_1282 {
    private final class_5321<?> type;
    private final String name;
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(class_5321<?> type, String name, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.name = name;
        this.source = source;
        this.attacker = attacker;
    }

    public class_1282(class_5321<?> type, String name, class_1297 attacker) {
        this(type, name, attacker, attacker);
    }

    public class_1282(class_5321<?> type, String name) {
        this(type, name, null, null);
    }

    public class_5321<?> typeKey() { return type; }
    /**
     * The name is its own constructor argument here, while Minecraft takes it from the damage
     * type's message id.
     */
    public String method_5525() { return name; }
    public class_1297 method_5526() { return source; }
    public class_1297 method_5529() { return attacker; }
    public boolean method_5533() { return source != attacker; }
    public boolean method_49708(class_5321<?> key) { return type == key || type.equals(key); }

    public boolean method_5530() {
        return attacker instanceof class_1657 p && p.method_31549().field_7477;
    }

    @Override
    public String toString() { return "DamageSource (" + name + ")"; }
}
