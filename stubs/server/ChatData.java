// Part of the hosts' stand-in (package server, see Main): not the real update, login, game or web server.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat area's interface (group GROUP of archive 3, opened into the root's chat container)
 * and the client scripts (archive 12) that run it. Left: the chat history, drawn by a script that
 * the message listener fires (script opcodes 5003, 5004, 5010, 5011, 5017; the chat modes filter
 * it), and the input line, which a key-listener script keeps and sends on ENTER as what the input
 * mode says (public chat, a friend or ignore to add or delete, a channel to join, a private or a
 * clan message). Right: Friends, Ignore and Clan tabs over a list that the friends and clan
 * listeners redraw, three buttons whose actions depend on the tab (they set the input mode), and
 * the public and private chat mode buttons (script opcode 5001). The listeners of opcodes
 * 2418-2421 are set by the history line's onLoad script.
 */
final class ChatData {
	static final int GROUP = 30;
	/** The group's widgets (file ids). */
	static final int HISTORY = 2, INPUT = 3, TABS = 5, LIST = 8, BUTTONS = 9, PUBLIC = 12, PRIVATE = 13;
	/** Client vars (client.clientInts / clientStrings) the scripts keep: the tab, the input mode, the typed line, a private message's addressee. */
	static final int TAB = 100, MODE = 100 + 1, LINE = 100, TARGET = 100 + 1;
	/** The scripts (archive 12). */
	static final int LOAD = 300, HISTORY_DRAW = 301, LIST_DRAW = 302, KEY = 303, TAB_CLICK = 304, BUTTON_CLICK = 305,
			MODE_CLICK = 306, MODE_DRAW = 307, INPUT_DRAW = 308;
	/** Internal key codes (InputHandler): escape, enter, backspace. */
	static final int ESCAPE = 13, ENTER = 84, BACKSPACE = 85;
	/** The event placeholders that runScript fills: the widget's id, the key code and the key's character. */
	static final int EVENT_KEY = -2147483640, EVENT_CHAR = -2147483639;
	static final int WHITE = 0xffffff, PANEL = 0x2a2218, GREY = 0xa0a0a0;

	static int widget(int child) {
		return GROUP << 16 | child;
	}

	static void content(Cache cache) {
		Cache.Group g = cache.archive(3).group(GROUP, null);
		g.file(0, "", rect(0, 0, 340, 134, -1).toArray());
		g.file(1, "", tail(component(0, 4, 2, 332, 110, -1).short_(0).short_(0), null).toArray());
		g.file(HISTORY, "", listeners(text(0, 0, 332, 110, 1, "", 2, WHITE), LOAD));
		g.file(INPUT, "", listeners(text(4, 114, 332, 18, -1, "", 1, 0x00ffff)));
		g.file(4, "", rect(344, 0, 168, 134, -1).toArray());
		String[] tabs = {"Friends", "Ignore", "Clan"};
		for (int i = 0; i < 3; i++) {
			g.file(TABS + i, "", listeners(text(348 + 54 * i, 2, 52, 14, -1, tabs[i], 1, GREY), -1, TAB_CLICK, i));
			g.file(BUTTONS + i, "", listeners(text(348 + 54 * i, 90, 52, 14, -1, "", 1, 0xffff00), -1, BUTTON_CLICK, i + 1));
		}
		g.file(LIST, "", listeners(text(348, 18, 160, 72, -1, "", 0, WHITE)));
		g.file(PUBLIC, "", listeners(text(348, 106, 160, 14, -1, "", 1, 0xffff00), -1, MODE_CLICK, 0));
		g.file(PRIVATE, "", listeners(text(348, 120, 160, 14, -1, "", 1, 0xffff00), -1, MODE_CLICK, 1));

		Cache.Archive scripts = cache.archive(12);
		scripts.single(LOAD, null, load());
		scripts.single(HISTORY_DRAW, null, historyDraw());
		scripts.single(LIST_DRAW, null, listDraw());
		scripts.single(KEY, null, key());
		scripts.single(TAB_CLICK, null, tabClick());
		scripts.single(BUTTON_CLICK, null, buttonClick());
		scripts.single(MODE_CLICK, null, modeClick());
		scripts.single(MODE_DRAW, null, modeDraw());
		scripts.single(INPUT_DRAW, null, inputDraw());
	}

	/**
	 * A widget in the new format (ObjectDefinition4.decodeNewFormat, see World.interfaces): byte
	 * -1, type, ushort content type, short x, short y, ushort width, ushort height, ushort parent
	 * (a child of the group, 65535 none), byte hidden, then the type's block.
	 */
	static Buf component(int type, int x, int y, int width, int height, int parent) {
		return new Buf().byte_(-1).byte_(type).short_(0).short_(x).short_(y).short_(width).short_(height).short_(parent & 65535).byte_(0);
	}

	/** A filled rectangle (type 3: int colour, byte filled, byte transparency), with no listeners. */
	static Buf rect(int x, int y, int width, int height, int parent) {
		return tail(component(3, x, y, width, height, parent).int_(PANEL).byte_(1).byte_(0), null);
	}

	/** A text (type 4: ushort font, text, line height, x and y alignment, shadow, int colour) in the 11-point font. */
	static Buf text(int x, int y, int width, int height, int parent, String text, int alignY, int colour) {
		return component(4, x, y, width, height, parent).short_(GameData.FONT_GROUP).string(text).byte_(0).byte_(0).byte_(alignY).byte_(1).int_(colour);
	}

	/**
	 * The block every new-format widget ends with: medium flags, name, no actions, two bytes, the
	 * drag flag, the target verb, the 18 listener lists (the first onLoad, the twelfth onClick),
	 * each a count and typed entries (0 an int, 1 a string), and three empty int lists.
	 */
	static Buf tail(Buf b, Object[][] lists) {
		b.medium(0).string("").byte_(0).byte_(0).byte_(0).byte_(0).string("");
		for (int i = 0; i < 18; i++) {
			Object[] list = lists == null ? null : lists[i];
			b.byte_(list == null ? 0 : list.length);
			for (int n = 0; list != null && n < list.length; n++) {
				if (list[n] instanceof String) {
					b.byte_(1).string((String) list[n]);
				} else {
					b.byte_(0).int_((Integer) list[n]);
				}
			}
		}
		return b.byte_(0).byte_(0).byte_(0);
	}

	/** A text widget's bytes with an onLoad script (-1 none) and an onClick script with one int argument. */
	static byte[] listeners(Buf b, int... scripts) {
		Object[][] lists = new Object[18][];
		if (scripts.length > 0 && scripts[0] != -1) {
			lists[0] = new Object[] {scripts[0]};
		}
		if (scripts.length > 1) {
			lists[11] = new Object[] {scripts[1], scripts[2]};
		}
		return tail(b, lists).toArray();
	}

	/**
	 * A client script being written, in ObjectDefinition5's format (see World.welcomeScript); a
	 * jump's operand may be a label, which becomes the distance the interpreter adds to the pc.
	 */
	static final class Script {
		final String name;
		final List<Object[]> code = new ArrayList<>();
		final Map<String, Integer> labels = new HashMap<>();

		Script(String name) {
			this.name = name;
		}

		Script op(int opcode, Object operand) {
			code.add(new Object[] {opcode, operand});
			return this;
		}

		Script op(int opcode) {
			return op(opcode, 0);
		}

		Script push(int value) {
			return op(0, value);
		}

		Script str(String value) {
			return op(3, value);
		}

		/** Pushes int local n. */
		Script get(int n) {
			return op(33, n);
		}

		Script set(int n) {
			return op(34, n);
		}

		Script sget(int n) {
			return op(35, n);
		}

		Script sset(int n) {
			return op(36, n);
		}

		Script call(int script) {
			return op(40, script);
		}

		Script label(String label) {
			labels.put(label, code.size());
			return this;
		}

		/** Jumps to the label when the top int equals value (both popped). */
		Script ifEq(int value, String label) {
			return push(value).op(8, label);
		}

		/** Jumps to the label when int local n equals value. */
		Script ifLocal(int n, int value, String label) {
			return get(n).ifEq(value, label);
		}

		Script jump(String label) {
			return op(6, label);
		}

		/** Sets widget child's text to the top string. */
		Script setText(int child) {
			return push(widget(child)).op(2112);
		}

		/** Pushes the string of options[v] for int local n holding v. */
		Script pick(int n, String... options) {
			String end = "pick" + code.size();
			for (int v = 0; v < options.length; v++) {
				get(n).push(v).op(7, end + "-" + v).str(options[v]).jump(end).label(end + "-" + v);
			}
			return str("").label(end);
		}

		byte[] end(int intLocals, int stringLocals, int intArgs, int stringArgs) {
			Buf b = new Buf().string(name);
			for (int pc = 0; pc < code.size(); pc++) {
				int opcode = (Integer) code.get(pc)[0];
				Object operand = code.get(pc)[1];
				b.short_(opcode);
				if (opcode == 3) {
					b.string((String) operand);
				} else if (opcode >= 100 || opcode == 21 || opcode == 38 || opcode == 39) {
					b.byte_((Integer) operand);
				} else {
					b.int_(operand instanceof String ? labels.get(operand) - pc - 1 : (Integer) operand);
				}
			}
			return b.int_(code.size()).short_(intLocals).short_(stringLocals).short_(intArgs).short_(stringArgs).toArray();
		}
	}

	/**
	 * The history line's onLoad: the listeners (messages redraw the history, friends and clan
	 * changes the list, keys go to the input line, with their code and character), the client
	 * vars, then everything drawn once.
	 */
	static byte[] load() {
		Script s = new Script("chat_load");
		s.push(HISTORY_DRAW).str("").push(widget(HISTORY)).op(2418);
		s.push(LIST_DRAW).str("").push(widget(LIST)).op(2420);
		s.push(LIST_DRAW).str("").push(widget(LIST)).op(2421);
		s.push(KEY).push(EVENT_KEY).push(EVENT_CHAR).str("ii").push(widget(INPUT)).op(2419);
		s.push(0).op(43, MODE).str("").op(48, LINE).str("").op(48, TARGET);
		s.push(0).call(TAB_CLICK).call(MODE_DRAW).call(INPUT_DRAW).call(HISTORY_DRAW);
		return s.op(21).end(0, 0, 0, 0);
	}

	/**
	 * The last 8 messages the chat modes let through, oldest at the top: public lines (types 1
	 * and 2) with the public mode on (0), or friends (1) and the speaker a friend; private ones
	 * (3, 7) by the private mode (ON, FRIENDS, OFF); the rest always. Locals: int 0 the index, 1
	 * lines shown, 2 the type, 3 the message count; string 0 the text, 1 the name, 2 the line.
	 * Then the chat mode buttons (the modes come by packet too).
	 */
	static byte[] historyDraw() {
		Script s = new Script("chat_history");
		s.push(0).set(0).push(0).set(1).str("").sset(0).op(5017).set(3);
		s.label("loop").get(0).get(3).op(32, "done").get(0).push(100).op(32, "done").get(1).push(8).op(32, "done");
		s.get(0).op(5004).set(2).get(0).op(5010).sset(1);
		s.ifLocal(2, 1, "public").ifLocal(2, 2, "public").ifLocal(2, 3, "private").ifLocal(2, 7, "private").jump("show");
		s.label("public").op(5000).ifEq(0, "show").op(5000).push(1).op(7, "next").sget(1).op(3609).ifEq(1, "show").jump("next");
		s.label("private").op(5005).ifEq(0, "show").op(5005).push(1).op(7, "next").sget(1).op(3609).ifEq(1, "show").jump("next");
		s.label("show").ifLocal(2, 1, "said").ifLocal(2, 2, "said").ifLocal(2, 3, "from").ifLocal(2, 7, "from").ifLocal(2, 6, "to")
				.ifLocal(2, 9, "clan").ifLocal(2, 0, "plain").ifLocal(2, 11, "plain");
		s.str("<col=80ff80>").sget(1).str(" ").get(0).op(5003).op(37, 4).sset(2).jump("add");
		s.label("said").str("<col=ffffff>").sget(1).str(": <col=ffff00>").get(0).op(5003).op(37, 4).sset(2).jump("add");
		s.label("from").str("<col=00ffff>From ").sget(1).str(": ").get(0).op(5003).op(37, 4).sset(2).jump("add");
		s.label("to").str("<col=00ffff>To ").sget(1).str(": ").get(0).op(5003).op(37, 4).sset(2).jump("add");
		s.label("clan").str("<col=ff9040>[").get(0).op(5011).str("] ").sget(1).str(": ").get(0).op(5003).op(37, 6).sset(2).jump("add");
		s.label("plain").str("<col=ffffff>").get(0).op(5003).op(37, 2).sset(2);
		s.label("add").get(1).ifEq(0, "first").sget(2).str("<br>").sget(0).op(37, 3).sset(0).jump("counted");
		s.label("first").sget(2).sset(0);
		s.label("counted").get(1).push(1).op(4000).set(1);
		s.label("next").get(0).push(1).op(4000).set(0).jump("loop");
		s.label("done").sget(0).setText(HISTORY).call(MODE_DRAW);
		return s.op(21).end(4, 3, 0, 0);
	}

	/**
	 * The list of the tab (client var TAB): friends with their world or offline, the ignored
	 * names, or the clan channel (name, owner, one's own and the kick rank) and its members with
	 * world and rank; 6 rows. Locals: int 0 the index, 1 the count, 2 a world; string 0 the text.
	 */
	static byte[] listDraw() {
		Script s = new Script("chat_list");
		s.str("").sset(0).op(42, TAB).ifEq(1, "ignores").op(42, TAB).ifEq(2, "clan");
		s.op(3600).set(1).get(1).push(0).op(9, "loading").push(0).set(0);
		s.label("friends").get(0).get(1).op(32, "done").get(0).push(6).op(32, "done");
		s.sget(0).str("<col=ffffff>").get(0).op(3601).get(0).op(3602).set(2).get(2).ifEq(0, "offline");
		s.get(2).str(" <col=00ff00>World ").op(4100).jump("world");
		s.label("offline").str(" <col=ff4040>Offline");
		s.label("world").str("<br>").op(37, 5).sset(0).get(0).push(1).op(4000).set(0).jump("friends");
		s.label("loading").str("Loading friends").sset(0).jump("done");
		s.label("ignores").op(3621).set(1).push(0).set(0);
		s.label("ignore").get(0).get(1).op(32, "done").get(0).push(6).op(32, "done");
		s.sget(0).get(0).op(3622).str("<br>").op(37, 3).sset(0).get(0).push(1).op(4000).set(0).jump("ignore");
		s.label("clan").op(3611).op(4117).ifEq(0, "none");
		s.str("<col=ff9040>").op(3611).str("<col=ffffff>, owner ").op(3625).str("<br>Rank ").op(3618).op(4106).str(", kick ")
				.op(3616).op(4106).str("<br>").op(37, 9).sset(0);
		s.op(3612).set(1).push(0).set(0);
		s.label("member").get(0).get(1).op(32, "done").get(0).push(4).op(32, "done");
		s.sget(0).get(0).op(3613).get(0).op(3614).str(" <col=00ff00>World ").op(4100).get(0).op(3615).str(" <col=c0c0c0>rank ").op(4100)
				.str("<col=ffffff><br>").op(37, 5).sset(0).get(0).push(1).op(4000).set(0).jump("member");
		s.label("none").str("Not in a clan channel").sset(0);
		s.label("done").sget(0).setText(LIST);
		return s.op(21).end(3, 1, 0, 0);
	}

	/**
	 * A key on the input line (int arguments: the key code and character): a printable character
	 * is added (80 at most), backspace takes the last one off, escape goes back to public chat;
	 * ENTER sends the line as the mode says (0 public chat, 1 add friend, 2 delete friend, 3 add
	 * ignore, 4 delete ignore, 5 join a clan channel, 6 the addressee, then 7 the private message,
	 * 8 a clan message), and the mode goes back to 0. Locals: int 2 the mode; string 0 the line.
	 */
	static byte[] key() {
		Script s = new Script("chat_key");
		s.op(47, LINE).sset(0).op(42, MODE).set(2);
		s.ifLocal(0, ENTER, "enter").ifLocal(0, BACKSPACE, "back").ifLocal(0, ESCAPE, "reset");
		s.get(1).op(4113).push(1).op(7, "draw").sget(0).op(4117).push(80).op(32, "draw");
		s.get(1).sget(0).op(4112).sset(0).jump("store");
		s.label("back").sget(0).op(4117).ifEq(0, "draw").push(0).sget(0).op(4117).push(1).op(4001).sget(0).op(4118).sset(0).jump("store");
		s.label("enter").sget(0).op(4117).ifEq(0, "reset");
		int[] modes = {0, 1, 2, 3, 4, 5, 8};
		int[] ops = {5008, 3605, 3606, 3607, 3608, 3619, 3617};
		s.ifLocal(2, 6, "addressee").ifLocal(2, 7, "private");
		for (int i = 0; i < modes.length; i++) {
			s.get(2).push(modes[i]).op(7, "mode" + i).sget(0).op(ops[i]).jump("reset").label("mode" + i);
		}
		s.jump("reset");
		s.label("addressee").sget(0).op(48, TARGET).push(7).op(43, MODE).str("").sset(0).jump("store");
		s.label("private").op(47, TARGET).sget(0).op(5009);
		s.label("reset").push(0).op(43, MODE).str("").sset(0);
		s.label("store").sget(0).op(48, LINE);
		s.label("draw").call(INPUT_DRAW);
		return s.op(21).end(3, 1, 2, 0);
	}

	/** A tab clicked (int argument: 0 friends, 1 ignore, 2 clan): its colour, the buttons' labels, the list. */
	static byte[] tabClick() {
		Script s = new Script("chat_tab");
		s.get(0).op(43, TAB);
		for (int i = 0; i < 3; i++) {
			s.ifLocal(0, i, "on" + i).push(GREY).jump("colour" + i).label("on" + i).push(0xffff00);
			s.label("colour" + i).push(widget(TABS + i)).op(2101);
		}
		String[][] labels = {{"Add", "Del", "Message"}, {"Add", "Del", ""}, {"Join", "Leave", "Talk"}};
		for (int i = 0; i < 3; i++) {
			s.get(0).push(i).op(7, "labels" + i);
			for (int b = 0; b < 3; b++) {
				s.str(labels[i][b]).setText(BUTTONS + b);
			}
			s.label("labels" + i);
		}
		return s.call(LIST_DRAW).op(21).end(1, 0, 1, 0);
	}

	/**
	 * A button clicked (int argument 1 to 3) on the tab: the input mode it starts (friends: add,
	 * delete, message; ignore: add, delete; clan: join, talk), or, for the clan's second, leaving
	 * the channel. Local 1: tab * 3 + button - 1.
	 */
	static byte[] buttonClick() {
		Script s = new Script("chat_button");
		s.op(42, TAB).push(3).op(4002).get(0).op(4000).push(1).op(4001).set(1);
		s.ifLocal(1, 7, "leave");
		int[][] modes = {{0, 1}, {1, 2}, {2, 6}, {3, 3}, {4, 4}, {6, 5}, {8, 8}};
		for (int[] m : modes) {
			s.get(1).push(m[0]).op(7, "not" + m[0]).push(m[1]).jump("set").label("not" + m[0]);
		}
		s.op(21);
		s.label("set").op(43, MODE).str("").op(48, LINE).call(INPUT_DRAW).op(21);
		s.label("leave").op(3620);
		return s.op(21).end(2, 0, 1, 0);
	}

	/**
	 * A chat mode button clicked (int argument 0 public, 1 private): the mode steps on (public
	 * on, friends, off, hide; private on, friends, off) and the modes are sent (5001, the third
	 * kept); then the buttons and the history are drawn again. Locals: 1 public, 2 private.
	 */
	static byte[] modeClick() {
		Script s = new Script("chat_mode");
		s.op(5000).set(1).op(5005).set(2).ifLocal(0, 1, "private");
		s.get(1).push(1).op(4000).push(4).op(4011).set(1).jump("send");
		s.label("private").get(2).push(1).op(4000).push(3).op(4011).set(2);
		s.label("send").get(1).get(2).op(5016).op(5001).call(MODE_DRAW).call(HISTORY_DRAW);
		return s.op(21).end(3, 0, 1, 0);
	}

	/** The chat mode buttons' labels. */
	static byte[] modeDraw() {
		Script s = new Script("chat_modes");
		s.op(5000).set(0).str("Public chat: ").pick(0, "On", "Friends", "Off", "Hide").op(37, 2).setText(PUBLIC);
		s.op(5005).set(0).str("Private chat: ").pick(0, "On", "Friends", "Off").op(37, 2).setText(PRIVATE);
		return s.op(21).end(1, 0, 0, 0);
	}

	/** The input line: the mode's prompt (one's own name in public chat), the line typed, a cursor. */
	static byte[] inputDraw() {
		Script s = new Script("chat_input");
		s.op(42, MODE).set(0).ifLocal(0, 0, "say").ifLocal(0, 7, "to");
		s.pick(0, "", "Add friend: ", "Delete friend: ", "Add ignore: ", "Delete ignore: ", "Join channel: ", "Message to: ", "",
				"Clan: ").jump("line");
		s.label("say").op(5015).str(": ").op(37, 2).jump("line");
		s.label("to").str("To ").op(47, TARGET).str(": ").op(37, 3);
		s.label("line").op(47, LINE).str("*").op(37, 3).setText(INPUT);
		return s.op(21).end(1, 0, 0, 0);
	}
}
