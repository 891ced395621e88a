/**
 * Plays sequenced MIDI-style music through 16 channels. A song loaded into sequencer is read track
 * by track, and handleMidiEvent turns each event into per-channel controller state or into voices:
 * EntityRenderer objects that each drive a SoundTrack stream inside output. The render and skip
 * methods are the time base. They mix samples in runs that end where the next event falls, then
 * call processTicks to dispatch every event due at that tick. renderVoice advances a voice's
 * glide, vibrato and envelopes, and computePitch, computeGain and computePan turn channel and
 * voice state into the stream's step, gain and pan. Voices live in output.pending and are also
 * indexed by activeVoices[channel][key] and heldVoices[channel][index], so any path that releases
 * or unlinks a voice must clear those slots too.
 */
public class Synthesizer extends AbstractRasterizer {

	/**
	 * Holds the loaded song; isLoaded() gates every render loop and the isBusy family, and
	 * processTicks clears it when a song ends without looping.
	 */
	EventQueue2 sequencer;
	/**
	 * Parameter number chosen by controllers 99/98 (without 16384) and 101/100 (with 16384 added);
	 * data entry through controllers 6 and 38 acts only when it equals 16384. The reset value is
	 * 32767.
	 */
	int[] bendRange;
	/**
	 * Bit 1 follows controller 64, bit 2 controller 65 and bit 4 controller 81, each set at values
	 * of 64 and up. Bit 1 stops release shapes in renderVoice, bit 2 keeps a channel's last held
	 * voice for gliding, and bit 4 enables resetPortamento.
	 */
	int[] channelFlags;
	/**
	 * 14-bit channel volume: controller 7 sets bits 7 to 13 and controller 39 bits 0 to 6. The
	 * reset value 12800 is 100 in the upper seven bits.
	 */
	int[] volume;
	/**
	 * 14-bit value from controllers 10 and 42, centered at 8192; computePan reads it as the
	 * channel pan.
	 */
	int[] pitchBend;
	/**
	 * 14-bit value from controllers 11 and 43; computeGain multiplies it with volume. The reset
	 * value is 16383.
	 */
	int[] expression;
	/**
	 * Factor in the sample period of every render loop, together with sequencer.step and the
	 * mixer's output rate.
	 */
	int rate;
	/**
	 * Instrument id per channel that noteOn looks up in instruments; only setBank and the reset
	 * methods write it.
	 */
	int[] programs;
	/**
	 * Bank bits per channel. Controller 0 fills bits 14 to 20 and controller 32 bits 7 to 13,
	 * which leaves bits 0 to 6 for the program number that a 0xC0 event adds.
	 */
	int[] bankMsb;
	/**
	 * 14-bit value from 0xE0 events, centered at 8192; computePitch scales its distance from 8192
	 * by channelGain.
	 */
	int[] aftertouch;
	/**
	 * 14-bit value from controllers 1 and 33; a positive value turns vibrato on in computePitch
	 * and adds its top seven bits to the depth.
	 */
	int[] modulation;
	static final int DEFAULT_SIZE = 1024;
	/**
	 * Loaded instruments keyed by file id; the load methods fill it, and noteOn reads it by
	 * programs[channel].
	 */
	InstrumentCache instruments;
	/**
	 * Derived from the tuning value by setCoarseTuning.
	 */
	int[] pitchScales;
	/**
	 * 14-bit value from controllers 5 and 37; it sets how much renderVoice takes off a glide on
	 * each call.
	 */
	int[] portamento;
	/**
	 * Data entry value for parameter 16384. computePitch uses it as the range of the 0xE0 value:
	 * the reset value 256 gives about 511 pitch units at full deflection, just under two
	 * semitones.
	 */
	int[] channelGain;
	/**
	 * 14-bit value from controllers 16 and 48. When it is nonzero, new voices are created at gain
	 * 0, and setVolumeEnvelope moves their start point into the sample in proportion to it.
	 */
	int[] reverbSend;
	/**
	 * Time of the next due event, from sequencer.tickToTime. The render loops compare it with
	 * fractionalTicks to find how many samples fit before that event.
	 */
	long currentTime;
	static final int DEFAULT_MODE = 1;
	/**
	 * The voice sounding for each channel and key. The slot is cleared on release, so a later note
	 * off or a retrigger finds nothing there.
	 */
	EntityRenderer[][] activeVoices;
	/**
	 * One voice per channel for each nonnegative per-key instrument index. A new voice with the
	 * same index releases the one already there, and setBank clears the whole row.
	 */
	EntityRenderer[][] heldVoices;
	/**
	 * Program per channel as last set through setProgram and its variants. reset copies it back
	 * into programs, which undoes program changes made by the song.
	 */
	int[] program;
	/**
	 * Set by the start methods; when true, processTicks rewinds a finished song instead of
	 * stopping it.
	 */
	boolean looping;
	/**
	 * Track holding the next due event, as chosen by sequencer.nextTrack.
	 */
	int trackIndex;
	int[] fineTuning;
	/**
	 * Song time already covered by mixed samples. It grows by the sample period for each sample
	 * mixed and is zeroed when a song starts.
	 */
	long fractionalTicks;
	/**
	 * Tick of the next due event; processTicks dispatches every event on every track that shares
	 * it.
	 */
	int currentTick;
	/**
	 * Mixer that owns the pending voice list and the buffer that fading streams are handed to; all
	 * rendering goes through it.
	 */
	SoundStreamMixer output;
	/**
	 * Multiplies every voice gain in computeGain, which then shifts the product down by 8 bits;
	 * getLevel reads it back.
	 */
	int masterVolume;

	public Synthesizer() {
		try {
			masterVolume = 17485056;
			rate = 1649778496;
			volume = new int[16];
			pitchBend = new int[16];
			expression = new int[16];
			program = new int[16];
			programs = new int[16];
			bankMsb = new int[16];
			aftertouch = new int[16];
			modulation = new int[16];
			portamento = new int[16];
			channelFlags = new int[16];
			bendRange = new int[16];
			channelGain = new int[16];
			reverbSend = new int[16];
			fineTuning = new int[16];
			pitchScales = new int[16];
			activeVoices = new EntityRenderer[16][128];
			heldVoices = new EntityRenderer[16][128];
			sequencer = new EventQueue2();
			output = new SoundStreamMixer(this);
			instruments = new InstrumentCache(128);
			// reset runs last because it reads and writes the channel arrays, the voice tables and
			// output allocated above.
			reset((byte) -10);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.<init>(" + ')');
		}
	}

	@Override
	protected synchronized AbstractRasterizer copyWithOffset() {
		return null;
	}

	@Override
	protected synchronized void drawScanline(int[] pixels, int xOffset,
			int count) {
		try {
			if (sequencer.isLoaded()) {
				// Sample period: the song time covered by one output sample, derived from the
				// sequencer step, rate and the mixer's output rate.
				int samplePeriod = sequencer.step * (rate * 1948953213)
						/ (1722892117 * AudioMixer.sampleRate);
				// Mixes in runs that end on event times. Example: period 100, fractionalTicks 0,
				// next event at 250, count 10. The event falls inside the block, so 3 samples are
				// mixed, fractionalTicks becomes 300, count drops to 7, and processTicks
				// dispatches the event before the next pass.
				do {
					long ticksRemaining = 6513208850066339267L * fractionalTicks
							+ (long) samplePeriod * count;
					// When the next event lies at or beyond the end of the block, the time is
					// carried forward and the whole remaining count is mixed after the loop.
					if (-9212053445845477363L * currentTime - ticksRemaining >= 0L) {
						fractionalTicks = ticksRemaining * 8515618007613842155L;
						break;
					}

					// Rounds up, so an event takes effect at the first sample boundary at or after
					// its time. The result is 0 when the event is already due.
					int samplesToRender = (int) ((samplePeriod
							+ (-9212053445845477363L * currentTime - fractionalTicks
									* 6513208850066339267L) - 1L) / samplePeriod);
					// fractionalTicks moves to the end of the mixed run, at or just past the event
					// time; the next pass measures from there.
					fractionalTicks += (long) samplePeriod * samplesToRender
							* 8515618007613842155L;
					output.drawScanline(pixels, xOffset, samplesToRender);
					xOffset += samplesToRender;
					count -= samplesToRender;
					// Dispatches the due events and moves currentTime on. It may clear the
					// sequencer at the end of a song, and that ends the loop.
					processTicks((byte) 0);
				} while (sequencer.isLoaded());
			}
			// Mixes the rest of the block, or all of it when no song is loaded.
			output.drawScanline(pixels, xOffset, count);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.v(" + ')');
		}
	}

	@Override
	protected synchronized void readPixels(int[] pixels, int xOffset, int count) {
		// Same run splitting as drawScanline.
		if (sequencer.isLoaded()) {
			int samplePeriod = sequencer.step * (rate * 1948953213)
					/ (1722892117 * AudioMixer.sampleRate);
			do {
				long ticksRemaining = 6513208850066339267L * fractionalTicks
						+ (long) samplePeriod * count;
				if (-9212053445845477363L * currentTime - ticksRemaining >= 0L) {
					fractionalTicks = ticksRemaining * 8515618007613842155L;
					break;
				}

				int samplesToRender = (int) ((samplePeriod
						+ (-9212053445845477363L * currentTime - fractionalTicks
								* 6513208850066339267L) - 1L) / samplePeriod);
				fractionalTicks += (long) samplePeriod * samplesToRender
						* 8515618007613842155L;
				output.drawScanline(pixels, xOffset, samplesToRender);
				xOffset += samplesToRender;
				count -= samplesToRender;
				processTicks((byte) 0);
			} while (sequencer.isLoaded());
		}
		output.drawScanline(pixels, xOffset, count);
	}

	@Override
	protected synchronized void drawScanlineBlended(int[] pixels, int xOffset,
			int count) {
		// Same run splitting as drawScanline.
		if (sequencer.isLoaded()) {
			int samplePeriod = sequencer.step * (rate * 1948953213)
					/ (1722892117 * AudioMixer.sampleRate);
			do {
				long ticksRemaining = 6513208850066339267L * fractionalTicks
						+ (long) samplePeriod * count;
				if (-9212053445845477363L * currentTime - ticksRemaining >= 0L) {
					fractionalTicks = ticksRemaining * 8515618007613842155L;
					break;
				}

				int samplesToRender = (int) ((samplePeriod
						+ (-9212053445845477363L * currentTime - fractionalTicks
								* 6513208850066339267L) - 1L) / samplePeriod);
				fractionalTicks += (long) samplePeriod * samplesToRender
						* 8515618007613842155L;
				output.drawScanline(pixels, xOffset, samplesToRender);
				xOffset += samplesToRender;
				count -= samplesToRender;
				processTicks((byte) 0);
			} while (sequencer.isLoaded());
		}
		output.drawScanline(pixels, xOffset, count);
	}

	@Override
	protected synchronized void skipLines(int count) {
		// Advances song time and voices in the same runs as drawScanline, but through
		// output.fillLine, so no samples are written.
		if (sequencer.isLoaded()) {
			int samplePeriod = sequencer.step * (rate * 1948953213)
					/ (AudioMixer.sampleRate * 1683059761);
			do {
				long ticksRemaining = (long) samplePeriod * count
						+ fractionalTicks * 6513208850066339267L;
				if (-9212053445845477363L * currentTime - ticksRemaining >= 0L) {
					fractionalTicks = ticksRemaining * 8515618007613842155L;
					break;
				}

				int samplesToRender = (int) ((-9212053445845477363L * currentTime
						- 6513208850066339267L * fractionalTicks + samplePeriod - 1L)
						/ samplePeriod);
				fractionalTicks += (long) samplesToRender * samplePeriod
						* 8515618007613842155L;
				output.fillLine(samplesToRender);
				count -= samplesToRender;
				processTicks((byte) 0);
			} while (sequencer.isLoaded());
		}
		output.fillLine(count);
	}

	@Override
	protected synchronized void skipLinesBlended(int count) {
		// Same skipping as skipLines.
		if (sequencer.isLoaded()) {
			int samplePeriod = sequencer.step * (rate * 1948953213)
					/ (AudioMixer.sampleRate * 1722892117);
			do {
				long ticksRemaining = (long) samplePeriod * count
						+ fractionalTicks * 6513208850066339267L;
				if (-9212053445845477363L * currentTime - ticksRemaining >= 0L) {
					fractionalTicks = ticksRemaining * 8515618007613842155L;
					break;
				}

				int samplesToRender = (int) ((-9212053445845477363L * currentTime
						- 6513208850066339267L * fractionalTicks + samplePeriod - 1L)
						/ samplePeriod);
				fractionalTicks += (long) samplesToRender * samplePeriod
						* 8515618007613842155L;
				output.fillLine(samplesToRender);
				count -= samplesToRender;
				processTicks((byte) 0);
			} while (sequencer.isLoaded());
		}
		output.fillLine(count);
	}

	@Override
	protected synchronized int getDrawWidth() {
		try {
			return 0;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.c(" + ')');
		}
	}

	@Override
	protected synchronized int getDrawHeight() {
		return 0;
	}

	@Override
	protected synchronized int getStrideWidth() {
		return 0;
	}

	@Override
	protected synchronized int getPixelStride() {
		return 0;
	}

	@Override
	protected synchronized int getSourceOffset() {
		return 0;
	}

	@Override
	protected synchronized AbstractRasterizer cloneRasterizer() {
		try {
			return null;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.m(" + ')');
		}
	}

	@Override
	protected synchronized AbstractRasterizer createFlipped() {
		return null;
	}

	@Override
	protected synchronized AbstractRasterizer createScaled() {
		return null;
	}

	@Override
	protected synchronized AbstractRasterizer copyInverted() {
		return output;
	}

	@Override
	protected synchronized AbstractRasterizer createTransposed() {
		try {
			return output;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.p(" + ')');
		}
	}

	@Override
	protected synchronized AbstractRasterizer createClipped() {
		return output;
	}

	@Override
	protected synchronized void fillLine(int count) {
		try {
			// Same run splitting as drawScanline, advancing through output.fillLine without
			// writing samples.
			if (sequencer.isLoaded()) {
				int samplePeriod = sequencer.step * (rate * 1948953213)
						/ (AudioMixer.sampleRate * 1722892117);
				do {
					long ticksRemaining = (long) samplePeriod * count
							+ fractionalTicks * 6513208850066339267L;
					if (-9212053445845477363L * currentTime - ticksRemaining >= 0L) {
						fractionalTicks = ticksRemaining * 8515618007613842155L;
						break;
					}

					int samplesToRender = (int) ((-9212053445845477363L * currentTime
							- 6513208850066339267L * fractionalTicks + samplePeriod - 1L)
							/ samplePeriod);
					fractionalTicks += (long) samplesToRender * samplePeriod
							* 8515618007613842155L;
					output.fillLine(samplesToRender);
					count -= samplesToRender;
					processTicks((byte) 0);
				} while (sequencer.isLoaded());
			}
			output.fillLine(count);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.ac(" + ')');
		}
	}

	public synchronized boolean isBusy() {
		// True from a start method until the song ends without looping or a stop call clears the
		// sequencer.
		return sequencer.isLoaded();
	}

	public synchronized boolean isRunning() {
		return sequencer.isLoaded();
	}

	public synchronized boolean isActive() {
		return sequencer.isLoaded();
	}

	public synchronized void setMasterVolumeRaw(int volume) {
		masterVolume = volume * 251425065;
	}

	public synchronized void setVolume(int volume) {
		masterVolume = volume * -1996420403;
	}

	public int getVolume() {
		return -1116589644 * masterVolume;
	}

	void setProgramRaw(int channel, int program) {
		// Stores the program, keeps its bits from 7 upward as the bank, and selects the whole
		// value as the channel's instrument.
		this.program[channel] = program;
		bankMsb[channel] = program & ~0x7f;
		setBank(channel, program, 1517192119);
	}

	void setRawControllerAlt(int channel, int program) {
		this.program[channel] = program;
		bankMsb[channel] = program & ~0x7f;
		setBank(channel, program, 1517192119);
	}

	void setProgramAlt(int channel, int program) {
		this.program[channel] = program;
		bankMsb[channel] = program & ~0x7f;
		setBank(channel, program, 1517192119);
	}

	void setAftertouchFullRaw(int channel, int program) {
		this.program[channel] = program;
		bankMsb[channel] = program & 0xd08a041f;
		setBank(channel, program, 1517192119);
	}

	/**
	 * Public entry that sets a channel's program through setProgram.
	 */
	public synchronized void setControlValueAlt(int channel, int program) {
		setProgram(channel, program, (byte) 86);
	}

	public synchronized void setControlValue(int channel, int program) {
		setProgram(channel, program, (byte) 38);
	}

	/**
	 * Sets a channel's program from outside the song. The whole value becomes the instrument id,
	 * and its bits from 7 upward become the bank, so a later 0xC0 event stays in that bank.
	 * Example: 16645 gives bankMsb 16640, and a program change to 3 then selects 16643.
	 */
	void setProgram(int channel, int program, byte junk) {
		try {
			this.program[channel] = program;
			bankMsb[channel] = program & ~0x7f;
			setBank(channel, program, 1517192119);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.x(" + ')');
		}
	}

	/**
	 * Starts a voice for a key through the same sequence of steps as noteOn.
	 */
	void noteOnRaw(int channel, int key, int velocity) {
		releaseVoice(channel, key, 2019348678, 666980151);
		if (0 != (channelFlags[channel] & 2)) {
			for (EntityRenderer voice = (EntityRenderer) output.pending
					.tail(); voice != null; voice = ((EntityRenderer) output.pending
							.previousNode())) {
				if ((274976943 * voice.clipY) == channel
						&& voice.layerCount * -1994234775 < 0) {
					activeVoices[channel][voice.dirtyFlag * -1444436841] = null;
					activeVoices[channel][key] = voice;
					int position = ((((-931405263 * voice.offsetX)
							* (1881789905 * voice.clipHeight)) >> 12)
							+ voice.offsetY * -352610628);
					voice.offsetY += ((key - (-1540488193
							* voice.dirtyFlag)) << 8) * -263465301;
					voice.clipHeight = ((position - 1139676107 * voice.offsetY)
							* 1546102767);
					voice.offsetX = 2138396556;
					voice.dirtyFlag = key * 884349735;
					return;
				}
			}
		}
		FrameSet instrument = (FrameSet) instruments.get(programs[channel]);
		if (null == instrument)
			return;
		SoundSample sample = instrument.samples[key];
		if (null == sample)
			return;
		EntityRenderer voice = new EntityRenderer();
		voice.clipY = channel * 2086296896;
		voice.tileData = instrument;
		voice.sceneCache = sample;
		voice.mapData = instrument.spawners[key];
		voice.frameTime = instrument.indices[key] * -34075437;
		voice.dirtyFlag = key * 884349735;
		voice.lastTick = ((((velocity)
				* ((velocity) * (-735448699 * instrument.length)))
				* instrument.scales[key] - 758147198) >> 11) * 1406949104;
		voice.clipWidth = -1953654831 * (instrument.tints[key] & 0xff);
		voice.offsetY = ((key << 8)
				- (instrument.offsets[key] & 0x7fff)) * -263465301;
		voice.clipX = 0;
		voice.renderMode = 0;
		voice.scrollPos = 0;
		voice.layerCount = -1169759267;
		voice.visibleRows = 0;
		if (reverbSend[channel] == 0) {
			voice.viewState = (SoundTrack.create(sample,
					computePitch(voice, 1375575685),
					computeGain(voice, 1275520000),
					computePan(voice, 956094596)));
		} else {
			voice.viewState = (SoundTrack.create(sample,
					computePitch(voice, 1375575685), 0,
					computePan(voice, 956094596)));
			setVolumeEnvelope(voice,
					instrument.offsets[key] < 0, -1268972915);
		}
		if (instrument.offsets[key] < 0)
			voice.viewState.setLoops(-1);
		if (1514863583 * voice.frameTime >= 0) {
			EntityRenderer previous = (heldVoices[channel][(voice.frameTime
					* -302122451)]);
			if (previous != null
					&& (945714059 * previous.layerCount < 0)) {
				activeVoices[channel][(previous.dirtyFlag
						* -1444436841)] = null;
				previous.layerCount = 0;
			}
			heldVoices[channel][817557129 * voice.frameTime] = voice;
		}
		output.pending.addTail(voice);
		activeVoices[channel][key] = voice;
	}

	void noteOnRaw2(int channel, int key, int velocity) {
		// Same steps and values as noteOn, without the checks on a control argument.
		releaseVoice(channel, key, 64, -1978510160);
		if (0 != (channelFlags[channel] & 2)) {
			for (EntityRenderer voice = (EntityRenderer) output.pending
					.tail(); voice != null; voice = ((EntityRenderer) output.pending
							.previousNode())) {
				if ((1084029301 * voice.clipY) == channel
						&& voice.layerCount * 945714059 < 0) {
					activeVoices[channel][voice.dirtyFlag * -1444436841] = null;
					activeVoices[channel][key] = voice;
					int position = ((((-500409355 * voice.offsetX)
							* (-257661169 * voice.clipHeight)) >> 12)
							+ voice.offsetY * -511347709);
					voice.offsetY += ((key - (-1444436841
							* voice.dirtyFlag)) << 8) * -263465301;
					voice.clipHeight = ((position - -511347709 * voice.offsetY)
							* 1546102767);
					voice.offsetX = 327536640;
					voice.dirtyFlag = key * 884349735;
					return;
				}
			}
		}
		FrameSet instrument = (FrameSet) instruments.get(programs[channel]);
		if (null == instrument)
			return;
		SoundSample sample = instrument.samples[key];
		if (null == sample)
			return;
		EntityRenderer voice = new EntityRenderer();
		voice.clipY = channel * 942624477;
		voice.tileData = instrument;
		voice.sceneCache = sample;
		voice.mapData = instrument.spawners[key];
		voice.frameTime = instrument.indices[key] * -34075437;
		voice.dirtyFlag = key * 884349735;
		voice.lastTick = ((((velocity)
				* ((velocity) * (-1540242745 * instrument.length)))
				* instrument.scales[key] + 1024) >> 11) * 1493542901;
		voice.clipWidth = -1953654831 * (instrument.tints[key] & 0xff);
		voice.offsetY = ((key << 8)
				- (instrument.offsets[key] & 0x7fff)) * -263465301;
		voice.clipX = 0;
		voice.renderMode = 0;
		voice.scrollPos = 0;
		voice.layerCount = -1169759267;
		voice.visibleRows = 0;
		if (reverbSend[channel] == 0) {
			voice.viewState = (SoundTrack.create(sample,
					computePitch(voice, 1375575685),
					computeGain(voice, 573824723),
					computePan(voice, 956094596)));
		} else {
			voice.viewState = (SoundTrack.create(sample,
					computePitch(voice, 1375575685), 0,
					computePan(voice, 956094596)));
			setVolumeEnvelope(voice,
					instrument.offsets[key] < 0, -772988465);
		}
		if (instrument.offsets[key] < 0)
			voice.viewState.setLoops(-1);
		if (455355227 * voice.frameTime >= 0) {
			EntityRenderer previous = (heldVoices[channel][(voice.frameTime
					* 455355227)]);
			if (previous != null
					&& (945714059 * previous.layerCount < 0)) {
				activeVoices[channel][(previous.dirtyFlag
						* -1444436841)] = null;
				previous.layerCount = 0;
			}
			heldVoices[channel][455355227 * voice.frameTime] = voice;
		}
		output.pending.addTail(voice);
		activeVoices[channel][key] = voice;
	}

	/**
	 * Selects an instrument id for a channel. A changed id empties the channel's heldVoices row,
	 * so voices of the old instrument no longer block or get released by index. Callers pass
	 * 1517192119; any other value throws inside the loop.
	 */
	void setBank(int channel, int bankMsb, int magic) {
		try {
			if (bankMsb != (this.programs[channel])) {
				this.programs[channel] = bankMsb;
				for (int note = 0; note < 128; note++) {
					if (magic != 1517192119)
						throw new IllegalStateException();
					heldVoices[channel][note] = null;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.g(" + ')');
		}
	}

	void setBankRaw(int channel, int bankMsb) {
		// Same as setBank without the control argument.
		if (bankMsb != (this.programs[channel])) {
			this.programs[channel] = bankMsb;
			for (int note = 0; note < 128; note++) {
				heldVoices[channel][note] = null;
			}
		}
	}

	/**
	 * Stores the 0xE0 value that computePitch reads.
	 */
	void setAftertouch(int channel, int touch) {
		aftertouch[channel] = touch;
	}

	void setAftertouch1(int channel, int pressure) {
		aftertouch[channel] = pressure;
	}

	/**
	 * Target of 0xE0 events: stores the 14-bit value that computePitch centers on 8192.
	 */
	void setAftertouchFull(int channel, int pressure, byte junk) {
		try {
			aftertouch[channel] = pressure;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.r(" + ')');
		}
	}

	void noteAftertouch(int channel, int note, int depth, int junk) {
		try {

		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.z(" + ')');
		}
	}

	void channelPressure(int channel, int pressure, int junk) {
		try {

		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.i(" + ')');
		}
	}

	void noteOff(int channel, int key, int velocity) {

	}

	/**
	 * Starts a note. handleMidiEvent and its variants pass junk 80, and other values throw or
	 * return early. A program with no loaded instrument, or a key the instrument leaves empty,
	 * produces no sound.
	 */
	void noteOn(int channel, int key, int velocity, byte junk) {
		try {
			// Retriggering a key first releases the voice already on it, so activeVoices keeps at
			// most one voice per key.
			releaseVoice(channel, key, 64, -491516638);
			// With flag 2 set, the newest still-held voice on the channel is reused and glides to
			// the new key instead of a new voice starting. releaseVoice leaves such a voice held
			// when it is the channel's last one.
			if (0 != (channelFlags[channel] & 2)) {
				if (junk != 80)
					throw new IllegalStateException();
				// Walks from the tail, so the most recently added held voice is the one picked.
				for (EntityRenderer voice = (EntityRenderer) output.pending
						.tail(); voice != null; voice = ((EntityRenderer) output.pending
								.previousNode())) {
					if (junk != 80)
						throw new IllegalStateException();
					if ((1084029301 * voice.clipY) == channel
							&& voice.layerCount * 945714059 < 0) {
						if (junk != 80)
							return;
						activeVoices[channel][voice.dirtyFlag * -1444436841] = null;
						activeVoices[channel][key] = voice;
						// The voice's current pitch in 1/256 semitone units: the base pitch plus
						// whatever glide is still in progress.
						int position = ((((-500409355 * voice.offsetX)
								* (-257661169 * voice.clipHeight)) >> 12)
								+ voice.offsetY * -511347709);
						// Moves the base pitch to the new key. clipHeight is then set to the old
						// pitch minus the new base, so the glide term offsetX*clipHeight>>12 pulls
						// back toward the old note and shrinks as renderVoice counts offsetX down.
						// Example: from key 60 to key 62 with no glide under way, clipHeight is
						// -512.
						voice.offsetY += ((key - (-1444436841
								* voice.dirtyFlag)) << 8) * -263465301;
						voice.clipHeight = ((position
								- -511347709 * voice.offsetY) * 1546102767);
						voice.offsetX = 327536640;
						voice.dirtyFlag = key * 884349735;
						return;
					}
				}
			}
			// An unloaded program returns here; the voice released above stays released.
			FrameSet instrument = (FrameSet) instruments.get(programs[channel]);
			if (null == instrument) {
				if (junk != 80)
					throw new IllegalStateException();
				return;
			}
			SoundSample sample = instrument.samples[key];
			if (null == sample)
				return;
			EntityRenderer voice = new EntityRenderer();
			voice.clipY = channel * 942624477;
			voice.tileData = instrument;
			voice.sceneCache = sample;
			voice.mapData = instrument.spawners[key];
			voice.frameTime = instrument.indices[key] * -34075437;
			voice.dirtyFlag = key * 884349735;
			// Loudness from velocity squared, the instrument's overall scale and the per-key
			// scale, rounded by adding 1024 before the 11-bit shift.
			voice.lastTick = ((((velocity)
					* ((velocity) * (-1540242745 * instrument.length)))
					* instrument.scales[key] + 1024) >> 11) * 1493542901;
			voice.clipWidth = -1953654831 * (instrument.tints[key] & 0xff);
			// Base pitch in 1/256 semitones: the key shifted up 8 bits, minus the low 15 bits of
			// the per-key offset. The offset's sign marks a looping sample. Example: key 60 with
			// offset 0 gives 15360.
			voice.offsetY = ((key << 8)
					- (instrument.offsets[key] & 0x7fff)) * -263465301;
			// clipX, renderMode, scrollPos and visibleRows are the envelope counters that
			// renderVoice advances from 0. layerCount starts at a value that reads negative, which
			// marks the voice as held.
			voice.clipX = 0;
			voice.renderMode = 0;
			voice.scrollPos = 0;
			voice.layerCount = -1169759267;
			voice.visibleRows = 0;
			// With reverbSend at 0, the stream starts from the sample start at the computed gain.
			// Otherwise it starts at gain 0, for renderVoice to ramp up, at the offset that
			// setVolumeEnvelope sets.
			if (reverbSend[channel] == 0) {
				if (junk != 80)
					throw new IllegalStateException();
				voice.viewState = (SoundTrack.create(sample,
						computePitch(voice, 1375575685),
						computeGain(voice, 794572586),
						computePan(voice, 956094596)));
			} else {
				voice.viewState = (SoundTrack.create(sample,
						computePitch(voice, 1375575685), 0,
						computePan(voice, 956094596)));
				if (instrument.offsets[key] < 0 && junk != 80)
					throw new IllegalStateException();
				setVolumeEnvelope(voice,
						instrument.offsets[key] < 0, 1490794736);
			}
			// A negative per-key offset makes the stream loop without end, so the voice depends on
			// a fade or on its release shape to finish.
			if (instrument.offsets[key] < 0) {
				if (junk != 80)
					throw new IllegalStateException();
				voice.viewState.setLoops(-1);
			}
			// A nonnegative index places the voice in heldVoices. A still-held voice in that slot
			// is released first and loses its activeVoices entry.
			if (455355227 * voice.frameTime >= 0) {
				if (junk != 80)
					return;
				EntityRenderer previous = (heldVoices[channel][(voice.frameTime
						* 455355227)]);
				if (previous != null
						&& (945714059 * previous.layerCount < 0)) {
					if (junk != 80)
						throw new IllegalStateException();
					activeVoices[channel][(previous.dirtyFlag
							* -1444436841)] = null;
					previous.layerCount = 0;
				}
				heldVoices[channel][455355227 * voice.frameTime] = voice;
			}
			// Added at the tail, which is where the glide search above starts.
			output.pending.addTail(voice);
			activeVoices[channel][key] = voice;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.o(" + ')');
		}
	}

	void noteOff1(int channel, int key, int velocity) {
	}

	void noteOff2(int channel, int key, int velocity) {
	}

	/**
	 * Note off. Clears the key's activeVoices slot and releases the voice by setting layerCount to
	 * 0. With flag 2 set, the voice stays held unless another held voice remains on its channel,
	 * so the next note can glide from it and releaseSustain can release it later. Callers pass
	 * junk values other than -698764962.
	 */
	void releaseVoice(int channel, int key, int velocity, int junk) {
		try {
			EntityRenderer voice = activeVoices[channel][key];
			if (voice != null) {
				activeVoices[channel][key] = null;
				if (0 != (channelFlags[channel] & 2)) {
					if (junk == -698764962)
						throw new IllegalStateException();
					for (EntityRenderer other = (EntityRenderer) output.pending
							.first(); other != null; other = ((EntityRenderer) output.pending
									.next())) {
						if (junk == -698764962)
							return;
						if ((other.clipY * 1084029301) == voice.clipY * 1084029301
								&& other.layerCount * 945714059 < 0
								&& other != voice) {
							if (junk == -698764962)
								return;
							voice.layerCount = 0;
							break;
						}
					}
				} else
					voice.layerCount = 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.q(" + ')');
		}
	}

	void releaseVoiceRaw(int channel, int key, int velocity) {
		EntityRenderer voice = activeVoices[channel][key];
		if (voice != null) {
			activeVoices[channel][key] = null;
			if (0 != (channelFlags[channel] & 2)) {
				for (EntityRenderer other = (EntityRenderer) output.pending
						.first(); other != null; other = ((EntityRenderer) output.pending
								.next())) {
					if ((other.clipY * 1084029301) == voice.clipY * -1340073920
							&& other.layerCount * -1838271927 < 0
							&& other != voice) {
						voice.layerCount = 0;
						break;
					}
				}
			} else
				voice.layerCount = 0;
		}
	}

	/**
	 * Cuts the voices of one channel, or of all channels when channel is negative. Each stream
	 * fades over a hundredth of the output rate in samples, goes to output.buffer while still
	 * active, and the voice is unlinked from pending. Callers pass 2; any other value returns at
	 * the first voice.
	 */
	void allNotesOffChannel(int channel, byte junk) {
		try {
			for (EntityRenderer voice = (EntityRenderer) output.pending
					.first(); voice != null; voice = (((EntityRenderer) output.pending
							.next()))) {
				if (junk != 2)
					return;
				if (channel >= 0) {
					if (junk != 2)
						throw new IllegalStateException();
					if (1084029301 * voice.clipY != channel)
						continue;
					if (junk != 2)
						return;
				}
				if (voice.viewState != null) {
					if (junk != 2)
						return;
					voice.viewState
							.fadeOut(1722892117 * AudioMixer.sampleRate / 100);
					if (voice.viewState.isActive())
						output.buffer.addSink(voice.viewState);
					voice.clearReferences(1574213621);
				}
				// A held voice still owns its activeVoices slot. The slot is cleared before
				// unlinking so a later note off does not release a removed voice.
				if (945714059 * voice.layerCount < 0)
					activeVoices[(1084029301 * voice.clipY)][(voice.dirtyFlag
							* -1444436841)] = null;
				voice.unlink();
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.n(" + ')');
		}
	}

	/**
	 * Stores the 14-bit tuning value and derives pitchScales as 2^21 * 2^(value*9/16384), rounded.
	 * Example: the reset value 8192 gives 2^25.5, about 47453133, and each further 1820 or so in
	 * value doubles it.
	 */
	void setCoarseTuning(int channel, int tuningValue,
			short junk) {
		try {
			fineTuning[channel] = tuningValue;
			pitchScales[channel] = (int) (2.097152E06 * Math.pow(2.0,
					tuningValue * 0.00054931640625) + 0.5);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.ak(" + ')');
		}
	}

	void setFineTuningRaw(int channel, int tuningValue) {
		fineTuning[channel] = tuningValue;
		pitchScales[channel] = (int) (2.097152E06 * Math.pow(2.0,
				tuningValue * 0.00054931640625) + 0.5);
	}

	/**
	 * When flag 4 is set on the channel, sets lastFrame to 0 on every voice of that channel. junk
	 * must be below -1321681308, or the call throws.
	 */
	void resetPortamento(int channel, int junk) {
		try {
			if ((channelFlags[channel] & 4) != 0) {
				if (junk >= -1321681308)
					throw new IllegalStateException();
				for (EntityRenderer voice = (EntityRenderer) output.pending
						.first(); null != voice; voice = (((EntityRenderer) output.pending
								.next()))) {
					if (junk >= -1321681308)
						throw new IllegalStateException();
					if (1084029301 * voice.clipY == channel) {
						if (junk >= -1321681308)
							throw new IllegalStateException();
						voice.lastFrame = 0;
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.aw(" + ')');
		}
	}

	/**
	 * Called when flag 2 goes off. Voices of the channel that are still held but no longer in
	 * activeVoices, which releaseVoice kept, are released now. Callers pass 2.
	 */
	void releaseSustain(int channel, byte junk) {
		try {
			if ((channelFlags[channel] & 2) != 0) {
				if (junk != 2)
					throw new IllegalStateException();
				for (EntityRenderer voice = (EntityRenderer) output.pending
						.first(); null != voice; voice = (((EntityRenderer) output.pending
								.next()))) {
					if (junk != 2)
						return;
					if ((1084029301 * voice.clipY) == channel) {
						if (junk != 2)
							throw new IllegalStateException();
						if ((activeVoices[channel][(voice.dirtyFlag
								* -1444436841)]) == null
								&& voice.layerCount * 945714059 < 0)
							voice.layerCount = 0;
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.ax(" + ')');
		}
	}

	void allNotesOffOnChannel(int channel) {
		for (EntityRenderer voice = (EntityRenderer) output.pending
				.first(); voice != null; voice = (EntityRenderer) output.pending
						.next()) {
			if (channel < 0 || channel == 1084029301 * voice.clipY) {
				if (voice.viewState != null) {
					voice.viewState
							.fadeOut(-877230258 * AudioMixer.sampleRate / 100);
					if (voice.viewState.isActive())
						output.buffer.addSink(voice.viewState);
					voice.clearReferences(1465868710);
				}
				if (945714059 * voice.layerCount < 0)
					activeVoices[voice.clipY * 1084029301][voice.dirtyFlag * -1444436841] = null;
				voice.unlink();
			}
		}
	}

	void clearChannel(int channel) {
		// A negative channel resets all 16 channels through resetChannel.
		if (channel < 0) {
			for (int i = 0; i < 16; i++)
				resetChannel(i, (byte) 84);
		} else {
			volume[channel] = 12800;
			pitchBend[channel] = 8192;
			expression[channel] = 1572335106;
			aftertouch[channel] = 8192;
			modulation[channel] = 0;
			portamento[channel] = 8192;
			releaseSustain(channel, (byte) 2);
			resetPortamento(channel, -1679956184);
			channelFlags[channel] = 0;
			bendRange[channel] = 1946510809;
			channelGain[channel] = 320203649;
			reverbSend[channel] = 0;
			setCoarseTuning(channel, 8192,
					(short) 26343);
		}
	}

	void clearPortamento(int channel) {
		if ((channelFlags[channel] & 4) != 0) {
			for (EntityRenderer voice = (EntityRenderer) output.pending
					.first(); null != voice; voice = (((EntityRenderer) output.pending
							.next())))
				if (1084029301 * voice.clipY == channel)
					voice.lastFrame = 0;
		}
	}

	void clearChannelDefaults(int channel) {
		// A negative channel resets all 16 channels through resetChannel; otherwise this sets the
		// same defaults as resetChannel.
		if (channel < 0) {
			for (int i = 0; i < 16; i++)
				resetChannel(i, (byte) 102);
		} else {
			volume[channel] = 12800;
			pitchBend[channel] = 8192;
			expression[channel] = 16383;
			aftertouch[channel] = 8192;
			modulation[channel] = 0;
			portamento[channel] = 8192;
			releaseSustain(channel, (byte) 2);
			resetPortamento(channel, -1707719928);
			channelFlags[channel] = 0;
			bendRange[channel] = 32767;
			channelGain[channel] = 256;
			reverbSend[channel] = 0;
			setCoarseTuning(channel, 8192,
					(short) 11104);
		}
	}

	void resetChannelDefaults(int channel) {
		// Same defaults as resetChannel for one channel, or all 16 when channel is negative.
		if (channel < 0) {
			for (int i = 0; i < 16; i++)
				resetChannel(i, (byte) 38);
		} else {
			volume[channel] = 12800;
			pitchBend[channel] = 8192;
			expression[channel] = 16383;
			aftertouch[channel] = 8192;
			modulation[channel] = 0;
			portamento[channel] = 8192;
			releaseSustain(channel, (byte) 2);
			resetPortamento(channel, -2121728388);
			channelFlags[channel] = 0;
			bendRange[channel] = 32767;
			channelGain[channel] = 256;
			reverbSend[channel] = 0;
			setCoarseTuning(channel, 8192,
					(short) 1138);
		}
	}

	void releaseSustain1(int channel) {
		// Same release of kept voices as releaseSustain, with no control argument.
		if ((channelFlags[channel] & 2) != 0) {
			for (EntityRenderer voice = (EntityRenderer) output.pending
					.first(); null != voice; voice = (((EntityRenderer) output.pending
							.next())))
				if ((1084029301 * voice.clipY) == channel
						&& (activeVoices[channel][(voice.dirtyFlag
								* -1444436841)]) == null
						&& voice.layerCount * 945714059 < 0)
					voice.layerCount = 0;
		}
	}

	void releaseSustain2(int channel) {
		if ((channelFlags[channel] & 2) != 0) {
			for (EntityRenderer voice = (EntityRenderer) output.pending
					.first(); null != voice; voice = (((EntityRenderer) output.pending
							.next())))
				if ((1084029301 * voice.clipY) == channel
						&& (activeVoices[channel][(voice.dirtyFlag
								* -1444436841)]) == null
						&& voice.layerCount * 945714059 < 0)
					voice.layerCount = 0;
		}
	}

	void resetPortamento1(int channel) {
		// Same as resetPortamento, with no control argument.
		if ((channelFlags[channel] & 4) != 0) {
			for (EntityRenderer voice = (EntityRenderer) output.pending
					.first(); null != voice; voice = (((EntityRenderer) output.pending
							.next())))
				if (1084029301 * voice.clipY == channel)
					voice.lastFrame = 0;
		}
	}

	/**
	 * Releases every held voice of a channel, or of all channels when negative. Each voice then
	 * runs its release shape, whereas allNotesOffChannel fades and unlinks at once. junk 0 throws.
	 */
	void stopChannelVoices(int channel, byte junk) {
		try {
			for (EntityRenderer voice = (EntityRenderer) output.pending
					.first(); null != voice; voice = (((EntityRenderer) output.pending
							.next()))) {
				if (junk == 0)
					throw new IllegalStateException();
				if (channel >= 0) {
					if (junk == 0)
						throw new IllegalStateException();
					if (channel != 1084029301 * voice.clipY)
						continue;
					if (junk == 0)
						return;
				}
				if (945714059 * voice.layerCount < 0) {
					if (junk == 0)
						throw new IllegalStateException();
					activeVoices[1084029301 * voice.clipY][(voice.dirtyFlag
							* -1444436841)] = null;
					voice.layerCount = 0;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.y(" + ')');
		}
	}

	/**
	 * Same release as stopChannelVoices, with no control argument.
	 */
	void stopVoices(int channel) {
		for (EntityRenderer voice = (EntityRenderer) output.pending
				.first(); null != voice; voice = (((EntityRenderer) output.pending
						.next())))
			if ((channel < 0 || channel == 1084029301 * voice.clipY)
					&& 945714059 * voice.layerCount < 0) {
				activeVoices[1084029301 * voice.clipY][(voice.dirtyFlag
						* -1444436841)] = null;
				voice.layerCount = 0;
			}
	}

	/**
	 * Same fade and unlink as allNotesOffChannel, with no control argument.
	 */
	void stopChannel(int channel) {
		for (EntityRenderer voice = (EntityRenderer) output.pending
				.first(); voice != null; voice = (((EntityRenderer) output.pending
						.next())))
			if (channel < 0 || channel == 1084029301 * voice.clipY) {
				if (voice.viewState != null) {
					voice.viewState
							.fadeOut(1722892117 * AudioMixer.sampleRate / 100);
					if (voice.viewState.isActive())
						output.buffer.addSink(voice.viewState);
					voice.clearReferences(1867561328);
				}
				if (945714059 * voice.layerCount < 0)
					activeVoices[1084029301 * voice.clipY][voice.dirtyFlag * -1444436841] = null;
				voice.unlink();
			}
	}

	/**
	 * Same fade and unlink as allNotesOffChannel.
	 */
	void stopChannelAlt(int channel) {
		for (EntityRenderer voice = (EntityRenderer) output.pending
				.first(); voice != null; voice = (((EntityRenderer) output.pending
						.next())))
			if (channel < 0 || channel == 1084029301 * voice.clipY) {
				if (voice.viewState != null) {
					voice.viewState
							.fadeOut(1722892117 * AudioMixer.sampleRate / 100);
					if (voice.viewState.isActive())
						output.buffer.addSink(voice.viewState);
					voice.clearReferences(-335238616);
				}
				if (945714059 * voice.layerCount < 0)
					activeVoices[1084029301 * voice.clipY][voice.dirtyFlag * -1444436841] = null;
				voice.unlink();
			}
	}

	void stopAllVoices(int channel) {
		for (EntityRenderer voice = (EntityRenderer) output.pending
				.first(); voice != null; voice = (((EntityRenderer) output.pending
						.next())))
			if (channel < 0 || channel == 880510298 * voice.clipY) {
				if (voice.viewState != null) {
					voice.viewState
							.fadeOut(1722892117 * AudioMixer.sampleRate / 100);
					if (voice.viewState.isActive())
						output.buffer.addSink(voice.viewState);
					voice.clearReferences(-519947980);
				}
				if (-751531158 * voice.layerCount < 0)
					activeVoices[392411793 * voice.clipY][voice.dirtyFlag * -750963399] = null;
				voice.unlink();
			}
	}

	/**
	 * Restores a channel's controller state, or that of all 16 channels when channel is negative;
	 * junk must then be positive. Defaults: volume 12800 is 100 in its upper seven bits, pitchBend
	 * and aftertouch 8192 are centered, and bendRange 32767 selects no parameter, so data entry
	 * does nothing.
	 */
	void resetChannel(int channel, byte junk) {
		try {
			if (channel < 0) {
				if (junk <= 0)
					return;
				for (int c = 0; c < 16; c++) {
					if (junk <= 0)
						throw new IllegalStateException();
					resetChannel(c, (byte) 96);
				}
			} else {
				volume[channel] = 12800;
				pitchBend[channel] = 8192;
				expression[channel] = 16383;
				aftertouch[channel] = 8192;
				modulation[channel] = 0;
				portamento[channel] = 8192;
				// releaseSustain and resetPortamento run before channelFlags is cleared, because
				// each acts only while its flag bit is set. In the other order, voices kept held
				// by flag 2 would never be released.
				releaseSustain(channel, (byte) 2);
				resetPortamento(channel, -2122595739);
				channelFlags[channel] = 0;
				bendRange[channel] = 32767;
				channelGain[channel] = 256;
				reverbSend[channel] = 0;
				setCoarseTuning(channel, 8192,
						(short) 30922);
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.u(" + ')');
		}
	}

	void resetChannelAlt(int channel) {
		if (channel < 0) {
			for (int i = 0; i < 16; i++)
				resetChannel(i, (byte) 33);
		} else {
			volume[channel] = 12800;
			pitchBend[channel] = 8192;
			expression[channel] = -823930786;
			aftertouch[channel] = 8192;
			modulation[channel] = 0;
			portamento[channel] = 8192;
			releaseSustain(channel, (byte) 2);
			resetPortamento(channel, -1633657620);
			channelFlags[channel] = 0;
			bendRange[channel] = 32767;
			channelGain[channel] = 256;
			reverbSend[channel] = 0;
			setCoarseTuning(channel, 8192,
					(short) 4705);
		}
	}

	/**
	 * Cuts every voice, resets all channels, and restores programs and banks from program, which
	 * song program changes do not touch. junk 0 throws.
	 */
	void reset(byte junk) {
		try {
			allNotesOffChannel(-1, (byte) 2);
			resetChannel(-1, (byte) 62);
			// Writes the instrument ids directly rather than through setBank.
			for (int channel = 0; channel < 16; channel++)
				programs[channel] = program[channel];
			for (int channel = 0; channel < 16; channel++) {
				if (junk == 0)
					throw new IllegalStateException();
				bankMsb[channel] = program[channel] & ~0x7f;
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.a(" + ')');
		}
	}

	void resetAllChannels() {
		// Same sequence as reset without the control argument.
		allNotesOffChannel(-1, (byte) 2);
		resetChannel(-1, (byte) 19);
		for (int i = 0; i < 16; i++)
			programs[i] = program[i];
		for (int i = 0; i < 16; i++)
			bankMsb[i] = program[i] & 0xf6ed2bed;
	}

	void resetDefaults() {
		// Same sequence as reset.
		allNotesOffChannel(-1, (byte) 2);
		resetChannel(-1, (byte) 7);
		for (int i = 0; i < 16; i++)
			programs[i] = program[i];
		for (int i = 0; i < 16; i++)
			bankMsb[i] = program[i] & ~0x7f;
	}

	/**
	 * True when the voice has no stream. A released voice is then unlinked and taken out of
	 * heldVoices; a held one stays in pending. On the released path, junk must exceed 1894907715.
	 */
	boolean isVoiceFinished(EntityRenderer voice, int junk) {
		try {
			if (voice.viewState == null) {
				if (945714059 * voice.layerCount >= 0) {
					if (junk <= 1894907715)
						throw new IllegalStateException();
					voice.unlink();
					if ((455355227 * voice.frameTime) > 0
							&& (voice == (heldVoices[(voice.clipY
									* 1084029301)][(voice.frameTime
											* 455355227)]))) {
						if (junk <= 1894907715)
							throw new IllegalStateException();
						heldVoices[1084029301 * voice.clipY][(voice.frameTime
								* 455355227)] = null;
					}
				}
				return true;
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.ad(" + ')');
		}
	}

	boolean isVoiceDoneAlt(EntityRenderer voice) {
		if (voice.viewState == null) {
			if (-497992680 * voice.layerCount >= 0) {
				voice.unlink();
				if (455355227 * voice.frameTime > 0
						&& voice == (heldVoices[(voice.clipY * 1296551305)][(voice.frameTime
								* 26507378)]))
					heldVoices[voice.clipY
							* 1084029301][(voice.frameTime * -1134934552)] = null;
			}
			return true;
		}
		return false;
	}

	/**
	 * Same check and clean-up as isVoiceFinished.
	 */
	boolean isVoiceDone(EntityRenderer voice) {
		if (voice.viewState == null) {
			if (945714059 * voice.layerCount >= 0) {
				voice.unlink();
				if ((455355227 * voice.frameTime) > 0
						&& (voice == (heldVoices[(voice.clipY
								* 1084029301)][(voice.frameTime
										* 455355227)])))
					heldVoices[1084029301 * voice.clipY][(voice.frameTime
							* 455355227)] = null;
			}
			return true;
		}
		return false;
	}

	/**
	 * Same check and clean-up as isVoiceFinished.
	 */
	boolean isVoiceReleased(EntityRenderer voice) {
		if (voice.viewState == null) {
			if (945714059 * voice.layerCount >= 0) {
				voice.unlink();
				if ((455355227 * voice.frameTime) > 0
						&& (voice == (heldVoices[(voice.clipY
								* 1084029301)][(voice.frameTime
										* 455355227)])))
					heldVoices[1084029301 * voice.clipY][(voice.frameTime
							* 455355227)] = null;
			}
			return true;
		}
		return false;
	}

	void updateVolume(EntityRenderer voice, boolean forward) {
		int sampleCount = voice.sceneCache.samples.length;
		int renderCount;
		if (forward && voice.sceneCache.looping) {
			int looppededSamples = sampleCount + sampleCount
					- voice.sceneCache.loopStart;
			renderCount = (int) (((long) reverbSend[677889132 * voice.clipY] * looppededSamples) >> 6);
			int sampleOffset = sampleCount << 8;
			if (renderCount >= sampleOffset) {
				renderCount = sampleOffset + sampleOffset - 1 - renderCount;
				voice.viewState.setReversed(true);
			}
		} else
			renderCount = (int) (((long) reverbSend[1084029301 * voice.clipY] * sampleCount) >> 6);
		voice.viewState.setPosition(renderCount);
	}

	/**
	 * Same start position as setVolumeEnvelope, without the control argument.
	 */
	void updateVoiceVolume(EntityRenderer voice, boolean forward) {
		int sampleCount = voice.sceneCache.samples.length;
		int renderCount;
		if (forward && voice.sceneCache.looping) {
			int looppededSamples = sampleCount + sampleCount
					- voice.sceneCache.loopStart;
			renderCount = (int) (((long) reverbSend[1084029301 * voice.clipY] * looppededSamples) >> 6);
			int sampleOffset = sampleCount << 8;
			if (renderCount >= sampleOffset) {
				renderCount = sampleOffset + sampleOffset - 1 - renderCount;
				voice.viewState.setReversed(true);
			}
		} else
			renderCount = (int) (((long) reverbSend[1084029301 * voice.clipY] * sampleCount) >> 6);
		voice.viewState.setPosition(renderCount);
	}

	/**
	 * Same start position as setVolumeEnvelope.
	 */
	void updateVoiceVolumeAlt(EntityRenderer voice, boolean forward) {
		int sampleCount = voice.sceneCache.samples.length;
		int renderCount;
		if (forward && voice.sceneCache.looping) {
			int looppededSamples = sampleCount + sampleCount
					- voice.sceneCache.loopStart;
			renderCount = (int) (((long) reverbSend[1084029301 * voice.clipY] * looppededSamples) >> 6);
			int sampleOffset = sampleCount << 8;
			if (renderCount >= sampleOffset) {
				renderCount = sampleOffset + sampleOffset - 1 - renderCount;
				voice.viewState.setReversed(true);
			}
		} else
			renderCount = (int) (((long) reverbSend[1084029301 * voice.clipY] * sampleCount) >> 6);
		voice.viewState.setPosition(renderCount);
	}

	/**
	 * Advances one voice for one block. Returns true when the voice has ended and been removed
	 * from pending, and false after pushing new pitch, gain and pan to its stream. junk must be
	 * 50.
	 */
	boolean renderVoice(EntityRenderer voice, int[] sampleBuffer,
			int startIndex, int numSamples, byte junk) {
		try {
			// Fade and ramp length in samples, a hundredth of the output rate; at a rate of 22050
			// it is 220.
			voice.colCount = (-204612763
					* (1722892117 * AudioMixer.sampleRate / 100));
			// A released voice whose stream is missing or has finished is removed here, without
			// rendering anything.
			stillPlaying: {
				if (945714059 * voice.layerCount >= 0) {
					if (junk != 50)
						throw new IllegalStateException();
					if (null != voice.viewState) {
						if (junk != 50)
							throw new IllegalStateException();
						if (!voice.viewState.isDone())
							break stillPlaying;
						if (junk != 50)
							throw new IllegalStateException();
					}
					voice.clearReferences(1598832364);
					voice.unlink();
					if ((455355227 * voice.frameTime) > 0) {
						if (junk != 50)
							throw new IllegalStateException();
						if (voice == (heldVoices[(voice.clipY
								* 1084029301)][(voice.frameTime
										* 455355227)])) {
							if (junk != 50)
								throw new IllegalStateException();
							heldVoices[(1084029301 * voice.clipY)][(voice.frameTime
									* 455355227)] = null;
						}
					}
					return true;
				}
			}
			// Glide countdown. Each call lowers offsetX by 16*2^(portamento/2032), rounded, and
			// stops at 0. Example: the reset value 8192 takes about 262 per call, and 0 takes 16.
			int slide = -500409355 * voice.offsetX;
			if (slide > 0) {
				if (junk != 50)
					throw new IllegalStateException();
				int remaining = slide - (int) (16.0 * Math.pow(2.0,
						4.921259842519685E-4D * portamento[voice.clipY
								* 1084029301]) + 0.5);
				if (remaining < 0) {
					if (junk != 50)
						throw new IllegalStateException();
					remaining = 0;
				}
				voice.offsetX = 1553021021 * remaining;
			}
			// Pitch is recomputed on every call, so glide, vibrato phase and channel changes take
			// effect block by block.
			voice.viewState.setPitch(computePitch(voice, 1375575685));
			ObjectSpawner envelope = voice.mapData;
			boolean finished = false;
			// pendingCount and rowCount feed the vibrato delay and phase in computePitch, and
			// rowCount moves by the instrument's speedA.
			voice.pendingCount -= 96590977;
			voice.rowCount += envelope.speedA * 1770743647;
			// Key-scaling factor: the voice's pitch relative to key 60 in 1/256 semitones, glide
			// term included, divided by 196608. The rates below are multiplied by
			// 2^(factor*weight). Example: key 72 with no glide gives 3072/196608 = 1/64.
			double semitones = ((voice.dirtyFlag * -1444436841 - 60 << 8)
					+ (voice.clipHeight * -257661169
							* (-500409355 * voice.offsetX) >> 12)) * 5.086263020833333E-6D;
			// The decay counter clipX grows by the key-scaled rate, or by a fixed step when
			// weightB is not positive. computeGain halves the gain for each 51200/weightA of it.
			if (envelope.weightA * 704055585 > 0) {
				if (junk != 50)
					throw new IllegalStateException();
				if (envelope.weightB * -590872173 > 0) {
					if (junk != 50)
						throw new IllegalStateException();
					voice.clipX += (int) (128.0 * Math.pow(2.0,
							semitones * (envelope.weightB * -590872173)) + 0.5)
							* 1434671273;
				} else
					voice.clipX -= 1045670784;
			}
			// Attack shape as (position, level) byte pairs. renderMode advances, and the index
			// moves on while renderMode is past the next pair's position shifted up 8 bits.
			// Reaching the last pair with level 0 ends the voice.
			if (envelope.shapeA != null) {
				if (junk != 50)
					throw new IllegalStateException();
				if (-58397725 * envelope.offsetA > 0) {
					if (junk != 50)
						throw new IllegalStateException();
					voice.renderMode += (int) (128.0 * Math.pow(2.0,
							semitones * (-58397725 * envelope.offsetA)) + 0.5)
							* -54581765;
				} else
					voice.renderMode += 1603468672;
				while (voice.scrollPos * 230373533 < envelope.shapeA.length
						- 2) {
					if (junk != 50)
						throw new IllegalStateException();
					if (voice.renderMode * -1619387085 <= (envelope.shapeA[2
							+ voice.scrollPos * 230373533] & 0xff) << 8)
						break;
					if (junk != 50)
						throw new IllegalStateException();
					voice.scrollPos += 2062162794;
				}
				if (voice.scrollPos * 230373533 == envelope.shapeA.length - 2) {
					if (junk != 50)
						throw new IllegalStateException();
					if (envelope.shapeA[voice.scrollPos * 230373533 + 1] == 0) {
						if (junk != 50)
							throw new IllegalStateException();
						finished = true;
					}
				}
			}
			// The release shape advances only after note off, only while sustain bit 1 is clear,
			// and only once the voice no longer owns its heldVoices slot. layerCount then walks
			// shapeB the way renderMode walks shapeA, and reaching shapeB's last pair ends the
			// voice.
			releasing: {
				if ((voice.layerCount * 945714059) >= 0) {
					if (junk != 50)
						throw new IllegalStateException();
					if (envelope.shapeB != null
							&& (channelFlags[1084029301 * voice.clipY] & 1) == 0) {
						if (junk != 50)
							throw new IllegalStateException();
						if (455355227 * voice.frameTime >= 0) {
							if (junk != 50)
								throw new IllegalStateException();
							if (voice == heldVoices[1084029301 * voice.clipY][455355227
									* voice.frameTime])
								break releasing;
							if (junk != 50)
								throw new IllegalStateException();
						}
						if (envelope.offsetB * -25311525 > 0) {
							if (junk != 50)
								throw new IllegalStateException();
							voice.layerCount += (int) (128.0 * Math.pow(2.0,
									envelope.offsetB * -25311525 * semitones) + 0.5)
									* 1169759267;
						} else
							voice.layerCount -= 594669184;
						while (1393104915 * voice.visibleRows < envelope.shapeB.length - 2) {
							if (junk != 50)
								throw new IllegalStateException();
							if (945714059 * voice.layerCount <= (envelope.shapeB[voice.visibleRows
									* 1393104915 + 2] & 0xff) << 8)
								break;
							if (junk != 50)
								throw new IllegalStateException();
							voice.visibleRows += 1867310134;
						}
						if (voice.visibleRows * 1393104915 == envelope.shapeB.length - 2)
							finished = true;
					}
				}
			}
			if (finished) {
				if (junk != 50)
					throw new IllegalStateException();
				// A finishing voice fades over colCount and renders this block itself, or only
				// advances when no buffer is given. A stream still active after that goes to
				// output.buffer to play out its tail.
				voice.viewState.fadeOut(-2093425043 * voice.colCount);
				if (sampleBuffer != null) {
					if (junk != 50)
						throw new IllegalStateException();
					voice.viewState.drawScanline(sampleBuffer, startIndex,
							numSamples);
				} else
					voice.viewState.fillLine(numSamples);
				if (voice.viewState.isActive()) {
					if (junk != 50)
						throw new IllegalStateException();
					output.buffer.addSink(voice.viewState);
				}
				voice.clearReferences(-1703739232);
				if (945714059 * voice.layerCount >= 0) {
					voice.unlink();
					if (voice.frameTime * 455355227 > 0) {
						if (junk != 50)
							throw new IllegalStateException();
						if (voice == (heldVoices[(voice.clipY
								* 1084029301)][(voice.frameTime
										* 455355227)])) {
							if (junk != 50)
								throw new IllegalStateException();
							heldVoices[1084029301 * voice.clipY][(voice.frameTime
									* 455355227)] = null;
						}
					}
				}
				return true;
			}
			// Otherwise gain and pan move to their new values over colCount instead of stepping.
			voice.viewState.rampTo((-2093425043 * voice.colCount),
					computeGain(voice, 1383776456),
					computePan(voice, 956094596));
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.as(" + ')');
		}
	}

	/**
	 * Parses s in radix 2 to 36. A leading '-' is accepted, and a leading '+' only when
	 * ignoreLeadingPlus is set. Digits are accumulated with the sign already applied, so the most
	 * negative int parses; overflow is caught by checking that dividing by the radix gives back
	 * the previous value. junk must exceed 2088197095.
	 */
	static int parseInt(CharSequence s, int radix, boolean ignoreLeadingPlus,
			int junk) {
		try {
			if (radix >= 2) {
				if (radix <= 36) {
					boolean isNegative = false;
					boolean found = false;
					int result = 0;
					int length = s.length();
					for (int i = 0; i < length; i++) {
						if (junk <= 2088197095)
							throw new IllegalStateException();
						int digit = s.charAt(i);
						if (i == 0) {
							if (junk <= 2088197095)
								throw new IllegalStateException();
							if (digit == '-') {
								if (junk <= 2088197095)
									throw new IllegalStateException();
								isNegative = true;
								continue;
							}
							// Without ignoreLeadingPlus, a '+' falls through to the digit checks
							// and is rejected there.
							if (digit == '+') {
								if (junk <= 2088197095)
									throw new IllegalStateException();
								if (ignoreLeadingPlus) {
									if (junk <= 2088197095)
										throw new IllegalStateException();
									continue;
								}
							}
						}
						parsed: {
							if (digit >= '0') {
								if (junk <= 2088197095)
									throw new IllegalStateException();
								if (digit <= '9') {
									if (junk <= 2088197095)
										throw new IllegalStateException();
									digit -= '0';
									break parsed;
								}
							}
							if (digit >= 'A') {
								if (junk <= 2088197095)
									throw new IllegalStateException();
								if (digit <= 'Z') {
									if (junk <= 2088197095)
										throw new IllegalStateException();
									// Letters count from 10, so 'A' and 'a' are 10 and 'Z' and 'z'
									// are 35. A digit not below the radix is rejected next.
									digit -= 'A' - 10;
									break parsed;
								}
							}
							if (digit >= 'a') {
								if (junk <= 2088197095)
									throw new IllegalStateException();
								if (digit <= 'z') {
									digit -= 'a' - 10;
									break parsed;
								}
							}
							throw new NumberFormatException();
						}
						if (digit >= radix)
							throw new NumberFormatException();
						if (isNegative) {
							if (junk <= 2088197095)
								throw new IllegalStateException();
							digit = -digit;
						}
						// Example: "2147483648" in radix 10 wraps to -2147483648 here, and
						// -2147483648/10 differs from 214748364, so it throws. "-2147483648"
						// passes, because the digits are negated.
						int next = result * radix + digit;
						if (result != next / radix) {
							if (junk <= 2088197095)
								throw new IllegalStateException();
							throw new NumberFormatException();
						}
						result = next;
						found = true;
					}
					// A string with no digit, such as "" or "-", is rejected.
					if (!found) {
						if (junk <= 2088197095)
							throw new IllegalStateException();
						throw new NumberFormatException();
					}
					return result;
				}
				if (junk <= 2088197095)
					throw new IllegalStateException();
			}
			// A radix outside 2 to 36 throws IllegalArgumentException.
			throw new IllegalArgumentException("");
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.t(" + ')');
		}
	}

	/**
	 * False when text or second is null. If neither text nor second starts with '#', the result is
	 * first.equals(third); otherwise it is text.equals(second). Example: text "#a" and second "#a"
	 * give true whatever first and third are. junk must be below 3611.
	 */
	public static final boolean matchesPattern(String text, String first,
			String second, String third, short junk) {
		try {
			if (null != text) {
				if (junk >= 3611)
					throw new IllegalStateException();
				if (second != null) {
					if (!text.startsWith("#")) {
						if (junk >= 3611)
							throw new IllegalStateException();
						if (!second.startsWith("#"))
							return first.equals(third);
						if (junk >= 3611)
							throw new IllegalStateException();
					}
					return text.equals(second);
				}
				if (junk >= 3611)
					throw new IllegalStateException();
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.b(" + ')');
		}
	}

	/**
	 * Clears the song before reset, so rendering stops dispatching events, then cuts all voices
	 * and restores channel state.
	 */
	public synchronized void silence() {
		sequencer.clear();
		reset((byte) -67);
	}

	public synchronized void stop() {
		sequencer.clear();
		reset((byte) 10);
	}

	public synchronized void resetSequencer() {
		sequencer.clear();
		reset((byte) 66);
	}

	/**
	 * Used by the start methods. It clears the sequencer, so they call it before loading the new
	 * song.
	 */
	public synchronized void resetAll(int junk) {
		try {
			sequencer.clear();
			reset((byte) 4);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.f(" + ')');
		}
	}

	public synchronized void setTouch(int channel, int touch) {
		setProgram(channel, touch, (byte) -23);
	}

	synchronized void releaseInstruments() {
		FrameSet instrument = (FrameSet) instruments.first();
		for (/**/; instrument != null; instrument = (FrameSet) instruments.next())
			instrument.reset((short) 6244);
	}

	synchronized void releaseChannelVoicesAlt() {
		FrameSet instrument = (FrameSet) instruments.first();
		for (/**/; instrument != null; instrument = (FrameSet) instruments.next())
			instrument.reset((short) -6077);
	}

	/**
	 * Calls reset on each cached instrument; the junk value -1579472379 stops the walk before the
	 * first one.
	 */
	synchronized void clearInstruments(int junk) {
		try {
			FrameSet instrument = (FrameSet) instruments.first();
			for (/**/; instrument != null; instrument = (FrameSet) instruments.next()) {
				if (junk == -1579472379)
					break;
				instrument.reset((short) 18446);
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.t(" + ')');
		}
	}

	public int getLevel(int junk) {
		try {
			return masterVolume * -338038267;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.h(" + ')');
		}
	}

	public synchronized void setMasterVolume(int volume, int junk) {
		try {
			masterVolume = volume * -1996420403;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.b(" + ')');
		}
	}

	/**
	 * Gets every instrument the track refers to ready. After track.expand, each node of
	 * track.cache gives an instrument file id and its data. A missing instrument is loaded from
	 * archive and cached, then resolves its samples from cache. A failure makes the result false,
	 * but the walk goes on, and instruments already loaded are found in the cache on a later call.
	 * track.reset runs only when all succeed.
	 */
	synchronized boolean loadSample(MidiSong track,
			IndexedArchive archive, SoundCache cache, int program) {
		track.expand();
		boolean loaded = true;
		// A program above 0 is passed on as a one-element array, otherwise null.
		int[] programs = null;
		if (program > 0)
			programs = (new int[] { program });
		for (ByteNode node = ((ByteNode) track.cache.first()); (node != null); node = ((ByteNode) track.cache
				.next())) {
			int fileId = (int) node.key;
			FrameSet instrument = ((FrameSet) instruments
					.get(fileId));
			if (instrument == null) {
				instrument = ArrayUtil2.loadIndexFile(archive, fileId, (byte) -38);
				if (instrument == null) {
					loaded = false;
					continue;
				}
				instruments.put(instrument, fileId);
			}
			if (!instrument.resolvePendingChecked(cache, node.data, programs, -1172708563))
				loaded = false;
		}
		if (loaded)
			track.reset();
		return loaded;
	}

	/**
	 * Same steps as loadSample.
	 */
	synchronized boolean loadInstrument(MidiSong track,
			IndexedArchive archive, SoundCache cache, int program) {
		track.expand();
		boolean loaded = true;
		int[] programs = null;
		if (program > 0)
			programs = (new int[] { program });
		for (ByteNode node = ((ByteNode) track.cache.first()); (node != null); node = ((ByteNode) track.cache
				.next())) {
			int fileId = (int) node.key;
			FrameSet instrument = ((FrameSet) instruments
					.get(fileId));
			if (instrument == null) {
				instrument = ArrayUtil2.loadIndexFile(archive, fileId, (byte) 4);
				if (instrument == null) {
					loaded = false;
					continue;
				}
				instruments.put(instrument, fileId);
			}
			if (!instrument.resolvePendingChecked(cache, node.data, programs, -1208547856))
				loaded = false;
		}
		if (loaded)
			track.reset();
		return loaded;
	}

	/**
	 * Same steps as loadSample.
	 */
	synchronized boolean loadInstrumentAlt(MidiSong track,
			IndexedArchive archive, SoundCache cache, int program) {
		track.expand();
		boolean loaded = true;
		int[] programs = null;
		if (program > 0)
			programs = (new int[] { program });
		for (ByteNode node = ((ByteNode) track.cache.first()); (node != null); node = ((ByteNode) track.cache
				.next())) {
			int fileId = (int) node.key;
			FrameSet instrument = ((FrameSet) instruments
					.get(fileId));
			if (instrument == null) {
				instrument = ArrayUtil2.loadIndexFile(archive, fileId, (byte) -24);
				if (instrument == null) {
					loaded = false;
					continue;
				}
				instruments.put(instrument, fileId);
			}
			if (!instrument.resolvePendingChecked(cache, node.data, programs, -2002948504))
				loaded = false;
		}
		if (loaded)
			track.reset();
		return loaded;
	}

	/**
	 * Calls clearPending on every cached instrument.
	 */
	public synchronized void flushInstruments() {
		FrameSet instrument = (FrameSet) instruments.first();
		for (/**/; instrument != null; instrument = (FrameSet) instruments.next())
			instrument.clearPending();
	}

	public synchronized void flushInstrumentsAlt() {
		FrameSet instrument = (FrameSet) instruments.first();
		for (/**/; instrument != null; instrument = (FrameSet) instruments.next())
			instrument.clearPending();
	}

	public synchronized void flushAll(byte junk) {
		try {
			FrameSet instrument = (FrameSet) instruments.first();
			for (/**/; instrument != null; instrument = (FrameSet) instruments.next()) {
				if (junk != -1)
					throw new IllegalStateException();
				instrument.clearPending();
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.d(" + ')');
		}
	}

	/**
	 * Starts playing a song. junk is not checked.
	 */
	synchronized void startSequence(MidiSong track,
			boolean looping, byte junk) {
		try {
			// resetAll clears the sequencer, so it must run before load, or it would discard the
			// new song.
			resetAll(-491527158);
			sequencer.load(track.data);
			this.looping = looping;
			// Mixed time restarts at 0 together with the song.
			fractionalTicks = 0L;
			int activeTracks = sequencer.trackCount();
			// Primes each track with its first delta time and saves that position, so trackTicks
			// holds every track's first event tick before nextTrack compares them.
			for (int trackId = 0; trackId < activeTracks; trackId++) {
				sequencer.selectTrack(trackId);
				sequencer.readDeltaTime(trackId);
				sequencer.saveTrackPosition(trackId);
			}
			// nextTrack picks the track whose event is due first; its tick and time become the
			// first event the render loops wait for.
			trackIndex = (442489697
					* sequencer.nextTrack());
			currentTick = (-1520620951
					* sequencer.trackTicks[341575841 * trackIndex]);
			currentTime = (7534876283573532357L
					* sequencer.tickToTime((-600111655 * currentTick)));
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.l(" + ')');
		}
	}

	synchronized void startSequenceAlt(MidiSong track,
			boolean looping) {
		resetAll(1887149906);
		sequencer.load(track.data);
		this.looping = looping;
		fractionalTicks = 0L;
		int activeTracks = sequencer.trackCount();
		for (int trackId = 0; trackId < activeTracks; trackId++) {
			sequencer.selectTrack(trackId);
			sequencer.readDeltaTime(trackId);
			sequencer.saveTrackPosition(trackId);
		}
		trackIndex = (1249436772
				* sequencer.nextTrack());
		currentTick = (1194157871
				* sequencer.trackTicks[-66797926 * trackIndex]);
		currentTime = (7534876283573532357L
				* sequencer.tickToTime(932269515 * currentTick));
	}

	/**
	 * Same setup as startSequence.
	 */
	synchronized void start(MidiSong soundTrack, boolean loop) {
		resetAll(1673619980);
		sequencer.load(soundTrack.data);
		looping = loop;
		fractionalTicks = 0L;
		int activeTracks = sequencer.trackCount();
		for (int i = 0; i < activeTracks; i++) {
			sequencer.selectTrack(i);
			sequencer.readDeltaTime(i);
			sequencer.saveTrackPosition(i);
		}
		trackIndex = sequencer.nextTrack() * 442489697;
		currentTick = (sequencer.trackTicks[341575841 * trackIndex]
				* -1520620951);
		currentTime = ((sequencer.tickToTime(currentTick * -600111655))
				* 7534876283573532357L);
	}

	/**
	 * Same steps as loadSample, with one difference, shown below, for cached instruments. junk
	 * must be 943432404.
	 */
	synchronized boolean prepareSequence(MidiSong track,
			IndexedArchive archive, SoundCache cache, int program,
			int junk) {
		try {
			track.expand();
			boolean loaded = true;
			int[] programs = null;
			if (program > 0) {
				if (junk != 943432404)
					throw new IllegalStateException();
				programs = (new int[] { program });
			}
			for (ByteNode node = ((ByteNode) track.cache.first()); (node != null); node = ((ByteNode) track.cache
					.next())) {
				if (junk != 943432404)
					throw new IllegalStateException();
				int fileId = (int) node.key;
				FrameSet instrument = ((FrameSet) instruments
						.get(fileId));
				// clearInstruments dropped the pending sample ids of an earlier song's instrument,
				// so it could not resolve this song's keys: it is loaded again.
				if (instrument != null && instrument.pending == null) {
					instrument.unlink();
					instrument = null;
				}
				if (instrument == null) {
					if (junk != 943432404)
						throw new IllegalStateException();
					instrument = (ArrayUtil2.loadIndexFile(archive, fileId, (byte) 85));
					if (instrument == null) {
						loaded = false;
						continue;
					}
					instruments.put(instrument, fileId);
				}
				if (!instrument.resolvePendingChecked(cache, node.data, programs, -2008707684))
					loaded = false;
			}
			if (loaded) {
				if (junk != 943432404)
					throw new IllegalStateException();
				track.reset();
			}
			return loaded;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.w(" + ')');
		}
	}

	/**
	 * Returns the stream step, 256 meaning one sample per output sample: 256 * sampleRate *
	 * 2^(pitch/3072) / output rate, rounded and at least 1. pitch is in 1/256 semitones: base
	 * pitch, glide term, and (aftertouch - 8192) * channelGain >> 12. Example: a sample recorded
	 * at the output rate with pitch 0 gives 256, and +3072 (one octave) gives 512. junk must be
	 * 1375575685.
	 */
	int computePitch(EntityRenderer voice, int junk) {
		try {
			int pitch = voice.offsetY * -511347709
					+ (voice.offsetX * -500409355 * (voice.clipHeight * -257661169) >> 12)
					+ (channelGain[voice.clipY * 1084029301]
							* (aftertouch[voice.clipY * 1084029301] - 8192) >> 12);
			ObjectSpawner envelope = voice.mapData;
			// Vibrato runs when speedA is positive and either speedB or the channel's modulation
			// is positive. The depth is four times speedB plus modulation>>7, faded in linearly
			// while pendingCount is below twice speedC. The phase is the low 9 bits of rowCount,
			// one sine cycle per 512. Example: modulation 8192 adds 64 to the depth.
			if (envelope.speedA * 110567905 > 0) {
				if (junk != 1375575685)
					throw new IllegalStateException();
				if (envelope.speedB * 1235451045 > 0
						|| modulation[voice.clipY * 1084029301] > 0) {
					int depth = 1235451045 * envelope.speedB << 2;
					int delay = envelope.speedC * 1708559165 << 1;
					if (2079693951 * voice.pendingCount < delay)
						depth = 2079693951 * voice.pendingCount * depth / delay;
					pitch += (int) ((depth + (modulation[voice.clipY * 1084029301] >> 7))
							* Math.sin((voice.rowCount * -1024180545 & 0x1ff)
									* 0.01227184630308513));
				}
			}
			int step = (int) (256 * voice.sceneCache.sampleRate
					* Math.pow(2.0, pitch * 0.0003255208333333333)
					/ (AudioMixer.sampleRate * 1722892117) + 0.5);
			int result;
			// A step of at least 1 keeps the stream moving even at very low pitches.
			if (step < 1) {
				if (junk != 1375575685)
					throw new IllegalStateException();
				result = 1;
			} else
				result = step;
			return result;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.ab(" + ')');
		}
	}

	int computePitchAlt(EntityRenderer voice) {
		int pitch = voice.offsetY * -511347709
				+ (voice.offsetX * -2104867318 * (voice.clipHeight * -1968371630) >> 12)
				+ (channelGain[voice.clipY * 1827216590]
						* (aftertouch[voice.clipY * 274104747] - 8192) >> 12);
		ObjectSpawner envelope = voice.mapData;
		if (envelope.speedA * 110567905 > 0
				&& (envelope.speedB * -299355825 > 0
						|| modulation[voice.clipY * 1084029301] > 0)) {
			int depth = -86852127 * envelope.speedB << 2;
			int delay = envelope.speedC * 1708559165 << 1;
			if (2079693951 * voice.pendingCount < delay)
				depth = 2079693951 * voice.pendingCount * depth / delay;
			pitch += (int) ((depth + (modulation[voice.clipY * 807142069] >> 7))
					* Math.sin((voice.rowCount * 2002789769 & 0x1ff)
							* 0.01227184630308513));
		}
		int step = (int) (1667948169 * voice.sceneCache.sampleRate
				* Math.pow(2.0, pitch * 0.0003255208333333333)
				/ (AudioMixer.sampleRate * 691517440) + 0.5);
		return step < 1 ? 1 : step;
	}

	/**
	 * Gain for a voice. Volume*expression>>13 is squared into a 15-bit curve, then multiplied by
	 * the voice loudness and by masterVolume>>8. The decay, attack and release shapes follow in
	 * turn. Example: the reset values 12800 and 16383 give 25598, and a curve value of 19997 out
	 * of 32768. junk must exceed -81402017.
	 */
	int computeGain(EntityRenderer voice, int junk) {
		try {
			ObjectSpawner envelope = voice.mapData;
			int midiVolume = volume[voice.clipY * 1084029301]
					* expression[1084029301 * voice.clipY] + 4096 >> 13;
			int gain = 128 + ((16384 + midiVolume * midiVolume >> 15)
					* (voice.lastTick * -709325731) + 16384 >> 15)
					* (-338038267 * masterVolume) >> 8;
			if (704055585 * envelope.weightA > 0) {
				if (junk <= -81402017)
					throw new IllegalStateException();
				// Decay halves the gain for each 51200/weightA of clipX; with weightA 1 and clipX
				// 51200, the gain is halved once.
				gain = (int) (gain * Math.pow(0.5, 704055585 * envelope.weightA
						* (1.953125e-05 * (voice.clipX * -1193096295))) + 0.5);
			}
			// Level interpolated linearly between the current and the next shape points, 64 being
			// unity. Example: points at positions 0 and 10 (0 and 2560 after the shift) with
			// levels 0 and 64, at renderMode 1280, give 32, which halves the gain.
			if (envelope.shapeA != null) {
				int position = -1619387085 * voice.renderMode;
				int amplitude = envelope.shapeA[voice.scrollPos
						* 230373533 + 1];
				if (230373533 * voice.scrollPos < envelope.shapeA.length - 2) {
					if (junk <= -81402017)
						throw new IllegalStateException();
					int segmentStart = (envelope.shapeA[230373533 * voice.scrollPos] & 0xff) << 8;
					int segmentEnd = (envelope.shapeA[2 + 230373533 * voice.scrollPos] & 0xff) << 8;
					amplitude += (position - segmentStart)
							* (envelope.shapeA[3 + voice.scrollPos * 230373533]
									- amplitude)
							/ (segmentEnd - segmentStart);
				}
				gain = gain * amplitude + 32 >> 6;
			}
			// The release shape applies only once layerCount is positive, interpolated the same
			// way as the attack.
			if (voice.layerCount * 945714059 > 0
					&& envelope.shapeB != null) {
				if (junk <= -81402017)
					throw new IllegalStateException();
				int level = voice.layerCount * 945714059;
				int amplitude = envelope.shapeB[voice.visibleRows
						* 1393104915 + 1];
				if (voice.visibleRows * 1393104915 < envelope.shapeB.length
						- 2) {
					int startLevel = (envelope.shapeB[voice.visibleRows
							* 1393104915] & 0xff) << 8;
					int endLevel = (envelope.shapeB[voice.visibleRows
							* 1393104915 + 2] & 0xff) << 8;
					amplitude += (level - startLevel)
							* (envelope.shapeB[3 + voice.visibleRows
									* 1393104915] - amplitude)
							/ (endLevel - startLevel);
				}
				gain = gain * amplitude + 32 >> 6;
			}
			return gain;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.ar(" + ')');
		}
	}

	int computeGainAlt(EntityRenderer voice) {
		ObjectSpawner envelope = voice.mapData;
		int midiVolume = volume[voice.clipY * 1084029301]
				* expression[-1418676665 * voice.clipY] + 177755332 >> 13;
		int gain = 1619372580 + ((-1263207378 + midiVolume * midiVolume >> 15)
				* (voice.lastTick * 1784987786) + 1470095552 >> 15)
				* (1527055512 * masterVolume) >> 8;
		if (704055585 * envelope.weightA > 0)
			gain = (int) (gain * Math.pow(0.5, 704055585 * envelope.weightA
					* (1.953125e-05 * (voice.clipX * -1193096295))) + 0.5);
		if (envelope.shapeA != null) {
			int position = -1602323716 * voice.renderMode;
			int amplitude = envelope.shapeA[voice.scrollPos
					* 230373533 + 1];
			if (230373533 * voice.scrollPos < envelope.shapeA.length - 2) {
				int segmentStart = (envelope.shapeA[-1651438840 * voice.scrollPos] & 0xff) << 8;
				int segmentEnd = (envelope.shapeA[2 + 230373533 * voice.scrollPos] & 0xff) << 8;
				amplitude += (position - segmentStart)
						* (envelope.shapeA[3 + voice.scrollPos * 1926305922]
								- amplitude)
						/ (segmentEnd - segmentStart);
			}
			gain = gain * amplitude + 977759390 >> 6;
		}
		if (voice.layerCount * 945714059 > 0
				&& envelope.shapeB != null) {
			int level = voice.layerCount * 945714059;
			int amplitude = envelope.shapeB[voice.visibleRows
					* 650866700 + 1];
			if (voice.visibleRows * 1393104915 < envelope.shapeB.length
					- 2) {
				int startLevel = (envelope.shapeB[voice.visibleRows
						* 1393104915] & 0xa9d1e58e) << 8;
				int endLevel = (envelope.shapeB[voice.visibleRows
						* 1393104915 + 2] & 0x26e9c419) << 8;
				amplitude += (level - startLevel)
						* (envelope.shapeB[3 + voice.visibleRows
								* 1393104915] - amplitude)
						/ (endLevel - startLevel);
			}
			gain = gain * amplitude + 32 >> 6;
		}
		return gain;
	}

	int computeGainRaw(EntityRenderer voice) {
		ObjectSpawner envelope = voice.mapData;
		int midiVolume = volume[voice.clipY * 515071415]
				* expression[1084029301 * voice.clipY] + 4096 >> 13;
		int gain = 1881550860 + ((502819341 + midiVolume * midiVolume >> 15)
				* (voice.lastTick * -709325731) + 1300134734 >> 15)
				* (-338038267 * masterVolume) >> 8;
		if (325465716 * envelope.weightA > 0)
			gain = (int) (gain * Math.pow(0.5, 704055585 * envelope.weightA
					* (1.953125e-05 * (voice.clipX * -1193096295))) + 0.5);
		if (envelope.shapeA != null) {
			int position = -1619387085 * voice.renderMode;
			int amplitude = envelope.shapeA[voice.scrollPos
					* 230373533 + 1];
			if (996061576 * voice.scrollPos < envelope.shapeA.length - 2) {
				int segmentStart = (envelope.shapeA[230373533 * voice.scrollPos] & 0xcdd5d49a) << 8;
				int segmentEnd = (envelope.shapeA[2 + 1669530226 * voice.scrollPos] & 0xff) << 8;
				amplitude += (position - segmentStart)
						* (envelope.shapeA[3 + voice.scrollPos * -1577882536]
								- amplitude)
						/ (segmentEnd - segmentStart);
			}
			gain = gain * amplitude + 32 >> 6;
		}
		if (voice.layerCount * 945714059 > 0
				&& envelope.shapeB != null) {
			int level = voice.layerCount * 945714059;
			int amplitude = envelope.shapeB[voice.visibleRows
					* 1393104915 + 1];
			if (voice.visibleRows * -1285140464 < envelope.shapeB.length
					- 2) {
				int startLevel = (envelope.shapeB[voice.visibleRows
						* -816368458] & 0xff) << 8;
				int endLevel = (envelope.shapeB[voice.visibleRows
						* 674733771 + 2] & 0xff) << 8;
				amplitude += (level - startLevel)
						* (envelope.shapeB[3 + voice.visibleRows
								* 1333776808] - amplitude)
						/ (endLevel - startLevel);
			}
			gain = gain * amplitude + 32 >> 6;
		}
		return gain;
	}

	/**
	 * Blends the channel pan with the instrument's per-key pan value clipWidth. Left of center
	 * scales the result toward 0, and right of center toward 16384; at center the result is
	 * clipWidth*128. Example: channel 8192 with clipWidth 32 gives 4096, and channel 16383 with
	 * clipWidth 64 gives 16383. junk must be 956094596.
	 */
	int computePan(EntityRenderer voice, int junk) {
		try {
			int pan = pitchBend[voice.clipY * 1084029301];
			if (pan < 8192) {
				if (junk != 956094596)
					throw new IllegalStateException();
				return ((pan * (voice.clipWidth * -1659625167)
						+ 32) >> 6);
			}
			return (16384 - (((16384 - pan) * (128 - voice.clipWidth
					* -1659625167) + 32) >> 6));
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.ai(" + ')');
		}
	}

	int computePanRaw(EntityRenderer voice) {
		int pan = pitchBend[1084029301 * voice.clipY];
		if (pan < 834912055)
			return 32 + pan * (-1659625167 * voice.clipWidth) >> 6;
		return -1488665579 - ((16384 - pan)
				* (-270946840 - voice.clipWidth * 1466837767) + 32 >> 6);
	}

	int computePanAlt(EntityRenderer voice) {
		int pan = pitchBend[1084029301 * voice.clipY];
		if (pan < -1875155939)
			return 32 + pan * (-131897835 * voice.clipWidth) >> 6;
		return 16384 - ((1797728650 - pan)
				* (244504214 - voice.clipWidth * -1659625167) - 1658471299 >> 6);
	}

	/**
	 * Dispatches every event due at currentTick across all tracks, then moves trackIndex,
	 * currentTick and currentTime to the next due event. junk must be 0.
	 */
	void processTicks(byte junk) {
		try {
			int track = trackIndex * 341575841;
			int tick = currentTick * -600111655;
			long time = currentTime * -9212053445845477363L;
			// Runs while the chosen track's tick still equals currentTick, so all tracks sharing a
			// tick are handled in one call.
			while (tick == currentTick * -600111655) {
				if (junk != 0)
					throw new IllegalStateException();
				// Reads one track's events until its next event is later. A readEvent result of 1
				// is the end of that track.
				while (sequencer.trackTicks[track] == tick) {
					sequencer.selectTrack(track);
					int packed = sequencer.readEvent(track);
					if (1 != packed) {
						// Only values with bit 0x80 set are dispatched as events.
						if (0 != (packed & 0x80))
							handleMidiEvent(packed, -2124807727);
						// Reads the gap to the track's next event and saves the position, so
						// trackTicks is updated before the inner loop tests it again.
						sequencer.readDeltaTime(track);
						sequencer.saveTrackPosition(track);
						continue;
					}
					if (junk != 0)
						throw new IllegalStateException();
					// Marks this track ended. Once every track has ended, the song either rewinds
					// or stops.
					sequencer.markTrackEnd();
					sequencer.saveTrackPosition(track);
					if (sequencer.isFinished()) {
						if (looping) {
							if (junk != 0)
								throw new IllegalStateException();
							// A song that ends at tick 0 is stopped even when looping, because
							// rewinding it would come straight back here without time moving.
							if (tick != 0) {
								if (junk != 0)
									return;
								sequencer.rewind(time);
								break;
							}
						}
						// reset cuts all voices and channel state, and clear unloads the song,
						// which ends the render loops.
						reset((byte) -1);
						sequencer.clear();
						return;
					}
					break;
				}
				// Next track in event order; when its tick is later than currentTick, the outer
				// loop ends.
				track = sequencer.nextTrack();
				tick = sequencer.trackTicks[track];
				time = sequencer.tickToTime(tick);
			}
			// The found event becomes the one the render loops wait for.
			trackIndex = (442489697 * track);
			currentTick = (-1520620951 * tick);
			currentTime = (7534876283573532357L * time);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.ah(" + ')');
		}
	}

	void advanceTrack() {
		int activeTrack = (trackIndex * -1456503590);
		int nextTick = (currentTick * -141080677);
		long timestamp = (currentTime * -9212053445845477363L);
		while (nextTick == (currentTick * -600111655)) {
			while (sequencer.trackTicks[activeTrack] == nextTick) {
				sequencer.selectTrack(activeTrack);
				int status = sequencer.readEvent(activeTrack);
				if (1 != status) {
					if (0 != (status & 0x80))
						handleMidiEvent(status, -2124807727);
					sequencer.readDeltaTime(activeTrack);
					sequencer.saveTrackPosition(activeTrack);
					continue;
				}
				sequencer.markTrackEnd();
				sequencer.saveTrackPosition(activeTrack);
				if (sequencer.isFinished()) {
					if (!looping || nextTick == 0) {
						reset((byte) -29);
						sequencer.clear();
						return;
					}
					sequencer.rewind(timestamp);
				}
				break;
			}
			activeTrack = (sequencer.nextTrack());
			nextTick = (sequencer.trackTicks[activeTrack]);
			timestamp = (sequencer.tickToTime(nextTick));
		}
		trackIndex = (1885926301 * activeTrack);
		currentTick = (-1255713604 * nextTick);
		currentTime = (7534876283573532357L * timestamp);
	}

	/**
	 * Same as processTicks, without the junk checks.
	 */
	void advanceSequence() {
		int activeTrack = (trackIndex * 341575841);
		int nextTick = (currentTick * -600111655);
		long timestamp = (currentTime * -9212053445845477363L);
		while (nextTick == (currentTick * -600111655)) {
			while (sequencer.trackTicks[activeTrack] == nextTick) {
				sequencer.selectTrack(activeTrack);
				int status = sequencer.readEvent(activeTrack);
				if (1 != status) {
					if (0 != (status & 0x80))
						handleMidiEvent(status, -2124807727);
					sequencer.readDeltaTime(activeTrack);
					sequencer.saveTrackPosition(activeTrack);
					continue;
				}
				sequencer.markTrackEnd();
				sequencer.saveTrackPosition(activeTrack);
				if (sequencer.isFinished()) {
					if (!looping || nextTick == 0) {
						reset((byte) 41);
						sequencer.clear();
						return;
					}
					sequencer.rewind(timestamp);
				}
				break;
			}
			activeTrack = (sequencer.nextTrack());
			nextTick = (sequencer.trackTicks[activeTrack]);
			timestamp = (sequencer.tickToTime(nextTick));
		}
		trackIndex = (442489697 * activeTrack);
		currentTick = (-1520620951 * nextTick);
		currentTime = (7534876283573532357L * timestamp);
	}

	void advanceEvents() {
		int activeTrack = (trackIndex * 674173807);
		int nextTick = (currentTick * -600111655);
		long timestamp = (currentTime * -9212053445845477363L);
		while (nextTick == (currentTick * -600111655)) {
			while (sequencer.trackTicks[activeTrack] == nextTick) {
				sequencer.selectTrack(activeTrack);
				int status = sequencer.readEvent(activeTrack);
				if (1 != status) {
					if (0 != (status & 0xa7b010b4))
						handleMidiEvent(status, -2124807727);
					sequencer.readDeltaTime(activeTrack);
					sequencer.saveTrackPosition(activeTrack);
					continue;
				}
				sequencer.markTrackEnd();
				sequencer.saveTrackPosition(activeTrack);
				if (sequencer.isFinished()) {
					if (!looping || nextTick == 0) {
						reset((byte) 40);
						sequencer.clear();
						return;
					}
					sequencer.rewind(timestamp);
				}
				break;
			}
			activeTrack = (sequencer.nextTrack());
			nextTick = (sequencer.trackTicks[activeTrack]);
			timestamp = (sequencer.tickToTime(nextTick));
		}
		trackIndex = (1045606637 * activeTrack);
		currentTick = (-1520620951 * nextTick);
		currentTime = (7534876283573532357L * timestamp);
	}

	/**
	 * Same as processTicks, without the junk checks.
	 */
	void advanceEventsAlt() {
		int activeTrack = (trackIndex * 341575841);
		int nextTick = (currentTick * -600111655);
		long timestamp = (currentTime * -9212053445845477363L);
		while (nextTick == (currentTick * -600111655)) {
			while (sequencer.trackTicks[activeTrack] == nextTick) {
				sequencer.selectTrack(activeTrack);
				int status = sequencer.readEvent(activeTrack);
				if (1 != status) {
					if (0 != (status & 0x80))
						handleMidiEvent(status, -2124807727);
					sequencer.readDeltaTime(activeTrack);
					sequencer.saveTrackPosition(activeTrack);
					continue;
				}
				sequencer.markTrackEnd();
				sequencer.saveTrackPosition(activeTrack);
				if (sequencer.isFinished()) {
					if (!looping || nextTick == 0) {
						reset((byte) -35);
						sequencer.clear();
						return;
					}
					sequencer.rewind(timestamp);
				}
				break;
			}
			activeTrack = (sequencer.nextTrack());
			nextTick = (sequencer.trackTicks[activeTrack]);
			timestamp = (sequencer.tickToTime(nextTick));
		}
		trackIndex = (442489697 * activeTrack);
		currentTick = (-1520620951 * nextTick);
		currentTime = (7534876283573532357L * timestamp);
	}

	/**
	 * Decodes a packed event: the status is in bits 0 to 7 with the channel in the low 4, the
	 * first data byte in bits 8 to 14 and the second in bits 16 to 22. Example: 0x00403C90 is a
	 * note on for channel 0, key 60, velocity 64. Callers pass junk -2124807727; other values
	 * throw or return early.
	 */
	void handleMidiEvent(int event, int junk) {
		try {
			int command = event & 0xf0;
			if (command == 128) { // 0x80 - Note Off
				releaseVoice(event & 0xf, event >> 8 & 0x7f, event >> 16 & 0x7f, 973037300);
				return;
			}
			if (144 == command) { // 0x90 - Note On
				if (junk != -2124807727)
					throw new IllegalStateException();
				int channel = event & 0xf;
				int key = event >> 8 & 0x7f;
				int velocity = event >> 16 & 0x7f;
				if (velocity > 0) {
					if (junk != -2124807727)
						throw new IllegalStateException();
					noteOn(channel, key, velocity, (byte) 80);
				} else
					releaseVoice(channel, key, 64, 828073638); // velocity of 0 = noteoff
				return;
			}
			if (command == 160) { // 0xa0 - Aftertouch
				if (junk != -2124807727)
					return;
				noteAftertouch(event & 0xf, event >> 8 & 0x7f, event >> 16 & 0x7f, 1703650187);
				return;
			}
			// Controllers come in pairs. Number N sets bits 7 to 13 of a 14-bit value and N+32
			// sets bits 0 to 6, each keeping the other half. Example: controller 7 with 100, then
			// 39 with 5, gives volume 12805.
			if (command == 176) { // 0xb0 - Control Change
				if (junk != -2124807727)
					throw new IllegalStateException();
				int channel = event & 0xf;
				int control = event >> 8 & 0x7f;
				int value = event >> 16 & 0x7f;
				if (0 == control) { // bank msb
					if (junk != -2124807727)
						throw new IllegalStateException();
					// Example: controller 0 with 1 and controller 32 with 2 give 16640, and a
					// program change to 5 then selects instrument 16645.
					bankMsb[channel] = ((bankMsb[channel] & ~0x1fc000) + (value << 14));
				}
				if (32 == control) { // bank lsb
					if (junk != -2124807727)
						throw new IllegalStateException();
					bankMsb[channel] = ((bankMsb[channel] & ~0x3f80) + (value << 7));
				}
				if (1 == control) { // modulation depth
					if (junk != -2124807727)
						throw new IllegalStateException();
					modulation[channel] = ((modulation[channel] & ~0x3f80)
							+ (value << 7));
				}
				if (33 == control) {
					if (junk != -2124807727)
						throw new IllegalStateException();
					modulation[channel] = ((modulation[channel] & ~0x7f) + value);
				}
				if (5 == control) {
					if (junk != -2124807727)
						return;
					portamento[channel] = ((portamento[channel] & ~0x3f80)
							+ (value << 7));
				}
				if (37 == control) {
					if (junk != -2124807727)
						throw new IllegalStateException();
					portamento[channel] = ((portamento[channel] & ~0x7f) + value);
				}
				if (control == 7) { // volume
					if (junk != -2124807727)
						return;
					volume[channel] = ((volume[channel] & ~0x3f80)
							+ (value << 7));
				}
				if (39 == control) {
					if (junk != -2124807727)
						throw new IllegalStateException();
					volume[channel] = ((volume[channel] & ~0x7f) + value);
				}
				if (control == 10) {
					if (junk != -2124807727)
						return;
					pitchBend[channel] = ((pitchBend[channel] & ~0x3f80)
							+ (value << 7));
				}
				if (control == 42) {
					if (junk != -2124807727)
						throw new IllegalStateException();
					pitchBend[channel] = ((pitchBend[channel] & ~0x7f) + value);
				}
				if (control == 11) {
					expression[channel] = ((expression[channel] & ~0x3f80)
							+ (value << 7));
				}
				if (43 == control) {
					if (junk != -2124807727)
						return;
					expression[channel] = ((expression[channel] & ~0x7f) + value);
				}
				// Controller 64 toggles flag 1, which stops released voices from advancing through
				// their release shape.
				if (control == 64) {
					if (junk != -2124807727)
						return;
					if (value >= 64) {
						if (junk != -2124807727)
							throw new IllegalStateException();
						channelFlags[channel] |= 0x1;
					} else
						channelFlags[channel] &= ~0x1;
				}
				// Turning controller 65 off first releases the voices kept only by flag 2; the
				// flag is cleared afterwards because releaseSustain checks it.
				if (65 == control) {
					if (junk != -2124807727)
						throw new IllegalStateException();
					if (value >= 64) {
						if (junk != -2124807727)
							return;
						channelFlags[channel] |= 0x2;
					} else {
						releaseSustain(channel, (byte) 2);
						channelFlags[channel] &= ~0x2;
					}
				}
				// Parameter selection: 99 and 98 set the upper and lower seven bits without 16384,
				// while 101 and 100 add 16384. Example: 101 with 0, then 100 with 0, gives 16384,
				// the value data entry acts on.
				if (99 == control)
					bendRange[channel] = (((bendRange[channel]) & 0x7f)
							+ (value << 7));
				if (98 == control)
					bendRange[channel] = (((bendRange[channel]) & 0x3f80)
							+ value);
				if (101 == control)
					bendRange[channel] = (((bendRange[channel] & 0x7f)) + 16384 + (value << 7));
				if (control == 100) {
					if (junk != -2124807727)
						throw new IllegalStateException();
					bendRange[channel] = (((bendRange[channel] & 0x3f80)) + 16384 + value);
				}
				// 120 fades and removes the channel's voices at once, 121 resets its controllers,
				// and 123 releases its held voices into their release shapes.
				if (120 == control)
					allNotesOffChannel(channel, (byte) 2);
				if (121 == control) {
					if (junk != -2124807727)
						throw new IllegalStateException();
					resetChannel(channel, (byte) 4);
				}
				if (123 == control) {
					if (junk != -2124807727)
						throw new IllegalStateException();
					stopChannelVoices(channel, (byte) 108);
				}
				// Data entry for parameter 16384 sets the bend range in channelGain. Example:
				// controller 6 with 12 gives 1536, so a full 0xE0 deflection adds about 3071 pitch
				// units, close to 12 semitones.
				if (6 == control) {
					if (junk != -2124807727)
						throw new IllegalStateException();
					if (16384 == bendRange[channel]) {
						if (junk != -2124807727)
							throw new IllegalStateException();
						channelGain[channel] = ((channelGain[channel]
								& ~0x3f80) + (value << 7));
					}
				}
				if (38 == control)
					if (bendRange[channel] == 16384) {
						if (junk != -2124807727)
							throw new IllegalStateException();
						channelGain[channel] = ((channelGain[channel]
								& ~0x7f) + value);
					}
				// 16 and 48 set reverbSend, which decides where later voices start in their
				// sample.
				if (control == 16) {
					if (junk != -2124807727)
						return;
					reverbSend[channel] = ((reverbSend[channel] & ~0x3f80)
							+ (value << 7));
				}
				if (control == 48) {
					if (junk != -2124807727)
						throw new IllegalStateException();
					reverbSend[channel] = ((reverbSend[channel] & ~0x7f) + value);
				}
				// Controller 81 toggles flag 4. Turning it off resets lastFrame on the channel's
				// voices before the flag is cleared.
				if (control == 81) {
					if (junk != -2124807727)
						throw new IllegalStateException();
					if (value >= 64) {
						if (junk != -2124807727)
							throw new IllegalStateException();
						channelFlags[channel] |= 0x4;
					} else {
						resetPortamento(channel, -1368699848);
						channelFlags[channel] &= ~0x4;
					}
				}
				// 17 and 49 set the upper and lower seven bits of the tuning value and recompute
				// pitchScales.
				if (17 == control) { // fine tuning
					if (junk != -2124807727)
						throw new IllegalStateException();
					setCoarseTuning(channel, (fineTuning[channel]&~0x3f80)+(value << 7), (short) 28873);
				}
				if (control == 49) { // lsb of fine tuning
					if (junk != -2124807727)
						throw new IllegalStateException();
					setCoarseTuning(channel, (fineTuning[channel] & ~0x7f)
							+ value, (short) 12680);
				}
				return;
			} else if (command == 192) { // 0xc0
				if (junk != -2124807727)
					throw new IllegalStateException();
				int channel = event & 0xf;
				// Program change: the bank bits plus the 7-bit program select the instrument.
				// program[] is left alone, so reset later restores the program set from outside
				// the song.
				setBank(channel, (bankMsb[channel])
						+ (event >> 8 & 0x7f), 1517192119);
				return;
			}
			if (command == 208) { // 0xd0
				if (junk != -2124807727)
					throw new IllegalStateException();
				channelPressure(event & 0xf, event >> 8 & 0x7f, 2110384564);
				return;
			} else if (command == 224) { // 0xe0
				if (junk != -2124807727)
					throw new IllegalStateException();
				int channel = event & 0xf;
				// 14-bit value from two 7-bit bytes, the second data byte becoming bits 7 to 13.
				// Example: bytes 0x00 and 0x40 give 8192, the center.
				int value = (event >> 8 & 0x7f) + (event >> 9 & 0x3f80);
				setAftertouchFull(channel, value, (byte) -69);
				return;
			}
			// An event whose low byte is 0xFF resets all voices and channels.
			if (255 == (event & 0xff)) {
				if (junk != -2124807727)
					return;
				reset((byte) 43);
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.aq(" + ')');
		}
	}

	/**
	 * Same decoding and actions as handleMidiEvent, without the junk argument.
	 */
	void handleMidiEventAlt(int event) {
		int command = event & 0xf0;
		if (command == 128) {
			releaseVoice(event & 0xf, event >> 8 & 0x7f, event >> 16 & 0x7f, 1507280465);
			return;
		}
		if (144 == command) {
			int channel = event & 0xf;
			int key = event >> 8 & 0x7f;
			int velocity = event >> 16 & 0x7f;
			if (velocity > 0)
				noteOn(channel, key, velocity, (byte) 80);
			else
				releaseVoice(channel, key, 64, 1687311492);
			return;
		}
		if (command == 160) {
			noteAftertouch(event & 0xf, event >> 8 & 0x7f, event >> 16 & 0x7f, 1703650187);
			return;
		}
		if (command == 176) {
			int channel = event & 0xf;
			int control = event >> 8 & 0x7f;
			int value = event >> 16 & 0x7f;
			if (0 == control)
				bankMsb[channel] = ((bankMsb[channel] & ~0x1fc000) + (value << 14));
			if (32 == control)
				bankMsb[channel] = ((bankMsb[channel] & ~0x3f80) + (value << 7));
			if (1 == control)
				modulation[channel] = ((modulation[channel] & ~0x3f80) + (value << 7));
			if (33 == control)
				modulation[channel] = ((modulation[channel] & ~0x7f) + value);
			if (5 == control)
				portamento[channel] = ((portamento[channel] & ~0x3f80) + (value << 7));
			if (37 == control)
				portamento[channel] = ((portamento[channel] & ~0x7f) + value);
			if (control == 7)
				volume[channel] = ((volume[channel] & ~0x3f80) + (value << 7));
			if (39 == control)
				volume[channel] = ((volume[channel] & ~0x7f) + value);
			if (control == 10)
				pitchBend[channel] = ((pitchBend[channel] & ~0x3f80) + (value << 7));
			if (control == 42)
				pitchBend[channel] = ((pitchBend[channel] & ~0x7f) + value);
			if (control == 11)
				expression[channel] = ((expression[channel] & ~0x3f80) + (value << 7));
			if (43 == control)
				expression[channel] = ((expression[channel] & ~0x7f) + value);
			if (control == 64) {
				if (value >= 64)
					channelFlags[channel] |= 0x1;
				else
					channelFlags[channel] &= ~0x1;
			}
			if (65 == control) {
				if (value >= 64)
					channelFlags[channel] |= 0x2;
				else {
					releaseSustain(channel, (byte) 2);
					channelFlags[channel] &= ~0x2;
				}
			}
			if (99 == control)
				bendRange[channel] = (((bendRange[channel]) & 0x7f) + (value << 7));
			if (98 == control)
				bendRange[channel] = (((bendRange[channel]) & 0x3f80) + value);
			if (101 == control)
				bendRange[channel] = (((bendRange[channel] & 0x7f)) + 16384 + (value << 7));
			if (control == 100)
				bendRange[channel] = (((bendRange[channel] & 0x3f80)) + 16384 + value);
			if (120 == control)
				allNotesOffChannel(channel, (byte) 2);
			if (121 == control)
				resetChannel(channel, (byte) 113);
			if (123 == control)
				stopChannelVoices(channel, (byte) 16);
			if (6 == control && 16384 == bendRange[channel])
				channelGain[channel] = ((channelGain[channel] & ~0x3f80) + (value << 7));
			if (38 == control && bendRange[channel] == 16384)
				channelGain[channel] = ((channelGain[channel] & ~0x7f) + value);
			if (control == 16)
				reverbSend[channel] = ((reverbSend[channel] & ~0x3f80) + (value << 7));
			if (control == 48)
				reverbSend[channel] = ((reverbSend[channel] & ~0x7f) + value);
			if (control == 81) {
				if (value >= 64)
					channelFlags[channel] |= 0x4;
				else {
					resetPortamento(channel, -1851545828);
					channelFlags[channel] &= ~0x4;
				}
			}
			if (17 == control)
				setCoarseTuning(channel, (fineTuning[channel] & ~0x3f80) + (value << 7), (short) 3434);
			if (control == 49)
				setCoarseTuning(channel, (fineTuning[channel] & ~0x7f) + value, (short) 1069);
			return;
		}
		if (command == 192) {
			int channel = event & 0xf;
			setBank(channel, bankMsb[channel] + (event >> 8 & 0x7f), 1517192119);
			return;
		}
		if (command == 208) {
			channelPressure(event & 0xf, event >> 8 & 0x7f, 2047692846);
			return;
		}
		if (command == 224) {
			setAftertouchFull(event & 0xf, (event >> 8 & 0x7f) + (event >> 9 & 0x3f80), (byte) -23);
			return;
		}
		if (255 == (event & 0xff)) {
			reset((byte) 61);
			return;
		}
	}

	/**
	 * Same decoding and actions as handleMidiEvent, without the junk argument.
	 */
	void handleMidiEventRaw(int event) {
		int command = event & 0xf0;
		if (command == 128) {
			releaseVoice(event & 0xf, event >> 8 & 0x7f, event >> 16 & 0x7f, 495468745);
			return;
		}
		if (144 == command) {
			int channel = event & 0xf;
			int key = event >> 8 & 0x7f;
			int velocity = event >> 16 & 0x7f;
			if (velocity > 0)
				noteOn(channel, key, velocity, (byte) 80);
			else
				releaseVoice(channel, key, 64, 265568959);
			return;
		}
		if (command == 160) {
			noteAftertouch(event & 0xf, event >> 8 & 0x7f, event >> 16 & 0x7f, 1703650187);
			return;
		}
		if (command == 176) {
			int channel = event & 0xf;
			int control = event >> 8 & 0x7f;
			int value = event >> 16 & 0x7f;
			if (0 == control)
				bankMsb[channel] = ((bankMsb[channel] & ~0x1fc000) + (value << 14));
			if (32 == control)
				bankMsb[channel] = ((bankMsb[channel] & ~0x3f80) + (value << 7));
			if (1 == control)
				modulation[channel] = ((modulation[channel] & ~0x3f80) + (value << 7));
			if (33 == control)
				modulation[channel] = ((modulation[channel] & ~0x7f) + value);
			if (5 == control)
				portamento[channel] = ((portamento[channel] & ~0x3f80) + (value << 7));
			if (37 == control)
				portamento[channel] = ((portamento[channel] & ~0x7f) + value);
			if (control == 7)
				volume[channel] = ((volume[channel] & ~0x3f80) + (value << 7));
			if (39 == control)
				volume[channel] = ((volume[channel] & ~0x7f) + value);
			if (control == 10)
				pitchBend[channel] = ((pitchBend[channel] & ~0x3f80) + (value << 7));
			if (control == 42)
				pitchBend[channel] = ((pitchBend[channel] & ~0x7f) + value);
			if (control == 11)
				expression[channel] = ((expression[channel] & ~0x3f80) + (value << 7));
			if (43 == control)
				expression[channel] = ((expression[channel] & ~0x7f) + value);
			if (control == 64) {
				if (value >= 64)
					channelFlags[channel] |= 0x1;
				else
					channelFlags[channel] &= ~0x1;
			}
			if (65 == control) {
				if (value >= 64)
					channelFlags[channel] |= 0x2;
				else {
					releaseSustain(channel, (byte) 2);
					channelFlags[channel] &= ~0x2;
				}
			}
			if (99 == control)
				bendRange[channel] = (((bendRange[channel]) & 0x7f) + (value << 7));
			if (98 == control)
				bendRange[channel] = (((bendRange[channel]) & 0x3f80) + value);
			if (101 == control)
				bendRange[channel] = (((bendRange[channel] & 0x7f)) + 16384 + (value << 7));
			if (control == 100)
				bendRange[channel] = (((bendRange[channel] & 0x3f80)) + 16384 + value);
			if (120 == control)
				allNotesOffChannel(channel, (byte) 2);
			if (121 == control)
				resetChannel(channel, (byte) 37);
			if (123 == control)
				stopChannelVoices(channel, (byte) 72);
			if (6 == control && 16384 == bendRange[channel])
				channelGain[channel] = ((channelGain[channel] & ~0x3f80) + (value << 7));
			if (38 == control && bendRange[channel] == 16384)
				channelGain[channel] = ((channelGain[channel] & ~0x7f) + value);
			if (control == 16)
				reverbSend[channel] = ((reverbSend[channel] & ~0x3f80) + (value << 7));
			if (control == 48)
				reverbSend[channel] = ((reverbSend[channel] & ~0x7f) + value);
			if (control == 81) {
				if (value >= 64)
					channelFlags[channel] |= 0x4;
				else {
					resetPortamento(channel, -1584980174);
					channelFlags[channel] &= ~0x4;
				}
			}
			if (17 == control)
				setCoarseTuning(channel, (fineTuning[channel] & ~0x3f80) + (value << 7), (short) 32409);
			if (control == 49)
				setCoarseTuning(channel, (fineTuning[channel] & ~0x7f) + value, (short) 2203);
			return;
		}
		if (command == 192) {
			int channel = event & 0xf;
			setBank(channel, bankMsb[channel] + (event >> 8 & 0x7f), 1517192119);
			return;
		}
		if (command == 208) {
			channelPressure(event & 0xf, event >> 8 & 0x7f, 2092922131);
			return;
		}
		if (command == 224) {
			setAftertouchFull(event & 0xf, (event >> 8 & 0x7f) + (event >> 9 & 0x3f80), (byte) -70);
			return;
		}
		if (255 == (event & 0xff)) {
			reset((byte) -27);
			return;
		}
	}

	public synchronized boolean isPlaying(byte junk) {
		try {
			return sequencer.isLoaded();
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.s(" + ')');
		}

	}

	/**
	 * Public entry that sets a channel's program through setProgram.
	 */
	public synchronized void setController(int channel, int program,
			int junk) {
		try {
			setProgram(channel, program, (byte) -86);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.j(" + ')');
		}
	}

	/**
	 * Sets a new voice's start position from reverbSend as a 14-bit fraction of the sample, in
	 * 1/256-sample units: reverbSend*samples>>6. Example: 8192 with 1000 samples gives 128000,
	 * which is sample 500. junk must be below 2089526918.
	 */
	void setVolumeEnvelope(EntityRenderer voice, boolean forward,
			int junk) {
		try {
			int sampleCount = voice.sceneCache.samples.length;
			int renderCount;
			if (forward) {
				if (junk >= 2089526918)
					throw new IllegalStateException();
				// A looping sample's range continues backwards past its end, down to loopStart, so
				// it covers 2*samples - loopStart. A position past the end is mirrored and the
				// stream is reversed. Example: 1000 samples, loopStart 200 and reverbSend 12288
				// give 345600, past 256000, which becomes 166399 played backwards.
				if (voice.sceneCache.looping) {
					if (junk >= 2089526918)
						throw new IllegalStateException();
					int looppededSamples = (sampleCount + sampleCount
							- voice.sceneCache.loopStart);
					renderCount = (int) ((((long) (reverbSend[1084029301
							* voice.clipY]) * looppededSamples) >> 6));
					int sampleOffset = sampleCount << 8;
					if (renderCount >= sampleOffset) {
						if (junk >= 2089526918)
							throw new IllegalStateException();
						renderCount = (sampleOffset + sampleOffset - 1
								- renderCount);
						voice.viewState.setReversed(true);
					}
				} else
					renderCount = (int) ((((long) (reverbSend[1084029301
							* voice.clipY]) * sampleCount) >> 6));
			} else
				renderCount = (int) ((((long) (reverbSend[1084029301
						* voice.clipY]) * sampleCount) >> 6));
			voice.viewState.setPosition(renderCount);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"eu.e(" + ')');
		}
	}
}
