import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A menu entry chosen as the client does it (ByteBufferPool.handleMenuAction on the
 * entry's slot of the menu arrays, after the click that MouseInputHandler.poll() reported) writes
 * its packet into client.outBuffer, the opcode enciphered by the ISAAC word stream; then the
 * rules of that stream (RandomWordGenerator) and of the opcode folding. Another player's
 * entries as the scene adds them (UiUtil.drawChatMessage).
 */
class MenuActionTest {
	static final int[] SEED = { 0x12345678, 0x0badcafe, -7, 42 };

	@BeforeEach
	void emptyBuffer() {
		client.outBuffer.position = 0;
		client.itemSelected = 0;
		client.spellSelected = false;
		Cache.pressedItemWidget = null;
		Canvas canvas = new Canvas();
		MouseInputHandler.instance.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0L,
				InputEvent.BUTTON1_DOWN_MASK, 200, 150, 1, false, MouseEvent.BUTTON1));
		MouseInputHandler.poll();
	}

	@AfterEach
	void noCipher() {
		client.outBuffer.cipher = null;
	}

	static void entry(int slot, int opcode, int p1, int p2, int p3) {
		client.menuOpcodes[slot] = opcode;
		client.menuParam1[slot] = p1;
		client.menuParam2[slot] = p2;
		client.menuParam3[slot] = p3;
	}

	static byte[] written() {
		return Arrays.copyOf(client.outBuffer.data, client.outBuffer.position * -930214899);
	}

	@Test
	void examineObjectWritesItsPacket() {
		client.outBuffer.seedCipher(SEED.clone());
		int key = new RandomWordGenerator(SEED.clone()).nextWord(-1015068024);
		// An object's tag: id 12345 in bits 14..28, above it bits that are not the id.
		entry(3, 1002, 40, 41, 1 << 29 | 12345 << 14 | 41 << 7 | 40);
		ByteBufferPool.handleMenuAction(3, -1769812103);
		assertArrayEquals(new byte[] { (byte) (70 + key), (byte) (12345 + 128), (byte) (12345 >> 8) }, written());
		// The red cross at the click.
		assertEquals(200, client.crossX * 325621523);
		assertEquals(150, client.crossY * 889858909);
		assertEquals(2, client.crossType * 1545331451);
		assertEquals(0, client.crossCycle);
	}

	@Test
	void opcodesFrom2000AreFoldedAndCancelSendsNothing() {
		entry(0, 1006, 0, 0, 0);
		ByteBufferPool.handleMenuAction(0, -1769812103);
		assertEquals(0, written().length);
		entry(1, 3004, 7, 8, 995); // 1004: examine a ground item
		ByteBufferPool.handleMenuAction(1, -1769812103);
		assertArrayEquals(new byte[] { 23, 995 >> 8, (byte) 995 }, written());
		ByteBufferPool.handleMenuAction(-1, -1769812103); // no entry
		assertEquals(3, written().length);
	}

	@Test
	void isaacWordsComeFromEachRefillTopDown() {
		RandomWordGenerator g = new RandomWordGenerator(SEED.clone());
		int[] first = g.output.clone();
		for (int i = 255; i >= 0; --i) {
			assertEquals(first[i], g.nextWord(-1015068024), "word " + (255 - i));
		}
		int[] before = g.state.clone();
		int word = g.nextWord(-1015068024); // the 257th word refills
		int[] after = g.state;
		assertEquals(g.output[255], word);
		assertFalse(Arrays.equals(first, g.output));
		// Each result is the word at bits 10..17 of the new state word (already replaced when at or
		// below its own index) plus the old state word: r[i] = m[(m'[i] >> 10) & 255] + m[i].
		for (int i = 0; i < 256; ++i) {
			int j = after[i] >>> 10 & 255;
			assertEquals((j <= i ? after[j] : before[j]) + before[i], g.output[i], "result " + i);
		}
		// The same seed gives the same stream; one seed word more gives another.
		RandomWordGenerator same = new RandomWordGenerator(SEED.clone());
		RandomWordGenerator other = new RandomWordGenerator(new int[] { 0x12345678, 0x0badcafe, -7, 43 });
		assertArrayEquals(first, same.output);
		assertNotEquals(first[255], other.nextWord(-1015068024));
	}

	/** A player as the player update leaves it: name, combat level, skill total and team. */
	static Player player(String name, int combat, int skill, int team) {
		Player p = new Player();
		p.name = name;
		p.combatLevel = combat * -1904829611;
		p.skillLevel = skill * 1351247753;
		p.team = team * 1616686269;
		return p;
	}

	@Test
	void anotherPlayersOptionsRankAttackByCombatLevelAndTeamAndNameTheWalkTarget() {
		client.menuOpen = false;
		client.menuOptionCount = 0;
		String[] options = client.playerOptions.clone();
		boolean[] low = client.playerOptionPriorities.clone();
		try {
			java.util.Arrays.fill(client.playerOptions, null);
			client.playerOptions[1] = "Attack";
			client.playerOptions[2] = "Follow";
			client.playerOptionPriorities[2] = true;
			CacheLoader.activePlayer = player("Me", 10, 0, 0);
			MiscUtils.addMenuEntry(GameText.walkOption, "", 23, 0, 0, 0, (short) 17483);
			// The scene adds the entries of the player under the mouse (index 7 at tile 40, 41).
			UiUtil.drawChatMessage(player("Bob", 20, 0, 0), 7, 40, 41, (byte) 0);
			assertEquals(3, client.menuOptionCount * 1958510275);
			assertArrayEquals(new int[] { 23, 2046, 2045 }, Arrays.copyOf(client.menuOpcodes, 3),
					"Follow low by its flag, Attack low against a higher level");
			assertArrayEquals(new int[] { 7, 40, 41 }, new int[] { client.menuParam3[2], client.menuParam1[2], client.menuParam2[2] });
			String bob = client.menuTargets[1];
			assertTrue(bob.startsWith(TitleScreen.colorTag(16777215, (byte) 1) + "Bob"), bob);
			assertTrue(bob.endsWith("(" + GameStrings.levelLabel + "20)"), bob);
			assertEquals(bob, client.menuTargets[0], "the walk option names the player");
			// A lower level: Attack on top; one with a skill total is named by it.
			client.menuOptionCount = 0;
			UiUtil.drawChatMessage(player("Al", 5, 0, 0), 8, 0, 0, (byte) 0);
			assertEquals(45, client.menuOpcodes[1]);
			client.menuOptionCount = 0;
			UiUtil.drawChatMessage(player("Cy", 5, 321, 0), 9, 0, 0, (byte) 0);
			assertTrue(client.menuTargets[1].contains("Cy") && client.menuTargets[1].endsWith("(" + GameStrings.skillLabel + "321)"), client.menuTargets[1]);
			// In a team, the same team ranks Attack low, another team high, whatever the levels.
			CacheLoader.activePlayer = player("Me", 10, 0, 3);
			client.menuOptionCount = 0;
			UiUtil.drawChatMessage(player("Di", 5, 0, 3), 10, 0, 0, (byte) 0);
			UiUtil.drawChatMessage(player("Ed", 20, 0, 4), 11, 0, 0, (byte) 0);
			assertArrayEquals(new int[] { 2046, 2045, 2046, 45 }, Arrays.copyOf(client.menuOpcodes, 4));
			// Nothing for the local player.
			UiUtil.drawChatMessage(CacheLoader.activePlayer, 2047, 0, 0, (byte) 0);
			assertEquals(4, client.menuOptionCount * 1958510275);
		} finally {
			System.arraycopy(options, 0, client.playerOptions, 0, 8);
			System.arraycopy(low, 0, client.playerOptionPriorities, 0, 8);
			client.menuOptionCount = 0;
		}
	}
}
