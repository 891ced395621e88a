/**
 * Keeps, per node id, parallel keys and values arrays in a shared InstrumentCache created with 32,
 * and creates an entry on its first write. setValue, setSlot and setEntry each write a key and a
 * value at a position, growing both arrays and filling gaps with key -1 and value 0. The getters
 * return the value at a slot, or 0 when the entry is missing or the slot is out of range. The
 * release methods unlink an entry found in the cache, and two text helpers compute a UTF-8 byte
 * count and a base-31 hash over bytes from HuffmanCodec.toCp1252Byte.
 */
public class ConfigArchive extends Node {

	int[] keys;

	static int[] spriteHeights;

	int[] values;

	public static final int FLAG_ONE = 201;

	static SystemProfile scriptTable;

	public static final int FLAG_TWO = 237;

	static BufferedSocketStream loginConnection;

	public static final int FLAG_THREE = 189;

	static Sampler nodeHead;

	static InstrumentCache cache = new InstrumentCache(32);

	public static final int FLAG_FOUR = 209;

	static Archive soundEffectArchive;

	/**
	 * A missing entry is ignored; releaseEntry and releaseAll do the same unlink.
	 */
	static void releaseNode(int index) {
		ConfigArchive entry = (ConfigArchive) cache.get(index);
		if (entry == null) {
			return;
		}

		entry.unlink();
	}

	/**
	 * Counts 1 byte per char up to 127, 2 up to 2047 and 3 otherwise; each surrogate char counts
	 * 3, so a supplementary character counts 6. dummy must be -1858495235 when text is non-empty.
	 */
	public static int utf8Length(CharSequence text, int dummy) {
		try {
			int len = text.length();
			int total = 0;

			for (int i = 0; i < len; ++i) {
				if (dummy != -1858495235) {
					throw new IllegalStateException();
				}

				char c = text.charAt(i);
				if (c <= 127) {
					if (dummy != -1858495235) {
						throw new IllegalStateException();
					}

					++total;
				} else if (c <= 2047) {
					if (dummy != -1858495235) {
						throw new IllegalStateException();
					}

					total += 2;
				} else {
					total += 3;
				}
			}

			return total;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "n.b(" + ')');
		}
	}

	static int getIntValue(int nodeId, int slot) {
		ConfigArchive entry = (ConfigArchive) cache.get(nodeId);
		if (entry == null) {
			return 0;
		}

		// Negative or out-of-range slots give 0, the same as a missing entry, so a stored 0 cannot
		// be told apart from them.
		return slot >= 0 && slot < entry.values.length ? entry.values[slot] : 0;
	}

	static int getIntAt(int slot, int index) {
		ConfigArchive entry = (ConfigArchive) cache.get(slot);
		if (entry == null) {
			return 0;
		}

		return index >= 0 && index < entry.values.length ? entry.values[index] : 0;
	}

	/**
	 * Starts with one slot holding key -1 and value 0, so position 0 can be written without
	 * growing.
	 */
	ConfigArchive() {
		try {
			this.keys = new int[] { -1 };
			this.values = new int[] { 0 };
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "n.<init>(" + ')');
		}
	}

	static int getSlot(int index, int type) {
		ConfigArchive entry = (ConfigArchive) cache.get(index);
		if (entry == null) {
			return 0;
		}

		return type >= 0 && type < entry.values.length ? entry.values[type] : 0;
	}

	static void setValue(int nodeId, int position, int key, int value) {
		ConfigArchive entry = (ConfigArchive) cache.get(nodeId);
		if (null == entry) {
			entry = new ConfigArchive();
			cache.put(entry, nodeId);
		}

		// Grows both arrays to position + 1, copies the old pairs and fills the gap with -1 and 0;
		// e.g. position 3 on a new entry grows length 1 to 4, keeps slot 0, sets slots 1 and 2 to
		// -1 and 0, then writes slot 3. A negative position throws an index exception.
		if (entry.keys.length <= position) {
			int[] keys = new int[position + 1];
			int[] values = new int[1 + position];

			int i;
			for (i = 0; i < entry.keys.length; ++i) {
				keys[i] = entry.keys[i];
				values[i] = entry.values[i];
			}

			for (i = entry.keys.length; i < position; ++i) {
				keys[i] = -1;
				values[i] = 0;
			}

			entry.keys = keys;
			entry.values = values;
		}

		entry.keys[position] = key;
		entry.values[position] = value;
	}

	/**
	 * Same steps as setValue.
	 */
	static void setSlot(int entryId, int slot, int key, int value) {
		ConfigArchive entry = (ConfigArchive) cache.get(entryId);
		if (null == entry) {
			entry = new ConfigArchive();
			cache.put(entry, entryId);
		}

		if (entry.keys.length <= slot) {
			int[] keys = new int[slot + 1];
			int[] values = new int[1 + slot];

			int i;
			for (i = 0; i < entry.keys.length; ++i) {
				keys[i] = entry.keys[i];
				values[i] = entry.values[i];
			}

			for (i = entry.keys.length; i < slot; ++i) {
				keys[i] = -1;
				values[i] = 0;
			}

			entry.keys = keys;
			entry.values = values;
		}

		entry.keys[slot] = key;
		entry.values[slot] = value;
	}

	/**
	 * Same steps as setValue, with payload stored as the value.
	 */
	static void setEntry(int entryId, int index, int key, int payload) {
		ConfigArchive entry = (ConfigArchive) cache.get(entryId);
		if (null == entry) {
			entry = new ConfigArchive();
			cache.put(entry, entryId);
		}

		if (entry.keys.length <= index) {
			int[] keys = new int[index + 1];
			int[] values = new int[1 + index];

			int i;
			for (i = 0; i < entry.keys.length; ++i) {
				keys[i] = entry.keys[i];
				values[i] = entry.values[i];
			}

			for (i = entry.keys.length; i < index; ++i) {
				keys[i] = -1;
				values[i] = 0;
			}

			entry.keys = keys;
			entry.values = values;
		}

		entry.keys[index] = key;
		entry.values[index] = payload;
	}

	static void releaseEntry(int index) {
		ConfigArchive entry = (ConfigArchive) cache.get(index);
		if (entry == null) {
			return;
		}

		entry.unlink();
	}

	/**
	 * (hash << 5) - hash is 31 * hash, so each char gives hash * 31 + byte, and int overflow
	 * wraps. E.g. bytes b0 and b1 give 31 * b0 + b1, and empty text gives 0. dummy must differ
	 * from 1740683513.
	 */
	public static int hashText(CharSequence text, int dummy) {
		try {
			int len = text.length();
			int hash = 0;

			for (int i = 0; i < len; ++i) {
				if (dummy == 1740683513) {
					throw new IllegalStateException();
				}

				hash = (hash << 5) - hash + HuffmanCodec.toCp1252Byte(text.charAt(i), (byte) 126);
			}

			return hash;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "n.l(" + ')');
		}
	}

	static void releaseAll(int nodeId) {
		ConfigArchive entry = (ConfigArchive) cache.get(nodeId);
		if (entry == null) {
			return;
		}

		entry.unlink();
	}

	static int getStoredValue(int nodeId, int slot) {
		ConfigArchive entry = (ConfigArchive) cache.get(nodeId);
		if (entry == null) {
			return 0;
		}

		return slot >= 0 && slot < entry.values.length ? entry.values[slot] : 0;
	}

}
