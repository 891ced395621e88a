/**
 * Encodes Java chars as UTF-8 using one, two or three bytes per char, and counts the bytes that
 * encoding needs so callers can size the output before writing. Each surrogate char is encoded on
 * its own as three bytes, so the counts match what the encoders write.
 */
public final class Utf8Codec {

	static final int BUFFER_SIZE = 12;

	// Encodes the text as UTF-8 into the buffer and returns the number of bytes written.
	public static int encodeUtf8(byte[] out, int offset, CharSequence text) {
		// The array needs utf8Length(text) bytes from offset, or an ArrayIndexOutOfBoundsException
		// is thrown partway through.
		int length = text.length();
		int pos = offset;
		for (int index = 0; index < length; index++) {
			char c = text.charAt(index);
			if (c <= '\u007f') {
				out[pos++] = (byte) c;
			} else if (c <= '\u07ff') {
				// Example: 'é' (0xE9) becomes 0xC3 0xA9.
				out[pos++] = (byte) (0xc0 | c >> 6);
				out[pos++] = (byte) (0x80 | c & 0x3f);
			} else {
				// Example: '€' (0x20AC) becomes 0xE2 0x82 0xAC.
				out[pos++] = (byte) (0xe0 | c >> 12);
				out[pos++] = (byte) (0x80 | c >> 6 & 0x3f);
				out[pos++] = (byte) (0x80 | c & 0x3f);
			}
		}
		return pos - offset;
	}

	// Number of bytes the text takes when encoded as UTF-8.
	public static int utf8Length(CharSequence text) {
		int length = text.length();
		int total = 0;
		for (int index = 0; index < length; index++) {
			char c = text.charAt(index);
			if (c <= 127) {
				total++;
			} else if (c <= 2047) {
				total += 2;
			} else {
				total += 3;
			}
		}
		return total;
	}

	/**
	 * Gives the same count as utf8Length.
	 */
	public static int utf8ByteCount(CharSequence text) {
		int len = text.length();
		int count = 0;
		int i = 0;
		while (i < len) {
			char ch = text.charAt(i);
			if (ch <= 127) {
				++count;
			} else if (ch <= 2047) {
				count += 2;
			} else {
				count += 3;
			}
			++i;
		}
		return count;
	}

	/**
	 * Construction throws an Error, so the class is used through its static methods.
	 */
	Utf8Codec() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fb.<init>(" + ')');
		}
	}

	/**
	 * Encodes exactly as encodeUtf8 does; "ab€" returns 5.
	 */
	public static int encodeUtf8Copy(byte[] out, int offset, CharSequence text) {
		int length = text.length();
		int pos = offset;
		for (int index = 0; index < length; index++) {
			char c = text.charAt(index);
			if (c <= '\u007f') {
				out[pos++] = (byte) c;
			} else if (c <= '\u07ff') {
				out[pos++] = (byte) (0xc0 | c >> 6);
				out[pos++] = (byte) (0x80 | c & 0x3f);
			} else {
				out[pos++] = (byte) (0xe0 | c >> 12);
				out[pos++] = (byte) (0x80 | c >> 6 & 0x3f);
				out[pos++] = (byte) (0x80 | c & 0x3f);
			}
		}
		return pos - offset;
	}
}
