// Stand-in for Minecraft's Entity.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static final AtomicInteger CURRENT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private class_1937 world;
    private int id = CURRENT_ID.incrementAndGet();
    protected final class_5819 field_5974 = class_5819.method_43047();
    public int field_6012;
    protected final class_2945 field_6011;
    public boolean field_6037;
    public boolean field_5960;
    public float field_6017;
    public boolean field_5976;
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch, headYaw, bodyYaw;
    private class_238 boundingBox;
    private class_4048 dimensions;
    private class_4050 pose = class_4050.field_18076;
    protected UUID uuid = UUID.randomUUID();
    private class_2561 customName;
    private boolean customNameVisible;
    private final Set<String> commandTags = new HashSet<>();
    private int fireTicks;
    private int frozenTicks;
    /** Set while the entity stands in powder snow; read and cleared on its next living tick. */
    public boolean field_27857;
    private boolean removed;
    private boolean onGround;
    private boolean invisible, noGravity, silent, invulnerable, glowing, sneaking, sprinting;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.method_18386();
        this.field_6011 = new class_2945(this);
        this.method_5693();
        this.method_5814(0.0, 0.0, 0.0);
    }

    protected abstract void method_5693();
    protected abstract void method_5749(class_2487 nbt);
    protected abstract void method_5652(class_2487 nbt);

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public void method_51502(class_1937 world) { this.world = world; }
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }
    public class_8109 method_48923() { return world.method_48963(); }
    public class_2945 method_5841() { return field_6011; }
    public void method_5674(class_2940<?> data) { }
    public int method_5628() { return id; }
    public void method_5838(int id) { this.id = id; }
    public UUID method_5667() { return uuid; }
    public String method_5845() { return uuid.toString(); }
    public void method_5826(UUID uuid) { this.uuid = uuid; }
    public class_2168 method_5671() { return new class_2168(this, 0); }
    public boolean method_7325() { return false; }

    // ---- position, rotation, velocity, box ----
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public class_2680 method_25936() { return world.method_8320(method_24515()); }
    public double method_23323(double heightScale) { return y + method_17682() * heightScale; }
    public double method_23320() { return y + method_5751(); }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    public double method_23322(double widthScale) { return x + method_17681() * (2.0 * field_5974.method_43058() - 1.0) * widthScale; }
    public double method_23325(double widthScale) { return z + method_17681() * (2.0 * field_5974.method_43058() - 1.0) * widthScale; }
    public double method_23319() { return method_23323(field_5974.method_43058()); }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.boundingBox = dimensions.method_30231(x, y, z);
    }
    public void method_33574(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); }
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_36456(yaw);
        method_36457(pitch);
        method_5814(x, y, z);
    }
    public void method_5725(class_2338 pos, float yaw, float pitch) { method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, pitch); }
    public void method_5859(double x, double y, double z) { method_5814(x, y, z); }
    public void method_29495(class_243 pos) { method_33574(pos); }
    /**
     * Does nothing here; Minecraft's move applies the movement with block and entity collision and
     * updates position and ground state.
     */
    public void method_5784(class_1313 type, class_243 movement) { }
    public void method_5724(float speed, class_243 movementInput) {
        double len = movementInput.method_1027();
        if (len < 1.0E-7) return;
        class_243 in = (len > 1.0 ? movementInput.method_1029() : movementInput).method_1021(speed);
        double sin = Math.sin(yaw * Math.PI / 180.0), cos = Math.cos(yaw * Math.PI / 180.0);
        method_18799(velocity.method_1031(in.field_1352 * cos - in.field_1350 * sin, in.field_1351, in.field_1350 * cos + in.field_1352 * sin));
    }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = Math.max(-90.0f, Math.min(90.0f, pitch)); }
    public float method_5791() { return headYaw; }
    public void method_5847(float headYaw) { this.headYaw = headYaw; }
    public float method_43078() { return bodyYaw; }
    public void method_5636(float bodyYaw) { this.bodyYaw = bodyYaw; }
    public class_243 method_5720() { return class_243.method_1030(pitch, yaw); }
    /**
     * tickDelta is ignored and the current look vector returned; Minecraft interpolates between
     * the previous and current rotation.
     */
    public class_243 method_5828(float tickDelta) { return method_5720(); }
    public class_2350 method_5735() { return class_2350.method_10150(yaw); }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { method_18799(new class_243(x, y, z)); }
    public void method_5762(double x, double y, double z) { method_18799(velocity.method_1031(x, y, z)); }
    public void method_45319(class_243 v) { method_5762(v.field_1352, v.field_1351, v.field_1350); }

    public class_238 method_5829() { return boundingBox; }
    public void method_5857(class_238 box) { this.boundingBox = box; }
    public class_4048 method_18377(class_4050 pose) { return type.method_18386(); }
    public void method_18382() {
        this.dimensions = method_18377(pose);
        this.boundingBox = dimensions.method_30231(x, y, z);
    }
    public float method_17681() { return dimensions.field_18067; }
    public float method_17682() { return dimensions.field_18068; }
    protected float method_18378(class_4050 pose, class_4048 dimensions) { return dimensions.field_18068 * 0.85f; }
    public float method_5751() { return method_18378(pose, dimensions); }
    public class_4050 method_18376() { return pose; }
    public void method_18380(class_4050 pose) {
        this.pose = pose;
        method_18382();
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double method_5858(class_1297 other) { return method_5649(other.x, other.y, other.z); }
    public double method_5707(class_243 pos) { return method_5649(pos.field_1352, pos.field_1351, pos.field_1350); }
    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }

    // ---- state flags ----
    public boolean method_24828() {
        // Falls back to a block check when the flag is unset: a non-air block within 1.05 below
        // the feet counts, e.g. y = 64.02 over a solid block at 63 gives 1.02 and true. Minecraft
        // returns only the flag set by movement.
        if (onGround) return true;
        if (world == null) return false;
        class_2338 below = class_2338.method_49637(x, y - 0.05, z);
        return y - below.method_10264() < 1.05 && !world.method_8320(below).method_26215();
    }
    public void method_24830(boolean onGround) { this.onGround = onGround; }
    public boolean method_5799() {
        // Reads the fluid at the feet and eye blocks; Minecraft reads a per-tick flag built from
        // fluids overlapping the bounding box.
        return world != null && (world.method_8316(method_24515()).method_15767(class_3486.field_15517)
                || world.method_8316(class_2338.method_49637(x, method_23320(), z)).method_15767(class_3486.field_15517));
    }
    public boolean method_5869() { return method_5777(class_3486.field_15517); }
    public boolean method_5777(class_6862<class_3612.Fluid> fluid) {
        return world != null && world.method_8316(class_2338.method_49637(x, method_23320(), z)).method_15767(fluid);
    }
    public boolean method_5771() { return world != null && world.method_8316(method_24515()).method_15767(class_3486.field_15518); }
    public boolean method_5767() { return invisible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public boolean method_5701() { return silent; }
    public void method_5803(boolean silent) { this.silent = silent; }
    public boolean method_5655() { return invulnerable; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean method_5851() { return glowing; }
    public void method_5834(boolean glowing) { this.glowing = glowing; }
    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) {
        // Also switches pose and rebuilds the box; Minecraft's setSneaking only sets the sneaking
        // flag.
        this.sneaking = sneaking;
        method_18380(sneaking ? class_4050.field_18081 : class_4050.field_18076);
    }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    public boolean method_5732() { return true; }
    public boolean method_5675() { return true; }
    /**
     * Always true here; Minecraft compares the distance with 64 times the box's average side
     * length, scaled by a render distance multiplier.
     */
    public boolean method_5640(double distance) { return true; }

    // ---- fire and freezing ----
    public void method_5639(int seconds) { if (fireTicks < seconds * 20) fireTicks = seconds * 20; }
    public void method_20803(int ticks) { this.fireTicks = ticks; }
    public int method_20802() { return fireTicks; }
    public boolean method_5809() { return !method_5753() && fireTicks > 0; }
    public void method_5646() { this.fireTicks = 0; }
    public boolean method_5753() { return type.method_19946(); }
    public int method_32312() { return frozenTicks; }
    public void method_32317(int frozenTicks) { this.frozenTicks = frozenTicks; }
    public int method_32315() { return 140; }
    public boolean method_32314() { return frozenTicks >= method_32315(); }

    // ---- names and tags ----
    public class_2561 method_5477() { return customName != null ? customName : type.method_5897(); }
    public class_2561 method_5476() { return method_5477(); }
    public class_2561 method_5797() { return customName; }
    public boolean method_16914() { return customName != null; }
    public void method_5665(class_2561 name) { this.customName = name; }
    public boolean method_5807() { return customNameVisible; }
    public void method_5880(boolean visible) { this.customNameVisible = visible; }
    public Set<String> method_5752() { return commandTags; }
    public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }
    public boolean method_5738(String tag) { return commandTags.remove(tag); }

    // ---- life ----
    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void method_31472() { this.removed = true; }
    public void method_5768() { method_31472(); }
    public void method_5773() { method_5670(); }
    public void method_5670() {
        // Age advances here, whereas Minecraft's world increments it before each tick call; the
        // damage every 20 ticks also runs in lava, which Minecraft skips.
        field_6012++;
        if (fireTicks > 0) {
            if (method_5753() || method_5799()) {
                fireTicks = method_5799() ? 0 : Math.max(0, fireTicks - 4);
            } else {
                if (fireTicks % 20 == 0 && !world.field_9236) method_5643(world.method_48963().method_48813(), 1.0f);
                fireTicks--;
            }
        }
    }
    public boolean method_5679(class_1282 source) {
        if (removed) return true;
        String name = source.method_5525();
        // Bypass here depends on the two source names; Minecraft checks the damage type against
        // its bypasses-invulnerability tag.
        return invulnerable && !name.equals("outOfWorld") && !name.equals("genericKill") && !source.method_5530();
    }
    public boolean method_5643(class_1282 source, float amount) { return false; }
    public void method_5800(class_3218 world, class_1538 lightning) {
        if (fireTicks <= 0) method_5639(8);
        else fireTicks++;
        method_5643(method_48923().method_48809(), 5.0f);
    }
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) { return false; }
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }
    public void method_5694(class_1657 player) { }

    // ---- riding ----
    public boolean method_5765() { return vehicle != null; }
    public class_1297 method_5854() { return vehicle; }
    public List<class_1297> method_5685() { return passengers; }
    public boolean method_5804(class_1297 entity) {
        // Refuses while already riding; Minecraft dismounts the current vehicle first and also
        // asks the vehicle whether it accepts the passenger.
        if (entity == this || vehicle != null) return false;
        vehicle = entity;
        entity.passengers.add(this);
        return true;
    }
    public void method_5848() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    // ---- drops ----
    public class_1542 method_5775(class_1799 stack) { return method_5699(stack, 0.0f); }
    public class_1542 method_5699(class_1799 stack, float yOffset) {
        if (stack.method_7960() || world.field_9236) return null;
        class_1542 item = new class_1542(world, x, y + yOffset, z, stack);
        item.method_6988();
        world.method_8649(item);
        return item;
    }
    public class_1542 method_5706(class_1935 item) { return method_5699(new class_1799(item), 0.0f); }

    // ---- NBT ----
    public class_2487 method_5647(class_2487 nbt) {
        // Pos and Motion are compounds with X, Y and Z, and Rotation a compound with Yaw and
        // Pitch; Minecraft stores them as lists of doubles and floats, so method_5651 here reads
        // only this layout.
        nbt.method_10566("Pos", triple(x, y, z));
        nbt.method_10566("Motion", triple(velocity.field_1352, velocity.field_1351, velocity.field_1350));
        class_2487 rotation = new class_2487();
        rotation.method_10548("Yaw", yaw);
        rotation.method_10548("Pitch", pitch);
        nbt.method_10566("Rotation", rotation);
        nbt.method_10548("FallDistance", field_6017);
        nbt.method_10575("Fire", (short) fireTicks);
        nbt.method_10556("OnGround", onGround);
        nbt.method_10556("Invulnerable", invulnerable);
        nbt.method_25927("UUID", uuid);
        if (customName != null) nbt.method_10582("CustomName", class_2561.class_2562.method_10867(customName));
        if (customNameVisible) nbt.method_10556("CustomNameVisible", true);
        if (silent) nbt.method_10556("Silent", true);
        if (noGravity) nbt.method_10556("NoGravity", true);
        if (glowing) nbt.method_10556("Glowing", true);
        if (frozenTicks > 0) nbt.method_10569("TicksFrozen", frozenTicks);
        if (!commandTags.isEmpty()) {
            class_2499 tags = new class_2499();
            for (String tag : commandTags) tags.add(class_2519.method_23256(tag));
            nbt.method_10566("Tags", tags);
        }
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        if (nbt.method_10573("Pos", 10)) {
            class_2487 pos = nbt.method_10562("Pos");
            method_5814(pos.method_10574("X"), pos.method_10574("Y"), pos.method_10574("Z"));
        }
        if (nbt.method_10573("Motion", 10)) {
            class_2487 motion = nbt.method_10562("Motion");
            method_18800(motion.method_10574("X"), motion.method_10574("Y"), motion.method_10574("Z"));
        }
        if (nbt.method_10573("Rotation", 10)) {
            class_2487 rotation = nbt.method_10562("Rotation");
            method_36456(rotation.method_10583("Yaw"));
            method_36457(rotation.method_10583("Pitch"));
        }
        field_6017 = nbt.method_10583("FallDistance");
        fireTicks = nbt.method_10568("Fire");
        onGround = nbt.method_10577("OnGround");
        invulnerable = nbt.method_10577("Invulnerable");
        if (nbt.method_25928("UUID")) uuid = nbt.method_25926("UUID");
        customName = nbt.method_10545("CustomName") ? readName(nbt.method_10558("CustomName")) : null;
        customNameVisible = nbt.method_10577("CustomNameVisible");
        silent = nbt.method_10577("Silent");
        noGravity = nbt.method_10577("NoGravity");
        glowing = nbt.method_10577("Glowing");
        frozenTicks = nbt.method_10550("TicksFrozen");
        if (nbt.method_10573("Tags", 9)) {
            commandTags.clear();
            class_2499 tags = nbt.method_10554("Tags", 8);
            for (int i = 0; i < tags.size(); i++) commandTags.add(tags.method_10608(i));
        }
        method_5749(nbt);
    }

    private static class_2487 triple(double x, double y, double z) {
        class_2487 nbt = new class_2487();
        nbt.method_10549("X", x);
        nbt.method_10549("Y", y);
        nbt.method_10549("Z", z);
        return nbt;
    }

    private static final Pattern TEXT_PART = Pattern.compile("\"(?:text|translate)\":\"((?:[^\"\\\\]|\\\\.)*)\"");

    /**
     * Keeps only the text and translate strings, joined as plain literal text, e.g.
     * {"text":"A","extra":[{"text":"B"}]} gives AB; Minecraft parses the whole JSON component with
     * its styles and translations.
     */
    private static class_2561 readName(String json) {
        if (!json.startsWith("{")) return class_2561.method_43470(json);
        StringBuilder plain = new StringBuilder();
        Matcher m = TEXT_PART.matcher(json);
        while (m.find()) plain.append(m.group(1).replace("\\\"", "\"").replace("\\n", "\n").replace("\\\\", "\\"));
        return class_2561.method_43470(plain.toString());
    }

    @Override
    public String toString() {
        // Leaves out the world and uses the default locale for numbers; Minecraft adds the world
        // and formats with Locale.ROOT.
        String name = method_5477().getString();
        String kind = getClass().getSimpleName().isEmpty() ? String.valueOf(class_1299.method_5890(type)) : getClass().getSimpleName();
        return kind + "['" + name + "'/" + id + ", x=" + String.format("%.2f", x) + ", y=" + String.format("%.2f", y)
                + ", z=" + String.format("%.2f", z) + "]";
    }
}
