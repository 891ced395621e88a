import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Unpacks a bzip2 container block. The cache stores the bzip2 stream without its 4-byte "BZh?"
 * header, so the header is put back (with the largest block size) before commons-compress
 * decodes it.
 */
public class Bzip2Decoder {
	static final byte[] HEADER = { 'B', 'Z', 'h', '9' };

	/**
	 * Decodes in[inOffset, inOffset + inLength) into out[0, outLength); throws a RuntimeException
	 * if the data is not valid bzip2 or holds fewer than outLength bytes.
	 */
	public static int decompress(byte[] out, int outLength, byte[] in, int inLength, int inOffset) {
		InputStream stream = new SequenceInputStream(new ByteArrayInputStream(HEADER), new ByteArrayInputStream(in, inOffset, inLength));
		try (BZip2CompressorInputStream bzip = new BZip2CompressorInputStream(stream)) {
			int read = 0;
			while (read < outLength) {
				int count = bzip.read(out, read, outLength - read);
				if (count < 0) {
					throw new RuntimeException("bzip2: " + read + " of " + outLength + " bytes");
				}
				read += count;
			}
			return read;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
