import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;

/**
 * A full-colour sprite: width x height RGB pixels, where 0 is transparent, placed at vertexX,
 * vertexY inside a canvas of baseX x baseY. It draws into the BaseSprite raster (plain, alpha,
 * scaled, rotated, masked) and can itself become that raster.
 */
public final class ChunkRef extends BaseSprite {
	public int[] pixels;
	public int width;
	public int height;
	public int vertexX;
	public int vertexY;
	public int baseX;
	public int baseY;

	public ChunkRef() {
	}

	public ChunkRef(int w, int h) {
		this(new int[w * h], w, h);
	}

	ChunkRef(int[] data, int w, int h) {
		this.pixels = data;
		this.width = this.baseX = w;
		this.height = this.baseY = h;
		this.vertexX = 0;
		this.vertexY = 0;
	}

	/** Decodes an image file (JPEG) with AWT. */
	public ChunkRef(byte[] data, Component component) {
		try {
			Image image = Toolkit.getDefaultToolkit().createImage(data);
			if (component != null) {
				MediaTracker tracker = new MediaTracker(component);
				tracker.addImage(image, 0);
				tracker.waitForAll();
			}
			PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
			grabber.grabPixels();
			this.width = this.baseX = grabber.getWidth();
			this.height = this.baseY = grabber.getHeight();
			this.vertexX = 0;
			this.vertexY = 0;
			int[] argb = (int[]) grabber.getPixels();
			this.pixels = new int[this.width * this.height];
			for (int i = 0; i < this.pixels.length; ++i) {
				this.pixels[i] = argb[i] & 0xffffff;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("image decode interrupted", e);
		}
	}

	/** A copy with its own pixel array. */
	public ChunkRef createCopy() {
		ChunkRef copy = new ChunkRef(this.width, this.height);
		copy.baseX = this.baseX;
		copy.baseY = this.baseY;
		copy.vertexX = this.vertexX;
		copy.vertexY = this.vertexY;
		System.arraycopy(this.pixels, 0, copy.pixels, 0, this.pixels.length);
		return copy;
	}

	/** Makes this sprite's pixels the target raster of the 2D routines. */
	public void setRaster() {
		BaseSprite.setRaster(this.pixels, this.width, this.height);
	}

	/**
	 * Adds the offsets to each channel of every non-transparent pixel, clamped to 0..255; a pixel
	 * that would turn black becomes 1 so it stays opaque.
	 */
	public void setOffset(int redOffset, int greenOffset, int blueOffset) {
		for (int i = 0; i < this.pixels.length; ++i) {
			int rgb = this.pixels[i];
			if (rgb != 0) {
				int red = clampChannel((rgb >> 16 & 0xff) + redOffset);
				int green = clampChannel((rgb >> 8 & 0xff) + greenOffset);
				int blue = clampChannel((rgb & 0xff) + blueOffset);
				int shifted = (red << 16) + (green << 8) + blue;
				this.pixels[i] = shifted == 0 ? 1 : shifted;
			}
		}
	}

	private static int clampChannel(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}

	public void flipHorizontally() {
		for (int y = 0; y < this.height; ++y) {
			int left = y * this.width;
			int right = left + this.width - 1;
			while (left < right) {
				int swap = this.pixels[left];
				this.pixels[left++] = this.pixels[right];
				this.pixels[right--] = swap;
			}
		}
		this.vertexX = this.baseX - this.width - this.vertexX;
	}

	public void flipVertically() {
		int[] row = new int[this.width];
		for (int top = 0, bottom = this.height - 1; top < bottom; ++top, --bottom) {
			System.arraycopy(this.pixels, top * this.width, row, 0, this.width);
			System.arraycopy(this.pixels, bottom * this.width, this.pixels, top * this.width, this.width);
			System.arraycopy(row, 0, this.pixels, bottom * this.width, this.width);
		}
		this.vertexY = this.baseY - this.height - this.vertexY;
	}

	/**
	 * Grows the trimmed pixel area by up to amount on each side, within the full canvas, so an
	 * outline or shadow has room to be drawn.
	 */
	public void pad(int amount) {
		if (this.width == this.baseX && this.height == this.baseY) {
			return;
		}
		int left = Math.min(amount, this.vertexX);
		int right = Math.min(amount, this.baseX - this.width - this.vertexX);
		int top = Math.min(amount, this.vertexY);
		int bottom = Math.min(amount, this.baseY - this.height - this.vertexY);
		if (left < 0) {
			left = 0;
		}
		if (right < 0) {
			right = 0;
		}
		if (top < 0) {
			top = 0;
		}
		if (bottom < 0) {
			bottom = 0;
		}
		int newWidth = this.width + left + right;
		int newHeight = this.height + top + bottom;
		int[] grown = new int[newWidth * newHeight];
		for (int y = 0; y < this.height; ++y) {
			System.arraycopy(this.pixels, y * this.width, grown, (y + top) * newWidth + left, this.width);
		}
		this.pixels = grown;
		this.width = newWidth;
		this.height = newHeight;
		this.vertexX -= left;
		this.vertexY -= top;
	}

	/**
	 * Expands the pixels into the full baseX x baseY canvas at vertexX, vertexY (the rest
	 * transparent), so the sprite can be drawn and scanned at full size (the mapedge sprite).
	 */
	public void reset() {
		if (this.width == this.baseX && this.height == this.baseY) {
			return;
		}
		int[] full = new int[this.baseX * this.baseY];
		for (int y = 0; y < this.height; ++y) {
			System.arraycopy(this.pixels, y * this.width, full, (y + this.vertexY) * this.baseX + this.vertexX, this.width);
		}
		this.pixels = full;
		this.width = this.baseX;
		this.height = this.baseY;
		this.vertexX = 0;
		this.vertexY = 0;
	}

	/** Colours every transparent pixel that touches an opaque one (4-neighbourhood). */
	public void outline(int rgb) {
		int[] result = new int[this.width * this.height];
		int index = 0;
		for (int y = 0; y < this.height; ++y) {
			for (int x = 0; x < this.width; ++x, ++index) {
				int pixel = this.pixels[index];
				if (pixel == 0) {
					if (x > 0 && this.pixels[index - 1] != 0) {
						pixel = rgb;
					} else if (y > 0 && this.pixels[index - this.width] != 0) {
						pixel = rgb;
					} else if (x < this.width - 1 && this.pixels[index + 1] != 0) {
						pixel = rgb;
					} else if (y < this.height - 1 && this.pixels[index + this.width] != 0) {
						pixel = rgb;
					}
				}
				result[index] = pixel;
			}
		}
		this.pixels = result;
	}

	/** Colours every transparent pixel whose upper-left neighbour is opaque (a drop shadow). */
	public void shadow(int rgb) {
		for (int y = this.height - 1; y > 0; --y) {
			int row = y * this.width;
			for (int x = this.width - 1; x > 0; --x) {
				if (this.pixels[x + row] == 0 && this.pixels[x + row - 1 - this.width] != 0) {
					this.pixels[x + row] = rgb;
				}
			}
		}
	}

	/** Copies every pixel, transparent ones included, to x, y plus the offsets. */
	public void draw(int x, int y) {
		x += this.vertexX;
		y += this.vertexY;
		int dest = x + y * BaseSprite.width;
		int src = 0;
		int rows = this.height;
		int cols = this.width;
		int destStep = BaseSprite.width - cols;
		int srcStep = 0;
		if (y < clipTop) {
			int cut = clipTop - y;
			rows -= cut;
			y = clipTop;
			src += cut * cols;
			dest += cut * BaseSprite.width;
		}
		if (y + rows > clipBottom) {
			rows -= y + rows - clipBottom;
		}
		if (x < clipLeft) {
			int cut = clipLeft - x;
			cols -= cut;
			x = clipLeft;
			src += cut;
			dest += cut;
			srcStep += cut;
			destStep += cut;
		}
		if (x + cols > clipRight) {
			int cut = x + cols - clipRight;
			cols -= cut;
			srcStep += cut;
			destStep += cut;
		}
		if (cols <= 0 || rows <= 0) {
			return;
		}
		for (int row = 0; row < rows; ++row) {
			System.arraycopy(this.pixels, src, BaseSprite.pixels, dest, cols);
			src += cols + srcStep;
			dest += cols + destStep;
		}
	}

	/** Draws at x, y plus the offsets, skipping transparent (0) pixels. */
	public void drawAt(int x, int y) {
		blit(x, y, 256, null);
	}

	/** Like drawAt, blended with alpha 0..256. */
	public void drawAlpha(int x, int y, int alpha) {
		blit(x, y, alpha, null);
	}

	/**
	 * Like drawAt, but only where the mask sprite, placed at the clip origin, is transparent (0);
	 * used to keep minimap markers inside the minimap frame.
	 */
	public void drawMasked(ChunkRef mask, int x, int y) {
		blit(x, y, 256, mask);
	}

	/**
	 * Like drawAt, with each drawn pixel mixed toward colour rgb by alpha (0..256); the world-select
	 * screen uses it to highlight the hovered world.
	 */
	public void drawTinted(int x, int y, int alpha, int rgb) {
		x += this.vertexX;
		y += this.vertexY;
		int rowStart = Math.max(y, clipTop);
		int rowEnd = Math.min(y + this.height, clipBottom);
		int colStart = Math.max(x, clipLeft);
		int colEnd = Math.min(x + this.width, clipRight);
		for (int py = rowStart; py < rowEnd; ++py) {
			int src = (py - y) * this.width - x;
			int dest = py * BaseSprite.width;
			for (int px = colStart; px < colEnd; ++px) {
				int pixel = this.pixels[src + px];
				if (pixel != 0) {
					BaseSprite.pixels[dest + px] = blend(pixel, rgb, alpha);
				}
			}
		}
	}

	private void blit(int x, int y, int alpha, ChunkRef mask) {
		x += this.vertexX;
		y += this.vertexY;
		int rowStart = Math.max(y, clipTop);
		int rowEnd = Math.min(y + this.height, clipBottom);
		int colStart = Math.max(x, clipLeft);
		int colEnd = Math.min(x + this.width, clipRight);
		for (int py = rowStart; py < rowEnd; ++py) {
			int src = (py - y) * this.width - x;
			int dest = py * BaseSprite.width;
			for (int px = colStart; px < colEnd; ++px) {
				int rgb = this.pixels[src + px];
				if (rgb == 0) {
					continue;
				}
				if (mask != null) {
					int mx = px - clipLeft;
					int my = py - clipTop;
					if (mx >= 0 && my >= 0 && mx < mask.width && my < mask.height && mask.pixels[mx + my * mask.width] != 0) {
						continue;
					}
				}
				BaseSprite.pixels[dest + px] = alpha >= 256 ? rgb : blend(BaseSprite.pixels[dest + px], rgb, alpha);
			}
		}
	}

	/** Scales the full canvas to w x h at x, y, skipping transparent pixels. */
	public void drawScaled(int x, int y, int w, int h) {
		drawScaledAlpha(x, y, w, h, 256);
	}

	public void drawScaledAlpha(int x, int y, int w, int h, int alpha) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int canvasW = this.baseX;
		int canvasH = this.baseY;
		int stepX = (canvasW << 16) / w;
		int stepY = (canvasH << 16) / h;
		int rowStart = Math.max(y, clipTop);
		int rowEnd = Math.min(y + h, clipBottom);
		int colStart = Math.max(x, clipLeft);
		int colEnd = Math.min(x + w, clipRight);
		for (int py = rowStart; py < rowEnd; ++py) {
			int sy = ((py - y) * stepY >> 16) - this.vertexY;
			if (sy < 0 || sy >= this.height) {
				continue;
			}
			int dest = py * BaseSprite.width;
			for (int px = colStart; px < colEnd; ++px) {
				int sx = ((px - x) * stepX >> 16) - this.vertexX;
				if (sx < 0 || sx >= this.width) {
					continue;
				}
				int rgb = this.pixels[sx + sy * this.width];
				if (rgb != 0) {
					BaseSprite.pixels[dest + px] = alpha >= 256 ? rgb : blend(BaseSprite.pixels[dest + px], rgb, alpha);
				}
			}
		}
	}

	/**
	 * Draws the sprite rotated by angle (0..2047 is one turn) about its canvas centre, which lands
	 * on centreX, centreY; zoom 4096 is the natural size.
	 */
	public void drawRotated(int centreX, int centreY, int angle, int zoom) {
		if (zoom <= 0) {
			return;
		}
		int size = (int) Math.ceil(Math.sqrt((double) (this.baseX * this.baseX + this.baseY * this.baseY)) * zoom / 4096.0) + 2;
		double radians = (angle & 2047) * Math.PI / 1024.0;
		transform(centreX - size / 2, centreY - size / 2, size, size, this.baseX / 2.0, this.baseY / 2.0, radians, 4096.0 / zoom, null, null, true);
	}

	/**
	 * Fills the box x, y, w, h with the sprite rotated by angle (radians) and scaled by 256 / zoom,
	 * so that source point anchorX, anchorY lies at the box centre. Transparent pixels are skipped.
	 */
	public void drawRotatedScaled(int x, int y, int w, int h, int anchorX, int anchorY, double angle, int zoom) {
		if (zoom <= 0) {
			return;
		}
		transform(x, y, w, h, anchorX, anchorY, angle, zoom / 256.0, null, null, true);
	}

	/**
	 * The minimap draw: like drawRotatedScaled with angle in 0..2047 units, every pixel copied,
	 * and only the columns starts[row] .. starts[row] + widths[row] of each box row.
	 */
	public void drawTransformed(int x, int y, int w, int h, int anchorX, int anchorY, int angle, int zoom, int[] starts, int[] widths) {
		if (zoom <= 0) {
			return;
		}
		double radians = (angle & 2047) * Math.PI / 1024.0;
		transform(x, y, w, h, anchorX, anchorY, radians, zoom / 256.0, starts, widths, false);
	}

	/**
	 * Each box pixel at offset (ox, oy) from the box centre reads the sprite canvas at
	 * anchor + step * (ox cos + oy sin, oy cos - ox sin).
	 */
	private void transform(int x, int y, int w, int h, double anchorX, double anchorY, double radians, double step,
			int[] starts, int[] widths, boolean transparent) {
		int cos = (int) (Math.cos(radians) * step * 65536.0);
		int sin = (int) (Math.sin(radians) * step * 65536.0);
		int ax = (int) (anchorX * 65536.0) - (this.vertexX << 16);
		int ay = (int) (anchorY * 65536.0) - (this.vertexY << 16);
		int halfW = w / 2;
		int halfH = h / 2;
		for (int row = 0; row < h; ++row) {
			int py = y + row;
			if (py < clipTop || py >= clipBottom) {
				continue;
			}
			int from = 0;
			int to = w;
			if (starts != null) {
				if (row >= starts.length || row >= widths.length) {
					continue;
				}
				from = starts[row];
				to = from + widths[row];
			}
			int oy = row - halfH;
			for (int col = from; col < to; ++col) {
				int px = x + col;
				if (px < clipLeft || px >= clipRight) {
					continue;
				}
				int ox = col - halfW;
				int sx = ax + ox * cos + oy * sin >> 16;
				int sy = ay + oy * cos - ox * sin >> 16;
				int rgb = 0;
				if (sx >= 0 && sy >= 0 && sx < this.width && sy < this.height) {
					rgb = this.pixels[sx + sy * this.width];
				}
				if (rgb != 0 || !transparent) {
					BaseSprite.pixels[px + py * BaseSprite.width] = rgb;
				}
			}
		}
	}
}
