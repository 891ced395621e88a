/**
 * Lookup from a name hash to its position in the hash array it was built from (the first
 * position holding that hash): an open-addressed table of twice the array's size or more.
 */
public class IntArrayView {
	int[] table;

	public IntArrayView(int[] hashes) {
		int size = 1;
		while (size <= hashes.length + (hashes.length >> 1)) {
			size <<= 1;
		}
		this.table = new int[size + size];
		for (int i = 0; i < size + size; i++) {
			this.table[i] = -1;
		}
		for (int index = 0; index < hashes.length; index++) {
			int slot = hashes[index] & size - 1;
			while (this.table[slot + slot + 1] != -1) {
				if (this.table[slot + slot] == hashes[index]) {
					break;
				}
				slot = slot + 1 & size - 1;
			}
			if (this.table[slot + slot + 1] == -1) {
				this.table[slot + slot] = hashes[index];
				this.table[slot + slot + 1] = index;
			}
		}
	}

	/**
	 * The position of hash in the array, or -1 if it is not there.
	 */
	public int findIndex(int hash) {
		int mask = (this.table.length >> 1) - 1;
		int slot = hash & mask;
		while (true) {
			int index = this.table[slot + slot + 1];
			if (index == -1) {
				return -1;
			}
			if (this.table[slot + slot] == hash) {
				return index;
			}
			slot = slot + 1 & mask;
		}
	}
}
