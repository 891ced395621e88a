import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.*;
import java.nio.file.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The title screen's input as the client's loop runs it (the canvas listeners fill the
 * mouse fields and the key ring, MouseInputHandler.poll() snapshots the mouse, then
 * Config.processTitleInput), from the first page to the login form and on to state 20, and the
 * world list fetched from bytes and sorted by each column through its header arrows.
 */
class TitleScreenTest {
	static final Canvas CANVAS = new Canvas();

	@TempDir
	Path dir;

	@BeforeEach
	void titleShown() {
		// State 10 with the title assets loaded (setClientState(10) leaves it so).
		client.gameState = 10 * -1124353533;
		Config.initialised = true;
		Config.worldSelectOpen = false;
		Config.loginStep = 0;
		Config.focusField = 0;
		Config.username = "";
		Config.password = "";
		Config.setLoginMessages("", "", "");
		synchronized (InputHandler.keyLock) {
			InputHandler.keyReadPos = 0;
			InputHandler.keyWritePos = 0;
		}
		MouseInputHandler.poll();
	}

	/** One client cycle of the title screen. */
	static void cycle() {
		MouseInputHandler.poll();
		Config.processTitleInput(null);
	}

	/** A left click on the canvas, then the cycle that sees it. */
	static void click(int x, int y) {
		MouseInputHandler.instance.mousePressed(new MouseEvent(CANVAS, MouseEvent.MOUSE_PRESSED, 0L,
				InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		MouseInputHandler.instance.mouseReleased(new MouseEvent(CANVAS, MouseEvent.MOUSE_RELEASED, 0L, 0, x, y, 1,
				false, MouseEvent.BUTTON1));
		cycle();
	}

	static void key(int code, char ch) {
		InputHandler.listener.keyPressed(new KeyEvent(CANVAS, KeyEvent.KEY_PRESSED, 0L, 0, code, ch));
		InputHandler.listener.keyReleased(new KeyEvent(CANVAS, KeyEvent.KEY_RELEASED, 0L, 0, code, ch));
	}

	/** Types the text and runs the cycle that drains it. */
	static void type(String text) {
		for (char ch : text.toCharArray()) {
			key(KeyEvent.getExtendedKeyCodeForChar(ch), ch);
		}
		cycle();
	}

	static int page() {
		return Config.loginStep * 952906115;
	}

	static int state() {
		return client.gameState * 52314283;
	}

	@Test
	void firstPageLeadsToLoginForm() {
		click(302, 291); // "New account": the account info page
		assertEquals(3, page());
		click(382, 321); // its cancel
		assertEquals(0, page());
		click(100, 100); // nowhere
		assertEquals(0, page());
		click(462, 291); // "Log in"
		assertEquals(2, page());
		assertEquals(0, Config.focusField * -2007440317);
		assertEquals(LoginStrings.loginPromptMiddle, Config.message2);
		assertEquals(10, state());
	}

	@Test
	void emptyFieldIsRefusedWithItsMessage() {
		click(462, 291);
		type("   ");
		click(302, 321); // Login with a blank name
		assertEquals(LoginStrings.emptyUsernameMiddle, Config.message2);
		assertEquals("", Config.username);
		type("alice");
		click(302, 321); // Login without a password
		assertEquals(LoginStrings.emptyPasswordMiddle, Config.message2);
		assertEquals(2, page());
		assertEquals(10, state());
	}

	@Test
	void fullFormMovesStateTo20() {
		click(462, 291);
		type("Alice B");
		key(KeyEvent.VK_TAB, '\t');
		type("hunter2x");
		assertEquals(1, Config.focusField * -2007440317);
		key(KeyEvent.VK_BACK_SPACE, '\b');
		key(KeyEvent.VK_ENTER, '\n');
		cycle();
		assertEquals("Alice B", Config.username);
		assertEquals("hunter2", Config.password);
		assertEquals(LoginStrings.connectingMiddle, Config.message2);
		assertEquals(20, state());
	}

	@Test
	void formFieldRules() {
		click(462, 291);
		click(300, 268); // the password line takes the focus
		type("abcdefghijklmnopqrstuvwxyz");
		assertEquals("abcdefghijklmnopqrst", Config.password); // 20 at most
		click(300, 250); // the name line
		type("a\u00e9b\u00a3"); // é is not a valid character, £ is
		assertEquals("ab\u00a3", Config.username);
		key(KeyEvent.VK_ENTER, '\n'); // enter in the name field only moves to the password
		cycle();
		assertEquals(1, Config.focusField * -2007440317);
		assertEquals(10, state());
		click(462, 321); // Cancel clears both fields
		assertEquals(0, page());
		assertEquals("", Config.username);
		assertEquals("", Config.password);
	}

	/** The world-list body: count, then id|members<<15, host, activity, location, population. */
	static byte[] worldList(Object[][] worlds) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		out.writeShort(worlds.length);
		for (Object[] w : worlds) {
			out.writeShort((Integer) w[0] | ((Boolean) w[1] ? 0x8000 : 0));
			out.write(((String) w[2]).getBytes("ISO-8859-1"));
			out.write(0);
			out.write(((String) w[3]).getBytes("ISO-8859-1"));
			out.write(0);
			out.writeByte((Integer) w[4]);
			out.writeShort((Integer) w[5]);
		}
		ByteArrayOutputStream framed = new ByteArrayOutputStream();
		new DataOutputStream(framed).writeInt(body.size());
		body.writeTo(framed);
		return framed.toByteArray();
	}

	static String ids() {
		StringBuilder s = new StringBuilder();
		for (ErrorReporter w : ModelEntity.worlds) {
			s.append(w.baseX * -1908479139).append(' ');
		}
		return s.toString().trim();
	}

	/** Serves the list from a file URL and fetches it as the world button does. */
	void loadWorlds() throws Exception {
		Path file = dir.resolve("worlds");
		Files.write(file, worldList(new Object[][] {
				{ 1, false, "w1.test", "Trade", 0, 50 },
				{ 3, true, "w3.test", "Minigames", 2, 1990 },
				{ 2, true, "w2.test", "PvP", 1, -1 },
				{ 5, false, "w5.test", "Quests", 0, 700 } }));
		SceneRenderer2.worldListUrl = file.toUri().toURL().toString();
		if (client.requestHandler == null) {
			client.requestHandler = new AsyncLoader();
		}
		client.worldListMode = 0;
		ConnectionConfig.worldListRequest = null;
		click(50, 480); // the world button
		assertNotNull(ConnectionConfig.worldListRequest);
		long end = System.currentTimeMillis() + 10000;
		while (!Config.worldSelectOpen && System.currentTimeMillis() < end) {
			cycle();
			Thread.sleep(5);
		}
		assertTrue(Config.worldSelectOpen, "world list not loaded");
		assertNull(ConnectionConfig.worldListRequest);
	}

	@Test
	void worldListIsReadAndSortedByEachColumn() throws Exception {
		loadWorlds();
		assertEquals(4, Config.worldCount * 1197454515);
		assertEquals("1 2 3 5", ids()); // loaded sorted by world, ascending
		ErrorReporter w3 = ModelEntity.worlds[2];
		assertTrue(w3.dirty);
		assertEquals("w3.test", w3.keyName);
		assertEquals("Minigames", w3.label);
		assertEquals(2, w3.timer * 1075567427);
		assertEquals(1990, w3.hashCount * -1073533785);
		assertEquals(1, w3.depth * 421538335);
		assertEquals(-1, ModelEntity.worlds[1].hashCount * -1073533785);

		click(285, 10); // world, descending
		assertEquals("5 3 2 1", ids());
		click(395, 10); // players, descending
		assertEquals("3 5 1 2", ids());
		click(420, 10); // players, ascending: an offline world still goes last
		assertEquals("1 5 3 2", ids());
		click(505, 10); // list order, descending
		assertEquals("5 2 3 1", ids());
		click(530, 10); // list order, ascending
		assertEquals("1 3 2 5", ids());
		click(615, 10); // members first, ties in list order
		assertEquals("3 2 1 5", ids());
		click(640, 10); // free first
		assertEquals("1 5 3 2", ids());
		assertTrue(Config.worldSelectOpen);
	}

	static int indexOf(int id) {
		for (int i = 0; i < ModelEntity.worlds.length; ++i) {
			if (ModelEntity.worlds[i].baseX * -1908479139 == id) {
				return i;
			}
		}
		return -1;
	}

	/** Points at world slot i (one column of 4 cells, 24 px apart), draws the frame, clicks. */
	static void chooseWorld(int i, ClippedSpriteDraw font) {
		int y = 217 + 24 * i + 9;
		MouseInputHandler.instance.mouseMoved(new MouseEvent(CANVAS, MouseEvent.MOUSE_MOVED, 0L, 0, 380, y, 0, false));
		cycle();
		Config.drawLoginScreen(font, font);
		click(380, y);
	}

	static IndexedSprite[] sprites(int n) {
		IndexedSprite[] a = new IndexedSprite[n];
		for (int i = 0; i < n; ++i) {
			a[i] = new IndexedSprite();
			a[i].width = a[i].drawWidth = a[i].fullWidth = a[i].fullHeight = 1;
			a[i].indexedPixels = new byte[1];
			a[i].pixels = new int[1];
		}
		return a;
	}

	@Test
	void fullAndOfflineWorldsCannotBeChosen() throws Exception {
		loadWorlds();
		MouseInputHandler.canvas = CANVAS;
		RsaConfig.frameBuffer = ByteBufferPool.createRenderer(765, 503, CANVAS, 0);
		WorldBackgrounds.sprites = new ChunkRef[] { new ChunkRef(88, 19), new ChunkRef(88, 19) };
		ConfigDefinition.worldFlagSprites = sprites(16);
		HuffmanCodec.sortArrowSprites = sprites(4);
		Config.starSprites = sprites(2);
		Config.logo = sprites(1)[0];
		Config.background = new ChunkRef(382, 503);
		ClientUtils.backgroundRight = new ChunkRef(383, 503);
		ClippedSpriteDraw font = new ClippedSpriteDraw(new byte[257]);
		client.portMode = 0;
		WorldAddress.host = "home.test";

		chooseWorld(indexOf(3), font); // population 1990: full
		assertEquals(-1, Config.hoverIndex * -773738033);
		chooseWorld(indexOf(2), font); // offline
		assertEquals(-1, Config.hoverIndex * -773738033);
		assertTrue(Config.worldSelectOpen);
		assertEquals("home.test", WorldAddress.host);

		chooseWorld(indexOf(5), font);
		assertFalse(Config.worldSelectOpen);
		assertEquals("w5.test", WorldAddress.host);
		assertEquals(5, client.currentWorld * -131075795);
	}
}
