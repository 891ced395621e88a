import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Server packets fed to PacketHandler over a real socket on 127.0.0.1: the test plays the server,
 * enciphers each opcode with the same ISAAC words the client's inbound buffer is seeded with,
 * frames the packet as the client's size table expects and checks the packets' effects on the
 * client state. Encoded int fields are read back with their decoder.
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
		HuffmanCodec.sharedHelper = new BufferedSocketStream(clientSide, REQUESTS);
		// What a login leaves (no client code does it yet): both ciphers seeded with the session's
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
		if (HuffmanCodec.sharedHelper != null) {
			HuffmanCodec.sharedHelper.close(757027451);
			HuffmanCodec.sharedHelper = null;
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
		while (HuffmanCodec.sharedHelper.available((short)128) < unread && System.currentTimeMillis() < deadline) {
			Thread.sleep(1);
		}
		int handled = 0;
		while (PacketHandler.processIncomingPackets(554294609)) {
			++handled;
		}
		assertNotNull(HuffmanCodec.sharedHelper, "still connected (a failing packet logs out)");
		unread = HuffmanCodec.sharedHelper.available((short)128);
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

		assertEquals(123456789, VarBitStore.bitData[281]);
		assertEquals(123456789, VarBitStore.values[281]);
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
	void containerPacketsFillAndClearTheWidget() throws Exception {
		int group = 30;
		ObjectDefinition4 widget = new ObjectDefinition4();
		widget.itemIds = new int[4];
		widget.itemQuantities = new int[4];
		if (ObjectDefinition4.instanceGrid == null || ObjectDefinition4.instanceGrid.length <= group) {
			ObjectDefinition4.instanceGrid = new ObjectDefinition4[group + 1][];
		}
		ObjectDefinition4.instanceGrid[group] = new ObjectDefinition4[] {null, null, widget};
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

	@Test
	void lockedCameraGlidesToItsTargetTurnsTheShortWayAndShakes() throws Exception {
		ModelLoader.spare = 0;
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
		IntMath.sharedCache = new SceneRenderer(4, 104, 104, CollisionMap.tileHeights);
		IntMath.sharedCache.setGround(0, 50, 50, 0, 0, -1, 0, 0, 0, 0, -1, 0x00ff00, 0);
		IntMath.sharedCache.setGround(1, 50, 50, 0, 0, -1, 0, 0, 0, 0, -1, 0xff0000, 0);
		WidgetStyle.palette = new ChunkRef(512, 512);
		RsaConfig.rsaPrivateKey = ByteBufferPool.createRenderer(765, 503, null, 0);
		ModelLoader.spare = 0;
		client.minimapPlane = -1;
		client.updateView();
		// The tile's 4 x 4 pixels: 4 per tile from x 1, rows from y 103 down, 512 wide.
		int pixel = 24628 + 2048 * (103 - 50) + 4 * (50 - 1);
		assertEquals(0x00ff00, WidgetStyle.palette.pixels[pixel]);
		// 120: y + 128, 128 - (plane << 1 | running), 128 - x.
		send(120, 3, new Out().b(50 + 128, 128 - (1 << 1), 128 - 50).end());
		assertEquals(1, process());
		assertEquals(1, ModelLoader.spare * -877360235);
		client.updateView();
		assertEquals(0xff0000, WidgetStyle.palette.pixels[pixel], "the minimap of plane 1");
	}
}
