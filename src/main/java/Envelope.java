/**
 * Piecewise-linear envelope of a synthesized tone. The curve is a list of points, each a time
 * (0..65535 over the whole tone) and a level (0..65535). next walks the curve one sample at a
 * time and returns the level in that 0..65535 scale. start and end are the range the tone maps
 * the level onto, and mode is the waveform of a modulating envelope. A new Envelope holds the
 * ramp from 0 to 65535, so it can run without decode.
 */
public class Envelope {
	int segmentCount;
	int[] durations;
	int[] phases;
	int start;
	int end;
	int mode;
	/**
	 * Walk state: the sample count so far, the point the walk heads for, the sample at which that
	 * point is reached, and the current level and step per sample, both shifted left by 15.
	 */
	int ticks;
	int phaseIndex;
	int threshold;
	int amplitude;
	int step;

	Envelope() {
		this.segmentCount = 2;
		this.durations = new int[] { 0, 65535 };
		this.phases = new int[] { 0, 65535 };
	}

	/**
	 * Reads the waveform mode (u8), the start and end values (int each), then the points.
	 */
	final void read(PacketBuffer buffer) {
		this.mode = buffer.readUnsignedByte((byte) 28);
		this.start = buffer.readInt((short) 0);
		this.end = buffer.readInt((short) 0);
		this.decode(buffer);
	}

	/**
	 * Reads the point count (u8), then a u16 time and a u16 level for each point.
	 */
	final void decode(PacketBuffer buffer) {
		this.segmentCount = buffer.readUnsignedByte((byte) 28);
		this.durations = new int[this.segmentCount];
		this.phases = new int[this.segmentCount];
		for (int i = 0; i < this.segmentCount; ++i) {
			this.durations[i] = buffer.readUnsignedShort(1562184680);
			this.phases[i] = buffer.readUnsignedShort(1562184680);
		}
	}

	/**
	 * Restarts the walk at the first point.
	 */
	final void reset() {
		this.ticks = 0;
		this.phaseIndex = 0;
		this.threshold = 0;
		this.amplitude = 0;
		this.step = 0;
	}

	/**
	 * Returns the level at the current sample of a tone that lasts total samples, then moves one
	 * sample on. Past the last point the level stays at that point's value.
	 */
	final int next(int total) {
		while (this.ticks >= this.threshold && this.phaseIndex < this.segmentCount) {
			this.amplitude = this.phases[this.phaseIndex] << 15;
			++this.phaseIndex;
			if (this.phaseIndex >= this.segmentCount) {
				this.step = 0;
				this.threshold = Integer.MAX_VALUE;
				break;
			}
			this.threshold = (int) ((long) this.durations[this.phaseIndex] * total / 65536L);
			if (this.threshold > this.ticks) {
				this.step = (int) ((((long) this.phases[this.phaseIndex] << 15) - this.amplitude)
						/ (this.threshold - this.ticks));
			} else {
				this.step = 0;
			}
		}
		int level = this.amplitude >> 15;
		this.amplitude += this.step;
		++this.ticks;
		return level;
	}
}
