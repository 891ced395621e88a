import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The renderer draws into the frame buffer the client makes (ByteBufferPool.createRenderer
 * points the raster at its int pixels): a filled rect and a sprite loaded from a sprite file under
 * a clip, text in a font loaded from glyph bytes the way the font stage loads it, and a loc model
 * decoded from bytes, placed in the scene and drawn from the camera drawRegion places; an item's
 * inventory icon with its stack amount. Then the
 * rules those rest on: the clip, alpha blending, text measuring, triangle edges.
 */
class RendererTest {
	static final int W = 64;
	static final int H = 48;
	static final int GREY = 0x202020;

	int[] frame(int width, int height) {
		ViewRenderer frame = ByteBufferPool.createRenderer(width, height, null, 0);
		assertTrue(BaseSprite.pixels == frame.pixels && BaseSprite.width == width && BaseSprite.clipBottom == height);
		return frame.pixels;
	}

	/** An archive of one group named name holding one file (named "") data, read by decodeIndex and decodeGroup. */
	static IndexedArchive named(String name, byte[] data) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(o);
		d.writeByte(6);
		d.writeInt(1);
		d.writeByte(1);
		d.writeShort(1);
		d.writeShort(0);
		d.writeInt(ArchiveTest.hash(name));
		d.writeInt(0);
		d.writeInt(0);
		d.writeShort(1);
		d.writeShort(0);
		d.writeInt(0);
		IndexedArchive archive = new IndexedArchive(false, false) {
		};
		archive.decodeIndex(ArchiveTest.container(o.toByteArray(), 0), 0);
		archive.groupData[0] = ArchiveTest.container(data, 0);
		return archive;
	}

	/**
	 * A sprite file: each sprite's format byte (0, rows) and palette indices, the palette from entry
	 * 1, the canvas size, palette size - 1, the boxes' x offsets, y offsets, widths, heights, the count.
	 */
	static byte[] spriteFile(int canvasW, int canvasH, int[] palette, int[][] boxes, byte[][] pixels) {
		DefinitionsTest.Bytes out = new DefinitionsTest.Bytes();
		for (byte[] p : pixels) {
			out.b(0).out.writeBytes(p);
		}
		for (int rgb : palette) {
			out.b(rgb >> 16, rgb >> 8, rgb);
		}
		out.s(canvasW, canvasH).b(palette.length);
		for (int k = 0; k < 4; k++) {
			for (int[] box : boxes) {
				out.s(box[k]);
			}
		}
		return out.s(boxes.length).out.toByteArray();
	}

	/** Only pixels[y][x] of the raster left as expected by paint (x, y) -> rgb. */
	static void assertRaster(int[] raster, int width, int height, java.util.function.IntBinaryOperator paint) {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				assertEquals(paint.applyAsInt(x, y), raster[x + y * width], "pixel " + x + "," + y);
			}
		}
	}

	// ---- the sprite: a 5 x 4 box at (1, 2) of a 7 x 6 canvas, index 0 transparent ----
	static final int[] PALETTE = {0x112233, 0x445566};
	static final byte[] SPRITE = {
			1, 2, 0, 1, 2,
			2, 1, 1, 0, 1,
			0, 2, 2, 1, 1,
			1, 0, 2, 2, 1};

	@Test
	void filledRectAndClippedSprite() throws IOException {
		int[] raster = frame(W, H);
		BaseSprite.fillRect(5, 6, 7, 3, 0xff0000);
		IndexedArchive sprites = named("cross", spriteFile(7, 6, PALETTE, new int[][] {{1, 2, 5, 4}}, new byte[][] {SPRITE}));
		ChunkRef[] cross = HslColour.loadSprites(sprites, "cross", "", 0);
		assertEquals(1, cross.length);
		// Drawn at (18, 17) the box covers x 19..23, y 19..22; the clip cuts one pixel off every side.
		BaseSprite.setClip(20, 20, 23, 22);
		cross[0].drawAt(18, 17);
		assertRaster(raster, W, H, (x, y) -> {
			if (x >= 5 && x < 12 && y >= 6 && y < 9) {
				return 0xff0000;
			}
			if (x >= 20 && x < 23 && y >= 20 && y < 22) {
				int index = SPRITE[x - 19 + (y - 19) * 5];
				return index == 0 ? 0 : PALETTE[index - 1];
			}
			return 0;
		});
	}

	// ---- the font: 'A' is an L, 3 wide and 4 tall, 4 below the top of an 8 pixel line ----
	static final byte[] L = {
			1, 0, 0,
			1, 0, 0,
			1, 0, 0,
			1, 1, 1};

	/** p11_full as the font stage loads it: glyph sprites from the sprite archive, metrics from the font archive. */
	static ClippedSpriteDraw font() throws IOException {
		int[][] boxes = new int[256][4];
		byte[][] glyphs = new byte[256][0];
		boxes['A'] = new int[] {0, 4, 3, 4};
		glyphs['A'] = L;
		byte[] metrics = new byte[257];
		Arrays.fill(metrics, (byte) 5);
		metrics['A'] = 4;
		metrics['<'] = 6;
		metrics[256] = 8;
		IndexedArchive sprites = named("p11_full", spriteFile(8, 8, new int[] {0xffffff}, boxes, glyphs));
		IndexedArchive fonts = named("p11_full", metrics);
		ClippedSpriteDraw font = ArchiveLookup.lookup(sprites, fonts, "p11_full", "", 0);
		assertNotNull(font);
		return font;
	}

	/** The L glyphs of a line of 'A's drawn at baseline 20 from x 10, coloured colours[i], shadow 0 under each, inside the clip. */
	static int paintText(int x, int y, int[] colours, int left, int top, int right, int bottom) {
		int rgb = GREY;
		for (int i = 0; i < colours.length; i++) {
			int gx = x - (10 + 4 * i);
			int gy = y - 16;
			if (gx >= 1 && gx <= 3 && gy >= 1 && gy <= 4 && L[gx - 1 + (gy - 1) * 3] != 0) {
				rgb = 0;
			}
			if (gx >= 0 && gx < 3 && gy >= 0 && gy < 4 && L[gx + gy * 3] != 0) {
				rgb = colours[i];
			}
		}
		return x >= left && x < right && y >= top && y < bottom ? rgb : GREY;
	}

	@Test
	void textInAFontBuiltFromGlyphBytes() throws IOException {
		int[] raster = frame(W, H);
		ClippedSpriteDraw font = font();
		BaseSprite.fillRect(0, 0, W, H, GREY);
		font.draw("A<col=ff0000>A</col>A", 10, 20, 0xffffff, 0);
		int[] colours = {0xffffff, 0xff0000, 0xffffff};
		assertRaster(raster, W, H, (x, y) -> paintText(x, y, colours, 0, 0, W, H));
	}

	@Test
	void locModelDecodedFromBytesDrawnByTheSceneFromTheCamera() throws IOException {
		// A 200 x 200 square standing on its loc's tile centre, facing south: two clockwise faces.
		int red = 7 << 7 | 64;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bytes);
		d.writeShort(4);
		d.writeShort(2);
		d.writeByte(0);
		for (int[] v : new int[][] {{-100, -200, 0}, {100, -200, 0}, {100, 0, 0}, {-100, 0, 0}}) {
			d.writeShort(v[0]);
			d.writeShort(v[1]);
			d.writeShort(v[2]);
		}
		for (int f : new int[] {0, 1, 2, 0, 2, 3}) {
			d.writeShort(f);
		}
		d.writeShort(red);
		d.writeShort(red);
		IndexedArchive config = DefinitionsTest.archive();
		IndexedArchive models = DefinitionsTest.archive();
		DefinitionsTest.put(config, 6, 7, DefinitionsTest.op(5).b(1).s(3).end());
		DefinitionsTest.put(models, 3, 0, bytes.toByteArray());
		LocEntity.archive = config;
		WrappedCanvas.pool = models;
		LocEntity.cache.clear();
		LocEntity.modelCache.clear();
		LocEntity.modelDataCache.clear();
		for (int[][] plane : CollisionMap.tileHeights) {
			for (int[] row : plane) {
				Arrays.fill(row, 0);
			}
		}

		int[] raster = frame(512, 334);
		IntMath.scene = new SceneRenderer(4, 104, 104, CollisionMap.tileHeights);
		ResourceLoader.placeObject(0, 50, 50, 7, 0, 10, IntMath.scene, new TileGrid(104, 104), (byte) 1);
		int tag = IntMath.scene.getObjectTag(0, 50, 50);
		assertEquals(7, tag >> 14 & 32767);

		// As drawRegion: the viewport, the camera 1000 units from the square's centre at pitch 128, picking at the centre.
		Interfaces.prepareViewport();
		Projectile.setWorldOffsets(50 * 128 + 64, -100, 50 * 128 + 64, 128, 0, 1000, 0);
		ChildSource.pickingEnabled = true;
		ChildSource.pickedCount = 0;
		ChildSource.pickX = 256;
		ChildSource.pickY = 167;
		BaseSprite.fillRect(0, 0, 512, 334, 0);
		IntMath.scene.draw(ModelEntity.cameraX * -1908503389, 1016112281 * ModelEntity.cameraHeight,
				ModelEntity.cameraY * 1628779843, ModelEntity.cameraPitch * -1397772953, ModelEntity.cameraYaw * 65405071, 3);
		IntMath.scene.clearTemporary();
		ChildSource.pickingEnabled = false;

		// The row through the centre: 200 units at depth 1000 span 102 pixels, all in the face's lit hue.
		int from = -1;
		int to = -1;
		for (int x = 0; x < 512; x++) {
			int rgb = raster[x + 167 * 512];
			if (rgb != 0) {
				boolean lit = false;
				for (int l = 0; l < 128; l++) {
					lit |= rgb == Interfaces.colorPalette[(red & 0xff80) + l];
				}
				assertTrue(lit, "pixel " + x + " " + Integer.toHexString(rgb));
				from = from < 0 ? x : from;
				to = x;
			}
		}
		assertTrue(Math.abs(from - (256 - 51)) <= 1 && Math.abs(to - (256 + 51)) <= 1, from + ".." + to);
		assertEquals(0, raster[256 + 10 * 512], "above the square");
		assertEquals(1, ChildSource.pickedCount);
		assertEquals(tag, ChildSource.pickedUids[0]);
	}

	@Test
	void clipBoundsRasterAndCutsGlyphsOnEverySide() throws IOException {
		int[] raster = frame(W, H);
		BaseSprite.setClip(-5, -5, 1000, 1000);
		assertArrayEquals(new int[] {0, 0, W, H},
				new int[] {BaseSprite.clipLeft, BaseSprite.clipTop, BaseSprite.clipRight, BaseSprite.clipBottom});
		BaseSprite.fillRect(-3, -3, 6, 6, 0x00ff00);
		BaseSprite.fillRect(W - 2, H - 2, 6, 6, 0x00ff00);
		assertRaster(raster, W, H, (x, y) -> x < 3 && y < 3 || x >= W - 2 && y >= H - 2 ? 0x00ff00 : 0);

		ClippedSpriteDraw font = font();
		BaseSprite.fillRect(0, 0, W, H, GREY);
		// The first glyph spans x 10..12, y 16..19 and its shadow x 11..13, y 17..20; the clip keeps
		// x 11..12, y 17..19 and none of the second glyph.
		BaseSprite.setClip(11, 17, 13, 20);
		font.draw("AA", 10, 20, 0xffffff, 0);
		assertRaster(raster, W, H, (x, y) -> paintText(x, y, new int[] {0xffffff, 0xffffff}, 11, 17, 13, 20));
	}

	/** dst mixed towards src by alpha of 256, channel by channel. */
	static int mix(int dst, int src, int alpha) {
		int rgb = 0;
		for (int shift = 0; shift < 24; shift += 8) {
			rgb |= ((src >> shift & 0xff) * alpha + (dst >> shift & 0xff) * (256 - alpha) >> 8) << shift;
		}
		return rgb;
	}

	@Test
	void alphaBlendsChannelByChannelAndSkipsTransparentPixels() throws IOException {
		int[] raster = frame(W, H);
		BaseSprite.fillRect(0, 0, W, H, 0x0000ff);
		BaseSprite.fillRectAlpha(0, 0, 10, 2, 0xff8001, 96);
		IndexedArchive sprites = named("cross", spriteFile(7, 6, PALETTE, new int[][] {{1, 2, 5, 4}}, new byte[][] {SPRITE}));
		HslColour.loadSprites(sprites, "cross", "", 0)[0].drawAlpha(19, 18, 200);
		assertRaster(raster, W, H, (x, y) -> {
			if (x < 10 && y < 2) {
				return mix(0x0000ff, 0xff8001, 96);
			}
			if (x >= 20 && x < 25 && y >= 20 && y < 24 && SPRITE[x - 20 + (y - 20) * 5] != 0) {
				return mix(0x0000ff, PALETTE[SPRITE[x - 20 + (y - 20) * 5] - 1], 200);
			}
			return 0x0000ff;
		});
	}

	@Test
	void textIsMeasuredAndWrappedWithoutItsTags() throws IOException {
		ClippedSpriteDraw font = font();
		assertEquals(12, font.getTextWidth("A<col=ff0000>A</col>A"));
		assertEquals(6 + 4 + 5, font.getTextWidth("<lt>A<gt>"), "lt and gt measure as the characters");
		// "AAA AAA" is 29 wide: at 20 it breaks after the space, the colour tags taking no room.
		String[] lines = new String[3];
		assertEquals(2, font.splitLines("<col=ff0000>AAA AAA</col>", 20, lines));
		assertEquals("<col=ff0000>AAA ", lines[0]);
		assertEquals("AAA</col>", lines[1]);
		// With no space to break at, the line is cut before a tag, not inside it.
		assertEquals(2, font.splitLines("AA<lt>", 10, lines));
		assertEquals("AA", lines[0]);
		assertEquals("<lt>", lines[1]);
		assertEquals(3 * 8, font.textHeight("A<br>AAA AAA", 20));
		assertEquals(8, font.textHeight("AAA AAA", 0), "0 means no limit");

		// Drawn wrapped (interface text), the colour tag still holds on the second line.
		int[] raster = frame(W, H);
		assertEquals(2, font.drawWrapped("<col=ff0000>AAA AAA</col>", 10, 10, 20, 30, 0xffffff, -1, 0, 0, 0));
		assertEquals(0xff0000, raster[10 + 17 * W], "first line, bottom of the first L");
		assertEquals(0xff0000, raster[10 + 25 * W], "second line, bottom of the first L");
	}

	@Test
	void trianglesSharingAnEdgeCoverEachPixelOnce() {
		int[] raster = frame(W, H);
		// Half-transparent white over black: a pixel painted twice would come out lighter.
		Interfaces.alpha = 128;
		// Square [10, 20) x [10, 20) split on one diagonal, the square below it on the other, and
		// the square to its right.
		Interfaces.fillTriangle(10, 10, 20, 10, 20, 20, 0xffffff);
		Interfaces.fillTriangle(10, 20, 20, 10, 20, 10, 0xffffff);
		Interfaces.fillTriangle(20, 20, 30, 20, 10, 10, 0xffffff);
		Interfaces.fillTriangle(20, 30, 30, 20, 10, 20, 0xffffff);
		Interfaces.fillTriangle(10, 10, 20, 20, 30, 30, 0xffffff);
		Interfaces.fillTriangle(10, 20, 20, 20, 30, 20, 0xffffff);
		Interfaces.alpha = 0;
		assertRaster(raster, W, H, (x, y) -> x >= 10 && y >= 10 && (x < 20 && y < 30 || x < 30 && y < 20) ? 0x7f7f7f : 0);
	}

	/** A font whose digits are 2 x 2 blocks from the top of an 8-pixel line, 3 pixels apart. */
	static ClippedSpriteDraw digits() {
		byte[] metrics = new byte[257];
		metrics[256] = 8;
		int[] size = new int[256];
		byte[][] glyphs = new byte[256][];
		for (char c = '0'; c <= '9'; c++) {
			metrics[c] = 3;
			size[c] = 2;
			glyphs[c] = new byte[] {1, 1, 1, 1};
		}
		return new ClippedSpriteDraw(metrics, new int[256], new int[256], size, size, new int[] {0, 0xffffff}, glyphs);
	}

	@Test
	void itemIconShowsTheModelAndTheStackAmountUnlessPlain() throws IOException {
		// A 40 x 40 square, for a stackable item seen from 45 degrees above and an unstackable one.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bytes);
		d.writeShort(4);
		d.writeShort(2);
		d.writeByte(0);
		for (int[] v : new int[][] {{-20, -40, 0}, {20, -40, 0}, {20, 0, 0}, {-20, 0, 0}}) {
			d.writeShort(v[0]);
			d.writeShort(v[1]);
			d.writeShort(v[2]);
		}
		for (int f : new int[] {0, 1, 2, 0, 2, 3}) {
			d.writeShort(f);
		}
		d.writeShort(7 << 7 | 64);
		d.writeShort(7 << 7 | 64);
		IndexedArchive config = DefinitionsTest.archive();
		IndexedArchive models = DefinitionsTest.archive();
		DefinitionsTest.put(config, 10, 1, DefinitionsTest.op(1).s(4).b(5).s(256).b(11).b(0).end());
		DefinitionsTest.put(config, 10, 2, DefinitionsTest.op(1).s(4).b(0).end());
		DefinitionsTest.put(models, 4, 0, bytes.toByteArray());
		CacheHolder.archive = config;
		CacheHolder.modelArchive = models;
		CacheHolder.cache.clear();
		CacheHolder.modelCache.clear();
		CacheHolder.spriteCache.clear();
		Resampler.dataSource = digits();
		frame(W, H);

		ChunkRef coins = MapScene.getItemSprite(1, 1234, 0, 0, false, 0);
		assertTrue(coins.pixels[16 + 16 * 36] != 0, "the model at the icon's centre");
		// "1234" from the top left, yellow with a shadow of 1 below and right.
		for (int digit = 0; digit < 4; digit++) {
			assertEquals(0xffff00, coins.pixels[3 * digit + 36], "digit " + digit);
		}
		assertEquals(1, coins.pixels[2 + 2 * 36]);
		assertEquals(0, MapScene.getItemSprite(1, 1234, 0, 0, true, 0).pixels[36], "plain");
		assertEquals(0xffff00, MapScene.getItemSprite(1, 1, 0, 0, false, 0).pixels[36], "a stackable item shows even 1");
		assertEquals(0, MapScene.getItemSprite(2, 1, 0, 0, false, 0).pixels[36], "one unstackable item shows none");
		assertEquals(0xffff00, MapScene.getItemSprite(2, 2, 0, 0, false, 0).pixels[36]);
		assertEquals(W, BaseSprite.width, "the raster is given back");
	}
}
