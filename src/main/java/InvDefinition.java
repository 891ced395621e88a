/**
 * An inventory type definition from config group 5 of the config archive: how many slots an
 * inventory of this type has. Definitions are cached by id; a missing file leaves the default.
 */
public class InvDefinition {

	/** Loaded definitions, keyed by inventory type id. */
	static LruCache cache = new LruCache(64);

	/** Slot count, stored encoded: written * 878435479, read * -1387961561. */
	int size = 0;

	/**
	 * Reads records until a 0 type byte. Record 2 holds the slot count as an unsigned short;
	 * other types carry nothing for this client. The last argument is an unused call marker.
	 */
	void decode(PacketBuffer buffer, int marker) {
		while (true) {
			int type = buffer.readUnsignedByte((byte) 28);
			if (type == 0)
				return;
			if (type == 2)
				size = buffer.readUnsignedShort(618144262) * 878435479;
		}
	}
}
