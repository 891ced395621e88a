import java.awt.FontMetrics;
import java.awt.Image;

/**
 * The item definition as the loaders create it (ObjectDefinition2.loadItemDefinition makes
 * new CacheHolder()), plus a few client statics kept here: the Huffman chat-text reader and
 * the loading-bar image state.
 */
public class CacheHolder extends ItemDefinition {

	/** Sprite cache of the item icons. */
	static LruCache spriteCache = new LruCache(200);
	/** Loading-bar font metrics and off-screen image (GameBootstrap). */
	static FontMetrics fontMetrics;
	static Image progressImage;

	/**
	 * Reads Huffman-compressed text: a smart byte count (at most maxLength), then the coded bits.
	 */
	static String readString(PacketBuffer buffer, int maxLength, int guard) {
		int length = buffer.readSmartUnsignedDefault((byte) 10);
		if (length > maxLength) {
			length = maxLength;
		}
		byte[] text = new byte[length];
		int start = buffer.position * -930214899;
		int used = HuffmanHolder.codec.decode(buffer.data, start, text, 0, length);
		buffer.position = (start + used) * -525131067;
		return WrappedCanvas.decodeText(text, 0, length, (byte) -1);
	}
}
