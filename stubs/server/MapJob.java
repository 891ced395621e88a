// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The map job: the minimap in the root's map container, the items on the ground near
 * the start and the zone updates that change them and the locs (MapData), the camera packets.
 *
 * <pre>
 * client packets it answers (CollisionMap.readRegionUpdate reads the zone updates it sends), for
 * its own locs (1 to 19) and items (0 to 19):
 *   235 first loc option (6 bytes): ushort loc id (low byte + 128), ushort LE x, ushort LE y
 *       (low byte + 128), absolute tiles. Ladders change the plane (a teleport in the player
 *       update); the tree becomes a stump (8) and the camera shakes (222) for a few ticks;
 *       the stump is cleared (237); the lever swings (17) while the camera glides to it (117,
 *       142, low accelerations) and is given back to the player after 12 ticks (109), and the
 *       tree's zone is cleared (214), the tree back, its items added again (150); the
 *       portal leads into an instanced region (207) of four copies of its own chunk, each turned
 *       by another quarter, and from there back to the start (the items shown again).
 *   207 take a ground item (6 bytes): ushort LE x and y (low bytes + 128), ushort item; once
 *       the player stands on the item's tile the item is removed (69).
 * </pre>
 *
 * After the login it adds a sword and a pile of coins near the start (a batch, 150, of 10); the
 * pile grows a few times (112).
 */
final class MapJob implements Job {
	/** The items on the ground (plane 0): x, y, item, amount. */
	private final List<int[]> items = new ArrayList<>();
	/** The items the player is to take when on their tile: x, y, item. */
	private final List<int[]> takes = new ArrayList<>();
	/**
	 * The instanced region: its centre chunk (far from the served regions), the absolute tile of
	 * its scene's south-west corner, and its four chunks (scene chunk x, y, rotation), each a copy
	 * of the start region's chunk holding the portal (TEMPLATE, absolute chunk x and y).
	 */
	static final int INSTANCE_CHUNK = 804, INSTANCE_BASE = (INSTANCE_CHUNK - 6) * 8;
	static final int[][] INSTANCE_CHUNKS = {{6, 6, 0}, {7, 6, 1}, {7, 7, 2}, {6, 7, 3}};
	static final int TEMPLATE_X = (MapData.BASE + 18) >> 3, TEMPLATE_Y = (MapData.BASE + 29) >> 3;
	/** Whether the player is in the instanced region. */
	private boolean instanced;
	/** Ticks since the login, and the tick at which the camera is reset (109), -1 for none. */
	private int ticks, cameraReset = -1;

	@Override
	public void sizes(Map<Integer, Integer> sizes) {
		sizes.put(235, 6);
		sizes.put(207, 6);
	}

	@Override
	public void login(GameSession s) throws IOException {
		s.open(World.ROOT_INTERFACE << 16 | World.MAP_CONTAINER, MapData.MAP_INTERFACE, 1);
		int x = GameSession.START_X, y = GameSession.START_Y;
		items.add(new int[] {x + 2, y + 1, MapData.SWORD, 1});
		items.add(new int[] {x - 1, y + 2, MapData.COINS, 10});
		showItems(s, -1);
	}

	/**
	 * Adds the items on the ground to the client's scene, those of one zone (x / 8 &lt;&lt; 16 |
	 * y / 8) or all (-1): per zone a batch (150: the zone's scene-local x byte, 128 - its y, then
	 * sub-opcode and payload, repeated) of adds (10).
	 */
	private void showItems(GameSession s, int zone) throws IOException {
		Map<Integer, Buf> batches = new TreeMap<>();
		for (int[] item : items) {
			int key = item[0] >> 3 << 16 | item[1] >> 3;
			if (zone == -1 || zone == key) {
				batches.computeIfAbsent(key, k -> new Buf().byte_(s.sceneX(item[0]) & ~7).byteS(s.sceneY(item[1]) & ~7)).byte_(10)
						.byte_(tile(item[0], item[1])).short_(item[2]).short_(item[3]);
			}
		}
		for (Buf batch : batches.values()) {
			s.send(150, -2, batch.toArray());
		}
	}

	@Override
	public boolean packet(GameSession s, int opcode, GameSession.Reader in) throws IOException {
		if (opcode == 235) {
			int id = in.byte_() << 8 | (in.byte_() - 128 & 255);
			int x = in.byte_() | in.byte_() << 8;
			int y = (in.byte_() - 128 & 255) | in.byte_() << 8;
			if (id < MapData.LADDER_UP || id > MapData.LAST_LOC) {
				return false;
			}
			Main.log("map: " + s.username + " uses loc " + id + " at " + x + "," + y);
			locOption(s, id, x, y);
			return true;
		}
		if (opcode == 207) {
			int y = (in.byte_() - 128 & 255) | in.byte_() << 8;
			int x = (in.byte_() - 128 & 255) | in.byte_() << 8;
			int item = in.short_();
			if (item > MapData.LAST_ITEM) {
				return false;
			}
			takes.add(new int[] {x, y, item});
			return true;
		}
		return false;
	}

	private void locOption(GameSession s, int id, int x, int y) throws IOException {
		int shape = 10 << 2;
		if (id == MapData.LADDER_UP) {
			s.teleport(MapData.BASE + MapData.PLATFORM_X0 + 1, MapData.BASE + MapData.PLATFORM_Y0 + 1, 1);
		} else if (id == MapData.LADDER_DOWN) {
			s.teleport(MapData.BASE + MapData.PLATFORM_X0 - 2, MapData.BASE + MapData.PLATFORM_Y0 + 1, 0);
		} else if (id == MapData.TREE) {
			s.zone(x, y, 8, 4, new Buf().byte_(tile(x, y)).byte_(shape).short_(MapData.STUMP).toArray());
			// The height axis (1) shakes: jitter 4, amplitude 60, 50 / 100 radians a cycle.
			s.send(222, 4, new Buf().byte_(1).byte_(4).byte_(60).byte_(50).toArray());
			cameraReset = ticks + 8;
		} else if (id == MapData.STUMP) {
			s.zone(x, y, 237, 2, new Buf().byte_(tile(x, y)).byte_(shape).toArray());
		} else if (id == MapData.PORTAL && instanced) {
			instanced = false;
			s.teleport(GameSession.START_X, GameSession.START_Y, 0);
			showItems(s, -1);
		} else if (id == MapData.PORTAL) {
			instanced = true;
			s.instance(instance(), INSTANCE_CHUNK, INSTANCE_CHUNK, INSTANCE_BASE + 55, INSTANCE_BASE + 55, 0);
		} else if (id == MapData.LEVER) {
			s.zone(x, y, 17, 4, new Buf().byte_(tile(x, y)).byte_(shape).short_(MapData.SWING).toArray());
			// The camera glides to 6 tiles south-west of the lever, 700 above the ground, and turns
			// to its handle (scene tiles; speed, then hundredths of the way a cycle).
			s.send(117, 6, new Buf().byte_(s.sceneX(x - 6)).byte_(s.sceneY(y - 6)).short_(700).byte_(4).byte_(3).toArray());
			s.send(142, 6, new Buf().byte_(s.sceneX(x)).byte_(s.sceneY(y)).short_(150).byte_(2).byte_(4).toArray());
			cameraReset = ticks + 12;
			// The tree's zone is cleared (214: negated scene-local y, x + 128): its changes undone,
			// the stump a tree again; its items are added again.
			int treeX = MapData.BASE + MapData.LOCS[2][2], treeY = MapData.BASE + MapData.LOCS[2][3];
			s.send(214, 2, new Buf().byteC(s.sceneY(treeY) & ~7).byteA(s.sceneX(treeX) & ~7).toArray());
			showItems(s, treeX >> 3 << 16 | treeY >> 3);
		}
	}

	@Override
	public void tick(GameSession s) throws IOException {
		ticks++;
		if (ticks == cameraReset) {
			s.send(109, 0, new byte[0]);
		}
		for (Iterator<int[]> i = takes.iterator(); i.hasNext();) {
			int[] take = i.next();
			if (take[0] != s.playerX || take[1] != s.playerY || instanced) {
				continue;
			}
			i.remove();
			for (Iterator<int[]> j = items.iterator(); j.hasNext();) {
				int[] item = j.next();
				if (item[0] == take[0] && item[1] == take[1] && item[2] == take[2] && s.plane == 0) {
					j.remove();
					Main.log("map: " + s.username + " takes item " + item[2] + " at " + item[0] + "," + item[1]);
					s.zone(item[0], item[1], 69, 3, new Buf().byte_(tile(item[0], item[1])).short_(item[2]).toArray());
				}
			}
		}
		// Every 25 ticks the coins grow by 5, three times.
		for (int[] item : items) {
			if (item[2] == MapData.COINS && ticks % 25 == 0 && item[3] < 25 && !instanced) {
				Main.log("map: the coins at " + item[0] + "," + item[1] + " grow to " + (item[3] + 5));
				s.zone(item[0], item[1], 112, 7, new Buf().byte_(tile(item[0], item[1])).short_(item[2]).short_(item[3]).short_(item[3] += 5).toArray());
			}
		}
	}

	/**
	 * The instanced region packet (207, MapRegionLoader.loadMapRegions(true)): ushort chunk y
	 * (low byte + 128), ushort local x and y of the player, then in bits per plane, chunk x and
	 * chunk y of the 13 x 13 scene a present bit and the 26-bit template (plane &lt;&lt; 24 |
	 * chunk x &lt;&lt; 14 | chunk y &lt;&lt; 3 | rotation &lt;&lt; 1), four ints of XTEA key (zero)
	 * per template region (here one), the negated plane byte, ushort LE chunk x (low byte + 128).
	 */
	static byte[] instance() {
		int local = 55;
		Buf b = new Buf().shortA(INSTANCE_CHUNK).short_(local).short_(local).startBits();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 13; x++) {
				for (int y = 0; y < 13; y++) {
					int template = -1;
					for (int[] c : INSTANCE_CHUNKS) {
						if (plane == 0 && c[0] == x && c[1] == y) {
							template = TEMPLATE_X << 14 | TEMPLATE_Y << 3 | c[2] << 1;
						}
					}
					b.bits(1, template == -1 ? 0 : 1);
					if (template != -1) {
						b.bits(26, template);
					}
				}
			}
		}
		return b.endBits().int_(0).int_(0).int_(0).int_(0).byteC(0).shortLEA(INSTANCE_CHUNK).toArray();
	}

	/** The tile byte of a zone update: (x & 7) &lt;&lt; 4 | (y & 7). */
	static int tile(int x, int y) {
		return (x & 7) << 4 | y & 7;
	}
}
