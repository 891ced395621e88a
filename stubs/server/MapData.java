// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * The map job's game data (MapJob): the minimap interface (group MAP_INTERFACE, opened into the
 * root's map container) and the "mapback" frame whose opaque edges give the minimap and the
 * compass their shape.
 */
final class MapData {
	/** The interface group (archive 3) holding the minimap widget (content type 1338). */
	static final int MAP_INTERFACE = 10;

	static void content(Cache cache) {
		// The minimap: a container of content type 1338 the size of the mapback frame, in the
		// old interface format (see World.interfaces).
		cache.archive(3).group(MAP_INTERFACE, null).file(0, "", new Buf().byte_(0).byte_(0).short_(1338).short_(0).short_(0).short_(172)
				.short_(156).byte_(0).short_(65535).short_(65535).byte_(0).byte_(0).short_(0).byte_(0).toArray());
		for (Cache.Group g : cache.archive(8).groups.values()) {
			if ("mapback".equals(g.name)) {
				g.file(0, "", mapback());
			}
		}
	}

	/**
	 * The mapback frame (172 x 156), opaque but for two holes that loading stage 80 scans row by
	 * row: the compass, a disc of radius 16 at (16, 16) within columns 0 to 33, and the minimap,
	 * an ellipse over columns 26 to 170 and rows 5 to 155 (every row of the minimap's 151 holds
	 * a run of transparent pixels, each ended by an opaque one).
	 */
	static byte[] mapback() {
		int width = 172, height = 156;
		byte[] pixels = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				double dx = (x - 98) / 72.5, dy = (y - 80) / 75.6;
				boolean compass = (x - 16) * (x - 16) + (y - 16) * (y - 16) <= 256;
				boolean map = dx * dx + dy * dy <= 1;
				pixels[x + y * width] = (byte) (compass || map ? 0 : x == 0 || y == 0 || x == width - 1 || y == height - 1 ? 2 : 1);
			}
		}
		List<Art.Frame> frames = new ArrayList<>();
		frames.add(new Art.Frame(0, 0, width, height, pixels));
		return Art.sprites(width, height, new int[] {0, 0x3a3226, 0x70603c}, frames);
	}
}
