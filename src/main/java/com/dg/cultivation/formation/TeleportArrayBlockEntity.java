/*
 * Keeps the linked teleport array's position, or null when unlinked, and saves it to NBT as one
 * packed long under "Link" so the link survives a reload.
 */
package com.dg.cultivation.formation;

/**
 * Block entity of a teleportation array; stores the position of the array it is
 * linked to.
 */
public class TeleportArrayBlockEntity extends net.minecraft.class_2586 {
    @org.jetbrains.annotations.Nullable private net.minecraft.class_2338 link;

    public TeleportArrayBlockEntity(net.minecraft.class_2338 pos, net.minecraft.class_2680 state) {
        super(com.dg.cultivation.registry.ModBlocks.TELEPORT_BLOCK_ENTITY, pos, state);
    }

    public @org.jetbrains.annotations.Nullable net.minecraft.class_2338 getLink() { return link; }

    public void setLink(@org.jetbrains.annotations.Nullable net.minecraft.class_2338 link) {
        this.link = link;
        // Marks the block entity as changed so the new link is written on the next save.
        method_5431();
    }

    @Override
    protected void method_11007(net.minecraft.class_2487 nbt) {
        super.method_11007(nbt);
        // An unlinked array writes no key, and reading then finds none and restores null.
        if (link != null) nbt.method_10544("Link", link.method_10063());
    }

    @Override
    public void method_11014(net.minecraft.class_2487 nbt) {
        super.method_11014(nbt);
        link = nbt.method_10545("Link") ? net.minecraft.class_2338.method_10092(nbt.method_10537("Link")) : null;
    }
}
