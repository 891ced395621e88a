/**
 * PCM stream that plays one SoundSample into the mixer: a leaf of the stream tree (it has no
 * children). The read position and the step are in 1/256 of a source sample, so a step of 256
 * plays the sample at its own rate when that equals the output rate. Gain multiplies the signed
 * 8-bit samples straight into the 24-bit mix (65536 is full scale); pan runs from 0 (left) over
 * 8192 (centre) to 16384 (right). Gain and pan can move linearly over a number of frames, and a
 * fade-out ends the stream when it reaches 0; a finished stream unlinks itself from the chain that
 * plays it. In stereo each frame takes two ints of the buffer.
 */
public class SoundTrack extends AbstractRasterizer {
	SoundSample sample;
	/**
	 * Read position and step per output frame, both in 1/256 source sample.
	 */
	int position;
	int step;
	/**
	 * Extra passes through the loop still to play: -1 for ever, 0 to play through to the end.
	 */
	int loops;
	/**
	 * True while the read position moves backwards (the return leg of an alternating loop).
	 */
	boolean reversed;
	/**
	 * Gain and pan now, and the values they move to; rampFrames counts the frames left of the
	 * move. The current values are kept shifted left by 8 so the per-frame steps keep precision.
	 */
	long gainFx;
	long panFx;
	long gainStep;
	long panStep;
	int targetGain;
	int targetPan;
	int rampFrames;
	/**
	 * Set by fadeOut: the stream ends when its gain ramp reaches 0.
	 */
	boolean fading;
	/**
	 * Set once the stream has nothing more to play.
	 */
	boolean finished;

	SoundTrack(SoundSample sample, int step, int gain, int pan) {
		this.sample = sample;
		this.pixelSource = sample;
		this.step = step;
		this.targetGain = gain;
		this.targetPan = pan;
		this.gainFx = (long) gain << 8;
		this.panFx = (long) pan << 8;
		if (sample.samples == null || sample.samples.length == 0) {
			this.finished = true;
		}
	}

	/**
	 * A stream over sample with the given step (256 = the sample's own rate at the output rate),
	 * gain and pan.
	 */
	public static SoundTrack create(SoundSample sample, int step, int gain, int pan) {
		return new SoundTrack(sample, step, gain, pan);
	}

	/**
	 * A centred stream for a sound effect: rate is a percentage of the sample's speed (100 plays it
	 * as it is) and volume runs from 0 to 256 (full scale).
	 */
	public static SoundTrack create(SoundSample sample, int rate, int volume) {
		return new SoundTrack(sample, rate * 256 / 100, volume << 8, 8192);
	}

	/**
	 * Number of extra passes through the loop: -1 loops for ever, 0 plays once.
	 */
	public synchronized void setLoops(int loops) {
		this.loops = loops;
	}

	/**
	 * Sets the volume at once (same scale as the three-argument create).
	 */
	public synchronized void setVolume(int volume) {
		this.targetGain = volume << 8;
		this.gainFx = (long) this.targetGain << 8;
		this.gainStep = 0L;
	}

	public synchronized void setPitch(int step) {
		this.step = step;
	}

	/**
	 * Moves the read position, given in 1/256 source sample.
	 */
	public synchronized void setPosition(int position) {
		int end = this.sample.samples.length << 8;
		if (position < 0) {
			position = 0;
		}
		if (position >= end) {
			position = end - 1;
		}
		this.position = position;
	}

	public synchronized void setReversed(boolean reversed) {
		this.reversed = reversed;
	}

	public synchronized int getPitch() {
		return this.step;
	}

	/**
	 * The gain the stream is at or moving to.
	 */
	public synchronized int getGain() {
		return this.targetGain;
	}

	public synchronized int getPan() {
		return this.targetPan;
	}

	/**
	 * Moves gain and pan to the given values over frames output frames.
	 */
	public synchronized void rampTo(int frames, int gain, int pan) {
		this.targetGain = gain;
		this.targetPan = pan;
		if (frames <= 0) {
			this.gainFx = (long) gain << 8;
			this.panFx = (long) pan << 8;
			this.rampFrames = 0;
			this.gainStep = 0L;
			this.panStep = 0L;
			return;
		}
		this.rampFrames = frames;
		this.gainStep = (((long) gain << 8) - this.gainFx) / frames;
		this.panStep = (((long) pan << 8) - this.panFx) / frames;
	}

	/**
	 * Moves the gain alone to gain over frames output frames.
	 */
	public synchronized void setRamp(int frames, int gain) {
		this.rampTo(frames, gain, this.targetPan);
	}

	/**
	 * Fades the gain to 0 over frames output frames; the stream then ends.
	 */
	public synchronized void fadeOut(int frames) {
		this.fading = true;
		if (frames <= 0 || this.gainFx == 0L) {
			this.finished = true;
			return;
		}
		this.rampTo(frames, 0, this.targetPan);
	}

	/**
	 * True while the stream still has something to play.
	 */
	public synchronized boolean isActive() {
		return !this.finished;
	}

	/**
	 * True once the stream has played out (or faded out).
	 */
	public synchronized boolean isDone() {
		return this.finished;
	}

	/**
	 * Mixes length frames into buffer from frame offset on.
	 */
	@Override
	protected synchronized void drawScanline(int[] buffer, int offset, int length) {
		this.render(buffer, offset, length);
	}

	/**
	 * Moves on by length frames without output.
	 */
	@Override
	protected synchronized void fillLine(int length) {
		this.render(null, 0, length);
	}

	/**
	 * The common frame loop; a null buffer only advances position, ramps and loops.
	 */
	void render(int[] buffer, int offset, int length) {
		byte[] data = this.sample.samples;
		boolean stereo = AudioMixer.stereo;
		int size = data.length;
		for (int i = 0; i < length && !this.finished; ++i) {
			if (buffer != null) {
				int index = this.position >> 8;
				int fraction = this.position & 255;
				int current = data[index];
				int next = index + 1 < size ? data[index + 1] : current;
				int value = current + ((next - current) * fraction >> 8);
				int gain = (int) (this.gainFx >> 8);
				if (stereo) {
					int pan = (int) (this.panFx >> 8);
					int frame = offset + i << 1;
					buffer[frame] += value * (int) ((long) gain * (16384 - pan) >> 13);
					buffer[frame + 1] += value * (int) ((long) gain * pan >> 13);
				} else {
					buffer[offset + i] += value * gain;
				}
			}
			if (this.rampFrames > 0) {
				this.gainFx += this.gainStep;
				this.panFx += this.panStep;
				if (--this.rampFrames == 0) {
					this.gainFx = (long) this.targetGain << 8;
					this.panFx = (long) this.targetPan << 8;
					if (this.fading) {
						this.finished = true;
					}
				}
			}
			this.advance();
		}
		// A finished stream leaves the chain that plays it.
		if (this.finished) {
			this.unlink();
		}
	}

	/**
	 * Steps the read position by one output frame, turning at the loop ends while loops are left
	 * (an alternating sample turns round instead of jumping back), and ends the stream past either
	 * end of the data. A sample without loop points loops over its whole length.
	 */
	void advance() {
		int size = this.sample.samples.length;
		int loopStart = this.sample.loopStart;
		int loopEnd = this.sample.loopEnd;
		if (loopStart >= loopEnd) {
			loopStart = 0;
			loopEnd = size;
		}
		int start = loopStart << 8;
		int end = loopEnd << 8;
		if (!this.reversed) {
			this.position += this.step;
			if (this.loops != 0 && this.position >= end && end > start) {
				if (this.sample.looping) {
					this.position = end + end - 1 - this.position;
					this.reversed = true;
				} else {
					this.position = start + (this.position - end) % (end - start);
				}
				if (this.loops > 0) {
					--this.loops;
				}
			}
			if (this.position >= size << 8) {
				this.finished = true;
			}
		} else {
			this.position -= this.step;
			if (this.position < start && this.position + this.step >= start && end > start) {
				this.position = start + start - this.position;
				this.reversed = false;
			} else if (this.position < 0) {
				this.finished = true;
			}
		}
		if (this.position < 0 || this.position >= size << 8) {
			this.finished = true;
		}
	}

	/**
	 * The mixer walk counts one unit per audible stream.
	 */
	@Override
	protected int getDrawWidth() {
		return this.finished || (this.gainFx == 0L && this.rampFrames == 0) ? 0 : 1;
	}

	@Override
	protected void readPixels(int[] buffer, int offset, int length) {
		this.drawScanline(buffer, offset, length);
	}

	@Override
	protected void drawScanlineBlended(int[] buffer, int offset, int length) {
		this.drawScanline(buffer, offset, length);
	}

	@Override
	protected void skipLines(int length) {
		this.fillLine(length);
	}

	@Override
	protected void skipLinesBlended(int length) {
		this.fillLine(length);
	}

	/**
	 * A sample stream has no child streams.
	 */
	@Override
	protected AbstractRasterizer createTransposed() {
		return null;
	}

	@Override
	protected AbstractRasterizer copyWithOffset() {
		return null;
	}

	@Override
	protected AbstractRasterizer copyInverted() {
		return null;
	}

	@Override
	protected AbstractRasterizer createScaled() {
		return null;
	}

	@Override
	protected AbstractRasterizer cloneRasterizer() {
		return null;
	}

	@Override
	protected AbstractRasterizer createClipped() {
		return null;
	}

	@Override
	protected AbstractRasterizer createFlipped() {
		return null;
	}

	@Override
	protected int getDrawHeight() {
		return 0;
	}

	@Override
	protected int getStrideWidth() {
		return 0;
	}

	@Override
	protected int getPixelStride() {
		return 0;
	}

	@Override
	protected int getSourceOffset() {
		return 0;
	}
}
