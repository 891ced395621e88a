/**
 * The bitmap font base: 256 glyphs indexed by Windows-1252 byte, their advances and offsets, and
 * text measuring and drawing with the inline tags the client writes: {@code <col=rrggbb>},
 * {@code </col>}, {@code <img=n>} (an icon from mapIcons), {@code <br>}, {@code <lt>} and
 * {@code <gt>}. Subclasses blit the clipped glyph bitmaps.
 *
 * Metrics bytes: 256 advances (one unsigned byte per glyph), then optionally the ascent byte.
 */
public abstract class HeadIconHolder extends BaseSprite {
	/** Icons drawn by the img tag (the mod icons). */
	public static IndexedSprite[] mapIcons;

	byte[][] glyphs = new byte[256][];
	int[] advances;
	int[] glyphWidths;
	int[] glyphHeights;
	int[] offsetsX;
	int[] offsetsY;
	/** Pixels above the baseline: the height of one text line. */
	public int lineHeight = 0;
	/** Pixels below the baseline reached by the lowest glyph. */
	public int descent;

	private int textColor = 0;
	private int shadowColor = -1;
	/** The colour a <col> tag left in force, carried to the next wrapped line. */
	private int lineColor = 0;

	HeadIconHolder(byte[] metrics, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] glyphs) {
		this.offsetsX = offsetsX;
		this.offsetsY = offsetsY;
		this.glyphWidths = widths;
		this.glyphHeights = heights;
		this.glyphs = glyphs;
		readMetrics(metrics);
		int top = Integer.MAX_VALUE;
		int bottom = Integer.MIN_VALUE;
		for (int i = 0; i < 256 && i < glyphs.length && i < heights.length && i < offsetsY.length; ++i) {
			if (glyphs[i] == null || heights[i] == 0) {
				continue;
			}
			if (offsetsY[i] < top && heights[i] != 0) {
				top = offsetsY[i];
			}
			if (offsetsY[i] + heights[i] > bottom) {
				bottom = offsetsY[i] + heights[i];
			}
		}
		if (this.lineHeight == 0 && bottom > Integer.MIN_VALUE) {
			this.lineHeight = bottom - Math.min(top, 0);
		}
		if (bottom > Integer.MIN_VALUE) {
			this.descent = Math.max(0, bottom - this.lineHeight);
		}
	}

	/** Metrics only: enough to measure text. */
	HeadIconHolder(byte[] metrics) {
		readMetrics(metrics);
	}

	private void readMetrics(byte[] metrics) {
		this.advances = new int[256];
		for (int i = 0; i < 256 && i < metrics.length; ++i) {
			this.advances[i] = metrics[i] & 0xff;
		}
		if (metrics.length > 256) {
			this.lineHeight = metrics[256] & 0xff;
		}
	}

	abstract void drawClippedTransparent(byte[] glyph, int x, int y, int width, int height, int color, int alpha);

	abstract void drawClippedTransparentMirrored(byte[] glyph, int x, int y, int width, int height, int color, int alpha);

	abstract void drawClippedOpaque(byte[] glyph, int x, int y, int width, int height, int color);

	abstract void drawClippedOpaqueMirrored(byte[] glyph, int x, int y, int width, int height, int color);

	abstract void drawClippedShaded(byte[] glyph, int x, int y, int width, int height, int color);

	abstract void drawClippedShadedMirrored(byte[] glyph, int x, int y, int width, int height, int color);

	abstract void drawClippedTinted(byte[] glyph, int x, int y, int width, int height, int color, int alpha);

	abstract void drawClippedTintedMirrored(byte[] glyph, int x, int y, int width, int height, int color, int alpha);

	abstract void drawClippedMasked(byte[] glyph, int x, int y, int width, int height, int color);

	/** Writes color into dst wherever the glyph byte is non-zero. */
	static void drawSpriteOpaque(int[] dst, byte[] glyph, int color, int srcIndex, int dstIndex, int width, int height,
			int dstStep, int srcStep) {
		for (int row = 0; row < height; ++row) {
			for (int col = 0; col < width; ++col) {
				if (glyph[srcIndex++] != 0) {
					dst[dstIndex] = color;
				}
				++dstIndex;
			}
			dstIndex += dstStep;
			srcIndex += srcStep;
		}
	}

	/** Blends color into dst with alpha 0..256 wherever the glyph byte is non-zero. */
	static void drawSpriteAlpha(int[] dst, byte[] glyph, int color, int srcIndex, int dstIndex, int width, int height,
			int dstStep, int srcStep, int alpha) {
		for (int row = 0; row < height; ++row) {
			for (int col = 0; col < width; ++col) {
				if (glyph[srcIndex++] != 0) {
					dst[dstIndex] = blend(dst[dstIndex], color, alpha);
				}
				++dstIndex;
			}
			dstIndex += dstStep;
			srcIndex += srcStep;
		}
	}

	/** Replaces {@code <} and {@code >} by the lt and gt tags, so text shows them instead of reading tags. */
	public static String escapeTags(String text) {
		int length = text.length();
		StringBuilder out = null;
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			if (c == '<' || c == '>') {
				if (out == null) {
					out = new StringBuilder(length + 8);
					out.append(text, 0, i);
				}
				out.append(c == '<' ? "<lt>" : "<gt>");
			} else if (out != null) {
				out.append(c);
			}
		}
		return out == null ? text : out.toString();
	}

	/** A player name escaped for drawing. */
	public static String formatName(String text) {
		return escapeTags(text);
	}

	/** A chat message escaped for drawing. */
	public static String formatMessage(String text) {
		return escapeTags(text);
	}

	/** Overhead chat escaped for drawing. */
	public static String filter(String text) {
		return escapeTags(text);
	}

	/** Script text escaped for drawing. */
	public static String formatText(String text) {
		return escapeTags(text);
	}

	static int glyphIndex(char c) {
		return HuffmanCodec.toCp1252Byte(c, (byte) 7) & 0xff;
	}

	/** The character a tag name stands for, or -1 when it is not a character tag. */
	private static int tagChar(String tag) {
		if (tag.equals("lt")) {
			return '<';
		}
		if (tag.equals("gt")) {
			return '>';
		}
		return -1;
	}

	private static int iconWidth(String tag) {
		if (tag.startsWith("img=")) {
			int id = parseInt(tag.substring(4), 10);
			if (mapIcons != null && id >= 0 && id < mapIcons.length && mapIcons[id] != null) {
				return mapIcons[id].drawWidth;
			}
		}
		return 0;
	}

	private static int parseInt(String text, int radix) {
		try {
			return Integer.parseInt(text.trim(), radix);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Width in pixels of one line of text, tags skipped. */
	public int getTextWidth(String text) {
		if (text == null) {
			return 0;
		}
		int width = 0;
		int tagStart = -1;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				tagStart = i;
			} else if (c == '>' && tagStart != -1) {
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				int ch = tagChar(tag);
				width += ch != -1 ? this.advances[ch] : iconWidth(tag);
			} else if (tagStart == -1) {
				width += this.advances[glyphIndex(c)];
			}
		}
		return width;
	}

	public int stringWidth(String text) {
		return getTextWidth(text);
	}

	/**
	 * Splits text into lines no wider than maxWidth (0 = no limit), breaking at br tags and after
	 * spaces or hyphens where possible.
	 */
	public int splitLines(String text, int maxWidth, String[] lines) {
		if (text == null) {
			return 0;
		}
		int count = 0;
		int lineStart = 0;
		int lineWidth = 0;
		int breakAt = -1;
		int widthAtBreak = 0;
		int tagStart = -1;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			int advance = 0;
			int itemStart = tagStart != -1 ? tagStart : i;
			if (c == '<') {
				tagStart = i;
				continue;
			}
			if (tagStart != -1) {
				if (c != '>') {
					continue;
				}
				String tag = text.substring(tagStart + 1, i);
				int tagAt = tagStart;
				tagStart = -1;
				if (tag.equals("br")) {
					count = addLine(lines, count, text.substring(lineStart, tagAt));
					lineStart = i + 1;
					lineWidth = 0;
					breakAt = -1;
					continue;
				}
				int ch = tagChar(tag);
				advance = ch != -1 ? this.advances[ch] : iconWidth(tag);
			} else {
				advance = this.advances[glyphIndex(c)];
			}
			lineWidth += advance;
			if (maxWidth > 0 && lineWidth > maxWidth && itemStart > lineStart) {
				if (breakAt > lineStart) {
					count = addLine(lines, count, text.substring(lineStart, breakAt));
					lineStart = breakAt;
					lineWidth -= widthAtBreak;
				} else {
					count = addLine(lines, count, text.substring(lineStart, itemStart));
					lineStart = itemStart;
					lineWidth = advance;
				}
				breakAt = -1;
			}
			if (c == ' ' || c == '-') {
				breakAt = i + 1;
				widthAtBreak = lineWidth;
			}
		}
		if (lineStart < text.length() || count == 0) {
			count = addLine(lines, count, text.substring(lineStart));
		}
		return count;
	}

	private static int addLine(String[] lines, int count, String line) {
		if (lines != null && count < lines.length) {
			lines[count] = line;
		}
		return count + 1;
	}

	/** The widest line of text wrapped at maxWidth. */
	public int textWidth(String text, int maxWidth) {
		int count = splitLines(text, maxWidth, null);
		String[] lines = new String[count];
		splitLines(text, maxWidth, lines);
		int widest = 0;
		for (String line : lines) {
			widest = Math.max(widest, getTextWidth(line));
		}
		return widest;
	}

	/** The height of text wrapped at maxWidth: its lines times the line height. */
	public int textHeight(String text, int maxWidth) {
		return splitLines(text, maxWidth, null) * this.lineHeight;
	}

	public int measureWidth(String text, int maxWidth) {
		return textWidth(text, maxWidth);
	}

	public int measureHeight(String text, int maxWidth) {
		return textHeight(text, maxWidth);
	}

	/** Draws text with its left end at x and baseline y; shadow -1 means no shadow. */
	public void draw(String text, int x, int y, int color, int shadow) {
		if (text == null) {
			return;
		}
		setColors(color, shadow);
		drawTextLine(text, x, y, null, null, 256);
	}

	public void drawLeft(String text, int x, int y, int color, int shadow) {
		draw(text, x, y, color, shadow);
	}

	/** Draws text with its right end at x. */
	public void drawRight(String text, int x, int y, int color, int shadow) {
		if (text == null) {
			return;
		}
		draw(text, x - getTextWidth(text), y, color, shadow);
	}

	/** Draws text centred on x. */
	public void drawCentered(String text, int x, int y, int color, int shadow) {
		if (text == null) {
			return;
		}
		draw(text, x - getTextWidth(text) / 2, y, color, shadow);
	}

	/** Centred text whose characters bob up and down with the cycle. */
	public void drawWave(String text, int x, int y, int color, int shadow, int cycle) {
		if (text == null) {
			return;
		}
		setColors(color, shadow);
		int[] dy = new int[text.length()];
		for (int i = 0; i < dy.length; ++i) {
			dy[i] = (int) (Math.sin(i / 2.0 + cycle / 5.0) * 5.0);
		}
		drawTextLine(text, x - getTextWidth(text) / 2, y, null, dy, 256);
	}

	/** Centred text whose characters sway in both directions with the cycle. */
	public void drawWaveLarge(String text, int x, int y, int color, int shadow, int cycle) {
		if (text == null) {
			return;
		}
		setColors(color, shadow);
		int[] dx = new int[text.length()];
		int[] dy = new int[text.length()];
		for (int i = 0; i < dy.length; ++i) {
			dx[i] = (int) (Math.sin(i / 5.0 + cycle / 5.0) * 5.0);
			dy[i] = (int) (Math.sin(i / 3.0 + cycle / 5.0) * 5.0);
		}
		drawTextLine(text, x - getTextWidth(text) / 2, y, dx, dy, 256);
	}

	/** Centred text that shakes; the shake dies down as fade falls towards 0. */
	public void drawShake(String text, int x, int y, int color, int shadow, int cycle, int fade) {
		if (text == null) {
			return;
		}
		setColors(color, shadow);
		double amplitude = 7.0 - fade / 8.0;
		if (amplitude < 0.0) {
			amplitude = 0.0;
		}
		int[] dy = new int[text.length()];
		for (int i = 0; i < dy.length; ++i) {
			dy[i] = (int) (Math.sin(i / 1.5 + cycle) * amplitude);
		}
		drawTextLine(text, x - getTextWidth(text) / 2, y, null, dy, 256);
	}

	/**
	 * Draws text wrapped to the box x, y, w, h. hAlign 0 left, 1 centre, 2 right; vAlign 0 top,
	 * 1 middle, 2 bottom; lineSpacing 0 uses the line height. Returns the number of lines.
	 */
	public int drawWrapped(String text, int x, int y, int w, int h, int color, int shadow, int hAlign, int vAlign, int lineSpacing) {
		if (text == null) {
			return 0;
		}
		setColors(color, shadow);
		if (lineSpacing == 0) {
			lineSpacing = this.lineHeight;
		}
		int count = splitLines(text, w, null);
		String[] lines = new String[count];
		splitLines(text, w, lines);
		int top;
		if (vAlign == 0) {
			top = y + this.lineHeight;
		} else if (vAlign == 1) {
			top = y + this.lineHeight + (h - this.lineHeight - this.descent - (count - 1) * lineSpacing) / 2;
		} else {
			top = y + h - this.descent - (count - 1) * lineSpacing;
		}
		for (int i = 0; i < count; ++i) {
			int lineX;
			if (hAlign == 0) {
				lineX = x;
			} else if (hAlign == 1) {
				lineX = x + (w - getTextWidth(lines[i])) / 2;
			} else {
				lineX = x + w - getTextWidth(lines[i]);
			}
			drawTextLine(lines[i], lineX, top + i * lineSpacing, null, null, 256);
		}
		return count;
	}

	public int drawLines(String text, int x, int y, int w, int h, int color, int shadow, int hAlign, int vAlign, int lineSpacing) {
		return drawWrapped(text, x, y, w, h, color, shadow, hAlign, vAlign, lineSpacing);
	}

	private void setColors(int color, int shadow) {
		this.textColor = color;
		this.lineColor = color;
		this.shadowColor = shadow;
	}

	/**
	 * Draws one line from x at baseline y, reading tags; dx and dy move single characters, alpha
	 * below 256 blends.
	 */
	private void drawTextLine(String text, int x, int y, int[] dx, int[] dy, int alpha) {
		int color = this.lineColor;
		int tagStart = -1;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			int glyph;
			if (c == '<') {
				tagStart = i;
				continue;
			}
			if (tagStart != -1) {
				if (c != '>') {
					continue;
				}
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.startsWith("col=")) {
					color = parseInt(tag.substring(4), 16);
					if (color < 0) {
						color = this.textColor;
					}
					continue;
				}
				if (tag.equals("/col")) {
					color = this.textColor;
					continue;
				}
				if (tag.startsWith("img=")) {
					int id = parseInt(tag.substring(4), 10);
					if (mapIcons != null && id >= 0 && id < mapIcons.length && mapIcons[id] != null) {
						IndexedSprite icon = mapIcons[id];
						int offsetY = dy == null ? 0 : dy[i];
						icon.drawClipped(x, y + offsetY - icon.fullHeight + (this.lineHeight > 0 ? 1 : 0));
						x += icon.drawWidth;
					}
					continue;
				}
				int ch = tagChar(tag);
				if (ch == -1) {
					continue;
				}
				glyph = ch;
			} else {
				glyph = glyphIndex(c);
			}
			byte[] pixels = this.glyphs == null || glyph >= this.glyphs.length ? null : this.glyphs[glyph];
			if (pixels != null) {
				int gx = x + this.offsetsX[glyph] + (dx == null ? 0 : dx[i]);
				int gy = y - this.lineHeight + this.offsetsY[glyph] + (dy == null ? 0 : dy[i]);
				int w = this.glyphWidths[glyph];
				int h = this.glyphHeights[glyph];
				if (this.shadowColor != -1) {
					drawClippedOpaque(pixels, gx + 1, gy + 1, w, h, this.shadowColor);
				}
				if (alpha >= 256) {
					drawClippedOpaque(pixels, gx, gy, w, h, color);
				} else {
					drawClippedTransparent(pixels, gx, gy, w, h, color, alpha);
				}
			}
			x += this.advances[glyph];
		}
		this.lineColor = color;
	}
}
