/*
 * Runs a sect city's heart block. It keeps the city's landmarks as offsets from its own position
 * and saves them to NBT. Every 100 game ticks, if a player is within the city radius plus 40
 * blocks of the heart, it tends and wards the living city; once the sect reports no city, it turns
 * the city to ruin instead. Tending counts the party's cultivators by title, spawns the whole
 * roster on the first wake, and afterwards refills one missing member per in-game day in a fixed
 * order. The sect stays null, and the tick does nothing, until setUp runs or NBT with a known sect
 * is read.
 */
package com.dg.cultivation.sect;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.npc.Wanderers;
import com.dg.cultivation.npc.WanderingCultivatorEntity;
import com.dg.cultivation.stone.SpiritStones;
import com.dg.cultivation.world.DarkGuild;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_39;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * The heart of a sect's city.
 * <p>
 * Stores the city's layout as offsets from this block. While a player
 * is nearby it staffs the city with its leader, elders, steward, craft
 * master and disciples, replacing one missing member per day, and
 * removes hostile mobs from the grounds. Once the sect no longer has a
 * city, the heart removes its people, leaves Dark Guild squatters and
 * loot chests behind, and replaces itself.
 */
public class SectHeartBlockEntity extends class_2586 {
    /**
     * The default disciple roster; disciples() lowers it for one sect.
     */
    private static final int DISCIPLES = 10;
    /**
     * How many elders tend() keeps. It is used both as the first-wake spawn target and as the
     * daily refill threshold.
     */
    private static final int ELDERS = 2;

    /** Null until the heart has been set up. */
    @Nullable
    private Sect sect;
    /* all offsets are from this block */
    private class_2338 toCenter = class_2338.field_10980;
    /**
     * A zero offset here, and in the three post fields below, means "not set": arena() and spawn()
     * then fall back to fixed offsets. The treasury offset has no such check and is used as it is.
     */
    private class_2338 toTreasury = class_2338.field_10980;
    private class_2338 toArena = class_2338.field_10980;
    private class_2338 toThrone = class_2338.field_10980;
    private class_2338 toHall = class_2338.field_10980;
    private class_2338 toMaster = class_2338.field_10980;
    /**
     * The same 50 is the fallback in method_11014 when the saved data has no "Radius".
     */
    private int radius = 50;
    /**
     * Set on the first tend and saved, so a reload does not spawn the full roster a second time.
     */
    private boolean woken;
    /**
     * The in-game day index (world time of day divided by 24000) of the last spawn made by tend().
     * Its start value of -1 is overwritten on the first wake.
     */
    private long lastReturnDay = -1;

    public SectHeartBlockEntity(class_2338 pos, class_2680 state) {
        super(SectCities.HEART_ENTITY, pos, state);
    }

    /**
     * Turns absolute positions into offsets by subtracting this block's position, so they stay
     * right relative to the heart. The throne, hall and master posts are left as they are;
     * setPosts sets them.
     */
    public void setUp(Sect sect, class_2338 center, class_2338 treasury, class_2338 arena, int radius) {
        this.sect = sect;
        this.toCenter = center.method_10059(this.field_11867);
        this.toTreasury = treasury.method_10059(this.field_11867);
        this.toArena = arena.method_10059(this.field_11867);
        this.radius = radius;
        this.method_5431();
    }

    /**
     * Records the leader's throne, the elders' hall and, if the sect has
     * one, the craft master's post as offsets from this block.
     */
    public void setPosts(class_2338 throne, class_2338 hall, @Nullable class_2338 master) {
        this.toThrone = throne.method_10059(this.field_11867);
        this.toHall = hall.method_10059(this.field_11867);
        // A null master is stored as the zero offset, which spawn() reads as "use the fallback
        // spot".
        this.toMaster = master == null ? class_2338.field_10980 : master.method_10059(this.field_11867);
        this.method_5431();
    }

    /** the title of the sect's craft master, or null if it has none. */
    @Nullable
    private String masterTitle() {
        // Only these two sects have a craft master. A null result turns off the master's spawn and
        // refill in tend().
        return sect == Sect.HEAVENLY_SWORD ? "Forge Master" : sect == Sect.AZURE_SKY ? "Bow Master" : null;
    }

    @Nullable
    public Sect sect() {
        return sect;
    }

    public class_2338 center() {
        return this.field_11867.method_10081(this.toCenter);
    }

    public class_2338 arena() {
        // With no arena recorded, the arena is taken as 35 blocks west and 35 south of the center
        // (x -35, z +35).
        return this.toArena.equals(class_2338.field_10980) ? center().method_10069(-35, 0, 35) : this.field_11867.method_10081(this.toArena);
    }

    public int radius() {
        return this.radius;
    }

    /** the Holy Orchid keeps fewer disciples. */
    private int disciples() {
        // Gives 6 for the Holy Orchid and 10 for every other sect, whether on first wake or in the
        // daily refill.
        return this.sect == Sect.HOLY_ORCHID ? 6 : DISCIPLES;
    }

    /** one party per city, derived from this block's position. */
    UUID party() {
        // A name-based UUID built from the packed position, so the same heart always gives the
        // same party id across reloads. Cultivators are matched to their city through this value.
        return UUID.nameUUIDFromBytes(("dg_sect_city_" + this.field_11867.method_10063()).getBytes());
    }

    void serverTick() {
        if (this.sect == null || !(this.field_11863 instanceof class_3218 sw)) return;
        // Uses the world's total tick count, so the work runs on ticks 0, 100, 200 and so on, not
        // once per 100 calls.
        if (sw.method_8510() % 100 != 0) return; // runs every 100 ticks
        // The search is centered on the heart itself, not the city center. With the default radius
        // of 50, a player must be within 90 blocks.
        class_1657 near = sw.method_18459(this.field_11867.method_10263() + 0.5, this.field_11867.method_10264(), this.field_11867.method_10260() + 0.5, this.radius + 40, false);
        if (near == null) return; // no one to tend for

        // Ruin is checked before tending, so a sect that has lost its city never gets a refill.
        if (!this.sect.hasCity()) {
            ruin(sw, near);
            return;
        }
        tend(sw, near);
        ward(sw);
    }

    /**
     * Turns the city to ruin: removes the city's people, places Dark Guild
     * squatters and loot chests on the grounds, and replaces the heart block.
     */
    private void ruin(class_3218 sw, class_1657 near) {
        UUID party = party();
        // Uses the same box as tend(), so ruin removes exactly the people tend() would have
        // counted.
        class_238 area = new class_238(center()).method_1009(this.radius + 30, 60, this.radius + 30);
        for (WanderingCultivatorEntity c : sw.method_8390(WanderingCultivatorEntity.class, area, c -> party.equals(c.party()))) {
            c.method_31472();
        }
        class_5819 r = sw.field_9229;
        int rank = CultivationData.rank(((CultivationHolder) near).dg$getLevel()); // scaled to the nearby player
        // Gives 1 to 3 squatters and, on the next line, 2 or 3 chests. A spot that ground() cannot
        // find is skipped, so fewer may appear than the logged counts.
        int squatters = 1 + r.method_43048(3);
        int chests = 2 + r.method_43048(2);
        for (int i = 0; i < squatters; i++) {
            class_2338 at = ground(sw, 4, 16);
            // Only the first squatter can get a true last argument, with a 20% chance.
            if (at != null) DarkGuild.squatter(sw, at, rank, i == 0 && r.method_43057() < 0.2F);
        }
        for (int i = 0; i < chests; i++) {
            // With the default radius of 50, chests land 3 to 44 blocks from the center. The lower
            // bound of 8 keeps the range usable for small radii.
            class_2338 at = ground(sw, 3, Math.max(8, this.radius - 6));
            if (at == null) continue;
            // Places the chest with a random horizontal facing. Flag 3 is the usual flag for a
            // block update plus a client sync.
            sw.method_8652(at, class_2246.field_10034.method_9564().method_11657(class_2281.field_10768, class_2350.class_2353.field_11062.method_10183(r)), 3);
            if (sw.method_8321(at) instanceof class_2595 chest) {
                chest.method_54867(class_39.field_356, r.method_43055());
                // Puts 3 to 8 spirit stones in slot 13 after the loot table is set with a random
                // seed.
                chest.method_5447(13, new class_1799(SpiritStones.STONE, 3 + r.method_43048(6)));
            }
        }
        Cultivation.LOGGER.info("The {} city at {} lies in ruins ({} Dark Guild, {} chests)", this.sect.displayName, center(), squatters, chests);
        sw.method_14199(class_2398.field_11237, this.field_11867.method_10263() + 0.5, this.field_11867.method_10264() + 1, this.field_11867.method_10260() + 0.5, 30, 0.4, 0.6, 0.4, 0.02);
        // Overwrites the heart block itself as the last step, after the log line and particles
        // that still read this block's position.
        sw.method_8652(this.field_11867, class_2246.field_10416.method_9564(), 3);
    }

    /** a random free spot on solid ground, min to max blocks from the center and within 6 blocks of its height; null if none is found. */
    @Nullable
    private class_2338 ground(class_3218 sw, int min, int max) {
        class_5819 r = sw.field_9229;
        class_2338 c = center();
        for (int i = 0; i < 30; i++) {
            // Picks a random angle and a distance in [min, max). For example, min 4, max 16 and a
            // random draw of 0.5 give d = 10, about 10 blocks out in the chosen direction.
            double a = r.method_43058() * Math.PI * 2, d = min + r.method_43058() * (max - min);
            int x = c.method_10263() + (int) Math.round(Math.cos(a) * d), z = c.method_10260() + (int) Math.round(Math.sin(a) * d);
            // Scans from 6 above the center's height down to 6 below. The first block with a solid
            // block beneath and air at it and above it wins, so higher spots are preferred.
            for (int y = c.method_10264() + 6; y >= c.method_10264() - 6; y--) {
                class_2338 p = new class_2338(x, y, z);
                if (sw.method_8320(p.method_10074()).method_26212(sw, p.method_10074()) && sw.method_8320(p).method_26215() && sw.method_8320(p.method_10084()).method_26215()) {
                    return p;
                }
            }
        }
        return null;
    }

    /** removes hostile mobs from the city's grounds. */
    private void ward(class_3218 sw) {
        class_2338 c = center();
        // The box reaches 2 blocks past the radius and 40 blocks up and down from the center.
        class_238 inside = new class_238(c).method_1009(this.radius + 2, 40, this.radius + 2);
        // Mobs for which either the first or the second negated check holds are left alone.
        for (class_1588 m : sw.method_8390(class_1588.class, inside, m -> !m.method_5947() && !m.method_16914())) {
            sw.method_14199(SectCities.particle(this.sect), m.method_23317(), m.method_23318() + 1, m.method_23321(), 12, 0.3, 0.6, 0.3, 0.02);
            m.method_31472();
        }
    }

    void tend(class_3218 sw, class_1657 near) {
        UUID party = party();
        // The same box as ruin(): radius plus 30 horizontally and 60 blocks vertically around the
        // center.
        class_238 area = new class_238(this.field_11867.method_10081(this.toCenter)).method_1009(this.radius + 30, 60, this.radius + 30);
        List<WanderingCultivatorEntity> people = sw.method_8390(WanderingCultivatorEntity.class, area, c -> party.equals(c.party()));
        long leaders = people.stream().filter(c -> Sects.isLeader(c.title())).count();
        long elders = people.stream().filter(c -> "Elder".equals(c.title())).count();
        long stewards = people.stream().filter(c -> "Steward".equals(c.title())).count();
        String master = masterTitle();
        boolean forge = master != null;
        long smiths = people.stream().filter(c -> master != null && master.equals(c.title())).count();
        // A null title marks a disciple, so any titled member who is not leader, elder, steward or
        // master is not counted here.
        long disciples = people.stream().filter(c -> c.title() == null).count();
        // The level floor is 5, so a player at level 3 gives a base of 5, while a player at level
        // 20 gives 20.
        int base = Math.max(5, ((CultivationHolder) near).dg$getLevel()); // scaled to the nearby player's level
        long day = sw.method_8532() / 24000;

        if (!this.woken) { // first wake: spawn every missing member at once
            this.woken = true;
            this.lastReturnDay = day;
            // Marked dirty before spawning, so woken and lastReturnDay are saved even though the
            // method returns early.
            this.method_5431();
            if (leaders == 0) spawn(sw, Sects.leaderTitle(this.sect), base);
            for (long i = elders; i < ELDERS; i++) spawn(sw, "Elder", base);
            if (stewards == 0) spawn(sw, "Steward", base);
            if (forge && smiths == 0) spawn(sw, master, base);
            for (long i = disciples; i < disciples(); i++) spawn(sw, null, base);
            return;
        }
        if (day == this.lastReturnDay) return; // at most one return per day
        // Picks the first gap in the order leader, steward, master, elder, disciple. A missing
        // disciple is marked with "" because null already means "none missing". For example, with
        // the leader, steward and 2 elders present and 7 of 10 disciples, the result is "" and one
        // disciple spawns.
        String missing = leaders == 0 ? Sects.leaderTitle(this.sect) : stewards == 0 ? "Steward" : forge && smiths == 0 ? master : elders < ELDERS ? "Elder" : disciples < disciples() ? "" : null;
        if (missing == null) return;
        spawn(sw, missing.isEmpty() ? null : missing, base);
        // Recorded after the spawn call, so a refill on day 2 blocks any other refill until the
        // day index changes.
        this.lastReturnDay = day;
        this.method_5431();
    }

    private void spawn(class_3218 sw, @Nullable String title, int base) {
        class_5819 r = sw.field_9229;
        // Compares against the current sect's master title, so a master title from another sect
        // falls through to the disciple branch.
        boolean master = title != null && title.equals(masterTitle());
        boolean leader = Sects.isLeader(title);
        class_2338 at;
        if (leader) { // the leader stands by the throne
            at = this.toThrone.equals(class_2338.field_10980) ? this.field_11867.method_10076(2) : this.field_11867.method_10081(this.toThrone);
        } else if ("Elder".equals(title)) { // elders pace the hall
            // Elders get a random spot within 5 blocks of the hall. With no hall recorded, the
            // hall is taken as 6 blocks from the heart.
            at = spot(sw, this.toHall.equals(class_2338.field_10980) ? this.field_11867.method_10077(6) : this.field_11867.method_10081(this.toHall), 5);
        } else if ("Steward".equals(title)) { // the treasury
            at = this.field_11867.method_10081(this.toTreasury);
        } else if (master) { // the craft master's post
            // With no post recorded, the master stands at the center offset by (-39, 5, -37).
            at = !this.toMaster.equals(class_2338.field_10980) ? this.field_11867.method_10081(this.toMaster) : this.field_11867.method_10081(this.toCenter).method_10069(-39, 5, -37);
        } else {
            // Disciples spread over the grounds, up to radius - 10 blocks from the center on each
            // axis; with a radius of 50, that is ±40.
            at = spot(sw, this.field_11867.method_10081(this.toCenter), this.radius - 10);
        }
        WanderingCultivatorEntity c = Wanderers.WANDERING_CULTIVATOR.method_5883(sw);
        if (c == null) return;
        c.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, 180, 0);
        int level;
        WanderingCultivatorEntity.Temper temper;
        if (leader) {
            // For example, a base of 20 gives max(22, 26) plus 0 to 2, so 26 to 28, capped at the
            // maximum level. A base of 5 gives 22 to 24.
            level = Math.min(CultivationData.MAX_LEVEL, Math.max(22, base + 6) + r.method_43048(3));
            temper = WanderingCultivatorEntity.Temper.NEUTRAL;
        } else if ("Elder".equals(title)) {
            // Elders get at least 17 plus 0 to 2; the steward gets at least 10 and the master at
            // least 14. Each grows with base past those floors.
            level = Math.max(17, base + 4) + r.method_43048(3);
            temper = WanderingCultivatorEntity.Temper.NEUTRAL;
        } else if ("Steward".equals(title)) {
            level = Math.max(10, base);
            temper = WanderingCultivatorEntity.Temper.FRIENDLY;
        } else if (master) {
            level = Math.max(14, base + 2);
            temper = WanderingCultivatorEntity.Temper.FRIENDLY;
        } else {
            level = Wanderers.rollLevel(base, r);
            temper = r.method_43056() ? WanderingCultivatorEntity.Temper.FRIENDLY : WanderingCultivatorEntity.Temper.NEUTRAL;
        }
        // Everyone spawned here shares the city's party UUID. This is what lets tend(), ruin() and
        // later counts find them again.
        c.setUp(level, temper, this.sect.displayName, party(), leader);
        if (title != null) c.setTitle(title);
        if (leader) c.empower(2.5, 1.5);
        if ("Elder".equals(title)) c.empower(1.5, 1.2);
        if (master) c.empower(1.3, 1.1);
        c.method_5943(sw, sw.method_8404(at), class_3730.field_16474, null, null);
        // The home is the chosen spawn spot, so each member is tied to their post rather than to
        // the heart.
        c.setHome(at);
        sw.method_8649(c);
        sw.method_14199(SectCities.particle(this.sect), c.method_23317(), c.method_23318() + 1, c.method_23321(), 15, 0.3, 0.6, 0.3, 0.02);
    }

    private class_2338 spot(class_3218 sw, class_2338 around, int radius) {
        class_5819 r = sw.field_9229;
        for (int i = 0; i < 20; i++) {
            // Draws from nextInt(2r + 1) - r, giving an offset in [-r, r] on each axis.
            int x = around.method_10263() + r.method_43048(radius * 2 + 1) - radius;
            int z = around.method_10260() + r.method_43048(radius * 2 + 1) - radius;
            int y = sw.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 p = new class_2338(x, y, z);
            // The candidate must be within 6 blocks of the target's height, with no fluid and a
            // solid block beneath it, and air at head and feet. After 20 failures the target
            // itself is returned, even if it is blocked.
            if (Math.abs(y - around.method_10264()) <= 6 && sw.method_8316(p.method_10074()).method_15769() && sw.method_8320(p.method_10074()).method_26212(sw, p.method_10074()) && sw.method_8320(p).method_26215() && sw.method_8320(p.method_10084()).method_26215()) {
                return p;
            }
        }
        return around;
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        // The sect is written only when set; every offset is stored as a packed position long.
        if (this.sect != null) nbt.method_10582("Sect", this.sect.id);
        nbt.method_10544("ToCenter", this.toCenter.method_10063());
        nbt.method_10544("ToTreasury", this.toTreasury.method_10063());
        nbt.method_10544("ToArena", this.toArena.method_10063());
        nbt.method_10544("ToThrone", this.toThrone.method_10063());
        nbt.method_10544("ToHall", this.toHall.method_10063());
        nbt.method_10544("ToMaster", this.toMaster.method_10063());
        nbt.method_10569("Radius", this.radius);
        nbt.method_10556("Woken", this.woken);
        nbt.method_10544("LastReturnDay", this.lastReturnDay);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        this.sect = Sect.byId(nbt.method_10558("Sect"));
        this.toCenter = class_2338.method_10092(nbt.method_10537("ToCenter"));
        this.toTreasury = class_2338.method_10092(nbt.method_10537("ToTreasury"));
        this.toArena = class_2338.method_10092(nbt.method_10537("ToArena"));
        this.toThrone = class_2338.method_10092(nbt.method_10537("ToThrone"));
        this.toHall = class_2338.method_10092(nbt.method_10537("ToHall"));
        this.toMaster = class_2338.method_10092(nbt.method_10537("ToMaster"));
        // Radius alone has an explicit fallback of 50. A missing offset key reads as a long of 0,
        // and a missing LastReturnDay reads as 0 rather than -1.
        this.radius = nbt.method_10545("Radius") ? nbt.method_10550("Radius") : 50;
        this.woken = nbt.method_10577("Woken");
        this.lastReturnDay = nbt.method_10537("LastReturnDay");
    }
}
