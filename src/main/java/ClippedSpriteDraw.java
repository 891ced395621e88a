// Draws glyph bitmaps into the raster, clipped to the current clip rectangle.
public final class ClippedSpriteDraw extends HeadIconHolder {
	/**
	 * Passes the data unchanged to the superclass constructor; this class declares no fields of
	 * its own, so all raster and clip state comes from the superclass.
	 */
	public ClippedSpriteDraw(byte[] data) {
		super(data);
	}

	/**
	 * Forwards the per-glyph offsets, sizes, palette and glyph bitmaps to the superclass in the
	 * same order they are received.
	 */
	public ClippedSpriteDraw(byte[] data, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights,
			int[] palette, byte[][] glyphs) {
		super(data, offsetsX, offsetsY, widths, heights, palette, glyphs);
	}

	/**
	 * Clips a drawWidth by drawHeight glyph placed at (x, y) against clipLeft and clipTop, which
	 * are inclusive, and clipRight and clipBottom, which are exclusive, then blends the visible
	 * part into pixels through drawSpriteAlpha. The glyph is read with a row stride equal to the
	 * unclipped drawWidth and the raster with a stride of width. Each of the nine routines carries
	 * its own copy of these clipping steps, so a change to the clipping must be made in every one
	 * of them.
	 */
	@Override
	final void drawClippedTransparent(byte[] glyph, int x, int y, int drawWidth,
			int drawHeight, int color, int alpha) {
		// Starts at the unclipped top-left pixel, which can lie outside the raster until the top
		// and left clips move it inward.
		int destIndex = x + y * this.width;
		// Raster pixels to skip after writing one row of drawWidth pixels, so the index lands on
		// the same column of the next row; it grows by every column clipped away.
		int destStep = this.width - drawWidth;
		// Glyph rows are packed with no gap between them, so the source skips nothing between rows
		// until columns are clipped.
		int srcStep = 0;
		int srcIndex = 0;
		// The top clip must run before the left clip, because srcIndex advances by whole glyph
		// rows of the original drawWidth, which the left clip then shrinks.
		if (y < this.clipTop) {
			int skippedRows = this.clipTop - y;
			drawHeight -= skippedRows;
			// y is moved to the first visible row so the bottom check below measures the remaining
			// height from there.
			y = this.clipTop;
			srcIndex += skippedRows * drawWidth;
			destIndex += skippedRows * this.width;
		}

		// The height is cut until y + drawHeight equals clipBottom, so the last row drawn is
		// clipBottom - 1.
		if (y + drawHeight > this.clipBottom) {
			drawHeight -= y + drawHeight - this.clipBottom;
		}

		// Columns cut off on the left are skipped once at the start and again at the end of every
		// row, so both steps grow by that amount. Example: width 100, clipLeft 10, x 5 and
		// drawWidth 20 give drawWidth 15, srcIndex 5, srcStep 5 and destStep 85, so after 15
		// pixels the raster index moves from column 25 to column 10 of the next row.
		if (x < this.clipLeft) {
			int skippedColumns = this.clipLeft - x;
			drawWidth -= skippedColumns;
			// x must be updated here, or the right clip below would test the original span instead
			// of the visible one.
			x = this.clipLeft;
			srcIndex += skippedColumns;
			destIndex += skippedColumns;
			srcStep += skippedColumns;
			destStep += skippedColumns;
		}

		// Columns past the right edge are neither read nor written, so only the per-row steps grow
		// by the overflow while the start indexes stay put.
		if (x + drawWidth > this.clipRight) {
			int overflow = x + drawWidth - this.clipRight;
			drawWidth -= overflow;
			srcStep += overflow;
			destStep += overflow;
		}

		// A glyph lying wholly outside the clip leaves a zero or negative size here, and nothing
		// is drawn. destStep is passed before srcStep.
		if (drawWidth > 0 && drawHeight > 0) {
			drawSpriteAlpha(this.pixels, glyph, color, srcIndex, destIndex, drawWidth,
					drawHeight, destStep, srcStep, alpha);
		}
	}

	/**
	 * Runs the same clipping steps as drawClippedTransparent and passes the same arguments, in the
	 * same order, to drawSpriteAlpha.
	 */
	@Override
	final void drawClippedTransparentMirrored(byte[] glyph, int x, int y,
			int drawWidth, int drawHeight, int color, int alpha) {
		int destIndex = x + y * this.width;
		int destStep = this.width - drawWidth;
		int srcStep = 0;
		int srcIndex = 0;
		if (y < this.clipTop) {
			int skippedRows = this.clipTop - y;
			drawHeight -= skippedRows;
			y = this.clipTop;
			srcIndex += skippedRows * drawWidth;
			destIndex += skippedRows * this.width;
		}

		if (y + drawHeight > this.clipBottom) {
			drawHeight -= y + drawHeight - this.clipBottom;
		}

		if (x < this.clipLeft) {
			int skippedColumns = this.clipLeft - x;
			drawWidth -= skippedColumns;
			x = this.clipLeft;
			srcIndex += skippedColumns;
			destIndex += skippedColumns;
			srcStep += skippedColumns;
			destStep += skippedColumns;
		}

		if (x + drawWidth > this.clipRight) {
			int overflow = x + drawWidth - this.clipRight;
			drawWidth -= overflow;
			srcStep += overflow;
			destStep += overflow;
		}

		if (drawWidth > 0 && drawHeight > 0) {
			drawSpriteAlpha(this.pixels, glyph, color, srcIndex, destIndex, drawWidth,
					drawHeight, destStep, srcStep, alpha);
		}
	}

	/**
	 * Uses the same clipping as drawClippedTransparent, but sends the visible part to
	 * drawSpriteOpaque, which takes no alpha; destStep still comes before srcStep.
	 */
	@Override
	final void drawClippedOpaque(byte[] glyph, int x, int y, int drawWidth,
			int drawHeight, int color) {
		int destIndex = x + y * this.width;
		int destStep = this.width - drawWidth;
		int srcStep = 0;
		int srcIndex = 0;
		if (y < this.clipTop) {
			int skippedRows = this.clipTop - y;
			drawHeight -= skippedRows;
			y = this.clipTop;
			srcIndex += skippedRows * drawWidth;
			destIndex += skippedRows * this.width;
		}

		if (y + drawHeight > this.clipBottom) {
			drawHeight -= y + drawHeight - this.clipBottom;
		}

		if (x < this.clipLeft) {
			int skippedColumns = this.clipLeft - x;
			drawWidth -= skippedColumns;
			x = this.clipLeft;
			srcIndex += skippedColumns;
			destIndex += skippedColumns;
			srcStep += skippedColumns;
			destStep += skippedColumns;
		}

		if (x + drawWidth > this.clipRight) {
			int overflow = x + drawWidth - this.clipRight;
			drawWidth -= overflow;
			srcStep += overflow;
			destStep += overflow;
		}

		if (drawWidth > 0 && drawHeight > 0) {
			drawSpriteOpaque(this.pixels, glyph, color, srcIndex, destIndex,
					drawWidth, drawHeight, destStep, srcStep);
		}
	}

	/**
	 * Clips exactly as drawClippedOpaque does and makes the same drawSpriteOpaque call with the
	 * same arguments.
	 */
	@Override
	final void drawClippedOpaqueMirrored(byte[] glyph, int x, int y,
			int drawWidth, int drawHeight, int color) {
		int destIndex = x + y * this.width;
		int destStep = this.width - drawWidth;
		int srcStep = 0;
		int srcIndex = 0;
		if (y < this.clipTop) {
			int skippedRows = this.clipTop - y;
			drawHeight -= skippedRows;
			y = this.clipTop;
			srcIndex += skippedRows * drawWidth;
			destIndex += skippedRows * this.width;
		}

		if (y + drawHeight > this.clipBottom) {
			drawHeight -= y + drawHeight - this.clipBottom;
		}

		if (x < this.clipLeft) {
			int skippedColumns = this.clipLeft - x;
			drawWidth -= skippedColumns;
			x = this.clipLeft;
			srcIndex += skippedColumns;
			destIndex += skippedColumns;
			srcStep += skippedColumns;
			destStep += skippedColumns;
		}

		if (x + drawWidth > this.clipRight) {
			int overflow = x + drawWidth - this.clipRight;
			drawWidth -= overflow;
			srcStep += overflow;
			destStep += overflow;
		}

		if (drawWidth > 0 && drawHeight > 0) {
			drawSpriteOpaque(this.pixels, glyph, color, srcIndex, destIndex,
					drawWidth, drawHeight, destStep, srcStep);
		}
	}

	/**
	 * Clips like the other routines and hands the clipped rectangle and color to drawSpriteOpaque,
	 * the same call drawClippedOpaque makes.
	 */
	@Override
	final void drawClippedShaded(byte[] glyph, int x, int y, int drawWidth,
			int drawHeight, int color) {
		int destIndex = x + y * this.width;
		int destStep = this.width - drawWidth;
		int srcStep = 0;
		int srcIndex = 0;
		if (y < this.clipTop) {
			int skippedRows = this.clipTop - y;
			drawHeight -= skippedRows;
			y = this.clipTop;
			srcIndex += skippedRows * drawWidth;
			destIndex += skippedRows * this.width;
		}

		if (y + drawHeight > this.clipBottom) {
			drawHeight -= y + drawHeight - this.clipBottom;
		}

		if (x < this.clipLeft) {
			int skippedColumns = this.clipLeft - x;
			drawWidth -= skippedColumns;
			x = this.clipLeft;
			srcIndex += skippedColumns;
			destIndex += skippedColumns;
			srcStep += skippedColumns;
			destStep += skippedColumns;
		}

		if (x + drawWidth > this.clipRight) {
			int overflow = x + drawWidth - this.clipRight;
			drawWidth -= overflow;
			srcStep += overflow;
			destStep += overflow;
		}

		if (drawWidth > 0 && drawHeight > 0) {
			drawSpriteOpaque(this.pixels, glyph, color, srcIndex, destIndex,
					drawWidth, drawHeight, destStep, srcStep);
		}
	}

	/**
	 * Applies identical clipping and the same drawSpriteOpaque call as drawClippedShaded.
	 */
	@Override
	final void drawClippedShadedMirrored(byte[] glyph, int x, int y,
			int drawWidth, int drawHeight, int color) {
		int destIndex = x + y * this.width;
		int destStep = this.width - drawWidth;
		int srcStep = 0;
		int srcIndex = 0;
		if (y < this.clipTop) {
			int skippedRows = this.clipTop - y;
			drawHeight -= skippedRows;
			y = this.clipTop;
			srcIndex += skippedRows * drawWidth;
			destIndex += skippedRows * this.width;
		}

		if (y + drawHeight > this.clipBottom) {
			drawHeight -= y + drawHeight - this.clipBottom;
		}

		if (x < this.clipLeft) {
			int skippedColumns = this.clipLeft - x;
			drawWidth -= skippedColumns;
			x = this.clipLeft;
			srcIndex += skippedColumns;
			destIndex += skippedColumns;
			srcStep += skippedColumns;
			destStep += skippedColumns;
		}

		if (x + drawWidth > this.clipRight) {
			int overflow = x + drawWidth - this.clipRight;
			drawWidth -= overflow;
			srcStep += overflow;
			destStep += overflow;
		}

		if (drawWidth > 0 && drawHeight > 0) {
			drawSpriteOpaque(this.pixels, glyph, color, srcIndex, destIndex,
					drawWidth, drawHeight, destStep, srcStep);
		}
	}

	/**
	 * Clips as drawClippedTransparent does and blends through drawSpriteAlpha using the caller's
	 * alpha.
	 */
	@Override
	final void drawClippedTinted(byte[] glyph, int x, int y, int drawWidth,
			int drawHeight, int color, int alpha) {
		int destIndex = x + y * this.width;
		int destStep = this.width - drawWidth;
		int srcStep = 0;
		int srcIndex = 0;
		if (y < this.clipTop) {
			int skippedRows = this.clipTop - y;
			drawHeight -= skippedRows;
			y = this.clipTop;
			srcIndex += skippedRows * drawWidth;
			destIndex += skippedRows * this.width;
		}

		if (y + drawHeight > this.clipBottom) {
			drawHeight -= y + drawHeight - this.clipBottom;
		}

		if (x < this.clipLeft) {
			int skippedColumns = this.clipLeft - x;
			drawWidth -= skippedColumns;
			x = this.clipLeft;
			srcIndex += skippedColumns;
			destIndex += skippedColumns;
			srcStep += skippedColumns;
			destStep += skippedColumns;
		}

		if (x + drawWidth > this.clipRight) {
			int overflow = x + drawWidth - this.clipRight;
			drawWidth -= overflow;
			srcStep += overflow;
			destStep += overflow;
		}

		if (drawWidth > 0 && drawHeight > 0) {
			drawSpriteAlpha(this.pixels, glyph, color, srcIndex, destIndex, drawWidth,
					drawHeight, destStep, srcStep, alpha);
		}
	}

	/**
	 * Uses the same clipping and the same drawSpriteAlpha call as drawClippedTinted.
	 */
	@Override
	final void drawClippedTintedMirrored(byte[] glyph, int x, int y,
			int drawWidth, int drawHeight, int color, int alpha) {
		int destIndex = x + y * this.width;
		int destStep = this.width - drawWidth;
		int srcStep = 0;
		int srcIndex = 0;
		if (y < this.clipTop) {
			int skippedRows = this.clipTop - y;
			drawHeight -= skippedRows;
			y = this.clipTop;
			srcIndex += skippedRows * drawWidth;
			destIndex += skippedRows * this.width;
		}

		if (y + drawHeight > this.clipBottom) {
			drawHeight -= y + drawHeight - this.clipBottom;
		}

		if (x < this.clipLeft) {
			int skippedColumns = this.clipLeft - x;
			drawWidth -= skippedColumns;
			x = this.clipLeft;
			srcIndex += skippedColumns;
			destIndex += skippedColumns;
			srcStep += skippedColumns;
			destStep += skippedColumns;
		}

		if (x + drawWidth > this.clipRight) {
			int overflow = x + drawWidth - this.clipRight;
			drawWidth -= overflow;
			srcStep += overflow;
			destStep += overflow;
		}

		if (drawWidth > 0 && drawHeight > 0) {
			drawSpriteAlpha(this.pixels, glyph, color, srcIndex, destIndex, drawWidth,
					drawHeight, destStep, srcStep, alpha);
		}
	}

	/**
	 * Clips like the other routines and draws the visible part with the given color through
	 * drawSpriteOpaque.
	 */
	@Override
	final void drawClippedMasked(byte[] glyph, int x, int y, int drawWidth,
			int drawHeight, int color) {
		int destIndex = x + y * this.width;
		int destStep = this.width - drawWidth;
		int srcStep = 0;
		int srcIndex = 0;
		if (y < this.clipTop) {
			int skippedRows = this.clipTop - y;
			drawHeight -= skippedRows;
			y = this.clipTop;
			srcIndex += skippedRows * drawWidth;
			destIndex += skippedRows * this.width;
		}

		if (y + drawHeight > this.clipBottom) {
			drawHeight -= y + drawHeight - this.clipBottom;
		}

		if (x < this.clipLeft) {
			int skippedColumns = this.clipLeft - x;
			drawWidth -= skippedColumns;
			x = this.clipLeft;
			srcIndex += skippedColumns;
			destIndex += skippedColumns;
			srcStep += skippedColumns;
			destStep += skippedColumns;
		}

		if (x + drawWidth > this.clipRight) {
			int overflow = x + drawWidth - this.clipRight;
			drawWidth -= overflow;
			srcStep += overflow;
			destStep += overflow;
		}

		if (drawWidth > 0 && drawHeight > 0) {
			drawSpriteOpaque(this.pixels, glyph, color, srcIndex, destIndex,
					drawWidth, drawHeight, destStep, srcStep);
		}
	}
}
