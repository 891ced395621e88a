/**
 * Holds the chat text huffman codec built from the "huffman" file of the binary archive.
 */
public class HuffmanHolder {
	static HuffmanCodec codec;

	HuffmanHolder() {
	}
}
