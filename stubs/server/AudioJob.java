// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Map;

/**
 * The audio job (data in AudioData), the reflection check, random.dat and the logout.
 *
 * <pre>
 * after the login: the settings strip (AudioData.SETTINGS_GROUP) opened into the root's settings
 *   container, song 0 (55: ushort song), one reflection check (30, size short: byte check count,
 *   int id, then per check a byte type and its strings as WrappedCanvas.readReflectionTable reads
 *   them), and 24 random bytes for the client's random.dat (125: the bytes, then their CRC-32)
 * client 221 (4 bytes: int widget id; ByteBufferPool's button action) on a strip button: a volume
 *   button sets its varp (music and sound by 83: byte value, ushort "A" varp; area by 180: ushort
 *   varp, int value), the sound button plays the sound effect at the new level (166: ushort id,
 *   byte loops, ushort delay); the logout button is answered by 217 (no payload)
 * client 235, 175, 201, 143 (6 bytes: the music box's first to fourth option, ByteBufferPool;
 *   the loc id as "A" ushort at 0, "A" ushort at 4, little-endian ushort at 4, ushort at 2):
 *   Play changes the song (55, the other one), Wind plays the jingle (195: ushort "A" little-
 *   endian jingle, ushort delay, one byte more), Tap the chime at the box (zone update 70: tile
 *   byte, ushort sound, byte radius &lt;&lt; 4 | loops, ushort delay), Break runs the failing
 *   script (155: string argument types, none, then int script id), whose error the client reports
 * client 247 (size byte: Config.writeFieldValues, the project's own opcode): the answer to the
 *   reflection check: int id, per check a status byte and its value, CRC-32 of all before it;
 *   it is checked against what the client's classes hold and logged
 * </pre>
 */
final class AudioJob implements Job {
	static final int BUTTON = 221, REFLECTION_ANSWER = 247;
	static final int[] BOX_OPTIONS = {235, 175, 201, 143};
	/** The reflection check's id, and the answers expected: status and value per check. */
	static final int CHECK_ID = 0x5eed;
	static final long[][] EXPECTED = {{0, 20}, {0, 0x18}, {1, 42}, {0, 9}, {-1, 0}};
	int song;

	@Override
	public void sizes(Map<Integer, Integer> sizes) {
		sizes.put(BUTTON, 4);
		sizes.put(REFLECTION_ANSWER, -1);
		for (int opcode : BOX_OPTIONS) {
			sizes.put(opcode, 6);
		}
	}

	@Override
	public void login(GameSession s) throws IOException {
		s.open(World.ROOT_INTERFACE << 16 | World.SETTINGS_CONTAINER, AudioData.SETTINGS_GROUP, 1);
		s.send(55, 2, new Buf().short_(song).toArray());
		s.send(30, -2, reflectionCheck());
		byte[] random = new byte[24];
		GameSession.RANDOM.nextBytes(random);
		s.send(125, 28, new Buf().bytes(random).int_(Cache.crc(random)).toArray());
		Main.log("audio: random.dat of " + s.username + " set to " + HexFormat.of().formatHex(random));
	}

	/**
	 * The check: client.CYCLE_MILLIS read (type 0) and its modifiers (2, static final),
	 * Math.abs(-42) called (3, its argument serialized), Math.abs(int)'s modifiers (4, public
	 * static), and a field of a class that is not there (its status -1).
	 */
	static byte[] reflectionCheck() throws IOException {
		ByteArrayOutputStream argument = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(argument)) {
			out.writeObject(Integer.valueOf(-42));
		}
		Buf b = new Buf().byte_(EXPECTED.length).int_(CHECK_ID);
		b.byte_(0).string("client").string("CYCLE_MILLIS");
		b.byte_(2).string("client").string("CYCLE_MILLIS");
		b.byte_(3).string("java.lang.Math").string("abs").byte_(1).string("I").int_(argument.size()).bytes(argument.toByteArray());
		b.byte_(4).string("java.lang.Math").string("abs").byte_(1).string("I");
		return b.byte_(0).string("missing.Class").string("field").toArray();
	}

	@Override
	public boolean packet(GameSession s, int opcode, GameSession.Reader in) throws IOException {
		if (opcode == BUTTON) {
			int widget = in.int_();
			if (widget >>> 16 != AudioData.SETTINGS_GROUP) {
				return false;
			}
			int child = widget & 0xffff;
			if (child == AudioData.LOGOUT_BUTTON) {
				Main.log("audio: " + s.username + " logs out");
				s.send(217, 0, new byte[0]);
				return true;
			}
			int row = child / 4, value = AudioData.LEVELS[child % 4 - 1];
			int varp = AudioData.VARPS[row];
			Main.log("audio: " + s.username + " sets " + AudioData.ROWS[row] + " (varp " + varp + ") to " + value);
			if (row == 2) {
				s.send(180, 6, new Buf().short_(varp).int_(value).toArray());
			} else {
				s.send(83, 3, new Buf().byte_(value).shortA(varp).toArray());
			}
			if (row == 1) {
				s.send(166, 5, new Buf().short_(World.SOUND_EFFECT).byte_(1).short_(0).toArray());
			}
			return true;
		}
		if (opcode == REFLECTION_ANSWER) {
			checkAnswer(s, in.data);
			return true;
		}
		int option = 0;
		while (option < BOX_OPTIONS.length && BOX_OPTIONS[option] != opcode) {
			option++;
		}
		byte[] d = in.data;
		if (option == BOX_OPTIONS.length) {
			return false;
		}
		int loc = option == 0 ? (d[0] & 255) << 8 | (d[1] - 128 & 255) : option == 1 ? (d[4] & 255) << 8 | (d[5] - 128 & 255)
				: option == 2 ? (d[5] & 255) << 8 | d[4] & 255 : (d[2] & 255) << 8 | d[3] & 255;
		if (loc != AudioData.MUSIC_BOX) {
			return false;
		}
		Main.log("audio: " + s.username + " chose option " + (option + 1) + " of the music box");
		if (option == 0) {
			song = (song + 1) % AudioData.SONG_COUNT;
			s.send(55, 2, new Buf().short_(song).toArray());
		} else if (option == 1) {
			s.send(195, 5, new Buf().shortLEA(AudioData.JINGLE).short_(0).byte_(0).toArray());
		} else if (option == 2) {
			s.zone(AudioData.BOX_X, AudioData.BOX_Y, 70, 6,
					new Buf().byte_((AudioData.BOX_X & 7) << 4 | AudioData.BOX_Y & 7).short_(AudioData.CHIME).byte_(8 << 4 | 1).short_(0).toArray());
		} else {
			s.send(155, -2, new Buf().string("").int_(AudioData.BROKEN_SCRIPT).toArray());
		}
		return true;
	}

	/** Reads the answer (the layout above) and logs whether its CRC and its values are right. */
	static void checkAnswer(GameSession s, byte[] data) {
		int end = data.length - 4;
		GameSession.Reader r = new GameSession.Reader(data);
		r.pos = end;
		boolean crc = r.int_() == Cache.crc(Arrays.copyOf(data, end));
		r.pos = 0;
		StringBuilder values = new StringBuilder();
		boolean right = crc && r.int_() == CHECK_ID;
		for (long[] expected : EXPECTED) {
			int status = (byte) r.byte_();
			long value = status == 1 ? (long) r.int_() << 32 | r.int_() & 0xffffffffL : status == 0 ? r.int_() : 0;
			right &= status == expected[0] && value == expected[1];
			values.append(' ').append(status).append('/').append(value);
		}
		Main.log("reflection check: " + s.username + " answered" + values + ", CRC " + (crc ? "right" : "wrong") + ": "
				+ (right && r.pos == end ? "right" : "wrong"));
	}
}
