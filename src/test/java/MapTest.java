import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A map region (terrain "m" and landscape "l" files written here) built through the client's own
 * region decoding into tile heights and collision flags, and the path finder the clicks call.
 */
class MapTest {

	/** Region 50_50 placed at scene tile (0, 0). */
	static final int REGION = 50 << 8 | 50;
	static final int BASE = 50 * 64;
	static final int WALL = 4;
	static final int TABLE = 7;
	static final int BARREL = 8;

	/** Terrain of one region: every tile ends at once (opcode 0) unless tiles names it {plane, x, y, bytes...}. */
	static byte[] terrain(int[]... tiles) {
		DefinitionsTest.Bytes out = new DefinitionsTest.Bytes();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					int[] bytes = {0};
					for (int[] tile : tiles) {
						if (tile[0] == plane && tile[1] == x && tile[2] == y) {
							bytes = Arrays.copyOfRange(tile, 3, tile.length);
						}
					}
					out.b(bytes);
				}
			}
		}
		return out.out.toByteArray();
	}

	/** Landscape file of locs {id, plane, x, y, shape, rotation}: smart id deltas, then smart position deltas + 1. */
	static byte[] landscape(int[]... locs) {
		int[][] sorted = locs.clone();
		Arrays.sort(sorted, Comparator.<int[]>comparingInt(l -> l[0]).thenComparingInt(MapTest::position));
		DefinitionsTest.Bytes out = new DefinitionsTest.Bytes();
		int lastId = -1;
		int lastPosition = 0;
		for (int[] loc : sorted) {
			if (loc[0] != lastId) {
				if (lastId != -1) {
					out.b(0);
				}
				smart(out, loc[0] - lastId);
				lastId = loc[0];
				lastPosition = 0;
			}
			smart(out, position(loc) - lastPosition + 1);
			lastPosition = position(loc);
			out.b(loc[4] << 2 | loc[5]);
		}
		return out.b(0).b(0).out.toByteArray();
	}

	static int position(int[] loc) {
		return loc[1] << 12 | loc[2] << 6 | loc[3];
	}

	static void smart(DefinitionsTest.Bytes out, int value) {
		if (value < 128) {
			out.b(value);
		} else {
			out.s(value + 32768);
		}
	}

	@BeforeEach
	void setUp() {
		IndexedArchive config = DefinitionsTest.archive();
		LocEntity.archive = config;
		LocEntity.cache.clear();
		// A wall (no model, solid), a 2x3 table and a 1x1 barrel.
		DefinitionsTest.put(config, 6, WALL, DefinitionsTest.op(2).str("Wall").end());
		DefinitionsTest.put(config, 6, TABLE, DefinitionsTest.op(14).b(2).b(15).b(3).end());
		DefinitionsTest.put(config, 6, BARREL, DefinitionsTest.op(2).str("Barrel").end());
		for (int plane = 0; plane < 4; plane++) {
			client.collisionMaps[plane] = new TileGrid(104, 104);
		}
		ModelLoader.spare = 0;
	}

	static void load(byte[] terrain, byte[] landscape) {
		CollisionMap.loadRegions(new int[] {REGION}, new byte[][] {terrain}, new byte[][] {landscape}, BASE, BASE,
				new SceneRenderer(4, 104, 104, CollisionMap.tileHeights), client.collisionMaps);
	}

	static int flags(int plane, int x, int y) {
		return client.collisionMaps[plane].tileFlags[x][y];
	}

	@Test
	void regionDecodedIntoHeightsAndCollisionFlags() {
		byte[] terrain = terrain(
				new int[] {0, 10, 10, 1, 5},          // height 5 (steps of 8, downward)
				new int[] {1, 10, 10, 1, 3},          // 3 above the plane below
				new int[] {0, 11, 10, 50, 1, 1},      // blocked tile, height 1 meaning 0
				new int[] {0, 12, 10, 86, 6, 9, 0},   // underlay 5, overlay 9 of shape 1, generated height
				new int[] {1, 40, 40, 51, 0});        // bridge: plane 1 locs here collide on plane 0
		byte[] landscape = landscape(
				new int[] {WALL, 0, 20, 20, 0, 1},     // wall on the north edge
				new int[] {TABLE, 0, 30, 30, 10, 1},   // 2x3 turned a quarter: 3x2
				new int[] {BARREL, 1, 40, 40, 10, 0});
		load(terrain, landscape);

		assertEquals(-40, CollisionMap.tileHeights[0][10][10]);
		assertEquals(-64, CollisionMap.tileHeights[1][10][10]);
		assertEquals(0, CollisionMap.tileHeights[0][11][10]);
		assertEquals(5, CollisionMap.underlayIds[0][12][10]);
		assertEquals(9, CollisionMap.overlayIds[0][12][10]);
		assertEquals(1, CollisionMap.overlayShapes[0][12][10]);
		assertTrue(CollisionMap.tileHeights[0][12][10] < 0, "a generated height lies below the sea line");

		assertEquals(0, flags(0, 50, 50), "a loaded open tile carries no flag");
		assertTrue((flags(0, 11, 10) & 0x200000) != 0, "blocked floor");
		assertEquals(0x02, flags(0, 20, 20) & 0xff, "north wall on its tile");
		assertEquals(0x20, flags(0, 20, 21) & 0xff, "and the south side of the tile beyond");
		for (int x = 29; x <= 33; x++) {
			for (int y = 29; y <= 33; y++) {
				boolean inside = x >= 30 && x <= 32 && y >= 30 && y <= 31;
				assertEquals(inside, (flags(0, x, y) & 0x100) != 0, "table at " + x + "," + y);
			}
		}
		assertTrue((flags(0, 40, 40) & 0x100) != 0, "the barrel on the bridge blocks the plane below");
		assertEquals(0, flags(1, 40, 40) & 0x100);
	}

	@Test
	void pathGoesAroundAWallAndIsRefusedIntoAClosedRoom() {
		int[][] locs = new int[15][];
		for (int i = 0; i < 11; i++) {
			locs[i] = new int[] {WALL, 0, 45 + i, 50, 0, 1};
		}
		for (int rotation = 0; rotation < 4; rotation++) {
			locs[11 + rotation] = new int[] {WALL, 0, 30, 30, 0, rotation};
		}
		load(terrain(), landscape(locs));

		assertTrue(Player.findPath(50, 49, 50, 51, false, 0, 0, 0, 0, 0, 1, -1340847858));
		int last = TileGrid.routeLength - 1;
		assertEquals(50, TileGrid.routeX[last]);
		assertEquals(51, TileGrid.routeY[last]);
		boolean around = false;
		for (int i = 0; i <= last; i++) {
			around |= TileGrid.routeX[i] < 45 || TileGrid.routeX[i] > 55;
		}
		assertTrue(around, "the route turns past an end of the wall");

		assertFalse(Player.findPath(20, 20, 30, 30, false, 0, 0, 0, 0, 0, 1, -1340847858));
		// Asked for the nearest spot, it stops beside the closed tile.
		assertTrue(Player.findPath(20, 20, 30, 30, true, 0, 0, 0, 0, 0, 1, -1340847858));
		int endX = TileGrid.routeX[TileGrid.routeLength - 1];
		int endY = TileGrid.routeY[TileGrid.routeLength - 1];
		assertEquals(1, Math.abs(endX - 30) + Math.abs(endY - 30));
	}

	@Test
	void pathToALocEndsBesideItOnASideItsMaskLeavesOpen() {
		load(terrain(), landscape(new int[] {TABLE, 0, 30, 30, 10, 1}));
		// The turned table covers 3x2 tiles from (30, 30); mask 8|4|1 closes its west, south and north sides.
		assertTrue(Player.findPath(20, 20, 30, 30, true, 0, 0, 3, 2, 8 | 4 | 1, 2, -1427855022));
		int endX = TileGrid.routeX[TileGrid.routeLength - 1];
		int endY = TileGrid.routeY[TileGrid.routeLength - 1];
		assertEquals(33, endX);
		assertTrue(endY == 30 || endY == 31, "beside the east side, not at a corner: " + endY);
	}
}
