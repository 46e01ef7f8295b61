/*
 * Runs the sect system of the cultivation mod: membership lookups, the /sect command tree,
 * rank-based combat and movement perks, meditation bonuses, travel to sect cities, joining and
 * leaving, contribution with rank-ups, offerings at a sect's Heart, and the stewards' shops. Most
 * perks read a player's rank through rankIn, which goes through membership() and SectMembers. Rank
 * is worked out from contribution with Sect.rank wherever it is needed. init must run once at
 * startup to register the commands, the map trades, a damage listener and a once-per-second perk
 * tick. Contribution comes in through contribute, from missions, kills and donations.
 */
package com.dg.cultivation.sect;

import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.npc.WanderingCultivatorEntity;
import com.dg.cultivation.pill.HerbBlock;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.stone.SpiritStones;
import com.dg.cultivation.world.Vendors;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1768;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_1914;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3853;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

public final class Sects {
    /**
     * These titles are compared with WanderingCultivatorEntity.title() using equals, so they must
     * match the NPC title strings exactly, including case.
     */
    public static final String LEADER="Sect Leader", STEWARD="Steward", ELDER="Elder";
    public static final String PRINCIPAL="Principal";
    /** The Holy Orchid's leader is titled Principal; every other sect's, Sect Leader. */
    public static String leaderTitle(Sect sect){return sect==Sect.HOLY_ORCHID?PRINCIPAL:LEADER;}
    /**
     * Either leader title counts, so the Holy Orchid Principal is treated like any other Sect
     * Leader. A null title gives false, because equals is called on the constants.
     */
    public static boolean isLeader(@Nullable String title){return LEADER.equals(title)||PRINCIPAL.equals(title);}
    /** Cultivation level required before a sect accepts you. */
    public static final int JOIN_LEVEL=4;
    private Sects(){}

    /**
     * Gives null when there is no server, when the player has no record, when the record has no
     * sect, or when that sect has no city. Members of a sect without a city therefore count as
     * non-members for perks, status, donations and leader greetings. joinCommand, leaveCommand and
     * contribute call SectMembers.of directly instead, so they still see such memberships.
     */
    @Nullable public static SectMembers.Membership membership(class_1657 player){
        if(player.method_5682()==null)return null;
        SectMembers.Membership m=SectMembers.get(player.method_5682()).of(player.method_5667());
        return m!=null&&m.sect()!=null&&m.sect().hasCity()?m:null;
    }

    /** Your rank index in a given sect (-1 if you're not a member of it). */
    public static int rankIn(class_1657 player,Sect sect){
        SectMembers.Membership m=membership(player);
        // A member of another sect also gets -1, so each perk check such as rankIn(p, SNOW_WIND)
        // >= 0 applies only to that sect's own disciples.
        return m!=null&&m.sect()==sect?Sect.rank(m.contribution()):-1;
    }

    /** A rank title in the sect's colour: the sect's name followed by the rank. */
    public static class_5250 rankTitle(Sect sect,int rank){
        // rank indexes Sect.RANKS directly, so it must lie between 0 and RANKS.length - 1, or the
        // array lookup throws.
        return class_2561.method_43470(sect.displayName+" "+Sect.RANKS[rank]).method_27692(sect.color);
    }

    public static void init(){
        // Builds /sect (status), /sect join, /sect forge repair, /sect forge sharpen <edge>, /sect
        // tp <sect> and /sect leave [confirm]. tp requires permission level 2 and suggests only
        // sects that have a city. Any other word is still passed through Sect.byId, and teleport
        // handles the null or city-less result. A plain /sect leave only prints the warning with a
        // clickable confirm link; only /sect leave confirm reaches leaveCommand.
        net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.EVENT.register((d,reg,env)->d.register(
            class_2170.method_9247("sect").executes(Sects::status)
            .then(class_2170.method_9247("join").executes(Sects::joinCommand))
            .then(class_2170.method_9247("forge")
                .then(class_2170.method_9247("repair").executes(ctx->Workshops.repair(ctx.getSource().method_9207())))
                .then(class_2170.method_9247("sharpen")
                    .then(class_2170.method_9244("edge",com.mojang.brigadier.arguments.StringArgumentType.word())
                        .suggests((ctx,b)->class_2172.method_9265(Workshops.edgeIds(),b))
                        .executes(ctx->Workshops.sharpen(ctx.getSource().method_9207(),
                            com.mojang.brigadier.arguments.StringArgumentType.getString(ctx,"edge"))))))
            .then(class_2170.method_9247("tp").requires(src->src.method_9259(2))
                .then(class_2170.method_9244("sect",com.mojang.brigadier.arguments.StringArgumentType.word())
                    .suggests((ctx,b)->class_2172.method_9264(
                        Arrays.stream(Sect.values()).filter(Sect::hasCity).map(s->s.id),b))
                    .executes(ctx->teleport(ctx.getSource().method_9207(),
                        Sect.byId(com.mojang.brigadier.arguments.StringArgumentType.getString(ctx,"sect"))))))
            .then(class_2170.method_9247("leave")
                .executes(ctx->{ctx.getSource().method_9226(()->class_2561.method_43470("Leaving your sect forfeits all your contribution. To leave, run ")
                        .method_27692(class_124.field_1054).method_10852(run("/sect leave confirm")),false);return 1;})
                .then(class_2170.method_9247("confirm").executes(Sects::leaveCommand)))));
        // The Talisman Scribe sells each region's sect map.
        net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper
            .registerVillagerOffers(Vendors.TALISMAN_SCRIBE,2,f->f.add(
                new class_3853.class_1654(10,net.minecraft.class_6862.method_40092(
                    net.minecraft.class_7924.field_41246,new net.minecraft.class_2960("dgcultivation","snow_wind_sect")),
                    "filled_map.dgcultivation.snow_wind_sect",
                    net.minecraft.class_20.class_21.field_84,2,5)));
        // A second offer at the same trade level with the same numbers. Only the structure tag and
        // the map name differ, and these ids must match the "<id>_sect" structures that teleport
        // looks up.
        net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper
            .registerVillagerOffers(Vendors.TALISMAN_SCRIBE,2,f->f.add(
                new class_3853.class_1654(10,net.minecraft.class_6862.method_40092(
                    net.minecraft.class_7924.field_41246,new net.minecraft.class_2960("dgcultivation","heavenly_sword_sect")),
                    "filled_map.dgcultivation.heavenly_sword_sect",
                    net.minecraft.class_20.class_21.field_84,2,5)));
        // Third map offer, for the Azure Sky structure tag. Adding another sect map means copying
        // this block with its own id.
        net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper
            .registerVillagerOffers(Vendors.TALISMAN_SCRIBE,2,f->f.add(
                new class_3853.class_1654(10,net.minecraft.class_6862.method_40092(
                    net.minecraft.class_7924.field_41246,new net.minecraft.class_2960("dgcultivation","azure_sky_sect")),
                    "filled_map.dgcultivation.azure_sky_sect",
                    net.minecraft.class_20.class_21.field_84,2,5)));
        // Snow Wind disciples (rank 2+) chill what they strike directly: Slowness for two seconds.
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity,source,amount)->{
            net.minecraft.class_1297 atk = source.method_5529();
            // The attacker must be a server player, and the direct source must be that same
            // player. This restricts the chill to blows struck by the player's own hand, as the
            // comment above says; anything with a different direct source is skipped.
            if(atk instanceof net.minecraft.class_3222 p && source.method_5526()==p
                    && rankIn(p,Sect.SNOW_WIND)>=2)
                entity.method_37222(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909,40,1),p);
            // The listener only adds the effect and always returns true, so it never cancels
            // damage.
            return true;
        });
        // Sect perks tick every second: glide for Azure Sky, no freezing and speed on snow for Snow Wind, held blades mend for Heavenly Sword.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(server->{
            // The tick counter modulo 20 lets perks run on one tick in twenty. The 30- and 50-tick
            // effects granted there outlast that one-second gap, so they stay on without a break
            // while the conditions hold.
            if(server.method_3780()%20!=0)return;
            // Each player on the server's player list is checked, whatever their sect; perks
            // decides what applies.
            for(net.minecraft.class_3222 p:server.method_3760().method_14571())perks(p);
        });
    }

    /** Holy Orchid disciples of rank 1 and above capture demon spirits with a 10% better chance. */
    public static double captureBonus(class_1657 p){return rankIn(p,Sect.HOLY_ORCHID)>=1?0.10:0;}

    /** Holy Orchid disciples of rank 2 and above regain spirit energy 25% faster. */
    public static double energyRegenMultiplier(class_1657 p){
        // For example, a base regeneration of 4 becomes 5 at rank 2 or above, if callers multiply
        // by this factor.
        return rankIn(p,Sect.HOLY_ORCHID)>=2?1.25:1.0;
    }

    /**
     * Three independent checks follow. The Snow Wind block comes last because it returns early for
     * players outside that sect.
     */
    private static void perks(net.minecraft.class_3222 p){
        // Needs Azure Sky rank 2 and a fall distance above 4. It is skipped while sneaking, which
        // matches the "sneak to drop" perk text, and in the two other states tested after that.
        // The 30-tick effect is renewed every second while the fall continues.
        if(rankIn(p,Sect.AZURE_SKY)>=2&&p.field_6017>4&&!p.method_5715()
                &&!p.method_6128()&&!p.method_31549().field_7479)
            p.method_6092(new net.minecraft.class_1293(
                net.minecraft.class_1294.field_5906,30,0,true,false,true));
        // Heavenly Sword rank 2 and above: a held blade is mended by one point per second.
        int sword=rankIn(p,Sect.HEAVENLY_SWORD);
        if(sword>=2){
            net.minecraft.class_1799 held=p.method_6047();
            // The guard limits this to stacks that pass the second test. Each pass lowers the
            // stored damage by one, so a blade worn by 60 points is whole after about a minute in
            // hand.
            if(isBlade(held)&&held.method_7986())held.method_7974(held.method_7919()-1);
        }
        int rank=rankIn(p,Sect.SNOW_WIND);
        // Players outside Snow Wind stop here; nothing below applies to them.
        if(rank<0)return;
        // The frozen-ticks counter is reset to 0 every second for every Snow Wind member, rank 0
        // included. This is the "never freeze" perk.
        p.method_32317(0);
        if(rank>=1){
            // Both the block under the feet and the block at the feet are read, because the four
            // tests below look at different positions.
            net.minecraft.class_2680 below=p.method_37908().method_8320(p.method_24515().method_10074());
            net.minecraft.class_2680 at=p.method_37908().method_8320(p.method_24515());
            // Speed over snow and ice for rank 1 and above: one tag and two blocks are tested
            // below the player, and one block at the player's own position. Any match grants a
            // 50-tick effect, refreshed each second.
            if(below.method_26164(net.minecraft.class_3481.field_15467)
                    ||below.method_27852(net.minecraft.class_2246.field_10491)
                    ||at.method_27852(net.minecraft.class_2246.field_10477)
                    ||below.method_27852(net.minecraft.class_2246.field_27879))
                p.method_6092(new net.minecraft.class_1293(
                    net.minecraft.class_1294.field_5904,50,0,true,false,true));
        }
    }

    public static boolean isBlade(net.minecraft.class_1799 stack){
        // True for any item whose class extends the game's sword item class. The sword damage
        // bonus, blade mending and the sword meditation bonus all rely on it.
        return stack.method_7909() instanceof net.minecraft.class_1829;
    }

    /** Disciples' blows cut deeper, and sword-intent surges, by rank. */
    public static float modifyDamage(net.minecraft.class_1309 target,net.minecraft.class_1282 source,float amount){
        // A player's arrows take the Azure Sky bonus.
        if(source.method_5529() instanceof net.minecraft.class_3222 archer
                &&source.method_5526() instanceof net.minecraft.class_1665
                &&target!=archer)
            return arrowDamage(archer,target,amount);
        // From here on, only melee blows count: a player attacker who is also the direct source
        // and is not hitting themselves. Projectiles whose owner is a player were already sent to
        // arrowDamage above.
        if(!(source.method_5529() instanceof net.minecraft.class_3222 p)||source.method_5526()!=p||target==p)return amount;
        int rank=rankIn(p,Sect.HEAVENLY_SWORD);
        // Non-members and members holding anything other than a blade keep the unchanged amount.
        if(rank<0||!isBlade(p.method_6047()))return amount;
        // The flat +1 is added before the Sword Intent multiplier. For example, a 6-damage hit
        // becomes 7, and then 10.5 when Sword Intent triggers.
        amount+=1F;
        // A random float below 0.15 gives the 15% chance; this needs rank 1 or above.
        if(rank>=1&&p.method_6051().method_43057()<0.15F){
            amount*=1.5F;
            // Sword Intent is shown with particles at the target's mid-height and with an
            // action-bar message.
            p.method_51469().method_14199(net.minecraft.class_2398.field_11227,
                target.method_23317(),target.method_23323(0.5),target.method_23321(),
                2,0.3,0.2,0.3,0);
            p.method_7353(class_2561.method_43470("Sword Intent!").method_27692(class_124.field_1080),true);
        }
        return amount;
    }

    /** Azure Sky bows: +15% damage, with 15% "Azure strikes" (+50%) from rank 1. */
    private static float arrowDamage(net.minecraft.class_3222 p,net.minecraft.class_1309 target,float amount){
        int rank=rankIn(p,Sect.AZURE_SKY);
        if(rank<0)return amount;
        // The 15% bonus always comes first. For example, 8 becomes 9.2, and 13.8 if an Azure
        // Strike also lands.
        amount*=1.15F;
        // Same 15% roll as Sword Intent, for rank 1 or above. A strike adds particles, a sound at
        // the target and an action-bar message.
        if(rank>=1&&p.method_6051().method_43057()<0.15F){
            amount*=1.5F;
            p.method_51469().method_14199(net.minecraft.class_2398.field_29644,
                target.method_23317(),target.method_23323(0.5),target.method_23321(),
                20,0.4,0.5,0.4,0.1);
            p.method_51469().method_8396(null,target.method_24515(),
                net.minecraft.class_3417.field_14956,net.minecraft.class_3419.field_15248,0.5F,1.6F);
            p.method_7353(class_2561.method_43470("Azure Strike!").method_27692(class_124.field_1078),true);
        }
        return amount;
    }

    /** Sect meditation bonus: places that feed a sect's spirit speed its disciples' breathing.
     *  Only the first matching bonus applies. */
    public static double meditationBonus(net.minecraft.class_1657 p,StringBuilder notes){
        // Holy Orchid: +10% anywhere (the Institute's breathing method), +50% total in Glory City from rank 3.
        int orchid=rankIn(p,Sect.HOLY_ORCHID);
        // Needs rank 3, a server, a position inside the city bounds read from CityState, and the
        // same world CityState is loaded from. The dimension check keeps the same coordinates in
        // another dimension from counting.
        if(orchid>=3&&p.method_5682()!=null
                &&com.dg.cultivation.city.CityState.get(p.method_5682().method_30002())
                    .contains(p.method_23317(),p.method_23318(),p.method_23321())
                &&p.method_37908().method_27983()==net.minecraft.class_1937.field_25179){
            // The full 1.5 factor replaces the base 1.1; it is not added to it.
            notes.append(" · Holy Orchid");return 1.5;
        }
        // Any Holy Orchid member returns here, so none of the checks below are reached for them.
        // rankIn gives -1 for every sect other than the player's own, so at most one sect's
        // branches can match anyway.
        if(orchid>=0){notes.append(" · Holy Orchid");return 1.1;}
        // Azure Sky: +50% under the open sky.
        if(rankIn(p,Sect.AZURE_SKY)>=3&&p.method_37908().method_8311(p.method_24515().method_10084())){
            notes.append(" · Azure Sky"); return 1.5;
        }
        // Heavenly Sword: +50% with your sword in hand.
        if(rankIn(p,Sect.HEAVENLY_SWORD)>=3&&isBlade(p.method_6047())){
            notes.append(" · Heavenly Sword"); return 1.5;
        }
        // Snow Wind: +50% amid the cold.
        if(rankIn(p,Sect.SNOW_WIND)>=3
                &&p.method_37908().method_23753(p.method_24515()).comp_349().method_33599(p.method_24515())){
            notes.append(" · Snow Wind"); return 1.5;
        }
        // 1.0 is the neutral factor, and notes is left untouched in this case.
        return 1.0;
    }

    /** Travel to a sect city: the Holy Orchid Institute's door in Glory City,
     *  the gate of the nearest sect city for the other three. */
    public static int teleport(net.minecraft.class_3222 p,@Nullable Sect sect){
        // Sect.byId gives null for an unknown id from the tp argument, so both a bad id and a sect
        // without a city end here with 0.
        if(sect==null||!sect.hasCity()){
            p.method_7353(class_2561.method_43470("That sect has no city yet.").method_27692(class_124.field_1061),false);
            return 0;
        }
        net.minecraft.class_3218 world=p.method_51469();
        // The Holy Orchid's destination is the Institute door from the city state, not a structure
        // search.
        if(sect==Sect.HOLY_ORCHID){
            com.dg.cultivation.city.CityState city=
                com.dg.cultivation.city.CityState.get(p.method_5682().method_30002());
            // Until Glory City is built, there is no door position to use.
            if(!city.built){
                p.method_7353(class_2561.method_43470("Glory City hasn't been raised in this world.")
                    .method_27692(class_124.field_1061),false);
                return 0;
            }
            net.minecraft.class_2338 door=com.dg.cultivation.city.GloryCity.instituteDoor(city);
            // The player lands at the centre of the door block, facing yaw 180.
            p.method_14251(p.method_5682().method_30002(),
                door.method_10263()+0.5,door.method_10264(),door.method_10260()+0.5,180,0);
            p.method_7353(class_2561.method_43470("You stand before the Holy Orchid Institute.")
                .method_27692(sect.color),false);
            return 1;
        }
        // The structure is found by the id "<sect.id>_sect" in the mod namespace. If no such
        // structure is registered, the method returns 0 with no message.
        net.minecraft.class_2378<net.minecraft.class_3195> registry=world.method_30349()
            .method_30530(net.minecraft.class_7924.field_41246);
        var entry=registry.method_40264(net.minecraft.class_5321.method_29179(
            net.minecraft.class_7924.field_41246,new net.minecraft.class_2960("dgcultivation",sect.id+"_sect")))
            .orElse(null);
        if(entry==null)return 0;
        p.method_7353(class_2561.method_43470("Searching for the nearest "+sect.displayName+" city...")
            .method_27692(class_124.field_1080),false);
        // Look for the nearest of the sect's cities within a search radius of 150.
        com.mojang.datafixers.util.Pair<net.minecraft.class_2338,net.minecraft.class_6880<net.minecraft.class_3195>> found=
            world.method_14178().method_12129().method_12103(world,
                net.minecraft.class_6885.method_40246(entry),p.method_24515(),150,false);
        // A null result means no structure of this kind was found within 150 of the player.
        if(found==null){
            p.method_7353(class_2561.method_43470("No "+sect.displayName+" city within reach.")
                .method_27692(class_124.field_1061),false);
            return 0;
        }
        // Land before the gate looking in; without a city piece, just outside the city's radius.
        net.minecraft.class_2338 at=found.getFirst();
        // Shifting right by 4 turns block coordinates into chunk coordinates; for example, x = -37
        // gives chunk -3. The chunk is loaded so its structure start can be read.
        world.method_8497(at.method_10263()>>4,at.method_10260()>>4);
        // This may be null, or it may fail the validity test below, if the chunk holds no usable
        // start.
        net.minecraft.class_3449 start=world.method_22350(at).method_12181(entry.comp_349());
        // Fallback landing spot: 8 blocks into the chunk, then south past the city radius plus 4.
        // For example, with a radius of 40 and a found z of 160, z = 160 + 8 + 40 + 4 = 212.
        int x=at.method_10263()+8,z=at.method_10260()+8+SectCities.radius(sect)+4;
        float yaw=180;
        // When the first piece of a valid start is a CityPiece, its gate position and gate yaw
        // replace the fallback.
        if(start!=null&&start.method_16657()&&start.method_14963().get(0) instanceof SectCities.CityPiece piece){
            net.minecraft.class_2338 gate=piece.gate();
            x=gate.method_10263();z=gate.method_10260();yaw=piece.gateYaw();
        }
        // The destination chunk is loaded before the height query so the height is read from real
        // terrain.
        world.method_8497(x>>4,z>>4);
        // The top of the heightmap at x, z puts the player on the surface, not inside the ground.
        int y=world.method_8624(net.minecraft.class_2902.class_2903.field_13203,x,z);
        p.method_14251(world,x+0.5,y,z+0.5,yaw,0);
        p.method_7353(class_2561.method_43470("You stand before the gate of the "+sect.displayName+".")
            .method_27692(sect.color),false);
        return 1;
    }

    /**
     * Checks entities within a box grown by 10 around the player, keeping only those with a leader
     * title. It returns the first one whose sect has a city; if several match, the order of the
     * search decides which.
     */
    @Nullable private static WanderingCultivatorEntity leaderNear(net.minecraft.class_3222 p){
        for(WanderingCultivatorEntity c:p.method_51469().method_8390(WanderingCultivatorEntity.class,
                p.method_5829().method_1014(10),c->isLeader(c.title()))){
            Sect s=Sect.byName(c.sect());
            if(s!=null&&s.hasCity())return c;
        }
        return null;
    }

    private static int joinCommand(CommandContext<class_2168> ctx) throws CommandSyntaxException{
        net.minecraft.class_3222 p=ctx.getSource().method_9207();
        WanderingCultivatorEntity leader=leaderNear(p);
        if(leader==null){
            ctx.getSource().method_9213(class_2561.method_43470(
                "Ask a Sect Leader in person: they sit in the main hall of their sect's city "
                + "(the Holy Orchid Institute's Principal is in Glory City's academy)."));
            return 0;
        }
        // This is not null, because leaderNear only returns NPCs whose sect resolves and has a
        // city.
        Sect sect=Sect.byName(leader.sect());
        SectMembers members=SectMembers.get(p.method_5682());
        SectMembers.Membership m=members.of(p.method_5667());
        // This reads the raw membership, so even a membership in a sect without a city blocks
        // joining until the player leaves it.
        if(m!=null){
            ctx.getSource().method_9213(class_2561.method_43470(
                m.sect()==sect?"You are already a disciple here."
                    :"You already belong to the "+m.sect().displayName+". Leave it first (/sect leave)."));
            return 0;
        }
        // The player is cast to CultivationHolder to read the cultivation level that JOIN_LEVEL
        // gates.
        int rootLevel=((CultivationHolder)p).dg$getLevel();
        if(rootLevel<JOIN_LEVEL){
            ctx.getSource().method_9213(class_2561.method_43470("The "+sect.displayName
                +" only accepts cultivators of Bronze 5 stars or above."));
            return 0;
        }
        // The membership is recorded before the robe is handed over and the greetings are sent.
        members.join(p.method_5667(),sect);
        p.method_31548().method_7398(robe(sect));
        // Acceptance: the leader's greeting, then the new rank.
        p.method_7353(class_2561.method_43470("<")
            .method_10852(class_2561.method_43470(leader.personalName()).method_27692(class_124.field_1068))
            .method_27693("> ")
            .method_10852(class_2561.method_43470("Welcome, disciple. Wear our robe with pride, and bring "
                +"honour to the "+sect.displayName+".").method_27692(class_124.field_1080)),false);
        // Rank 0 is shown outright, on the assumption that a fresh membership starts with no
        // contribution.
        p.method_7353(class_2561.method_43470("You are now an ").method_27692(class_124.field_1065)
            .method_10852(rankTitle(sect,0))
            .method_10852(class_2561.method_43470(". Earn contribution by donating at the Sect Heart, "
                +"completing missions and slaying the Dark Spirit Sect. /sect shows your standing.")
                .method_27692(class_124.field_1080)),false);
        p.method_51469().method_8396(null,p.method_24515(),
            net.minecraft.class_3417.field_15195,net.minecraft.class_3419.field_15248,0.8F,1.2F);
        return 1;
    }

    private static int leaveCommand(CommandContext<class_2168> ctx) throws CommandSyntaxException{
        net.minecraft.class_3222 p=ctx.getSource().method_9207();
        SectMembers members=SectMembers.get(p.method_5682());
        SectMembers.Membership m=members.of(p.method_5667());
        if(m==null){
            ctx.getSource().method_9213(class_2561.method_43470("You don't belong to a sect."));
            return 0;
        }
        // As the /sect leave warning says, leaving gives up all contribution.
        members.leave(p.method_5667());
        // m was read before leave, so the old sect's name is still available for the message.
        ctx.getSource().method_9226(()->class_2561.method_43470(
            "You have left the "+m.sect().displayName+".").method_27692(class_124.field_1080),false);
        return 1;
    }

    private static int status(CommandContext<class_2168> ctx) throws CommandSyntaxException{
        net.minecraft.class_3222 p=ctx.getSource().method_9207();
        SectMembers.Membership m=membership(p);
        if(m==null){
            ctx.getSource().method_9226(()->class_2561.method_43470("You belong to no sect. Visit a sect "
                +"city and speak to its Sect Leader to join. Sect maps are sold by Glory City's Talisman Scribe.")
                .method_27692(class_124.field_1080),false);
            return 1;
        }
        // The rank comes from contribution on each call, so /sect always shows the current
        // standing.
        int rank=Sect.rank(m.contribution());
        class_5250 t=class_2561.method_43470("").method_10852(rankTitle(m.sect(),rank))
            .method_10852(class_2561.method_43470(" · "+m.contribution()+" contribution")
                .method_27692(class_124.field_1080));
        // Progress is only shown while a higher rank exists. For example, if RANK_AT[rank+1] were
        // 50 and contribution were 30, the line would read "(20 more to ...)".
        if(rank+1<Sect.RANKS.length)
            t.method_10852(class_2561.method_43470(" ("+(Sect.RANK_AT[rank+1]-m.contribution())+" more to "
                +Sect.RANKS[rank+1]+")").method_27692(class_124.field_1063));
        ctx.getSource().method_9226(()->t,false);
        ctx.getSource().method_9226(()->class_2561.method_43470(perkText(m.sect(),rank))
            .method_27692(class_124.field_1080),false);
        return 1;
    }

    /** The perks a sect grants at a given rank — shown by /sect and on advancing. */
    static String perkText(Sect sect,int rank){
        // This text has to stay in step with the perk code in perks, modifyDamage, arrowDamage,
        // meditationBonus, captureBonus and energyRegenMultiplier. The rank thresholds here mirror
        // the ones used there.
        if(sect==Sect.HEAVENLY_SWORD){
            StringBuilder b=new StringBuilder("Perks: +1 damage with any sword");
            if(rank>=1)b.append("; 15% Sword Intent strikes deal half again as much");
            if(rank>=2)b.append("; your blade mends in your hand");
            if(rank>=3)b.append("; meditate 50% faster with a sword in hand");
            return b.append(". The steward sells more as you rise.").toString();
        }
        if(sect==Sect.HOLY_ORCHID){
            StringBuilder b=new StringBuilder("Perks: meditate 10% faster (the Institute's breathing method)");
            if(rank>=1)b.append("; +10% chance to capture demon spirits");
            if(rank>=2)b.append("; spirit energy returns 25% faster");
            if(rank>=3)b.append("; meditate 50% faster inside Glory City");
            return b.append(". The steward sells more as you rise.").toString();
        }
        if(sect==Sect.AZURE_SKY){
            StringBuilder b=new StringBuilder("Perks: +15% arrow damage");
            if(rank>=1)b.append("; 15% Azure Strikes deal half again as much");
            if(rank>=2)b.append("; long falls become a glide (sneak to drop)");
            if(rank>=3)b.append("; meditate 50% faster under the open sky");
            return b.append(". The steward sells more as you rise.").toString();
        }
        // A sect outside these four gets an empty string, not a perk list.
        if(sect!=Sect.SNOW_WIND)return "";
        StringBuilder b=new StringBuilder("Perks: never freeze");
        if(rank>=1)b.append("; swift over snow and ice");
        if(rank>=2)b.append("; your blows chill (Slowness)");
        if(rank>=3)b.append("; meditate 50% faster in cold lands");
        return b.append(". The steward sells more as you rise.").toString();
    }

    /** Chat text that runs a command when clicked. */
    private static class_2561 run(String command){
        // The bracketed text is styled, runs the command when clicked, and shows a "Click to run"
        // hint on hover.
        return class_2561.method_43470("["+command+"]").method_27694(s->s
            .method_10977(class_124.field_1075).method_30938(true)
            .method_10958(new net.minecraft.class_2558(
                net.minecraft.class_2558.class_2559.field_11750,command))
            .method_10949(new net.minecraft.class_2568(
                net.minecraft.class_2568.class_5247.field_24342,class_2561.method_43470(
                    "Click to run "+command))));
    }

    /**
     * A new stack is coloured from sect.robe, named in the sect's colour, and given two
     * enchantments at levels 2 and 3.
     */
    public static class_1799 robe(Sect sect){
        class_1799 robe=new class_1799(class_1802.field_8577);
        ((class_1768)class_1802.field_8577).method_7799(robe,sect.robe);
        robe.method_7977(class_2561.method_43470(sect.displayName+" Robe").method_27692(sect.color));
        robe.method_7978(class_1893.field_9111,2);
        robe.method_7978(class_1893.field_9119,3);
        return robe;
    }

    // ---------------------------------------------------------------- contribution
    public static void contribute(class_3222 p,int amount,String why){
        SectMembers members=SectMembers.get(p.method_5682());
        SectMembers.Membership m=members.of(p.method_5667());
        // Does nothing for non-members or for an amount of zero or less. It reads the raw
        // membership, so members of a sect without a city still gain contribution.
        if(m==null||amount<=0)return;
        // Rank is taken before and after adding, so a grant that crosses several thresholds at
        // once announces only the final rank.
        int before=Sect.rank(m.contribution());
        int total=members.contribute(p.method_5667(),amount);
        int after=Sect.rank(total);
        p.method_7353(class_2561.method_43470("+"+amount+" sect contribution ("+why+")")
            .method_27692(m.sect().color),true);
        // A rank-up sends a chat message with the new title and its perk list, and plays a sound.
        if(after>before){
            p.method_7353(class_2561.method_43470("Your sect raises you to ").method_27692(class_124.field_1065)
                .method_10852(rankTitle(m.sect(),after))
                .method_10852(class_2561.method_43470("! "+perkText(m.sect(),after))
                    .method_27692(class_124.field_1080)),false);
            p.method_51469().method_8396(null,p.method_24515(),
                net.minecraft.class_3417.field_15195,net.minecraft.class_3419.field_15248,1,1);
        }
    }

    /** A completed mission earns contribution. */
    public static void onMission(class_3222 p){contribute(p,3,"mission");}

    /** Slaying a rogue Dark Spirit Sect cultivator earns contribution, more for higher titles. */
    public static void onKill(class_3222 p,WanderingCultivatorEntity killed){
        // Only rogue NPCs of the Dark Spirit Sect count; anyone else earns nothing.
        if(killed.temper()!=WanderingCultivatorEntity.Temper.ROGUE
                ||!"Dark Spirit Sect".equals(killed.sect()))return;
        // A Sect Master is worth 15, an Elder 5, and any other title 2.
        int worth="Sect Master".equals(killed.title())?15:"Elder".equals(killed.title())?5:2;
        contribute(p,worth,"slew a Dark Spirit Sect cultivator");
    }

    // --------------------------------------------------------------------- steward
    /** The Heart donation table: per-sect items plus the universal spiritual goods. */
    static int donationValue(class_1799 s,Sect sect){
        var i=s.method_7909();
        // The herb grade indexes a five-entry table, so grades 0 to 4 are the only valid ones; for
        // example, grade 3 is worth 5 per item.
        if(i instanceof class_1747 b&&b.method_7711() instanceof HerbBlock h)
            return (new int[]{1,2,3,5,8})[h.grade];
        // A pill is worth one more than its grade, and a filled spirit crystal 4 plus its power.
        if(i instanceof com.dg.cultivation.pill.PillItem pi)return 1+pi.grade;
        if(i instanceof SpiritCrystalItem)return 4+SpiritCrystalItem.power(s);
        if(i==ModItems.EMPTY_SPIRIT_CRYSTAL)return 2;
        // Universal cultivation materials.
        if(i==SpiritStones.STONE)return 1;
        if(i==SpiritStones.ESSENCE)return 100;
        if(i==class_1802.field_8477)return 4;  // diamond
        // The items from here on are accepted only at the sect named in each test.
        if(i==class_1802.field_8178&&sect==Sect.SNOW_WIND)return 1;
        if(sect==Sect.HOLY_ORCHID){
            if(i==class_1802.field_8529)return 1;
            if(i==class_1802.field_8598||i==class_1802.field_8674)return 3;
        }
        if(sect==Sect.AZURE_SKY){
            if(i==class_1802.field_27051)return 2;
            if(i==class_1802.field_8662)return 1;
        }
        if(sect==Sect.HEAVENLY_SWORD){
            if(i==class_1802.field_8773)return 2;
            if(i==class_1802.field_8695)return 1;
        }
        // 0 means the item is not accepted; donate then shows the hint and takes nothing.
        return 0;
    }

    /** The whole held stack offered at a sect's heart earns contribution for its disciples. */
    static void donate(class_3222 p,Sect heartSect){
        SectMembers.Membership m=membership(p);
        class_1799 hand=p.method_6047();
        // Only disciples of this Heart's own sect may donate here, through membership(), so sects
        // without a city are excluded.
        if(m==null||m.sect()!=heartSect){
            p.method_7353(class_2561.method_43470("The Heart of the "+heartSect.displayName
                +". Only its disciples may make offerings here.")
                .method_27692(class_124.field_1080),true);
            return;
        }
        // An empty hand is worth 0, which leads to the same hint as an item that is not accepted.
        int each=hand.method_7960()?0:donationValue(hand,heartSect);
        if(each==0){
            p.method_7353(class_2561.method_43470("Offer herbs, pills, spirit crystals, spirit "
                +"stones or diamonds to earn contribution.")
                .method_27692(class_124.field_1080),true);
            return;
        }
        // The count is read before the stack is shrunk, because shrinking by the full count
        // empties it. For example, 16 items worth 3 each give 48.
        int count=hand.method_7947();
        hand.method_7934(count);
        contribute(p,each*count,"donated "+count+" item"+(count==1?"":"s"));
    }

    /** A sect's leader greets, its workshop masters talk, and its stewards open their stores.
     *  Returns false when the NPC has nothing sect-related to offer. */
    public static boolean interact(WanderingCultivatorEntity npc,class_1657 player){
        Sect sect=Sect.byName(npc.sect());
        // Returns false for players that are not server players and for NPCs whose sect is unknown
        // or has no city.
        if(sect==null||!sect.hasCity()||!(player instanceof class_3222 p))return false;
        if(isLeader(npc.title())){
            SectMembers.Membership m=membership(p);
            class_5250 name=class_2561.method_43470("<")
                .method_10852(class_2561.method_43470(npc.title()+" "+npc.personalName())
                    .method_27692(sect.color)).method_27693("> ");
            // The leader's reply depends on whether the player is unaffiliated (offered /sect
            // join), a disciple of this sect, or a member of another sect.
            if(m==null){
                p.method_7353(name.method_27661()
                    .method_10852(class_2561.method_43470("The "+sect.displayName
                        +" welcomes those with the will to cultivate. Will you join us?")
                        .method_27692(class_124.field_1080)),false);
                p.method_7353(class_2561.method_43470("  ").method_10852(run("/sect join")),false);
            }else if(m.sect()==sect){
                int rank=Sect.rank(m.contribution());
                p.method_7353(name.method_27661()
                    .method_10852(class_2561.method_43470("Well done, ").method_27692(class_124.field_1080))
                    .method_10852(rankTitle(sect,rank))
                    .method_10852(class_2561.method_43470(". Your contribution stands at "+m.contribution()
                        +".").method_27692(class_124.field_1080)),false);
            }else{
                p.method_7353(name.method_27661()
                    .method_10852(class_2561.method_43470("You wear the colours of the "+m.sect().displayName
                        +". Be welcome as a guest.").method_27692(class_124.field_1080)),false);
            }
            return true;
        }
        // Workshop masters are handled by Workshops.talk; this check comes before the steward
        // checks.
        if(Workshops.isMaster(npc.title())){
            Workshops.talk(npc,p);
            return true;
        }
        // Sword and bow sects' stewards run an armoury open to everyone.
        if(STEWARD.equals(npc.title())&&(sect==Sect.HEAVENLY_SWORD||sect==Sect.AZURE_SKY)){
            int rank=rankIn(p,sect);
            // Offers are cleared and rebuilt on every visit, so the stock always matches the
            // player's current rank.
            npc.method_8264().clear();
            npc.method_8264().addAll(sect==Sect.HEAVENLY_SWORD?Workshops.swordShop(p,rank):Workshops.bowShop(p,rank));
            npc.method_8259(p);
            npc.method_17449(p,class_2561.method_43470(sect.displayName+" Armoury").method_27692(sect.color),1);
            return true;
        }
        if(STEWARD.equals(npc.title())){
            int rank=rankIn(p,sect);
            // Stewards of the other sects turn away anyone who is not their disciple.
            if(rank<0){
                p.method_7353(class_2561.method_43470("<")
                    .method_10852(class_2561.method_43470("Steward "+npc.personalName())
                        .method_27692(sect.color)).method_27693("> ")
                    .method_10852(class_2561.method_43470("The sect's stores are for its disciples. Speak to our Sect Leader if you wish to join.")
                        .method_27692(class_124.field_1080)),false);
                return true;
            }
            npc.method_8264().clear();
            // The treasury stock comes from shop(), which gives the Holy Orchid the Institute
            // shop.
            npc.method_8264().addAll(shop(sect,rank));
            npc.method_8259(p);
            npc.method_17449(p,class_2561.method_43470(sect.displayName+" Treasury").method_27692(sect.color),1);
            return true;
        }
        // Reached only for NPC titles that match none of the roles above.
        return false;
    }

    // --------------------------------------------------------------------- by sect
    /** A trade: the item for {@code stones} Spirit Stones. */
    private static class_1914 sell(class_1799 stack,int stones){
        // Each trade prices the stack in Spirit Stones through SpiritStones.offer.
        return com.dg.cultivation.stone.SpiritStones.offer(stack, stones);
    }

    /** The Institute-flavoured shop: pills, talismans, crystals; barters for Spirit Stones. */
    static java.util.List<class_1914> instituteShop(int rank){
        // Tiers add up: rank 3 sees the base items plus everything from ranks 1, 2 and 3.
        java.util.List<class_1914> list=new java.util.ArrayList<>();
        // Always available.
        list.add(com.dg.cultivation.stone.SpiritStones.condense());
        list.add(sell(new class_1799(ModItems.EMPTY_SPIRIT_CRYSTAL,2),6));
        list.add(sell(new class_1799(com.dg.cultivation.pill.Pills.pill(com.dg.cultivation.pill.PillType.SOUL_GATHERING,0),2),6));
        list.add(sell(new class_1799(ModItems.talisman("flash"),3),4));
        if(rank>=1){
            list.add(sell(new class_1799(com.dg.cultivation.pill.Pills.pill(com.dg.cultivation.pill.PillType.SPIRIT_RESTORING,1),2),10));
            list.add(sell(new class_1799(com.dg.cultivation.pill.Pills.pill(com.dg.cultivation.pill.PillType.PURIFYING,1),2),8));
            list.add(sell(new class_1799(ModItems.greaterTalisman("shield")),10));
        }
        if(rank>=2){
            list.add(sell(new class_1799(com.dg.cultivation.pill.Pills.pill(com.dg.cultivation.pill.PillType.MARROW_CLEANSING,2)),32));
            list.add(sell(new class_1799(com.dg.cultivation.pill.Pills.pill(com.dg.cultivation.pill.PillType.SPIRIT_NURTURING,2)),28));
            list.add(sell(new class_1799(com.dg.cultivation.pill.Pills.pill(com.dg.cultivation.pill.PillType.SOUL_GATHERING,2),2),16));
        }
        if(rank>=3){
            list.add(sell(new class_1799(com.dg.cultivation.pill.Pills.pill(com.dg.cultivation.pill.PillType.MARROW_CLEANSING,3)),56));
            list.add(sell(new class_1799(com.dg.cultivation.pill.Herbs.SOUL_ORCHID),24));
        }
        return list;
    }

    /** What a sect's Steward carries, and how much more they carry at each rank. */
    static java.util.List<class_1914> shop(Sect sect,int rank){
        // Only the Holy Orchid has its own list. Snow Wind, Azure Sky and Heavenly Sword stewards
        // share the list below, though sword and bow stewards normally open their armouries
        // instead.
        if(sect==Sect.HOLY_ORCHID)return instituteShop(rank);
        // As in instituteShop, each rank adds to the lower tiers and replaces nothing.
        java.util.List<class_1914> list=new java.util.ArrayList<>();
        // The steward barters for Spirit Stones.
        list.add(sell(new class_1799(com.dg.cultivation.pill.Herbs.FROST_LOTUS,2),8));
        list.add(sell(new class_1799(com.dg.cultivation.pill.Pills.pill(com.dg.cultivation.pill.PillType.WIND_STEP,1),2),6));
        list.add(sell(new class_1799(com.dg.cultivation.pill.Pills.pill(com.dg.cultivation.pill.PillType.SPIRIT_RESTORING,1),2),6));
        list.add(sell(new class_1799(com.dg.cultivation.registry.ModItems.talisman("flash"),3),4));
        if(rank>=1){
            list.add(sell(new class_1799(com.dg.cultivation.pill.Pills.pill(com.dg.cultivation.pill.PillType.IRON_BODY,2),2),10));
            list.add(sell(new class_1799(com.dg.cultivation.registry.ModItems.greaterTalisman("shield")),10));
            list.add(sell(new class_1799(com.dg.cultivation.registry.ModItems.EMPTY_SPIRIT_CRYSTAL,3),6));
        }
        if(rank>=2){
            list.add(sell(com.dg.cultivation.item.SpiritCrystalItem.create(com.dg.cultivation.spirit.SpiritType.SHADOW_WOLF,2),20));
            list.add(sell(com.dg.cultivation.item.SpiritCrystalItem.create(com.dg.cultivation.spirit.SpiritType.SKY_WRAITH,2),22));
            list.add(sell(com.dg.cultivation.item.SpiritCrystalItem.create(com.dg.cultivation.spirit.SpiritType.FROST_LEOPARD,2),24));
            list.add(sell(new class_1799(com.dg.cultivation.pill.Pills.pill(com.dg.cultivation.pill.PillType.HEALING,2),3),16));
        }
        if(rank>=3){
            list.add(sell(new class_1799(com.dg.cultivation.registry.ModItems.FROSTBITE_EDGE),32));
            list.add(sell(new class_1799(com.dg.cultivation.pill.Herbs.SOUL_ORCHID),24));
            list.add(sell(com.dg.cultivation.item.SpiritCrystalItem.create(com.dg.cultivation.spirit.SpiritType.FROST_LEOPARD,4),44));
            list.add(sell(new class_1799(com.dg.cultivation.pill.Pills.pill(com.dg.cultivation.pill.PillType.SPIRIT_RESTORING,3)),20));
        }
        // The list is freshly built on every call, so interact can add it to the NPC's offers
        // without sharing it between visits.
        return list;
    }
}
