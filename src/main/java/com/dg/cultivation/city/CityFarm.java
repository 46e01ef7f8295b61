package com.dg.cultivation.city;

import com.dg.cultivation.Cultivation;

import net.minecraft.class_2338;

/**
 * A fenced farm plot south of the city centre, sown with wheat and carrots and
 * tended by two farmers.
 */
public final class CityFarm {
	// Field rectangle (city-local).
	static final int X1 = 7, X2 = 22, Z1 = 61, Z2 = 76;
	/** From this column of the plot on, carrots are sown instead of wheat. */
	static final int CARROT_FROM = 12;

	private CityFarm() {}

	/**
	 * The plot rectangle padded by 3 on each side: x from 4 to 25 and z from 58 to 79, relative to
	 * the centre.
	 */
	static boolean contains(CityState s, double x, double z) {
		double dx = x - s.centerX, dz = z - s.centerZ;
		return dx >= X1 - 3 && dx <= X2 + 3 && dz >= Z1 - 3 && dz <= Z2 + 3;
	}

	private static void set(net.minecraft.class_3218 world, class_2338 pos, net.minecraft.class_2680 state) {
		world.method_8652(pos, state, 3);
	}

	public static void build(net.minecraft.class_3218 world, CityState s) {
		int cx = s.centerX, cz = s.centerZ, y = s.baseY;

		// Level the site: grass over the field area and a dirt path leading to it.
		for (int x = -2; x <= 25; x++) {
			for (int z = 57; z <= 79; z++) {
				if (gateTower(x, z)) continue;
				boolean field = x >= 4;
				// && binds tighter than ||. West of x = 4, the path is row z = 68 plus the strip x
				// = -1..1 for z up to 68.
				boolean path = !field && z == 68 || x >= -1 && x <= 1 && z <= 68;
				if (!field && !path) continue;
				class_2338 col = new class_2338(cx + x, y, cz + z);

				// Height above the base. A top of 0 or less clears nothing. Four blocks below and
				// the base block itself are always rewritten.
				int top = world.method_8624(net.minecraft.class_2902.class_2903.field_13202,
						col.method_10263(), col.method_10260()) - col.method_10264();
				for (int up = 1; up <= top; up++) set(world, col.method_10086(up), net.minecraft.class_2246.field_10124.method_9564());

				for (int down = 1; down <= 4; down++) set(world, col.method_10087(down), net.minecraft.class_2246.field_10566.method_9564());
				set(world, col, field ? net.minecraft.class_2246.field_10219.method_9564()
						: net.minecraft.class_2246.field_10194.method_9564());
			}
		}

		// The plot itself: farmland with two water channels, wheat on the west
		// and carrots from CARROT_FROM on.
		for (int x = X1; x <= X2; x++) {
			for (int z = Z1; z <= Z2; z++) {
				class_2338 pos = new class_2338(cx + x, y, cz + z);
				int localX = x - X1;
				// Columns x = 11 and x = 18 are the two channels. Carrots start at localX 12,
				// which is x = 19, so each crop keeps a channel beside it.
				if (localX == 4 || localX == 11) {
					set(world, pos, net.minecraft.class_2246.field_10382.method_9564());
					continue;
				}
				set(world, pos, net.minecraft.class_2246.field_10362.method_9564()
						.method_11657(net.minecraft.class_2344.field_11009, 7));
				net.minecraft.class_2248 crop = localX >= CARROT_FROM
						? net.minecraft.class_2246.field_10609 : net.minecraft.class_2246.field_10293;
				set(world, pos.method_10084(), crop.method_9564()
						.method_11657(net.minecraft.class_2302.field_10835, world.method_8409().method_43048(8)));
			}
		}

		// Fence the plot, with a gate where the path meets it.
		int gateZ = 68;
		// The ring spans x 6..23 and z 60..77, 68 posts in all. The gate sits at x = 6, z = 68,
		// where the path row meets it.
		for (int x = X1 - 1; x <= X2 + 1; x++) {
			for (int z = Z1 - 1; z <= Z2 + 1; z++) {
				boolean edge = x == X1 - 1 || x == X2 + 1 || z == Z1 - 1 || z == Z2 + 1;
				if (!edge) continue;
				class_2338 pos = new class_2338(cx + x, y + 1, cz + z);
				set(world, pos.method_10074(), net.minecraft.class_2246.field_10219.method_9564());
				if (x == X1 - 1 && z == gateZ) {
					set(world, pos, net.minecraft.class_2246.field_10188.method_9564()
							.method_11657(net.minecraft.class_2349.field_11177, net.minecraft.class_2350.field_11039));
				} else {
					set(world, pos, net.minecraft.class_2246.field_10620.method_9564());
					// Corners and every fourth post carry a light.
					boolean corner = (x == X1 - 1 || x == X2 + 1) && (z == Z1 - 1 || z == Z2 + 1);
					// (x - X1) % 4 is -1 at x = 6, so only x = 7, 11, 15, 19 and 23 light up along
					// the ends. The z sides light at 61, 65, 69, 73 and 77.
					if (corner || (x - X1) % 4 == 0 && (z == Z1 - 1 || z == Z2 + 1)
							|| (z - Z1) % 4 == 0 && (x == X1 - 1 || x == X2 + 1)) {
						set(world, pos.method_10084(), net.minecraft.class_2246.field_16541.method_9564());
					}
				}
			}
		}
		// A second pass, run after the whole ring is placed, so every post is re-evaluated against
		// its finished neighbours.
		for (int x = X1 - 1; x <= X2 + 1; x++) {
			for (int z = Z1 - 1; z <= Z2 + 1; z++) {
				class_2338 pos = new class_2338(cx + x, y + 1, cz + z);
				net.minecraft.class_2680 s2 = world.method_8320(pos);
				if (s2.method_27852(net.minecraft.class_2246.field_10620)) world.method_8652(pos,
						net.minecraft.class_2248.method_9510(s2, world, pos), 2);
			}
		}

		// A composter just inside the gate.
		class_2338 composter = new class_2338(cx + X1, y, cz + gateZ + 1);
		set(world, composter.method_10084(), net.minecraft.class_2246.field_10124.method_9564());
		set(world, composter, net.minecraft.class_2246.field_17563.method_9564());

		// Two farmers.
		for (int i = 0; i < 2; i++) {
			net.minecraft.class_1646 farmer = net.minecraft.class_1299.field_6077.method_5883(world);
			if (farmer == null) continue;
			// Farmers stand at local x 9 and 16 on row z = 68, one block above the base.
			class_2338 at = new class_2338(cx + X1 + 2 + i * 7, y + 1, cz + gateZ);
			farmer.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5,
					world.method_8409().method_43057() * 360f, 0f);
			farmer.method_5943(world, world.method_8404(at), net.minecraft.class_3730.field_16474, null, null);
			farmer.method_7195(farmer.method_7231().method_16921(net.minecraft.class_3852.field_17056).method_16920(2));
			farmer.method_19625(20);
			farmer.method_5665(net.minecraft.class_2561.method_43470("City Farmer")
					.method_27692(net.minecraft.class_124.field_1060));
			farmer.method_5971();
			world.method_8649(farmer);
		}

		// Setting these flags means fixEdges and plantCarrots never need to run on a farm built
		// here.
		s.farmBuilt = true;
		s.carrotsPlanted = true;
		s.farmEdgesFixed = true;
		s.method_80();
	}

	/** Columns by the gate tower, which the farm leaves untouched. */
	private static boolean gateTower(int x, int z) {
		// Local columns x 3..9 with z up to 58.
		return z <= 58 && x >= 3 && x <= 9;
	}

	/**
	 * Clears every column around the fenced plot down to ground height, grasses
	 * it over and fills loose ground beneath it with dirt.
	 */
	static void fixEdges(net.minecraft.class_3218 world, CityState s) {
		int cx = s.centerX, cz = s.centerZ, y = s.baseY;
		int fixed = 0;
		// Covers x 4..25 and z 57..79. It skips the ring box (x 6..23, z 60..77), the gate tower,
		// and columns already holding the block build() lays on paths.
		for (int x = 4; x <= 25; x++) {
			for (int z = 57; z <= 79; z++) {
				boolean inside = x >= CityFarm.X1 - 1 && x <= CityFarm.X2 + 1
						&& z >= CityFarm.Z1 - 1 && z <= CityFarm.Z2 + 1;
				if (inside || gateTower(x, z)) continue; // skip the fenced plot and the gate tower
				class_2338 col = new class_2338(cx + x, y, cz + z);
				if (world.method_8320(col).method_27852(net.minecraft.class_2246.field_10194)) continue;
				int top = world.method_8624(net.minecraft.class_2902.class_2903.field_13202,
						col.method_10263(), col.method_10260()) - col.method_10264();
				for (int up = 1; up <= top; up++) {
					if (!world.method_8320(col.method_10086(up)).method_26215()) {
						set(world, col.method_10086(up), net.minecraft.class_2246.field_10124.method_9564());
					}
				}
				set(world, col, net.minecraft.class_2246.field_10219.method_9564());
				// Fill with dirt down to solid ground, at least three blocks deep.
				for (int down = 1; down <= 30; down++) {
					class_2338 pos = col.method_10087(down);
					net.minecraft.class_2680 s2 = world.method_8320(pos);
					// Always fills 3 blocks, then continues down to the first block that passes
					// both checks, 30 blocks at most.
					if (down > 3 && s2.method_26216(world, pos) && s2.method_26227().method_15769()) break;
					set(world, pos, net.minecraft.class_2246.field_10566.method_9564());
				}
				fixed++;
			}
		}
		s.farmEdgesFixed = true;
		s.method_80();
		Cultivation.LOGGER.info("Glory City: levelled {} farm-edge columns", fixed);
	}

	/** Turns wheat or empty farmland in the eastern columns into carrots, keeping the crop's age. */
	static void plantCarrots(net.minecraft.class_3218 world, CityState s) {
		int planted = 0;
		// Columns 19..22 are X1 + CARROT_FROM onward, the same ones build() sows with carrots.
		// Wheat keeps its age; empty farmland starts at age 0.
		for (int x = 19; x <= X2; x++) {
			for (int z = Z1; z <= Z2; z++) {
				class_2338 crop = new class_2338(s.centerX + x, s.baseY + 1, s.centerZ + z);
				net.minecraft.class_2680 at = world.method_8320(crop);
				if (at.method_27852(net.minecraft.class_2246.field_10293)
						|| at.method_26215() && world.method_8320(crop.method_10074())
								.method_27852(net.minecraft.class_2246.field_10362)) {
					world.method_8652(crop, net.minecraft.class_2246.field_10609.method_9564()
							.method_11657(net.minecraft.class_2302.field_10835,
									at.method_27852(net.minecraft.class_2246.field_10293)
											? at.method_11654(net.minecraft.class_2302.field_10835) : 0), 3);
					planted++;
				}
			}
		}
		s.carrotsPlanted = true;
		s.method_80();
		Cultivation.LOGGER.info("Glory City: {} carrot plants on the farm", planted);
	}
}
