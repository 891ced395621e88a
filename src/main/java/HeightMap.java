/**
 * Smoothed integer noise for the procedural terrain height: the noise value of a point blended
 * with its eight neighbours (centre 1/4, sides 1/8 each, corners 1/16 each), in the range 0-255.
 */
public class HeightMap {

	HeightMap() {
	}

	static final int getTileHeight(int x, int y, byte unused) {
		int corners = GameBootstrap.hashValue(x - 1, y - 1, 0) + GameBootstrap.hashValue(x + 1, y - 1, 0)
				+ GameBootstrap.hashValue(x - 1, y + 1, 0) + GameBootstrap.hashValue(x + 1, y + 1, 0);
		int sides = GameBootstrap.hashValue(x - 1, y, 0) + GameBootstrap.hashValue(x + 1, y, 0)
				+ GameBootstrap.hashValue(x, y - 1, 0) + GameBootstrap.hashValue(x, y + 1, 0);
		int centre = GameBootstrap.hashValue(x, y, 0);
		return corners / 16 + sides / 8 + centre / 4;
	}
}
