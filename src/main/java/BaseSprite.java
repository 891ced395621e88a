/**
 * The 2D rasterizer: the current target raster (int RGB pixels, width, height), its clip
 * rectangle (left/top inclusive, right/bottom exclusive) and the fill, line and rectangle
 * routines that draw into it. Sprites and fonts extend it to reach the raster state.
 */
public class BaseSprite extends LinkedNode {
	/**
	 * Row-major raster: pixel (x, y) sits at index x + y * width, the layout every routine here
	 * uses when it indexes pixels.
	 */
	public static int[] pixels;
	public static int width;
	public static int height;
	/**
	 * Clip bounds are kept within the raster by setClip; every drawing routine trims its shape to
	 * them before writing pixels.
	 */
	public static int clipTop = 0;
	public static int clipBottom = 0;
	public static int clipLeft = 0;
	public static int clipRight = 0;

	protected BaseSprite() {
	}

	/** Makes pixels the target raster and resets the clip to all of it. */
	public static void setRaster(int[] target, int w, int h) {
		pixels = target;
		width = w;
		height = h;
		// The clip is set through setClip so it starts as the whole raster, (0, 0, w, h).
		setClip(0, 0, w, h);
	}

	/** Clip back to the whole raster. */
	public static void resetClip() {
		clipLeft = 0;
		clipTop = 0;
		clipRight = width;
		clipBottom = height;
	}

	/** Forgets the target raster. */
	public static void resetRaster() {
		pixels = null;
		width = 0;
		height = 0;
		clipLeft = 0;
		clipTop = 0;
		clipRight = 0;
		clipBottom = 0;
	}

	/** Sets the clip rectangle, bounded by the raster. */
	public static void setClip(int left, int top, int right, int bottom) {
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		if (right > width) {
			right = width;
		}
		if (bottom > height) {
			bottom = height;
		}
		clipLeft = left;
		clipTop = top;
		clipRight = right;
		clipBottom = bottom;
	}

	/** Narrows the clip rectangle to its intersection with the given one. */
	public static void clipWithin(int left, int top, int right, int bottom) {
		// The given rectangle is not bounded by the raster here; the result stays inside it only
		// because the current clip already is.
		if (clipLeft < left) {
			clipLeft = left;
		}
		if (clipTop < top) {
			clipTop = top;
		}
		if (clipRight > right) {
			clipRight = right;
		}
		if (clipBottom > bottom) {
			clipBottom = bottom;
		}
	}

	/** Clears the clip area to colour 0. */
	public static void clear() {
		// Passes the clip itself as the rectangle, so the trimming in fillRect changes nothing and
		// every clipped pixel becomes 0.
		fillRect(clipLeft, clipTop, clipRight - clipLeft, clipBottom - clipTop, 0);
	}

	public static void fillRect(int x, int y, int w, int h, int rgb) {
		if (x < clipLeft) {
			w -= clipLeft - x;
			x = clipLeft;
		}
		if (y < clipTop) {
			h -= clipTop - y;
			y = clipTop;
		}
		if (x + w > clipRight) {
			w = clipRight - x;
		}
		if (y + h > clipBottom) {
			h = clipBottom - y;
		}
		// After w pixels of a row, skipping width - w lands on the same x in the next row.
		int step = width - w;
		int index = x + y * width;
		// Counting up from -h to 0 runs h rows; if clipping left h at zero or below, no row is
		// drawn.
		for (int row = -h; row < 0; ++row) {
			for (int col = -w; col < 0; ++col) {
				pixels[index++] = rgb;
			}
			index += step;
		}
	}

	/** Blends rgb over the rectangle with alpha 0..256. */
	public static void fillRectAlpha(int x, int y, int w, int h, int rgb, int alpha) {
		if (x < clipLeft) {
			w -= clipLeft - x;
			x = clipLeft;
		}
		if (y < clipTop) {
			h -= clipTop - y;
			y = clipTop;
		}
		if (x + w > clipRight) {
			w = clipRight - x;
		}
		if (y + h > clipBottom) {
			h = clipBottom - y;
		}
		// Source channels are premultiplied once per call; each pixel then needs only dst * (256 -
		// alpha) plus that, shifted down by 8.
		int inverse = 256 - alpha;
		int red = (rgb >> 16 & 0xff) * alpha;
		int green = (rgb >> 8 & 0xff) * alpha;
		int blue = (rgb & 0xff) * alpha;
		int step = width - w;
		int index = x + y * width;
		for (int row = 0; row < h; ++row) {
			for (int col = -w; col < 0; ++col) {
				int dst = pixels[index];
				int r = (dst >> 16 & 0xff) * inverse + red >> 8;
				int g = (dst >> 8 & 0xff) * inverse + green >> 8;
				int b = (dst & 0xff) * inverse + blue >> 8;
				pixels[index++] = (r << 16) + (g << 8) + b;
			}
			index += step;
		}
	}

	/** Fills a rectangle whose colour runs from rgbTop on the first row to rgbBottom on the last. */
	public static void fillGradient(int x, int y, int w, int h, int rgbTop, int rgbBottom) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int shade = 0;
		// Shade is a 16.16 fraction advanced once per row; with h = 4, step = 16384 and rows get
		// weights 0, 64, 128 and 192 out of 256.
		int step = 65536 / h;
		if (x < clipLeft) {
			w -= clipLeft - x;
			x = clipLeft;
		}
		if (y < clipTop) {
			// Rows cut off above the clip still advance the shade, so the visible rows keep the
			// colour they would have unclipped.
			shade += (clipTop - y) * step;
			h -= clipTop - y;
			y = clipTop;
		}
		if (x + w > clipRight) {
			w = clipRight - x;
		}
		if (y + h > clipBottom) {
			h = clipBottom - y;
		}
		int skip = width - w;
		int index = x + y * width;
		for (int row = -h; row < 0; ++row) {
			int inverse = 65536 - shade >> 8;
			int weight = shade >> 8;
			// Red and blue are blended together in one int (0xff00ff lanes) and green alone; the
			// masks keep the high byte of each product and the final shift by 8 moves them back
			// into place.
			int rgb = ((rgbTop & 0xff00ff) * inverse + (rgbBottom & 0xff00ff) * weight & 0xff00ff00)
					+ ((rgbTop & 0xff00) * inverse + (rgbBottom & 0xff00) * weight & 0xff0000) >>> 8;
			for (int col = -w; col < 0; ++col) {
				pixels[index++] = rgb;
			}
			index += skip;
			shade += step;
		}
	}

	public static void drawRect(int x, int y, int w, int h, int rgb) {
		drawHorizontalLine(x, y, w, rgb);
		drawHorizontalLine(x, y + h - 1, w, rgb);
		drawVerticalLine(x, y, h, rgb);
		drawVerticalLine(x + w - 1, y, h, rgb);
	}

	public static void drawRectAlpha(int x, int y, int w, int h, int rgb, int alpha) {
		drawHorizontalLineAlpha(x, y, w, rgb, alpha);
		drawHorizontalLineAlpha(x, y + h - 1, w, rgb, alpha);
		// The sides are shortened by two rows so the corners, already blended by the horizontal
		// lines, are not blended a second time; below three rows there is no side left.
		if (h >= 3) {
			drawVerticalLineAlpha(x, y + 1, h - 2, rgb, alpha);
			drawVerticalLineAlpha(x + w - 1, y + 1, h - 2, rgb, alpha);
		}
	}

	public static void drawHorizontalLine(int x, int y, int length, int rgb) {
		// A row outside the clip draws nothing at all; otherwise only the length is trimmed, and a
		// length of zero or less skips the loop.
		if (y < clipTop || y >= clipBottom) {
			return;
		}
		if (x < clipLeft) {
			length -= clipLeft - x;
			x = clipLeft;
		}
		if (x + length > clipRight) {
			length = clipRight - x;
		}
		int index = x + y * width;
		for (int i = 0; i < length; ++i) {
			pixels[index + i] = rgb;
		}
	}

	static void drawHorizontalLineAlpha(int x, int y, int length, int rgb, int alpha) {
		if (y < clipTop || y >= clipBottom) {
			return;
		}
		if (x < clipLeft) {
			length -= clipLeft - x;
			x = clipLeft;
		}
		if (x + length > clipRight) {
			length = clipRight - x;
		}
		int index = x + y * width;
		for (int i = 0; i < length; ++i) {
			pixels[index + i] = blend(pixels[index + i], rgb, alpha);
		}
	}

	public static void drawVerticalLine(int x, int y, int length, int rgb) {
		if (x < clipLeft || x >= clipRight) {
			return;
		}
		if (y < clipTop) {
			length -= clipTop - y;
			y = clipTop;
		}
		if (y + length > clipBottom) {
			length = clipBottom - y;
		}
		int index = x + y * width;
		for (int i = 0; i < length; ++i) {
			// Stepping by width moves straight down one row per pixel.
			pixels[index + i * width] = rgb;
		}
	}

	static void drawVerticalLineAlpha(int x, int y, int length, int rgb, int alpha) {
		if (x < clipLeft || x >= clipRight) {
			return;
		}
		if (y < clipTop) {
			length -= clipTop - y;
			y = clipTop;
		}
		if (y + length > clipBottom) {
			length = clipBottom - y;
		}
		int index = x + y * width;
		for (int i = 0; i < length; ++i) {
			pixels[index + i * width] = blend(pixels[index + i * width], rgb, alpha);
		}
	}

	/** A line from (x1, y1) to (x2, y2), both ends included, clipped pixel by pixel. */
	public static void drawLine(int x1, int y1, int x2, int y2, int rgb) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		// Horizontal and vertical lines go to the line routines; a negative delta starts the line
		// at the other end so the length stays positive, e.g. dx = -3 draws 4 pixels from x1 - 3.
		if (dy == 0) {
			if (dx >= 0) {
				drawHorizontalLine(x1, y1, dx + 1, rgb);
			} else {
				drawHorizontalLine(x1 + dx, y1, 1 - dx, rgb);
			}
			return;
		}
		if (dx == 0) {
			if (dy >= 0) {
				drawVerticalLine(x1, y1, dy + 1, rgb);
			} else {
				drawVerticalLine(x1, y1 + dy, 1 - dy, rgb);
			}
			return;
		}
		// The longer axis sets the number of steps, so it advances exactly one pixel per step and
		// the other advances by a fraction.
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		// Positions are 16.16 fixed point starting at the pixel centre (+32768), so the shift by
		// 16 rounds to the nearest pixel.
		int fx = (x1 << 16) + 32768;
		int fy = (y1 << 16) + 32768;
		int stepX = (dx << 16) / steps;
		int stepY = (dy << 16) / steps;
		for (int i = 0; i <= steps; ++i) {
			int px = fx >> 16;
			int py = fy >> 16;
			// Each plotted point is tested against the clip on its own, as the line is not trimmed
			// beforehand.
			if (px >= clipLeft && px < clipRight && py >= clipTop && py < clipBottom) {
				pixels[px + py * width] = rgb;
			}
			fx += stepX;
			fy += stepY;
		}
	}

	/** Fills row y + i from x + starts[i] for widths[i] pixels, one row per entry (a shape mask). */
	public static void fillSpans(int x, int y, int rgb, int[] starts, int[] widths) {
		// Rows are taken up to the shorter of the two arrays, so a spare entry in either one is
		// ignored.
		for (int row = 0; row < starts.length && row < widths.length; ++row) {
			int py = y + row;
			if (py < clipTop || py >= clipBottom) {
				continue;
			}
			int from = x + starts[row];
			int to = from + widths[row];
			// If the span lies fully outside the clip horizontally, from ends up at or past to and
			// the loop writes nothing.
			if (from < clipLeft) {
				from = clipLeft;
			}
			if (to > clipRight) {
				to = clipRight;
			}
			int index = from + py * width;
			for (int px = from; px < to; ++px) {
				pixels[index++] = rgb;
			}
		}
	}

	/** dst blended towards src by alpha 0..256. */
	static int blend(int dst, int src, int alpha) {
		// Alpha 256 returns src and alpha 0 returns dst; values in between weigh the two by alpha
		// / 256 per channel, packed as in fillGradient.
		int inverse = 256 - alpha;
		return ((src & 0xff00ff) * alpha + (dst & 0xff00ff) * inverse & 0xff00ff00)
				+ ((src & 0xff00) * alpha + (dst & 0xff00) * inverse & 0xff0000) >>> 8;
	}
}
