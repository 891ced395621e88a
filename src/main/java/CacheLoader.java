/**
 * Builds an IndexedSprite from static scratch arrays that a successful
 * BufferedDataStream.loadEntry call precedes, clears three item and sprite caches, and returns
 * ObjectDefinition2 records by id with a cache in front of the archive read. takeSnapshot reads
 * only index 0 of each scratch array and then nulls all six, so each snapshot needs its own
 * successful load first. Any RuntimeException is rethrown wrapped by
 * ConfigDefinition.wrapException with a short tag.
 */
public class CacheLoader {

	int sizeX;

	String label;

	int slotIndex;

	static final int maxSlots = 40;

	boolean isLoaded;

	boolean isReady;

	static Player activePlayer;

	String cacheKey;

	CacheLoader() {
	}

	public static IndexedSprite takeSnapshot(IndexedArchive archive, int fileId, int guard) {
		try {
			if (!BufferedDataStream.loadEntry(archive, fileId, -50330841)) {
				if (guard == -1540242745) {
					throw new IllegalStateException();
				}
				return null;
			}
			IndexedSprite sprite = new IndexedSprite();
			sprite.fullWidth = -1543289439 * ModelLoader.baseX;
			sprite.fullHeight = 2051112735 * ModelLoader.baseY;
			sprite.offsetX = ModelLoader.vertexX[0];
			sprite.offsetY = ModelLoader.vertexY[0];
			sprite.drawWidth = ObjectDefinition3.tempBuffer[0];
			sprite.width = ConfigArchive.spriteHeights[0];
			sprite.pixels = ModelLoader.palette;
			sprite.indexedPixels = client.spritePixels[0];
			// Once these are null, a second takeSnapshot without a fresh load fails with a
			// NullPointerException at index 0, which the catch wraps.
			ModelLoader.vertexX = null;
			ModelLoader.vertexY = null;
			ObjectDefinition3.tempBuffer = null;
			ConfigArchive.spriteHeights = null;
			ModelLoader.palette = null;
			client.spritePixels = (byte[][]) null;
			return sprite;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "p.f(" + ')');
		}
	}

	public static void clearCaches(int guard) {
		try {
			ItemDefinition.cache.clear();
			ItemDefinition.modelCache.clear();
			CacheHolder.spriteCache.clear();
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "p.z(" + ')');
		}
	}

	public static ObjectDefinition2 loadSpotAnimation(int id, int guard) {
		try {
			ObjectDefinition2 definition = (ObjectDefinition2) ObjectDefinition2.objectCache.get(id);
			if (null != definition) {
				return definition;
			}
			byte[] data = ObjectDefinition2.archive.getFileBytes(13, id, -524967857);
			definition = new ObjectDefinition2();
			definition.fileId = 178240615 * id;
			if (null != data) {
				if (guard <= 896067727) {
					throw new IllegalStateException();
				}
				definition.readDefinition(new PacketBuffer(data), 1612739851);
			}
			// A miss is cached even when the archive had no bytes for the id, so later calls skip
			// the read and get the same default-valued record.
			ObjectDefinition2.objectCache.put(definition, id);
			return definition;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "p.h(" + ')');
		}
	}

}
