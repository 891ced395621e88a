// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * The map job's game data (MapJob): the minimap interface (group MAP_INTERFACE, opened into the
 * root's map container) and the "mapback" frame whose opaque edges give the minimap and the
 * compass their shape; the start region's terrain (m50_50: a hill, a path of overlay 0 and a
 * platform on plane 1) and its locs (l50_50: World's crates and the locs below); the locs' and
 * items' definitions (config groups 6 and 10) and their box models; the lever's model with
 * labelled vertices, the skeleton (archive 1), frames (archive 0) and sequence (config group 12)
 * that swing its handle.
 */
final class MapData {
	/** The interface group (archive 3) holding the minimap widget (content type 1338). */
	static final int MAP_INTERFACE = 10;
	/** Loc ids: the ladders up and down, a tree, its stump, a lever and a portal. */
	static final int LADDER_UP = 1, LADDER_DOWN = 2, TREE = 3, STUMP = 4, LEVER = 5, PORTAL = 6;
	/** Item ids: the sword, the coins and the coins' two bigger piles (drawn from 15 and 25 coins). */
	static final int SWORD = 0, COINS = 1, MORE_COINS = 2, MOST_COINS = 3;
	/** The last loc and item ids of this job's ranges. */
	static final int LAST_LOC = 19, LAST_ITEM = 19;
	/** Model ids (archive 7). */
	static final int LADDER_MODEL = 10, CROWN_MODEL = 11, STUMP_MODEL = 12, PORTAL_MODEL = 13, SWORD_MODEL = 14, COINS_MODEL = 15,
			LEVER_MODEL = 16, MORE_COINS_MODEL = 17, MOST_COINS_MODEL = 18;
	/** The lever's swing: sequence, frame set (archive 0 group) and skeleton (archive 1 group). */
	static final int SWING = 50, SWING_FRAMES = 50, SWING_SKELETON = 50;
	/** The handle's swing per frame, in 1/256 of a turn about the x axis. */
	static final int[] SWING_ANGLES = {0, 12, 24, 12, 0, -12, -24, -12};
	/** The start region's south-west tile (region 50_50). */
	static final int BASE = 50 * 64;
	/** The platform on plane 1 (region-local tiles, inclusive). */
	static final int PLATFORM_X0 = 25, PLATFORM_X1 = 29, PLATFORM_Y0 = 26, PLATFORM_Y1 = 30;
	/** The locs placed in the start region: id, plane, local x, local y, shape, rotation. */
	static final int[][] LOCS = {{LADDER_UP, 0, 24, 27, 10, 0}, {LADDER_DOWN, 1, 25, 26, 10, 0}, {TREE, 0, 16, 22, 10, 0},
			{LEVER, 0, 26, 21, 10, 0}, {PORTAL, 0, 18, 29, 10, 0}};

	static void content(Cache cache) {
		// The minimap: a container of content type 1338 the size of the mapback frame, in the
		// old interface format (see World.interfaces).
		cache.archive(3).group(MAP_INTERFACE, null).file(0, "", new Buf().byte_(0).byte_(0).short_(1338).short_(0).short_(0).short_(172)
				.short_(156).byte_(0).short_(65535).short_(65535).byte_(0).byte_(0).short_(0).byte_(0).toArray());
		for (Cache.Group g : cache.archive(8).groups.values()) {
			if ("mapback".equals(g.name)) {
				g.file(0, "", mapback());
			}
		}
		Cache.Archive configs = cache.archive(2);
		// Floor 1 (the platform's planks) and overlay 0 (the path): opcode 1, the colour as RGB.
		configs.group(1, null).file(1, "", new Buf().byte_(1).medium(0x8a6a40).byte_(0).toArray());
		configs.group(4, null).file(0, "", new Buf().byte_(1).medium(0xb8a070).byte_(0).toArray());
		// Locs: models (opcode 5), name (2), first option (30).
		Cache.Group locs = configs.group(6, null);
		locs.file(LADDER_UP, "", loc("Ladder", "Climb-up", LADDER_MODEL));
		locs.file(LADDER_DOWN, "", loc("Ladder", "Climb-down", LADDER_MODEL));
		locs.file(TREE, "", loc("Tree", "Chop down", STUMP_MODEL, CROWN_MODEL));
		locs.file(STUMP, "", loc("Tree stump", "Clear", STUMP_MODEL));
		locs.file(PORTAL, "", loc("Portal", "Enter", PORTAL_MODEL));
		locs.file(LEVER, "", loc("Lever", "Pull", LEVER_MODEL));
		// Items: model (opcode 1), name (2), stackable (11), ground option 2 (32), amount variants
		// (100 to 109: the variant's item id and the amount from which it is drawn).
		Cache.Group items = configs.group(10, null);
		items.file(SWORD, "", new Buf().byte_(1).short_(SWORD_MODEL).byte_(2).string("Sword").byte_(32).string("Take").byte_(0).toArray());
		items.file(COINS, "", new Buf().byte_(1).short_(COINS_MODEL).byte_(2).string("Coins").byte_(11).byte_(32).string("Take").byte_(100)
				.short_(MORE_COINS).short_(15).byte_(101).short_(MOST_COINS).short_(25).byte_(0).toArray());
		items.file(MORE_COINS, "", new Buf().byte_(1).short_(MORE_COINS_MODEL).byte_(2).string("Coins").byte_(0).toArray());
		items.file(MOST_COINS, "", new Buf().byte_(1).short_(MOST_COINS_MODEL).byte_(2).string("Coins").byte_(0).toArray());

		Cache.Archive models = cache.archive(7);
		models.single(LADDER_MODEL, null, World.box(10, 300, 50, 0x1428, 0x1430));
		models.single(CROWN_MODEL, null, World.box(70, 200, 70, 0x5ab2, 0x5ac0));
		models.single(STUMP_MODEL, null, World.box(30, 60, 30, 0x1420, 0x1440));
		models.single(PORTAL_MODEL, null, World.box(60, 220, 12, 0xc2b2, 0xc2c0));
		models.single(SWORD_MODEL, null, World.box(6, 6, 50, 0x0050, 0x0060));
		models.single(COINS_MODEL, null, World.box(20, 10, 20, 0x2bd0, 0x2be0));
		models.single(MORE_COINS_MODEL, null, World.box(30, 20, 30, 0x2bd0, 0x2be0));
		models.single(MOST_COINS_MODEL, null, World.box(40, 32, 40, 0x2bd0, 0x2be0));
		models.single(LEVER_MODEL, null, leverModel());
		swing(cache);

		for (Cache.Group g : cache.archive(5).groups.values()) {
			if ("m50_50".equals(g.name)) {
				g.file(0, "", terrain());
			} else if ("l50_50".equals(g.name)) {
				g.file(0, "", withLocs(g.files.get(0), LOCS));
			}
		}
	}

	/**
	 * The lever (CompositeModel's layout with vertex labels, flag 8): a base box (label 0) and a
	 * handle standing on it (label 1), 8 corners and 12 triangles each, as World.box lays them.
	 */
	static byte[] leverModel() {
		int[][] boxes = {{40, 0, 50, 30}, {8, 50, 170, 8}};
		Buf vertices = new Buf(), faces = new Buf(), colours = new Buf(), labels = new Buf();
		for (int i = 0; i < boxes.length; i++) {
			int hx = boxes[i][0], bottom = -boxes[i][1], top = bottom - boxes[i][2], hz = boxes[i][3];
			int[][] v = {{-hx, bottom, -hz}, {hx, bottom, -hz}, {hx, bottom, hz}, {-hx, bottom, hz}, {-hx, top, -hz}, {hx, top, -hz}, {hx, top, hz}, {-hx, top, hz}};
			int[][] f = {{0, 1, 5}, {0, 5, 4}, {1, 2, 6}, {1, 6, 5}, {2, 3, 7}, {2, 7, 6}, {3, 0, 4}, {3, 4, 7}, {4, 5, 6}, {4, 6, 7}, {0, 2, 1}, {0, 3, 2}};
			for (int[] p : v) {
				vertices.short_(p[0]).short_(p[1]).short_(p[2]);
				labels.byte_(i);
			}
			for (int[] t : f) {
				faces.short_(t[0] + i * 8).short_(t[1] + i * 8).short_(t[2] + i * 8);
				colours.short_(i == 0 ? 0x1430 : 0x0bc0);
			}
		}
		return new Buf().short_(16).short_(24).byte_(8).bytes(vertices.toArray()).bytes(faces.toArray()).bytes(colours.toArray())
				.bytes(labels.toArray()).toArray();
	}

	/**
	 * The lever's swing. The skeleton (ArrayDefinition's layout: count, a type per entry, a label
	 * count per entry, the labels) has an origin (type 0) and a rotation (type 2), both of label 1;
	 * each frame (SpriteFrameTable's layout: ushort skeleton, entry count, a flag byte per entry -
	 * 1 x, 2 y, 4 z -, then the values as signed smarts, one byte for -64 to 63 as value + 64)
	 * moves the origin 85 down from the handle's centre to its foot and turns the handle about
	 * the x axis by SWING_ANGLES; the sequence (Animation's opcodes: 1 the frames' lengths, files
	 * and groups, 2 the frames stepped back at the end) plays them in a loop, 6 cycles each.
	 */
	static void swing(Cache cache) {
		cache.archive(1).single(SWING_SKELETON, null, new Buf().byte_(2).byte_(0).byte_(2).byte_(1).byte_(1).byte_(1).byte_(1).toArray());
		Cache.Group frames = cache.archive(0).group(SWING_FRAMES, null);
		Buf sequence = new Buf().byte_(1).short_(SWING_ANGLES.length);
		for (int i = 0; i < SWING_ANGLES.length; i++) {
			frames.file(i, "", new Buf().short_(SWING_SKELETON).byte_(2).byte_(2).byte_(1).short_(49152 + 85).byte_(SWING_ANGLES[i] + 64).toArray());
			sequence.short_(6);
		}
		for (int i = 0; i < SWING_ANGLES.length; i++) {
			sequence.short_(i);
		}
		for (int i = 0; i < SWING_ANGLES.length; i++) {
			sequence.short_(SWING_FRAMES);
		}
		cache.archive(2).group(12, null).file(SWING, "", sequence.byte_(2).short_(SWING_ANGLES.length).byte_(0).toArray());
	}

	/** A loc definition: its models, name and first option. */
	static byte[] loc(String name, String option, int... models) {
		Buf b = new Buf().byte_(5).byte_(models.length);
		for (int model : models) {
			b.short_(model);
		}
		return b.byte_(2).string(name).byte_(30).string(option).byte_(0).toArray();
	}

	/**
	 * The start region's terrain (see World.terrain): on plane 0 floor 0 with a hill of heights
	 * (opcode 1 and its byte, steps of 8) west of the start and a path of overlay 0 (opcode 2 +
	 * shape * 4 + rotation, then the overlay id) north of it, ended by shaped tiles; on plane 1
	 * the platform of floor 1 (opcode 83) at the default height above plane 0 (opcode 0), every
	 * other tile of plane 1 blocked (opcode 50, settings flag 1).
	 */
	static byte[] terrain() {
		Buf b = new Buf();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					if (plane == 0) {
						int hill = 6 - (int) Math.hypot(x - 12, y - 30);
						b.byte_(82);
						if (y == 24 && x >= 10 && x <= 34) {
							b.byte_(x == 10 ? 2 + 4 + 3 : x == 34 ? 2 + 4 + 2 : 2).byte_(1);
						}
						b.byte_(1).byte_(Math.max(0, hill) * 5);
					} else if (plane == 1) {
						boolean platform = x >= PLATFORM_X0 && x <= PLATFORM_X1 && y >= PLATFORM_Y0 && y <= PLATFORM_Y1;
						b.byte_(platform ? 83 : 50).byte_(0);
					} else {
						b.byte_(0);
					}
				}
			}
		}
		return b.toArray();
	}

	/**
	 * A landscape file (World.locs' layout) with more locs: the file's locs and the added ones
	 * ({id, plane, x, y, shape, rotation}) written again in id order, each id's positions in
	 * order.
	 */
	static byte[] withLocs(byte[] landscape, int[][] added) {
		List<int[]> all = new ArrayList<>(List.of(added));
		GameSession.Reader r = new GameSession.Reader(landscape);
		for (int id = -1, delta = smart(r); delta != 0; delta = smart(r)) {
			id += delta;
			for (int position = 0, step = smart(r); step != 0; step = smart(r)) {
				position += step - 1;
				int info = r.byte_();
				all.add(new int[] {id, position >> 12, position >> 6 & 63, position & 63, info >> 2, info & 3});
			}
		}
		all.sort((a, c) -> a[0] != c[0] ? a[0] - c[0] : position(a) - position(c));
		Buf b = new Buf();
		int lastId = -1;
		int last = 0;
		for (int[] loc : all) {
			if (loc[0] != lastId) {
				if (lastId != -1) {
					b.smart(0);
				}
				b.smart(loc[0] - lastId);
				lastId = loc[0];
				last = 0;
			}
			b.smart(position(loc) - last + 1).byte_(loc[4] << 2 | loc[5]);
			last = position(loc);
		}
		return b.smart(0).smart(0).toArray();
	}

	static int position(int[] loc) {
		return loc[1] << 12 | loc[2] << 6 | loc[3];
	}

	/** An unsigned smart (Buf.smart's form). */
	static int smart(GameSession.Reader r) {
		int first = r.data[r.pos] & 255;
		return first < 128 ? r.byte_() : r.short_() - 32768;
	}

	/**
	 * The mapback frame (172 x 156), opaque but for two holes that loading stage 80 scans row by
	 * row: the compass, a disc of radius 16 at (16, 16) within columns 0 to 33, and the minimap,
	 * an ellipse over columns 26 to 170 and rows 5 to 155 (every row of the minimap's 151 holds
	 * a run of transparent pixels, each ended by an opaque one).
	 */
	static byte[] mapback() {
		int width = 172, height = 156;
		byte[] pixels = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				double dx = (x - 98) / 72.5, dy = (y - 80) / 75.6;
				boolean compass = (x - 16) * (x - 16) + (y - 16) * (y - 16) <= 256;
				boolean map = dx * dx + dy * dy <= 1;
				pixels[x + y * width] = (byte) (compass || map ? 0 : x == 0 || y == 0 || x == width - 1 || y == height - 1 ? 2 : 1);
			}
		}
		List<Art.Frame> frames = new ArrayList<>();
		frames.add(new Art.Frame(0, 0, width, height, pixels));
		return Art.sprites(width, height, new int[] {0, 0x3a3226, 0x70603c}, frames);
	}
}
