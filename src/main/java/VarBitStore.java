/**
 * Packs small values into ranges of bits inside the varps int array and reads them back. Each id
 * names a definition, read from archive 14 through TileSettings.listener and kept in
 * TileSettings.cache. From its fields the code derives the array index, the lowest bit (shift) and
 * the highest bit (top). BIT_MASKS supplies the width mask: setters clear the range and insert the
 * value, and getters shift it out and mask it. handleVarBitPacket is separate; it reads a
 * bit-packed update for the active player from client.inBuffer and applies it.
 */
public class VarBitStore {

	static final int MAX_BITS = 50;
	/**
	 * BIT_MASKS[n] has the low n + 1 bits set.
	 */
	static int[] BIT_MASKS = new int[32];
	public static int[] serverVarps;
	public static final int SHIFT = 4;
	static int counter = 0;
	public static int[] varps;

	static {
		// Doubling power gives masks 1, 3, 7 and so on. At bit 31 power wraps to 0, so the last
		// mask is -1, with all 32 bits set.
		int power = 2;
		for (int bit = 0; bit < BIT_MASKS.length; bit++) {
			BIT_MASKS[bit] = power - 1;
			power += power;
		}
		// Both arrays hold 2000 entries, so a definition's index must be below 2000.
		serverVarps = new int[2000];
		varps = new int[2000];
	}


	/**
	 * Writes value into the bit range of id's definition, leaving the other bits of that varps
	 * entry intact.
	 */
	public static void setVarBit(int id, int value) {
		TileSettings cached = (TileSettings) TileSettings.cache.get(id);
		TileSettings settings;
		if (cached != null) {
			settings = cached;
		} else {
			// A missing file still yields a default definition that is cached, so later lookups
			// for the same id skip the archive.
			byte[] bytes = TileSettings.listener.getFileBytes(14, id, -524967857);
			TileSettings created = new TileSettings();
			if (bytes != null) {
				created.decode(new PacketBuffer(bytes), 1844778930);
			}
			TileSettings.cache.store(created, id);
			settings = created;
		}
		TileSettings tile = settings;
		int index = -1150464287 * tile.baseX;
		int shift = tile.baseY * 1176711771;
		int top = -1710549577 * tile.plane;
		// The range spans top - shift + 1 bits; bits 4 to 7 select BIT_MASKS[3] = 15.
		int mask = BIT_MASKS[top - shift];
		// Values outside 0 to mask are stored as 0 rather than truncated; for example, 16 in a
		// 4-bit range becomes 0.
		if (value < 0 || value > mask) {
			value = 0;
		}
		int shiftedMask = mask << shift;
		// Clears the range, then ORs in the shifted value: entry 0xFF with bits 4-7 and value 5
		// becomes 0x5F.
		varps[index] = varps[index] & ~shiftedMask | value << shift & shiftedMask;
	}
	

	/**
	 * Reads the same range back, so 0x5F with bits 4-7 gives 5. A missing file also caches a
	 * default definition here.
	 */
	public static int getVarBit(int id) {
		TileSettings cached = (TileSettings) TileSettings.cache.get(id);
		TileSettings settings;
		if (cached != null) {
			settings = cached;
		} else {
			byte[] bytes = TileSettings.listener.getFileBytes(14, id, -524967857);
			TileSettings created = new TileSettings();
			if (null != bytes) {
				created.decode(new PacketBuffer(bytes), 1677505677);
			}
			TileSettings.cache.store(created, id);
			settings = created;
		}
		TileSettings tile = settings;
		int index = tile.baseX * -1150464287;
		int shift = tile.baseY * 1176711771;
		int top = -1710549577 * tile.plane;
		int mask = BIT_MASKS[top - shift];
		return varps[index] >> shift & mask;
	}

	/**
	 * Reads one bit, where 0 means nothing to apply; otherwise a 2-bit type picks the form. Type 0
	 * only queues 2047 for update. Type 1 passes one 3-bit value to move with false, and type 2
	 * passes two with true. Type 3 reads a queue bit, a 7-bit value, a 2-bit plane, another 7-bit
	 * value and a flag, all for setPosition. A mode of 9 or more returns or throws on each path
	 * past the first bit.
	 */
	static final void handleVarBitPacket(byte mode) {
		try {
			client.inBuffer.startBitAccess((byte) 5);
			if (client.inBuffer.readBits(1, (byte) 104) == 0) {
				if (mode >= 9) {
					throw new IllegalStateException();
				}
				return;
			}
			int type = client.inBuffer.readBits(2, (byte) 104);
			if (type == 0) {
				if (mode >= 9) {
					throw new IllegalStateException();
				}
				// Advances the update count and writes 2047 into the slot just added.
				client.updateIndices[(client.updateCount += 860834713) * -628172631 - 1] = 2047;
				return;
			}
			if (1 == type) {
				if (mode >= 9) {
					throw new IllegalStateException();
				}
				int first = client.inBuffer.readBits(3, (byte) 104);
				CacheLoader.activePlayer.move(first, false, 1681492522);
				if (1 == client.inBuffer.readBits(1, (byte) 104)) {
					if (mode >= 9) {
						throw new IllegalStateException();
					}
					client.updateIndices[(client.updateCount += 860834713) * -628172631 - 1] = 2047;
				}
				return;
			}
			if (2 == type) {
				if (mode >= 9) {
					throw new IllegalStateException();
				}
				int first = client.inBuffer.readBits(3, (byte) 104);
				CacheLoader.activePlayer.move(first, true, 1681492522);
				int second = client.inBuffer.readBits(3, (byte) 104);
				CacheLoader.activePlayer.move(second, true, 1681492522);
				if (1 == client.inBuffer.readBits(1, (byte) 104)) {
					if (mode >= 9) {
						throw new IllegalStateException();
					}
					client.updateIndices[(client.updateCount += 860834713) * -628172631 - 1] = 2047;
				}
				return;
			}
			if (3 == type) {
				if (mode >= 9) {
					return;
				}
				if (1 == client.inBuffer.readBits(1, (byte) 104)) {
					if (mode >= 9) {
						throw new IllegalStateException();
					}
					client.updateIndices[(client.updateCount += 860834713) * -628172631 - 1] = 2047;
				}
				// In type 3 the queue bit comes before the coordinates; in types 1 and 2 it comes
				// last.
				int first = client.inBuffer.readBits(7, (byte) 104);
				// The plane is stored into ModelLoader before setPosition runs.
				ModelLoader.plane = client.inBuffer.readBits(2, (byte) 104) * 375154621;
				int second = client.inBuffer.readBits(7, (byte) 104);
				int flag = client.inBuffer.readBits(1, (byte) 104);
				Player player = CacheLoader.activePlayer;
				boolean enabled;
				if (flag == 1) {
					if (mode >= 9) {
						throw new IllegalStateException();
					}
					enabled = true;
				} else {
					enabled = false;
				}
				player.setPosition(first, second, enabled, 448533395);
				return;
			}
			return;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fd.bo(" + ')');
		} 
	}
	/**
	 * Uses the same lookup, range check and packing as setVarBit.
	 */
	public static void setVarBitAlt(int id, int value) {
		TileSettings cached = (TileSettings) TileSettings.cache.get(id);
		TileSettings settings;
		if (cached != null) {
			settings = cached;
		} else {
			byte[] bytes = TileSettings.listener.getFileBytes(14, id, -524967857);
			TileSettings created = new TileSettings();
			if (bytes != null) {
				created.decode(new PacketBuffer(bytes), 1937730692);
			}
			TileSettings.cache.store(created, id);
			settings = created;
		}
		TileSettings tile = settings;
		int index = -1150464287 * tile.baseX;
		int shift = tile.baseY * 1176711771;
		int top = -1710549577 * tile.plane;
		int mask = BIT_MASKS[top - shift];
		if (value < 0 || value > mask) {
			value = 0;
		}
		int shiftedMask = mask << shift;
		varps[index] = varps[index] & ~shiftedMask | value << shift & shiftedMask;
	}
	

	/**
	 * Uses the same lookup and extraction as getVarBit.
	 */
	public static int getVarBitAlt(int id) {
		TileSettings cached = (TileSettings) TileSettings.cache.get(id);
		TileSettings settings;
		if (cached != null) {
			settings = cached;
		} else {
			byte[] bytes = TileSettings.listener.getFileBytes(14, id, -524967857);
			TileSettings created = new TileSettings();
			if (null != bytes) {
				created.decode(new PacketBuffer(bytes), 1938049264);
			}
			TileSettings.cache.store(created, id);
			settings = created;
		}
		TileSettings tile = settings;
		int index = tile.baseX * -1150464287;
		int shift = tile.baseY * 1176711771;
		int top = -1710549577 * tile.plane;
		int mask = BIT_MASKS[top - shift];
		return varps[index] >> shift & mask;
	}

	/**
	 * Construction throws an Error, so the class is used through its static members.
	 */
	VarBitStore() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fd.<init>(" + ')');
		}
	}
	

	
	/**
	 * Behaves like setVarBit: out-of-range values become 0 and the other bits keep their values.
	 */
	public static void setVarBitRaw(int id, int value) {
		TileSettings cached = (TileSettings) TileSettings.cache.get(id);
		TileSettings settings;
		if (cached != null) {
			settings = cached;
		} else {
			byte[] bytes = TileSettings.listener.getFileBytes(14, id, -524967857);
			TileSettings created = new TileSettings();
			if (bytes != null) {
				created.decode(new PacketBuffer(bytes), 1674857399);
			}
			TileSettings.cache.store(created, id);
			settings = created;
		}
		TileSettings tile = settings;
		int index = -1150464287 * tile.baseX;
		int shift = tile.baseY * 1176711771;
		int top = -1710549577 * tile.plane;
		int mask = BIT_MASKS[top - shift];
		if (value < 0 || value > mask) {
			value = 0;
		}
		int shiftedMask = mask << shift;
		varps[index] = varps[index] & ~shiftedMask | value << shift & shiftedMask;
	}

}
