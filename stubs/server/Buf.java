// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * A growable big-endian byte writer with the encodings the client's buffer reads: the "A" (+128),
 * "C" (negated) and "S" (128 - v) byte forms, little-endian and mixed-order ints, CP1252 strings
 * ended by a 0 byte, smarts, and bit access for the entity updates.
 */
final class Buf {
	static final Charset CP1252 = Charset.forName("windows-1252");

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int bitPosition = -1;
	private byte[] bits;

	Buf byte_(int v) {
		out.write(v);
		return this;
	}

	Buf byteA(int v) {
		return byte_(v + 128);
	}

	Buf byteC(int v) {
		return byte_(-v);
	}

	Buf byteS(int v) {
		return byte_(128 - v);
	}

	Buf short_(int v) {
		return byte_(v >> 8).byte_(v);
	}

	Buf shortA(int v) {
		return byte_(v >> 8).byte_(v + 128);
	}

	Buf shortLE(int v) {
		return byte_(v).byte_(v >> 8);
	}

	Buf shortLEA(int v) {
		return byte_(v + 128).byte_(v >> 8);
	}

	Buf medium(int v) {
		return byte_(v >> 16).byte_(v >> 8).byte_(v);
	}

	Buf int_(int v) {
		return byte_(v >> 24).byte_(v >> 16).byte_(v >> 8).byte_(v);
	}

	Buf intLE(int v) {
		return byte_(v).byte_(v >> 8).byte_(v >> 16).byte_(v >> 24);
	}

	Buf long_(long v) {
		return int_((int) (v >> 32)).int_((int) v);
	}

	Buf smart(int v) {
		return v < 128 ? byte_(v) : short_(v + 32768);
	}

	Buf string(String s) {
		out.writeBytes(s.getBytes(CP1252));
		return byte_(0);
	}

	Buf bytes(byte[] b) {
		out.writeBytes(b);
		return this;
	}

	Buf bytes(byte[] b, int off, int len) {
		out.write(b, off, len);
		return this;
	}

	byte[] toArray() {
		return out.toByteArray();
	}

	/** Starts bit access at the current end; bits go most significant first. */
	Buf startBits() {
		bits = new byte[4096];
		bitPosition = 0;
		return this;
	}

	Buf bits(int count, int value) {
		for (int i = count - 1; i >= 0; i--) {
			if ((value >> i & 1) != 0) {
				bits[bitPosition >> 3] |= (byte) (0x80 >> (bitPosition & 7));
			}
			bitPosition++;
		}
		return this;
	}

	/** Ends bit access and writes the bytes used, rounded up. */
	Buf endBits() {
		out.write(bits, 0, (bitPosition + 7) >> 3);
		bits = null;
		bitPosition = -1;
		return this;
	}
}
