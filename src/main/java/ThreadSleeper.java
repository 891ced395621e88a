import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The gzip container unpacker (one shared instance, IndexedArchive.sharedLock) with its reusable
 * Inflater, plus the name-rule token type that name slugs are built with (never assigned in the
 * code base, so slugs use the default 12-character limit).
 */
public class ThreadSleeper {
	static TokenType charsetKey;
	Inflater inflater;

	public ThreadSleeper() {
	}

	/**
	 * Inflates the gzip member that starts at the buffer's position into out, which it must fill
	 * exactly; anything else throws a RuntimeException.
	 */
	public void decompress(PacketBuffer buffer, byte[] out, int guard) {
		byte[] data = buffer.data;
		int pos = buffer.position * -930214899;
		if (data[pos] != 31 || data[pos + 1] != -117 || data[pos + 2] != 8) {
			throw new RuntimeException("Invalid GZIP header!");
		}
		int flags = data[pos + 3] & 255;
		pos += 10;
		if ((flags & 4) != 0) {
			pos += 2 + ((data[pos] & 255) | (data[pos + 1] & 255) << 8);
		}
		if ((flags & 8) != 0) {
			while (data[pos++] != 0) {
			}
		}
		if ((flags & 16) != 0) {
			while (data[pos++] != 0) {
			}
		}
		if ((flags & 2) != 0) {
			pos += 2;
		}
		synchronized (this) {
			if (this.inflater == null) {
				this.inflater = new Inflater(true);
			}
			try {
				this.inflater.setInput(data, pos, data.length - pos);
				int read = 0;
				while (read < out.length) {
					int count = this.inflater.inflate(out, read, out.length - read);
					if (count == 0 && (this.inflater.finished() || this.inflater.needsInput() || this.inflater.needsDictionary())) {
						throw new RuntimeException("gzip: " + read + " of " + out.length + " bytes");
					}
					read += count;
				}
			} catch (DataFormatException e) {
				throw new RuntimeException(e);
			} finally {
				this.inflater.reset();
			}
		}
	}
}
