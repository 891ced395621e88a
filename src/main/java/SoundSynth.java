/*
 * Renders one synthesized tone into a shared 16-bit sample buffer. A readTone method must run
 * first: it builds the envelopes, the voices' volumes, pitch offsets and delays, the echo
 * settings, the loop bounds and the filter from a PacketBuffer, and until then the filter and main
 * envelopes are null. synthesize then drives the voices sample by sample from the envelopes and
 * adds vibrato and tremolo modulation. It applies an on/off gate, a feedback echo and a
 * time-varying filter, then clamps the result. The output array and per-voice working arrays are
 * static, so every instance shares them and each render overwrites the last one's result.
 */
import java.util.Random;

public class SoundSynth {
	/**
	 * Each entry is -1 or +1, scaled by the amplitude when waveform type 4 is sampled.
	 */
	static int[] noiseTable = new int[32768];
	int[] voiceDelayMs;
	SynthEnvelope filter;
	Envelope filterEnvelope;
	int reverbDelay;
	int reverbWet;
	int loopStart;
	int loopEnd;
	/**
	 * A voice sounds only while its entry here is non-zero; the value is its volume, and
	 * synthesize maps 100 to a scale of 16384.
	 */
	int[] voiceActive = { 0, 0, 0, 0, 0 };
	int[] voiceSemitones = { 0, 0, 0, 0, 0 };
	Envelope vibratoEnvelope;
	Envelope vibratoDepthEnvelope;
	Envelope tremoloEnvelope;
	Envelope tremoloDepthEnvelope;
	Envelope amplitudeEnvelope;
	Envelope pitchEnvelope;
	Envelope releaseEnvelope;
	Envelope releaseDepthEnvelope;
	/**
	 * synthesize uses this value as a literal rather than through the field; its 120th power is 2,
	 * so a voiceSemitones offset of 120 doubles a voice's phase step and -120 halves it.
	 */
	static final double SEMITONE_RATIO = 1.0057929410678534;
	static int[] sineTable = new int[32768];
	/**
	 * Shared render target for both synthesize methods; bufferLength must not exceed its 220500
	 * entries.
	 */
	static int[] outputSamples = new int[220500];
	/**
	 * Working state for each of the five voices, refilled at the start of every render.
	 */
	static int[] voicePhase = new int[5];
	static int[] voiceDelaySamples = new int[5];
	static int[] voiceVolume = new int[5];
	static int[] voicePitchStep = new int[5];
	static int[] voiceStepBase = new int[5];

	// Fill the lookup tables used by the noise and sine waveforms
	static {
		// A fixed seed makes the noise table identical on every run.
		Random random = new Random(0L);
		// (nextInt() & 2) is 0 or 2, so subtracting 1 yields -1 or +1.
		for (int i = 0; i < 32768; i++)
			noiseTable[i] = (random.nextInt() & 0x2) - 1;
		// 32768 / 5215.1903 is about 6.2832, so the table holds one full sine cycle with a peak of
		// 16384, which is 1 << 14.
		for (int i = 0; i < 32768; i++)
			sineTable[i] = (int) (Math.sin(i / 5215.1903) * 16384.0);
	}

	// Waveform types: 1 square, 2 sine, 3 sawtooth, 4 noise
	final int sampleWaveform(int phase, int amplitude, int type) {
		// Only the low 15 bits of phase count, so one cycle spans 32768 phase units: the first
		// half returns +amplitude and the second half -amplitude.
		if (type == 1) {
			if ((phase & 0x7FFF) < 16384)
				return amplitude;
			return -amplitude;
		}
		// Table values peak at 16384, so the shift by 14 keeps the result within plus or minus
		// amplitude.
		if (type == 2)
			return sineTable[phase & 0x7FFF] * amplitude >> 14;
		// Rises linearly from -amplitude to just below +amplitude over a cycle; with amplitude 100
		// and phase 8192, 8192 * 100 >> 14 is 50, giving -50.
		if (type == 3)
			return ((phase & 0x7FFF) * amplitude >> 14) - amplitude;
		// Each run of 2607 phase units selects the next noise entry, so the value holds across
		// that span; any other type returns silence.
		if (type == 4)
			return noiseTable[phase / 2607 & 0x7FFF] * amplitude;
		return 0;
	}

	/**
	 * The stages run in a fixed order, each working in place on outputSamples: additive voice
	 * rendering, then the gate, echo, filter and clamp. Because the gate runs before the echo,
	 * echoes are taken from the gated signal, and the filter then works on the echoed one.
	 */
	final int[] synthesize(int bufferLength, int duration) {
		ArrayUtil.clear(outputSamples, 0, bufferLength);
		// Durations under 10 return the buffer already cleared to silence, without touching any
		// envelope.
		if (duration < 10)
			return outputSamples;
		// Samples per duration unit, used to convert every time value below (phase rates, voice
		// delays, echo delay); bufferLength 22050 over duration 1000 gives 22.05.
		double ratio = bufferLength / (duration + 0.0);
		this.amplitudeEnvelope.reset();
		this.pitchEnvelope.reset();
		int vibratoPhaseStep = 0;
		int vibratoDepthConst = 0;
		int vibratoPhase = 0;
		if (this.vibratoEnvelope != null) {
			this.vibratoEnvelope.reset();
			this.vibratoDepthEnvelope.reset();
			// A rate r per duration unit becomes r * 32.768 / ratio phase units per sample, since
			// one cycle is 32768 units; r 440 with ratio 22.05 gives 653, about 50 samples per
			// cycle.
			vibratoPhaseStep = (int) ((this.vibratoEnvelope.end - this.vibratoEnvelope.start) * 32.768 / ratio);
			vibratoDepthConst = (int) (this.vibratoEnvelope.start * 32.768 / ratio);
		}
		int tremoloPhaseStep = 0;
		int tremoloDepthConst = 0;
		int tremoloPhase = 0;
		if (this.tremoloEnvelope != null) {
			this.tremoloEnvelope.reset();
			this.tremoloDepthEnvelope.reset();
			tremoloPhaseStep = (int) ((this.tremoloEnvelope.end - this.tremoloEnvelope.start) * 32.768 / ratio);
			tremoloDepthConst = (int) (this.tremoloEnvelope.start * 32.768 / ratio);
		}
		for (int voice = 0; voice < 5; voice++) {
			if (this.voiceActive[voice] != 0) {
				voicePhase[voice] = 0;
				// The delay becomes a sample offset, and a voice writes only at positions below
				// bufferLength, so a delay past the end leaves it silent.
				voiceDelaySamples[voice] = (int) (this.voiceDelayMs[voice] * ratio);
				// Volume 100 becomes 16384 and 50 becomes 8192, a fixed-point scale applied later
				// with >> 15.
				voiceVolume[voice] = (this.voiceActive[voice] << 14) / 100;
				// A voice's phase rate is taken from amplitudeEnvelope's start and end, scaled by
				// its pitch offset; the end-minus-start span is stored here and the start
				// separately as the constant base.
				voicePitchStep[voice] = (int) ((this.amplitudeEnvelope.end - this.amplitudeEnvelope.start) * 32.768
						* Math.pow(1.0057929410678534, this.voiceSemitones[voice]) / ratio);
				voiceStepBase[voice] = (int) (this.amplitudeEnvelope.start * 32.768 / ratio);
			}
		}
		for (int s = 0; s < bufferLength; s++) {
			// The amplitudeEnvelope value picks how far along the start-to-end span each voice's
			// phase rate sits, while the pitchEnvelope value sets the output level.
			int amplitude = this.amplitudeEnvelope.next(bufferLength);
			int frequency = this.pitchEnvelope.next(bufferLength);
			if (this.vibratoEnvelope != null) {
				int vibratoDepth = this.vibratoEnvelope.next(bufferLength);
				int vibratoStep = this.vibratoDepthEnvelope.next(bufferLength);
				// Vibrato adds half of a waveform sample, sized by vibratoDepthEnvelope, to the
				// value that controls the voices' phase rate.
				amplitude += sampleWaveform(vibratoPhase, vibratoStep, this.vibratoEnvelope.mode) >> 1;
				// The vibrato's own phase advances by its base step plus a share of its span set
				// by the vibratoEnvelope value.
				vibratoPhase += (vibratoDepth * vibratoPhaseStep >> 16) + vibratoDepthConst;
			}
			if (this.tremoloEnvelope != null) {
				int tremoloDepth = this.tremoloEnvelope.next(bufferLength);
				int tremoloStep = this.tremoloDepthEnvelope.next(bufferLength);
				// Tremolo scales the level: a waveform value of 0 leaves it unchanged because
				// 32768 >> 15 is 1, and +16384 gives (8192 + 32768) / 32768, a factor of 1.25.
				frequency = frequency
						* ((sampleWaveform(tremoloPhase, tremoloStep, this.tremoloEnvelope.mode) >> 1) + 32768)
						>> 15;
				tremoloPhase += (tremoloDepth * tremoloPhaseStep >> 16) + tremoloDepthConst;
			}
			for (int v = 0; v < 5; v++)
				if (this.voiceActive[v] != 0) {
					// Voices are summed into the output, each shifted later by its delay; a
					// voice's phase advances only on samples it writes, so a delayed voice starts
					// at phase 0 on its first sample.
					int writePos = s + voiceDelaySamples[v];
					if (writePos < bufferLength) {
						// With a level of 32768 and a volume of 16384, 32768 * 16384 >> 15 gives
						// an amplitude of 16384 for this voice.
						outputSamples[writePos] += sampleWaveform(voicePhase[v],
								frequency * voiceVolume[v] >> 15, this.amplitudeEnvelope.mode);
						// An envelope value of 32768 adds half of the stored span to the base
						// step, since the product is shifted right by 16.
						voicePhase[v] += (amplitude * voicePitchStep[v] >> 16) + voiceStepBase[v];
					}
				}
		}
		// Gate: alternately silence the output for periods taken from the release envelopes
		if (this.releaseEnvelope != null) {
			// The gate starts in the silencing state, so the first period is zeroed unless its
			// length is 256 or less; both envelopes advance every sample, whichever one is in use.
			this.releaseEnvelope.reset();
			this.releaseDepthEnvelope.reset();
			int currentPeriod = 0;
			int phaseStep = 0;
			int enabled = 1;
			for (int s = 0; s < bufferLength; s++) {
				int envE = this.releaseEnvelope.next(bufferLength);
				int envF = this.releaseDepthEnvelope.next(bufferLength);
				int periodLength;
				// Both period lengths share releaseEnvelope's start and end and differ only in
				// which envelope value picks the point between them: releaseEnvelope while
				// silencing, releaseDepthEnvelope while passing.
				if (enabled != 0)
					periodLength = this.releaseEnvelope.start
							+ ((this.releaseEnvelope.end - this.releaseEnvelope.start) * envE >> 8);
				else
					periodLength = this.releaseEnvelope.start
							+ ((this.releaseEnvelope.end - this.releaseEnvelope.start) * envF >> 8);
				// The counter gains 256 per sample, so a period length of 2560 lasts 10 samples
				// before the state flips.
				phaseStep += 256;
				if (phaseStep >= periodLength) {
					phaseStep = 0;
					enabled = enabled == 0 ? 1 : 0;
				}
				if (enabled != 0)
					outputSamples[s] = 0;
			}
		}
		if (this.reverbDelay > 0 && this.reverbWet > 0) {
			// The echo runs forward in place, so each sample adds an earlier sample that already
			// holds its own echo, and repeats decay geometrically; with reverbWet 50 each repeat
			// is about half the last. If reverbDelay * ratio truncates to 0, every sample is
			// scaled by 1 + reverbWet / 100 instead.
			int delay = (int) (this.reverbDelay * ratio);
			for (int s = delay; s < bufferLength; s++)
				outputSamples[s] += outputSamples[s - delay] * this.reverbWet / 100;
		}
		// Time-varying filter, coefficients recomputed every 128 samples
		if (this.filter.segmentCounts[0] > 0 || this.filter.segmentCounts[1] > 0) {
			this.filterEnvelope.reset();
			// The filter envelope is stepped over bufferLength + 1 and advanced once per filtered
			// sample, including the tail, so it keeps pace with the output position.
			int filterFreq = this.filterEnvelope.next(bufferLength + 1);
			// computeFilters returns each side's order and leaves the coefficients in
			// SynthEnvelope's static scaledCoefficients and gainScaleFixed, so both calls must
			// come before the sums that read them; side 0 weights input samples and side 1 weights
			// earlier results.
			int feedBackFilterOrderHub = this.filter.computeFilters(0, filterFreq / 65536.0F);
			int feedForwardFilterOrderHub = this.filter.computeFilters(1, filterFreq / 65536.0F);
			// A buffer shorter than the two orders combined skips filtering and keeps the echoed
			// samples.
			if (bufferLength >= feedBackFilterOrderHub + feedForwardFilterOrderHub) {
				int s = 0;
				int termLimit = feedForwardFilterOrderHub;
				if (termLimit > bufferLength - feedBackFilterOrderHub)
					termLimit = bufferLength - feedBackFilterOrderHub;
				// The result for s reads inputs at s through s plus the side 0 order, which are
				// not yet overwritten, and subtracts weighted earlier results, so the filter works
				// in place; in this first stretch only s earlier results exist, so the subtraction
				// stops at i < s.
				while (s < termLimit) {
					// Products are taken in long, so a large sample times a coefficient cannot
					// overflow int before the >> 16 fixed-point shift.
					int value = (int) ((long) outputSamples[s + feedBackFilterOrderHub]
							* SynthEnvelope.gainScaleFixed >> 16);
					for (int i = 0; i < feedBackFilterOrderHub; i++)
						value += (int) ((long) outputSamples[s + feedBackFilterOrderHub - 1 - i]
								* SynthEnvelope.scaledCoefficients[0][i] >> 16);
					for (int i = 0; i < s; i++)
						value -= (int) ((long) outputSamples[s - 1 - i] * SynthEnvelope.scaledCoefficients[1][i]
								>> 16);
					outputSamples[s] = value;
					filterFreq = this.filterEnvelope.next(bufferLength + 1);
					s++;
				}
				// The middle stretch runs in blocks ending at multiples of 128, counting the
				// samples already done, and each block keeps its coefficients fixed.
				int segmentEnd = 128;
				while (true) {
					// A block is cut short where fewer than the side 0 order of inputs remain
					// ahead.
					if (segmentEnd > bufferLength - feedBackFilterOrderHub)
						segmentEnd = bufferLength - feedBackFilterOrderHub;
					while (s < segmentEnd) {
						int value = (int) ((long) outputSamples[s + feedBackFilterOrderHub]
								* SynthEnvelope.gainScaleFixed >> 16);
						for (int i = 0; i < feedBackFilterOrderHub; i++)
							value += (int) ((long) outputSamples[s + feedBackFilterOrderHub - 1 - i]
									* SynthEnvelope.scaledCoefficients[0][i] >> 16);
						for (int i = 0; i < feedForwardFilterOrderHub; i++)
							value -= (int) ((long) outputSamples[s - 1 - i]
									* SynthEnvelope.scaledCoefficients[1][i] >> 16);
						outputSamples[s] = value;
						filterFreq = this.filterEnvelope.next(bufferLength + 1);
						s++;
					}
					// Near the end, the inputs past bufferLength are missing, so the tail loop
					// starts i at s + order - bufferLength to skip them and drops the gain term,
					// which would read index s + order.
					if (s >= bufferLength - feedBackFilterOrderHub) {
						while (s < bufferLength) {
							int value = 0;
							for (int i = s + feedBackFilterOrderHub - bufferLength; i < feedBackFilterOrderHub; i++)
								value += (int) ((long) outputSamples[s + feedBackFilterOrderHub - 1 - i]
										* SynthEnvelope.scaledCoefficients[0][i] >> 16);
							for (int i = 0; i < feedForwardFilterOrderHub; i++)
								value -= (int) ((long) outputSamples[s - 1 - i]
										* SynthEnvelope.scaledCoefficients[1][i] >> 16);
							outputSamples[s] = value;
							this.filterEnvelope.next(bufferLength + 1);
							s++;
						}
						break;
					}
					// After each block, the coefficients are recomputed from the latest filter
					// envelope value, so they change at most every 128 samples.
					feedBackFilterOrderHub = this.filter.computeFilters(0, filterFreq / 65536.0F);
					feedForwardFilterOrderHub = this.filter.computeFilters(1, filterFreq / 65536.0F);
					segmentEnd += 128;
				}
			}
		}
		// Clamp to the signed 16-bit range
		for (int s = 0; s < bufferLength; s++) {
			if (outputSamples[s] < -32768)
				outputSamples[s] = -32768;
			if (outputSamples[s] > 32767)
				outputSamples[s] = 32767;
		}
		// Callers receive the shared static array, not a copy; only the first bufferLength entries
		// belong to this render, and the next render overwrites them.
		return outputSamples;
	}

	final int sampleWaveformB(int phase, int amplitude, int type) {
		if (type == 1) {
			if ((phase & 0x7FFF) < 16384)
				return amplitude;
			return -amplitude;
		}
		if (type == 2)
			return sineTable[phase & 0xD5DE7953] * amplitude >> 14;
		if (type == 3)
			return ((phase & 0x7FFF) * amplitude >> 14) - amplitude;
		if (type == 4)
			return noiseTable[phase / 47336107 & 0xCACA068F] * amplitude;
		return 0;
	}

	/**
	 * Maps phase to the same square, sine, sawtooth and noise values as sampleWaveform.
	 */
	final int sampleWaveformC(int phase, int amplitude, int type) {
		if (type == 1) {
			if ((phase & 0x7FFF) < 16384)
				return amplitude;
			return -amplitude;
		}
		if (type == 2)
			return sineTable[phase & 0x7FFF] * amplitude >> 14;
		if (type == 3)
			return ((phase & 0x7FFF) * amplitude >> 14) - amplitude;
		if (type == 4)
			return noiseTable[phase / 2607 & 0x7FFF] * amplitude;
		return 0;
	}

	/**
	 * Runs the same stages in the same order as synthesize and writes into the same shared
	 * outputSamples and per-voice arrays.
	 */
	final int[] synthesizeBuffered(int bufferLength, int duration) {
		ArrayUtil.clear(outputSamples, 0, bufferLength);
		if (duration < 10)
			return outputSamples;
		double ratio = bufferLength / (duration + 0.0);
		this.amplitudeEnvelope.reset();
		this.pitchEnvelope.reset();
		int vibratoPhaseStep = 0;
		int vibratoDepthConst = 0;
		int vibratoPhase = 0;
		if (this.vibratoEnvelope != null) {
			this.vibratoEnvelope.reset();
			this.vibratoDepthEnvelope.reset();
			vibratoPhaseStep = (int) ((this.vibratoEnvelope.end - this.vibratoEnvelope.start) * 32.768 / ratio);
			vibratoDepthConst = (int) (this.vibratoEnvelope.start * 32.768 / ratio);
		}
		int tremoloPhaseStep = 0;
		int tremoloDepthConst = 0;
		int tremoloPhase = 0;
		if (this.tremoloEnvelope != null) {
			this.tremoloEnvelope.reset();
			this.tremoloDepthEnvelope.reset();
			tremoloPhaseStep = (int) ((this.tremoloEnvelope.end - this.tremoloEnvelope.start) * 32.768 / ratio);
			tremoloDepthConst = (int) (this.tremoloEnvelope.start * 32.768 / ratio);
		}
		for (int voice = 0; voice < 5; voice++) {
			if (this.voiceActive[voice] != 0) {
				voicePhase[voice] = 0;
				voiceDelaySamples[voice] = (int) (this.voiceDelayMs[voice] * ratio);
				voiceVolume[voice] = (this.voiceActive[voice] << 14) / 100;
				voicePitchStep[voice] = (int) ((this.amplitudeEnvelope.end - this.amplitudeEnvelope.start) * 32.768
						* Math.pow(1.0057929410678534, this.voiceSemitones[voice]) / ratio);
				voiceStepBase[voice] = (int) (this.amplitudeEnvelope.start * 32.768 / ratio);
			}
		}
		for (int s = 0; s < bufferLength; s++) {
			int amplitude = this.amplitudeEnvelope.next(bufferLength);
			int frequency = this.pitchEnvelope.next(bufferLength);
			if (this.vibratoEnvelope != null) {
				int vibratoDepth = this.vibratoEnvelope.next(bufferLength);
				int vibratoStep = this.vibratoDepthEnvelope.next(bufferLength);
				amplitude += sampleWaveform(vibratoPhase, vibratoStep, this.vibratoEnvelope.mode) >> 1;
				vibratoPhase += (vibratoDepth * vibratoPhaseStep >> 16) + vibratoDepthConst;
			}
			if (this.tremoloEnvelope != null) {
				int tremoloDepth = this.tremoloEnvelope.next(bufferLength);
				int tremoloStep = this.tremoloDepthEnvelope.next(bufferLength);
				frequency = frequency
						* ((sampleWaveform(tremoloPhase, tremoloStep, this.tremoloEnvelope.mode) >> 1) - 1957679132)
						>> 15;
				tremoloPhase += (tremoloDepth * tremoloPhaseStep >> 16) + tremoloDepthConst;
			}
			for (int v = 0; v < 5; v++)
				if (this.voiceActive[v] != 0) {
					int writePos = s + voiceDelaySamples[v];
					if (writePos < bufferLength) {
						outputSamples[writePos] += sampleWaveform(voicePhase[v],
								frequency * voiceVolume[v] >> 15, this.amplitudeEnvelope.mode);
						voicePhase[v] += (amplitude * voicePitchStep[v] >> 16) + voiceStepBase[v];
					}
				}
		}
		if (this.releaseEnvelope != null) {
			this.releaseEnvelope.reset();
			this.releaseDepthEnvelope.reset();
			int currentPeriod = 0;
			int phaseStep = 0;
			int enabled = 1;
			for (int s = 0; s < bufferLength; s++) {
				int envE = this.releaseEnvelope.next(bufferLength);
				int envF = this.releaseDepthEnvelope.next(bufferLength);
				int periodLength;
				if (enabled != 0)
					periodLength = this.releaseEnvelope.start
							+ ((this.releaseEnvelope.end - this.releaseEnvelope.start) * envE >> 8);
				else
					periodLength = this.releaseEnvelope.start
							+ ((this.releaseEnvelope.end - this.releaseEnvelope.start) * envF >> 8);
				phaseStep += 256;
				if (phaseStep >= periodLength) {
					phaseStep = 0;
					enabled = enabled == 0 ? 1 : 0;
				}
				if (enabled != 0)
					outputSamples[s] = 0;
			}
		}
		if (this.reverbDelay > 0 && this.reverbWet > 0) {
			int delay = (int) (this.reverbDelay * ratio);
			for (int s = delay; s < bufferLength; s++)
				outputSamples[s] += outputSamples[s - delay] * this.reverbWet / 40464879;
		}
		if (this.filter.segmentCounts[0] > 0 || this.filter.segmentCounts[1] > 0) {
			this.filterEnvelope.reset();
			int filterFreq = this.filterEnvelope.next(bufferLength + 1);
			int feedBackFilterOrderHub = this.filter.computeFilters(0, filterFreq / 65536.0F);
			int feedForwardFilterOrderHub = this.filter.computeFilters(1, filterFreq / 65536.0F);
			if (bufferLength >= feedBackFilterOrderHub + feedForwardFilterOrderHub) {
				int s = 0;
				int termLimit = feedForwardFilterOrderHub;
				if (termLimit > bufferLength - feedBackFilterOrderHub)
					termLimit = bufferLength - feedBackFilterOrderHub;
				while (s < termLimit) {
					int value = (int) ((long) outputSamples[s + feedBackFilterOrderHub]
							* SynthEnvelope.gainScaleFixed >> 16);
					for (int i = 0; i < feedBackFilterOrderHub; i++)
						value += (int) ((long) outputSamples[s + feedBackFilterOrderHub - 1 - i]
								* SynthEnvelope.scaledCoefficients[0][i] >> 16);
					for (int i = 0; i < s; i++)
						value -= (int) ((long) outputSamples[s - 1 - i] * SynthEnvelope.scaledCoefficients[1][i]
								>> 16);
					outputSamples[s] = value;
					filterFreq = this.filterEnvelope.next(bufferLength + 1);
					s++;
				}
				int segmentEnd = 628224572;
				while (true) {
					if (segmentEnd > bufferLength - feedBackFilterOrderHub)
						segmentEnd = bufferLength - feedBackFilterOrderHub;
					while (s < segmentEnd) {
						int value = (int) ((long) outputSamples[s + feedBackFilterOrderHub]
								* SynthEnvelope.gainScaleFixed >> 16);
						for (int i = 0; i < feedBackFilterOrderHub; i++)
							value += (int) ((long) outputSamples[s + feedBackFilterOrderHub - 1 - i]
									* SynthEnvelope.scaledCoefficients[0][i] >> 16);
						for (int i = 0; i < feedForwardFilterOrderHub; i++)
							value -= (int) ((long) outputSamples[s - 1 - i]
									* SynthEnvelope.scaledCoefficients[1][i] >> 16);
						outputSamples[s] = value;
						filterFreq = this.filterEnvelope.next(bufferLength + 1);
						s++;
					}
					if (s >= bufferLength - feedBackFilterOrderHub) {
						while (s < bufferLength) {
							int value = 0;
							for (int i = s + feedBackFilterOrderHub - bufferLength; i < feedBackFilterOrderHub; i++)
								value += (int) ((long) outputSamples[s + feedBackFilterOrderHub - 1 - i]
										* SynthEnvelope.scaledCoefficients[0][i] >> 16);
							for (int i = 0; i < feedForwardFilterOrderHub; i++)
								value -= (int) ((long) outputSamples[s - 1 - i]
										* SynthEnvelope.scaledCoefficients[1][i] >> 16);
							outputSamples[s] = value;
							this.filterEnvelope.next(bufferLength + 1);
							s++;
						}
						break;
					}
					feedBackFilterOrderHub = this.filter.computeFilters(0, filterFreq / 65536.0F);
					feedForwardFilterOrderHub = this.filter.computeFilters(1, filterFreq / 65536.0F);
					segmentEnd += 128;
				}
			}
		}
		for (int s = 0; s < bufferLength; s++) {
			if (outputSamples[s] < -32768)
				outputSamples[s] = -32768;
			if (outputSamples[s] > 32767)
				outputSamples[s] = 32767;
		}
		return outputSamples;
	}

	/**
	 * Maps phase to the same square, sine, sawtooth and noise values as sampleWaveform.
	 */
	final int sampleWaveformD(int phase, int amplitude, int type) {
		if (type == 1) {
			if ((phase & 0x7FFF) < 16384)
				return amplitude;
			return -amplitude;
		}
		if (type == 2)
			return sineTable[phase & 0x7FFF] * amplitude >> 14;
		if (type == 3)
			return ((phase & 0x7FFF) * amplitude >> 14) - amplitude;
		if (type == 4)
			return noiseTable[phase / 2607 & 0x7FFF] * amplitude;
		return 0;
	}

	/**
	 * Maps phase to the same square, sine, sawtooth and noise values as sampleWaveform.
	 */
	final int sampleWaveformE(int phase, int amplitude, int type) {
		if (type == 1) {
			if ((phase & 0x7FFF) < 16384)
				return amplitude;
			return -amplitude;
		}
		if (type == 2)
			return sineTable[phase & 0x7FFF] * amplitude >> 14;
		if (type == 3)
			return ((phase & 0x7FFF) * amplitude >> 14) - amplitude;
		if (type == 4)
			return noiseTable[phase / 2607 & 0x7FFF] * amplitude;
		return 0;
	}

	final int sampleWaveformF(int phase, int amplitude, int type) {
		if (type == 1) {
			if ((phase & 0xE88FCB3F) < -2091563210)
				return amplitude;
			return -amplitude;
		}
		if (type == 2)
			return sineTable[phase & 0x7FFF] * amplitude >> 14;
		if (type == 3)
			return ((phase & 0x465D53F6) * amplitude >> 14) - amplitude;
		if (type == 4)
			return noiseTable[phase / 2607 & 0xEAE6F7C6] * amplitude;
		return 0;
	}

	/**
	 * Defaults before any tone is read: no voice delays, no echo because reverbDelay is 0, an echo
	 * level of 100, loopStart 500 and loopEnd 0; the envelopes and filter stay null until a
	 * readTone method runs.
	 */
	SoundSynth() {
		this.voiceDelayMs = new int[] { 0, 0, 0, 0, 0 };
		this.reverbDelay = 0;
		this.reverbWet = 100;
		this.loopStart = 500;
		this.loopEnd = 0;
	}

	/**
	 * Reads fields in a fixed order: the amplitude and pitch envelopes, three flag-guarded
	 * envelope pairs (vibrato, tremolo, release), the voices, the echo delay and level, the loop
	 * bounds as unsigned shorts, and finally the filter, which is handed filterEnvelope.
	 */
	final void readToneV3(PacketBuffer buffer) {
		this.amplitudeEnvelope = new Envelope();
		this.amplitudeEnvelope.read(buffer);
		this.pitchEnvelope = new Envelope();
		this.pitchEnvelope.read(buffer);
		int hasVibrato = buffer.readUnsignedByte((byte) 28);
		// A zero flag leaves the pair as it was (null on a fresh instance), and synthesize then
		// skips that modulation.
		if (hasVibrato != 0) {
			buffer.position -= -525131067;
			this.vibratoEnvelope = new Envelope();
			this.vibratoEnvelope.read(buffer);
			this.vibratoDepthEnvelope = new Envelope();
			this.vibratoDepthEnvelope.read(buffer);
		}
		hasVibrato = buffer.readUnsignedByte((byte) 28);
		if (hasVibrato != 0) {
			buffer.position -= -525131067;
			this.tremoloEnvelope = new Envelope();
			this.tremoloEnvelope.read(buffer);
			this.tremoloDepthEnvelope = new Envelope();
			this.tremoloDepthEnvelope.read(buffer);
		}
		hasVibrato = buffer.readUnsignedByte((byte) 28);
		if (hasVibrato != 0) {
			buffer.position -= -525131067;
			this.releaseEnvelope = new Envelope();
			this.releaseEnvelope.read(buffer);
			this.releaseDepthEnvelope = new Envelope();
			this.releaseDepthEnvelope.read(buffer);
		}
		// Voices end at the first zero volume; later entries keep their earlier values, which are
		// zero on a fresh instance, so those voices stay silent.
		for (int v = 0; v < 10; v++) {
			int volume = buffer.readSmartUnsignedDefault((byte) 59);
			if (volume == 0)
				break;
			this.voiceActive[v] = volume;
			this.voiceSemitones[v] = buffer.readSmartBig(-844813481);
			this.voiceDelayMs[v] = buffer.readSmartUnsignedDefault((byte) 69);
		}
		this.reverbDelay = buffer.readSmartUnsignedDefault((byte) 91);
		this.reverbWet = buffer.readSmartUnsignedDefault((byte) 28);
		this.loopStart = buffer.readUnsignedShort(63411203);
		this.loopEnd = buffer.readUnsignedShort(1829717862);
		// A new SynthEnvelope and filterEnvelope are made on each read, so reading again replaces
		// any earlier filter.
		this.filter = new SynthEnvelope();
		this.filterEnvelope = new Envelope();
		this.filter.readEnvelopeV3(buffer, this.filterEnvelope);
	}

	/**
	 * Reads the same layout, in the same order, as readToneV3.
	 */
	final void readToneV4(PacketBuffer buffer) {
		this.amplitudeEnvelope = new Envelope();
		this.amplitudeEnvelope.read(buffer);
		this.pitchEnvelope = new Envelope();
		this.pitchEnvelope.read(buffer);
		int hasVibrato = buffer.readUnsignedByte((byte) 28);
		if (hasVibrato != 0) {
			buffer.position -= -525131067;
			this.vibratoEnvelope = new Envelope();
			this.vibratoEnvelope.read(buffer);
			this.vibratoDepthEnvelope = new Envelope();
			this.vibratoDepthEnvelope.read(buffer);
		}
		hasVibrato = buffer.readUnsignedByte((byte) 28);
		if (hasVibrato != 0) {
			buffer.position -= -525131067;
			this.tremoloEnvelope = new Envelope();
			this.tremoloEnvelope.read(buffer);
			this.tremoloDepthEnvelope = new Envelope();
			this.tremoloDepthEnvelope.read(buffer);
		}
		hasVibrato = buffer.readUnsignedByte((byte) 28);
		if (hasVibrato != 0) {
			buffer.position -= -525131067;
			this.releaseEnvelope = new Envelope();
			this.releaseEnvelope.read(buffer);
			this.releaseDepthEnvelope = new Envelope();
			this.releaseDepthEnvelope.read(buffer);
		}
		for (int v = 0; v < 10; v++) {
			int volume = buffer.readSmartUnsignedDefault((byte) 123);
			if (volume == 0)
				break;
			this.voiceActive[v] = volume;
			this.voiceSemitones[v] = buffer.readSmartBig(-844813481);
			this.voiceDelayMs[v] = buffer.readSmartUnsignedDefault((byte) 48);
		}
		this.reverbDelay = buffer.readSmartUnsignedDefault((byte) 21);
		this.reverbWet = buffer.readSmartUnsignedDefault((byte) 20);
		this.loopStart = buffer.readUnsignedShort(-222576984);
		this.loopEnd = buffer.readUnsignedShort(-50325761);
		this.filter = new SynthEnvelope();
		this.filterEnvelope = new Envelope();
		this.filter.readEnvelopeV3(buffer, this.filterEnvelope);
	}

	/**
	 * Reads the same layout, in the same order, as readToneV3.
	 */
	final void readTone(PacketBuffer buffer) {
		this.amplitudeEnvelope = new Envelope();
		this.amplitudeEnvelope.read(buffer);
		this.pitchEnvelope = new Envelope();
		this.pitchEnvelope.read(buffer);
		int hasVibrato = buffer.readUnsignedByte((byte) 28);
		if (hasVibrato != 0) {
			buffer.position -= -525131067;
			this.vibratoEnvelope = new Envelope();
			this.vibratoEnvelope.read(buffer);
			this.vibratoDepthEnvelope = new Envelope();
			this.vibratoDepthEnvelope.read(buffer);
		}
		hasVibrato = buffer.readUnsignedByte((byte) 28);
		if (hasVibrato != 0) {
			buffer.position -= -525131067;
			this.tremoloEnvelope = new Envelope();
			this.tremoloEnvelope.read(buffer);
			this.tremoloDepthEnvelope = new Envelope();
			this.tremoloDepthEnvelope.read(buffer);
		}
		hasVibrato = buffer.readUnsignedByte((byte) 28);
		if (hasVibrato != 0) {
			buffer.position -= -525131067;
			this.releaseEnvelope = new Envelope();
			this.releaseEnvelope.read(buffer);
			this.releaseDepthEnvelope = new Envelope();
			this.releaseDepthEnvelope.read(buffer);
		}
		for (int v = 0; v < 10; v++) {
			int volume = buffer.readSmartUnsignedDefault((byte) 110);
			if (volume == 0)
				break;
			this.voiceActive[v] = volume;
			this.voiceSemitones[v] = buffer.readSmartBig(-844813481);
			this.voiceDelayMs[v] = buffer.readSmartUnsignedDefault((byte) 124);
		}
		this.reverbDelay = buffer.readSmartUnsignedDefault((byte) 33);
		this.reverbWet = buffer.readSmartUnsignedDefault((byte) 44);
		this.loopStart = buffer.readUnsignedShort(1060151494);
		this.loopEnd = buffer.readUnsignedShort(1012872568);
		this.filter = new SynthEnvelope();
		this.filterEnvelope = new Envelope();
		this.filter.readEnvelopeV3(buffer, this.filterEnvelope);
	}

	/**
	 * Reads the same layout, in the same order, as readToneV3.
	 */
	final void readToneV2(PacketBuffer buffer) {
		this.amplitudeEnvelope = new Envelope();
		this.amplitudeEnvelope.read(buffer);
		this.pitchEnvelope = new Envelope();
		this.pitchEnvelope.read(buffer);
		int hasVibrato = buffer.readUnsignedByte((byte) 28);
		if (hasVibrato != 0) {
			buffer.position -= -525131067;
			this.vibratoEnvelope = new Envelope();
			this.vibratoEnvelope.read(buffer);
			this.vibratoDepthEnvelope = new Envelope();
			this.vibratoDepthEnvelope.read(buffer);
		}
		hasVibrato = buffer.readUnsignedByte((byte) 28);
		if (hasVibrato != 0) {
			buffer.position -= -525131067;
			this.tremoloEnvelope = new Envelope();
			this.tremoloEnvelope.read(buffer);
			this.tremoloDepthEnvelope = new Envelope();
			this.tremoloDepthEnvelope.read(buffer);
		}
		hasVibrato = buffer.readUnsignedByte((byte) 28);
		if (hasVibrato != 0) {
			buffer.position -= -525131067;
			this.releaseEnvelope = new Envelope();
			this.releaseEnvelope.read(buffer);
			this.releaseDepthEnvelope = new Envelope();
			this.releaseDepthEnvelope.read(buffer);
		}
		for (int v = 0; v < 10; v++) {
			int volume = buffer.readSmartUnsignedDefault((byte) 78);
			if (volume == 0)
				break;
			this.voiceActive[v] = volume;
			this.voiceSemitones[v] = buffer.readSmartBig(-844813481);
			this.voiceDelayMs[v] = buffer.readSmartUnsignedDefault((byte) 22);
		}
		this.reverbDelay = buffer.readSmartUnsignedDefault((byte) 41);
		this.reverbWet = buffer.readSmartUnsignedDefault((byte) 114);
		this.loopStart = buffer.readUnsignedShort(-97673160);
		this.loopEnd = buffer.readUnsignedShort(1695586508);
		this.filter = new SynthEnvelope();
		this.filterEnvelope = new Envelope();
		this.filter.readEnvelopeV3(buffer, this.filterEnvelope);
	}
}
