// Stand-in for Minecraft's EntityAttributeModifier.
package net.minecraft;

import java.util.UUID;

public class class_1322 {
    private final UUID id;
    private final String name;
    private final double value;
    private final class_1323 operation;

    public class_1322(UUID id, String name, double value, class_1323 operation) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.operation = operation;
    }

    public class_1322(String name, double value, class_1323 operation) {
        this(UUID.randomUUID(), name, value, operation);
    }

    public UUID method_6189() { return id; }
    public String method_6185() { return name; }
    public double method_6186() { return value; }
    public class_1323 method_6182() { return operation; }

    public class_2487 method_26860() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", name);
        nbt.method_10549("Amount", value);
        nbt.method_10569("Operation", operation.method_6191());
        nbt.method_25927("UUID", id);
        return nbt;
    }

    /**
     * The game returns null on a read error; nothing is caught here.
     */
    public static class_1322 method_26859(class_2487 nbt) {
        return new class_1322(nbt.method_25926("UUID"), nbt.method_10558("Name"), nbt.method_10574("Amount"),
                class_1323.method_6190(nbt.method_10550("Operation")));
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_1322 m && m.id.equals(id); }

    @Override
    public int hashCode() { return id.hashCode(); }

    @Override
    public String toString() { return "AttributeModifier{" + name + " " + operation + " " + value + " " + id + "}"; }

    public enum class_1323 {
        field_6328,
        field_6330,
        field_6331;

        public int method_6191() { return ordinal(); }
        /**
         * Out-of-range ids clamp to the first or last operation here; the game throws instead.
         */
        public static class_1323 method_6190(int id) { return values()[Math.max(0, Math.min(2, id))]; }
    }
}
