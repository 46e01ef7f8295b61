package com.dg.cultivation.formation;

/**
 * Keeps its ward registered with {@link Formations} while it ticks, and repels
 * around it once a second; unregisters the ward when removed.
 */
public class WardBlockEntity extends net.minecraft.class_2586 {
    public WardBlockEntity(net.minecraft.class_2338 pos, net.minecraft.class_2680 state) {
        super(com.dg.cultivation.registry.ModBlocks.WARD_BLOCK_ENTITY, pos, state);
    }

    void serverTick() {
        if (!(field_11863 instanceof net.minecraft.class_3218 sw)) return;
        int tier = Formations.tier(method_11010());
        // Registered on every server tick, so the ward's registration tracks its current tier.
        // Repelling runs once per 20 ticks on a 0..15 phase taken from the packed position.
        Formations.registerWard(sw, field_11867, tier);
        // Spread the push scan across the cycle: each ward scans on a different
        // phase of the 20-tick loop, chosen by its position.
        if (sw.method_8510() % 20 == (field_11867.method_10063() & 0xF))
            Formations.repelAround(sw, field_11867, tier);
    }

    @Override
    public void method_11012() {
        super.method_11012();
        // Unregisters only on a server world, matching where serverTick registers.
        if (field_11863 instanceof net.minecraft.class_3218 sw)
            Formations.unregisterWard(sw, field_11867);
    }
}
