/**
 * Holds the "mapback" sprite: the minimap frame, also the mask the minimap icons are drawn through.
 */
public class MapBackHolder {
	static ChunkRef mapBack;

	MapBackHolder() {
	}
}
