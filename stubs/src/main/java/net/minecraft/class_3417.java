// Stand-in for Minecraft's SoundEvents (vanilla sounds).
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14559 = register("block.anvil.use");
    public static final class_3414 field_14574 = register("block.stone.place");
    public static final class_3414 field_14575 = register("entity.wolf.growl");
    public static final class_3414 field_14583 = register("block.glass.hit");
    public static final class_3414 field_14588 = register("entity.evoker.cast_spell");
    public static final class_3414 field_14600 = register("entity.arrow.shoot");
    public static final class_3414 field_14623 = register("entity.player.burp");
    public static final class_3414 field_14626 = register("item.crossbow.loading_end");
    public static final class_3414 field_14627 = register("entity.experience_orb.pickup");
    public static final class_3414 field_14633 = register("entity.ghast.shoot");
    public static final class_3414 field_14671 = register("entity.ender_dragon.growl");
    public static final class_3414 field_14698 = register("item.trident.return");
    public static final class_3414 field_14703 = register("block.beacon.activate");
    public static final class_3414 field_14706 = register("entity.player.attack.sweep");
    public static final class_3414 field_14709 = register("ui.toast.challenge_complete");
    public static final class_3414 field_14733 = register("entity.ravager.roar");
    public static final class_3414 field_14737 = register("entity.generic.splash");
    public static final class_3414 field_14767 = register("entity.spider.ambient");
    public static final class_3414 field_14792 = register("entity.wither.spawn");
    public static final class_3414 field_14812 = register("entity.skeleton.ambient");
    public static final class_3414 field_14833 = register("entity.generic.explode");
    public static final class_3414 field_14840 = register("entity.player.attack.strong");
    public static final class_3414 field_14843 = register("block.glass.place");
    public static final class_3414 field_14858 = register("entity.illusioner.mirror_move");
    public static final class_3414 field_14865 = register("entity.lightning_bolt.thunder");
    public static final class_3414 field_14869 = register("entity.phantom.flap");
    public static final class_3414 field_14879 = register("entity.enderman.teleport");
    public static final class_3414 field_14891 = register("block.beacon.power_select");
    public static final class_3414 field_14896 = register("item.trident.thunder");
    public static final class_3414 field_14904 = register("entity.player.death");
    public static final class_3414 field_14931 = register("item.totem.use");
    public static final class_3414 field_14934 = register("entity.ender_dragon.shoot");
    public static final class_3414 field_14952 = register("block.ender_chest.open");
    public static final class_3414 field_14956 = register("entity.lightning_bolt.impact");
    public static final class_3414 field_14964 = register("entity.skeleton.death");
    public static final class_3414 field_14970 = register("entity.blaze.shoot");
    public static final class_3414 field_14978 = register("block.brewing_stand.brew");
    public static final class_3414 field_14981 = register("block.portal.trigger");
    public static final class_3414 field_15001 = register("entity.wither.shoot");
    public static final class_3414 field_15013 = register("item.firecharge.use");
    public static final class_3414 field_15016 = register("entity.player.attack.crit");
    public static final class_3414 field_15034 = register("entity.squid.ambient");
    public static final class_3414 field_15072 = register("entity.skeleton.hurt");
    public static final class_3414 field_15081 = register("block.glass.break");
    public static final class_3414 field_15102 = register("block.fire.extinguish");
    public static final class_3414 field_15115 = register("entity.player.hurt");
    public static final class_3414 field_15119 = register("block.enchantment_table.use");
    public static final class_3414 field_15121 = register("entity.elder_guardian.curse");
    public static final class_3414 field_15124 = register("entity.squid.death");
    public static final class_3414 field_15136 = register("entity.wither.death");
    public static final class_3414 field_15152 = register("entity.wither.break_block");
    public static final class_3414 field_15161 = register("block.lava.pop");
    public static final class_3414 field_15170 = register("entity.splash_potion.break");
    public static final class_3414 field_15193 = register("entity.wither.ambient");
    public static final class_3414 field_15195 = register("entity.player.levelup");
    public static final class_3414 field_15206 = register("block.ender_chest.close");
    public static final class_3414 field_15212 = register("entity.squid.hurt");
    public static final class_3414 field_15240 = register("entity.ravager.attack");
    public static final class_3414 field_16865 = register("block.grindstone.use");
    public static final class_3414 field_17265 = register("block.bell.use");
    public static final class_3414 field_17481 = register("item.book.page_turn");
    public static final class_3414 field_18056 = register("entity.fox.ambient");
    public static final class_3414 field_18059 = register("entity.fox.death");
    public static final class_3414 field_18061 = register("entity.fox.hurt");
    public static final class_3414 field_18063 = register("entity.fox.sniff");
    public static final class_3414 field_18265 = register("entity.fox.screech");
    public static final class_3414 field_19167 = register("block.bell.resonate");
    public static final class_3414 field_19197 = register("block.conduit.activate");
    public static final class_3414 field_19344 = register("block.beacon.deactivate");
    public static final class_3414 field_20613 = register("block.honey_block.slide");
    public static final class_3414 field_20614 = register("item.honey_bottle.drink");
    public static final class_3414 field_20672 = register("entity.villager.work_cleric");
    public static final class_3414 field_20673 = register("entity.villager.work_farmer");
    public static final class_3414 field_20675 = register("entity.villager.work_fletcher");
    public static final class_3414 field_20677 = register("entity.villager.work_librarian");
    public static final class_3414 field_20681 = register("entity.villager.work_weaponsmith");
    public static final class_3414 field_21866 = register("block.ancient_debris.break");
    public static final class_3414 field_23060 = register("particle.soul_escape");
    public static final class_3414 field_24062 = register("block.chain.hit");
    public static final class_3414 field_24630 = register("entity.fox.teleport");
    public static final class_3414 field_26942 = register("block.amethyst_block.break");
    public static final class_3414 field_26979 = register("block.amethyst_block.hit");
    public static final class_3414 field_26980 = register("block.amethyst_block.chime");
    public static final class_3414 field_27848 = register("entity.player.hurt_freeze");
    public static final class_3414 field_27851 = register("block.powder_snow.break");
    public static final class_3414 field_38830 = register("entity.warden.sonic_boom");
    public static final class_3414 field_43154 = register("block.amethyst_block.resonate");
    public static final class_6880<class_3414> field_14624 = registerReference("block.note_block.bass");
    public static final class_6880<class_3414> field_17266 = registerReference("event.raid.horn");
    public static final class_6880<class_3414> field_22459 = registerReference("ambient.soul_sand_valley.mood");

    /**
     * This stub only builds the event. Minecraft registers each vanilla sound in the sound event
     * registry, but nothing here adds these events to any registry.
     */
    private static class_3414 register(String id) {
        return new class_3414(new class_2960("minecraft", id));
    }

    /**
     * Minecraft hands back a registered reference entry here; this stub wraps the unregistered
     * event through class_6880.method_40223 instead.
     */
    private static class_6880<class_3414> registerReference(String id) {
        return class_6880.method_40223(register(id));
    }
}
