/**
 * Mixes or skips spans of samples for the voices queued in pending, driven by the per-channel data
 * of a Synthesizer. Each draw override first runs buffer, which holds tracks still fading out. It
 * then walks each EntityRenderer in pending that the mixer does not report finished, splitting the
 * span at colCount boundaries and calling mixer.renderVoice between pieces; the skip overrides do
 * the same through advanceSegment without writing samples. For channels with flag bit 4 and a
 * negative layerCount, writeSegment and advanceSegment restart the voice's SoundTrack each time
 * its 20-bit phase in lastFrame wraps, and writeSegment crossfades the old track into buffer. The
 * lookup overrides share pending's getHead/getNext walk, so a head-based lookup starts it and the
 * getNext-based ones continue it.
 */
public class SoundStreamMixer extends AbstractRasterizer {

	/**
	 * Voices to mix; every mixing loop and lookup override walks it with getHead and getNext.
	 */
	LinkedQueue2 pending = new LinkedQueue2();
	Synthesizer mixer;
	/**
	 * Tracks handed off while fading out; each call mixes or skips them first, so they keep
	 * sounding after their voice has moved on to a new track.
	 */
	SampleChain buffer = new SampleChain();

	public static final int MAX_VOICES = 27;
	static byte sampleCursor;
	public static final int BUFFER_LIMIT = 256;
	public static final int FRAME_LIMIT = 180;
	public static final int CHANNEL_LIMIT = 63;

	void writeSegment(EntityRenderer renderer, int[] samples, int offset, int count, int end, byte guard) {
		try {
			// Only channels with flag bit 4 and a negative layerCount take the phase-wrapping
			// path; all others send the whole span straight to viewState at the end.
			if (0 != (this.mixer.channelFlags[renderer.clipY * 1084029301] & 4)) {
				// The callers in this class never pass -1, so these guard checks do not fire from
				// here.
				if (guard == -1) {
					return;
				}

				if (945714059 * renderer.layerCount < 0) {
					if (guard == -1) {
						return;
					}

					// step is how far the 20-bit phase in lastFrame advances per output sample,
					// taken from the channel's pitch scale.
					int step = this.mixer.pitchScales[renderer.clipY * 1084029301] / (AudioMixer.sampleRate * 1722892117);

					// lastFrame holds a 20-bit fixed-point phase
					while (true) {
						// chunk counts the samples until the phase reaches 1048576: with step 4096
						// and phase 0 it is (1048575 + 4096) / 4096 = 256.
						int chunk = (1048575 + step - 213968437 * renderer.lastFrame) / step;

						// The wrap lies beyond this span, so the phase only advances by step *
						// count (100 samples at step 4096 add 409600) and the remaining samples
						// are drawn at the end.
						if (chunk > count) {
							renderer.lastFrame += -677659619 * (step * count);
							break;
						}

						renderer.viewState.drawScanline(samples, offset, chunk);
						offset += chunk;
						count -= chunk;
						// Subtracting 1048576 brings the phase back into 0..1048575 once the cycle
						// completes.
						renderer.lastFrame += -677659619 * (step * chunk - 1048576);

						// ramp, the crossfade length, is capped at 262144 / step samples, a
						// quarter of a phase cycle; step 4096 gives a cap of 64.
						int ramp = 1722892117 * AudioMixer.sampleRate / 100;
						int cap = 262144 / step;
						if (cap < ramp) {
							if (guard == -1) {
								throw new IllegalStateException();
							}

							ramp = cap;
						}

						SoundTrack track = renderer.viewState;

						// With reverbSend zero the new track starts at the old track's gain;
						// otherwise it starts silent, gets its envelope from the mixer and rises
						// to the old gain over ramp samples while the old track fades.
						if (this.mixer.reverbSend[renderer.clipY * 1084029301] == 0) {
							if (guard == -1) {
								throw new IllegalStateException();
							}

							renderer.viewState = SoundTrack.create(renderer.sceneCache, track.getPitch(),
									track.getGain(), track.getPan());
						} else {
							renderer.viewState = SoundTrack.create(renderer.sceneCache, track.getPitch(), 0,
									track.getPan());

							Synthesizer mixerRef = this.mixer;
							boolean envelopeFlag;
							if (renderer.tileData.offsets[renderer.dirtyFlag * -1444436841] < 0) {
								if (guard == -1) {
									throw new IllegalStateException();
								}

								envelopeFlag = true;
							} else {
								envelopeFlag = false;
							}

							mixerRef.setVolumeEnvelope(renderer, envelopeFlag, -2133823385);
							renderer.viewState.setRamp(ramp, track.getGain());
						}

						// Checked after the gain branch so the -1 loop setting applies to the new
						// track in both cases.
						if (renderer.tileData.offsets[-1444436841 * renderer.dirtyFlag] < 0) {
							if (guard == -1) {
								throw new IllegalStateException();
							}

							renderer.viewState.setLoops(-1);
						}

						// The old track fades over ramp samples and draws on up to end,
						// overlapping the new track for the rest of the span.
						track.fadeOut(ramp);
						track.drawScanline(samples, offset, end - offset);
						// Only a track still fading out is handed to buffer. Otherwise this
						// method holds no further reference to it.
						if (track.isActive()) {
							if (guard == -1) {
								throw new IllegalStateException();
							}

							this.buffer.addSink(track);
						}
					}
				}
			}

			// Draws whatever is left of count with the current track, which after a wrap is the
			// newly created one.
			renderer.viewState.drawScanline(samples, offset, count);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, new StringBuilder().append("ep.b(").append(')').toString());
		}
	}

	@Override
	protected AbstractRasterizer copyInverted() {
		// Starts the walk at pending's head; when the head has no track, copyWithOffset continues
		// from there.
		EntityRenderer renderer = (EntityRenderer) pending.getHead();

		if (renderer == null) {
			return null;
		}

		if (null != renderer.viewState) {
			return renderer.viewState;
		}

		return copyWithOffset();
	}

	@Override
	protected AbstractRasterizer copyWithOffset() {
		try {
			EntityRenderer renderer;

			// Voices without a track are skipped; null comes back once getNext runs out.
			do {
				renderer = (EntityRenderer) pending.getNext();

				if (null == renderer) {
					return null;
				}
			} while (renderer.viewState == null);

			return renderer.viewState;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, new StringBuilder().append("ep.m(").append(')').toString());
		}
	}

	@Override
	protected void skipLinesBlended(int count) {
		// With count 500 and colCount 200, the voice advances 200, renderVoice gets the remaining
		// 300, and skipping continues unless renderVoice returns true.
		buffer.fillLine(count);

		for (EntityRenderer renderer = (EntityRenderer) pending.getHead(); null != renderer; renderer = (EntityRenderer) pending
				.getNext()) {
			if (!mixer.isVoiceFinished(renderer, 1926322502)) {
				int remaining = count;

				do {
					// The rest fits before the voice's next colCount boundary, so colCount shrinks
					// by remaining and the walk moves on to the next voice.
					if (remaining <= -2093425043 * renderer.colCount) {
						advanceSegment(renderer, remaining, (byte) -69);
						renderer.colCount -= remaining * -204612763;
						break;
					}

					// No samples are written while skipping, so renderVoice receives null and
					// offset 0.
					advanceSegment(renderer, renderer.colCount * -2093425043, (byte) -21);
					remaining -= -2093425043 * renderer.colCount;
				} while (!mixer.renderVoice(renderer, null, 0, remaining, (byte) 50));
			}
		}
	}

	void advanceSegment(EntityRenderer renderer, int offset, byte guard) {
		try {
			if (0 != (this.mixer.channelFlags[renderer.clipY * 1084029301] & 4)
					&& 945714059 * renderer.layerCount < 0) {
				// Returns early for guard 1 or more; the callers in this class pass only negative
				// guards.
				if (guard >= 1) {
					return;
				}

				int period = this.mixer.pitchScales[1084029301 * renderer.clipY]
						/ (1722892117 * AudioMixer.sampleRate);
				// ticksLeft is the number of samples before the phase wraps, computed as chunk is
				// in writeSegment.
				int ticksLeft = (period + 1048575 - 213968437 * renderer.lastFrame) / period;

				// The new phase keeps only the low 20 bits of the advanced phase.
				renderer.lastFrame = ((offset * period + renderer.lastFrame * 213968437) & 1048575) * -677659619;

				// When the skip crosses a wrap, the track is restarted without a crossfade,
				// because nothing is being heard.
				if (ticksLeft <= offset) {
					if (this.mixer.reverbSend[1084029301 * renderer.clipY] == 0) {
						renderer.viewState = SoundTrack.create(renderer.sceneCache, renderer.viewState.getPitch(),
								renderer.viewState.getGain(), renderer.viewState.getPan());
					} else {
						renderer.viewState = SoundTrack.create(renderer.sceneCache, renderer.viewState.getPitch(), 0,
								renderer.viewState.getPan());

						Synthesizer mixerRef = this.mixer;
						boolean envelopeFlag;
						if (renderer.tileData.offsets[-1444436841 * renderer.dirtyFlag] < 0) {
							if (guard >= 1) {
								throw new IllegalStateException();
							}

							envelopeFlag = true;
						} else {
							envelopeFlag = false;
						}

						mixerRef.setVolumeEnvelope(renderer, envelopeFlag, 1528147020);
					}

					if (renderer.tileData.offsets[-1444436841 * renderer.dirtyFlag] < 0) {
						if (guard >= 1) {
							throw new IllegalStateException();
						}

						renderer.viewState.setLoops(-1);
					}

					// offset becomes the samples past the wrap: period 4096, phase 0 and offset
					// 300 give ticksLeft 256 and phase 180224, so the new track skips 180224 /
					// 4096 = 44 = 300 - 256.
					offset = 213968437 * renderer.lastFrame / period;
				}
			}

			// Skips offset samples on the current track, which after a wrap is the new one.
			renderer.viewState.fillLine(offset);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, new StringBuilder().append("ep.h(").append(')').toString());
		}
	}

	@Override
	protected int getSourceOffset() {
		return 0;
	}

	@Override
	protected AbstractRasterizer createScaled() {
		EntityRenderer renderer;

		do {
			renderer = (EntityRenderer) pending.getNext();

			if (null == renderer) {
				return null;
			}
		} while (renderer.viewState == null);

		return renderer.viewState;
	}

	@Override
	protected AbstractRasterizer cloneRasterizer() {
		EntityRenderer renderer;

		do {
			renderer = (EntityRenderer) pending.getNext();

			if (null == renderer) {
				return null;
			}
		} while (renderer.viewState == null);

		return renderer.viewState;
	}

	@Override
	protected AbstractRasterizer createClipped() {
		EntityRenderer renderer = (EntityRenderer) pending.getHead();

		if (renderer == null) {
			return null;
		}

		if (null != renderer.viewState) {
			return renderer.viewState;
		}

		return copyWithOffset();
	}

	@Override
	protected AbstractRasterizer createTransposed() {
		try {
			EntityRenderer renderer = (EntityRenderer) pending.getHead();

			if (renderer == null) {
				return null;
			}

			if (null != renderer.viewState) {
				return renderer.viewState;
			}

			return copyWithOffset();
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, new StringBuilder().append("ep.p(").append(')').toString());
		}
	}

	@Override
	protected int getDrawHeight() {
		// This mixer reports 0 for every size and stride getter.
		return 0;
	}

	@Override
	protected int getPixelStride() {
		return 0;
	}

	@Override
	protected int getStrideWidth() {
		return 0;
	}

	@Override
	protected int getDrawWidth() {
		try {
			return 0;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, new StringBuilder().append("ep.c(").append(')').toString());
		}
	}

	@Override
	protected void drawScanlineBlended(int[] samples, int offset, int count) {
		// Same per-voice splitting as drawScanline: buffer first, then each unfinished voice piece
		// by piece.
		buffer.drawScanline(samples, offset, count);

		for (EntityRenderer renderer = (EntityRenderer) pending.getHead(); renderer != null; renderer = (EntityRenderer) pending
				.getNext()) {
			if (!mixer.isVoiceFinished(renderer, 2129649203)) {
				int pos = offset;
				int remaining = count;

				do {
					if (remaining <= renderer.colCount * -2093425043) {
						// end is pos + remaining, so a fading track never draws past this call's
						// span.
						writeSegment(renderer, samples, pos, remaining, pos + remaining, (byte) 7);
						renderer.colCount -= remaining * -204612763;
						break;
					}

					// At a colCount boundary, end still covers the whole remaining span, so a
					// track that fades here mixes through to the end of the call.
					writeSegment(renderer, samples, pos, -2093425043 * renderer.colCount, remaining + pos, (byte) -68);
					// pos and remaining move past the drawn piece before renderVoice continues
					// from there.
					pos += renderer.colCount * -2093425043;
					remaining -= renderer.colCount * -2093425043;
				} while (!mixer.renderVoice(renderer, samples, pos, remaining, (byte) 50));
			}
		}
	}

	@Override
	protected void readPixels(int[] samples, int offset, int count) {
		// Identical to drawScanline apart from the guard bytes passed to writeSegment.
		buffer.drawScanline(samples, offset, count);

		for (EntityRenderer renderer = (EntityRenderer) pending.getHead(); renderer != null; renderer = (EntityRenderer) pending
				.getNext()) {
			if (!mixer.isVoiceFinished(renderer, 2027122810)) {
				int pos = offset;
				int remaining = count;

				do {
					if (remaining <= renderer.colCount * -2093425043) {
						writeSegment(renderer, samples, pos, remaining, pos + remaining, (byte) 21);
						renderer.colCount -= remaining * -204612763;
						break;
					}

					writeSegment(renderer, samples, pos, -2093425043 * renderer.colCount, remaining + pos, (byte) 85);
					pos += renderer.colCount * -2093425043;
					remaining -= renderer.colCount * -2093425043;
				} while (!mixer.renderVoice(renderer, samples, pos, remaining, (byte) 50));
			}
		}
	}

	@Override
	protected void drawScanline(int[] samples, int offset, int count) {
		try {
			// buffer mixes first so its fading tracks cover the full span whatever the voices do.
			buffer.drawScanline(samples, offset, count);

			for (EntityRenderer renderer = (EntityRenderer) pending.getHead(); renderer != null; renderer = (EntityRenderer) pending
					.getNext()) {
				if (!mixer.isVoiceFinished(renderer, 2016548179)) {
					int pos = offset;
					int remaining = count;

					do {
						if (remaining <= renderer.colCount * -2093425043) {
							writeSegment(renderer, samples, pos, remaining, pos + remaining, (byte) 16);
							renderer.colCount -= remaining * -204612763;
							break;
						}

						writeSegment(renderer, samples, pos, -2093425043 * renderer.colCount, remaining + pos, (byte) -30);
						pos += renderer.colCount * -2093425043;
						remaining -= renderer.colCount * -2093425043;
					} while (!mixer.renderVoice(renderer, samples, pos, remaining, (byte) 50));
				}
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, new StringBuilder().append("ep.v(").append(')').toString());
		}
	}

	@Override
	protected void skipLines(int count) {
		buffer.fillLine(count);

		for (EntityRenderer renderer = (EntityRenderer) pending.getHead(); null != renderer; renderer = (EntityRenderer) pending
				.getNext()) {
			if (!mixer.isVoiceFinished(renderer, 1966873423)) {
				int remaining = count;

				do {
					if (remaining <= -2093425043 * renderer.colCount) {
						advanceSegment(renderer, remaining, (byte) -48);
						renderer.colCount -= remaining * -204612763;
						break;
					}

					advanceSegment(renderer, renderer.colCount * -2093425043, (byte) -54);
					remaining -= -2093425043 * renderer.colCount;
				} while (!mixer.renderVoice(renderer, null, 0, remaining, (byte) 50));
			}
		}
	}

	@Override
	protected void fillLine(int count) {
		try {
			// Skipping keeps fading tracks and voice positions in step with time even when no
			// samples are produced.
			buffer.fillLine(count);

			for (EntityRenderer renderer = (EntityRenderer) pending.getHead(); null != renderer; renderer = (EntityRenderer) pending
					.getNext()) {
				if (!mixer.isVoiceFinished(renderer, 2123270322)) {
					int remaining = count;

					do {
						if (remaining <= -2093425043 * renderer.colCount) {
							advanceSegment(renderer, remaining, (byte) -108);
							renderer.colCount -= remaining * -204612763;
							break;
						}

						advanceSegment(renderer, renderer.colCount * -2093425043, (byte) -81);
						remaining -= -2093425043 * renderer.colCount;
					} while (!mixer.renderVoice(renderer, null, 0, remaining, (byte) 50));
				}
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, new StringBuilder().append("ep.ac(").append(')').toString());
		}
	}

	/**
	 * Same phase-wrapping mix as writeSegment, without the guard checks.
	 */
	void writeLooped(EntityRenderer renderer, int[] samples, int offset, int count, int end) {
		if (0 != (this.mixer.channelFlags[renderer.clipY * 1084029301] & 4)
				&& 945714059 * renderer.layerCount < 0) {
			int step = this.mixer.pitchScales[renderer.clipY * 1084029301]
					/ (AudioMixer.sampleRate * 1722892117);

			while (true) {
				int chunk = (1048575 + step - 213968437 * renderer.lastFrame) / step;

				if (chunk > count) {
					renderer.lastFrame += -677659619 * (step * count);
					break;
				}

				renderer.viewState.drawScanline(samples, offset, chunk);
				offset += chunk;
				count -= chunk;
				renderer.lastFrame += -677659619 * (step * chunk - 1048576);

				int ramp = 1722892117 * AudioMixer.sampleRate / 100;
				int cap = 262144 / step;
				if (cap < ramp) {
					ramp = cap;
				}

				SoundTrack track = renderer.viewState;

				if (this.mixer.reverbSend[renderer.clipY * 1084029301] == 0) {
					renderer.viewState = SoundTrack.create(renderer.sceneCache, track.getPitch(), track.getGain(),
							track.getPan());
				} else {
					renderer.viewState = SoundTrack.create(renderer.sceneCache, track.getPitch(), 0,
							track.getPan());
					// The envelope flag is the negative tileData offset test, written inline.
					this.mixer.setVolumeEnvelope(renderer, renderer.tileData.offsets[renderer.dirtyFlag * -1444436841] < 0, 1246776286);
					renderer.viewState.setRamp(ramp, track.getGain());
				}

				if (renderer.tileData.offsets[-1444436841 * renderer.dirtyFlag] < 0) {
					renderer.viewState.setLoops(-1);
				}

				track.fadeOut(ramp);
				track.drawScanline(samples, offset, end - offset);
				if (track.isActive()) {
					this.buffer.addSink(track);
				}
			}
		}

		renderer.viewState.drawScanline(samples, offset, count);
	}

	/**
	 * Differs from writeLooped only in the constants used to compute ramp and cap.
	 */
	void writeLoopedAlt(EntityRenderer renderer, int[] samples, int offset, int count, int end) {
		if (0 != (this.mixer.channelFlags[renderer.clipY * 1084029301] & 4)
				&& 945714059 * renderer.layerCount < 0) {
			int step = this.mixer.pitchScales[renderer.clipY * 1084029301]
					/ (AudioMixer.sampleRate * 1722892117);

			while (true) {
				int chunk = (1048575 + step - 213968437 * renderer.lastFrame) / step;

				if (chunk > count) {
					renderer.lastFrame += -677659619 * (step * count);
					break;
				}

				renderer.viewState.drawScanline(samples, offset, chunk);
				offset += chunk;
				count -= chunk;
				renderer.lastFrame += -677659619 * (step * chunk - 1048576);

				int ramp = -1217939101 * AudioMixer.sampleRate / 100;
				int cap = -2060442907 / step;
				if (cap < ramp) {
					ramp = cap;
				}

				SoundTrack track = renderer.viewState;

				if (this.mixer.reverbSend[renderer.clipY * 1084029301] == 0) {
					renderer.viewState = SoundTrack.create(renderer.sceneCache, track.getPitch(), track.getGain(),
							track.getPan());
				} else {
					renderer.viewState = SoundTrack.create(renderer.sceneCache, track.getPitch(), 0,
							track.getPan());
					this.mixer.setVolumeEnvelope(renderer, renderer.tileData.offsets[renderer.dirtyFlag * -1444436841] < 0, 2067039903);
					renderer.viewState.setRamp(ramp, track.getGain());
				}

				if (renderer.tileData.offsets[-1444436841 * renderer.dirtyFlag] < 0) {
					renderer.viewState.setLoops(-1);
				}

				track.fadeOut(ramp);
				track.drawScanline(samples, offset, end - offset);
				if (track.isActive()) {
					this.buffer.addSink(track);
				}
			}
		}

		renderer.viewState.drawScanline(samples, offset, count);
	}

	/**
	 * Same wrap-aware skip as advanceSegment, without the guard checks.
	 */
	void advanceLooped(EntityRenderer renderer, int offset) {
		if (0 != (this.mixer.channelFlags[renderer.clipY * 1084029301] & 4)
				&& 945714059 * renderer.layerCount < 0) {
			int period = this.mixer.pitchScales[1084029301 * renderer.clipY]
					/ (1722892117 * AudioMixer.sampleRate);
			int ticksLeft = (period + 1048575 - 213968437 * renderer.lastFrame) / period;

			renderer.lastFrame = ((offset * period + renderer.lastFrame * 213968437) & 1048575) * -677659619;

			if (ticksLeft <= offset) {
				if (this.mixer.reverbSend[1084029301 * renderer.clipY] == 0) {
					renderer.viewState = SoundTrack.create(renderer.sceneCache, renderer.viewState.getPitch(),
							renderer.viewState.getGain(), renderer.viewState.getPan());
				} else {
					renderer.viewState = SoundTrack.create(renderer.sceneCache, renderer.viewState.getPitch(), 0,
							renderer.viewState.getPan());
					this.mixer.setVolumeEnvelope(renderer, renderer.tileData.offsets[-1444436841 * renderer.dirtyFlag] < 0, -1389203541);
				}

				if (renderer.tileData.offsets[-1444436841 * renderer.dirtyFlag] < 0) {
					renderer.viewState.setLoops(-1);
				}

				offset = 213968437 * renderer.lastFrame / period;
			}
		}

		renderer.viewState.fillLine(offset);
	}

	/**
	 * mixer supplies the channel flags, pitch scales and reverb sends, and decides when each voice
	 * is finished or needs its next piece.
	 */
	SoundStreamMixer(Synthesizer mixer) {
		try {
			this.mixer = mixer;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, new StringBuilder().append("ep.<init>(").append(')').toString());
		}
	}

	@Override
	protected AbstractRasterizer createFlipped() {
		// Continues the getNext walk exactly as copyWithOffset does.
		EntityRenderer renderer;

		do {
			renderer = (EntityRenderer) pending.getNext();

			if (null == renderer) {
				return null;
			}
		} while (renderer.viewState == null);

		return renderer.viewState;
	}

	/**
	 * Stores the three labels in Config; guard is never read.
	 */
	static void setLabels(String label1, String label2, String label3, byte guard) {
		try {
			Config.message1 = label1;
			Config.message2 = label2;
			Config.message3 = label3;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, new StringBuilder().append("ep.w(").append(')').toString());
		}
	}

	static int sampleCount;
}
