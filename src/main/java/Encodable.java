/**
 * A decoded cache file held outside the Java heap (see DirectByteBuffer): set from a byte array,
 * read back as a fresh copy. encode is the read that ConfigDefinition.toByteArray uses.
 * disabled turns the holder off for good after it failed once.
 */
public abstract class Encodable {
	static boolean disabled = false;

	abstract void setData(byte[] data);

	abstract byte[] readBytes(short tag);

	abstract byte[] toByteArray();

	abstract void setDataChecked(byte[] data, byte tag);

	abstract void setDataAlt(byte[] data);

	/**
	 * A copy of the held bytes.
	 */
	byte[] encode(short tag) {
		return this.readBytes(tag);
	}
}
