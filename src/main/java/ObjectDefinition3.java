/**
 * Holds one definition with a single decoded field, sizeFactor, loaded on demand from group 16 of
 * a static IndexedArchive and kept in a 64-entry LruCache keyed by id. lookup checks the cache,
 * otherwise reads the file bytes and decodes an opcode stream in which 0 ends the record and 5
 * carries an unsigned short for sizeFactor; it then caches the result even when no bytes existed.
 * The class also carries static helpers: a base-37 name decoder, a display-name check on an
 * ObjectDefinition4 and a bounded sound-effect queue kept in client fields. Wrapped methods
 * rethrow runtime exceptions through ConfigDefinition.wrapException with a short method tag.
 */
public class ObjectDefinition3 extends LinkedNode {

	ObjectDefinition3() {
		super();
		try {
			sizeFactor = 0;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("ao.<init>(").append(')').toString());
		}
	}

	void decodeOpcodes(PacketBuffer opcodeBuffer, int invokedFromDecode) {
		try {
			for (;;) {
				// Each opcode is one unsigned byte; a zero byte terminates the record.
				int opcode = opcodeBuffer.readUnsignedByte((byte) 28);
				if (opcode == 0) {
					// Both lookup paths pass values above this bound, so they return normally at
					// the terminator.
					if (invokedFromDecode <= -1585616210) {
						throw new IllegalStateException();
					}
					return;
				}
				// decodeOpcode reads a payload only for opcode 5; after any other opcode the next
				// byte is read as the next opcode.
				decodeOpcode(opcodeBuffer, opcode, 1928970185);
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("ao.k(").append(')').toString());
		}
	}

	void decodeOpcode(PacketBuffer packet, int opcode, int opcode2) {
		try {
			if (opcode == 5) {
				// Opcode 5 reads a two-byte unsigned value into sizeFactor, scaled by the constant
				// shown.
				sizeFactor = packet.readUnsignedShort(5828925) * -2009497445;
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("ao.w(").append(')').toString());
		}
	}

	void decodeOpcodeAlt(PacketBuffer packet, int opcode) {
		if (opcode == 5) {
			sizeFactor = packet.readUnsignedShort(398816392) * -2009497445;
		}
	}

	void decodeOpcodeLegacy(PacketBuffer packet, int opcode) {
		if (opcode == 5) {
			sizeFactor = packet.readUnsignedShort(630583406) * -2009497445;
		}
	}

	// Decodes a base-37 name; '_' becomes a non-breaking space and capitalises the character after it.
	public static String decodeName(long objectHash) {
		try {
			// Only positive hashes below the upper bound decode; zero, negative and larger values
			// give null.
			if (objectHash > 0L && objectHash < 6582952005840035281L) {
				// A hash whose lowest base-37 digit is zero gives null.
				if (0L == objectHash % 37L) {
					return null;
				}
				int objectHashNameLen = 0;
				// Counts base-37 digits so the builder is presized; for example 38 = 1*37 + 1 has
				// two digits.
				for (long hash = objectHash; hash != 0L; hash /= 37L) {
					objectHashNameLen++;
				}
				StringBuilder objectName = new StringBuilder(objectHashNameLen);
				while (0L != objectHash) {
					long remainingHash = objectHash;
					objectHash /= 37L;
					// remainingHash minus objectHash*37 is the remainder, the lowest digit, used
					// as a table index, so characters come out last-to-first.
					char decodedChar = Base37Codec.CHAR_TABLE[(int) (remainingHash - objectHash * 37L)];
					if (decodedChar == '_') {
						// Since characters are produced last-to-first, the character already
						// appended is the one that follows the underscore in the finished name.
						int lastCharPos = objectName.length() - 1;
						objectName.setCharAt(lastCharPos, Character.toUpperCase(objectName.charAt(lastCharPos)));
						decodedChar = '\u00a0';
					}
					objectName.append(decodedChar);
				}
				// Reversing restores reading order before the first character is capitalised.
				objectName.reverse();
				objectName.setCharAt(0, Character.toUpperCase(objectName.charAt(0)));
				return objectName.toString();
			}
			return null;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("ao.h(").append(')').toString());
		}
	}

	public static void clearCache() {
		cache.clear();
	}

	void readOpcodes(PacketBuffer opcodeBuffer) {
		while (true) {
			int opcode = opcodeBuffer.readUnsignedByte((byte) 28);
			if (0 == opcode) {
				break;
			}
			decodeOpcode(opcodeBuffer, opcode, 1636892451);
		}
	}

	public static ObjectDefinition3 lookup(int objectDefinitionId) {
		ObjectDefinition3 objectDefinition = (ObjectDefinition3) cache.get(objectDefinitionId);
		if (null != objectDefinition) {
			return objectDefinition;
		}
		byte[] data = archive.getFileBytes(16, objectDefinitionId, -524967857);
		objectDefinition = new ObjectDefinition3();
		if (data != null) {
			objectDefinition.decodeOpcodes(new PacketBuffer(data), -871092347);
		}
		// An empty definition is cached too when the archive has no bytes, so later lookups for
		// that id skip the archive.
		cache.put(objectDefinition, objectDefinitionId);
		return objectDefinition;
	}

	void readOpcodesLoop(PacketBuffer opcodeBuffer) {
		while (true) {
			int opcode = opcodeBuffer.readUnsignedByte((byte) 28);
			if (0 == opcode) {
				break;
			}
			decodeOpcode(opcodeBuffer, opcode, 1583015615);
		}
	}

	void readOpcodesAlt(PacketBuffer opcodeBuffer) {
		while (true) {
			int opcode = opcodeBuffer.readUnsignedByte((byte) 28);
			if (0 == opcode) {
				break;
			}
			decodeOpcode(opcodeBuffer, opcode, 1947876768);
		}
	}

	void readOpcodesNext(PacketBuffer opcodeBuffer) {
		while (true) {
			int opcode = opcodeBuffer.readUnsignedByte((byte) 28);
			if (0 == opcode) {
				break;
			}
			decodeOpcode(opcodeBuffer, opcode, 2123401339);
		}
	}

	public static ObjectDefinition3 lookupLegacy(int objectDefinitionId) {
		ObjectDefinition3 objectDefinition = (ObjectDefinition3) cache.get(objectDefinitionId);
		if (null != objectDefinition) {
			return objectDefinition;
		}
		byte[] data = archive.getFileBytes(16, objectDefinitionId, -524967857);
		objectDefinition = new ObjectDefinition3();
		if (data != null) {
			objectDefinition.decodeOpcodes(new PacketBuffer(data), 940490532);
		}
		cache.put(objectDefinition, objectDefinitionId);
		return objectDefinition;
	}

	static String getDisplayName(ObjectDefinition4 object, int invokedFromClientMethod) {
		try {
			// Six bits taken from bit 11 upward of the widget flags must be non-zero, otherwise
			// there is no name.
			if ((RandomAccessStore.getWidgetFlags(object, 1153749726) >> 11 & 63) == 0) {
				if (invokedFromClientMethod >= 267299986) {
					throw new IllegalStateException();
				}
				return null;
			}
			if (null != object.targetVerb) {
				if (invokedFromClientMethod >= 267299986) {
					throw new IllegalStateException();
				}
				// Only a targetVerb with non-whitespace content is returned; null or blank gives
				// null.
				if (0 != object.targetVerb.trim().length()) {
					return object.targetVerb;
				}
				if (invokedFromClientMethod >= 267299986) {
					throw new IllegalStateException();
				}
			}
			return null;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("ao.dc(").append(')').toString());
		}
	}

	static void enqueueEvent(int eventId, int slot, int param, byte severity) {
		try {
			// An event is queued only when the volume value and slot are both non-zero; severity
			// must be 57 or IllegalStateException is thrown.
			if (0 != 997216703 * client.soundEffectVolume && slot != 0) {
				if (severity != 57) {
					throw new IllegalStateException();
				}
				// The queue holds at most 50 entries; once full, further events are dropped
				// without error.
				if (client.soundEffectCount * -1742339927 < 50) {
					if (severity != 57) {
						throw new IllegalStateException();
					}
					// Five parallel arrays share one index; the effect reference is cleared and
					// the location zeroed for the new entry.
					client.soundEffectIds[client.soundEffectCount * -1742339927] = eventId;
					client.soundEffectLoops[-1742339927 * client.soundEffectCount] = slot;
					client.soundEffectDelays[client.soundEffectCount * -1742339927] = param;
					client.soundEffects[-1742339927 * client.soundEffectCount] = null;
					client.soundLocations[-1742339927 * client.soundEffectCount] = 0;
					client.soundEffectCount -= 1934711911;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("ao.p(").append(')').toString());
		}
	}

	public static void clearCacheBuffers() {
		cache.clear();
	}

	public static void clearCacheLinks() {
		cache.clear();
	}

	public static void clearCacheEntries() {
		cache.clear();
	}

	public static int counter;

	public int sizeFactor;

	static int[] tempBuffer;

	public static MidiSong sharedState;

	static IndexedArchive archive;

	static final int MAX_ENTRIES = 100;

	/**
	 * Shared by lookup and lookupLegacy; every clear method empties it.
	 */
	static LruCache cache = new LruCache(64);

	public static final int MASK_FLAGS = 162;

	public static final int FLAG_SHIFT = 79;

}
