// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

/**
 * The game world's data and packets: flat map regions with a few crates (maps archive 5, groups
 * "m{x}_{y}" terrain and "l{x}_{y}" locs), the floor, identity-kit, loc and NPC definitions
 * (config groups 1, 3, 6, 9), two box models (models archive 7), the game-screen interface
 * (interfaces archive 3, group ROOT_INTERFACE) and the script its text line runs (client scripts
 * archive 12), a sound effect (archive 4, also the instrument's sample), instrument 0 (archive 15), and the
 * region, interface, player and NPC update packets that put a player into this world.
 */
final class World {
	static final int ROOT_INTERFACE = 0;
	static final int SOUND_EFFECT = 0;
	/** The NPC standing near the start. */
	static final int GUIDE_INDEX = 1;
	/** Model ids: the player/NPC figure and the crate. */
	static final int FIGURE_MODEL = 0, CRATE_MODEL = 1;
	/** The regions served around the start (region = absolute tile / 64). */
	static final int REGION_MIN = 48, REGION_MAX = 52;
	/** The font that the interface's text uses (a group in archives 8 and 13). */
	static final int TEXT_FONT = GameData.FONT_GROUP + 1;
	/** The client script (archive 12) that the interface's text line runs when its group loads. */
	static final int WELCOME_SCRIPT = 1;
	/**
	 * The root interface's empty containers that the jobs open their interface groups into
	 * (GameSession.open; the widget id is ROOT_INTERFACE &lt;&lt; 16 | child): child, x, y, width,
	 * height. 4 the map (minimap, compass), 5 the side panel, 6 the chat box, 7 the settings
	 * (volumes, logout).
	 */
	static final int[][] CONTAINERS = {{4, 550, 4, 210, 160}, {5, 550, 168, 210, 262}, {6, 4, 366, 512, 134}, {7, 550, 434, 210, 66}};
	static final int MAP_CONTAINER = 4, SIDE_CONTAINER = 5, CHAT_CONTAINER = 6, SETTINGS_CONTAINER = 7;

	static void content(Cache cache) {
		Cache.Archive configs = cache.archive(2);
		// Floor (underlay) 0: opcode 1, the colour as 24-bit RGB.
		configs.group(1, null).file(0, "", new Buf().byte_(1).medium(0x507840).byte_(0).toArray());
		// Identity kit 0: body part 0 (opcode 1), its model (opcode 2) and head slot 0 (opcode 60).
		configs.group(3, null).file(0, "", new Buf().byte_(1).byte_(0).byte_(2).byte_(1).short_(FIGURE_MODEL).byte_(60).short_(FIGURE_MODEL).byte_(0).toArray());
		// Loc 0: one model (opcode 5), a name (2), an option (30).
		configs.group(6, null).file(0, "", new Buf().byte_(5).byte_(1).short_(CRATE_MODEL).byte_(2).string("Crate").byte_(30).string("Search").byte_(0).toArray());
		// NPC 0: one model (opcode 1), a name (2), options (30, 31).
		configs.group(9, null).file(0, "", new Buf().byte_(1).byte_(1).short_(FIGURE_MODEL).byte_(2).string("Guide").byte_(30).string("Talk-to").byte_(31).string("Attack").byte_(0).toArray());

		Cache.Archive models = cache.archive(7);
		models.single(FIGURE_MODEL, null, box(40, 200, 20, 0x3a6c, 0x1a3c));
		models.single(CRATE_MODEL, null, box(60, 120, 60, 0x0c5a, 0x0840));

		Cache.Archive maps = cache.archive(5);
		int id = 0;
		for (int rx = REGION_MIN; rx <= REGION_MAX; rx++) {
			for (int ry = REGION_MIN; ry <= REGION_MAX; ry++) {
				maps.single(id++, "m" + rx + "_" + ry, terrain());
				maps.single(id++, "l" + rx + "_" + ry, locs(rx == 50 && ry == 50));
			}
		}

		interfaces(cache.archive(3));
		cache.archive(12).single(WELCOME_SCRIPT, null, welcomeScript());
		cache.archive(4).single(SOUND_EFFECT, null, soundEffect());
		cache.archive(15).single(0, null, instrument());
	}

	/**
	 * Instrument (MIDI program) 0 in FrameSet's layout, every key the same: run lists ended by 0
	 * for the volume, pan and envelope tables (none, so one value each: volume 64, pan centre,
	 * one flat envelope), no scale or pan points, no sample runs, the key offsets (low bytes,
	 * then high bytes, as running sums: root key 60), the sample as a variable-length number
	 * (1: sound effect 0 of archive 4), a scale byte, the length byte, and the envelope's
	 * weight and speed (0).
	 */
	static byte[] instrument() {
		Buf b = new Buf().byte_(0).byte_(65).byte_(0).byte_(0).byte_(0).byte_(0).byte_(0).byte_(0).byte_(0).byte_(0);
		for (int i = 0; i < 128; i++) {
			b.byte_(0);
		}
		for (int i = 0; i < 128; i++) {
			b.byte_(i == 0 ? 60 : 0);
		}
		return b.byte_(1).byte_(63).byte_(63).byte_(0).byte_(0).toArray();
	}

	/**
	 * A short beep in SoundTrack2's layout: 10 tone slots (a byte 0 for an empty one), here one
	 * tone: amplitude and pitch envelopes (mode byte - non-zero, as it also marks the slot -,
	 * int start, int end, point count, u16 time and level per point), no vibrato, tremolo or
	 * release (a 0 byte each), one voice (smart volume, smart semitones + 64, smart delay, then
	 * 0), smart reverb delay and wet, u16 length and offset in ms, no filter (0); then the u16
	 * loop start and end.
	 */
	static byte[] soundEffect() {
		Buf b = new Buf();
		b.byte_(1).int_(0).int_(32768).byte_(2).short_(0).short_(65535).short_(65535).short_(0);
		b.byte_(2).int_(900).int_(600).byte_(2).short_(0).short_(0).short_(65535).short_(65535);
		b.byte_(0).byte_(0).byte_(0);
		b.smart(50).byte_(64).smart(0).smart(0);
		b.smart(0).smart(0).short_(300).short_(0).byte_(0);
		for (int i = 1; i < 10; i++) {
			b.byte_(0);
		}
		return b.short_(0).short_(0).toArray();
	}

	/**
	 * A region's terrain (ViewRenderer.loadMapRegion): 4 planes of 64 x 64 tiles, each a list of
	 * opcodes ended by one that ends the tile. Plane 0: floor 0 (opcode 82 = underlay id 1), then
	 * height 0 (opcode 1 and its byte); planes above: opcode 0 only.
	 */
	static byte[] terrain() {
		Buf b = new Buf();
		for (int plane = 0; plane < 4; plane++) {
			for (int i = 0; i < 64 * 64; i++) {
				if (plane == 0) {
					b.byte_(82).byte_(1).byte_(0);
				} else {
					b.byte_(0);
				}
			}
		}
		return b.toArray();
	}

	/**
	 * A region's locs (CollisionMap.loadLandscape): per loc id (smart delta from -1) its
	 * positions (smart delta + 1 of plane << 12 | x << 6 | y) each with a byte shape << 2 |
	 * rotation, 0 ending each list. Here a few crates (loc 0, shape 10) in the start region.
	 */
	static byte[] locs(boolean crates) {
		Buf b = new Buf();
		if (crates) {
			b.smart(1);
			int last = 0;
			int[][] spots = {{18, 26}, {28, 18}, {30, 30}};
			for (int[] s : spots) {
				int position = s[0] << 6 | s[1];
				b.smart(position - last + 1).byte_(10 << 2);
				last = position;
			}
			b.smart(0);
		}
		return b.smart(0).toArray();
	}

	/**
	 * A box model (CompositeModel's layout): 8 corners, 12 triangles, a colour (HSL 16-bit) for
	 * the sides and one for the top. Half width hx, height h (y grows downwards), half depth hz.
	 */
	static byte[] box(int hx, int h, int hz, int side, int top) {
		int[][] v = {{-hx, 0, -hz}, {hx, 0, -hz}, {hx, 0, hz}, {-hx, 0, hz}, {-hx, -h, -hz}, {hx, -h, -hz}, {hx, -h, hz}, {-hx, -h, hz}};
		int[][] f = {{0, 1, 5}, {0, 5, 4}, {1, 2, 6}, {1, 6, 5}, {2, 3, 7}, {2, 7, 6}, {3, 0, 4}, {3, 4, 7}, {4, 5, 6}, {4, 6, 7}, {0, 2, 1}, {0, 3, 2}};
		Buf b = new Buf().short_(v.length).short_(f.length).byte_(0);
		for (int[] p : v) {
			b.short_(p[0]).short_(p[1]).short_(p[2]);
		}
		for (int[] t : f) {
			b.short_(t[0]).short_(t[1]).short_(t[2]);
		}
		for (int i = 0; i < f.length; i++) {
			b.short_(i >= 8 && i < 10 ? top : side);
		}
		return b.toArray();
	}

	/**
	 * The game screen: a 765 x 503 container, its black background (a filled rectangle: type 3,
 * then byte filled and four int colours) and the 3D view (content type 1337) at 4,4 sized
	 * 512 x 334 in the old interface format (ObjectDefinition4.decodeOldFormat: type, button type,
	 * ushort content type, short x, short y, ushort width, ushort height, byte alpha, ushort parent
	 * (65535 none), ushort hover (65535 none), byte comparison count, byte script count, then for a
	 * container ushort scroll height and byte hidden), and a line of text in the new format, which
	 * carries listeners (decodeNewFormat: byte -1, type, ushort content type, short x, short y,
	 * ushort width, ushort height, ushort parent, byte hidden; for a text ushort font, text, line
	 * height, x and y alignment, shadow, int colour; then medium flags, name, action count, two
	 * bytes, drag flag, target verb, 18 listener argument lists - the first the onLoad listener -
	 * and three int lists). Its onLoad listener runs WELCOME_SCRIPT with the line's own widget id
	 * (the event placeholder -2147483645), a string and a number, which the script joins into the
	 * line's text.
	 */
	static void interfaces(Cache.Archive a) {
		Cache.Group g = a.group(ROOT_INTERFACE, null);
		g.file(0, "", widget(0, 0, 0, 0, 765, 503, -1).short_(0).byte_(0).toArray());
		g.file(1, "", widget(3, 0, 0, 0, 765, 503, 0).byte_(1).int_(0).int_(0).int_(0).int_(0).toArray());
		g.file(2, "", widget(0, 1337, 4, 4, 512, 334, 0).short_(0).byte_(0).toArray());
		Buf text = new Buf().byte_(-1).byte_(4).short_(0).short_(10).short_(345).short_(500).short_(20).short_(0).byte_(0);
		text.short_(TEXT_FONT).string("Welcome to the stand-in world.").byte_(0).byte_(0).byte_(0).byte_(1).int_(0xffff00);
		text.medium(0).string("").byte_(0).byte_(0).byte_(0).byte_(0).string("");
		text.byte_(4).byte_(0).int_(WELCOME_SCRIPT).byte_(0).int_(-2147483645).byte_(1).string("Welcome to the stand-in world, client script ")
				.byte_(0).int_(WELCOME_SCRIPT);
		for (int listener = 1; listener < 18; listener++) {
			text.byte_(0);
		}
		g.file(3, "", text.byte_(0).byte_(0).byte_(0).toArray());
		for (int[] c : CONTAINERS) {
			g.file(c[0], "", widget(0, 0, c[1], c[2], c[3], c[4], 0).short_(0).byte_(0).toArray());
		}
	}

	/**
	 * The onLoad script of the text line, in ObjectDefinition5's format (Sampler.loadScript):
	 * its name, then per instruction a ushort opcode and its operand (a string for opcode 3, a
	 * byte for 21, 38, 39 and opcodes from 100, else an int), and a 12-byte trailer: int
	 * instruction count, ushort int locals, string locals, int arguments, string arguments. It
	 * pushes the widget id (int argument 0), joins the string argument, the number (int argument
	 * 1) and " ran." (4100 string + int, 4101 string + string), sets the widget's text (2112)
	 * and returns (21).
	 */
	static byte[] welcomeScript() {
		Buf b = new Buf().string("welcome");
		b.short_(33).int_(0);
		b.short_(35).int_(0);
		b.short_(33).int_(1);
		b.short_(4100).byte_(0);
		b.short_(3).string(" ran.");
		b.short_(4101).byte_(0);
		b.short_(2112).byte_(0);
		b.short_(21).byte_(0);
		return b.int_(8).short_(2).short_(1).short_(2).short_(1).toArray();
	}

	private static Buf widget(int type, int contentType, int x, int y, int width, int height, int parent) {
		return new Buf().byte_(type).byte_(0).short_(contentType).short_(x).short_(y).short_(width).short_(height).byte_(0)
				.short_(parent < 0 ? 65535 : parent).short_(65535).byte_(0).byte_(0);
	}

	/**
	 * The map region packet (12, MapRegionLoader.loadMapRegions): ushort LE chunk y, ushort LE
	 * local y, four LE ints of XTEA key per region (zero: the loc files are not enciphered),
	 * ushort "A" local x, negated byte plane, ushort chunk x.
	 */
	static byte[] mapRegion(int x, int y) {
		int chunkX = x >> 3, chunkY = y >> 3;
		int localX = x - (chunkX - 6) * 8, localY = y - (chunkY - 6) * 8;
		Buf b = new Buf().shortLE(chunkY).shortLE(localY);
		for (int rx = (chunkX - 6) / 8; rx <= (chunkX + 6) / 8; rx++) {
			for (int ry = (chunkY - 6) / 8; ry <= (chunkY + 6) / 8; ry++) {
				b.intLE(0).intLE(0).intLE(0).intLE(0);
			}
		}
		return b.shortA(localX).byteC(0).short_(chunkX).toArray();
	}

	/**
	 * The first player update (202, TitleScreen.syncEntities): the local player placed (update
	 * bit, type 3, mask bit, 7-bit x, 2-bit plane, 7-bit y, teleport bit, in scene tiles), no
	 * other players (8-bit count 0, then index 2047 ends the adds), then its mask block: 0x80 and
	 * the appearance (length byte, then ActorData.appearance: the figure's kits, blue and green).
	 */
	static byte[] playerUpdate(String name, int x, int y) {
		int chunkX = x >> 3, chunkY = y >> 3;
		int localX = x - (chunkX - 6) * 8, localY = y - (chunkY - 6) * 8;
		Buf b = new Buf().startBits();
		b.bits(1, 1).bits(2, 3).bits(1, 1).bits(7, localX).bits(2, 0).bits(7, localY).bits(1, 1);
		b.bits(8, 0).bits(11, 2047).endBits();
		byte[] appearance = ActorData.appearance(name, new int[] {0, 5, 2, 0, 0});
		return b.byte_(0x80).byte_(appearance.length).bytes(appearance).toArray();
	}

	/**
	 * The first NPC update (227): no known NPCs (8-bit count 0), then one added (15-bit index,
	 * 14-bit definition, 3-bit facing, no mask bit, 5-bit signed x and y offsets from the local
	 * player, teleport bit), then index 32767 ending the adds.
	 */
	static byte[] npcUpdate() {
		return new Buf().startBits().bits(8, 0).bits(15, GUIDE_INDEX).bits(14, 0).bits(3, 0).bits(1, 0).bits(5, 3).bits(5, 2).bits(1, 1)
				.bits(15, 32767).endBits().toArray();
	}

	/** An NPC update with no change: the one known NPC kept (bit 0), no adds. */
	static byte[] idleNpcUpdate() {
		return new Buf().startBits().bits(8, 1).bits(1, 0).bits(15, 32767).endBits().toArray();
	}
}
