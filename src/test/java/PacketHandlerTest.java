import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Server packets fed to PacketHandler over a real socket on 127.0.0.1: the test plays the server,
 * enciphers each opcode with the same ISAAC words the client's inbound buffer is seeded with,
 * frames the packet as the client's size table expects and checks the packets' effects on the
 * client state. Encoded int fields are read back with their decoder. A Continue waits
 * for the server's 220.
 */
class PacketHandlerTest {

	static final int[] SEED = {0x1b2c3d4e, -0x5a6b7c8d, 0x0f1e2d3c, 77};

	/** The request worker the client opens its sockets through. */
	static final AsyncLoader REQUESTS = new AsyncLoader();

	ServerSocket listener;
	Socket serverSide;
	Socket clientSide;
	OutputStream toClient;
	RandomWordGenerator serverCipher;
	/** Bytes sent that the client has not read yet. */
	int unread;

	/** Payload bytes in the orders the handlers read, and a bit writer for the update packets. */
	static final class Out {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int bitBuffer;
		int bitCount;

		Out b(int... values) {
			for (int v : values) {
				bytes.write(v);
			}
			return this;
		}

		Out s(int v) {
			return b(v >> 8, v);
		}

		/** A short whose low byte is sent plus 128. */
		Out sa(int v) {
			return b(v >> 8, v + 128);
		}

		Out i(int v) {
			return s(v >>> 16).s(v);
		}

		Out str(String text) {
			bytes.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
			return b(0);
		}

		Out raw(byte[] data) {
			bytes.writeBytes(data);
			return this;
		}

		/** count bits of value, most significant first. */
		Out bits(int count, int value) {
			for (int bit = count - 1; bit >= 0; --bit) {
				bitBuffer = bitBuffer << 1 | value >> bit & 1;
				if (++bitCount == 8) {
					bytes.write(bitBuffer);
					bitBuffer = bitCount = 0;
				}
			}
			return this;
		}

		/** Ends bit writing: the last byte is padded with zero bits. */
		Out align() {
			return bitCount == 0 ? this : bits(8 - bitCount, 0);
		}

		byte[] end() {
			return align().bytes.toByteArray();
		}
	}

	@BeforeEach
	void connect() throws Exception {
		listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		StateNode request = REQUESTS.requestSocket("127.0.0.1", listener.getLocalPort(), 0);
		serverSide = listener.accept();
		toClient = serverSide.getOutputStream();
		while (request.state == 0) {
			Thread.sleep(1);
		}
		assertEquals(1, request.state, "socket opened");
		clientSide = (Socket) request.attachment;
		HuffmanCodec.gameConnection = new BufferedSocketStream(clientSide, REQUESTS);
		// What a login leaves (client.processLogin, here without its exchange): both ciphers seeded with the session's
		// words, and the local player in slot 2047, where the player update puts it.
		client.inBuffer.seedCipher(SEED.clone());
		serverCipher = new RandomWordGenerator(SEED.clone());
		unread = 0;
		client.packetType = 433252543;
		client.playerCount = 0;
		client.npcCount = 0;
		Arrays.fill(client.players, null);
		Arrays.fill(client.npcs, null);
		CacheLoader.activePlayer = client.players[2047] = new Player();
		IndexedArchive config = DefinitionsTest.archive();
		AudioStore.archive = config;
		ObjectDefinition3.archive = config;
		AudioStore.slotCache.clear();
		ObjectDefinition3.cache.clear();
	}

	@AfterEach
	void close() throws IOException {
		if (HuffmanCodec.gameConnection != null) {
			HuffmanCodec.gameConnection.close(757027451);
			HuffmanCodec.gameConnection = null;
		}
		clientSide.close();
		serverSide.close();
		listener.close();
	}

	/** A server frame: the enciphered opcode, the size byte (-1) or short (-2), the payload. */
	byte[] frame(int opcode, int size, byte[] payload) {
		Out frame = new Out().b(opcode + serverCipher.nextWord(0));
		if (size == -1) {
			frame.b(payload.length);
		} else if (size == -2) {
			frame.s(payload.length);
		} else {
			assertEquals(size, payload.length, "fixed-size payload");
		}
		frame.bytes.writeBytes(payload);
		return frame.end();
	}

	void write(byte[] bytes) throws IOException {
		toClient.write(bytes);
		toClient.flush();
		unread += bytes.length;
	}

	void send(int opcode, int size, byte[] payload) throws IOException {
		write(frame(opcode, size, payload));
	}

	/**
	 * Waits until every byte sent has reached the client, then calls the handler as the client
	 * loop does, until it returns false; returns how many packets it handled.
	 */
	int process() throws Exception {
		long deadline = System.currentTimeMillis() + 5000;
		while (HuffmanCodec.gameConnection.available((short)128) < unread && System.currentTimeMillis() < deadline) {
			Thread.sleep(1);
		}
		int handled = 0;
		while (PacketHandler.processIncomingPackets(554294609)) {
			++handled;
		}
		assertNotNull(HuffmanCodec.gameConnection, "still connected (a failing packet logs out)");
		unread = HuffmanCodec.gameConnection.available((short)128);
		return handled;
	}

	/** The local player's update: type 3 places it, type 1 walks one step; no other players. */
	static byte[] placeLocalPlayer(int x, int y) {
		return new Out().bits(1, 1).bits(2, 3).bits(1, 0).bits(7, x).bits(2, 0).bits(7, y).bits(1, 1)
				.bits(8, 0).bits(11, 2047).end();
	}

	static byte[] walkLocalPlayer(int direction) {
		return new Out().bits(1, 1).bits(2, 1).bits(3, direction).bits(1, 0).bits(8, 0).bits(11, 2047).end();
	}

	/** One NPC coming into view: index, definition, facing, mask flag, offsets, teleport. */
	static Out addNpc(Out out, int index, int definition, boolean masked, int dx, int dy) {
		return out.bits(15, index).bits(14, definition).bits(3, 0).bits(1, masked ? 1 : 0).bits(5, dx & 31)
				.bits(5, dy & 31).bits(1, 1);
	}

	@Test
	void serverPacketsTakeEffect() throws Exception {
		DefinitionsTest.put(AudioStore.archive, 9, 7, DefinitionsTest.op(12).b(2).end());
		send(202, -2, placeLocalPlayer(50, 60));
		send(202, -2, walkLocalPlayer(4));
		send(227, -2, addNpc(new Out().bits(8, 0), 5, 7, false, 3, -2).bits(15, 32767).end());
		send(227, -2, new Out().bits(8, 1).bits(1, 1).bits(2, 1).bits(3, 1).bits(1, 0).bits(15, 32767).end());
		send(111, -1, new Out().str("Welcome to the test").end());
		send(79, -2, new Out().i(-1).s(93).s(2).b(3 + 128).sa(995).b(1 + 128).sa(1).end());
		send(180, 6, new Out().s(281).i(123456789).end());
		assertEquals(7, process());

		Player local = CacheLoader.activePlayer;
		assertTrue(local == client.players[2047]);
		assertEquals(51, local.pathX[0], "walked east of the placed tile");
		assertEquals(60, local.pathY[0]);
		assertEquals(50, local.pathX[1]);
		assertFalse(local.pathRunning[0], "a one-step move walks");
		assertEquals(1, local.pathLength * -257039019);
		assertEquals(50 * 128 + 64, local.x * -1702449457, "placed at the tile centre");
		assertEquals(60 * 128 + 64, local.y * 625822545);

		assertEquals(1, client.npcCount * 554294609);
		assertEquals(5, client.npcIndices[0]);
		TileLoader npc = client.npcs[5];
		assertEquals(7, npc.tileSource.id * -1975302981);
		assertEquals(2, npc.size * -10603851, "size from its definition");
		assertEquals(54, npc.pathX[0], "added 3 east of the local player's tile, then stepped north");
		assertEquals(59, npc.pathY[0]);
		assertEquals(58, npc.pathY[1]);
		assertEquals(54 * 128 + 128, npc.x * -1702449457);

		assertEquals("Welcome to the test", client.messageTexts[0]);
		assertEquals(0, client.messageTypes[0]);

		ConfigArchive container = (ConfigArchive) ConfigArchive.cache.get(93);
		assertEquals(994, container.keys[0], "item ids are sent plus one");
		assertEquals(3, container.values[0]);
		assertEquals(0, container.keys[1]);
		assertEquals(1, container.values[1]);
		assertEquals(93, client.changedContainers[client.changedContainerCount * 1034561807 - 1 & 31]);

		assertEquals(123456789, VarBitStore.varps[281]);
		assertEquals(123456789, VarBitStore.serverVarps[281]);
		assertEquals(281, client.changedVarps[client.changedVarpCount * -1805586997 - 1 & 31]);
	}

	@Test
	void sizeFieldsFrameEachPacketAndAPartPacketWaits() throws Exception {
		byte[] message = frame(111, -1, new Out().str("a message of thirty-one letters").end());
		assertEquals(32, message[1], "the size byte counts the payload");
		write(Arrays.copyOf(message, 1));
		assertEquals(0, process(), "a missing size byte waits");
		write(Arrays.copyOfRange(message, 1, 10));
		assertEquals(0, process(), "an incomplete payload waits");
		write(Arrays.copyOfRange(message, 10, message.length));
		send(79, -2, new Out().i(-1).s(94).s(1).b(7 + 128).sa(4152).end());
		send(133, 1, new Out().b(2).end());
		assertEquals(3, process(), "the opcode and size read before a wait are not read again");
		assertEquals("a message of thirty-one letters", client.messageTexts[0]);
		assertEquals(4151, ((ConfigArchive) ConfigArchive.cache.get(94)).keys[0]);
		assertEquals(2, client.minimapState * -1546970635);
		assertEquals(-1, client.packetType * -782534463);
	}

	@Test
	void npcUpdateReadsBitsAcrossBytesThenMasksFromTheNextByte() throws Exception {
		send(202, -2, placeLocalPlayer(64, 64));
		// 15- and 14-bit fields with scattered bits cross byte boundaries at every offset.
		Out add = new Out().bits(8, 0);
		addNpc(add, 0x5AB5, 0x2A55, true, -16, 15);
		addNpc(add, 0x12C3, 0x1D2B, false, -1, -9);
		send(227, -2, add.bits(15, 32767).align().b(16).b(0x01, 0x80).end());
		assertEquals(2, process());
		TileLoader first = client.npcs[0x5AB5];
		TileLoader second = client.npcs[0x12C3];
		assertEquals(0x2A55, first.tileSource.id * -1975302981);
		assertEquals(0x1D2B, second.tileSource.id * -1975302981);
		assertEquals(48, first.pathX[0]);
		assertEquals(79, first.pathY[0]);
		assertEquals(63, second.pathX[0]);
		assertEquals(55, second.pathY[0]);
		assertEquals(0x8001, first.interactingIndex * -567851011, "mask block read little-endian after the bits");

		// A cycle later the first is removed, the second kept and flagged: its mask block follows the bits.
		client.cycle += -517307475;
		send(227, -2, new Out().bits(8, 2).bits(1, 1).bits(2, 3).bits(1, 1).bits(2, 0).bits(15, 32767)
				.align().b(2).str("Hello").end());
		assertEquals(1, process());
		assertNull(client.npcs[0x5AB5]);
		assertEquals(1, client.npcCount * 554294609);
		assertEquals(0x12C3, client.npcIndices[0]);
		assertEquals("Hello", second.overheadText);
		assertEquals(63, second.pathX[0], "kept in place");
	}

	@Test
	void otherPlayerPushedByForcedMovementStaysWhereItLands() throws Exception {
		send(202, -2, placeLocalPlayer(52, 52));
		// Player 2 added 3 east and 4 north of the local player with its appearance (0x80): no
		// kits, colours 0, no sequences, named Stranger.
		Out look = new Out().b(0, 255, 255, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		for (int i = 0; i < 8; ++i) {
			look.s(65535);
		}
		byte[] block = look.str("Stranger").b(3).s(0).end();
		Out add = new Out().bits(1, 0).bits(8, 0).bits(11, 2).bits(3, 4).bits(1, 1).bits(5, 3).bits(5, 4).bits(1, 1)
				.bits(11, 2047).align().b(0x80, block.length);
		add.bytes.writeBytes(block);
		send(202, -2, add.end());
		// A tick later it runs two tiles west while forced movement (0x100, in the second mask byte)
		// carries it from (55, 56) to (53, 56) over 30 cycles, facing east.
		send(202, -2, new Out().bits(1, 0).bits(8, 1).bits(1, 1).bits(2, 2).bits(3, 3).bits(3, 3).bits(1, 1).bits(11, 2047).align()
				.b(0x20, 0x01).sa(55).b(56 + 128, 0).b(53 + 128).b(56 + 128, 0).s(0).b(30, 0).b(1 + 128, 0).end());
		assertEquals(3, process());
		Player other = client.players[2];
		assertEquals("Stranger", other.name);
		assertEquals(1, client.playerCount * 574501201);
		for (int cycle = 1; cycle <= 60; ++cycle) {
			client.cycle += -517307475;
			ActorUpdater.updateActor(other, 1, 725555650);
			if (cycle == 15) {
				assertEquals(54 * 128 + 64, other.x * -1702449457, "half way");
				assertEquals(1536, other.orientation * -879249013, "facing east");
			}
		}
		assertEquals(53 * 128 + 64, other.x * -1702449457);
		assertEquals(56 * 128 + 64, other.y * 625822545);
		assertEquals(0, other.pathLength * -257039019);

		// Pushed towards tile 120, past the scene's 104 tiles: once out of it, it is put back on its tile.
		send(202, -2, new Out().bits(1, 0).bits(8, 1).bits(1, 1).bits(2, 0).bits(11, 2047).align()
				.b(0x20, 0x01).sa(53).b(56 + 128, 0).b(120 + 128).b(56 + 128, 0).s(0).b(30, 0).b(1 + 128, 0).end());
		assertEquals(1, process());
		for (int cycle = 1; cycle <= 30; ++cycle) {
			client.cycle += -517307475;
			ActorUpdater.updateActor(other, 1, 725555650);
			assertTrue(other.x * -1702449457 < 13184, "never drawn outside the scene");
		}
		assertEquals(53 * 128 + 64, other.x * -1702449457);
		assertEquals(0, other.exactMoveEndCycle * -88118437, "the push is dropped");
	}

	@Test
	void npcMasksAreDrawnAtTheHeightOfItsModel() throws Exception {
		// NPC 7 is model 3: one triangle standing 100 high (y grows downwards).
		IndexedArchive models = DefinitionsTest.archive();
		AudioStore.modelArchive = models;
		AudioStore.modelCache.clear();
		DefinitionsTest.put(models, 3, 0, new Out().s(3).s(1).b(0).s(0).s(0).s(0).s(50).s(-100).s(0).s(100).s(0).s(0)
				.s(0).s(1).s(2).s(0x3a6c).end());
		DefinitionsTest.put(AudioStore.archive, 9, 7, DefinitionsTest.op(1).b(1).s(3).end());
		send(202, -2, placeLocalPlayer(50, 50));
		// Added with masks 0x8 (hit 4, type 0, health 16 of 20: S, A, S, A bytes) and 0x2 (text).
		send(227, -2, addNpc(new Out().bits(8, 0), 5, 7, true, 1, 1).bits(15, 32767).align().b(0x8 | 0x2)
				.b(128 - 4, 128, 128 - 16, 128 + 20).str("Grr!").end());
		assertEquals(2, process());
		TileLoader npc = client.npcs[5];
		assertEquals(4, npc.hitDamages[0]);
		assertEquals(16 * 30 / 20, npc.currentHealth * -646085702 / (npc.maxHealth * 626737945), "the bar's green width");
		assertEquals("Grr!", npc.overheadText);
		// The scene takes the model through the actor; the text, bar and hits are drawn above its height.
		ChildSource model = npc.getChildHandle(-173253416);
		assertEquals(100, model.height);
		assertEquals(100, npc.modelHeight * 209252413);
	}

	@Test
	void containerPacketsFillAndClearTheWidget() throws Exception {
		int group = 30;
		ObjectDefinition4 widget = new ObjectDefinition4();
		widget.itemIds = new int[4];
		widget.itemQuantities = new int[4];
		if (ObjectDefinition4.interfaceComponents == null || ObjectDefinition4.interfaceComponents.length <= group) {
			ObjectDefinition4.interfaceComponents = new ObjectDefinition4[group + 1][];
		}
		ObjectDefinition4.interfaceComponents[group] = new ObjectDefinition4[] {null, null, widget};
		int widgetId = group << 16 | 2;
		send(79, -2, new Out().i(widgetId).s(95).s(2).b(10 + 128).sa(1000).b(20 + 128).sa(2000).end());
		// Slots as smarts: one byte below 128, two bytes (plus 32768) from 128 on; item 0 carries no amount.
		send(244, -2, new Out().i(widgetId).s(95).b(1).s(0).s(32768 + 300).s(3001).b(255).i(70000).end());
		assertEquals(2, process());
		assertEquals(1000, widget.itemIds[0]);
		assertEquals(10, widget.itemQuantities[0]);
		assertEquals(0, widget.itemIds[1]);
		assertEquals(0, widget.itemQuantities[1]);
		ConfigArchive container = (ConfigArchive) ConfigArchive.cache.get(95);
		assertEquals(301, container.keys.length);
		assertEquals(-1, container.keys[1], "emptied");
		assertEquals(3000, container.keys[300]);
		assertEquals(70000, container.values[300], "amount 255 escapes to an int");
		assertEquals(-1, container.keys[150], "gap slots are empty");

		send(242, 4, new Out().b(widgetId >> 8, widgetId, widgetId >> 24, widgetId >> 16).end());
		assertEquals(1, process());
		for (int slot = 0; slot < 4; ++slot) {
			assertTrue(widget.itemIds[slot] <= 0, "slot " + slot + " holds no item");
			assertEquals(0, widget.itemQuantities[slot], "slot " + slot + " amount");
		}
		assertEquals(3000, container.keys[300], "the clear touches the widget only");
	}

	/**
	 * Chat text as CacheHolder.readString reads it: a smart length, then the Huffman codes, which
	 * with a table of 8-bit codes (HUFFMAN) are the bytes themselves.
	 */
	static byte[] chat(String text) {
		return new Out().b(text.length()).raw(text.getBytes(StandardCharsets.ISO_8859_1)).end();
	}

	static void huffman() {
		byte[] lengths = new byte[256];
		Arrays.fill(lengths, (byte) 8);
		HuffmanHolder.codec = new HuffmanCodec(lengths);
	}

	@Test
	void publicChatInFriendsModeAndPrivateMessagesReachTheChat() throws Exception {
		huffman();
		Player local = CacheLoader.activePlayer;
		local.name = "Tess";
		local.appearance = new PlayerAppearance();
		client.ignoreCount = 0;
		send(235, 2, new Out().b(1, 0).end()); // public chat: friends
		// The local player's chat mask: colour and effect, chat type + 128, A-short length, the text.
		byte[] said = chat("hello there");
		send(202, -2, new Out().bits(1, 1).bits(2, 0).bits(8, 0).bits(11, 2047).align().b(0x08).s(0x0203).b(128)
				.sa(said.length).raw(said).end());
		// A private message in, its repeat (the same id), and the echo of one sent.
		byte[] from = new Out().str("Alice").s(0).b(0, 0, 9).b(0).raw(chat("hi tess")).end();
		send(77, -2, from);
		send(77, -2, from);
		send(175, -2, new Out().str("Alice").raw(chat("see you")).end());
		assertEquals(5, process());
		assertEquals(1, client.publicChatMode * -43186427);
		assertEquals("Hello there", local.overheadText);
		assertEquals(2, local.overheadTextColour * 1165922439);
		String[] history = new String[4];
		for (int i = 0; i < 4; ++i) {
			history[i] = client.messageTypes[i] + " " + client.messageNames[i] + ": " + client.messageTexts[i];
		}
		assertArrayEquals(new String[] {"6 Alice: See you", "3 Alice: Hi tess", "2 Tess: Hello there", history[3]}, history,
				"newest first, the repeated private message dropped");
	}

	@Test
	void friendsLoginNoticesWaitAndIgnoresMatchOnlyNames() throws Exception {
		huffman();
		client.friendCount = 0;
		client.ignoreCount = 0;
		send(128, 0, new byte[0]);
		send(50, -2, new Out().b(0).str("Alice").str("").s(2).b(0, 0).str("World 2").b(0).i(0).str("").end());
		send(59, -2, new Out().b(0).str("Spammer").str("").str("").end());
		assertEquals(3, process());
		assertEquals(2, client.friendListState * -1653223099, "loaded");
		assertEquals(1, client.friendCount * -2105111657);
		assertEquals(2, client.friends[0].slotIndex * 348230213, "her world");
		assertEquals(1, client.ignoreCount * 1635979677);

		// She logs out: a notice that shows once it has waited 5 seconds.
		send(50, -2, new Out().b(0).str("Alice").str("").s(0).b(0, 0).str("").end());
		assertEquals(1, process());
		client.messageTypes[0] = -1;
		client.showLoginNotices();
		assertEquals(-1, client.messageTypes[0], "not yet");
		LabelWidget notice = (LabelWidget) client.friendLoginNotices.pollFirst();
		notice.timeOffset -= 5 * -1893508485;
		client.showLoginNotices();
		assertEquals("5 Alice " + GameStrings.friendLoggedOut, client.messageTypes[0] + " " + client.messageNames[0] + " " + client.messageTexts[0]);
		assertNull(client.friendLoginNotices.pollFirst(), "drained");

		// Names without a slug (longer than 12) are no ignored name's; the ignored one's is.
		send(77, -2, new Out().str("A name too long").s(0).b(0, 0, 21).b(0).raw(chat("hi")).end());
		send(77, -2, new Out().str("spammer").s(0).b(0, 0, 22).b(0).raw(chat("buy")).end());
		assertEquals(2, process());
		assertEquals("A name too long", client.messageNames[0]);
		assertEquals(GameStrings.friendLoggedOut, client.messageTexts[1]);
	}

	@Test
	void reflectionCheckIsAnsweredWithItsCrc() throws Exception {
		// Check 7: client.CYCLE_MILLIS read, Math.abs(-42) called with its argument serialized, a missing class.
		ByteArrayOutputStream argument = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(argument)) {
			out.writeObject(-42);
		}
		Out check = new Out().b(3).i(7).b(0).str("client").str("CYCLE_MILLIS");
		check.b(3).str("java.lang.Math").str("abs").b(1).str("I").i(argument.size()).bytes.writeBytes(argument.toByteArray());
		send(30, -2, check.b(0).str("missing.Class").str("field").end());
		assertEquals(1, process());
		// The game cycle writes the answer before the out buffer is sent (every 50 cycles).
		client.outBuffer.position = 0;
		client.outBuffer.cipher = null;
		client.flushCounter = 0;
		client.gameState = 30 * -1124353533;
		client.rootInterface = ScriptTest.encoder(-2029375017) * -1;
		client.minimapPlane = ModelLoader.plane * -877360235;
		new client().gameCycle();
		byte[] sent = Arrays.copyOf(client.outBuffer.data, client.outBuffer.position * -930214899);
		assertEquals(247, sent[0] & 255);
		assertEquals(sent.length - 2, sent[1], "the size byte");
		ByteBuffer answer = ByteBuffer.wrap(sent, 2, sent.length - 2);
		assertEquals(7, answer.getInt());
		assertEquals(0, answer.get());
		assertEquals(20, answer.getInt());
		assertEquals(1, answer.get(), "a number");
		assertEquals(42L, answer.getLong());
		assertEquals(-1, answer.get(), "class not found");
		CRC32 crc = new CRC32();
		crc.update(sent, 2, sent.length - 6);
		assertEquals((int) crc.getValue(), answer.getInt());
		assertNull(ReflectiveMemberLoader.pendingQueue.peekFirst(), "answered once");
	}

	@Test
	void continueWaitsForTheServerUntilPacket220() throws Exception {
		int group = 30;
		ObjectDefinition4 button = new ObjectDefinition4();
		if (ObjectDefinition4.interfaceComponents == null || ObjectDefinition4.interfaceComponents.length <= group) {
			ObjectDefinition4.interfaceComponents = new ObjectDefinition4[group + 1][];
		}
		ObjectDefinition4.interfaceComponents[group] = new ObjectDefinition4[] {null, null, null, button};
		int id = group << 16 | 3;
		client.outBuffer.position = 0;
		client.outBuffer.cipher = null;
		client.pendingDef = null;
		// Continue (menu action 30) sends 115 and waits; a second one sends nothing.
		MenuActionTest.entry(0, 30, -1, id, 0);
		ByteBufferPool.handleMenuAction(0, -1769812103);
		assertTrue(client.pendingDef == button, "waiting");
		ByteBufferPool.handleMenuAction(0, -1769812103);
		assertEquals(7, client.outBuffer.position * -930214899);
		// The server closes the dialog's container (220): the wait ends, and Continue sends again.
		send(220, 4, new Out().i(group << 16 | 9).end());
		assertEquals(1, process());
		assertNull(client.pendingDef);
		ByteBufferPool.handleMenuAction(0, -1769812103);
		assertEquals(14, client.outBuffer.position * -930214899);
	}

	@Test
	void lockedCameraGlidesToItsTargetTurnsTheShortWayAndShakes() throws Exception {
		ModelLoader.plane = 0;
		client.minimapPlane = 0;
		ModelEntity.cameraX = 20 * 128 * -123566325;
		ModelEntity.cameraY = 20 * 128 * -1211629717;
		ModelEntity.cameraHeight = -800 * -127045719;
		ModelEntity.cameraPitch = 200 * 2146836055;
		ModelEntity.cameraYaw = 0;
		// To tile (40, 30), 1500 above the ground, 4 units and 3 hundredths of the way a cycle;
		// looking at tile (50, 40), 100 above the ground, 2 units and 5 hundredths a cycle.
		send(117, 6, new Out().b(40, 30).s(1500).b(4, 3).end());
		send(142, 6, new Out().b(50, 40).s(100).b(2, 5).end());
		assertEquals(2, process());
		assertTrue(client.cameraLocked);
		client.updateView();
		int x = ModelEntity.cameraX * -1908503389;
		assertTrue(x > 20 * 128 && x < 40 * 128, "a step of the way: " + x);
		int yaw = ModelEntity.cameraYaw * 65405071;
		assertTrue(yaw > 1793, "turned the short way, past 0: " + yaw);
		for (int i = 0; i < 400; i++) {
			client.updateView();
		}
		assertEquals(40 * 128 + 64, ModelEntity.cameraX * -1908503389);
		assertEquals(30 * 128 + 64, ModelEntity.cameraY * 1628779843);
		assertEquals(-1500, ModelEntity.cameraHeight * 1016112281);
		assertEquals(1793, ModelEntity.cameraYaw * 65405071, "north-east, 1280 units each way");
		assertEquals(214, ModelEntity.cameraPitch * -1397772953, "1400 units down over 1810");

		send(222, 4, new Out().b(1, 0, 10, 50).end());
		assertEquals(1, process());
		client.updateView();
		client.updateView();
		assertEquals(2, client.shakeCycle[1], "the wave runs on each cycle");
		send(109, 0, new byte[0]);
		assertEquals(1, process());
		assertFalse(client.cameraLocked);
		assertFalse(client.cameraShaking[1]);
	}

	@Test
	void planeChangeShowsThatPlanesMinimap() throws Exception {
		IntMath.scene = new SceneRenderer(4, 104, 104, CollisionMap.tileHeights);
		IntMath.scene.setGround(0, 50, 50, 0, 0, -1, 0, 0, 0, 0, -1, 0x00ff00, 0);
		IntMath.scene.setGround(1, 50, 50, 0, 0, -1, 0, 0, 0, 0, -1, 0xff0000, 0);
		WidgetStyle.minimapImage = new ChunkRef(512, 512);
		RsaConfig.frameBuffer = ByteBufferPool.createRenderer(765, 503, null, 0);
		ModelLoader.plane = 0;
		client.minimapPlane = -1;
		client.updateView();
		// The tile's 4 x 4 pixels: 4 per tile from x 1, rows from y 103 down, 512 wide.
		int pixel = 24628 + 2048 * (103 - 50) + 4 * (50 - 1);
		assertEquals(0x00ff00, WidgetStyle.minimapImage.pixels[pixel]);
		// 120: y + 128, 128 - (plane << 1 | running), 128 - x.
		send(120, 3, new Out().b(50 + 128, 128 - (1 << 1), 128 - 50).end());
		assertEquals(1, process());
		assertEquals(1, ModelLoader.plane * -877360235);
		client.updateView();
		assertEquals(0xff0000, WidgetStyle.minimapImage.pixels[pixel], "the minimap of plane 1");
	}

	@Test
	void walkFlagGoesWhenThePlayerArrives() throws Exception {
		ModelLoader.plane = 0;
		client.minimapPlane = 0;
		send(202, -2, placeLocalPlayer(50, 60));
		assertEquals(1, process());
		// The flag of a walk to the tile east of the player.
		client.destinationX = 51 * 1822239589;
		client.destinationY = 60 * 867198025;
		client.updateView();
		assertEquals(51, client.destinationX * 990973549, "not there yet");
		send(202, -2, walkLocalPlayer(4));
		assertEquals(1, process());
		for (int cycle = 0; cycle < 60; ++cycle) {
			client.cycle += -517307475;
			ActorUpdater.updateActor(CacheLoader.activePlayer, 1, 725555650);
			client.updateView();
		}
		assertEquals(51 * 128 + 64, CacheLoader.activePlayer.x * -1702449457);
		assertEquals(0, client.destinationX, "no flag once there");
	}
}
