import static org.junit.jupiter.api.Assertions.*;

import java.io.Reader;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client's login (game state 20, client.processLogin) against the hosts' stand-in
 * (server.Main) started in-process on free ports of 127.0.0.1. The client's settings point at it
 * as readSettings leaves them; the archives come from its update server through the loading
 * stages, as the client's loop runs them in state 0; then a refused and an accepted login, and
 * the first game packets handled through PacketHandler.
 */
class LoginTest {
	@TempDir
	static Path dir;
	static server.Main standIn;
	static int gamePort;

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static int state() {
		return client.gameState * 52314283;
	}

	/** The login's first and second port, as readSettings encodes them. */
	static void ports(int first, int second) {
		CacheUtil.firstLoginPort = -1159415027 * first;
		ClientCommands.secondLoginPort = second * -1375931755;
	}

	@BeforeAll
	static void startServerAndLoad() throws Exception {
		int http = freePort();
		int update = freePort();
		gamePort = freePort();
		Path key = dir.resolve("rsa.txt");
		standIn = server.Main.start("http=" + http, "update=" + update, "game=" + gamePort,
				"accounts=stubs/server/accounts.txt", "key=" + key);
		Properties settings = new Properties();
		try (Reader in = Files.newBufferedReader(key)) {
			settings.load(in);
		}
		WorldAddress.host = "127.0.0.1";
		client.updateHost = "127.0.0.1";
		client.updatePort = update;
		client.rsaModulus = new BigInteger(settings.getProperty("rsamodulus"), 16);
		client.rsaExponent = new BigInteger(settings.getProperty("rsaexponent"), 16);
		client.requestHandler = new AsyncLoader();
		// What init's GameBootstrap.initCacheDirs sets besides the disk cache, which stays unused.
		SpotAnimation.name = System.getProperty("os.name").toLowerCase();
		ModelEntity.revision = -1518803023 * 1;
		// The title screen's own assets count as loaded: states 5, 10 and 20 then load nothing.
		Config.initialised = true;
		// The loading stages from the first, one a cycle as client.step runs them in state 0, until the title (10).
		client.gameState = 0;
		client.loadStage = 0;
		long end = System.currentTimeMillis() + 60000;
		while (state() != 10) {
			assertTrue(System.currentTimeMillis() < end, "loaded in time: " + Config.statusText);
			client.cycle += -517307475;
			if (NetworkState.connection == null) {
				client.connectUpdateServer();
			}
			NetworkState.process();
			ClientHelper.advanceLoadingStage((byte) 2);
			Thread.sleep(2);
		}
	}

	@AfterAll
	static void stopServer() throws Exception {
		if (HuffmanCodec.gameConnection != null) {
			HuffmanCodec.gameConnection.close(757027451);
			HuffmanCodec.gameConnection = null;
		}
		NetworkState.closeConnection();
		NetworkState.connection = null;
		standIn.stop();
		// The update client's state is static: drop the stand-in's master table, archives and
		// requests, as the class leaves them at start, so that a later session starts afresh.
		NetworkState.masterRequested = false;
		NetworkState.masterCrcs = null;
		NetworkState.masterVersions = null;
		NetworkState.entries = new Archive[256];
		NetworkState.current = null;
		NetworkState.responseData = null;
		NetworkState.responseRead = NetworkState.headerRead = 0;
		NetworkState.liveCache = new InstrumentCache(4096);
		NetworkState.smallCache = new InstrumentCache(32);
		NetworkState.pendingCache = new InstrumentCache(4096);
		NetworkState.stagingCache = new InstrumentCache(4096);
		NetworkState.queue = new LinkedQueue();
		NetworkState.bufferedCount = NetworkState.writeOffset = NetworkState.pendingLength = NetworkState.sendCount = 0;
	}

	/** The title screen with its assets loaded (as TitleScreenTest starts), no game connection, the ports set. */
	@BeforeEach
	void titleShown() {
		if (HuffmanCodec.gameConnection != null) {
			HuffmanCodec.gameConnection.close(757027451);
			HuffmanCodec.gameConnection = null;
		}
		client.gameState = 10 * -1124353533;
		Config.initialised = true;
		ports(gamePort, gamePort);
	}

	/** The form's fields as the title screen leaves them, then state 20 one 20 ms cycle at a time until it ends. */
	static int login(String username, String password) throws Exception {
		Config.username = username;
		Config.password = password;
		GameBootstrap.setClientState(20, (byte) -99);
		long end = System.currentTimeMillis() + 10000;
		while (state() == 20) {
			assertTrue(System.currentTimeMillis() < end, "login ended in time");
			client.processLogin();
			Thread.sleep(20);
		}
		return state();
	}

	static void assertMessages(String line1, String line2, String line3) {
		assertEquals(line1, Config.message1);
		assertEquals(line2, Config.message2);
		assertEquals(line3, Config.message3);
	}

	@Test
	void wrongPasswordRefusedThenListedAccountEntersTheGame() throws Exception {
		assertEquals(10, login("test", "wrong"), "back to the title");
		assertMessages(StatusMessages.code3Line1, StatusMessages.code3Line2, StatusMessages.code3Line3);
		assertNull(HuffmanCodec.gameConnection);

		assertEquals(30, login("test", "test"));
		assertNotNull(HuffmanCodec.gameConnection, "the game connection");
		assertSame(client.players[2047], CacheLoader.activePlayer);
		assertEquals(1, client.localPlayerIndex * -1445959599, "the index the stand-in gave");
		assertTrue(client.isMembers);
		assertEquals(1, client.accountTier * 1245136655, "a member's friend and ignore lists hold 400");

		// The stand-in's first packets: map region, root interface, player update, NPC update.
		int handled = 0;
		long end = System.currentTimeMillis() + 10000;
		while (handled < 4) {
			assertTrue(System.currentTimeMillis() < end, "packets arrived in time, " + handled + " handled");
			if (PacketHandler.processIncomingPackets(554294609)) {
				++handled;
			} else {
				Thread.sleep(20);
			}
		}
		assertNotNull(HuffmanCodec.gameConnection, "still connected");
		assertEquals(25, state(), "the map region packet starts loading the region");
		assertEquals(3220 >> 3, RegionXHolder.regionX * -993568753);
		assertEquals(3220 >> 3, RegionYHolder.regionY * -963808693);
		assertEquals(0, client.rootInterface * -2029375017);
		assertNotNull(ObjectDefinition4.interfaceComponents[0], "the root interface's group decoded");
		assertEquals("Welcome to the stand-in world, client script 1 ran.", ObjectDefinition4.interfaceComponents[0][3].text,
				"the group's onLoad script ran");
		Player local = CacheLoader.activePlayer;
		// Tile 3220 is 52 tiles into a scene based 6 chunks below its chunk.
		assertEquals(52, local.pathX[0]);
		assertEquals(52, local.pathY[0]);
		assertEquals(52 * 128 + 64, local.x * -1702449457);
		assertEquals("test", local.name);
		assertEquals(1, client.npcCount * 554294609);
	}

	/**
	 * The parts of the client's cycle these tests need, until the condition holds: the server's
	 * packets, the update requests and, with music, the music.
	 */
	static void until(String what, boolean music, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, what);
			if (!PacketHandler.processIncomingPackets(554294609)) {
				Thread.sleep(2);
			}
			NetworkState.process();
			if (music) {
				client.pollMusic();
			}
		}
	}

	/** A button of the stand-in's settings strip (group 40) pressed: 221 and the widget id, as ByteBufferPool sends it. */
	static void press(int child) {
		client.outBuffer.writeOpcode(221, (short) -24623);
		client.outBuffer.writeInt(40 << 16 | child, -2146111535);
		RandomAccessStore.flushOutput(true, 1020178055);
	}

	static boolean playing() {
		return AudioGlobals.synthesizer.isPlaying((byte) 0) && PlaybackControl.state * -991775811 == 0;
	}

	@Test
	void songFadesIntoTheJingleAndComesBackAfterIt() throws Exception {
		SceneRenderer3.resetState(1939371979);
		assertEquals(30, login("test", "test"));
		// The stand-in's song 0 (55), requested at the music volume's start level, which plays it.
		until("song 0 requested", false, () -> CacheEntry.songArchive == Sampler.musicArchive);
		until("song 0 plays", true, LoginTest::playing);
		assertEquals(255, AudioGlobals.synthesizer.getLevel(0));
		// The music box's (loc 20) option Wind as ByteBufferPool sends it (175: x, y, loc): the jingle (195).
		client.outBuffer.writeOpcode(175, (short) -26386);
		client.outBuffer.writeShortOffsetLE(3217, (byte) -110);
		client.outBuffer.writeShortLEAlt(3221, 2141144868);
		client.outBuffer.writeShortAdded(20, 1083078790);
		RandomAccessStore.flushOutput(true, 1020178055);
		until("the jingle requested", false, () -> client.trackSwitchPending);
		// The song fades out over the request's 10 s: half of it, half the volume.
		for (int cycle = 0; cycle < 250; ++cycle) {
			client.pollMusic();
		}
		assertEquals(255 / 2, AudioGlobals.synthesizer.getLevel(0), 4);
		until("the jingle plays", true, () -> playing() && CacheEntry.songArchive == null);
		assertTrue(client.trackSwitchPending, "the song is kept for after the jingle");
		until("the jingle has ended and the song plays again", true, () -> !client.trackSwitchPending && playing());
		assertEquals(0, client.currentTrackId * -1876979871);
		assertEquals(255, AudioGlobals.synthesizer.getLevel(0));
	}

	@Test
	void logoutButtonLeavesNothingForTheNextLogin() throws Exception {
		// The frame buffer that init makes, which the region load draws the minimap into.
		RsaConfig.frameBuffer = ByteBufferPool.createRenderer(765, 503, null, 0);
		assertEquals(30, login("test", "test"));
		until("the region requested", false, () -> state() == 25);
		while (state() == 25) {
			NetworkState.process();
			client.loadRegion();
		}
		assertNotNull(MapScene.activeScenes.peekFirst(), "the music box's area sound");
		press(3);
		until("music off (83 on varp 150)", false, () -> client.musicVolume == 0);
		// The stand-in's coins at (3219, 3222), in the scene based at 3168.
		assertNotNull(client.groundItems[0][51][54], "the coins on the ground");
		// The title's assets count as loaded, as in titleShown.
		Config.initialised = true;
		press(12);
		until("logged out (217)", false, () -> state() == 10);
		assertNull(HuffmanCodec.gameConnection);
		assertNull(MapScene.activeScenes.peekFirst(), "area sounds end with the scene");
		assertEquals(0, VarBitStore.varps[150]);
		assertEquals(255, client.musicVolume * 1416747927);
		assertNull(client.groundItems[0][51][54], "the ground items gone with the session");

		// At the same place again, the region is loaded again.
		assertEquals(30, login("test", "test"));
		until("the region requested again", false, () -> state() == 25);
	}

	@Test
	void lostConnectionReconnectsThenGivesUpAfterFailures() throws Exception {
		assertEquals(30, login("test", "test"));
		Player local = CacheLoader.activePlayer;
		// Nothing read for 30 s of cycles: the connection is taken as lost.
		while (state() == 30) {
			client.packetIdleCycles = 1500;
			PacketHandler.processIncomingPackets(554294609);
		}
		assertEquals(40, state());
		BufferedSocketStream lost = client.previousConnection;
		assertNotNull(lost);
		assertNull(HuffmanCodec.gameConnection);
		// The reconnect (login type 18) after its pause keeps the game and its player.
		while (state() == 40) {
			client.processLogin();
			Thread.sleep(1);
		}
		assertEquals(30, state());
		assertSame(local, CacheLoader.activePlayer);
		assertNotNull(HuffmanCodec.gameConnection);
		assertNull(client.previousConnection);
		assertTrue(lost.closed, "the lost connection closed");

		// A failed write with no server to reconnect to: five failed tries, then the title.
		client.streamFailed = true;
		until("the connection lost again", false, () -> state() == 40);
		ports(freePort(), freePort());
		// The title's assets count as loaded, as in titleShown.
		Config.initialised = true;
		while (state() == 40) {
			client.processLogin();
			Thread.sleep(1);
		}
		assertEquals(10, state());
		assertEquals(client.RECONNECT_TRIES, client.connectionFailures * -1999793101);
		assertNull(client.previousConnection);
	}

	@Test
	void unreachableFirstPortFallsBackToTheSecond() throws Exception {
		int closed = freePort();
		ports(closed, gamePort);
		assertEquals(10, login("player", "wrong"));
		assertMessages(StatusMessages.code3Line1, StatusMessages.code3Line2, StatusMessages.code3Line3);

		// Neither port answers: the connection error, and the next login starts on the first port again.
		ports(closed, freePort());
		assertEquals(10, login("player", "secret"));
		assertMessages(StatusMessages.codeMinus1Line1, StatusMessages.codeMinus1Line2, StatusMessages.codeMinus1Line3);
		assertFalse(client.loginSecondPort);

		// A login that only the second port takes: the next one starts on the first port again.
		ports(closed, gamePort);
		assertEquals(30, login("test", "test"));
		assertFalse(client.loginSecondPort);
	}
}
