/**
 * Reader over a standard MIDI file (as MidiSong rebuilds it): the header, then one read position,
 * tick count and running status per track. A track whose position is -1 has ended. Song time is
 * counted in units of 1/(division * 1000000) s, so one tick lasts as many units as the tempo has
 * microseconds per quarter note (step, the division, turns it back into seconds).
 */
public class EventQueue2 {
	byte[] data;
	/**
	 * Ticks per quarter note, from the header.
	 */
	int step;
	int[] trackStarts;
	int[] trackPositions;
	int[] trackTicks;
	int[] runningStatus;
	/**
	 * Read position in data while a track is selected.
	 */
	int position;
	/**
	 * Tempo in microseconds per quarter note, and the tick and time of the last tempo change.
	 */
	int tempo;
	int tempoTick;
	long tempoTime;

	EventQueue2() {
	}

	EventQueue2(byte[] data) {
		this.load(data);
	}

	/**
	 * Reads the header and finds every track chunk; each track starts at tick 0.
	 */
	void load(byte[] data) {
		this.data = data;
		this.position = 10;
		int tracks = this.readShort();
		this.step = this.readShort();
		this.position = 14;
		this.trackStarts = new int[tracks];
		for (int i = 0; i < tracks; ++i) {
			while (true) {
				int type = this.readInt();
				int length = this.readInt();
				if (type == 0x4d54726b) {
					this.trackStarts[i] = this.position;
					this.position += length;
					break;
				}
				this.position += length;
			}
		}
		this.tempo = 500000;
		this.tempoTick = 0;
		this.tempoTime = 0L;
		this.trackPositions = new int[tracks];
		for (int i = 0; i < tracks; ++i) {
			this.trackPositions[i] = this.trackStarts[i];
		}
		this.trackTicks = new int[tracks];
		this.runningStatus = new int[tracks];
	}

	void clear() {
		this.data = null;
		this.trackStarts = null;
		this.trackPositions = null;
		this.trackTicks = null;
		this.runningStatus = null;
	}

	boolean isLoaded() {
		return this.data != null;
	}

	int trackCount() {
		return this.trackPositions.length;
	}

	/**
	 * Makes track the one read from, at its saved position.
	 */
	void selectTrack(int track) {
		this.position = this.trackPositions[track];
	}

	void saveTrackPosition(int track) {
		this.trackPositions[track] = this.position;
	}

	/**
	 * Marks the selected track as ended; saveTrackPosition then stores that.
	 */
	void markTrackEnd() {
		this.position = -1;
	}

	/**
	 * Reads the next delta time of the selected track and adds it to the track's tick count.
	 */
	void readDeltaTime(int track) {
		this.trackTicks[track] += this.readVarLength();
	}

	/**
	 * The unended track whose next event comes first (the lowest index on a tie); 0 when every
	 * track has ended.
	 */
	int nextTrack() {
		int best = 0;
		int bestTick = Integer.MAX_VALUE;
		for (int i = 0; i < this.trackPositions.length; ++i) {
			if (this.trackPositions[i] >= 0 && this.trackTicks[i] < bestTick) {
				best = i;
				bestTick = this.trackTicks[i];
			}
		}
		return best;
	}

	boolean isFinished() {
		for (int i = 0; i < this.trackPositions.length; ++i) {
			if (this.trackPositions[i] >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Song time at tick, from the last tempo change on.
	 */
	long tickToTime(int tick) {
		return this.tempoTime + (long) (tick - this.tempoTick) * this.tempo;
	}

	/**
	 * Reads one event of the selected track. A channel event comes back packed as status | first
	 * data byte << 8 | second << 16. The end-of-track event (or the end of the chunk) gives 1.
	 * Meta and system-exclusive events give 0; a tempo change is applied here.
	 */
	int readEvent(int track) {
		if (this.position < 0 || this.position >= this.data.length) {
			return 1;
		}
		int status = this.data[this.position] & 255;
		if (status >= 128) {
			++this.position;
		} else {
			status = this.runningStatus[track];
		}
		this.runningStatus[track] = status;
		if (status == 255) {
			int type = this.data[this.position++] & 255;
			int length = this.readVarLength();
			if (type == 47) {
				this.position += length;
				return 1;
			}
			if (type == 81 && length >= 3) {
				int tick = this.trackTicks[track];
				this.tempoTime = this.tickToTime(tick);
				this.tempoTick = tick;
				this.tempo = (this.data[this.position] & 255) << 16 | (this.data[this.position + 1] & 255) << 8
						| this.data[this.position + 2] & 255;
			}
			this.position += length;
			return 0;
		}
		if (status == 240 || status == 247) {
			this.position += this.readVarLength();
			return 0;
		}
		int kind = status & 0xf0;
		int first = this.data[this.position++] & 127;
		if (kind == 192 || kind == 208) {
			return status | first << 8;
		}
		int second = this.data[this.position++] & 127;
		return status | first << 8 | second << 16;
	}

	/**
	 * Starts every track again from its first event, with song time going on from time (the loop
	 * point) and the tempo back at its default.
	 */
	void rewind(long time) {
		this.tempo = 500000;
		this.tempoTick = 0;
		this.tempoTime = time;
		for (int i = 0; i < this.trackPositions.length; ++i) {
			this.trackTicks[i] = 0;
			this.runningStatus[i] = 0;
			this.position = this.trackStarts[i];
			this.readDeltaTime(i);
			this.trackPositions[i] = this.position;
		}
	}

	int readVarLength() {
		int value = 0;
		int b;
		do {
			b = this.data[this.position++];
			value = value << 7 | b & 127;
		} while (b < 0);
		return value;
	}

	int readShort() {
		this.position += 2;
		return (this.data[this.position - 2] & 255) << 8 | this.data[this.position - 1] & 255;
	}

	int readInt() {
		this.position += 4;
		return (this.data[this.position - 4] & 255) << 24 | (this.data[this.position - 3] & 255) << 16
				| (this.data[this.position - 2] & 255) << 8 | this.data[this.position - 1] & 255;
	}
}
