import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * An interface group of three components (one in the new layout, two in the old) decoded
 * from a cache archive built here, through the lookup by packed id and the group loader
 * (ArrayDefinition.loadInterfaceGroup); key events on the canvas reaching the key ring that the title
 * screen drains; menu entries inserted (MiscUtils.addMenuEntry), sorted
 * (GameMath.sortEntriesByPriority) and the top one dispatched (ByteBufferPool.handleMenuAction);
 * then the rules of the mouse cycle copy, the key ring and the menu's layout. An item of
 * the grid dragged to another slot (client.dragItem), the presses that stay clicks, and the
 * acted-on item's half alpha counted down (client.countItemPress).
 */
class WidgetInputTest {
	static final Canvas CANVAS = new Canvas();
	static final int GROUP = 4;
	/** Packed ids (group << 16 | file) of the three components. */
	static final int TEXT = GROUP << 16, GRID = GROUP << 16 | 1, CONTINUE = GROUP << 16 | 2;

	/** Big-endian bytes: u8, u16, int, 0-terminated strings. */
	static final class Bytes {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);

		Bytes b(int... values) throws IOException {
			for (int v : values) {
				out.writeByte(v);
			}
			return this;
		}

		Bytes s(int... values) throws IOException {
			for (int v : values) {
				out.writeShort(v);
			}
			return this;
		}

		Bytes i(int v) throws IOException {
			out.writeInt(v);
			return this;
		}

		Bytes str(String text) throws IOException {
			out.write(text.getBytes(StandardCharsets.ISO_8859_1));
			return b(0);
		}

		byte[] get() {
			return bytes.toByteArray();
		}

		/** A stored (uncompressed) container around these bytes. */
		byte[] container() throws IOException {
			byte[] data = get();
			return new Bytes().b(0).i(data.length).out(data).get();
		}

		Bytes out(byte[] data) throws IOException {
			out.write(data);
			return this;
		}
	}

	/** New layout: a text component, root of its interface, with two options and one listener. */
	static byte[] textComponent() throws IOException {
		Bytes b = new Bytes().b(-1, 4).s(0, -5, 12, 200, 30, 65535).b(1);
		b.s(65535).str("Click here").b(12, 1, 2, 1).i(0xff0000);
		b.b(0, 4, 2).str("Panel").b(2).str("Open").str("").b(5, 10, 0).str("");
		b.b(2, 0).i(1234).b(1).str("arg"); // the first of 18 listener lists
		b.b(new int[17]);
		b.b(1).i(77).b(0, 0); // three trigger lists
		return b.get();
	}

	/** Old layout: a 2x3 item grid with a comparison, an instruction list, a slot and two options. */
	static byte[] gridComponent() throws IOException {
		Bytes b = new Bytes().b(2, 0).s(0, 0, 0, 2, 3).b(0).s(0, 65535);
		b.b(1, 3).s(50); // comparisons
		b.b(1).s(3, 5, 65535, 9); // instructions
		b.b(1, 0, 0, 1, 4, 6); // flag bytes, padding
		b.b(1).s(-3, 8).i(77).b(new int[19]); // 20 slots, only the first present
		b.str("Eat").str("").str("").str("").str("Drop");
		b.str("Use").str("on").s(0x41); // target verb, spell name, target mask
		return b.get();
	}

	/** Old layout: a filled rectangle that is a "continue" button (button type 6, no tooltip). */
	static byte[] continueComponent() throws IOException {
		return new Bytes().b(3, 6).s(0, 10, 20, 100, 16).b(0).s(0, 65535).b(0, 0).b(1).i(0x00ff00).i(1).i(2)
				.i(3).str("").get();
	}

	/** The group's files laid end to end in one chunk, then each file's size delta and the chunk count. */
	static byte[] group(byte[]... files) throws IOException {
		Bytes b = new Bytes();
		for (byte[] f : files) {
			b.out(f);
		}
		int last = 0;
		for (byte[] f : files) {
			b.i(f.length - last);
			last = f.length;
		}
		return b.b(1).container();
	}

	/** A format-5 reference table listing one group with files 0..n-1. */
	static byte[] index(int groupId, int files) throws IOException {
		Bytes b = new Bytes().b(5, 0).s(1, groupId).i(0).i(0).s(files, 0);
		for (int f = 1; f < files; ++f) {
			b.s(1);
		}
		return b.container();
	}

	/** The interface archive; its group arrives (requestGroup fills it) once `arrived` is set. */
	static final class Interfaces extends IndexedArchive {
		byte[] groupBytes;
		boolean arrived;

		Interfaces() throws IOException {
			super(false, false);
			decodeIndex(index(GROUP, 3), 0);
			groupBytes = group(textComponent(), gridComponent(), continueComponent());
		}

		@Override
		void requestGroup(int group, int check) {
			if (arrived && group == GROUP) {
				groupData[group] = groupBytes;
			}
		}
	}

	Interfaces archive;

	@BeforeEach
	void setUp() throws IOException {
		// As loading stage 70 hooks up the interface archive and sizes the tables by its group count.
		archive = new Interfaces();
		archive.arrived = true;
		ObjectDefinition4.modelStore = archive;
		ObjectDefinition4.interfaceComponents = new ObjectDefinition4[archive.getGroupCount(-307740856)][];
		GameUtils.loadedInterfaces = new boolean[archive.getGroupCount(-1043452863)];
		synchronized (InputHandler.keyLock) {
			InputHandler.keyReadPos = 0;
			InputHandler.keyWritePos = 0;
		}
		client.menuOpen = false;
		client.menuOptionCount = 0;
		client.outBuffer.position = 0;
		client.outBuffer.cipher = null;
		client.pendingDef = null;
		client.itemSelected = 0;
		client.spellSelected = false;
		Cache.pressedItemWidget = null;
		client.dragItemWidget = null;
		LabelWidget.mouseItemWidget = null;
	}

	@Test
	void groupDecodedInBothLayoutsByItsLoader() {
		ObjectDefinition4 text = ObjectDefinition4.lookupWidget(TEXT);
		assertTrue(GameUtils.loadedInterfaces[GROUP]);
		assertTrue(text.hasHeader);
		assertEquals(TEXT, text.id * 844942489);
		assertEquals(4, text.type * 1366532541);
		assertEquals(-5, text.mergedIdN * 2066399355);
		assertEquals(12, text.tilesU * 383945351);
		assertEquals(200, text.sizeY * -701012875);
		assertEquals(30, text.sizeA * 1465611853);
		assertEquals(-1, text.parentId * 1762333525);
		assertTrue(text.hidden);
		assertEquals(-1, text.modelIdBn * -117424193);
		assertEquals("Click here", text.text);
		assertEquals(12, text.lineHeight * 1732040587);
		assertEquals(1, text.textAlignX * -1590997319);
		assertEquals(2, text.textAlignY * 1021464021);
		assertTrue(text.textShadowed);
		assertEquals(0xff0000, text.isRotatedAw * -8071675);
		assertEquals(0x402, text.flags * 1546404175);
		assertEquals("Panel", text.name);
		assertArrayEquals(new String[] { "Open", "" }, text.actions);
		assertEquals(5, text.flagsBs * 836324761);
		assertEquals(10, text.ambientBv * -273681541);
		assertArrayEquals(new Object[] { 1234, "arg" }, text.paramsCz);
		assertNull(text.paramsCv);
		assertTrue(text.hasListeners);
		assertArrayEquals(new int[] { 77 }, text.varpTriggers);
		assertNull(text.inventoryTriggers);

		ObjectDefinition4 grid = ObjectDefinition4.interfaceComponents[GROUP][1];
		assertFalse(grid.hasHeader);
		assertEquals(GRID, grid.id * 844942489);
		assertEquals(2, grid.type * 1366532541);
		assertEquals(TEXT, grid.parentId * 1762333525); // file 0 of its own group
		assertEquals(-1, grid.sizeDn * -625581387);
		assertArrayEquals(new int[] { 3 }, grid.comparisonTypes);
		assertArrayEquals(new int[] { 50 }, grid.comparisonValues);
		assertArrayEquals(new int[] { 5, -1, 9 }, grid.instructions[0]);
		assertEquals(6, grid.itemIds.length);
		assertEquals(4, grid.paddingX * 1527350097);
		assertEquals(6, grid.paddingY * 1879162839);
		assertEquals(77, grid.inventorySprites[0]);
		assertEquals(-1, grid.inventorySprites[1]);
		assertEquals(-3, grid.inventoryXOffsets[0]);
		assertEquals(8, grid.inventoryYOffsets[0]);
		assertArrayEquals(new String[] { "Eat", null, null, null, "Drop" }, grid.actions);
		assertEquals("Use", grid.targetVerb);
		assertEquals("on", grid.spellName);
		// Flag bytes 1 and 4, options 0 and 4, target mask 1.
		assertEquals(0x10000000 | 0x20000000 | 1 << 23 | 1 << 27 | 1 << 11, grid.flags * 1546404175);

		ObjectDefinition4 button = ObjectDefinition4.lookupWidget(CONTINUE);
		assertSame(ObjectDefinition4.interfaceComponents[GROUP][2], button);
		assertEquals(6, button.buttonType * 777881279);
		assertTrue(button.filled);
		assertEquals(0x00ff00, button.isRotatedAw * -8071675);
		assertEquals(DefaultText.continueText, button.tooltip);
		assertEquals(1, button.flags * 1546404175);
	}

	@Test
	void lookupByPackedIdWaitsForTheGroupThenLoadsItOnce() {
		archive.arrived = false;
		assertNull(ObjectDefinition4.lookupWidget(GRID));
		assertFalse(GameUtils.loadedInterfaces[GROUP]);
		assertNull(ObjectDefinition4.interfaceComponents[GROUP]);
		archive.arrived = true;
		ObjectDefinition4 grid = ObjectDefinition4.lookupWidget(GRID);
		assertEquals(GRID, grid.id * 844942489);
		// Loaded once: later lookups give the same objects, even once the archive's bytes are gone.
		archive.groupData[GROUP] = null;
		archive.fileData[GROUP] = new Object[3];
		archive.arrived = false;
		assertSame(grid, ObjectDefinition4.lookupWidget(GRID));
		assertEquals(TEXT, ObjectDefinition4.lookupWidget(TEXT).id * 844942489);
	}

	static void press(int code, char ch) {
		InputHandler.listener.keyPressed(new KeyEvent(CANVAS, KeyEvent.KEY_PRESSED, 0L, 0, code, ch));
	}

	static void release(int code) {
		InputHandler.listener.keyReleased(
				new KeyEvent(CANVAS, KeyEvent.KEY_RELEASED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/** The keys the in-game reader (InputHandler.poll) takes off the ring this cycle: {code, char} each. */
	static int[][] polledKeys() {
		InputHandler.poll();
		int[][] keys = new int[client.queuedInputCount * -371035301][];
		for (int i = 0; i < keys.length; ++i) {
			keys[i] = new int[] { client.queuedInputCodes[i], client.queuedInputChars[i] };
		}
		return keys;
	}

	/** The login form's name field, which reads the key ring (Config.processTitleInput). */
	static String typedName() {
		client.gameState = 10 * -1124353533;
		Config.initialised = true;
		Config.worldSelectOpen = false;
		Config.loginStep = 1081264726; // the login form, page 2 (as Config writes it)
		Config.focusField = 0;
		Config.username = "";
		Config.processTitleInput(null);
		return Config.username;
	}

	@Test
	void keysBecomeInternalCodesAndHeldState() {
		press(KeyEvent.VK_A, 'a');
		press(KeyEvent.VK_ENTER, '\n');
		press(KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED);
		press(KeyEvent.VK_UNDEFINED, '\u00a3'); // a character without a known key
		press(KeyEvent.VK_CAPS_LOCK, KeyEvent.CHAR_UNDEFINED); // neither: not queued
		press(KeyEvent.VK_7, '&');
		int[][] expected = { { 48, 'a' }, { 84, 0 }, { 5, 0 }, { -1, '\u00a3' }, { 23, '&' } };
		assertArrayEquals(expected, polledKeys());
		assertEquals(0, polledKeys().length, "each key is read once");
		assertTrue(InputHandler.keyPressed[48]);
		release(KeyEvent.VK_A);
		assertFalse(InputHandler.keyPressed[48]);
		assertTrue(InputHandler.keyPressed[84]);
		InputHandler.listener.focusLost(new FocusEvent(CANVAS, FocusEvent.FOCUS_LOST));
		assertFalse(InputHandler.keyPressed[84]); // no release comes once the focus is gone
	}

	@Test
	void keyRingWrapsAt128AndDropsKeysWhenFull() {
		synchronized (InputHandler.keyLock) {
			InputHandler.keyReadPos = 126 * 318259837;
			InputHandler.keyWritePos = 126 * 258217805;
		}
		press(KeyEvent.VK_1, '1');
		press(KeyEvent.VK_2, '2');
		press(KeyEvent.VK_3, '3');
		assertEquals(1, InputHandler.keyWritePos * 279902597);
		assertEquals("123", typedName(), "the title screen reads on past the ring's end");
		// 130 keys unread: the ring holds 127, the rest are dropped, the oldest kept.
		StringBuilder typed = new StringBuilder();
		for (int i = 0; i < 130; ++i) {
			press(KeyEvent.VK_A + i % 26, (char) ('a' + i % 26));
			typed.append((char) ('a' + i % 26));
		}
		assertEquals(typed.substring(0, 127), typedName());
		// The in-game reader wraps the same way.
		synchronized (InputHandler.keyLock) {
			InputHandler.keyReadPos = 127 * 318259837;
			InputHandler.keyWritePos = 127 * 258217805;
		}
		press(KeyEvent.VK_1, '1');
		press(KeyEvent.VK_2, '2');
		assertArrayEquals(new int[][] { { 17, '1' }, { 18, '2' } }, polledKeys());
	}

	@Test
	void pollReportsAPressInExactlyOneCycle() {
		MouseInputHandler h = MouseInputHandler.instance;
		MouseInputHandler.poll();
		h.mouseMoved(new MouseEvent(CANVAS, MouseEvent.MOUSE_MOVED, 0L, 0, 30, 40, 0, false));
		h.mousePressed(new MouseEvent(CANVAS, MouseEvent.MOUSE_PRESSED, 0L,
				InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK, 31, 41, 1, true, MouseEvent.BUTTON3));
		assertEquals(0, MouseInputHandler.lastPressedButton * 1054874555, "not before the cycle");
		MouseInputHandler.poll();
		assertEquals(2, MouseInputHandler.lastPressedButton * 1054874555); // right button
		assertEquals(31, MouseInputHandler.lastPressedX * -23695331);
		assertEquals(41, MouseInputHandler.lastPressedY * -1474916511);
		assertEquals(30, MouseInputHandler.currentX * -1565243297);
		assertEquals(40, MouseInputHandler.currentY * 153824211);
		assertEquals(2, MouseInputHandler.currentButton * 1567633119); // held
		MouseInputHandler.poll();
		assertEquals(0, MouseInputHandler.lastPressedButton * 1054874555);
		assertEquals(2, MouseInputHandler.currentButton * 1567633119);
		h.mouseReleased(new MouseEvent(CANVAS, MouseEvent.MOUSE_RELEASED, 0L, 0, 31, 41, 1, false,
				MouseEvent.BUTTON3));
		h.mouseExited(new MouseEvent(CANVAS, MouseEvent.MOUSE_EXITED, 0L, 0, 31, 41, 0, false));
		MouseInputHandler.poll();
		assertEquals(0, MouseInputHandler.currentButton * 1567633119);
		assertEquals(-1, MouseInputHandler.currentX * -1565243297);
		assertEquals(-1, MouseInputHandler.currentY * 153824211);
	}

	/** A left-button mouse event at x, y as the canvas delivers it. */
	static MouseEvent left(int id, int x, int y) {
		return new MouseEvent(CANVAS, id, 0L, id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
				MouseEvent.BUTTON1);
	}

	/** One cycle: the input snapshot, then the drag step with the cycle's button, as client.handleMenu calls it. */
	static int dragCycle() {
		MouseInputHandler.poll();
		return client.dragItem(MouseInputHandler.lastPressedButton * 1054874555);
	}

	/** As the last draw leaves it: slot of the grid under the mouse. */
	static void overSlot(ObjectDefinition4 grid, int slot) {
		LabelWidget.mouseItemWidget = grid;
		client.mouseItemSlot = slot * -621335715;
	}

	@Test
	void itemDraggedToAnotherSlotSwapsAndSendsTheMovePacket() {
		ObjectDefinition4 grid = ObjectDefinition4.lookupWidget(GRID);
		grid.itemIds[0] = 12;
		grid.itemQuantities[0] = 500;
		grid.itemIds[4] = 34;
		grid.itemQuantities[4] = 1;
		MouseInputHandler h = MouseInputHandler.instance;
		h.mouseMoved(left(MouseEvent.MOUSE_MOVED, 10, 10));
		overSlot(grid, 0);
		h.mousePressed(left(MouseEvent.MOUSE_PRESSED, 10, 10));
		assertEquals(0, dragCycle(), "the press is the drag's, not the menu's");
		assertSame(grid, client.dragItemWidget);
		assertEquals(0, client.dragSlot * -1387359787);
		// Held while the mouse moves onto slot 4 (the grid's flag bit 28: swappable).
		h.mouseDragged(left(MouseEvent.MOUSE_DRAGGED, 20, 80));
		overSlot(grid, 4);
		for (int cycle = 0; cycle < 4; ++cycle) {
			assertEquals(0, dragCycle());
		}
		assertEquals(5, client.dragCycles * 1671270563);
		h.mouseReleased(left(MouseEvent.MOUSE_RELEASED, 20, 80));
		assertEquals(0, dragCycle());
		assertNull(client.dragItemWidget);
		assertArrayEquals(new int[] { 34, 0, 0, 0, 12, 0 }, grid.itemIds);
		assertArrayEquals(new int[] { 1, 0, 0, 0, 500, 0 }, grid.itemQuantities);
		byte[] sent = Arrays.copyOf(client.outBuffer.data, client.outBuffer.position * -930214899);
		assertArrayEquals(new byte[] { (byte) client.MOVE_ITEM_OPCODE, 0, GROUP, 0, 1, 0, 0, 0, 4 }, sent);
	}

	@Test
	void theWalkGoesOnPastAPlainComponentWhileOneIsDragged() {
		ObjectDefinition4 plain = new ObjectDefinition4(), dragged = new ObjectDefinition4();
		plain.id = 5 * 2021836713;
		dragged.id = 6 * 2021836713;
		client.dragWidget = dragged;
		client.draggedComponentFound = false;
		try {
			EntityRenderer.renderEntities(new ObjectDefinition4[] { plain, dragged }, -1, 0, 0, 765, 503, 0, 0, -429431574);
			assertTrue(client.draggedComponentFound, "the dragged component, after the plain one, is still reached");
		} finally {
			client.dragWidget = null;
		}
	}

	@Test
	void aPressThatDoesNotMoveTheItemIsAClick() {
		ObjectDefinition4 grid = ObjectDefinition4.lookupWidget(GRID);
		grid.itemIds[2] = 12;
		MouseInputHandler h = MouseInputHandler.instance;
		h.mouseMoved(left(MouseEvent.MOUSE_MOVED, 40, 40));
		overSlot(grid, 2);
		// Pressed and released within one cycle.
		h.mousePressed(left(MouseEvent.MOUSE_PRESSED, 40, 40));
		h.mouseReleased(left(MouseEvent.MOUSE_RELEASED, 40, 40));
		assertEquals(1, dragCycle(), "the menu sees a click");
		// Held 10 cycles, but moved 4 pixels only.
		h.mousePressed(left(MouseEvent.MOUSE_PRESSED, 40, 40));
		h.mouseDragged(left(MouseEvent.MOUSE_DRAGGED, 44, 36));
		for (int cycle = 0; cycle < 10; ++cycle) {
			assertEquals(0, dragCycle());
		}
		h.mouseReleased(left(MouseEvent.MOUSE_RELEASED, 44, 36));
		assertEquals(1, dragCycle());
		// Dropped off the grid after moving: nothing.
		h.mousePressed(left(MouseEvent.MOUSE_PRESSED, 40, 40));
		dragCycle();
		h.mouseDragged(left(MouseEvent.MOUSE_DRAGGED, 140, 40));
		LabelWidget.mouseItemWidget = null;
		for (int cycle = 0; cycle < 5; ++cycle) {
			dragCycle();
		}
		h.mouseReleased(left(MouseEvent.MOUSE_RELEASED, 140, 40));
		assertEquals(0, dragCycle());
		assertEquals(12, grid.itemIds[2]);
		// An empty slot, or a grid without the swap flag, leaves the press to the menu.
		overSlot(grid, 3);
		h.mousePressed(left(MouseEvent.MOUSE_PRESSED, 40, 40));
		assertEquals(1, dragCycle());
		overSlot(grid, 2);
		grid.flags = (grid.flags * 1546404175 & ~0x10000000) * 363214255;
		h.mousePressed(left(MouseEvent.MOUSE_PRESSED, 40, 40));
		assertEquals(1, dragCycle());
		assertNull(client.dragItemWidget);
		h.mouseReleased(left(MouseEvent.MOUSE_RELEASED, 40, 40));
		assertEquals(0, client.outBuffer.position * -930214899, "no move sent");
	}

	@Test
	void anItemActedOnIsHalfSeeThroughFor10Cycles() {
		ObjectDefinition4 grid = ObjectDefinition4.lookupWidget(GRID);
		MenuActionTest.entry(0, 1005, 1, GRID, 12); // Examine the item in slot 1
		ByteBufferPool.handleMenuAction(0, -1769812103);
		assertSame(grid, Cache.pressedItemWidget);
		assertEquals(1, client.selectedSlot * -1150894567);
		for (int cycle = 1; cycle < 10; ++cycle) {
			client.countItemPress();
			assertSame(grid, Cache.pressedItemWidget, "cycle " + cycle);
		}
		client.countItemPress();
		assertNull(Cache.pressedItemWidget);
	}

	static int menuCount() {
		return client.menuOptionCount * 1958510275;
	}

	@Test
	void continueEntryInsertedSortedAndDispatched() {
		ObjectDefinition4 button = ObjectDefinition4.lookupWidget(CONTINUE);
		// Drawn this cycle in redraw slot 7 (as SceneRenderer3 marks it).
		button.stateDp = -1235469179 * 7;
		button.stateDo = 1988119141 * client.cycle;
		client.redrawFlags[7] = false;
		// The entries as the frame adds them: Cancel, the button's (SceneRenderer3), then an examine.
		MiscUtils.addMenuEntry(GameText.cancelOption, "", 1006, 0, 0, 0, (short) 21308);
		MiscUtils.addMenuEntry(button.tooltip, "", 30, 0, -1, button.id * 844942489, (short) 23640);
		MiscUtils.addMenuEntry(GameText.examineOption, "Guard", 1003, 0, 0, 0, (short) 18145);
		assertEquals(3, menuCount());
		GameMath.sortEntriesByPriority((byte) 0);
		assertArrayEquals(new int[] { 1006, 1003, 30 }, Arrays.copyOf(client.menuOpcodes, 3));
		assertEquals("Guard", client.menuTargets[1]);
		// A left click runs the top entry.
		int top = menuCount() - 1;
		assertEquals(DefaultText.continueText, client.menuActions[top]);
		ByteBufferPool.handleMenuAction(top, -1769812103);
		byte[] sent = Arrays.copyOf(client.outBuffer.data, client.outBuffer.position * -930214899);
		assertArrayEquals(new byte[] { 115, 0, GROUP, 0, 2, -1, -1 }, sent); // packet 115: id, child -1
		assertSame(button, client.pendingDef);
		assertTrue(client.redrawFlags[7]);
	}

	@Test
	void insertStopsWhileTheMenuIsOpenOrFull() {
		client.menuOpen = true;
		MiscUtils.addMenuEntry(GameText.walkOption, "", 23, 0, 0, 0, (short) 17483);
		assertEquals(0, menuCount());
		client.menuOpen = false;
		for (int i = 0; i < 501; ++i) {
			MiscUtils.addMenuEntry(GameText.walkOption, "", 23, i, 0, 0, (short) 17483);
		}
		assertEquals(500, menuCount());
		assertEquals(499, client.menuParam3[499]);
	}

	@Test
	void sortMovesEntriesAbove1000BelowTheOthersKeepingTheirOrder() {
		int[] opcodes = { 1006, 7, 2007, 9, 1003, 44 };
		for (int i = 0; i < opcodes.length; ++i) {
			MiscUtils.addMenuEntry("op" + i, "", opcodes[i], i, 0, 0, (short) 5179);
		}
		GameMath.sortEntriesByPriority((byte) 0);
		assertArrayEquals(new int[] { 1006, 2007, 1003, 7, 9, 44 }, Arrays.copyOf(client.menuOpcodes, 6));
		// The other five arrays moved with their opcode.
		for (int i = 0; i < 6; ++i) {
			int from = client.menuParam3[i];
			assertEquals(opcodes[from], client.menuOpcodes[i]);
			assertEquals("op" + from, client.menuActions[i]);
		}
	}

	@Test
	void openedMenuFitsTheWidestEntryAndStaysOnScreen() {
		byte[] advances = new byte[256];
		Arrays.fill(advances, (byte) 4);
		ResourceLoader2.boldFont12 = new ClippedSpriteDraw(advances);
		MiscUtils.addMenuEntry(GameText.cancelOption, "", 1006, 0, 0, 0, (short) 21308);
		MiscUtils.addMenuEntry("Talk-to", "A very long name here", 9, 0, 0, 0, (short) 8499);
		int width = 4 * "Talk-to A very long name here".length() + 8; // wider than the header
		// A click near the right edge and the bottom.
		MouseInputHandler.instance.mousePressed(new MouseEvent(CANVAS, MouseEvent.MOUSE_PRESSED, 0L,
				InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK, 760, 500, 1, true, MouseEvent.BUTTON3));
		MouseInputHandler.poll();
		UiUtil.layoutChatBox(-1342283578);
		assertTrue(client.menuOpen);
		assertEquals(width, UiUtil.menuWidth * -980777077);
		assertEquals(765 - width, UiUtil.menuX * 477094699);
		assertEquals(503 - (22 + 15 * 2), UiUtil.menuY * -1829348521);
		// Near the top left it is centred on the click, but not past the edge.
		MouseInputHandler.instance.mousePressed(new MouseEvent(CANVAS, MouseEvent.MOUSE_PRESSED, 0L,
				InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK, 300, 7, 1, true, MouseEvent.BUTTON3));
		MouseInputHandler.poll();
		UiUtil.layoutChatBox(-1342283578);
		assertEquals(300 - width / 2, UiUtil.menuX * 477094699);
		assertEquals(7, UiUtil.menuY * -1829348521);
		MouseInputHandler.instance.mousePressed(new MouseEvent(CANVAS, MouseEvent.MOUSE_PRESSED, 0L,
				InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK, 20, 7, 1, true, MouseEvent.BUTTON3));
		MouseInputHandler.poll();
		UiUtil.layoutChatBox(-1342283578);
		assertEquals(0, UiUtil.menuX * 477094699);
	}
}
