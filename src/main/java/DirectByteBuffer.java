/*
 * Keeps a byte array in a direct ByteBuffer sized exactly to it. Each of the three setters
 * allocates a new buffer and copies the data in. Both readers rewind to position 0 and copy
 * capacity() bytes into a fresh array, so every read returns the whole stored content and leaves
 * the buffer untouched.
 */
import java.nio.ByteBuffer;

public class DirectByteBuffer extends Encodable {

	ByteBuffer buffer;

	@Override
	void setData(final byte[] data) {
		buffer = ByteBuffer.allocateDirect(data.length);
		buffer.position(0);
		buffer.put(data);
	}

	@Override
	byte[] readBytes(final short tag) {
		try {
			final byte[] bytes = new byte[buffer.capacity()];
			buffer.position(0);
			buffer.get(bytes);
			return bytes;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "dk.w(" + ')');
		}
	}

	DirectByteBuffer() {
	}

	@Override
	byte[] toByteArray() {
		final byte[] bytes = new byte[buffer.capacity()];
		buffer.position(0);
		buffer.get(bytes);
		return bytes;
	}

	@Override
	void setDataChecked(final byte[] data, final byte tag) {
		try {
			buffer = ByteBuffer.allocateDirect(data.length);
			buffer.position(0);
			buffer.put(data);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "dk.t(" + ')');
		}
	}

	@Override
	void setDataAlt(final byte[] data) {
		buffer = ByteBuffer.allocateDirect(data.length);
		buffer.position(0);
		buffer.put(data);
	}
}
