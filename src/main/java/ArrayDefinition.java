/**
 * Holds a table decoded from bytes, and also hosts two static helpers that do not use it. The
 * constructor reads every number as one unsigned byte, in this order: a row count, one value per
 * row, one length per row, then each row's contents. resolveFrame picks a definition by following
 * a chain. loadInterfaceGroup decodes a whole group of interface components from a store and
 * caches them.
 */
public class ArrayDefinition extends Node {

	public static final int typeA = 119;
	int id;
	int count;
	int[] values;
	int[][] table;
	public static final int typeB = 254;

	static ObjectDefinition4 resolveFrame(
			final ObjectDefinition4 original, final byte tag) {
		try {
			// When the chain lookup yields null, original.parent is returned instead; in that case
			// a tag of 23 or less throws.
			ObjectDefinition4 frame = Projectile.followChain(original, 811832872);
			if (frame == null) {
				if (tag <= 23) {
					throw new IllegalStateException();
				}
				frame = original.parent;
			}
			return frame;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "de.cq(" + ')');
		}
	}

	public static boolean loadInterfaceGroup(
			final int index, final byte tag) {
		try {
			if (GameUtils.loadedInterfaces[index]) {
				if (tag >= 100) {
					throw new IllegalStateException();
				}
				return true;
			}
			// While the store cannot yet supply the group, this returns false and leaves the group
			// unmarked, so a later call tries again.
			if (!ObjectDefinition4.modelStore.ensureGroup(index, (byte) 73)) {
				if (tag >= 100) {
					throw new IllegalStateException();
				}
				return false;
			}
			int size = ObjectDefinition4.modelStore.getFileCount(index,
					(byte) 0);
			if (0 == size) {
				if (tag >= 100) {
					throw new IllegalStateException();
				}
				GameUtils.loadedInterfaces[index] = true;
				return true;
			}
			if (ObjectDefinition4.interfaceComponents[index] == null) {
				ObjectDefinition4.interfaceComponents[index] = new ObjectDefinition4[size];
			}
			for (int idx = 0; idx < size; idx++) {
				if (tag >= 100) {
					throw new IllegalStateException();
				}
				if (null == ObjectDefinition4.interfaceComponents[index][idx]) {
					if (tag >= 100) {
						throw new IllegalStateException();
					}
					byte[] data = ObjectDefinition4.modelStore.getFileBytes(
							index, idx, -524967857);
					if (data != null) {
						ObjectDefinition4.interfaceComponents[index][idx] = new ObjectDefinition4();
						// Packs the group into the bits above 16 and the file index into the low
						// bits. For example, group 3 with file 5 gives (3 << 16) + 5 = 196613,
						// which is then stored multiplied by 2021836713.
						ObjectDefinition4.interfaceComponents[index][idx].id = 2021836713 * (idx + (index << 16));
						// A leading -1 byte selects the other encoding.
						if (data[0] == -1) {
							if (tag >= 100) {
								throw new IllegalStateException();
							}
							ObjectDefinition4.interfaceComponents[index][idx].decodeNewFormat(new PacketBuffer(data), -2070856912);
						} else {
							ObjectDefinition4.interfaceComponents[index][idx].decodeOldFormat(new PacketBuffer(data), -1147764523);
						}
					}
				}
			}
			GameUtils.loadedInterfaces[index] = true;
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "de.k(" + ')');
		}
	}

	ArrayDefinition(final int id, final byte[] array) {
		try {
			this.id = 308089027 * id;
			final PacketBuffer buffer = new PacketBuffer(array);
			this.count = buffer.readUnsignedByte((byte) 28) * -1374793923;
			this.values = new int[1767473173 * count];
			this.table = new int[count * 1767473173][];
			for (int idx = 0; idx < count * 1767473173; idx++) {
				this.values[idx] = buffer.readUnsignedByte((byte) 28);
			}
			for (int idx = 0; idx < count * 1767473173; idx++) {
				// All row lengths come before any row contents. For example, with a row count of
				// 2, the bytes 7,9,1,2,4,5,6 after the count give values [7,9] and rows [4] and
				// [5,6].
				this.table[idx] = new int[buffer.readUnsignedByte((byte) 28)];
			}
			for (int idx = 0; idx < count * 1767473173; idx++) {
				for (int j = 0; j < this.table[idx].length; j++) {
					this.table[idx][j] = buffer.readUnsignedByte((byte) 28);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "de.<init>(" + ')');
		}
	}
}
