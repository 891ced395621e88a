// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

/**
 * The side panel's data (PanelJob): items with inventory options (config group 10), their box
 * models (archive 7), three interface groups (archive 3) and two client scripts (archive 12).
 *
 * <pre>
 * TABS   (opened into the root's side container): a background, the "Panel" ok button, a
 *        container the panel opens into and one the dialog opens into
 * PANEL  an old-format inventory (type 2: swappable, usable, with its own option), the worn
 *        slot (an inventory of one slot with its own option), a text showing a stat and two
 *        varps, a toggle and two select buttons setting those varps, a spell (target) button,
 *        a new-format text with an option and mouse enter/leave listeners, a close button
 * DIALOG a text and a continue button
 * </pre>
 *
 * Old interface format (ObjectDefinition4.decodeOldFormat): type, button type, ushort content
 * type, short x, short y, ushort width, ushort height, byte alpha, ushort parent (file in the
 * group, 65535 none), ushort hover (65535 none), byte comparison count (byte op, ushort value
 * each), byte instruction list count (ushort length, ushort words each); then by type: 0 ushort
 * scroll height, byte hidden; 2 four flag bytes (swappable, options, use, -), byte x and y
 * padding, 20 slot bytes (0: no sprite), 5 option strings; 3 byte filled; 4 bytes x and y
 * alignment, line height, ushort font, byte shadow, text and alternate text; 3 and 4 int colour,
 * alternate, hover and alternate hover colours; then for type 2 or button type 2 the target
 * verb, the spell name and a ushort target mask (2 NPCs, 4 locs, 16 items), and for button types
 * 1, 4, 5 and 6 a tooltip ("" for the default).
 */
final class PanelData {
	static final int TABS = 20, PANEL = 21, DIALOG = 22;
	/** Children of TABS. */
	static final int OPEN_BUTTON = 2, PANEL_CONTAINER = 3, DIALOG_CONTAINER = 4;
	/** Children of PANEL. */
	static final int INVENTORY = 2, WORN = 3, STATUS = 4, TOGGLE = 5, SLOW = 6, FAST = 7, SPELL = 8, BELL = 9, CLOSE = 10;
	/** Children of DIALOG. */
	static final int DIALOG_TEXT = 2, CONTINUE = 3;
	/** Item ids. */
	static final int SWORD = 20, COINS = 21, BREAD = 22, TINDERBOX = 23, LOGS = 24;
	/** Varps: the toggle's and the select buttons'. */
	static final int RUN_VARP = 0, PACE_VARP = 1;
	/** Client scripts: a text from a string and a number; a colour. */
	static final int TEXT_SCRIPT = 200, COLOUR_SCRIPT = 201;
	/** The listener argument that stands for the widget whose event runs the script. */
	static final int EVENT_SOURCE = -2147483645;
	static final int FONT = GameData.FONT_GROUP, YELLOW = 0xffff00, WHITE = 0xffffff, GREEN = 0x00ff00;

	static void content(Cache cache) {
		Cache.Archive configs = cache.archive(2);
		Cache.Archive models = cache.archive(7);
		// Name, model, zoom, inventory options (opcodes 35-39), stackable.
		Object[][] items = {
				{SWORD, "Sword", new int[] {8, 180, 4, 90, 110}, 1200, "Wield"},
				{COINS, "Coins", new int[] {30, 8, 30, 9030, 9060}, 1500, null},
				{BREAD, "Bread", new int[] {40, 30, 24, 5692, 5720}, 1600, null},
				{TINDERBOX, "Tinderbox", new int[] {30, 16, 20, 4392, 4420}, 1400, null},
				{LOGS, "Logs", new int[] {16, 16, 60, 5795, 5820}, 1500, null}};
		for (Object[] item : items) {
			int id = (Integer) item[0];
			int[] box = (int[]) item[2];
			models.single(40 + id - SWORD, null, World.box(box[0], box[1], box[2], box[3], box[4]));
			Buf def = new Buf().byte_(1).short_(40 + id - SWORD).byte_(2).string((String) item[1]).byte_(4).short_((Integer) item[3])
					.byte_(5).short_(300).byte_(6).short_(200);
			if (item[4] != null) {
				def.byte_(35).string((String) item[4]);
			}
			if (id == COINS) {
				def.byte_(11);
			}
			configs.group(10, null).file(id, "", def.byte_(0).toArray());
		}

		Cache.Group tabs = cache.archive(3).group(TABS, null);
		tabs.file(0, "", container(0, 0, 210, 262, 65535));
		tabs.file(1, "", old(3, 0, 0, 0, 210, 262, 0, null, null).byte_(1).int_(0x3e3529).int_(0).int_(0).int_(0).toArray());
		tabs.file(OPEN_BUTTON, "", text(1, 4, 3, 60, 14, null, null, "Panel", "", YELLOW, 0).string("Open panel").toArray());
		tabs.file(PANEL_CONTAINER, "", container(0, 20, 210, 170, 0));
		tabs.file(DIALOG_CONTAINER, "", container(0, 190, 210, 72, 0));

		Cache.Group panel = cache.archive(3).group(PANEL, null);
		panel.file(0, "", container(0, 0, 210, 170, 65535));
		panel.file(1, "", old(3, 0, 0, 0, 210, 170, 0, null, null).byte_(1).int_(0x5a4a30).int_(0).int_(0).int_(0).toArray());
		panel.file(INVENTORY, "", inventory(4, 4, 4, 3, 1, "Inspect"));
		panel.file(WORN, "", inventory(172, 4, 1, 1, 0, "Remove"));
		// %1 the Attack level (instruction 1: a skill's current level), %2 and %3 the varps (5).
		panel.file(STATUS, "", text(0, 4, 116, 200, 14, null, new int[][] {{1, 0, 0}, {5, RUN_VARP, 0}, {5, PACE_VARP, 0}},
				"Attack: %1   Run: %2   Pace: %3", "", WHITE, 0).toArray());
		// Alternate text and colour while the varp equals 1 (comparison op 1: equal).
		panel.file(TOGGLE, "", text(4, 4, 132, 50, 14, new int[][] {{1, 1}}, new int[][] {{5, RUN_VARP, 0}}, "Run: off", "Run: on", WHITE, GREEN)
				.string("Toggle run").toArray());
		panel.file(SLOW, "", text(5, 60, 132, 40, 14, new int[][] {{1, 0}}, new int[][] {{5, PACE_VARP, 0}}, "Slow", "Slow", WHITE, GREEN)
				.string("Walk slowly").toArray());
		panel.file(FAST, "", text(5, 104, 132, 40, 14, new int[][] {{1, 1}}, new int[][] {{5, PACE_VARP, 0}}, "Fast", "Fast", WHITE, GREEN)
				.string("Walk fast").toArray());
		panel.file(SPELL, "", text(2, 4, 150, 60, 14, null, null, "Spark", "", 0x80c0ff, 0).string("Cast").string("Spark").short_(2 | 4 | 16).toArray());
		panel.file(BELL, "", bell());
		panel.file(CLOSE, "", text(3, 160, 150, 46, 14, null, null, "Close", "", 0xff8040, 0).toArray());

		Cache.Group dialog = cache.archive(3).group(DIALOG, null);
		dialog.file(0, "", container(0, 0, 210, 72, 65535));
		dialog.file(1, "", old(3, 0, 0, 0, 210, 72, 0, null, null).byte_(1).int_(0x201810).int_(0).int_(0).int_(0).toArray());
		dialog.file(DIALOG_TEXT, "", text(0, 4, 4, 202, 40, null, null, "", "", YELLOW, 0).toArray());
		dialog.file(CONTINUE, "", text(6, 4, 52, 202, 16, null, null, "Continue", "", 0x8080ff, 0).string("").toArray());

		cache.archive(12).single(TEXT_SCRIPT, null, textScript());
		cache.archive(12).single(COLOUR_SCRIPT, null, colourScript());
	}

	/** The old-format header (see the class comment), comparisons as {op, value}. */
	static Buf old(int type, int buttonType, int x, int y, int width, int height, int parent, int[][] comparisons, int[][] instructions) {
		Buf b = new Buf().byte_(type).byte_(buttonType).short_(0).short_(x).short_(y).short_(width).short_(height).byte_(0).short_(parent).short_(65535);
		b.byte_(comparisons == null ? 0 : comparisons.length);
		for (int i = 0; comparisons != null && i < comparisons.length; i++) {
			b.byte_(comparisons[i][0]).short_(comparisons[i][1]);
		}
		b.byte_(instructions == null ? 0 : instructions.length);
		for (int i = 0; instructions != null && i < instructions.length; i++) {
			b.short_(instructions[i].length);
			for (int word : instructions[i]) {
				b.short_(word);
			}
		}
		return b;
	}

	static byte[] container(int x, int y, int width, int height, int parent) {
		return old(0, 0, x, y, width, height, parent, null, null).short_(0).byte_(0).toArray();
	}

	/** A text (type 4) of the group's root, left and top aligned; the caller adds the tooltip or target. */
	static Buf text(int buttonType, int x, int y, int width, int height, int[][] comparisons, int[][] instructions, String text, String alternate,
			int colour, int alternateColour) {
		return old(4, buttonType, x, y, width, height, 0, comparisons, instructions).byte_(0).byte_(0).byte_(0).short_(FONT).byte_(1)
				.string(text).string(alternate).int_(colour).int_(alternateColour).int_(YELLOW).int_(YELLOW);
	}

	/**
	 * An inventory grid with 4 pixels of padding and one option of its own; when active, its items
	 * can be swapped, show their options and can be used.
	 */
	static byte[] inventory(int x, int y, int columns, int rows, int active, String option) {
		Buf b = old(2, 0, x, y, columns, rows, 0, null, null).byte_(active).byte_(active).byte_(active).byte_(0).byte_(4).byte_(4);
		for (int slot = 0; slot < 20; slot++) {
			b.byte_(0);
		}
		b.string(option);
		for (int i = 1; i < 5; i++) {
			b.string("");
		}
		return b.string("").string("").short_(0).toArray();
	}

	/**
	 * The new-format text (ObjectDefinition4.decodeNewFormat, World.interfaces) with the option
	 * "Ring" on "Bell" (shown once packet 213 enables it), turning yellow while the mouse is over
	 * it: its mouse enter and leave listeners (the second and third lists) run COLOUR_SCRIPT.
	 */
	static byte[] bell() {
		Buf b = new Buf().byte_(-1).byte_(4).short_(0).short_(70).short_(150).short_(86).short_(14).short_(0).byte_(0);
		b.short_(FONT).string("Ring the bell").byte_(0).byte_(0).byte_(0).byte_(1).int_(WHITE);
		b.medium(0).string("Bell").byte_(1).string("Ring").byte_(0).byte_(0).byte_(0).string("");
		b.byte_(0);
		for (int colour : new int[] {YELLOW, WHITE}) {
			b.byte_(3).byte_(0).int_(COLOUR_SCRIPT).byte_(0).int_(EVENT_SOURCE).byte_(0).int_(colour);
		}
		for (int listener = 3; listener < 18; listener++) {
			b.byte_(0);
		}
		return b.byte_(0).byte_(0).byte_(0).toArray();
	}

	/**
	 * TEXT_SCRIPT (World.welcomeScript's format): int argument 0 a widget, string argument 0 and
	 * int argument 1 joined into its text (4100 string + int, 2112 the widget's text).
	 */
	static byte[] textScript() {
		Buf b = new Buf().string("settext");
		b.short_(33).int_(0);
		b.short_(35).int_(0);
		b.short_(33).int_(1);
		b.short_(4100).byte_(0);
		b.short_(2112).byte_(0);
		b.short_(21).byte_(0);
		return b.int_(6).short_(2).short_(1).short_(2).short_(1).toArray();
	}

	/** COLOUR_SCRIPT: int argument 0 a widget, 1 its new colour (2101). */
	static byte[] colourScript() {
		Buf b = new Buf().string("setcolour");
		b.short_(33).int_(1);
		b.short_(33).int_(0);
		b.short_(2101).byte_(0);
		b.short_(21).byte_(0);
		return b.int_(4).short_(2).short_(0).short_(2).short_(0).toArray();
	}
}
