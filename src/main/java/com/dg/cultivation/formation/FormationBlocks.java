/*
 * Defines the block classes for formation arrays, all built on a shared Formation base that adds
 * tier (1–5), wear (0–5) and waterlogging block states. The base carries tier and wear into the
 * dropped item's BlockStateTag, so a placed array restores them, and reads the same tag back for
 * its tooltip. Each non-silk-touch pickup adds one wear, and breaking an array at wear 5 drops
 * only an empty spirit crystal. Right-clicks go to Formations.tryUpgradeOrInspect, while the
 * subclasses add their own behaviour: Gathering shows particles, Warding also attaches a
 * server-ticked WardBlockEntity, Trap fires on monsters and then recharges through a scheduled
 * tick, and Teleport sends non-management clicks to Formations.useTeleportArray.
 */
package com.dg.cultivation.formation;

import com.dg.cultivation.registry.ModBlocks;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.stone.SpiritStones;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1836;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2577;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3610;
import net.minecraft.class_3612;
import net.minecraft.class_3726;
import net.minecraft.class_3737;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;
import net.minecraft.class_8567;

import org.jetbrains.annotations.Nullable;

/** Formation array blocks: quality tiers (1-5) and wear. */
public final class FormationBlocks {
    /** Upgrade tier: higher = stronger effect. */
    public static final class_2758 TIER = class_2758.method_11867("tier", 1, 5);
    /** Wear: 0 = pristine … 5 = worn out (breaking destroys it, keeping only the spirit crystal). */
    public static final class_2758 WEAR = class_2758.method_11867("wear", 0, 5);

    private FormationBlocks() {
    }

    /** Base for all formation arrays: tier/wear states, upgrade + inspect interaction. */
    public abstract static class Formation extends class_2577 implements class_3737 {
        /**
         * Shared waterlogged property, so arrays can sit in water like other waterloggable blocks.
         */
        public static final class_2746 WATERLOGGED = class_2741.field_12508;

        /**
         * New arrays start at tier 1, dry and pristine; Trap later extends this default with its
         * own property.
         */
        protected Formation(class_4970.class_2251 settings) {
            super(settings);
            method_9590(method_9564()
                    .method_11657(TIER, 1).method_11657(WATERLOGGED, false).method_11657(WEAR, 0));
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            // Subclasses that add properties must call this first, as Trap does, or the base
            // properties would be missing from their states.
            builder.method_11667(TIER, WATERLOGGED, WEAR);
        }

        /**
         * Worn-out arrays drop only their empty spirit crystal; otherwise the drop keeps its tier
         * and gains one wear unless mined with silk touch.
         */
        @Override
        public List<class_1799> method_9560(class_2680 state, class_8567.class_8568 builder) {
            // Starts from the loot-table drops and rewrites only the stack matching this block's
            // own item.
            List<class_1799> drops = super.method_9560(state, builder);
            // The tool parameter may be absent, for example when the block breaks without a tool,
            // which counts as no silk touch.
            class_1799 tool = builder.method_51876(class_181.field_1229);
            boolean silk = tool != null
                    && class_1890.method_8225(class_1893.field_9099, tool) > 0;
            int wear = state.method_11654(WEAR);
            List<class_1799> out = new ArrayList<>(drops.size());
            for (class_1799 s : drops) {
                // Other drops from the loot table pass through unchanged.
                if (s.method_31574(method_8389())) {
                    // Only the non-silk-touch path can destroy the array; silk touch at wear 5
                    // still returns the block item.
                    if (wear >= 5 && !silk) {
                        out.add(new class_1799(ModItems.EMPTY_SPIRIT_CRYSTAL));
                        continue;
                    }
                    // Values are stored as strings because block-state tags hold property values
                    // as text. Example: tier 3, wear 2, no silk touch writes tier "3" and wear
                    // "3"; with silk touch wear stays "2".
                    class_2487 tag = s.method_7911("BlockStateTag");
                    tag.method_10582("tier", String.valueOf(state.method_11654(TIER)));
                    // Without silk touch this branch only sees wear 0–4, so wear + 1 stays inside
                    // the property's 0–5 range.
                    tag.method_10582("wear", String.valueOf(silk ? wear : wear + 1));
                }
                out.add(s);
            }
            return out;
        }

        @Override
        public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
            // Warn when an array is worn out or about to shatter on pickup.
            boolean silk = class_1890.method_8225(class_1893.field_9099, player.method_6047()) > 0;
            // Messages appear only on the server, for non-creative players without silk touch,
            // which mirrors the conditions under which method_9560 adds wear or shatters the
            // array.
            if (!world.field_9236 && !player.method_7337() && !silk) {
                int wear = state.method_11654(WEAR);
                // left <= 0 is the shattering case, matching the wear >= 5 check in the drop
                // logic; left == 1 means this pickup brings the array to wear 5, so the next one
                // shatters it.
                int left = 5 - wear;
                if (left <= 0) {
                    player.method_7353(class_2561.method_43470(
                            "Worn out, the array's runes crumble. Only its spirit crystal survives.")
                            .method_27692(class_124.field_1061), true);
                    world.method_8396(null, pos, class_3417.field_26979,
                            class_3419.field_15245, 1.0f, 0.5f);
                } else if (left == 1) {
                    player.method_7353(class_2561.method_43470("The array is worn out. Repair it with spirit stones, "
                            + "or the next pickup will shatter it.").method_27692(class_124.field_1065), true);
                }
            }
            // The warnings only add feedback; the base break handling still runs in every case.
            return super.method_9576(world, pos, state, player);
        }

        @Override
        public void method_9568(class_1799 stack, @Nullable class_1922 world, List<class_2561> tooltip,
                                  class_1836 context) {
            // The tag may be missing, for example on an item that was never placed, so tier and
            // wear keep their defaults of 1 and 0.
            class_2487 tag = stack.method_7941("BlockStateTag");
            int tier = 1;
            int wear = 0;
            // A non-numeric value stops parsing but keeps what was already read: tier "3" with
            // wear "x" shows tier 3 and wear 0.
            try {
                if (tag != null && tag.method_10545("tier")) {
                    tier = Integer.parseInt(tag.method_10558("tier"));
                }
                if (tag != null && tag.method_10545("wear")) {
                    wear = Integer.parseInt(tag.method_10558("wear"));
                }
            } catch (NumberFormatException ignored) {
            }
            // Wear is not clamped here, so an out-of-range tag value can show a durability below 0
            // or above 5.
            int left = 5 - wear;
            // Tier is clamped to 1–5 before indexing ROMAN, and the text color changes once at 1
            // left and again at 0 left.
            tooltip.add(class_2561.method_43470("Tier " + Formations.ROMAN[Math.max(1, Math.min(tier, 5))]
                    + " · Durability " + left + "/5")
                    .method_27692(left <= 0 ? class_124.field_1061
                            : left <= 1 ? class_124.field_1065 : class_124.field_1080));
            if (left <= 0) {
                tooltip.add(class_2561.method_43470("Picking it up again will shatter it")
                        .method_27692(class_124.field_1061));
            }
        }

        @Override
        public class_2680 method_9605(class_1750 ctx) {
            // A null state from the base means placement is refused, so it is passed on instead of
            // being modified.
            class_2680 state = super.method_9605(ctx);
            if (state == null) {
                return null;
            }
            // Only a still water source counts, so placing into flowing water leaves the array
            // dry.
            return state.method_11657(WATERLOGGED,
                    ctx.method_8045().method_8316(ctx.method_8037()).method_15772() == class_3612.field_15910);
        }

        @Override
        public class_3610 method_9545(class_2680 state) {
            // A waterlogged array reports a still water source, so water renders and behaves
            // inside it.
            return state.method_11654(WATERLOGGED)
                    ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
        }

        @Override
        public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                                    class_1936 world, class_2338 pos, class_2338 neighborPos) {
            if (state.method_11654(WATERLOGGED)) {
                // Schedules a water tick on each neighbour update so water next to a waterlogged
                // array keeps spreading.
                world.method_39281(pos, class_3612.field_15910, class_3612.field_15910.method_15789(world));
            }
            return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
        }

        @Override
        public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                  class_1268 hand, class_3965 hit) {
            // Off-hand clicks pass, which avoids handling the same click twice.
            if (hand != class_1268.field_5808) {
                return class_1269.field_5811;
            }
            // The client reports success so the hand swings; the actual work runs only on the
            // server.
            if (world.field_9236) {
                return class_1269.field_5812;
            }
            // A false result from the helper passes the click on, so the held item can still be
            // used normally.
            return Formations.tryUpgradeOrInspect(state, (class_3218) world, pos, (class_3222) player)
                    ? class_1269.field_21466 : class_1269.field_5811;
        }

        /** Particle density rises with tier (lower chance value = more particles). */
        protected int particleChance(class_2680 state) {
            return Math.max(1, 5 - state.method_11654(TIER));
        }
    }

    public static class Gathering extends Formation {
        public Gathering(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
            // nextInt(chance) == 0 turns the value from particleChance into a 1-in-chance roll per
            // client display tick.
            if (random.method_43048(particleChance(state)) == 0) {
                // Spawns at a random spot in the block's footprint at a fixed height, drifting
                // upward.
                world.method_8406(class_2398.field_11215,
                        pos.method_10263() + random.method_43058(), pos.method_10264() + 0.6,
                        pos.method_10260() + random.method_43058(), 0, 0.3, 0);
            }
        }
    }

    public static class Warding extends Formation implements class_2343 {
        public Warding(class_4970.class_2251 settings) {
            super(settings);
        }

        @Nullable
        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            // Each Warding block gets its own WardBlockEntity holding the ward's state.
            return new WardBlockEntity(pos, state);
        }

        @Nullable
        @Override
        public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state,
                                                                      class_2591<T> type) {
            // No ticker on the client or for another block-entity type; the cast below is sound
            // only because the type check comes first.
            return world.field_9236 || type != ModBlocks.WARD_BLOCK_ENTITY
                    ? null
                    : (tickWorld, tickPos, tickState, blockEntity) ->
                    ((WardBlockEntity) blockEntity).serverTick();
        }

        @Override
        public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
            if (random.method_43048(particleChance(state)) == 0) {
                world.method_8406(class_2398.field_11207,
                        pos.method_10263() + random.method_43058(), pos.method_10264() + 0.1,
                        pos.method_10260() + random.method_43058(), 0, 0.02, 0);
            }
        }
    }

    public static class Trap extends Formation {
        /**
         * True while the trap is armed; it is cleared on firing and set again by the scheduled
         * tick.
         */
        public static final class_2746 CHARGED = class_2746.method_11825("charged");

        public Trap(class_4970.class_2251 settings) {
            super(settings);
            // Applied after the base constructor, so the default state is tier 1, dry, pristine
            // and armed.
            method_9590(method_9564().method_11657(CHARGED, true));
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            super.method_9515(builder);
            builder.method_11667(CHARGED);
        }

        @Override
        public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos,
                                            class_3726 context) {
            // An empty collision shape lets entities walk into the block's space, which is what
            // makes the collision callback below fire.
            return class_259.method_1073();
        }

        @Override
        public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
            // Only the server, an armed trap and a living entity get past here.
            if (world.field_9236 || !state.method_11654(CHARGED) || !(entity instanceof class_1309)) {
                return;
            }
            // Only monsters trigger it.
            if (!(entity instanceof class_1569)) {
                return;
            }
            int tier = state.method_11654(TIER);
            class_3218 sw = (class_3218) world;
            // Tier 1–2 give area 0, so only the triggering monster is hit; tier 3 gives 1.5, tier
            // 4 gives 2.0 and tier 5 gives 2.5 blocks of horizontal reach.
            double area = tier >= 3 ? 1.5 + 0.5 * (tier - 3) : 0;
            // The box is always widened by 1 vertically, so even at area 0 it can hold other
            // monsters, which the check below skips.
            class_238 box = new class_238(pos).method_1009(area, 1, area);
            // Collects living, alive monsters in the box; the triggering entity is normally among
            // them.
            for (class_1309 target : sw.method_8390(class_1309.class, box,
                    e -> e instanceof class_1569 && e.method_5805())) {
                if (area == 0 && target != entity) {
                    continue;
                }
                // Root: near immobile and weakened, briefly marked.
                int root = 20 * (2 + tier);
                target.method_6092(new class_1293(class_1294.field_5909, root, 6));
                target.method_6092(new class_1293(class_1294.field_5911, root, 1));
                target.method_6092(new class_1293(class_1294.field_5912, 200, 0));
                target.method_5643(world.method_48963().method_48831(), Formations.trapDamage(tier));
                // A monster killed by the damage gets no maiming or execution.
                if (!target.method_5805()) {
                    continue;
                }
                // Maiming, scaled by tier.
                int maim = 20 * Formations.trapMaimSeconds(tier);
                if (maim > 0) {
                    target.method_6092(new class_1293(
                            class_1294.field_5909, maim, tier >= 5 ? 2 : 1));
                    target.method_6092(new class_1293(
                            class_1294.field_5911, maim, tier >= 4 ? 1 : 0));
                    target.method_6092(new class_1293(class_1294.field_5901, maim, 1));
                }
                // Tier 5: a true killing array — finishes foes nearly broken already.
                if (tier >= 5 && target.method_6063() < 100
                        && target.method_6032() <= target.method_6063() * 0.3f) {
                    target.method_5643(world.method_48963().method_48831(), Float.MAX_VALUE);
                }
            }
            // More particles at higher tiers (30 + 10 * tier) and a wider spread as the area
            // grows.
            sw.method_14199(class_2398.field_29644, pos.method_10263() + 0.5, pos.method_10264() + 0.3,
                    pos.method_10260() + 0.5, 30 + 10 * tier, 0.4 + area, 0.3, 0.4 + area, 0.2);
            sw.method_8396(null, pos, class_3417.field_26979,
                    class_3419.field_15245, 1.0f, 0.6f);
            // Disarms right away so further collisions do nothing until the recharge tick, which
            // is scheduled after Formations.trapRecharge(tier) ticks.
            world.method_8501(pos, state.method_11657(CHARGED, false));
            world.method_39279(pos, this, Formations.trapRecharge(tier));
        }

        @Override
        public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
            // A tick arriving while the trap is already armed is ignored, so repeated ticks cannot
            // replay the recharge sound.
            if (state.method_11654(CHARGED)) {
                return;
            }
            world.method_8501(pos, state.method_11657(CHARGED, true));
            world.method_8396(null, pos, class_3417.field_26980,
                    class_3419.field_15245, 0.6f, 1.4f);
        }
    }

    public static class Teleport extends Formation implements class_2343 {
        public Teleport(class_4970.class_2251 settings) {
            super(settings);
        }

        @Nullable
        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            // Each Teleport block gets a TeleportArrayBlockEntity holding the array's state.
            return new TeleportArrayBlockEntity(pos, state);
        }

        @Override
        public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                  class_1268 hand, class_3965 hit) {
            if (hand != class_1268.field_5808) {
                return class_1269.field_5811;
            }
            if (world.field_9236) {
                return class_1269.field_5812;
            }
            class_3222 sp = (class_3222) player;
            // Upgrade items and spirit stones manage the array; anything else activates the warp.
            boolean manage = Formations.isUpgradeItem(sp.method_6047(), state.method_11654(TIER))
                    || sp.method_6047().method_31574(SpiritStones.STONE);
            if (manage) {
                Formations.tryUpgradeOrInspect(state, (class_3218) world, pos, sp);
                return class_1269.field_21466;
            }
            // Any other held item, including an empty hand, triggers the teleport.
            Formations.useTeleportArray(sp, (class_3218) world, pos);
            return class_1269.field_21466;
        }

        @Override
        public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
            // Same roll as the other arrays, with a faster upward drift than Gathering.
            if (random.method_43048(particleChance(state)) == 0) {
                world.method_8406(class_2398.field_11214,
                        pos.method_10263() + random.method_43058(), pos.method_10264() + 0.2,
                        pos.method_10260() + random.method_43058(), 0, 0.4, 0);
            }
        }
    }
}
