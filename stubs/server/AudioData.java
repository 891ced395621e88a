// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

/**
 * The audio job's data (AudioJob), in the layouts the client's decoders read: the songs (music
 * archive 6: 0 "scape main", the title's and the game's first, and 1) and the jingle (archive
 * 11, group 0) for MidiSong; the sound effects of the area (archive 4: 1 a hum, 2 a chime) for
 * SoundTrack2; the volume varps (config group 16, the type by opcode 5: 3 music, 4 sound, 10
 * area, the types ArrayUtil2.applySetting reads); the music box (loc 20, its model 50), placed in
 * the start region's landscape, whose definition gives it an area sound (opcode 78: the hum,
 * opcode 79: a chime now and then); the settings strip (interface group 40: a row of volume
 * buttons per varp and the logout button) and a client script that fails (400, for the error
 * report).
 */
final class AudioData {
	static final int SONG_COUNT = 2, JINGLE = 0;
	static final int HUM = 1, CHIME = 2;
	static final int MUSIC_BOX = 20, MUSIC_BOX_MODEL = 50;
	/** The music box's tile (absolute), near the start. */
	static final int BOX_X = 3217, BOX_Y = 3221;
	static final int SETTINGS_GROUP = 40;
	/**
	 * The settings strip, a row per volume varp: its label (file row * 4), then its buttons
	 * (files row * 4 + 1 to 3) setting the varp to LEVELS; the logout button (content type 205)
	 * last.
	 */
	static final String[] ROWS = {"Music", "Sound", "Area"};
	static final int[] VARPS = {150, 151, 152};
	static final int[] VARP_TYPES = {3, 4, 10};
	static final String[] LEVEL_NAMES = {"Loud", "Half", "Off"};
	static final int[] LEVELS = {0, 2, 4};
	static final int LOGOUT_BUTTON = 12;
	static final int BROKEN_SCRIPT = 400;

	static void content(Cache cache) {
		Cache.Archive configs = cache.archive(2);
		for (int i = 0; i < VARPS.length; i++) {
			configs.group(16, null).file(VARPS[i], "", new Buf().byte_(5).short_(VARP_TYPES[i]).byte_(0).toArray());
		}
		// The music box: a model, a name, four options, the hum within 6 tiles and a chime every
		// 150 to 400 cycles.
		Buf box = new Buf().byte_(5).byte_(1).short_(MUSIC_BOX_MODEL).byte_(2).string("Music box");
		String[] options = {"Play", "Wind", "Tap", "Break"};
		for (int i = 0; i < options.length; i++) {
			box.byte_(30 + i).string(options[i]);
		}
		box.byte_(78).short_(HUM).byte_(6).byte_(79).short_(150).short_(400).byte_(6).byte_(1).short_(CHIME);
		configs.group(6, null).file(MUSIC_BOX, "", box.byte_(0).toArray());
		cache.archive(7).single(MUSIC_BOX_MODEL, null, World.box(30, 70, 30, 0xa2bc, 0xa2e0));
		for (Cache.Group g : cache.archive(5).groups.values()) {
			if (("l" + (BOX_X >> 6) + "_" + (BOX_Y >> 6)).equals(g.name)) {
				g.file(0, "", withLoc(g.files.get(0), MUSIC_BOX, (BOX_X & 63) << 6 | BOX_Y & 63, 10 << 2));
			}
		}

		cache.archive(6).group(0, "scape main").file(0, "", song(new int[] {60, 64, 67, 72}, 96, 100, 16));
		cache.archive(6).single(1, null, song(new int[] {48, 55, 52, 55}, 120, 110, 12));
		cache.archive(11).single(JINGLE, null, song(new int[] {72, 76, 79, 84, 79, 84}, 40, 120, 1));
		cache.archive(4).single(HUM, null, tone(220, 1000, 0, 1000, 40));
		cache.archive(4).single(CHIME, null, tone(1320, 300, 0, 0, 60));

		Cache.Group settings = cache.archive(3).group(SETTINGS_GROUP, null);
		for (int row = 0; row < ROWS.length; row++) {
			settings.file(row * 4, "", text(0, 0, 4, 2 + row * 16, 50, 14, ROWS[row], 0xc0c0c0).toArray());
			for (int level = 0; level < LEVELS.length; level++) {
				// Shown green while the varp holds this level (a CS1 condition: varp = level).
				Buf button = text(1, 0, 56 + level * 50, 2 + row * 16, 46, 14, LEVEL_NAMES[level], 0xffffff, 1, LEVELS[level], 5, VARPS[row]);
				settings.file(row * 4 + 1 + level, "", button.string(ROWS[row] + " " + LEVEL_NAMES[level]).toArray());
			}
		}
		settings.file(LOGOUT_BUTTON, "", text(1, 205, 56, 50, 146, 14, "Logout", 0xffffff).string("Logout").toArray());
		// The failing script: pushes 6 and 0 and divides (4003), which throws.
		Buf script = new Buf().string("broken").short_(0).int_(6).short_(0).int_(0).short_(4003).byte_(0).short_(21).byte_(0);
		cache.archive(12).single(BROKEN_SCRIPT, null, script.int_(4).short_(0).short_(0).short_(0).short_(0).toArray());
	}

	/**
	 * A landscape (CollisionMap.loadLandscape's layout, see World.locs) with one more loc after
	 * its others: the id list is walked to its end, whose 0 is replaced by the loc's id delta, its
	 * one position and its shape and rotation byte, and the two 0s that end both lists.
	 */
	static byte[] withLoc(byte[] landscape, int id, int position, int shape) {
		GameSession.Reader r = new GameSession.Reader(landscape);
		int last = -1;
		for (int delta = smart(r); delta != 0; delta = smart(r)) {
			last += delta;
			while (smart(r) != 0) {
				r.byte_();
			}
		}
		return new Buf().bytes(landscape, 0, r.pos - 1).smart(id - last).smart(position + 1).byte_(shape).smart(0).smart(0).toArray();
	}

	private static int smart(GameSession.Reader r) {
		return (r.data[r.pos] & 255) < 128 ? r.byte_() : r.short_() - 32768;
	}

	/**
	 * A tune in MidiSong's packed layout: the event type stream (low nibble the kind, high nibble
	 * xor-ed into the channel: 6 program change, 0 note on, 1 note off, 7 end of track), one delta
	 * time per event as a variable-length number, then the value columns in the order the decoder
	 * lays them out (key deltas of notes, note-on velocity deltas, note-off velocity deltas,
	 * programs), and last the track count byte and the ushort division (96 ticks a beat). Here
	 * program 0, then the keys played in turn, each held for the given ticks, the whole repeated
	 * rounds times.
	 */
	static byte[] song(int[] keys, int ticks, int velocity, int rounds) {
		Buf events = new Buf().byte_(6);
		Buf times = new Buf().byte_(0);
		Buf keyDeltas = new Buf(), onVelocities = new Buf(), offVelocities = new Buf();
		int key = 0;
		for (int i = 0; i < keys.length * rounds; i++) {
			int next = keys[i % keys.length];
			events.byte_(0).byte_(1);
			times.byte_(0).byte_(ticks);
			keyDeltas.byte_(next - key).byte_(0);
			key = next;
			onVelocities.byte_(i == 0 ? velocity : 0);
			offVelocities.byte_(i == 0 ? 64 : 0);
		}
		events.byte_(7);
		times.byte_(0);
		return new Buf().bytes(events.toArray()).bytes(times.toArray()).bytes(keyDeltas.toArray()).bytes(onVelocities.toArray())
				.bytes(offVelocities.toArray()).byte_(0).byte_(1).short_(96).toArray();
	}

	/**
	 * A sine tone in SoundTrack2's layout (see World.soundEffect): the pitch envelope (waveform 2,
	 * the frequency at start and end), a flat full amplitude, one voice at the given volume, the
	 * length, no filter, nine empty slots and the loop (ms).
	 */
	static byte[] tone(int hz, int ms, int loopStart, int loopEnd, int volume) {
		Buf b = new Buf();
		b.byte_(2).int_(hz).int_(hz).byte_(2).short_(0).short_(0).short_(65535).short_(65535);
		b.byte_(0).int_(0).int_(0).byte_(2).short_(0).short_(65535).short_(65535).short_(65535);
		b.byte_(0).byte_(0).byte_(0);
		b.smart(volume).byte_(64).smart(0).smart(0);
		b.smart(0).smart(0).short_(ms).short_(0).byte_(0);
		for (int i = 1; i < 10; i++) {
			b.byte_(0);
		}
		return b.short_(loopStart).short_(loopEnd).toArray();
	}

	/**
	 * An old-format text widget (ObjectDefinition4.decodeOldFormat) at the top of an opened group
	 * (no parent): type 4, the button type, the content type, the box, no hover widget, the
	 * comparisons (pairs of type and value) with one CS1 program (the instruction list), then the
	 * text's alignment (centred), line height, font, shadow, text, the alternate text, and the
	 * colour, alternate colour (green, shown while the comparisons hold), hover colour (yellow)
	 * and alternate hover colour. A button (type 1) then takes its tooltip.
	 */
	static Buf text(int buttonType, int contentType, int x, int y, int width, int height, String text, int colour, int... comparison) {
		Buf b = new Buf().byte_(4).byte_(buttonType).short_(contentType).short_(x).short_(y).short_(width).short_(height).byte_(0)
				.short_(65535).short_(65535);
		if (comparison.length == 0) {
			b.byte_(0).byte_(0);
		} else {
			b.byte_(1).byte_(comparison[0]).short_(comparison[1]).byte_(1).short_(3).short_(comparison[2]).short_(comparison[3]).short_(0);
		}
		b.byte_(1).byte_(1).byte_(0).short_(World.TEXT_FONT).byte_(1).string(text).string("");
		return b.int_(colour).int_(0x40ff40).int_(0xffff00).int_(0xffff00);
	}
}
