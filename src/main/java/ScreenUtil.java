/**
 * Marks the root widget slots a rectangle drawn into the frame buffer overlaps as drawn this
 * frame (client.redrawn), so that part of the screen is brought up to date with the others.
 */
public class ScreenUtil {

	ScreenUtil() {
	}

	/**
	 * Edges that only touch do not count, as in Sampler.markOverlappingEntities.
	 */
	static void markRegion(int x, int y, int width, int height, int guard) {
		for (int index = 0; index < client.widgetCount * 1594121983; ++index) {
			if (client.widgetPositionsX[index] + client.widgetWidths[index] > x && client.widgetPositionsX[index] < x + width
					&& client.widgetPositionsY[index] + client.widgetHeights[index] > y && client.widgetPositionsY[index] < y + height) {
				client.redrawn[index] = true;
			}
		}
	}
}
