// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.security.SecureRandom;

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
 * with the local player's position and appearance, an NPC update (227) adding one NPC and the
 * sound effect (166), then
 * a player and an NPC update every 600 ms.
 *
 * <pre>
 * client packets the stand-in frames (each an enciphered opcode byte, then the payload):
 *   146        keep-alive, no payload; RandomAccessStore.flushOutput appends it to the out
 *              buffer before writing the whole buffer, so it ends every batch the client sends
 *   11, 37, 39 walk (scene click, minimap, on the way to an interaction; client.writeWalk): byte
 *              size, ushort x and ushort y of the route's first turning point (absolute tiles),
 *              then a signed byte x and y offset from it per later turning point; 37 carries 14
 *              more bytes after the route, counted in its size
 * </pre>
 *
 * Any other opcode ends the reading of what is buffered. Its size is unknown, so the bytes after
 * it are skipped; how many opcodes (ISAAC words) they held is found from the batch's last byte,
 * the keep-alive: the cipher is moved on by the fewest words that decipher that byte to 146.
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

	private final Socket socket;
	private final Main main;
	private Isaac outCipher;
	/** The player's tile (absolute) and the centre chunk of the last map region sent. */
	private int playerX = START_X, playerY = START_Y;
	private int regionChunkX = START_X >> 3, regionChunkY = START_Y >> 3;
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
			OutputStream out = s.getOutputStream();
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
			Main.log("login: " + login.username + " logged in");
			int playerIndex = 1;
			out.write(new Buf().byte_(2).byte_(0).byte_(0).short_(playerIndex).byte_(1).toArray());
			int[] seed = login.seed.clone();
			Isaac inCipher = new Isaac(seed);
			for (int i = 0; i < 4; i++) {
				seed[i] += 50;
			}
			outCipher = new Isaac(seed);
			send(out, 12, -2, World.mapRegion(START_X, START_Y));
			send(out, 24, 2, new Buf().shortLE(World.ROOT_INTERFACE).toArray());
			send(out, 202, -2, World.playerUpdate(login.username, START_X, START_Y));
			send(out, 227, -2, World.npcUpdate());
			// The sound effect, once: id, loops, delay in cycles.
			send(out, 166, 5, new Buf().short_(World.SOUND_EFFECT).byte_(1).short_(0).toArray());
			out.flush();
			Thread reader = new Thread(() -> read(in, inCipher, login.username), "game-in");
			reader.setDaemon(true);
			reader.start();
			byte[] idle = World.idlePlayerUpdate();
			byte[] idleNpcs = World.idleNpcUpdate();
			while (reader.isAlive()) {
				Thread.sleep(600);
				int[] step = nextStep();
				if (step == null) {
					send(out, 202, -2, idle);
				} else if (!inScene(playerX - (regionChunkX - 6) * 8) || !inScene(playerY - (regionChunkY - 6) * 8)) {
					regionChunkX = playerX >> 3;
					regionChunkY = playerY >> 3;
					Main.log("game: " + login.username + " at " + playerX + "," + playerY + ", new map region");
					send(out, 12, -2, World.mapRegion(playerX, playerY));
					send(out, 202, -2, idle);
				} else {
					send(out, 202, -2, World.stepPlayerUpdate(DIRECTIONS[step[0] + 1][step[1] + 1]));
				}
				send(out, 227, -2, idleNpcs);
				out.flush();
			}
		} catch (IOException e) {
			Main.log("game: connection closed (" + e + ")");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Writes one server packet: enciphered opcode, size field as the size kind says, payload. */
	private synchronized void send(OutputStream out, int opcode, int size, byte[] payload) throws IOException {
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
	 * turning point; the step (dx, dy) is returned, or null when there is none.
	 */
	private synchronized int[] nextStep() {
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
			return new int[] {dx, dy};
		}
		return null;
	}

	/** A walk packet's route (turning points, absolute tiles) replaces the one being walked. */
	private synchronized void walk(byte[] data, int pos, int length, String user) {
		route.clear();
		int x = (data[pos] & 255) << 8 | data[pos + 1] & 255;
		int y = (data[pos + 2] & 255) << 8 | data[pos + 3] & 255;
		route.add(new int[] {x, y});
		for (int i = 4; i + 1 < length; i += 2) {
			route.add(new int[] {x + data[pos + i], y + data[pos + i + 1]});
		}
		int[] end = route.peekLast();
		Main.log("game: " + user + " walks from " + playerX + "," + playerY + " to " + end[0] + "," + end[1] + " (" + route.size() + " turning points)");
	}

	/**
	 * Reads what the client sends until it disconnects, packet by packet as the class comment
	 * says; the client writes its whole out buffer at once, so each read is taken as a batch.
	 */
	private void read(DataInputStream in, Isaac inCipher, String user) {
		byte[] buffer = new byte[5000];
		try {
			while (true) {
				int n = in.read(buffer);
				if (n < 0) {
					break;
				}
				int pos = 0;
				while (pos < n) {
					int opcode = (buffer[pos++] - inCipher.next()) & 255;
					if (opcode == 146) {
						continue;
					}
					if ((opcode == 11 || opcode == 37 || opcode == 39) && pos < n && pos + 1 + (buffer[pos] & 255) <= n) {
						int size = buffer[pos++] & 255;
						walk(buffer, pos, size - (opcode == 37 ? 14 : 0), user);
						pos += size;
						continue;
					}
					int skipped = n - pos;
					int words = skipped == 0 ? 0 : wordsBefore(inCipher, buffer[n - 1], skipped);
					for (int i = 0; i < words; i++) {
						inCipher.next();
					}
					Main.log("game: " + user + " sent opcode " + opcode + ", not known here: " + skipped + " bytes after it skipped"
							+ (words < 0 ? ", no keep-alive at the end" : ", " + (words - 1) + " more opcodes and the keep-alive in them"));
					break;
				}
			}
		} catch (IOException e) {
			Main.log("game: " + user + " read ended (" + e + ")");
		}
		Main.log("game: " + user + " disconnected");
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
		int type;
		int revision;
		boolean lowMemory;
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
				login.type = type;
				Reader r = new Reader(block);
				login.revision = r.int_();
				login.lowMemory = r.byte_() == 1;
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
