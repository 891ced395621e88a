/**
 * Holds cache archive 10, the binary archive (title image, huffman table).
 */
public class TextArchiveHolder {
	static Archive binaryArchive;

	TextArchiveHolder() {
	}
}
