/**
 * A palette-indexed sprite. indexedPixels holds one byte per cell, pixels is the palette of RGB
 * ints those bytes index, and index 0 marks a cell that is never drawn. The field width counts
 * rows and drawWidth counts columns of the stored block, which sits at offsetX, offsetY inside a
 * fullWidth by fullHeight frame. The resize methods pad the block out to that frame, and the
 * colour methods shift every palette entry. drawClipped clips the block against the inherited
 * static clip bounds, then hands it to a byte-to-palette copy loop that writes into
 * BaseSprite.pixels.
 */
public final class IndexedSprite extends BaseSprite {

    public int width;
    public int[] pixels;
    public int drawWidth;
    public int fullHeight;
    public int offsetX;
    public int offsetY;
    public int fullWidth;
    public byte[] indexedPixels;

    /**
     * Adds the offsets to each channel of every palette entry and clamps each channel to 0..255.
     * For entry 0xF01005 with red offset 20, red is 240 + 20 = 260, which becomes 255, giving
     * 0xFF1005. The repacked value has no bits above bit 23, so any high byte in the entry is
     * cleared. indexedPixels hold only indices, so every cell that uses an entry changes with it.
     */
    public void adjustColorClamped(final int redOffset, final int greenOffset, final int blueOffset) {
        for (int i = 0; i < this.pixels.length; ++i) {
            int red = (this.pixels[i] >> 16 & 0xFF) + redOffset;
            if (red < 0) {
                red = 0;
            }
            else if (red > 255) {
                red = 255;
            }
            int green = (this.pixels[i] >> 8 & 0xFF) + greenOffset;
            if (green < 0) {
                green = 0;
            }
            else if (green > 255) {
                green = 255;
            }
            int blue = (this.pixels[i] & 0xFF) + blueOffset;
            if (blue < 0) {
                blue = 0;
            }
            else if (blue > 255) {
                blue = 255;
            }
            this.pixels[i] = (red << 16) + (green << 8) + blue;
        }
    }

    /**
     * Copies the stored rows into a new fullWidth by fullHeight array at offsetX, offsetY, then
     * treats the whole frame as the block, so later draws no longer need the offsets. Cells
     * outside the old block stay 0, which the copy loops skip. For example, a 2-row, 3-column
     * block at offset (1, 1) in a frame 5 wide puts source byte 0 at index 1 + (0 + 1) * 5 = 6.
     * The offsets must keep the block inside the frame, or the writes run out of range.
     */
    public void expandToFullSize() {
        // Already full size, so nothing is padded and the offsets are left as they are.
        if (this.drawWidth == this.fullWidth && this.width == this.fullHeight) {
            return;
        }
        final byte[] indexedPixels = new byte[this.fullWidth * this.fullHeight];
        int srcIndex = 0;
        for (int i = 0; i < this.width; ++i) {
            for (int j = 0; j < this.drawWidth; ++j) {
                indexedPixels[j + this.offsetX + (i + this.offsetY) * this.fullWidth] = this.indexedPixels[srcIndex++];
            }
        }
        this.indexedPixels = indexedPixels;
        // Sizes and offsets change only after the copy, because the loop reads the old width,
        // drawWidth and offsets.
        this.drawWidth = this.fullWidth;
        this.width = this.fullHeight;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /**
     * Writes a width by height block of palette colours into dest, skipping index 0 so the
     * destination shows through those cells. The counters run from negative values up to 0. Each
     * row copies width >> 2 groups of four bytes, then width & 3 single bytes, so width 10 gives 2
     * groups and 2 leftovers. After each row, destStep and srcStep are added to reach the next
     * row's start, so each step is that buffer's row stride minus width.
     */
    static void blitTransparent(final int[] dest, final byte[] src, final int[] palette, int srcIndex, int destIndex, final int width, final int height, final int destStep, final int srcStep) {
        final int blockCount = -(width >> 2);
        for (int remainder = -(width & 0x3), i = -height; i < 0; ++i) {
            for (int j = blockCount; j < 0; ++j) {
                // b & 0xFF turns the signed byte into an index from 1 to 255, because 0 has
                // already been filtered out.
                byte b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    // A skipped cell still advances destIndex, which keeps source and destination
                    // in step.
                    ++destIndex;
                }
                b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
                b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
                b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
            }
            for (int k = remainder; k < 0; ++k) {
                final byte b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
            }
            destIndex += destStep;
            srcIndex += srcStep;
        }
    }

    /**
     * Same padding as expandToFullSize, step for step.
     */
    public void cropToFullSize() {
        if (this.drawWidth == this.fullWidth && this.width == this.fullHeight) {
            return;
        }
        final byte[] indexedPixels = new byte[this.fullWidth * this.fullHeight];
        int srcIndex = 0;
        for (int i = 0; i < this.width; ++i) {
            for (int j = 0; j < this.drawWidth; ++j) {
                indexedPixels[j + this.offsetX + (i + this.offsetY) * this.fullWidth] = this.indexedPixels[srcIndex++];
            }
        }
        this.indexedPixels = indexedPixels;
        this.drawWidth = this.fullWidth;
        this.width = this.fullHeight;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /**
     * Same clamped channel shift as adjustColorClamped.
     */
    public void tintColorCapped(final int redOffset, final int greenOffset, final int blueOffset) {
        for (int i = 0; i < this.pixels.length; ++i) {
            int red = (this.pixels[i] >> 16 & 0xFF) + redOffset;
            if (red < 0) {
                red = 0;
            }
            else if (red > 255) {
                red = 255;
            }
            int green = (this.pixels[i] >> 8 & 0xFF) + greenOffset;
            if (green < 0) {
                green = 0;
            }
            else if (green > 255) {
                green = 255;
            }
            int blue = (this.pixels[i] & 0xFF) + blueOffset;
            if (blue < 0) {
                blue = 0;
            }
            else if (blue > 255) {
                blue = 255;
            }
            this.pixels[i] = (red << 16) + (green << 8) + blue;
        }
    }

    /**
     * Same padding as expandToFullSize.
     */
    public void trimToFullSize() {
        if (this.drawWidth == this.fullWidth && this.width == this.fullHeight) {
            return;
        }
        final byte[] indexedPixels = new byte[this.fullWidth * this.fullHeight];
        int srcIndex = 0;
        for (int i = 0; i < this.width; ++i) {
            for (int j = 0; j < this.drawWidth; ++j) {
                indexedPixels[j + this.offsetX + (i + this.offsetY) * this.fullWidth] = this.indexedPixels[srcIndex++];
            }
        }
        this.indexedPixels = indexedPixels;
        this.drawWidth = this.fullWidth;
        this.width = this.fullHeight;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /**
     * Same padding as expandToFullSize.
     */
    public void resetToFullSize() {
        if (this.drawWidth == this.fullWidth && this.width == this.fullHeight) {
            return;
        }
        final byte[] indexedPixels = new byte[this.fullWidth * this.fullHeight];
        int srcIndex = 0;
        for (int i = 0; i < this.width; ++i) {
            for (int j = 0; j < this.drawWidth; ++j) {
                indexedPixels[j + this.offsetX + (i + this.offsetY) * this.fullWidth] = this.indexedPixels[srcIndex++];
            }
        }
        this.indexedPixels = indexedPixels;
        this.drawWidth = this.fullWidth;
        this.width = this.fullHeight;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /**
     * Same clamped channel shift as adjustColorClamped.
     */
    public void shadeColor(final int redOffset, final int greenOffset, final int blueOffset) {
        for (int i = 0; i < this.pixels.length; ++i) {
            int red = (this.pixels[i] >> 16 & 0xFF) + redOffset;
            if (red < 0) {
                red = 0;
            }
            else if (red > 255) {
                red = 255;
            }
            int green = (this.pixels[i] >> 8 & 0xFF) + greenOffset;
            if (green < 0) {
                green = 0;
            }
            else if (green > 255) {
                green = 255;
            }
            int blue = (this.pixels[i] & 0xFF) + blueOffset;
            if (blue < 0) {
                blue = 0;
            }
            else if (blue > 255) {
                blue = 255;
            }
            this.pixels[i] = (red << 16) + (green << 8) + blue;
        }
    }

    IndexedSprite() {
    }

    /**
     * Same loop as blitTransparent; index 0 is skipped here as well, so the destination shows
     * through those cells.
     */
    static void blitOpaque(final int[] dest, final byte[] src, final int[] palette, int srcIndex, int destIndex, final int width, final int height, final int destStep, final int srcStep) {
        final int blockCount = -(width >> 2);
        for (int remainder = -(width & 0x3), i = -height; i < 0; ++i) {
            for (int j = blockCount; j < 0; ++j) {
                byte b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
                b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
                b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
                b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
            }
            for (int k = remainder; k < 0; ++k) {
                final byte b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
            }
            destIndex += destStep;
            srcIndex += srcStep;
        }
    }

    /**
     * Same loop as blitTransparent, including the skip on index 0.
     */
    static void blitMasked(final int[] dest, final byte[] src, final int[] palette, int srcIndex, int destIndex, final int width, final int height, final int destStep, final int srcStep) {
        final int blockCount = -(width >> 2);
        for (int remainder = -(width & 0x3), i = -height; i < 0; ++i) {
            for (int j = blockCount; j < 0; ++j) {
                byte b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
                b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
                b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
                b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
            }
            for (int k = remainder; k < 0; ++k) {
                final byte b = src[srcIndex++];
                if (b != 0) {
                    dest[destIndex++] = palette[b & 0xFF];
                }
                else {
                    ++destIndex;
                }
            }
            destIndex += destStep;
            srcIndex += srcStep;
        }
    }

    /**
     * Same clamped channel shift as adjustColorClamped.
     */
    public void shiftColor(final int redOffset, final int greenOffset, final int blueOffset) {
        for (int i = 0; i < this.pixels.length; ++i) {
            int red = (this.pixels[i] >> 16 & 0xFF) + redOffset;
            if (red < 0) {
                red = 0;
            }
            else if (red > 255) {
                red = 255;
            }
            int green = (this.pixels[i] >> 8 & 0xFF) + greenOffset;
            if (green < 0) {
                green = 0;
            }
            else if (green > 255) {
                green = 255;
            }
            int blue = (this.pixels[i] & 0xFF) + blueOffset;
            if (blue < 0) {
                blue = 0;
            }
            else if (blue > 255) {
                blue = 255;
            }
            this.pixels[i] = (red << 16) + (green << 8) + blue;
        }
    }

    /**
     * Draws the block with its top-left corner at x + offsetX, y + offsetY in BaseSprite.pixels,
     * whose row stride is BaseSprite.width. Each clip test trims the row or column count and moves
     * the start indices. Horizontal trims also grow both steps so that every row skips the cut
     * columns. Nothing is drawn when clipping leaves no rows or no columns, as when the sprite
     * lies wholly outside the clip area.
     */
    public void drawClipped(final int x, final int y) {
        int drawX = x + this.offsetX;
        int drawY = y + this.offsetY;
        int destIndex = drawX + drawY * BaseSprite.width;
        int srcIndex = 0;
        int width = this.width;
        int drawWidth = this.drawWidth;
        int destStep = BaseSprite.width - drawWidth;
        int srcStep = 0;
        // Example: drawY 3 above clipTop drops 3 rows, so the source skips 3 * drawWidth bytes and
        // the destination skips 3 full rows.
        if (drawY < clipTop) {
            final int clipped = clipTop - drawY;
            width -= clipped;
            drawY = clipTop;
            srcIndex += clipped * drawWidth;
            destIndex += clipped * BaseSprite.width;
        }
        // Only the row count shrinks here; rows are cut from the bottom, so the start indices stay
        // where they are.
        if (drawY + width > IndexedSprite.clipBottom) {
            width -= drawY + width - IndexedSprite.clipBottom;
        }
        // Columns cut on the left are skipped at the start of the first row through the indices,
        // and on every later row through the steps.
        if (drawX < clipLeft) {
            final int clipped = clipLeft - drawX;
            drawWidth -= clipped;
            drawX = clipLeft;
            srcIndex += clipped;
            destIndex += clipped;
            srcStep += clipped;
            destStep += clipped;
        }
        // Columns cut on the right are skipped only through the steps, because each row's start
        // does not move.
        if (drawX + drawWidth > clipRight) {
            final int clipped = drawX + drawWidth - clipRight;
            drawWidth -= clipped;
            srcStep += clipped;
            destStep += clipped;
        }
        if (drawWidth > 0 && width > 0) {
            blitOpaque(BaseSprite.pixels, this.indexedPixels, this.pixels, srcIndex, destIndex, drawWidth, width, destStep, srcStep);
        }
    }
}
