/**
 * Paces a loop against System.nanoTime. Each wait method sleeps until a stored deadline, or for a
 * minimum time once that deadline has passed, then counts how many period steps the deadline must
 * move to get past the current time. The single field lastFrameNanos is shared by every method; it
 * is always written as a product with one constant and compared after multiplying by another, so
 * any new write must use the same pair. The constructor and the reset methods put the deadline at
 * the current time.
 */
public class FrameTimer extends AudioEffect {

    long lastFrameNanos;

    FrameTimer() {
        this.lastFrameNanos = System.nanoTime() * 5622596325363029293L;
    }

    @Override
    int waitFrames(final int period, final int minSleepMillis) {
        long minSleepNanos = 1000000L * minSleepMillis;
        // Time left until the deadline, which is negative once the deadline has passed.
        long sleepNanos = this.lastFrameNanos * 234857481596699301L - System.nanoTime();
        // Raise the sleep to the floor: with minSleepMillis 1 and a deadline 5 ms in the past,
        // sleepNanos is -5000000 and becomes 1000000, so the caller still sleeps for 1 ms.
        if (sleepNanos < minSleepNanos) {
            sleepNanos = minSleepNanos;
        }
        // Integer division truncates, so 16500000 ns gives a 16 ms sleep.
        GameUtils.sleepMillis(sleepNanos / 1000000L);
        long nanoTime = System.nanoTime();
        int frames = 0;
        // Step at least once, then keep stepping while the deadline is still before the time read
        // after the sleep, up to 10 steps; the step count is returned to the caller.
        while (frames < 10 && (frames < 1 || this.lastFrameNanos * 234857481596699301L < nanoTime)) {
            this.lastFrameNanos += period * -8161791789458660032L;
            ++frames;
        }
        // If 10 steps did not catch up, the deadline jumps to now, so an old lag is dropped and
        // does not make later calls return 10 again.
        if (234857481596699301L * this.lastFrameNanos < nanoTime) {
            this.lastFrameNanos = 5622596325363029293L * nanoTime;
        }
        return frames;
    }

    /**
     * Same timing as waitFrames. Any guard other than the one value it checks throws
     * IllegalStateException, which the catch wraps with ConfigDefinition.wrapException.
     */
    @Override
    int waitFramesChecked(final int period, final int minSleepMillis, final int guard) {
        try {
            long minSleepNanos = 1000000L * minSleepMillis;
            long sleepNanos = this.lastFrameNanos * 234857481596699301L - System.nanoTime();
            if (sleepNanos < minSleepNanos) {
                if (guard != -2077558304) {
                    throw new IllegalStateException();
                }
                sleepNanos = minSleepNanos;
            }
            GameUtils.sleepMillis(sleepNanos / 1000000L);
            long nanoTime = System.nanoTime();
            int frames = 0;
            while (frames < 10) {
                if (guard != -2077558304) {
                    throw new IllegalStateException();
                }
                if (frames >= 1) {
                    if (guard != -2077558304) {
                        throw new IllegalStateException();
                    }
                    if (this.lastFrameNanos * 234857481596699301L >= nanoTime) {
                        break;
                    }
                    if (guard != -2077558304) {
                        throw new IllegalStateException();
                    }
                }
                this.lastFrameNanos += period * -8161791789458660032L;
                ++frames;
            }
            if (234857481596699301L * this.lastFrameNanos < nanoTime) {
                if (guard != -2077558304) {
                    throw new IllegalStateException();
                }
                this.lastFrameNanos = 5622596325363029293L * nanoTime;
            }
            return frames;
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cn.h(" + ')');
        }
    }

    /**
     * Same steps as waitFrames, line for line.
     */
    @Override
    int waitFramesTimed(final int period, final int minSleepMillis) {
        long minSleepNanos = 1000000L * minSleepMillis;
        long sleepNanos = this.lastFrameNanos * 234857481596699301L - System.nanoTime();
        if (sleepNanos < minSleepNanos) {
            sleepNanos = minSleepNanos;
        }
        GameUtils.sleepMillis(sleepNanos / 1000000L);
        long nanoTime = System.nanoTime();
        int frames = 0;
        while (frames < 10 && (frames < 1 || this.lastFrameNanos * 234857481596699301L < nanoTime)) {
            this.lastFrameNanos += period * -8161791789458660032L;
            ++frames;
        }
        if (234857481596699301L * this.lastFrameNanos < nanoTime) {
            this.lastFrameNanos = 5622596325363029293L * nanoTime;
        }
        return frames;
    }

    /**
     * Puts the deadline at the current time; guard is not read.
     */
    @Override
    public void resetClock(final int guard) {
        try {
            this.lastFrameNanos = System.nanoTime() * 5622596325363029293L;
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cn.b(" + ')');
        }
    }

    /**
     * Same as resetClock, without the exception wrapping.
     */
    @Override
    public void restartClock() {
        this.lastFrameNanos = System.nanoTime() * 5622596325363029293L;
    }

    /**
     * Same as restartClock.
     */
    @Override
    public void resetFrameClock() {
        this.lastFrameNanos = System.nanoTime() * 5622596325363029293L;
    }
}
