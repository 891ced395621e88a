/**
 * Decodes a map-region packet from client.inBuffer and fills shared static arrays for region
 * loading: per-region key sets in RsaConfig.regionKeys, region ids in ErrorReporter.lookupTable,
 * and map and landscape group ids looked up by name in client.mapsArchive, plus empty terrain and
 * landscape slots. It then hands the scene position to CallbackDispatcher.shiftScene. A static
 * region covers a square of regions around the given chunk coordinates. A dynamic region first
 * reads a bit-packed 4×13×13 grid of template chunks and records each distinct region those chunks
 * reference. Reads must follow the packet's field order exactly, because each field uses its own
 * encoding.
 */
public class MapRegionLoader {
	public static final int BLOCKED_TILE_A = 149;
	public static final int BLOCKED_TILE_B = 1;
	public static final int BLOCKED_TILE_C = 16;
	public static final int BLOCKED_TILE_D = 32;
	public static final int BLOCKED_TILE_E = 128;
	public static final int BLOCKED_TILE_F = 248;
	public static final int BLOCKED_TILE_G = 55;
	public static final int BLOCKED_TILE_H = 67;
	public static final int BLOCKED_TILE_I = 2;
	public static final int BLOCKED_TILE_J = 12;
	public static final int BLOCKED_TILE_K = 60;
	public static final int BLOCKED_TILE_L = 167;
	public static final int BLOCKED_TILE_M = 7;
	public static final int BLOCKED_TILE_N = 16;
	public static final int BLOCKED_TILE_O = 128;
	public static final int[] tileRotations = { 0, 0, 0, 0, 0, 8, 0, 0, 4, 0, 5, 0, -2, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, -2, 0, 0, 6, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -2, 0, 0, 0, 0, 2, 0, 0, 0, -2, 0, 0, 0, 0, 0, 0, 0, 2, 0, 3, 6, 0, 0,
			5, 0, 0, 0, -2, -1, -2, 6, 0, 0, 3, 0, 0, 6, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, -2, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 7, 0, -1, 0, 0, 6, 0, 0, 3, 0, 0, 0, 0, 28, 0, 0, 0, 0, 0, 0, 1, 1, -1, 0, 0, 0, 0, 6, 4, 0, 6, 0, 0, 0, 0, 0, -2, 0, -2, 0, 0, 8,
			0, -2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 10, 0, 0, 2, 0, -2, 0, 0, -2, 0, 0, 0, 7, 6, 0, 0, 0, 0, 0, 0, 0, 0, 14, 0, 0, 0, 0, 0, 5, 2, 5, 0, 7, 0, 0, -2, 2, 0, 6, 0, -2, 0, 0, 0, 0, 0, 12, 2, 0, 0, 0, 10, 0, 4, 0, 4, 0, 0, 0, 0, -2, 0, 0, 0, 0, 0, 0, 0, 2, 0, 2, 0, 0, 0, 0, 4, 0, -2, 15, 0, 0, 6, 0, 0, 0, 0, 0, 6, 0 };

	/**
	 * p_set picks the dynamic layout. Any RuntimeException raised while decoding is rethrown after
	 * being wrapped by ConfigDefinition.wrapException with a fixed label.
	 */
	static final void loadMapRegions(boolean p_set, int magic) {
		try {
			// The mode flag is stored on client before any reads, so it holds even if decoding
			// later fails.
			client.isDynamicRegion = p_set;
			if (!client.isDynamicRegion) {
				if (magic == 1512954356)
					throw new IllegalStateException();
				int chunkY = client.inBuffer.readUnsignedShortAlt5((byte) -115);
				int localY = client.inBuffer.readUnsignedShortAlt5((byte) -1);
				// The number of key sets left in the packet is derived from packetSize and the
				// buffer position; dividing by 16 matches four 4-byte ints per region.
				int cnt = (client.packetSize * -1873964727 - client.inBuffer.position * -930214899)
						/ 16;
				RsaConfig.regionKeys = new int[cnt][4];
				for (int entry = 0; entry < cnt; entry++) {
					for (int j = 0; j < 4; j++) {
						if (magic == 1512954356)
							return;
						RsaConfig.regionKeys[entry][j] = client.inBuffer.readIntMixed(160);
					}
				}
				int localX = client.inBuffer.readShortOffset((byte) 24);
				int sceneLevel = client.inBuffer.readNegatedUnsignedByte((byte) 24);
				int chunkX = client.inBuffer.readUnsignedShort(-19);
				// All five region arrays get length cnt, so index i in each refers to the same
				// region as regionKeys[i].
				ErrorReporter.lookupTable = new int[cnt];
				ObjectDefinition.extraData = new int[cnt];
				RequestQueue.landscapeGroupIds = new int[cnt];
				// Only the slots are made here; the byte arrays stay null.
				WrappedException.terrainBlocks = new byte[cnt][];
				Player.landscapeBlocks = new byte[cnt][];
				// The flag is set when chunkX/8 is 48 or 49 and chunkY/8 is 48, or when chunkX/8
				// is 48 and chunkY/8 is 148. For example, chunkX 390 and chunkY 1190 give 48 and
				// 148, so the flag is set.
				boolean restrictedArea = false;
				if (chunkX / 8 != 48 && magic == 1512954356)
					throw new IllegalStateException();
				if (chunkX / 8 == 48 || 49 == chunkX / 8) {
					if (48 == chunkY / 8) {
						if (magic == 1512954356)
							throw new IllegalStateException();
						restrictedArea = true;
					}
				}
				if (chunkX / 8 == 48) {
					if (magic == 1512954356)
						throw new IllegalStateException();
					if (chunkY / 8 == 148)
						restrictedArea = true;
				}
				int regionIndex = 0;
				// The region range covers chunks from six below to six above the centre. For
				// example, chunkX 400 gives (394)/8 = 49 up to 406/8 = 50.
				for (int regionX = (chunkX - 6) / 8; regionX <= (6 + chunkX) / 8; regionX++) {
					if (magic == 1512954356)
						throw new IllegalStateException();
					for (int regionY = (chunkY - 6) / 8; regionY <= (chunkY + 6) / 8;
							regionY++) {
						if (magic == 1512954356)
							throw new IllegalStateException();
						// A region id packs x above y in 8 bits. For example, regionX 50 and
						// regionY 50 give 12800 + 50 = 12850.
						int regionId = regionY + (regionX << 8);
						// inside the restricted area some regions are left out
						if (restrictedArea) {
							if (49 == regionY || 149 == regionY || regionY == 147
									|| 50 == regionX
									|| 49 == regionX && regionY == 47)
								continue;
						}
						// regionIndex advances only for regions that are kept, so skipped regions
						// leave the tail of the int arrays at 0.
						ErrorReporter.lookupTable[regionIndex] = regionId;
						// Map and landscape groups are found by name, for example "m50_50" and
						// "l50_50".
						ObjectDefinition.extraData[regionIndex] = client.mapsArchive
								.findGroupIdByName("m" + regionX + "_" + regionY, -1594302355);
						RequestQueue.landscapeGroupIds[regionIndex] = client.mapsArchive
								.findGroupIdByName("l" + regionX + "_" + regionY, -1594302355);
						regionIndex++;
					}
				}
				CallbackDispatcher.shiftScene(chunkX, chunkY, sceneLevel, localX, localY, (short) 256);
			} else {
				int chunkY = client.inBuffer.readShortOffset((byte) 24);
				int localX = client.inBuffer.readUnsignedShort(-14);
				int localY = client.inBuffer.readUnsignedShort(-120);
				// Bit access wraps the 676 grid entries. Each entry is a 1-bit presence flag
				// followed, when the flag is 1, by a 26-bit template value; otherwise the entry is
				// -1.
				client.inBuffer.startBitAccess((byte) 5);
				for (int plane = 0; plane < 4; plane++) {
					if (magic == 1512954356)
						throw new IllegalStateException();
					for (int x = 0; x < 13; x++) {
						if (magic == 1512954356)
							throw new IllegalStateException();
						for (int y = 0; y < 13; y++) {
							if (magic == 1512954356)
								throw new IllegalStateException();
							if (client.inBuffer.readBits(1, (byte) 104) == 1)
								client.instanceTemplateChunks[plane][x][y] = client.inBuffer
										.readBits(26, (byte) 104);
							else
								client.instanceTemplateChunks[plane][x][y] = -1;
						}
					}
				}
				// Bit access has to end before the byte-based key reads that follow.
				client.inBuffer.endBitAccess(-723167117);
				int cnt = (-1873964727 * client.packetSize - client.inBuffer.position * -930214899)
						/ 16;
				RsaConfig.regionKeys = new int[cnt][4];
				for (int n = 0; n < cnt; n++) {
					if (magic == 1512954356)
						throw new IllegalStateException();
					for (int keyIndex = 0; keyIndex < 4; keyIndex++) {
						if (magic == 1512954356)
							return;
						// Keys in this layout use readIntAlt, unlike the readIntMixed reads in the
						// static layout.
						RsaConfig.regionKeys[n][keyIndex] = client.inBuffer
								.readIntAlt(-476920056);
					}
				}
				int sceneLevel = client.inBuffer.readNegatedUnsignedByte((byte) 24);
				int chunkX = client.inBuffer.readShortOffsetLE(520115788);
				ErrorReporter.lookupTable = new int[cnt];
				ObjectDefinition.extraData = new int[cnt];
				RequestQueue.landscapeGroupIds = new int[cnt];
				WrappedException.terrainBlocks = new byte[cnt][];
				Player.landscapeBlocks = new byte[cnt][];
				int regionCount = 0;
				for (int plane = 0; plane < 4; plane++) {
					if (magic == 1512954356)
						throw new IllegalStateException();
					for (int x = 0; x < 13; x++) {
						if (magic == 1512954356)
							throw new IllegalStateException();
						for (int y = 0; y < 13; y++) {
							if (magic == 1512954356)
								throw new IllegalStateException();
							int template = client.instanceTemplateChunks[plane][x][y];
							if (-1 != template) {
								if (magic == 1512954356)
									throw new IllegalStateException();
								// templateX is taken from bits 14–23 and templateY from bits 3–13.
								// For example, templateX 400 and templateY 400 map to region
								// 50,50, which is id 12850.
								int templateX = template >> 14 & 0x3ff;
								int templateY = template >> 3 & 0x7ff;
								int regionId = (templateX / 8 << 8)
										+ templateY / 8;
								// A linear scan over the ids recorded so far sets regionId to -1
								// on a match. This keeps only distinct regions, in plane, x, y
								// order, so regionCount can end below cnt.
								for (int index = 0;
										index < regionCount;
										index++) {
									if (magic == 1512954356)
										return;
									if (regionId
											== ErrorReporter.lookupTable[index]) {
										if (magic == 1512954356)
											return;
										regionId = -1;
										break;
									}
								}
								if (-1 != regionId) {
									ErrorReporter.lookupTable[regionCount] = regionId;
									// The region coordinates are unpacked from the id to build the
									// same "m"/"l" names used in the static layout.
									int regionX = regionId >> 8 & 0xff;
									int regionY = regionId & 0xff;
									ObjectDefinition.extraData[regionCount] = client.mapsArchive
											.findGroupIdByName("m" + regionX + "_"
													+ regionY, -1594302355);
									RequestQueue.landscapeGroupIds[regionCount] = client.mapsArchive
											.findGroupIdByName("l" + regionX + "_"
													+ regionY, -1594302355);
									regionCount++;
								}
							}
						}
					}
				}
				CallbackDispatcher.shiftScene(chunkX, chunkY, sceneLevel, localX, localY, (short) 256);
			}
			return;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, new StringBuilder().append("fe.am(").append(')').toString());
		}
	}

	/**
	 * The constructor always throws, so the class is used only through its static members.
	 */
	MapRegionLoader() throws Throwable {
		super();
		throw new Error();
	}
}
