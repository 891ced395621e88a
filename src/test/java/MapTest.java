import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A map region (terrain "m" and landscape "l" files written here) built through the client's own
 * region decoding into tile heights and collision flags, and the path finder the clicks call; the
 * zone updates that change its ground items and locs (CollisionMap.readRegionUpdate, as the
 * packet handler hands them on), the queued loc changes over a region load (client.loadRegion),
 * and the instanced region built from template chunks.
 */
class MapTest {

	/** Region 50_50 placed at scene tile (0, 0). */
	static final int REGION = 50 << 8 | 50;
	static final int BASE = 50 * 64;
	static final int WALL = 4;
	static final int TABLE = 7;
	static final int BARREL = 8;
	/** Two animated locs (drawn as a ModelEntity even without a model), and the sequences. */
	static final int LEVER = 9;
	static final int STATUE = 10;
	static final int SWING = 5;
	static final int IDLE = 6;
	/** Items: a sword, and coins that stack. */
	static final int SWORD = 0;
	static final int COINS = 1;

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
		DefinitionsTest.put(config, 6, LEVER, DefinitionsTest.op(24).s(IDLE).b(2).str("Lever").end());
		DefinitionsTest.put(config, 6, STATUE, DefinitionsTest.op(24).s(IDLE).b(2).str("Statue").end());
		DefinitionsTest.put(config, 12, SWING, DefinitionsTest.op(1).s(1, 4, 0, 0).end());
		DefinitionsTest.put(config, 10, SWORD, DefinitionsTest.op(2).str("Sword").end());
		DefinitionsTest.put(config, 10, COINS, DefinitionsTest.op(11).b(2).str("Coins").end());
		AnimationSequence.primary = config;
		AnimationSequence.primaryCache.clear();
		ItemDefinition.archive = config;
		ItemDefinition.cache.clear();
		for (int plane = 0; plane < 4; plane++) {
			client.collisionMaps[plane] = new TileGrid(104, 104);
		}
		ModelLoader.plane = 0;
		client.isDynamicRegion = false;
		client.pendingSpawns = new LinkedQueue2();
		client.groundItems = new LinkedQueue2[4][104][104];
	}

	static void load(byte[] terrain, byte[] landscape) {
		CollisionMap.loadRegions(new int[] {REGION}, new byte[][] {terrain}, new byte[][] {landscape}, BASE, BASE,
				new SceneRenderer(4, 104, 104, CollisionMap.tileHeights), client.collisionMaps);
	}

	/** The region loaded into the scene the zone updates change (IntMath.scene). */
	static SceneRenderer loadShared(byte[] terrain, byte[] landscape) {
		IntMath.scene = new SceneRenderer(4, 104, 104, CollisionMap.tileHeights);
		CollisionMap.loadRegions(new int[] {REGION}, new byte[][] {terrain}, new byte[][] {landscape}, BASE, BASE, IntMath.scene,
				client.collisionMaps);
		return IntMath.scene;
	}

	/**
	 * One zone update as the packet handler hands it on (packet 170 or the 150 batch set the
	 * zone's base tile): the sub-opcode, its payload in client.inBuffer.
	 */
	static void zoneUpdate(int zoneX, int zoneY, int opcode, DefinitionsTest.Bytes payload) {
		byte[] bytes = payload.out.toByteArray();
		System.arraycopy(bytes, 0, client.inBuffer.data, 0, bytes.length);
		client.inBuffer.position = 0;
		client.packetType = opcode * -433252543;
		RsaConfig.baseX = zoneX * -2114770383;
		RegionState.baseY = zoneY * 1493638521;
		CollisionMap.readRegionUpdate((byte) 108);
	}

	/** A zone update's tile byte. */
	static int tile(int x, int y) {
		return (x & 7) << 4 | y & 7;
	}

	static int count(LinkedQueue2 list) {
		int count = 0;
		for (Node node = list.first(); node != null; node = list.next()) {
			++count;
		}
		return count;
	}

	/** The id of the loc (layer 2) standing on a tile of the shared scene, -1 for none. */
	static int locAt(int x, int y) {
		int tag = IntMath.scene.getObjectTag(0, x, y);
		return tag == 0 ? -1 : tag >> 14 & 32767;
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

	@Test
	void groundItemsAddedChangedAndTakenByZoneUpdates() {
		SceneRenderer scene = loadShared(terrain(), landscape());
		int x = 42;
		int y = 45;
		zoneUpdate(40, 40, 10, new DefinitionsTest.Bytes().b(tile(x, y)).s(SWORD, 1));
		zoneUpdate(40, 40, 10, new DefinitionsTest.Bytes().b(tile(x, y)).s(COINS, 10));
		LinkedQueue2 pile = client.groundItems[0][x][y];
		assertEquals(2, count(pile), "the item shown on top stays listed (its Take and Examine)");
		SpriteSlot top = (SpriteSlot) scene.tiles[0][x][y].items[0].renderable;
		assertEquals(COINS, top.level * -152168639, "a stack's priority grows with its amount");
		assertEquals(SWORD, ((SpriteSlot) scene.tiles[0][x][y].items[1].renderable).level * -152168639);

		zoneUpdate(40, 40, 112, new DefinitionsTest.Bytes().b(tile(x, y)).s(COINS, 10, 25));
		assertEquals(2, count(pile), "an amount change keeps the pile");
		assertEquals(25, ((SpriteSlot) scene.tiles[0][x][y].items[0].renderable).slot * -537183721);

		zoneUpdate(40, 40, 69, new DefinitionsTest.Bytes().b(tile(x, y)).s(SWORD));
		assertEquals(1, count(pile));
		assertNull(scene.tiles[0][x][y].items[1]);
		zoneUpdate(40, 40, 69, new DefinitionsTest.Bytes().b(tile(x, y)).s(COINS));
		assertNull(client.groundItems[0][x][y], "the last item taken leaves no pile");
		assertNull(scene.tiles[0][x][y].items);
	}

	@Test
	void locChangesByZoneUpdatesStayOverARegionLoad() {
		byte[] landscape = landscape(new int[] {LEVER, 0, 30, 30, 10, 0});
		loadShared(terrain(), landscape);
		// The lever becomes a statue; a lever added on an empty tile is removed again.
		zoneUpdate(24, 24, 8, new DefinitionsTest.Bytes().b(tile(30, 30), 10 << 2).s(STATUE));
		zoneUpdate(40, 40, 8, new DefinitionsTest.Bytes().b(tile(40, 40), 10 << 2).s(LEVER));
		ScriptRunner.processNodes(-557966);
		assertEquals(STATUE, locAt(30, 30));
		assertEquals(LEVER, locAt(40, 40));
		zoneUpdate(40, 40, 237, new DefinitionsTest.Bytes().b(tile(40, 40), 10 << 2));
		ScriptRunner.processNodes(-557966);
		assertEquals(-1, locAt(40, 40), "the second change on a tile takes out the loc the first one showed");

		// A new region packet leaves the changes queued; the region load builds the scene from the landscape.
		ErrorReporter.lookupTable = new int[] {REGION};
		WrappedException.terrainBlocks = new byte[][] {terrain()};
		Player.landscapeBlocks = new byte[][] {landscape};
		Resampler.sceneBaseX = BASE * -1104587613;
		RandomWordGenerator.sceneBaseY = BASE * -366046127;
		WidgetStyle.minimapImage = new ChunkRef(512, 512);
		RsaConfig.frameBuffer = ByteBufferPool.createRenderer(765, 503, null, 0);
		client.gameState = 25 * -1124353533;
		client.regionLoadStep = 1;
		client.loadRegion();
		assertEquals(30, client.gameState * 52314283);
		ScriptRunner.processNodes(-557966);
		assertEquals(STATUE, locAt(30, 30), "the change is made again in the new scene");
		assertEquals(-1, locAt(40, 40));
	}

	@Test
	void zoneUpdate17PlaysTheSequenceOnTheLocOfItsLayer() {
		SceneRenderer scene = loadShared(terrain(), landscape(new int[] {LEVER, 0, 30, 30, 10, 1}));
		zoneUpdate(24, 24, 17, new DefinitionsTest.Bytes().b(tile(30, 30), 10 << 2 | 1).s(SWING));
		ModelEntity lever = (ModelEntity) scene.tiles[0][30][30].locs.get(0).renderable;
		assertSame(AnimationSequence.get(SWING, 0), lever.sequence);
		assertEquals(0, lever.frame * -1052034737, "from the first frame");
		assertEquals(LEVER, lever.modelId * -1793422429);
		assertEquals(1, lever.rotation * -155999871);
	}

	@Test
	void instancedRegionBuiltFromTurnedTemplateChunks() {
		// Chunk (3, 3) of region 50_50 holds a raised tile with a half-tile overlay at (25, 26)
		// and the 2x3 table at (28, 28); the instance shows it at scene chunk (6, 6), a quarter turned.
		int chunk = 50 * 8 + 3;
		for (int[] plane : client.instanceTemplateChunks[0]) {
			Arrays.fill(plane, -1);
		}
		client.instanceTemplateChunks[0][6][6] = chunk << 14 | chunk << 3 | 1 << 1;
		client.isDynamicRegion = true;
		loadShared(terrain(new int[] {0, 25, 26, 6, 1, 1, 4}), landscape(new int[] {TABLE, 0, 28, 28, 10, 0}));
		client.isDynamicRegion = false;

		// A quarter turn takes chunk tile (x, y) to (y, 7 - x): (1, 2) to (2, 6).
		assertEquals(-32, CollisionMap.tileHeights[0][48 + 2][48 + 6]);
		assertEquals(1, CollisionMap.overlayIds[0][50][54]);
		assertEquals(1, CollisionMap.overlayShapes[0][50][54]);
		assertEquals(1, CollisionMap.overlayRotations[0][50][54], "the overlay turns with the chunk");
		// The table from (4, 4), 2 wide and 3 long, covers 3 x 2 tiles from (4, 7 - 4 - 1).
		for (int x = 51; x <= 56; x++) {
			for (int y = 49; y <= 53; y++) {
				boolean covered = x >= 52 && x <= 54 && y >= 50 && y <= 51;
				assertEquals(covered, (flags(0, x, y) & 0x100) != 0, "table at " + x + "," + y);
			}
		}
		assertEquals(0, flags(0, 49, 49) & 0x1000000, "the chunk's tiles are loaded");
		assertTrue((flags(0, 47, 47) & 0x1000000) != 0, "tiles of no chunk are not");
	}
}
