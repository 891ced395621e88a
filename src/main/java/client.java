import java.applet.Applet;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusAdapter;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;

/**
 * The main class: the applet that the host starts, and the client's static state. init reads the
 * settings, opens the cache, creates the canvas, its listeners and the frame buffer; start runs the
 * loop thread, which steps the current game state every 20 ms and then draws it.
 */
public class client extends Applet implements Runnable {

	/** Length of one client cycle in milliseconds. */
	static final int CYCLE_MILLIS = 20;
	/** The applet's size, which is also the frame buffer's. */
	static final int WIDTH = 765;
	static final int HEIGHT = 503;
	/** The mouse wheel's listener, read once per cycle into mouseWheelRotation. */
	static ClientUi mouseWheel;
	/** Wheel rotation in this cycle (read x1294474871). */
	public static int mouseWheelRotation;
	/** The update server: host and port (settings), the pending socket request, and the cycle of the next try. */
	static String updateHost;
	static int updatePort;
	static StateNode updateSocket;
	static int updateRetryCycle;
	/** The login server's RSA key (settings, defaulting to RsaConfig's). */
	static BigInteger rsaModulus = RsaConfig.rsaModulus;
	static BigInteger rsaExponent = RsaConfig.rsaPublicExponent;
	/** The login in progress: the pending socket request, and whether the second port was tried. */
	static StateNode loginSocket;
	static boolean loginSecondPort;
	volatile Thread thread;

	public void init() {
		WrappedException.applet = this;
		readSettings();
		try {
			GameBootstrap.initCacheDirs("client", "live", 1, 17, 2072587875);
		} catch (IOException e) {
			ErrorReporter.reportError(null, e, (byte) 1);
		}
		requestHandler = new AsyncLoader();
		setLayout(null);
		setBackground(java.awt.Color.black);
		WrappedCanvas canvas = new WrappedCanvas(this);
		add(canvas);
		canvas.setBounds(0, 0, WIDTH, HEIGHT);
		canvas.setVisible(true);
		MouseInputHandler.canvas = canvas;
		HslColour.pendingCount = WIDTH * 1456378893;
		canvasHeight = HEIGHT * 922362099;
		MouseInputHandler.attach(canvas);
		InputHandler.attach(canvas);
		canvas.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				fullRedraw = true;
			}
		});
		mouseWheel = new MouseWheelAccumulator();
		mouseWheel.attach(canvas);
		RsaConfig.frameBuffer = ByteBufferPool.createRenderer(WIDTH, HEIGHT, canvas, 0);
	}

	/** The host's settings: every value the code reads that nothing else assigns. */
	void readSettings() {
		SceneRenderer2.worldListUrl = setting("worldlist", getCodeBase() + "worlds");
		currentWorld = Integer.parseInt(setting("world", "1")) * 1707902629;
		portMode = Integer.parseInt(setting("portmode", "0")) * -885098527;
		worldListMode = Integer.parseInt(setting("lang", "0")) * -1590791179;
		membersWorld = "1".equals(setting("members", "0"));
		lowMemory = "1".equals(setting("lowmem", "0"));
		debugMode = "1".equals(setting("debug", "0"));
		WorldAddress.host = setting("host", getCodeBase().getHost());
		updateHost = setting("updatehost", getCodeBase().getHost());
		updatePort = Integer.parseInt(setting("updateport", "43595"));
		int world = currentWorld * -131075795;
		CacheUtil.firstLoginPort = -1159415027 * (portMode * -1177285599 == 0 ? 43594 : 40000 + world);
		ClientCommands.secondLoginPort = (portMode * -1177285599 == 0 ? 443 : 50000 + world) * -1375931755;
		rsaModulus = new BigInteger(setting("rsamodulus", rsaModulus.toString(16)), 16);
		rsaExponent = new BigInteger(setting("rsaexponent", rsaExponent.toString(16)), 16);
	}

	String setting(String name, String fallback) {
		String value = getParameter(name);
		return value == null ? fallback : value;
	}

	public void start() {
		if (thread == null) {
			thread = new Thread(this, "client");
			thread.start();
		}
	}

	public void stop() {
		thread = null;
	}

	public void destroy() {
		stop();
	}

	public void run() {
		FrameTimer timer = new FrameTimer();
		long second = System.nanoTime();
		int drawn = 0;
		while (thread == Thread.currentThread()) {
			try {
				int frames = timer.waitFrames(CYCLE_MILLIS, 1);
				synchronized (client.class) {
					if (thread != Thread.currentThread()) {
						break;
					}
					// The cycles this frame stands for, which the drawing animates by.
					cycleDelta = frames * 1031421817;
					for (int i = 0; i < frames; ++i) {
						step();
					}
					draw();
					// The frame rate ("::fps"): the frames drawn in the last whole second.
					++drawn;
					if (System.nanoTime() - second >= 1000000000L) {
						fps = drawn * 1617765455;
						drawn = 0;
						second = System.nanoTime();
					}
				}
			} catch (Exception e) {
				// The loop goes on; the error is reported, as the other catch sites do.
				ErrorReporter.reportError(null, e, 0);
			}
		}
	}

	/** One cycle: this cycle's input, then the current game state's logic. */
	void step() {
		MouseInputHandler.poll();
		mouseWheelRotation = mouseWheel.getWidth() * 333388615;
		cycle += -517307475;
		if (NetworkState.connection == null) {
			connectUpdateServer();
		}
		NetworkState.process();
		int state = gameState * 52314283;
		if (state == 0 || state == 5) {
			ClientHelper.advanceLoadingStage((byte) 2);
		}
		if (state == 5 || state == 10 || state == 20) {
			Config.processTitleInput(this);
		}
		if (state == 20 || state == 40) {
			processLogin();
		}
		if (state >= 10) {
			pollMusic();
		}
		if (state == 25) {
			loadRegion();
		}
		if (state == 30) {
			gameCycle();
		}
	}

	/**
	 * State 25, the region load: fetches each region's terrain and landscape group (the landscape
	 * deciphered with its XTEA key) from the maps archive, one try a cycle until all are present
	 * (step 0), then the models of their locs (step 1); then builds the collision maps and the
	 * scene with its ground and the minimap, and enters state 30. regionLoadCount counts what is
	 * still missing, regionLoadTimer the cycles waited.
	 */
	static void loadRegion() {
		int[] regions = ErrorReporter.lookupTable;
		byte[][] terrain = WrappedException.terrainBlocks;
		byte[][] landscape = Player.landscapeBlocks;
		if (regionLoadStep == 0) {
			regionLoadCount = 0;
			for (int i = 0; i < regions.length; i++) {
				int group = ObjectDefinition.extraData[i];
				if (terrain[i] == null && group != -1) {
					terrain[i] = mapsArchive.getFileBytes(group, 0, -524967857);
					if (terrain[i] == null) {
						++regionLoadCount;
					}
				}
				group = RequestQueue.landscapeGroupIds[i];
				if (landscape[i] == null && group != -1) {
					landscape[i] = mapsArchive.readFileData(group, 0, RsaConfig.regionKeys[i], 668488505);
					if (landscape[i] == null) {
						++regionLoadCount;
					}
				}
			}
			if (regionLoadCount != 0) {
				++regionLoadTimer;
				return;
			}
			regionLoadStep = 1;
		}
		// Then the models of every loc the landscapes place.
		regionLoadCount = 0;
		for (int i = 0; i < regions.length; i++) {
			if (landscape[i] != null) {
				regionLoadCount += missingLocModels(landscape[i]);
			}
		}
		if (regionLoadCount != 0) {
			++regionLoadTimer;
			return;
		}
		// The scene (its area sounds too): tiles, heights and locs of every region, then the ground, the ground items and the minimap.
		int plane = ModelLoader.plane * -877360235;
		IntMath.scene.clear();
		SceneRenderer2.clearLinkedEntries((byte) 0);
		CollisionMap.loadRegions(regions, terrain, landscape, Resampler.sceneBaseX * 1461321483,
				RandomWordGenerator.sceneBaseY * 557528241, IntMath.scene, collisionMaps);
		buildGround(IntMath.scene);
		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				if (groundItems[plane][x][y] != null) {
					ByteBufferPool.updateGroundItems(x, y, (byte) 17);
				}
			}
		}
		ObjectDefinition5.buildMinimap(plane, 1255679294);
		minimapPlane = plane;
		// The loc changes still queued were made to the old scene: the next cycles apply them again.
		for (ScriptRunner change = (ScriptRunner) pendingSpawns.first(); change != null; change = (ScriptRunner) pendingSpawns.next()) {
			change.state = 0;
		}
		GameBootstrap.setClientState(30, (byte) -51);
	}

	/** The models not yet present of the locs a landscape places (CollisionMap.loadLandscape's layout); they are requested. */
	static int missingLocModels(byte[] landscape) {
		PacketBuffer buffer = new PacketBuffer(landscape);
		int missing = 0;
		int id = -1;
		for (int delta = buffer.readSmartUnsignedDefault((byte) 10); delta != 0; delta = buffer.readSmartUnsignedDefault((byte) 10)) {
			id += delta;
			while (buffer.readSmartUnsignedDefault((byte) 10) != 0) {
				buffer.readUnsignedByte((byte) 28);
			}
			LocEntity loc = AudioMixer.loadLoc(id, 767936257);
			if (loc != null && loc.modelIds != null) {
				for (int model : loc.modelIds) {
					if (model != -1 && !WrappedCanvas.pool.isGroupLoaded(model & 65535)) {
						++missing;
					}
				}
			}
		}
		return missing;
	}

	/**
	 * The ground of every tile into the scene: its underlay (floor definition underlayIds - 1) as
	 * an HSL colour at the four corners, and its overlay (overlay definition overlayIds - 1) with
	 * its shape, rotation, colour and texture; the RGB of both for the minimap.
	 */
	static void buildGround(SceneRenderer scene) {
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 104; x++) {
				for (int y = 0; y < 104; y++) {
					int underlayId = CollisionMap.underlayIds[plane][x][y] & 255;
					int overlayId = CollisionMap.overlayIds[plane][x][y] & 255;
					if (underlayId == 0 && overlayId == 0) {
						continue;
					}
					int underlay = -1;
					if (underlayId != 0) {
						HslColour floor = HslColour.lookup(underlayId - 1);
						// The hue is kept scaled by the chroma.
						int hue = floor.hue * 1891640333 * 256 / (floor.chroma * -1927448913);
						underlay = FlagTable.packCoordinates(hue, floor.saturation * -441296919, floor.lightness * -993431491, -1997971488);
					}
					int overlay = -1;
					int texture = -1;
					int shape = 0;
					int rotation = 0;
					if (overlayId != 0) {
						WidgetStyle style = WidgetStyle.lookup(overlayId - 1);
						texture = style.opacity * 1669031791;
						overlay = FlagTable.packCoordinates(style.hue * -1740998015, style.saturation * -1171349267, style.lightness * 1541387165, -1997971488);
						shape = CollisionMap.overlayShapes[plane][x][y];
						rotation = CollisionMap.overlayRotations[plane][x][y];
					}
					scene.setGround(plane, x, y, shape, rotation, texture, underlay, underlay, underlay, underlay, overlay,
							underlay == -1 ? 0 : Interfaces.hslToRgb(underlay), overlay == -1 ? 0 : Interfaces.hslToRgb(overlay));
				}
			}
		}
	}

	/**
	 * State 30, one cycle: the keys, the server's packets (a bounded number; a new region, state
	 * 25, stops them), the friends' login notices due, the actors, the interface, the scene's
	 * timed changes and sounds, the music, the drag, the script events and the interface's input
	 * walk, the menu and walking, the camera, the reflection checks' answers, then the out buffer.
	 */
	void gameCycle() {
		// The game tick that list changes are stamped with, advanced before the packets stamp it.
		cycleCount += 2113623933;
		InputHandler.poll();
		for (int i = 0; i < 100 && gameState * 52314283 == 30; i++) {
			if (!PacketHandler.processIncomingPackets(554294609)) {
				break;
			}
		}
		if (gameState * 52314283 != 30) {
			return;
		}
		showLoginNotices();
		// The local player (index -1 here), the other players, then the NPCs.
		for (int i = -1; i < playerCount * 574501201; i++) {
			Player player = i == -1 ? CacheLoader.activePlayer : players[playerIndices[i]];
			if (player != null) {
				ActorUpdater.updateActor(player, 1, 725555650);
				countOverheadText(player);
			}
		}
		ObjectDefinition2.updateObjectLocs(0);
		for (int i = 0; i < npcCount * 554294609; i++) {
			TileLoader npc = npcs[npcIndices[i]];
			if (npc != null) {
				countOverheadText(npc);
			}
		}
		int root = rootInterface * -2029375017;
		if (root != -1) {
			GroupUpdater.updateGroup(root, (byte) 0);
		}
		ScriptRunner.processNodes(-557966);
		// The area sounds by the local player's position, one cycle on.
		LocTable.updateLocs(ModelLoader.plane * -877360235, CacheLoader.activePlayer.x * -1702449457,
				CacheLoader.activePlayer.y * 625822545, 1, 1853376224);
		playSoundEffects();
		if (dragWidget != null) {
			ResourceLoader.processSelection(1465611854);
		}
		// The script events the last input walk queued, then this cycle's walk, which finds the
		// hovered widget anew and fires the listeners of what the packets and those scripts stamped
		// with this cycle.
		runEvents(exitEventQueue);
		runEvents(eventQueue);
		runEvents(tickEventQueue);
		SceneRenderer2.resetFocus((byte) 0);
		if (root != -1 && ArrayDefinition.loadInterfaceGroup(root, (byte) -56)) {
			EntityRenderer.renderEntities(ObjectDefinition4.interfaceComponents[root], -1, 0, 0, WIDTH, HEIGHT, 0, 0, -429431574);
		}
		handleMenu();
		countItemPress();
		// A tile clicked by the walk option (found by the last draw): walk there.
		if (SceneRenderer.clickedTileX != -1) {
			if (Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0], SceneRenderer.clickedTileX,
					SceneRenderer.clickedTileY, true, 0, 0, 0, 0, 0, 0, 0)) {
				// The yellow cross where the ground was clicked.
				crossX = (viewportX * 1751094549 + SceneRenderer.clickScreenX) * 1420086043;
				crossY = (viewportY * -668832447 + SceneRenderer.clickScreenY) * -493977355;
				crossType = -110438349;
				crossCycle = 0;
			}
			SceneRenderer.clickedTileX = -1;
		}
		// The click cross: four frames of 100, then gone.
		if (crossType * 1545331451 != 0) {
			crossCycle += 20 * -1044803837;
			if (crossCycle * 1085985707 >= 400) {
				crossType = 0;
			}
		}
		SoundEnvelope.updateCamera(0);
		updateView();
		// The answers to the server's reflection checks (packet 30), then the out buffer.
		Config.writeFieldValues(outBuffer, REFLECTION_ANSWER_OPCODE, (byte) 0);
		RandomAccessStore.flushOutput(false, 1020178055);
	}

	/**
	 * The view's part of a cycle, after the packets: the minimap of the plane the player is on
	 * once a plane change (packet 120, a teleport in the player update) moved it, the locked
	 * camera's step (moveCamera), and the wave of each shaking axis (packet 222) run on a cycle;
	 * the walk's flag on the minimap goes once the local player stands on its tile.
	 */
	static void updateView() {
		if (CacheLoader.activePlayer.x * -1702449457 >> 7 == destinationX * 990973549 && CacheLoader.activePlayer.y * 625822545 >> 7 == destinationY * 1881198073) {
			destinationX = 0;
		}
		if (minimapPlane != ModelLoader.plane * -877360235) {
			minimapPlane = ModelLoader.plane * -877360235;
			ObjectDefinition5.buildMinimap(minimapPlane, 1255679294);
		}
		if (cameraLocked) {
			moveCamera();
		}
		for (int axis = 0; axis < 5; axis++) {
			if (cameraShaking[axis]) {
				++shakeCycle[axis];
			}
		}
	}

	/**
	 * The locked camera (packets 117 and 142), one cycle: it moves towards its target point
	 * (scene tile GameBootstrap.cameraTargetX, ErrorReporter.cameraTargetY, SceneRenderer3.cameraTargetHeight
	 * above the ground) by Player.cameraSpeed plus ErrorReporter.cameraAcceleration hundredths of the
	 * way left, and turns to look at its look point (CameraTarget.lookTargetX, ChatLog.lookTargetY,
	 * ChatLog.lookTargetHeight above the ground) by ResourceLoader2.lookSpeed plus
	 * CameraTarget.lookAcceleration hundredths; from 100 hundredths on it is there at once, as
	 * the packets place it.
	 */
	static void moveCamera() {
		int plane = ModelLoader.plane * -877360235;
		int x = GameBootstrap.cameraTargetX * 1022915705 * 128 + 64;
		int y = ErrorReporter.cameraTargetY * 165586367 * 128 + 64;
		int height = Config.sampleHeight(x, y, plane, 513904437) - SceneRenderer3.cameraTargetHeight * -916899315;
		int speed = Player.cameraSpeed * -156881595;
		int acceleration = ErrorReporter.cameraAcceleration * -1545819131;
		ModelEntity.cameraX = cameraStep(ModelEntity.cameraX * -1908503389, x, speed, acceleration) * -123566325;
		ModelEntity.cameraY = cameraStep(ModelEntity.cameraY * 1628779843, y, speed, acceleration) * -1211629717;
		ModelEntity.cameraHeight = cameraStep(ModelEntity.cameraHeight * 1016112281, height, speed, acceleration) * -127045719;
		int lookX = CameraTarget.lookTargetX * 1517444099 * 128 + 64;
		int lookY = ChatLog.lookTargetY * -712467473 * 128 + 64;
		int deltaX = lookX - ModelEntity.cameraX * -1908503389;
		int deltaY = lookY - ModelEntity.cameraY * 1628779843;
		int deltaHeight = Config.sampleHeight(lookX, lookY, plane, 513904437) - ChatLog.lookTargetHeight * -1122844057
				- ModelEntity.cameraHeight * 1016112281;
		int pitch = Math.max(128, Math.min(383, (int) (Math.atan2(deltaHeight, Math.sqrt(deltaX * deltaX + deltaY * deltaY)) * 325.949) & 2047));
		int yaw = (int) (Math.atan2(deltaX, deltaY) * -325.949) & 2047;
		speed = ResourceLoader2.lookSpeed * 63449015;
		acceleration = CameraTarget.lookAcceleration * -980270377;
		ModelEntity.cameraPitch = cameraStep(ModelEntity.cameraPitch * -1397772953, pitch, speed, acceleration) * 2146836055;
		// The yaw turns the shorter way round the 2048 units of a turn.
		int current = ModelEntity.cameraYaw * 65405071;
		int turned = cameraStep(current, current + ((yaw - current + 1024 & 2047) - 1024), speed, acceleration);
		ModelEntity.cameraYaw = (turned & 2047) * -1040507281;
	}

	/** One camera step from a value towards a target: speed plus acceleration hundredths of the way, no further than the target. */
	static int cameraStep(int from, int to, int speed, int acceleration) {
		int left = Math.abs(to - from);
		return from + Integer.signum(to - from) * Math.min(left, speed + left * acceleration / 100);
	}

	/**
	 * The music, on the title and in the game: a song request (state 1) fades out what plays over
	 * the request's delay (in ms) and stops it, then playMidiRetry starts its song (state 2); one
	 * without a song only stops. When a jingle has ended (the synthesizer idle, no request), the
	 * current song is requested again at the music volume.
	 */
	static void pollMusic() {
		if (PlaybackControl.state * -991775811 == 1) {
			int delay = PlaybackControl.delay * 1364978377;
			if (AudioGlobals.synthesizer.isPlaying((byte) 0) && delay > CYCLE_MILLIS) {
				// Each cycle takes its share of the delay left off the volume: a straight fade.
				int level = AudioGlobals.synthesizer.getLevel(0);
				AudioGlobals.synthesizer.setMasterVolume(level - (level * CYCLE_MILLIS + delay / 2) / delay, 0);
				PlaybackControl.delay = (delay - CYCLE_MILLIS) * -800436359;
				return;
			}
			if (AudioGlobals.synthesizer.isPlaying((byte) 0)) {
				AudioGlobals.synthesizer.resetAll(0);
			}
			PlaybackControl.state = CacheEntry.songArchive == null ? 0 : 2 * 1430757269;
		}
		if (trackSwitchPending && PlaybackControl.state * -991775811 == 0 && !AudioGlobals.synthesizer.isPlaying((byte) 0)) {
			if (currentTrackId * -1876979871 != -1) {
				ClientUi.requestSong(Sampler.musicArchive, currentTrackId * -1876979871, 0, musicVolume * 1416747927, false, 0);
			}
			trackSwitchPending = false;
		}
		PlaybackControl.playMidiRetry();
	}

	/**
	 * The friends' login notices that the friends packet queued, oldest first: one that has
	 * waited 5 seconds (the friend's next change within them takes it back) goes to the chat as a
	 * type 5 line.
	 */
	static void showLoginNotices() {
		int now = (int) (SceneRenderer2.syncedTimeMillis((byte) -45) / 1000L);
		for (LabelWidget notice = (LabelWidget) friendLoginNotices.pollFirst(); notice != null; notice = (LabelWidget) friendLoginNotices.nextNode()) {
			if (notice.timeOffset * -245861197 > now - 5) {
				return;
			}
			ChatLog.addMessage(5, notice.text, notice.flags == 0 ? GameStrings.friendLoggedOut : GameStrings.friendLoggedIn, -23605139);
			notice.remove();
		}
	}

	/** An item acted on through the menu is drawn at half alpha (SceneRenderer3) for 10 cycles. */
	static void countItemPress() {
		if (Cache.pressedItemWidget != null) {
			pendingAction += -1338994205;
			if (pendingAction * -616612917 >= 10) {
				SpriteSource.invalidateWidget(Cache.pressedItemWidget, 1803800787);
				Cache.pressedItemWidget = null;
			}
		}
	}

	/** Counts an actor's overhead text down; it goes at 0. */
	static void countOverheadText(Actor actor) {
		if (actor.overheadTextCycle * -1590368839 > 0) {
			actor.overheadTextCycle -= -1849585527;
			if (actor.overheadTextCycle * -1590368839 == 0) {
				actor.overheadText = null;
			}
		}
	}

	/** Runs and removes the script events of a queue. */
	static void runEvents(LinkedQueue2 queue) {
		for (TitleScreen event = (TitleScreen) queue.poll(); event != null; event = (TitleScreen) queue.poll()) {
			ScriptRunner.runScript(event, 0);
		}
	}

	/**
	 * The queued sound effects: each is loaded (its silent start trimmed into the delay), waits
	 * out its delay in cycles, then plays at the sound-effect volume, or, with a tile, at the area
	 * volume faded over its radius from the local player, and leaves the queue.
	 */
	static void playSoundEffects() {
		for (int i = 0; i < soundEffectCount * -1742339927; i++) {
			SoundTrack2 track = soundEffects[i];
			if (track == null) {
				track = SoundTrack2.loadTrack(ConfigArchive.soundEffectArchive, soundEffectIds[i], 0);
				if (track == null) {
					continue;
				}
				soundEffectDelays[i] += track.trimSilence();
				soundEffects[i] = track;
			}
			if (--soundEffectDelays[i] > 0) {
				continue;
			}
			int volume = soundEffectVolume * 997216703;
			int location = soundLocations[i];
			if (location != 0) {
				int radius = location & 255;
				int dx = Math.abs((location >> 16 & 255) - (CacheLoader.activePlayer.x * -1702449457 >> 7));
				int dy = Math.abs((location >> 8 & 255) - (CacheLoader.activePlayer.y * 625822545 >> 7));
				int distance = Math.max(dx, dy);
				volume = distance >= radius ? 0 : areaSoundEffectVolume * 2121503089 * (radius - distance) / radius;
			}
			if (volume > 0) {
				SoundTrack stream = SoundTrack.create(track.toSample().applyTransform(SceneTables.resampler), 100, volume);
				stream.setLoops(soundEffectLoops[i] - 1);
				TileLoader.pool.addSink(stream);
			}
			soundEffectCount -= -1934711911;
			for (int j = i; j < soundEffectCount * -1742339927; j++) {
				soundEffectIds[j] = soundEffectIds[j + 1];
				soundEffectLoops[j] = soundEffectLoops[j + 1];
				soundEffectDelays[j] = soundEffectDelays[j + 1];
				soundEffects[j] = soundEffects[j + 1];
				soundLocations[j] = soundLocations[j + 1];
			}
			--i;
		}
	}

	/**
	 * The menu the last draw built: without an open menu a left click runs the top entry and a
	 * right click opens the menu; in an open menu a click runs the entry under it and closes it,
	 * and the menu closes when the mouse leaves it.
	 */
	static void handleMenu() {
		GameMath.sortEntriesByPriority((byte) 0);
		int count = menuOptionCount * 1958510275;
		int button = dragItem(MouseInputHandler.lastPressedButton * 1054874555);
		int pressX = MouseInputHandler.lastPressedX * -23695331;
		int pressY = MouseInputHandler.lastPressedY * -1474916511;
		if (!menuOpen) {
			if (button == 1 && count > 0) {
				ByteBufferPool.handleMenuAction(count - 1, 0);
			} else if (button == 2 && count > 0) {
				UiUtil.layoutChatBox(-231110239);
			}
			return;
		}
		int x = UiUtil.menuX * 477094699;
		int y = UiUtil.menuY * -1829348521;
		int width = UiUtil.menuWidth * -980777077;
		int height = UiUtil.menuHeight * -1620538837;
		if (button != 0) {
			int entry = menuEntryAt(pressX, pressY);
			if (entry != -1) {
				ByteBufferPool.handleMenuAction(entry, 0);
			}
			menuOpen = false;
			return;
		}
		int mouseX = MouseInputHandler.currentX * -1565243297;
		int mouseY = MouseInputHandler.currentY * 153824211;
		if (mouseX < x - 10 || mouseX > x + width + 10 || mouseY < y - 10 || mouseY > y + height + 10) {
			menuOpen = false;
		}
	}

	/** The client's packet for an item dragged to another slot (the project's own): int widget, short from slot, short to slot. */
	static final int MOVE_ITEM_OPCODE = 138;

	/**
	 * The item drag, which SceneRenderer3 draws: a left press on an item of a swappable inventory
	 * (flag bit 28) in the slot the last draw found under the mouse (LabelWidget.mouseItemWidget,
	 * mouseItemSlot) holds it, counting the cycles; its release, once the item has moved with the
	 * mouse (5 cycles and 5 pixels, as drawn), on another slot of that inventory swaps the two and
	 * sends the move packet, while a release before it moved is a click. Returns the button the
	 * menu is to see: none while the press is the drag's, 1 for that click.
	 */
	static int dragItem(int button) {
		if (dragItemWidget == null) {
			ObjectDefinition4 widget = LabelWidget.mouseItemWidget;
			int slot = mouseItemSlot * -745963275;
			if (menuOpen || button != 1 || widget == null || (RandomAccessStore.getWidgetFlags(widget, 0) >> 28 & 1) == 0
					|| widget.itemIds[slot] <= 0) {
				return button;
			}
			dragItemWidget = widget;
			dragSlot = slot * 739385213;
			dragCycles = 0;
			// The item drag's own start (read x-1106976285, x2089661765), not the widget drag's.
			dragStartX = MouseInputHandler.lastPressedX * -23695331 * 1528654795;
			dragStartY = MouseInputHandler.lastPressedY * -1474916511 * 130717069;
		}
		dragCycles += -1585339637;
		if (MouseInputHandler.currentButton * 1567633119 != 0) {
			return 0;
		}
		ObjectDefinition4 widget = dragItemWidget;
		int from = dragSlot * -1387359787;
		int to = mouseItemSlot * -745963275;
		int dx = MouseInputHandler.currentX * -1565243297 - dragStartX * -1106976285;
		int dy = MouseInputHandler.currentY * 153824211 - dragStartY * 2089661765;
		dragItemWidget = null;
		if (dragCycles * 1671270563 < 5 || dx < 5 && dx > -5 && dy < 5 && dy > -5) {
			return 1;
		}
		if (LabelWidget.mouseItemWidget == widget && to != from) {
			widget.swapItems(from, to, (byte) 0);
			outBuffer.writeOpcode(MOVE_ITEM_OPCODE, (short) 0);
			outBuffer.writeInt(widget.id * 844942489, 0);
			outBuffer.writeShort(from, 0);
			outBuffer.writeShort(to, 0);
		}
		SpriteSource.invalidateWidget(widget, 1803800787);
		return 0;
	}

	/** The menu entry at a point of the open menu (rows of 15 below a 19-pixel header, the last entry on top), or -1. */
	static int menuEntryAt(int px, int py) {
		int x = UiUtil.menuX * 477094699;
		int y = UiUtil.menuY * -1829348521;
		int width = UiUtil.menuWidth * -980777077;
		int count = menuOptionCount * 1958510275;
		if (px < x || px >= x + width || py < y + 19) {
			return -1;
		}
		int row = (py - y - 19) / 15;
		return row < count ? count - 1 - row : -1;
	}

	/**
	 * The walk packet of the route Player.findPath left (TileGrid.routeX/routeY): opcode by the
	 * walk's type (0 a scene click, 1 the minimap, whose 14 extra bytes the caller appends and
	 * the size counts, 2 on the way to an interaction), the size, the first step's absolute tile
	 * and the later steps as offsets from it. The route's end becomes the minimap's flag.
	 */
	static void writeWalk(int type) {
		int length = TileGrid.routeLength;
		if (length == 0) {
			return;
		}
		int baseX = Resampler.sceneBaseX * 1461321483;
		int baseY = RandomWordGenerator.sceneBaseY * 557528241;
		outBuffer.writeOpcode(WALK_OPCODES[type], (short) 0);
		outBuffer.writeByte(4 + 2 * (length - 1) + (type == 1 ? 14 : 0), 0);
		outBuffer.writeShort(baseX + TileGrid.routeX[0], 0);
		outBuffer.writeShort(baseY + TileGrid.routeY[0], 0);
		for (int i = 1; i < length; i++) {
			outBuffer.writeByte(TileGrid.routeX[i] - TileGrid.routeX[0], 0);
			outBuffer.writeByte(TileGrid.routeY[i] - TileGrid.routeY[0], 0);
		}
		destinationX = TileGrid.routeX[length - 1] * 1822239589;
		destinationY = TileGrid.routeY[length - 1] * 867198025;
	}

	/**
	 * The answer to a reflection check (Config.writeFieldValues): a size byte, the check's int id,
	 * per entry a status byte (0, or the error code) and its value, and the CRC-32 of all that.
	 * The opcode is this project's own.
	 */
	static final int REFLECTION_ANSWER_OPCODE = 247;

	/** Opcodes of the walk packets by type (see writeWalk). */
	static final int[] WALK_OPCODES = {11, 37, 39};

	/** Opens the update-server connection: asks the request worker for a socket and hands it on. */
	static void connectUpdateServer() {
		if (updateSocket == null) {
			if (cycle * 2095437861 >= updateRetryCycle) {
				updateSocket = requestHandler.requestSocket(updateHost, updatePort, 0);
			}
			return;
		}
		if (updateSocket.state == 0) {
			return;
		}
		if (updateSocket.state == 1) {
			try {
				NetworkState.connect(new BufferedSocketStream((Socket) updateSocket.attachment, requestHandler), gameState * 52314283 >= 25);
			} catch (IOException e) {
				try {
					((Socket) updateSocket.attachment).close();
				} catch (IOException ignored) {
				}
				updateRetryCycle = cycle * 2095437861 + 250;
			}
		} else {
			updateRetryCycle = cycle * 2095437861 + 250;
		}
		updateSocket = null;
	}

	/**
	 * The login, one step a cycle: a socket to the world's host (its first port, then its second),
	 * the service byte 14, the server's key, then the login block (the ISAAC seeds, the key and the
	 * name and password, RSA-encrypted) and the response code. Code 2 starts the game; any other
	 * code, or a failed connection, shows its message and goes back to the title. In state 40
	 * (the connection lost) it is a reconnect (type 18), tried every RECONNECT_CYCLES, which
	 * keeps the local player.
	 */
	static void processLogin() {
		try {
			if (loginStep == 0) {
				if (gameState * 52314283 == 40 && !loginSecondPort && ++loginTimer < RECONNECT_CYCLES) {
					return;
				}
				int port = loginSecondPort ? ClientCommands.secondLoginPort * -987019075 : CacheUtil.firstLoginPort * -484668475;
				loginSocket = requestHandler.requestSocket(WorldAddress.host, port, 0);
				loginTimer = 0;
				loginStep = 1;
			}
			if (loginStep == 1) {
				if (loginSocket.state == 0) {
					return;
				}
				if (loginSocket.state != 1) {
					loginSocket = null;
					loginFailed(-1);
					return;
				}
				ConfigArchive.loginConnection = new BufferedSocketStream((Socket) loginSocket.attachment, requestHandler);
				loginSocket = null;
				ConfigArchive.loginConnection.writeChecked(new byte[] {14}, 0, 1, (byte) 11);
				loginStep = 2;
			}
			BufferedSocketStream connection = ConfigArchive.loginConnection;
			if (++loginTimer > 1500) {
				loginFailed(-3);
				return;
			}
			if (loginStep == 2) {
				if (connection.available((short) 128) < 9) {
					return;
				}
				PacketBuffer reply = new PacketBuffer(9);
				connection.readFullyChecked(reply.data, 0, 9, (byte) 0);
				int code = reply.readUnsignedByte((byte) 0);
				if (code != 0) {
					loginFailed(code);
					return;
				}
				long serverKey = reply.readLong2(0);
				int[] seed = new int[] {(int) (Math.random() * 99999999.0), (int) (Math.random() * 99999999.0), (int) (serverKey >> 32), (int) serverKey};
				PacketBuffer secure = new PacketBuffer(500);
				secure.writeByte(10, 0);
				for (int i = 0; i < 4; ++i) {
					secure.writeInt(seed[i], 0);
				}
				secure.writeLongBE(serverKey);
				secure.writeStringNul(Config.username, 1478246555);
				secure.writeStringNul(Config.password, 1478246555);
				secure.rsaEncrypt(rsaExponent, rsaModulus, (short) 0);
				PacketBuffer block = new PacketBuffer(600);
				block.writeByte(gameState * 52314283 == 40 ? 18 : 16, 0);
				block.writeShort(0, 0);
				block.writeInt(ModelEntity.revision * -1241054895, 0);
				block.writeByte(lowMemory ? 1 : 0, 0);
				block.writeByteArray(secure.data, 0, secure.position * -930214899, (byte) 0);
				int length = block.position * -930214899;
				block.position = 1 * -525131067;
				block.writeShort(length - 3, 0);
				connection.writeChecked(block.data, 0, length, (byte) 11);
				outBuffer.seedCipher(seed);
				for (int i = 0; i < 4; ++i) {
					seed[i] += 50;
				}
				inBuffer.seedCipher(seed);
				loginStep = 3;
			}
			if (loginStep == 3) {
				if (connection.available((short) 128) < 1) {
					return;
				}
				int code = connection.readByte();
				if (code != 2) {
					loginFailed(code);
					return;
				}
				loginStep = 4;
			}
			if (loginStep == 4) {
				if (connection.available((short) 128) < 5) {
					return;
				}
				PacketBuffer reply = new PacketBuffer(5);
				connection.readFullyChecked(reply.data, 0, 5, (byte) 0);
				staffLevel = reply.readUnsignedByte((byte) 0) * 408219581;
				reply.readUnsignedByte((byte) 0);
				localPlayerIndex = reply.readUnsignedShort(0) * 441573553;
				int members = reply.readUnsignedByte((byte) 0);
				isMembers = members == 1;
				// A member's friend and ignore lists hold 400 names (ScriptRunner, opcodes 3605 and 3607).
				accountTier = members * -1621571601;
				HuffmanCodec.gameConnection = connection;
				ConfigArchive.loginConnection = null;
				loginSecondPort = false;
				WrappedException.userId = Config.username;
				if (gameState * 52314283 != 40) {
					players[2047] = new Player();
					CacheLoader.activePlayer = players[2047];
					connectionFailures = 0;
				}
				ClientReset.resetClientState(-1367002969);
			}
		} catch (IOException e) {
			loginFailed(-2);
		}
	}

	/**
	 * Ends a failed login: a refused or unreachable first port retries on the second; else the
	 * code's message. A failed reconnect is counted and tried again, until RECONNECT_TRIES have
	 * failed: then the game is left for the title.
	 */
	static void loginFailed(int code) {
		if (ConfigArchive.loginConnection != null) {
			ConfigArchive.loginConnection.close(757027451);
			ConfigArchive.loginConnection = null;
		}
		if (code < 0 && !loginSecondPort) {
			loginSecondPort = true;
			loginStep = 0;
			return;
		}
		loginSecondPort = false;
		if (gameState * 52314283 == 40) {
			connectionFailures += 1018136315;
			loginStep = 0;
			if (connectionFailures * -1999793101 < RECONNECT_TRIES) {
				return;
			}
			SceneRenderer3.resetState(1939371979);
		}
		ObjectDefinition.setOptionDefaults(code, -1435515251);
	}

	/** The reconnect's pause between tries (cycles) and the tries before the game is left. */
	static final int RECONNECT_CYCLES = 250;
	static final int RECONNECT_TRIES = 5;

	/** Draws the current game state. */
	void draw() {
		int state = gameState * 52314283;
		if (state == 0) {
			GameBootstrap.drawProgressBar(Config.barWidth * -60474883 / 3, Config.statusText, null, (byte) 0);
		} else if (state == 5 || state == 10 || state == 20) {
			Config.drawLoginScreen(ResourceLoader2.boldFont12, Sampler.plainFont11);
		} else if (state == 25 || state == 30 || state == 40) {
			drawGame(state);
		}
	}

	/**
	 * The game view into the frame buffer, then onto the canvas: in state 25 the loading message
	 * box; in state 30 the root interface (which draws the 3D view and builds the menu, reset
	 * first to Cancel while no menu is open) and the open menu; in state 40 that and the lost
	 * connection's message.
	 */
	static void drawGame(int state) {
		RsaConfig.frameBuffer.flushPixels(2079352491);
		if (state == 25) {
			BaseSprite.fillRect(0, 0, WIDTH, HEIGHT, 0);
			DialogDrawer.drawLoadingMessage(GameText.loadingText, true, 206590900);
		} else {
			if (!menuOpen) {
				LabelWidget.mouseItemWidget = null;
				menuActions[0] = GameText.cancelOption;
				menuTargets[0] = "";
				menuOpcodes[0] = 1006;
				menuOptionCount = -1311399445;
			}
			// Every widget is drawn each frame (mode 2), recording its box in a fresh list of slots.
			redrawMode = 2 * -874557699;
			widgetCount = 0;
			int root = rootInterface * -2029375017;
			if (root != -1) {
				MiscUtils.processObjectClick(root, 0, 0, WIDTH, HEIGHT, 0, 0, -1, (byte) 1);
			}
			if (menuOpen) {
				drawMenu();
			}
			if (state == 40) {
				DialogDrawer.drawLoadingMessage(GameText.connectionLostText, true, 206590900);
			}
		}
		try {
			Graphics g = MouseInputHandler.canvas.getGraphics();
			RsaConfig.frameBuffer.drawAt(g, 0, 0);
			g.dispose();
		} catch (Exception e) {
			MouseInputHandler.canvas.repaint();
		}
	}

	/** The open menu: a box with the menu header (GameStrings.menuHeader) and the entries, the one under the mouse in yellow. */
	static void drawMenu() {
		int x = UiUtil.menuX * 477094699;
		int y = UiUtil.menuY * -1829348521;
		int width = UiUtil.menuWidth * -980777077;
		int height = UiUtil.menuHeight * -1620538837;
		int count = menuOptionCount * 1958510275;
		BaseSprite.fillRect(x, y, width, height, 0x5d5447);
		BaseSprite.fillRect(x + 1, y + 1, width - 2, 16, 0);
		BaseSprite.drawRect(x + 1, y + 18, width - 2, height - 19, 0);
		ResourceLoader2.boldFont12.draw(GameStrings.menuHeader, x + 3, y + 14, 0x5d5447, -1);
		int hovered = menuEntryAt(MouseInputHandler.currentX * -1565243297, MouseInputHandler.currentY * 153824211);
		for (int row = 0; row < count; row++) {
			int entry = count - 1 - row;
			ResourceLoader2.boldFont12.draw(WidgetHelper.formatEntryName(entry, 798787566), x + 3, y + 31 + row * 15,
					entry == hovered ? 0xffff00 : 0xffffff, 0);
		}
	}

	public void paint(Graphics g) {
		fullRedraw = true;
	}

	public void update(Graphics g) {
		fullRedraw = true;
	}

	/** Screen position of the last projected scene point (x-748876077, x1023623193); -1 when off screen. */
	public static int screenX;
	public static int screenY;
	/** Cursor/interaction state set by interface actions (encoded). */
	public static int cursorState;
	/** Game-connection flush: calls since the last keep-alive (x1703184529) and whether a write failed. */
	public static int flushCounter;
	public static boolean streamFailed;
	/** Facing angle (0 south, 512 west, 1024 north, 1536 east) of each 3-bit direction, in Actor.DIRECTION_DX/DY order. */
	public static int[] orientations = { 768, 1024, 1280, 512, 1536, 256, 0, 1792 };
	/** Each player's last appearance block, kept to rebuild a player who comes back into view. */
	public static PacketBuffer[] appearanceBuffers = new PacketBuffer[2048];
	/** Scratch buffer for one compressed public chat message. */
	public static PacketBuffer chatBuffer = new PacketBuffer(256);
	/** The appearance edited on the character design screen. */
	public static PlayerAppearance appearance = new PlayerAppearance();
	/**
	 * The connection's buffers: inBuffer holds the current server packet (other files: packetBuffer,
	 * bitStream, inStream); outBuffer collects client packets (stream, ClientStream, clientStream,
	 * packetWriter, outgoingBuffer).
	 */
	public static IsaacBuffer inBuffer = new IsaacBuffer(65536);
	public static IsaacBuffer outBuffer = new IsaacBuffer(5000);
	/** The packet being read: opcode (read x-782534463, -1 = none yet), size (x-1873964727) and the three opcodes before it. */
	public static int packetType = 433252543;
	public static int packetSize;
	public static int lastPacketType = -1671716533;
	public static int secondLastPacketType = 1404026341;
	public static int thirdLastPacketType = 1443536511;
	public static int packetIdleCycles;
	public static int connectionFailures;
	/** The socket dropped by a read error, kept while the client reconnects (state 40). */
	public static BufferedSocketStream previousConnection;
	/** Cycles elapsed since the last frame (read x-1219953975; other files: elapsedCycles). */
	public static int cycleDelta;
	/** Index of the local player in players (read x-1445959599). */
	public static int localPlayerIndex;
	/** NPCs in the scene (count read x554294609; other files: actorIndices/actorCount). */
	public static int[] npcIndices = new int[32768];
	public static int npcCount;
	/** The root interface (read x-2029375017, -1 none; other files: rootGroupId). */
	public static int rootInterface = 2093461017;
	/** Open sub-interfaces (UiWidget) keyed by parent widget id (other files: subWidgets, widgetTable, openWidgets). */
	public static InstrumentCache subInterfaces = new InstrumentCache(8);
	/** Event masks (NodeEntry) of interface slots, keyed by (widget id << 32) + slot. */
	public static InstrumentCache interfaceEvents = new InstrumentCache(512);
	public static boolean[] redrawFlags = new boolean[100];
	/** Rings of the last 32 changed varps, skills and item containers (counts x-1805586997, x458085345, x1034561807). */
	public static int[] changedVarps = new int[32];
	public static int changedVarpCount;
	public static int[] changedSkills = new int[32];
	public static int changedSkillCount;
	public static int[] changedContainers = new int[32];
	public static int changedContainerCount;
	/** Ids of the last 100 private/clan messages, so repeats are dropped (index x1822837551). */
	public static long[] recentMessageIds = new long[100];
	public static int recentMessageIndex;
	/** Friends' login/logout notices (LabelWidget) waiting for the friends list. */
	public static NodeQueue friendLoginNotices = new NodeQueue();
	public static int clanUpdateCycle;
	public static int tabUpdateCycle;
	/** Hint arrow height and offsets within its tile. */
	public static int hintArrowHeight;
	public static int hintArrowOffsetX;
	public static int hintArrowOffsetY;
	/** Camera locked by the server, and the per-axis camera shake (5 axes). */
	public static boolean cameraLocked;
	public static boolean[] cameraShaking = new boolean[5];
	public static int[] shakeIntensity = new int[5];
	public static int[] shakeAmplitude = new int[5];
	public static int[] shakeFrequency = new int[5];
	public static int[] shakeCycle = new int[5];
	public static int systemUpdateTimer;
	public static int clickMode;
	/** Ground item stacks per plane and tile (other files: groundStacks). */
	public static LinkedQueue2[][][] groundItems = new LinkedQueue2[4][104][104];
	/** Location changes waiting for their delay (ScriptRunner nodes). */
	public static LinkedQueue2 pendingSpawns = new LinkedQueue2();
	/** Template chunk of each 8x8 chunk of an instanced region, by plane (-1 = none). */
	public static int[][][] instanceTemplateChunks = new int[4][13][13];
	/** Client script variables (script opcodes 42/43 and 47/48). */
	public static int[] clientInts = new int[2000];
	public static String[] clientStrings = new String[1000];
	/** Skill levels (boosted/current and base) and experience, indexed by skill. */
	public static int[] boostedLevels = new int[25];
	public static int[] levels = new int[25];
	public static int[] experience = new int[25];
	public static boolean isMembers;
	/** Encoded ints; each is read with its own multiplier (see the script interpreter). */
	public static int staffLevel;
	public static int loginCycle;
	public static int currentWorld;
	public static int runEnergy;
	public static int weight;
	public static boolean membership;
	/** Friends and ignore lists (capacity 400 each) and their state. */
	public static int friendListState;
	public static int friendCount;
	public static CacheLoader[] friends = new CacheLoader[400];
	public static int ignoreCount;
	public static ResourceLoader2[] ignores = new ResourceLoader2[400];
	public static int friendsUpdateCycle;
	public static int accountTier;
	/** Music volume 0..255 (read x1416747927), at first the level of its varp's value 0. */
	public static int musicVolume = 255 * -914992089;
	/** Chat: language/list mode, chat filter modes and the 100-entry message history. */
	public static int worldListMode;
	public static int publicChatMode;
	public static int privateChatMode;
	public static String[] messageTexts = new String[100];
	public static int[] messageTypes = new int[100];
	public static String[] messageNames = new String[100];
	public static String[] messageExtras = new String[100];
	public static int messageCounter;
	public static int messageCycle;
	public static String clanChannelName;
	public static String clanOwner;
	/** When set, widgets with a link count or no type are treated as hidden. */
	public static boolean hideUnlinked;
	/** Cycle counter that list-change stamps (friendsUpdateCycle etc.) are taken from. */
	public static int cycleCount;
	/** Scene-change state that CallbackDispatcher.shiftScene resets (marker starts as -606374967). */
	public static int sceneResetCount;
	public static boolean sceneResetPending;
	public static int sceneResetMarker = -606374967;
	/** Set when the current map region is a dynamic (instanced) one. */
	public static boolean isDynamicRegion;
	/** The NPCs in the scene, by index. */
	public static TileLoader[] npcs = new TileLoader[32768];
	/** Draws the frame rate and memory use over the game view; toggled by the "::fps" chat command. */
	public static boolean showFps;
	/** Projectiles and spot animations in flight in the scene; cleared when the scene base moves. */
	public static LinkedQueue2 projectiles = new LinkedQueue2();
	public static LinkedQueue2 spotAnimations = new LinkedQueue2();
	/** Session counters and flag cleared when a game session starts (ClientReset); no other reader is known. */
	public static int idleCount;
	public static boolean busy;
	public static int primaryCounter;
	public static int secondaryCounter;
	/** This cycle's key presses, drained from the key ring by InputHandler.poll (count read x-371035301). */
	public static int queuedInputCount;
	public static int[] queuedInputCodes = new int[128];
	public static char[] queuedInputChars = new char[128];
	/** Right-click menu entries, parallel to menuOpcodes: option text, target text and the three arguments. */
	public static String[] menuActions = new String[500];
	public static String[] menuTargets = new String[500];
	public static int[] menuParam1 = new int[500];
	public static int[] menuParam2 = new int[500];
	public static int[] menuParam3 = new int[500];
	public static boolean menuOpen;
	/** The 8 player options (set by the server) and whether each is low priority. */
	public static String[] playerOptions = new String[8];
	public static boolean[] playerOptionPriorities = new boolean[8];
	/** The loading stage (ClientHelper.advanceLoadingStage): stored x435406259, read x99905915. */
	public static int loadStage = 0;
	public static boolean lowMemory;
	public static boolean debugMode;
	/** The collision map of each plane. */
	public static TileGrid[] collisionMaps = new TileGrid[4];
	public static Archive mapsArchive;
	public static byte[][] spritePixels;
	/** Canvas height, stored x922362099, read x-1919551429 (the width is HslColour.pendingCount: stored x1456378893, read x-964044091). */
	public static int canvasHeight;
	/** Game state (0 loading, 5 title loading, 10 title, 20 logging in, 25 region load, 30 in game, 40 reconnect): stored x-1124353533, read x52314283. */
	public static int gameState = 0;
	/** The client tick, read x2095437861 (other files: gameCycle, clientCycle). */
	public static int cycle;
	/** Set when the whole canvas must be repainted (repaint and focus events); cleared by the loading bar. */
	public static boolean fullRedraw = true;
	/** The world-list request worker (other files: ClientHost.instance). */
	public static AsyncLoader requestHandler;
	/** The chosen world: members flag, and port mode (0: the default ports, else 40000/50000 + world id). */
	public static boolean membersWorld;
	public static int portMode;
	/** Login handshake progress, reset when entering states 20 and 40. */
	public static int loginStep;
	public static int loginTimer;
	/** Region-load progress, reset when leaving state 25. */
	public static int regionLoadStep;
	/** The plane the minimap was last built for. */
	static int minimapPlane;
	public static int regionLoadCount;
	public static int regionLoadMarker;
	public static int regionLoadTimer;
	public static int regionLoadIndex;
	/** The red/yellow click cross: screen x/y (read x325621523/x889858909), type 1 or 2 (x1545331451) and age (x1085985707). */
	public static int crossX;
	public static int crossY;
	public static int crossType;
	public static int crossCycle;
	/** The walk destination flag on the minimap (tile coordinates, 0 = none). */
	public static int destinationX;
	public static int destinationY;
	/** Hint arrow: type (1 npc, 2..6 tile, 10 player), its target and tile. */
	public static int hintArrowType;
	public static int hintArrowNpcIndex;
	public static int hintArrowPlayerIndex;
	public static int hintArrowX;
	public static int hintArrowY;
	/** Item selection ("Use"): 1 while an item is selected (read x110888979), and its coloured name. */
	public static int itemSelected;
	public static String selectedItemName;
	/** Id of the selected item, stored x1068809417, read x-1599070855 (its slot is GameMath.counter, its widget ResourceLoader2.selectedItemWidget). */
	public static int selectedItemId;
	/** Spell selection: whether one is selected, its verb and its coloured name; the child id read x869115839. */
	public static boolean spellSelected;
	public static String spellActionName;
	public static String selectedSpellName;
	public static int selectedSpellChild;
	/**
	 * A pressed inventory slot (menu actions 31..43): slot (x-608322007) and the cycles since the
	 * press (x-616612917, its widget Cache.pressedItemWidget); and the
	 * continue widget waiting for the server's answer.
	 */
	public static int selectedSlot;
	public static int pendingAction;
	public static ObjectDefinition4 pendingDef;
	/** Show "n: " labels before the options of menu entries. */
	public static boolean reorderOptions;
	/** Menu opcodes of the 8 player options (menu actions 44..51). */
	public static int[] playerOptionTypes = new int[] {44, 45, 46, 47, 48, 49, 50, 51};
	/** Minimap: state (0..2 shown, higher hidden), zoom and rotation offsets. */
	public static int minimapState;
	public static int minimapZoom;
	public static int yawOffset;
	/** Root-widget slots drawn this frame. */
	public static boolean[] redrawn = new boolean[100];
	/** The local players: objects by index, the indices in use (count x574501201), and those removed this packet (count x-1356490307). */
	public static Player[] players = new Player[2048];
	public static int[] playerIndices = new int[2048];
	public static int playerCount;
	public static int[] removedEntityIndices = new int[2048];
	public static int removedEntityCount;
	/** Small offset added to the camera yaw (read x-732023491). */
	public static int cameraYawOffset;
	/** Frames per second shown by ::fps (read x-1644727633). */
	public static int fps;
	/** The loading message (GameText.loadingText) shown over the game view until pending requests are done. */
	public static boolean loading;
	/** No menu entries may be added while set. */
	public static boolean menuLocked;
	/** Overhead chat drawn this frame: count (x9915361, at most maxOverheads read x1401135841) and per entry screen x/y, text height, half width, colour and effect codes, age and text. */
	public static int overheadCount;
	public static int maxOverheads = -2079819662;
	public static int[] overheadX = new int[50];
	public static int[] overheadY = new int[50];
	public static int[] overheadHeights = new int[50];
	public static int[] overheadHalfWidths = new int[50];
	public static int[] overheadColors = new int[50];
	public static int[] overheadEffects = new int[50];
	public static int[] overheadCycles = new int[50];
	public static String[] overheadTexts = new String[50];
	/** Overhead chat colour codes 0..5: yellow, red, green, cyan, magenta, white. */
	public static int[] overheadColorTable = {16776960, 16711680, 65280, 65535, 16711935, 16777215};
	/** Script events queued by the interface walk: hover/press/click, leave, and per-tick ones. */
	public static LinkedQueue2 eventQueue = new LinkedQueue2();
	public static LinkedQueue2 exitEventQueue = new LinkedQueue2();
	public static LinkedQueue2 tickEventQueue = new LinkedQueue2();
	/** Inventory slot being dragged (x-1387359787, -1 none) and cycles it has been held (x1671270563). */
	public static int dragSlot = -739385213;
	public static int dragCycles;
	/** Set when the interface walk met the dragged widget / its drag area this frame. */
	public static boolean draggedComponentFound;
	public static boolean trackedComponentFound;
	/** Inventory slot under the mouse when the menu was built (x-745963275; its widget is LabelWidget.mouseItemWidget). */
	public static int mouseItemSlot;
	/** Hover and tooltip cycles (x-246192949, x1436994731). */
	public static int hoverCycle;
	public static int tooltipCycle;
	/** Redraw mode of the root interface (x1469562453). */
	public static int redrawMode;
	/** Sent with the minimap walk (x-197695543). */
	public static int minimapValue;
	/** Character design: the two model ids of widgets 324/325 (x-1498411403, -1 none; x-437211025). */
	public static int savedModelA = -1788793309;
	public static int savedModelB;
	/** Screen position of the 3D viewport widget (x1363546685, x1414079169). */
	public static int viewportX;
	public static int viewportY;
	/** Scrollbar colours: track (x604856117), thumb (x1439016175), light and dark edges. */
	public static int scrollbarTrackColor = 2762016 * 968833821;
	public static int scrollbarThumbColor = 5326394 * -1834612209;
	public static int scrollbarLightColor = 8023132 * -2112024415;
	public static int scrollbarDarkColor = 3485738 * -1397229395;
	/** Scrollbar thumb held by the mouse, and the sideways margin it may drift (x-68593917). */
	public static boolean scrollbarDragging;
	public static int scrollbarDragMargin;
	/** Inventory widget an item is dragged from (slot dragSlot). */
	public static ObjectDefinition4 dragItemWidget;
	/** Scene draw counter (read x1875048539). */
	public static int drawCycle;
	/** Widget drag: the dragged widget, its parent (clamp area, at dragParentX/Y) and the drop target. */
	public static ObjectDefinition4 dragWidget;
	public static ObjectDefinition4 dragParent;
	public static ObjectDefinition4 dragTarget;
	public static boolean dragStarted;
	public static boolean dragMouseHeld;
	public static boolean dragThresholdPassed;
	public static int dragOffsetX;
	public static int dragOffsetY;
	public static int dragParentX;
	public static int dragParentY;
	/** Where the drag started: a widget drag's (read x-476551785, x1710734823) or an item drag's (x-1106976285, x2089661765). */
	public static int dragStartX;
	public static int dragStartY;
	/** Right-click menu: option count (read x1958510275) and each option's opcode. */
	public static int menuOptionCount;
	public static int[] menuOpcodes = new int[500];
	/** Sound-effect volume 0..127 (read x997216703) and the queue of up to 50 effects (count read x-1742339927). */
	public static int soundEffectVolume = 792101185;
	public static int soundEffectCount;
	public static int[] soundEffectIds = new int[50];
	public static int[] soundEffectLoops = new int[50];
	public static int[] soundEffectDelays = new int[50];
	/** Packed (tileX << 16) + (tileY << 8) + radius, 0 = everywhere. */
	public static int[] soundLocations = new int[50];
	/** Area (ambient loc) sound volume 0..127, read x2121503089. */
	public static int areaSoundEffectVolume = 1370667247;
	/** Mouse buttons setting (read x-510821771), chat effects (x-75349735), split private chat (x1730732153). */
	public static int mouseButtonMode;
	public static int chatEffectsMode;
	public static int splitPrivateChatMode;
	/**
	 * Playing music track (read x-1876979871, -1 none) and whether a jingle plays, after which the
	 * track comes back.
	 */
	public static int currentTrackId = 1912908639;
	public static boolean trackSwitchPending;
	/** Plane being drawn (read x-201904555). */
	public static int renderPlane;
	/** Minimap function icons: sprites and tile positions (count read x-1082247783). */
	public static ChunkRef[] mapIcons = new ChunkRef[1000];
	public static int[] mapIconX = new int[1000];
	public static int[] mapIconY = new int[1000];
	public static int mapIconCount;
	/** Actors with a pending mask update this packet (count read x-628172631). */
	public static SoundTrack2[] soundEffects = new SoundTrack2[50];
	public static int updateCount;
	public static int[] updateIndices = new int[2048];
	/**
	 * Screen rectangles of the root interface's widgets (up to 100; widgetCount is encoded) and
	 * their redraw flags (other files: regionDirty, widgetDirty, rootWidgetRedraw).
	 */
	public static int widgetCount;
	public static int[] widgetPositionsX = new int[100];
	public static int[] widgetPositionsY = new int[100];
	public static int[] widgetWidths = new int[100];
	public static int[] widgetHeights = new int[100];
	/**
	 * Camera follow state eased by SoundEnvelope.updateCamera (encoded ints): the focus offset, yaw
	 * and pitch with their key-driven velocities, and the terrain height limit. Pitch starts at
	 * 128, the low end of its range.
	 */
	public static int cameraOffsetX;
	public static int cameraOffsetY;
	public static int yawVelocity;
	public static int pitchVelocity;
	public static int cameraYaw;
	public static int cameraPitch = 18069376;
	public static int cameraHeightLimit;
	/** Set inside some map areas (PlaybackControl.checkRegion); while it is 0, chat messages show. */
	public static int messageFilter;
}
