/**
 * The world-select background images ("sl_back"), loaded on first draw and released when the title
 * screen closes.
 */
public final class WorldBackgrounds {
	static ChunkRef[] sprites;

	WorldBackgrounds() {
	}
}
