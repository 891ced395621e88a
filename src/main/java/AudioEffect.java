/**
 * A game-loop clock: each call sleeps until the next frame is due and says how many frames have
 * passed. FrameTimer counts with System.nanoTime, SoundEnvelope with a ten-call history of the
 * millisecond clock.
 */
public abstract class AudioEffect {

	/**
	 * Sleeps at least minSleepMillis and returns the number of frames of period due since the last
	 * call.
	 */
	abstract int waitFrames(int period, int minSleepMillis);

	/**
	 * Same as waitFrames, with the guard -2077558304.
	 */
	abstract int waitFramesChecked(int period, int minSleepMillis, int guard);

	/**
	 * Same as waitFrames.
	 */
	abstract int waitFramesTimed(int period, int minSleepMillis);

	/**
	 * Forgets the timing so far, so the next call starts measuring afresh.
	 */
	public abstract void resetClock(int guard);

	public abstract void restartClock();

	public abstract void resetFrameClock();

	/**
	 * The plane a tile is seen on: plane 0 for a tile flagged 8 (drawn with the plane below), one
	 * plane lower under a bridge (flag 2 on plane 1), else its own plane. guard is unused.
	 */
	static final int getTilePlane(int plane, int x, int y, int guard) {
		if ((CollisionMap.tileFlags[plane][x][y] & 8) != 0)
			return 0;
		if (plane > 0 && (CollisionMap.tileFlags[1][x][y] & 2) != 0)
			return plane - 1;
		return plane;
	}
}
