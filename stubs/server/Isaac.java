// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

/**
 * The ISAAC generator as the client's RandomWordGenerator runs it: the seed words go into the
 * result array, the state is mixed from them (golden-ratio start, four stirring rounds, two
 * passes), one block is generated, and words are then handed out from index 255 down, a new
 * block being generated when they run out. The game connection's opcodes are sent as
 * (opcode + next word) and read as (byte - next word), both masked to a byte.
 */
final class Isaac {
	private final int[] results = new int[256];
	private final int[] memory = new int[256];
	private int a, b, c, count;

	Isaac(int[] seed) {
		System.arraycopy(seed, 0, results, 0, seed.length);
		init();
	}

	/** A generator in the same state as the given one, to try words ahead without using them. */
	Isaac(Isaac other) {
		System.arraycopy(other.results, 0, results, 0, 256);
		System.arraycopy(other.memory, 0, memory, 0, 256);
		a = other.a;
		b = other.b;
		c = other.c;
		count = other.count;
	}

	int next() {
		if (count-- == 0) {
			generate();
			count = 255;
		}
		return results[count];
	}

	private void generate() {
		b += ++c;
		for (int i = 0; i < 256; i++) {
			int x = memory[i];
			switch (i & 3) {
				case 0: a ^= a << 13; break;
				case 1: a ^= a >>> 6; break;
				case 2: a ^= a << 2; break;
				default: a ^= a >>> 16; break;
			}
			a += memory[(i + 128) & 255];
			int y = memory[(x >>> 2) & 255] + a + b;
			memory[i] = y;
			b = memory[(y >>> 10) & 255] + x;
			results[i] = b;
		}
	}

	private void init() {
		int[] m = new int[8];
		java.util.Arrays.fill(m, 0x9e3779b9);
		for (int i = 0; i < 4; i++) {
			mix(m);
		}
		for (int pass = 0; pass < 2; pass++) {
			int[] source = pass == 0 ? results : memory;
			for (int i = 0; i < 256; i += 8) {
				for (int j = 0; j < 8; j++) {
					m[j] += source[i + j];
				}
				mix(m);
				System.arraycopy(m, 0, memory, i, 8);
			}
		}
		generate();
		count = 256;
	}

	private static void mix(int[] m) {
		m[0] ^= m[1] << 11; m[3] += m[0]; m[1] += m[2];
		m[1] ^= m[2] >>> 2; m[4] += m[1]; m[2] += m[3];
		m[2] ^= m[3] << 8; m[5] += m[2]; m[3] += m[4];
		m[3] ^= m[4] >>> 16; m[6] += m[3]; m[4] += m[5];
		m[4] ^= m[5] << 10; m[7] += m[4]; m[5] += m[6];
		m[5] ^= m[6] >>> 4; m[0] += m[5]; m[6] += m[7];
		m[6] ^= m[7] << 8; m[1] += m[6]; m[7] += m[0];
		m[7] ^= m[0] >>> 9; m[2] += m[7]; m[0] += m[1];
	}
}
