// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One login and game connection, after its first byte (14) was read by Main.
 *
 * <pre>
 * server: byte 0, long server key
 * client: byte 16 (new login) or 18 (reconnect), ushort block length, then the block:
 *         int revision, byte low memory (0/1), then the RSA part as PacketBuffer.rsaEncrypt
 *         leaves it (ushort length, the encrypted bytes). Its plain bytes: byte 10, four ints of
 *         ISAAC seed, long server key (as received), string username, string password
 *         (strings CP1252, ended by a 0 byte).
 * server: byte response code: 2 = logged in, followed by byte rights, byte flagged, ushort
 *         player index, byte members; 3 = invalid username or password; 10 = bad session
 *         (wrong block or server key); 6 = the client's revision differs (when the server was
 *         given one).
 * </pre>
 *
 * Then both sides encipher each packet's opcode byte with ISAAC: the client's outgoing packets
 * with the generator seeded by the four seed ints, the server's with the one seeded by each int
 * plus 50. A server packet is the opcode byte, a size byte (size -1) or ushort (size -2) where
 * the client's size table (MapRegionLoader.tileRotations) says so, then the payload. After a
 * login the server sends the map region (12), the root interface (24), a player update (202)
 * with the local player's position and appearance, an NPC update (227) adding one NPC, the
 * sound effect (166) and what each job (Job) shows, then every 600 ms a tick: the jobs' packets,
 * a player update and an NPC update.
 *
 * <pre>
 * client packets the session frames itself (each an enciphered opcode byte, then the payload):
 *   146        keep-alive, no payload; RandomAccessStore.flushOutput appends it to the out
 *              buffer before writing the whole buffer, so it ends every batch the client sends
 *   11, 37, 39 walk (scene click, minimap, on the way to an interaction; client.writeWalk): byte
 *              size, ushort x and ushort y of the route's first turning point (absolute tiles),
 *              then a signed byte x and y offset from it per later turning point; 37 carries 14
 *              more bytes after the route, counted in its size
 *   23, 70,    Examine on an item (ushort id), a loc (ushort LE id, low byte + 128) or an NPC
 *   176        (ushort LE id): a game message (111), the definition's name (examine)
 * </pre>
 *
 * The client's packets carry no size of their own: the jobs give the sizes of those they answer
 * (Job.sizes). Any other opcode ends the reading of what is buffered (skip).
 *
 * A walk replaces the player's route; each update then moves the player one tile towards the
 * next turning point (the player update's one-step form, a 3-bit direction). When the player
 * comes within 16 tiles of the loaded scene's edge, that tick sends a new map region around the
 * player's new tile instead, which the client walks the player onto.
 */
final class GameSession implements Runnable {
	static final SecureRandom RANDOM = new SecureRandom();

	/** Where the player starts, absolute tile coordinates. */
	static final int START_X = 3220, START_Y = 3220;

	/** A step's 3-bit direction in the player update, by dx + 1 and dy + 1 (Actor.DIRECTION_DX/DY). */
	static final int[][] DIRECTIONS = {{5, 3, 0}, {6, -1, 1}, {7, 4, 2}};

	/**
	 * The player update's mask flags in the order ViewRenderer.readEntityUpdates and
	 * AsyncLoader.applyUpdateFlags read their data (0x20 marks a second flag byte).
	 */
	static final int[] PLAYER_MASK_ORDER = {0x200, 0x1, 0x10, 0x80, 0x8, 0x100, 0x400, 0x2, 0x40, 0x4};

	private final Socket socket;
	final Main main;
	/** The session's jobs, each answering its own packets (see Job). */
	final List<Job> jobs = List.of(new ChatJob(), new AudioJob(), new ActorJob(), new PanelJob(), new MapJob());
	private Isaac outCipher;
	private OutputStream out;
	String username;
	/** The player's tile (absolute), plane, and the centre chunk of the last map region sent. */
	int playerX = START_X, playerY = START_Y, plane;
	private int regionChunkX = START_X >> 3, regionChunkY = START_Y >> 3;
	/** Whether the next player update places the local player (a teleport: type 3). */
	private boolean placed;
	/** The local player's masks for the next player update, by flag. */
	private final Map<Integer, byte[]> localMasks = new TreeMap<>();
	/** The tiles still to walk, one per update. */
	private final java.util.ArrayDeque<int[]> route = new java.util.ArrayDeque<>();

	GameSession(Socket socket, Main main) {
		this.socket = socket;
		this.main = main;
	}

	public void run() {
		try (Socket s = socket) {
			s.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(s.getInputStream());
			out = s.getOutputStream();
			long serverKey = RANDOM.nextLong();
			out.write(new Buf().byte_(0).long_(serverKey).toArray());
			out.flush();
			int type = in.readUnsignedByte();
			int length = in.readUnsignedShort();
			byte[] block = new byte[length];
			in.readFully(block);
			Login login = Login.parse(type, block, main.rsaExponent(), main.rsaModulus());
			if (login == null || login.serverKey != serverKey) {
				Main.log("login: bad block (type " + type + ", " + length + " bytes)");
				out.write(10);
				out.flush();
				return;
			}
			if (main.revision >= 0 && login.revision != main.revision) {
				Main.log("login: revision " + login.revision + " refused");
				out.write(6);
				out.flush();
				return;
			}
			if (!main.accounts.check(login.username, login.password)) {
				Main.log("login: refused " + login.username);
				out.write(3);
				out.flush();
				return;
			}
			username = login.username;
			Main.log("login: " + username + " logged in" + (type == 18 ? " again (reconnect)" : ""));
			int playerIndex = 1;
			out.write(new Buf().byte_(2).byte_(0).byte_(0).short_(playerIndex).byte_(1).toArray());
			int[] seed = login.seed.clone();
			Isaac inCipher = new Isaac(seed);
			for (int i = 0; i < 4; i++) {
				seed[i] += 50;
			}
			outCipher = new Isaac(seed);
			Map<Integer, Integer> sizes = new HashMap<>(Map.of(146, 0, 11, -1, 37, -1, 39, -1, 23, 2, 70, 2, 176, 2));
			for (Job job : jobs) {
				job.sizes(sizes);
			}
			send(12, -2, World.mapRegion(START_X, START_Y));
			send(24, 2, new Buf().shortLE(World.ROOT_INTERFACE).toArray());
			send(202, -2, World.playerUpdate(username, START_X, START_Y));
			send(227, -2, World.npcUpdate());
			// The sound effect, once: id, loops, delay in cycles.
			send(166, 5, new Buf().short_(World.SOUND_EFFECT).byte_(1).short_(0).toArray());
			for (Job job : jobs) {
				job.login(this);
			}
			out.flush();
			Thread reader = new Thread(() -> read(in, inCipher, sizes), "game-in");
			reader.setDaemon(true);
			reader.start();
			while (reader.isAlive()) {
				Thread.sleep(600);
				tick();
			}
		} catch (IOException e) {
			Main.log("game: connection closed (" + e + ")");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** One tick: the jobs' packets, then the player update (a step of the route) and the NPC update. */
	private synchronized void tick() throws IOException {
		for (Job job : jobs) {
			job.tick(this);
		}
		int[] step = nextStep();
		Buf bits = new Buf().startBits();
		if (placed) {
			placed = false;
			bits.bits(1, 1).bits(2, 3).bits(1, localMasks.isEmpty() ? 0 : 1).bits(7, sceneX(playerX)).bits(2, plane).bits(7, sceneY(playerY)).bits(1, 1);
		} else if (step != null) {
			bits.bits(1, 1).bits(2, 1).bits(3, DIRECTIONS[step[0] + 1][step[1] + 1]).bits(1, localMasks.isEmpty() ? 0 : 1);
		} else if (!localMasks.isEmpty()) {
			bits.bits(1, 1).bits(2, 0);
		} else {
			bits.bits(1, 0);
		}
		Buf masks = new Buf();
		if (!localMasks.isEmpty()) {
			masks.bytes(maskBlock(localMasks, PLAYER_MASK_ORDER));
			localMasks.clear();
		}
		boolean others = false;
		for (Job job : jobs) {
			others |= job.players(this, bits, masks);
		}
		if (!others) {
			bits.bits(8, 0).bits(11, 2047);
		}
		send(202, -2, bits.endBits().bytes(masks.toArray()).toArray());
		Buf npcs = new Buf();
		boolean kept = false;
		for (Job job : jobs) {
			kept |= job.npcs(this, npcs);
		}
		send(227, -2, kept ? npcs.toArray() : World.idleNpcUpdate());
		out.flush();
	}

	/**
	 * An entity's mask block: the flag byte (with 0x20 and a second byte when a flag is above
	 * 0xff), then each mask's data in the reader's order.
	 */
	static byte[] maskBlock(Map<Integer, byte[]> masks, int[] order) {
		int flags = 0;
		for (int flag : masks.keySet()) {
			flags |= flag;
		}
		Buf b = new Buf();
		if (flags > 0xff) {
			b.byte_(flags | 0x20).byte_(flags >> 8);
		} else {
			b.byte_(flags);
		}
		for (int flag : order) {
			if (masks.containsKey(flag)) {
				b.bytes(masks.get(flag));
			}
		}
		return b.toArray();
	}

	/** Queues a mask of the local player (a flag of PLAYER_MASK_ORDER and its data) for the next player update. */
	synchronized void mask(int flag, byte[] data) {
		localMasks.put(flag, data);
	}

	/**
	 * Moves the player to a tile and plane at once: a new map region first when the tile is near
	 * the loaded scene's edge, then the next player update places the player there.
	 */
	synchronized void teleport(int x, int y, int newPlane) throws IOException {
		route.clear();
		playerX = x;
		playerY = y;
		plane = newPlane;
		placed = true;
		if (!inScene(sceneX(x)) || !inScene(sceneY(y))) {
			newRegion();
		}
	}

	/**
	 * Moves the player into an instanced map region (packet 207, its payload built around chunk
	 * (chunkX, chunkY)) at an absolute tile and plane; the next player update places the player.
	 */
	synchronized void instance(byte[] region, int chunkX, int chunkY, int x, int y, int newPlane) throws IOException {
		route.clear();
		regionChunkX = chunkX;
		regionChunkY = chunkY;
		playerX = x;
		playerY = y;
		plane = newPlane;
		placed = true;
		Main.log("game: " + username + " at " + x + "," + y + ", instanced map region");
		send(207, -2, region);
	}

	private void newRegion() throws IOException {
		regionChunkX = playerX >> 3;
		regionChunkY = playerY >> 3;
		Main.log("game: " + username + " at " + playerX + "," + playerY + ", new map region");
		send(12, -2, World.mapRegion(playerX, playerY));
	}

	/** Scene-local coordinates (0 to 103) of an absolute tile in the loaded map region. */
	int sceneX(int x) {
		return x - (regionChunkX - 6) * 8;
	}

	int sceneY(int y) {
		return y - (regionChunkY - 6) * 8;
	}

	/**
	 * Sends a zone update (CollisionMap.readRegionUpdate) for the zone holding an absolute tile:
	 * 170 with the zone's scene-local base (negated bytes), then the update, whose tile byte the
	 * caller writes as (x &amp; 7) &lt;&lt; 4 | (y &amp; 7).
	 */
	synchronized void zone(int x, int y, int opcode, int size, byte[] payload) throws IOException {
		send(170, 2, new Buf().byteC(sceneX(x) & ~7).byteC(sceneY(y) & ~7).toArray());
		send(opcode, size, payload);
	}

	/**
	 * Opens an interface group into a container widget (packet 199: int LE parent, ushort group,
	 * negated link type: 0 a modal group, which the client's Close closes, 1 one that stays).
	 */
	void open(int parent, int group, int linkType) throws IOException {
		send(199, 7, new Buf().intLE(parent).short_(group).byteC(linkType).toArray());
	}

	/** Writes one server packet: enciphered opcode, size field as the size kind says, payload. */
	synchronized void send(int opcode, int size, byte[] payload) throws IOException {
		Buf b = new Buf().byte_(opcode + outCipher.next());
		if (size == -1) {
			b.byte_(payload.length);
		} else if (size == -2) {
			b.short_(payload.length);
		} else if (size != payload.length) {
			throw new IllegalArgumentException("packet " + opcode + " must hold " + size + " bytes");
		}
		out.write(b.bytes(payload).toArray());
	}

	/** Whether a scene-local coordinate is 16 tiles or more from the 104-tile scene's edges. */
	static boolean inScene(int local) {
		return local >= 16 && local < 88;
	}

	/**
	 * Takes the next tile of the route: the player's position moves one tile towards the next
	 * turning point; the step (dx, dy) is returned, or null when there is none. Near the scene's
	 * edge a new map region is sent and the player placed on it instead.
	 */
	private int[] nextStep() throws IOException {
		while (!route.isEmpty()) {
			int[] target = route.peek();
			int dx = Integer.signum(target[0] - playerX);
			int dy = Integer.signum(target[1] - playerY);
			if (dx == 0 && dy == 0) {
				route.poll();
				continue;
			}
			playerX += dx;
			playerY += dy;
			if (!inScene(sceneX(playerX)) || !inScene(sceneY(playerY))) {
				newRegion();
				return null;
			}
			return new int[] {dx, dy};
		}
		return null;
	}

	/** A walk packet's route (turning points, absolute tiles) replaces the one being walked. */
	private synchronized void walk(byte[] data, int length) {
		route.clear();
		int x = (data[0] & 255) << 8 | data[1] & 255;
		int y = (data[2] & 255) << 8 | data[3] & 255;
		route.add(new int[] {x, y});
		for (int i = 4; i + 1 < length; i += 2) {
			route.add(new int[] {x + data[i], y + data[i + 1]});
		}
		int[] end = route.peekLast();
		Main.log("game: " + username + " walks from " + playerX + "," + playerY + " to " + end[0] + "," + end[1] + " (" + route.size() + " turning points)");
	}

	/**
	 * Reads what the client sends until it disconnects, packet by packet as the class comment
	 * says, and hands each to the jobs until one answers it.
	 */
	private void read(DataInputStream in, Isaac inCipher, Map<Integer, Integer> sizes) {
		try {
			while (true) {
				int first = in.read();
				if (first < 0) {
					break;
				}
				int opcode = (first - inCipher.next()) & 255;
				Integer size = sizes.get(opcode);
				if (size == null) {
					skip(in, inCipher, opcode);
					continue;
				}
				byte[] payload = new byte[size == -1 ? in.readUnsignedByte() : size == -2 ? in.readUnsignedShort() : size];
				in.readFully(payload);
				handle(opcode, payload);
			}
		} catch (IOException e) {
			Main.log("game: " + username + " read ended (" + e + ")");
		}
		Main.log("game: " + username + " disconnected");
	}

	private synchronized void handle(int opcode, byte[] payload) throws IOException {
		if (opcode == 146) {
			return;
		}
		if (opcode == 11 || opcode == 37 || opcode == 39) {
			walk(payload, payload.length - (opcode == 37 ? 14 : 0));
			return;
		}
		if (opcode == 23 || opcode == 70 || opcode == 176) {
			examine(opcode, new Reader(payload));
			out.flush();
			return;
		}
		for (Job job : jobs) {
			if (job.packet(this, opcode, new Reader(payload))) {
				out.flush();
				return;
			}
		}
		Main.log("game: " + username + " sent opcode " + opcode + " (" + payload.length + " bytes), not answered");
	}

	/**
	 * Answers an Examine with a game message (111) holding the examined definition's name (config
	 * group 10 items, 6 locs, 9 NPCs). Each item, loc and NPC definition of the stand-in starts
	 * with its models (an item's opcode 1 and a ushort, a loc's 5 or an NPC's 1 with a count byte
	 * and that many ushorts), then opcode 2 and the name.
	 */
	private void examine(int opcode, Reader in) throws IOException {
		int id = opcode == 23 ? in.short_() : opcode == 70 ? (in.byte_() - 128 & 255) | in.byte_() << 8 : in.byte_() | in.byte_() << 8;
		Reader definition = new Reader(main.cache.archive(2).group(opcode == 23 ? 10 : opcode == 70 ? 6 : 9, null).files.get(id));
		definition.pos = opcode == 23 ? 4 : 3 + 2 * definition.data[1];
		String name = definition.string();
		Main.log("game: " + username + " examines " + name + " (" + id + ")");
		send(111, -1, new Buf().string(name).toArray());
	}

	/**
	 * An opcode of unknown size ends the reading of what is buffered: the bytes after it are
	 * skipped, and how many opcodes (ISAAC words) they held is found from the batch's last byte,
	 * the keep-alive: the cipher is moved on by the fewest words that decipher that byte to 146.
	 */
	private void skip(DataInputStream in, Isaac inCipher, int opcode) throws IOException {
		int skipped = in.available();
		byte[] rest = new byte[skipped];
		in.readFully(rest);
		int words = skipped == 0 ? 0 : wordsBefore(inCipher, rest[skipped - 1], skipped);
		for (int i = 0; i < words; i++) {
			inCipher.next();
		}
		Main.log("game: " + username + " sent opcode " + opcode + ", not known here: " + skipped + " bytes after it skipped"
				+ (words < 0 ? ", no keep-alive at the end" : ", " + (words - 1) + " more opcodes and the keep-alive in them"));
	}

	/**
	 * How many cipher words the skipped bytes used, the batch's last byte (the keep-alive 146)
	 * included: the fewest with which the last of them deciphers that byte to 146 (at most one
	 * per skipped byte), or -1 if none does.
	 */
	private static int wordsBefore(Isaac cipher, byte last, int skipped) {
		Isaac ahead = new Isaac(cipher);
		for (int words = 0; words < skipped; words++) {
			if (((last - ahead.next()) & 255) == 146) {
				return words + 1;
			}
		}
		return -1;
	}

	/** The decoded login block. */
	static final class Login {
		int revision;
		int[] seed = new int[4];
		long serverKey;
		String username;
		String password;

		static Login parse(int type, byte[] block, BigInteger exponent, BigInteger modulus) {
			try {
				if (type != 16 && type != 18) {
					return null;
				}
				Login login = new Login();
				Reader r = new Reader(block);
				login.revision = r.int_();
				r.byte_(); // low memory
				int rsaLength = r.short_();
				byte[] rsa = r.bytes(rsaLength);
				byte[] plain = new BigInteger(rsa).modPow(exponent, modulus).toByteArray();
				Reader p = new Reader(plain);
				if (p.byte_() != 10) {
					return null;
				}
				for (int i = 0; i < 4; i++) {
					login.seed[i] = p.int_();
				}
				login.serverKey = (long) p.int_() << 32 | p.int_() & 0xffffffffL;
				login.username = p.string();
				login.password = p.string();
				return login;
			} catch (RuntimeException e) {
				return null;
			}
		}
	}

	/** A big-endian reader over a byte array. */
	static final class Reader {
		final byte[] data;
		int pos;

		Reader(byte[] data) {
			this.data = data;
		}

		int byte_() {
			return data[pos++] & 255;
		}

		int short_() {
			return byte_() << 8 | byte_();
		}

		int int_() {
			return short_() << 16 | short_();
		}

		byte[] bytes(int n) {
			byte[] b = java.util.Arrays.copyOfRange(data, pos, pos + n);
			if (pos + n > data.length) {
				throw new ArrayIndexOutOfBoundsException(pos + n);
			}
			pos += n;
			return b;
		}

		String string() {
			int start = pos;
			while (data[pos] != 0) {
				pos++;
			}
			return new String(data, start, pos++ - start, Buf.CP1252);
		}
	}
}
