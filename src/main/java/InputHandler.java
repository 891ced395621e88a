import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The keyboard handler: the KeyListener and FocusListener of the game canvas. Every key press is
 * put in a ring of 128 entries (keyCodes holds the client's internal key code, keyChars the typed
 * character, 0 for none), which the title screen and the game drain under keyLock. keyPressed
 * holds which internal key codes are held down.
 *
 * Internal key codes: 1..12 F1..F12, 13 escape, 16..25 digits 0..9, 48..73 letters A..Z,
 * 80 tab, 81 shift, 82 control, 83 space, 84 enter, 85 backspace, 86 alt, 87 numpad +,
 * 88 numpad -, 96 left, 97 right, 98 up, 99 down, 100 insert, 101 delete, 102 home, 103 end,
 * 104 page up, 105 page down; -1 for any other key.
 */
public class InputHandler implements KeyListener, FocusListener {

	public static InputHandler listener = new InputHandler();
	public static final Object keyLock = new Object();
	public static int[] keyCodes = new int[128];
	public static char[] keyChars = new char[128];
	// Read with 1599391445, written with 318259837.
	public static int keyReadPos = 0;
	// Read with 279902597, written with 258217805.
	public static int keyWritePos = 0;
	public static boolean[] keyPressed = new boolean[128];
	// 0 while attached (and after each key event), -1 once detached (written x1617471271).
	public static int focusStamp = 0;
	// AWT virtual key code to internal key code.
	static final int[] keyTable = buildKeyTable();
	public static IndexedSprite[] muteSprites;
	public static ChunkRef[] markerSprites;
	public static int activePort;

	static int[] buildKeyTable() {
		int[] table = new int[256];
		for (int i = 0; i < table.length; ++i) {
			table[i] = -1;
		}
		for (int i = 0; i < 12; ++i) {
			table[KeyEvent.VK_F1 + i] = 1 + i;
		}
		table[KeyEvent.VK_ESCAPE] = 13;
		for (int i = 0; i < 10; ++i) {
			table[KeyEvent.VK_0 + i] = 16 + i;
		}
		for (int i = 0; i < 26; ++i) {
			table[KeyEvent.VK_A + i] = 48 + i;
		}
		table[KeyEvent.VK_TAB] = 80;
		table[KeyEvent.VK_SHIFT] = 81;
		table[KeyEvent.VK_CONTROL] = 82;
		table[KeyEvent.VK_SPACE] = 83;
		table[KeyEvent.VK_ENTER] = 84;
		table[KeyEvent.VK_BACK_SPACE] = 85;
		table[KeyEvent.VK_ALT] = 86;
		table[KeyEvent.VK_ADD] = 87;
		table[KeyEvent.VK_SUBTRACT] = 88;
		table[KeyEvent.VK_LEFT] = 96;
		table[KeyEvent.VK_RIGHT] = 97;
		table[KeyEvent.VK_UP] = 98;
		table[KeyEvent.VK_DOWN] = 99;
		table[KeyEvent.VK_INSERT] = 100;
		table[KeyEvent.VK_DELETE] = 101;
		table[KeyEvent.VK_HOME] = 102;
		table[KeyEvent.VK_END] = 103;
		table[KeyEvent.VK_PAGE_UP] = 104;
		table[KeyEvent.VK_PAGE_DOWN] = 105;
		return table;
	}

	/**
	 * Registers the keyboard listener on the component (the twin of ClientHelper.detachInputListeners).
	 */
	public static void attach(Component component) {
		component.setFocusTraversalKeysEnabled(false);
		component.addKeyListener(listener);
		component.addFocusListener(listener);
		focusStamp = 0;
	}

	/**
	 * Moves the keys typed since the last call out of the ring into this cycle's key list
	 * (client.queuedInputCodes/Chars, count stored x2057340115) that the game's key listeners read.
	 * The main loop calls it once per game cycle; the title screen drains the ring itself.
	 */
	public static void poll() {
		int count = 0;
		synchronized (keyLock) {
			while (keyReadPos * 1599391445 != keyWritePos * 279902597 && count < client.queuedInputCodes.length) {
				client.queuedInputCodes[count] = keyCodes[keyReadPos * 1599391445];
				client.queuedInputChars[count] = keyChars[keyReadPos * 1599391445];
				++count;
				keyReadPos = 318259837 * (1 + keyReadPos * 1599391445 & 0x7f);
			}
		}
		client.queuedInputCount = count * 2057340115;
	}

	@Override
	public final void keyPressed(KeyEvent event) {
		int code = event.getKeyCode();
		int key = code >= 0 && code < keyTable.length ? keyTable[code] : -1;
		char ch = event.getKeyChar();
		if (ch == KeyEvent.CHAR_UNDEFINED || ch < ' ' || ch == 127) {
			ch = 0;
		}
		synchronized (keyLock) {
			focusStamp = 0;
			if (key >= 0) {
				keyPressed[key] = true;
			}
			if (key >= 0 || ch != 0) {
				int next = 1 + keyWritePos * 279902597 & 0x7f;
				// A full ring drops the key rather than overwriting one not yet read.
				if (next != keyReadPos * 1599391445) {
					keyCodes[keyWritePos * 279902597] = key;
					keyChars[keyWritePos * 279902597] = ch;
					keyWritePos = next * 258217805;
				}
			}
		}
		// Tab would otherwise move the focus off the canvas.
		if (code == KeyEvent.VK_TAB) {
			event.consume();
		}
	}

	@Override
	public final void keyReleased(KeyEvent event) {
		int code = event.getKeyCode();
		int key = code >= 0 && code < keyTable.length ? keyTable[code] : -1;
		synchronized (keyLock) {
			focusStamp = 0;
			if (key >= 0) {
				keyPressed[key] = false;
			}
		}
	}

	@Override
	public final void keyTyped(KeyEvent event) {
		// The character was already queued with its key press.
	}

	@Override
	public final void focusGained(FocusEvent event) {
	}

	@Override
	public final void focusLost(FocusEvent event) {
		// A key held while the focus moved away gets no release event.
		synchronized (keyLock) {
			for (int i = 0; i < keyPressed.length; ++i) {
				keyPressed[i] = false;
			}
		}
	}
}
