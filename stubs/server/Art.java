// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Placeholder art in the client's formats: the indexed sprite file that
 * BufferedSocketStream.loadTables reads (per frame a format byte 0 and its palette indexes, row by
 * row; then the palette, 3 bytes per colour from index 1; then ushort max width and height, the
 * palette size less one, the x offsets, y offsets, widths and heights as ushorts, and the frame
 * count as the last ushort), font glyphs drawn from a system font with their metrics file (256
 * advances and the ascent, as HeadIconHolder reads them), and the title JPEG.
 */
final class Art {
	/** One frame: offsets in the max box, size, palette indexes row by row. */
	static final class Frame {
		final int x, y, width, height;
		final byte[] pixels;

		Frame(int x, int y, int width, int height, byte[] pixels) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.pixels = pixels;
		}
	}

	static byte[] sprites(int maxWidth, int maxHeight, int[] palette, List<Frame> frames) {
		Buf out = new Buf();
		for (Frame f : frames) {
			out.byte_(0).bytes(f.pixels);
		}
		for (int i = 1; i < palette.length; i++) {
			out.medium(palette[i]);
		}
		out.short_(maxWidth).short_(maxHeight).byte_(palette.length - 1);
		for (Frame f : frames) {
			out.short_(f.x);
		}
		for (Frame f : frames) {
			out.short_(f.y);
		}
		for (Frame f : frames) {
			out.short_(f.width);
		}
		for (Frame f : frames) {
			out.short_(f.height);
		}
		return out.short_(frames.size()).toArray();
	}

	/** A plain box: colour index 1 with a border of index 2 (or all transparent when fill is 0). */
	static Frame box(int width, int height, boolean fill) {
		byte[] pixels = new byte[width * height];
		if (fill) {
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					boolean edge = x == 0 || y == 0 || x == width - 1 || y == height - 1;
					pixels[x + y * width] = (byte) (edge ? 2 : 1);
				}
			}
		}
		return new Frame(0, 0, width, height, pixels);
	}

	/** count plain boxes of one size, filled with fill and edged with edge. */
	static byte[] boxes(int count, int width, int height, int fill, int edge) {
		List<Frame> frames = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			frames.add(box(width, height, true));
		}
		return sprites(width, height, new int[] {0, fill, edge}, frames);
	}

	/** One image of the given size whose pixels are all transparent (index 0). */
	static byte[] clear(int width, int height) {
		List<Frame> frames = new ArrayList<>();
		frames.add(box(width, height, false));
		return sprites(width, height, new int[] {0, 0xffffff}, frames);
	}

	/** A font: the glyph sprite file and the metrics file. */
	static final class FontFiles {
		byte[] glyphs;
		byte[] metrics;
	}

	/**
	 * The client's fixed layouts allow for narrower glyphs than a system font's (Config's login
	 * form gives "User: " 40 pixels before the typed name), so the glyphs are drawn condensed.
	 */
	static FontFiles font(String family, int style, int size) {
		Font font = new Font(family, style, size).deriveFont(AffineTransform.getScaleInstance(0.8, 1));
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics2D pg = probe.createGraphics();
		pg.setFont(font);
		FontMetrics fm = pg.getFontMetrics();
		pg.dispose();
		int ascent = fm.getAscent();
		int cellHeight = ascent + fm.getDescent() + 2;
		byte[] advances = new byte[257];
		List<Frame> frames = new ArrayList<>();
		int maxWidth = 1;
		for (int code = 0; code < 256; code++) {
			String text = code < 32 ? "" : new String(new byte[] {(byte) code}, Buf.CP1252);
			if (text.isEmpty() || text.charAt(0) == '\ufffd' || !font.canDisplay(text.charAt(0))) {
				frames.add(new Frame(0, 0, 0, 0, new byte[0]));
				continue;
			}
			int advance = Math.min(255, fm.charWidth(text.charAt(0)));
			advances[code] = (byte) advance;
			int cellWidth = advance + 4;
			BufferedImage img = new BufferedImage(cellWidth, cellHeight, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setColor(Color.WHITE);
			g.setFont(font);
			g.drawString(text, 0, ascent);
			g.dispose();
			int left = cellWidth, right = -1, top = cellHeight, bottom = -1;
			for (int y = 0; y < cellHeight; y++) {
				for (int x = 0; x < cellWidth; x++) {
					if ((img.getRGB(x, y) & 0xffffff) != 0) {
						left = Math.min(left, x);
						right = Math.max(right, x);
						top = Math.min(top, y);
						bottom = Math.max(bottom, y);
					}
				}
			}
			if (right < 0) {
				frames.add(new Frame(0, 0, 0, 0, new byte[0]));
				continue;
			}
			int w = right - left + 1;
			int h = bottom - top + 1;
			byte[] pixels = new byte[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if ((img.getRGB(left + x, top + y) & 0xffffff) != 0) {
						pixels[x + y * w] = 1;
					}
				}
			}
			maxWidth = Math.max(maxWidth, right + 1);
			frames.add(new Frame(left, top, w, h, pixels));
		}
		advances[256] = (byte) ascent;
		FontFiles files = new FontFiles();
		files.glyphs = sprites(maxWidth, cellHeight, new int[] {0, 0xffffff}, frames);
		files.metrics = advances;
		return files;
	}

	/** A dark gradient, as a JPEG. */
	static byte[] titleJpeg(int width, int height) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			int shade = 20 + 40 * y / height;
			for (int x = 0; x < width; x++) {
				img.setRGB(x, y, shade << 16 | (shade / 2) << 8 | shade / 3);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
