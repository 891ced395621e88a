// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.awt.Font;

/**
 * Builds the stand-in's game data at start-up, archive by archive, as the client's loading
 * stages and decoders read it (ClientHelper.advanceLoadingStage opens archives 0 to 15):
 * 0 animation frames, 1 skeletons, 2 configs, 3 interfaces, 4 sound effects, 5 maps, 6 music,
 * 7 models, 8 sprites, 9 textures, 10 binary (title.jpg, huffman), 11 jingles, 12 client scripts,
 * 13 font metrics, 14 vorbis, 15 instruments. Archives the client only needs opened are empty.
 */
final class GameData {
	/** The sprite group (archive 8) that texture 0 shows. */
	static final int TEXTURE_SPRITE = 100;
	/** The first font group: p11_full, p12_full, b12_full under the same id in archives 8 and 13. */
	static final int FONT_GROUP = 200;

	static Cache build() {
		Cache cache = new Cache();
		for (int i = 0; i < 16; i++) {
			cache.archive(i);
		}
		sprites(cache.archive(8));
		fonts(cache.archive(8), cache.archive(13));
		binary(cache.archive(10));
		configs(cache.archive(2));
		textures(cache.archive(9));
		World.content(cache);
		ChatData.content(cache);
		AudioData.content(cache);
		ActorData.content(cache);
		PanelData.content(cache);
		MapData.content(cache);
		cache.pack();
		return cache;
	}

	static void sprites(Cache.Archive a) {
		int id = 0;
		a.single(id++, "logo", Art.boxes(1, 360, 80, 0x403020, 0xc0a060));
		a.single(id++, "titlebox", Art.boxes(1, 360, 200, 0x2a2218, 0x8c7040));
		a.single(id++, "titlebutton", Art.boxes(1, 147, 41, 0x4a3a28, 0xc0a060));
		a.single(id++, "runes", Art.boxes(12, 24, 24, 0x505050, 0x909090));
		a.single(id++, "title_mute", Art.boxes(2, 36, 36, 0x303030, 0xa0a0a0));
		a.single(id++, "sl_back", Art.boxes(8, 256, 32, 0x2a2218, 0x5a4a30));
		a.single(id++, "sl_flags", Art.boxes(24, 30, 16, 0x306030, 0xa0a0a0));
		a.single(id++, "sl_arrows", Art.boxes(4, 14, 14, 0x606060, 0xc0c0c0));
		a.single(id++, "sl_stars", Art.boxes(2, 14, 14, 0xc0a000, 0x808000));
		a.single(id++, "sl_button", Art.boxes(1, 92, 24, 0x4a3a28, 0xc0a060));
		a.single(id++, "compass", Art.boxes(1, 33, 33, 0x202020, 0xc0c0c0));
		a.single(id++, "mapedge", Art.boxes(1, 152, 152, 0x101010, 0x505050));
		a.single(id++, "mapscene", Art.boxes(100, 8, 8, 0x404040, 0x808080));
		a.single(id++, "mapfunction", Art.boxes(100, 15, 15, 0xc0a000, 0x202020));
		a.single(id++, "hitmarks", Art.boxes(10, 24, 22, 0xa00000, 0x400000));
		a.single(id++, "headicons_pk", Art.boxes(8, 24, 24, 0xa00000, 0x200000));
		a.single(id++, "headicons_prayer", Art.boxes(16, 24, 24, 0x40a0ff, 0x102040));
		a.single(id++, "headicons_hint", Art.boxes(4, 24, 24, 0xffff00, 0x404000));
		a.single(id++, "mapmarker", Art.boxes(2, 15, 15, 0xff0000, 0x400000));
		a.single(id++, "cross", Art.boxes(8, 16, 16, 0xff0000, 0xffff00));
		a.single(id++, "mapdots", Art.boxes(6, 4, 4, 0xffffff, 0xffffff));
		a.single(id++, "scrollbar", Art.boxes(2, 16, 16, 0x4a3a28, 0xc0a060));
		a.single(id++, "mod_icons", Art.boxes(4, 13, 13, 0xc0c0c0, 0x606060));
		a.single(id++, "mapback", Art.clear(172, 156));
		a.single(TEXTURE_SPRITE, "texture0", Art.boxes(1, 128, 128, 0x507030, 0x406020));
	}

	static void fonts(Cache.Archive sprites, Cache.Archive metrics) {
		String[] names = {"p11_full", "p12_full", "b12_full"};
		int[] styles = {Font.PLAIN, Font.PLAIN, Font.BOLD};
		int[] sizes = {11, 12, 12};
		for (int i = 0; i < names.length; i++) {
			Art.FontFiles f = Art.font(Font.SANS_SERIF, styles[i], sizes[i]);
			sprites.single(FONT_GROUP + i, names[i], f.glyphs);
			metrics.single(FONT_GROUP + i, names[i], f.metrics);
		}
	}

	static void binary(Cache.Archive a) {
		a.single(0, "title.jpg", Art.titleJpeg(383, 503));
		// The chat text Huffman table: a code length per byte value; 256 codes of 8 bits form a
		// complete prefix code.
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 8);
		a.single(1, "huffman", lengths);
	}

	/**
	 * The config archive: every definition group the client reads (its getFileCount and
	 * getFileBytes calls), each with at least definition 0, empty (opcode 0 ends it) unless
	 * World.content gives it a real one.
	 */
	static void configs(Cache.Archive a) {
		for (int group = 0; group <= 19; group++) {
			a.group(group, null).file(0, "", new byte[] {0});
		}
	}

	/**
	 * The texture archive: group 0 holds one texture definition per file (ResourceLoader):
	 * ushort average colour, byte tiled, byte frame count 1, ushort sprite group, int frame flags,
	 * byte scroll mode, byte scroll speed.
	 */
	static void textures(Cache.Archive a) {
		Buf t = new Buf().short_(0x4a6a).byte_(0).byte_(1).short_(TEXTURE_SPRITE).int_(0).byte_(0).byte_(0);
		a.group(0, null).file(0, "", t.toArray());
	}
}
