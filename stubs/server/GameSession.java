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
 * with the local player's position and appearance and an NPC update (227) adding one NPC, then
 * a player and an NPC update with no change every 600 ms.
 */
final class GameSession implements Runnable {
	static final SecureRandom RANDOM = new SecureRandom();

	/** Where the player starts, absolute tile coordinates. */
	static final int START_X = 3220, START_Y = 3220;

	private final Socket socket;
	private final Main main;
	private Isaac outCipher;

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
			out.flush();
			Thread reader = new Thread(() -> drain(in, inCipher, login.username), "game-in");
			reader.setDaemon(true);
			reader.start();
			byte[] idle = World.idlePlayerUpdate();
			byte[] idleNpcs = World.idleNpcUpdate();
			while (reader.isAlive()) {
				Thread.sleep(600);
				send(out, 202, -2, idle);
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

	/**
	 * Reads what the client sends until it disconnects. The client's packet sizes are not known
	 * to the stand-in, so only the first opcode of each read is deciphered and logged; the bytes
	 * are otherwise dropped.
	 */
	private void drain(DataInputStream in, Isaac inCipher, String user) {
		byte[] buffer = new byte[5000];
		try {
			boolean first = true;
			while (true) {
				int n = in.read(buffer);
				if (n < 0) {
					break;
				}
				if (first && n > 0) {
					Main.log("game: " + user + " sent opcode " + ((buffer[0] - inCipher.next()) & 255) + " (" + n + " bytes)");
					first = false;
				}
			}
		} catch (IOException e) {
			Main.log("game: " + user + " read ended (" + e + ")");
		}
		Main.log("game: " + user + " disconnected");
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
