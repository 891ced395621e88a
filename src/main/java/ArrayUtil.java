/**
 * Zero-filling helpers for the audio mix and synthesis buffers.
 */
public class ArrayUtil {

	/**
	 * Sets length entries of array from offset on to 0.
	 */
	static void clear(int[] array, int offset, int length) {
		java.util.Arrays.fill(array, offset, offset + length, 0);
	}
}
