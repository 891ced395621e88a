/**
 * Base of every moving scene entity (the NPC class TileLoader and Player): tile path queue, fine
 * position, facing and turning, primary/movement/spot animation state, forced movement, overhead
 * text, health bar and hit marks. Int fields keep the encoded form used by their readers.
 *
 * Several files read these fields under other names; each is one field here:
 *   x = localX = sceneX = fineX = tileX = worldX; y = localY = sceneY = fineY = tileY = worldY;
 *   pathLength = faceOnlyWhileMoving; interactingIndex = targetIndex; turnSpeed = turnRemaining;
 *   faceTileX/Y = faceX/Y = targetX/Y; animation = sequence = animationId = activeSceneId;
 *   animationFrameCycle = animationCycle; animationDelay = sequenceDelay;
 *   spotAnimation = graphicId; spotAnimationFrame = graphicFrame;
 *   spotAnimationFrameCycle = spotAnimationCycle = graphicFrameCycle;
 *   spotAnimationStartCycle = spotAnimationStart = graphicStartCycle; spotAnimationHeight = graphicHeight;
 *   movementSequence = poseAnimationId; movementFrame = poseAnimationFrame;
 *   idleSequence = idlePoseAnimationId = idleAnimation; *Sequence = *Animation (turnLeft, turnRight,
 *   walk, walkBack, walkLeft, walkRight, run, runBack); movementSteps = stallCount;
 *   queuedMoves = queuedSteps = animationPathLength; healthBarCycle = healthCycle = effectCycle;
 *   currentHealth = health = effectCurrent; maxHealth = effectMax; overheadTextCycle = overheadCycle;
 *   overheadTextColour = overheadColor; overheadTextEffect = overheadEffect;
 *   exactMove{Start,End}{X,Y,Cycle}/exactMoveDirection = move{Start,End}{X,Y,Cycle}/moveDirection.
 */
public abstract class Actor extends SpriteSource {

	int x = 0;
	int y = 0;
	int size = -1486050403;
	int[] pathX = new int[10];
	int[] pathY = new int[10];
	boolean[] pathRunning = new boolean[10];
	int pathLength = 0;
	int orientation = 0;
	int targetOrientation = 0;
	// Turn step per cycle (2048 units a circle): 32 until a definition sets another.
	int turnSpeed = 32 * -1659858289;
	int turnCounter = 0;
	int interactingIndex = -1810255189;
	int faceTileX = 0;
	int faceTileY = 0;
	int animation = -971799845;
	int animationFrame = 0;
	int animationFrameCycle = 0;
	int animationDelay = 0;
	int animationLoops = 0;
	boolean animationStretches = false;
	int spotAnimation = 1662392127;
	int spotAnimationFrame = 0;
	int spotAnimationFrameCycle = 0;
	int spotAnimationStartCycle = 0;
	int spotAnimationHeight = 0;
	int movementSequence = -919945421;
	int movementFrame = 0;
	int movementFrameCycle = 0;
	int idleSequence = -169101683;
	int turnLeftSequence = -41974175;
	int turnRightSequence = -1686642885;
	int walkSequence = -404472765;
	int walkBackSequence = 89236931;
	int walkLeftSequence = 1259224253;
	int walkRightSequence = 76946405;
	int runSequence = -1566093911;
	int runBackSequence = -1;
	int exactMoveStartX = 0;
	int exactMoveStartY = 0;
	int exactMoveEndX = 0;
	int exactMoveEndY = 0;
	int exactMoveStartCycle = 0;
	int exactMoveEndCycle = 0;
	int exactMoveDirection = 0;
	int movementSteps = 0;
	int queuedMoves = 0;
	int lastUpdateCycle = 0;
	int healthBarCycle = 0;
	int currentHealth = 0;
	int maxHealth = 0;
	String overheadText;
	int overheadTextCycle = 0;
	int overheadTextColour = 0;
	int overheadTextEffect = 0;
	int modelHeight = 0;
	int[] hitDamages = new int[4];
	int[] hitTypes = new int[4];
	int[] hitCycles = new int[4];

	// Step of one tile for the 3-bit directions: 0 1 2 above, 3 and 4 beside, 5 6 7 below.
	static final int[] DIRECTION_DX = {-1, 0, 1, -1, 1, -1, 0, 1};
	static final int[] DIRECTION_DY = {1, 1, 1, 0, 0, -1, -1, -1};

	Actor() {
	}

	/**
	 * Queues a one-tile step in a direction (0..7) at the head of the path; the oldest step drops
	 * off when the queue of 10 is full. The guard must be 1681492522.
	 */
	final void move(int direction, boolean running, int guard) {
		if (guard != 1681492522) {
			throw new IllegalStateException();
		}
		int nextX = this.pathX[0] + DIRECTION_DX[direction];
		int nextY = this.pathY[0] + DIRECTION_DY[direction];
		if (this.pathLength * -257039019 < 9) {
			this.pathLength += -18681859;
		}
		for (int i = this.pathLength * -257039019; i > 0; --i) {
			this.pathX[i] = this.pathX[i - 1];
			this.pathY[i] = this.pathY[i - 1];
			this.pathRunning[i] = this.pathRunning[i - 1];
		}
		this.pathX[0] = nextX;
		this.pathY[0] = nextY;
		this.pathRunning[0] = running;
	}

	/** Drops every queued step and the pending stall count. The guard must be 1724470275. */
	final void resetPath(int guard) {
		if (guard != 1724470275) {
			throw new IllegalStateException();
		}
		this.pathLength = 0;
		this.movementSteps = 0;
	}

	/**
	 * Shows a hit mark of the given damage and type for 70 cycles from cycle, in the first of the
	 * four slots that is free (the oldest when none is). The guard must be 11.
	 */
	final void addHitmark(int damage, int type, int cycle, byte guard) {
		if (guard != 11) {
			throw new IllegalStateException();
		}
		int slot = 0;
		for (int i = 0; i < 4; ++i) {
			if (this.hitCycles[i] <= cycle) {
				slot = i;
				break;
			}
			if (this.hitCycles[i] < this.hitCycles[slot]) {
				slot = i;
			}
		}
		this.hitDamages[slot] = damage;
		this.hitTypes[slot] = type;
		this.hitCycles[slot] = cycle + 70;
	}

	/**
	 * Places the actor on a tile: a neighbouring tile is walked to as one step, anything else (or
	 * a teleport) drops the path and puts the actor there at once. Player and NPC updates call it.
	 */
	final void setPosition(int tileX, int tileY, boolean teleport, int guard) {
		if (!teleport) {
			int dx = tileX - this.pathX[0];
			int dy = tileY - this.pathY[0];
			for (int direction = 0; direction < 8; ++direction) {
				if (DIRECTION_DX[direction] == dx && DIRECTION_DY[direction] == dy) {
					this.move(direction, false, 1681492522);
					return;
				}
			}
		}
		this.pathLength = 0;
		this.movementSteps = 0;
		this.queuedMoves = 0;
		this.pathX[0] = tileX;
		this.pathY[0] = tileY;
		this.x = (tileX * 128 + this.size * -10603851 * 64) * 630560815;
		this.y = (tileY * 128 + this.size * -10603851 * 64) * -1939153487;
	}

	/**
	 * Adds the NPCs that came into view, from the NPC update's bit stream, and ends bit access so
	 * the update masks that follow are read as bytes. Each entry is a 15-bit index (32767 ends the
	 * list), a 14-bit definition id, a 3-bit facing (client.orientations), a 1-bit update-mask
	 * flag, 5-bit signed x and y offsets from the local player's tile and a 1-bit teleport flag.
	 */
	static final void updateNpcPositions(int guard) {
		while (client.inBuffer.bitsRemaining(client.packetSize * -1873964727, 0) >= 15) {
			int index = client.inBuffer.readBits(15, (byte)104);
			if (index == 32767) {
				break;
			}
			boolean created = false;
			if (null == client.npcs[index]) {
				client.npcs[index] = new TileLoader();
				created = true;
			}
			TileLoader npc = client.npcs[index];
			client.npcIndices[(client.npcCount += 1611893681) * 554294609 - 1] = index;
			npc.lastUpdateCycle = client.cycle * -703272923;
			npc.tileSource = SpriteLoader.loadNpcDefinition(client.inBuffer.readBits(14, (byte)104), -1480976540);
			int orientation = client.orientations[client.inBuffer.readBits(3, (byte)104)];
			if (created) {
				npc.orientation = orientation * -1358617053;
				npc.targetOrientation = orientation * -875219479;
			}
			if (client.inBuffer.readBits(1, (byte)104) == 1) {
				client.updateIndices[(client.updateCount += 860834713) * -628172631 - 1] = index;
			}
			int dx = client.inBuffer.readBits(5, (byte)104);
			if (dx > 15) {
				dx -= 32;
			}
			int dy = client.inBuffer.readBits(5, (byte)104);
			if (dy > 15) {
				dy -= 32;
			}
			boolean teleport = client.inBuffer.readBits(1, (byte)104) == 1;
			npc.size = npc.tileSource.size * 548037195;
			npc.turnSpeed = npc.tileSource.turnSpeed * -1659858289;
			npc.idleSequence = npc.tileSource.idleAnimation * -324378037;
			npc.turnLeftSequence = npc.tileSource.turnLeftAnimation * 2084096319;
			npc.turnRightSequence = 769764741 * npc.tileSource.turnRightAnimation;
			npc.walkSequence = npc.tileSource.walkAnimation * -685424191;
			npc.walkBackSequence = npc.tileSource.walkBackAnimation * 1684717915;
			npc.walkLeftSequence = npc.tileSource.walkLeftAnimation * -1557208881;
			npc.walkRightSequence = 1796982375 * npc.tileSource.walkRightAnimation;
			npc.runSequence = npc.tileSource.runAnimation * -825688567;
			npc.runBackSequence = npc.tileSource.runBackAnimation * -932172295;
			npc.setPosition(CacheLoader.activePlayer.pathX[0] + dx, CacheLoader.activePlayer.pathY[0] + dy, teleport || created, 0);
		}
		client.inBuffer.endBitAccess(-1102561401);
	}

	/**
	 * Restarts the model animations (frame and frame cycle, see EntityUpdater) of every widget of
	 * an interface group that is being opened.
	 */
	static final void resetInterface(int group, int guard) {
		if (group == -1 || !ArrayDefinition.loadInterfaceGroup(group, (byte)-56)) {
			return;
		}
		ObjectDefinition4[] widgets = ObjectDefinition4.interfaceComponents[group];
		if (null == widgets) {
			return;
		}
		for (int i = 0; i < widgets.length; ++i) {
			if (null != widgets[i]) {
				widgets[i].groundDr = 0;
				widgets[i].stateDs = 0;
			}
		}
	}

	// The scene asks every renderable for its model through SpriteSource; an actor answers with
	// the model its subclass builds (NPC definition or player appearance).
	@Override
	protected ChildSource getChildHandle(int guard) {
		return this.buildTileAt(-173253416);
	}

	@Override
	protected ChildSource getPrimaryChild() {
		return this.hasTileSourceD();
	}

	@Override
	protected ChildSource getSecondaryChild() {
		return this.buildTileAlt();
	}

	/** True when the actor has what its model is built from (definition or appearance). */
	abstract boolean hasTileSource();

	/** Builds the posed model; checkVal must be below -173253415 for an NPC. */
	protected abstract ChildSource buildTileAt(int checkVal);

	abstract boolean hasTileSourceAt(int checkVal);

	protected abstract ChildSource hasTileSourceD();

	abstract boolean hasTileSourceB();

	abstract boolean hasTileSourceC();

	protected abstract ChildSource buildTileAlt();

	abstract boolean hasTileSourceD_();
}
