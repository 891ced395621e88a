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
}
