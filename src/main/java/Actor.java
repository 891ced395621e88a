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
