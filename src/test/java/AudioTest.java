import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sound effects synthesized from their bytes, a packed MIDI song played by the
 * synthesizer with an instrument, an instrument sample through the sample decoder, and the rules
 * these rest on. The inputs are built here in the cache formats the loaders read.
 */
class AudioTest {

	/** Big-endian byte writer for the cache formats. */
	static class Out extends ByteArrayOutputStream {
		Out u8(int... values) {
			for (int v : values) {
				write(v);
			}
			return this;
		}

		Out u16(int v) {
			return u8(v >> 8 & 255, v & 255);
		}

		Out i32(int v) {
			return u16(v >>> 16).u16(v & 65535);
		}

		/** An Envelope as Envelope.read takes it: mode, start, end, then (time, level) points. */
		Out env(int mode, int start, int end, int... points) {
			u8(mode).i32(start).i32(end).u8(points.length / 2);
			for (int p : points) {
				u16(p);
			}
			return this;
		}
	}

	/** Bit writer for the sample decoder: values go in low bit first. */
	static class Bits {
		Out out = new Out();
		int current;
		int count;

		Bits put(int value, int bits) {
			for (int i = 0; i < bits; ++i) {
				current |= (value >>> i & 1) << count;
				if (++count == 8) {
					out.write(current);
					current = count = 0;
				}
			}
			return this;
		}

		byte[] bytes() {
			if (count > 0) {
				out.write(current);
				current = count = 0;
			}
			return out.toByteArray();
		}
	}

	/** An archive whose files are already unpacked: files[group][file]. */
	static IndexedArchive archive(byte[]... groups) {
		IndexedArchive archive = new IndexedArchive(false, false) {
		};
		archive.fileData = new Object[groups.length][];
		for (int g = 0; g < groups.length; ++g) {
			archive.fileData[g] = new Object[] { groups[g] };
		}
		return archive;
	}

	@BeforeAll
	static void audioFormat() {
		AudioMixer.configure(22050, false, 2);
	}

	/**
	 * One sine tone of durationMs starting at startMs, full volume, one voice, no filter; then the
	 * nine empty slots and the loop in ms.
	 */
	static byte[] soundEffect(int hz, int durationMs, int startMs, int loopStart, int loopEnd) {
		Out o = new Out();
		o.env(2, hz, hz, 0, 0, 65535, 65535); // waveform 2 (sine) at hz
		o.env(0, 0, 0, 0, 65535, 65535, 65535); // level: full throughout
		o.u8(0, 0, 0); // no vibrato, tremolo or gate
		o.u8(100, 64, 0); // one voice: 100 %, 0 semitones, no delay
		o.u8(0); // end of voices
		o.u8(0, 0); // no echo
		o.u16(durationMs).u16(startMs);
		o.u8(0); // no filter
		for (int i = 1; i < 10; ++i) {
			o.u8(0);
		}
		o.u16(loopStart).u16(loopEnd);
		return o.toByteArray();
	}

	static int nonZero(byte[] samples, int from, int to) {
		int n = 0;
		for (int i = from; i < to; ++i) {
			if (samples[i] != 0) {
				++n;
			}
		}
		return n;
	}

	@Test
	void soundEffectSynthesizesIntoSample() {
		// archive 4, where sound effects are group id, file 0
		SoundSample sample = SoundTrack2.loadTrack(archive(soundEffect(440, 500, 100, 100, 400)), 0, 0).toSample();
		// 100 ms offset + 500 ms tone at 22050 Hz; the loop moves from ms to samples
		assertEquals(22050 * 600 / 1000, sample.samples.length);
		assertEquals(22050, sample.sampleRate);
		assertEquals(2205, sample.loopStart);
		assertEquals(8820, sample.loopEnd);
		assertEquals(0, nonZero(sample.samples, 0, 2205), "silent before the tone's start");
		assertTrue(nonZero(sample.samples, 2205, sample.samples.length) > 10000);
		int peak = 0;
		for (byte b : sample.samples) {
			peak = Math.max(peak, Math.abs(b));
		}
		assertTrue(peak > 100, "a full-level sine reaches near full scale: " + peak);
	}

	/**
	 * A song in the packed format MidiSong takes: one track with program 0, then key 60 held for
	 * 192 ticks (one second at the default tempo, 96 ticks a beat). The opcodes come first, then
	 * the delta times, then the value columns (keys as deltas, note-on and note-off velocities,
	 * programs), then the track count and the division.
	 */
	static byte[] packedSong() {
		Out o = new Out();
		o.u8(6, 0, 1, 7); // program change, note on, note off, end of track
		o.u8(0, 0, 0x81, 0x40, 0); // deltas 0, 0, 192, 0
		o.u8(60, 0); // keys: 60, then +0
		o.u8(100); // note-on velocity
		o.u8(64); // note-off velocity
		o.u8(0); // program 0
		o.u8(1).u16(96);
		return o.toByteArray();
	}

	/**
	 * An instrument as FrameSet reads it: every key plays one sample (value = (id << 2 | loop << 1
	 * | decoder) + 1) rooted at key 60, centre pan, no exclusive group, no envelopes.
	 */
	static byte[] instrument(int sampleValue) {
		Out o = new Out();
		o.u8(0, 0); // no exclusive-group runs; one group value: none
		o.u8(0, 0); // no pan runs; one pan value: centre
		o.u8(0); // no envelope runs
		o.u8(0, 0); // the one envelope set: no attack, no release points
		o.u8(0, 0); // no volume or pan curves over the keys
		o.u8(0); // no sample runs
		for (int i = 0; i < 128; ++i) {
			o.u8(0); // root pitch, fine part (deltas)
		}
		o.u8(60); // root pitch, semitone part: 60 from key 0 on (deltas)
		for (int i = 1; i < 128; ++i) {
			o.u8(0);
		}
		o.u8(sampleValue); // one sample for all keys
		o.u8(63); // key volume 64
		o.u8(127); // instrument volume 128
		o.u8(0); // no decay
		o.u8(0); // no vibrato
		return o.toByteArray();
	}

	/** Plays the song as PlaybackControl starts it and mixes frames of it through a mixer. */
	static int[] playSong(Synthesizer synthesizer, int volume, int frames) {
		// archive 6 holds the songs
		MidiSong song = MidiSong.load(archive(packedSong()), 0, 0);
		// archive 4 holds the sound effect a music sample is made from: a looping 440 Hz tone
		IndexedArchive effects = archive(soundEffect(440, 500, 0, 0, 500));
		// archive 15 holds the instruments by program: id 0, synthesized sample 0, looping
		IndexedArchive instruments = archive(instrument((0 << 2 | 1 << 1 | 0) + 1));
		SoundCache cache = new SoundCache(effects, null);
		assertTrue(synthesizer.prepareSequence(song, instruments, cache, 22050, 943432404));
		synthesizer.clearInstruments(702606628);
		synthesizer.setMasterVolume(volume, 974534166);
		synthesizer.startSequence(song, false, (byte) -122);
		AudioMixer mixer = new AudioMixer();
		mixer.setListenerFlagged(synthesizer, 0);
		int[] pcm = new int[frames];
		int[] block = new int[256];
		for (int at = 0; at + 256 <= frames; at += 256) {
			mixer.mixBlock(block, 256);
			System.arraycopy(block, 0, pcm, at, 256);
		}
		return pcm;
	}

	static long loudness(int[] pcm, int from, int to) {
		long sum = 0;
		for (int i = from; i < to; ++i) {
			sum += Math.abs(pcm[i]);
		}
		return sum;
	}

	@Test
	void midiSongPlaysInstrumentThroughSynthesizer() {
		int[] pcm = playSong(new Synthesizer(), 256, 22050 * 2);
		// the note sounds from the start until its note-off at one second, then dies away
		for (int at = 0; at < 22050 - 512; at += 2205) {
			assertTrue(loudness(pcm, at, at + 512) > 0, "sounding at frame " + at);
		}
		assertEquals(0, loudness(pcm, 22050 + 2205, 22050 * 2 - 256), "silent after the note-off");
		// the voice plays the 440 Hz tone at its own pitch (key 60 on a sample rooted at 60)
		int crossings = 0;
		for (int i = 1001; i < 11025; ++i) {
			if (pcm[i - 1] < 0 && pcm[i] >= 0) {
				++crossings;
			}
		}
		assertEquals(200, crossings, 3);
	}

	@Test
	void nextSongReusesCachedInstrument() {
		// PlaybackControl releases the instruments' pending tables after each song is prepared;
		// the next song with the same program must still prepare and play
		Synthesizer synthesizer = new Synthesizer();
		playSong(synthesizer, 256, 2048);
		int[] pcm = playSong(synthesizer, 256, 4096);
		assertTrue(loudness(pcm, 0, 4096) > 0);
	}

	@Test
	void musicVolumeScalesTheMix() {
		long full = loudness(playSong(new Synthesizer(), 256, 11008), 0, 11008);
		long half = loudness(playSong(new Synthesizer(), 128, 11008), 0, 11008);
		assertEquals(2.0, (double) full / half, 0.05);
		assertEquals(0, loudness(playSong(new Synthesizer(), 0, 11008), 0, 11008));
	}

	@Test
	void packedSongUnpacksToMidiFile() {
		Out o = new Out();
		o.u8(0, 0, 1, 1, 7); // note on, note on (same status), note off, note off, end
		o.u8(0, 0, 96, 0, 0); // deltas
		o.u8(60, 4, 256 - 4, 4); // keys 60, 64, 60, 64: one running key for all note events
		o.u8(100, 0); // note-on velocities 100, 100 (deltas)
		o.u8(64, 0); // note-off velocities 64, 64 (deltas)
		o.u8(1).u16(480);
		byte[] midi = new MidiSong(new PacketBuffer(o.toByteArray())).data;
		Out expected = new Out();
		expected.u8('M', 'T', 'h', 'd').i32(6).u16(0).u16(1).u16(480);
		expected.u8('M', 'T', 'r', 'k').i32(18);
		expected.u8(0, 0x90, 60, 100, 0, 64, 100); // the repeated status is left out
		expected.u8(96, 0x80, 60, 64, 0, 64, 64);
		expected.u8(0, 0xff, 0x2f, 0);
		assertArrayEquals(expected.toByteArray(), midi);
	}

	/**
	 * The decoder's shared setup (file 0 of group 0 of archive 14): blocks of 64 and 128 samples;
	 * one codebook of two 1-bit codewords whose vectors are 0.0 and 1.0; one floor of three
	 * points (x 0, 64 and 32) read with that book; one residue over coefficients 0..63 in
	 * partitions of 8 that all use the book; one mapping; a short and a long mode.
	 */
	static byte[] decoderSetup() {
		Bits b = new Bits();
		b.put(6, 4).put(7, 4); // block sizes 2^6 and 2^7
		b.put(0, 8); // 1 codebook
		b.put(1, 16).put(2, 24); // dimensions 1, 2 entries
		b.put(0, 1).put(0, 1).put(0, 5).put(0, 5); // not ordered, not sparse, lengths 1 and 1
		b.put(1, 4).put(0, 32).put(768 << 21 | 1 << 20, 32); // lookup 1: minimum 0.0, delta 1.0
		b.put(0, 4).put(0, 1).put(0, 1).put(1, 1); // 1-bit values, not sequential: 0 and 1
		b.put(0, 6); // 1 floor
		b.put(1, 16).put(1, 5).put(0, 4); // one partition of class 0
		b.put(0, 3).put(0, 2).put(1, 8); // class 0: 1 point, no subclasses, book 0
		b.put(3, 2).put(6, 4).put(32, 6); // multiplier 4, 6-bit x: point at 32
		b.put(0, 6); // 1 residue
		b.put(1, 16).put(0, 24).put(64, 24).put(7, 24); // type 1, 0..64, partitions of 8
		b.put(0, 6).put(0, 8).put(1, 3).put(0, 1).put(0, 8); // 1 class (book 0): pass 0 uses book 0
		b.put(0, 6); // 1 mapping
		b.put(0, 16).put(0, 1).put(0, 1).put(0, 2).put(0, 8).put(0, 8).put(0, 8); // floor 0, residue 0
		b.put(1, 6); // 2 modes
		b.put(0, 1).put(0, 16).put(0, 16).put(0, 8); // short block, mapping 0
		b.put(1, 1).put(0, 16).put(0, 16).put(0, 8); // long block, mapping 0
		return b.bytes();
	}

	/**
	 * A sample file: 22050 Hz, 100 samples, loop 10..90, three long-block packets, each with the
	 * floor at level 240 and residue values of 0 and 1.
	 */
	static byte[] encodedSample() {
		Out f = new Out();
		f.i32(22050).i32(100).i32(10).i32(90).u8(0).i32(3);
		for (int p = 0; p < 3; ++p) {
			Bits q = new Bits();
			q.put(1, 1).put(1, 1).put(1, 1); // long mode, long neighbours
			q.put(1, 1).put(60, 6).put(60, 6).put(0, 1); // floor: y 60, 60 and the middle point 0
			for (int part = 0; part < 8; ++part) {
				q.put(0, 1); // class 0
				for (int k = 0; k < 8; ++k) {
					q.put((k + part + p) & 1, 1);
				}
			}
			byte[] packet = q.bytes();
			f.u8(packet.length);
			f.write(packet, 0, packet.length);
		}
		return f.toByteArray();
	}

	@Test
	void instrumentSampleDecodes() {
		VorbisReader.setupLoaded = false;
		// archive 14 with two groups: the setup, then the sample (id 1: group 1, file 0)
		SoundCache cache = new SoundCache(null, archive(decoderSetup(), encodedSample()));
		int[] budget = { 22050 };
		SoundSample sample = cache.getSampleCheckedAlt(1, budget, -689128749);
		assertNotNull(sample);
		assertEquals(22050, sample.sampleRate);
		assertEquals(100, sample.samples.length);
		assertEquals(10, sample.loopStart);
		assertEquals(90, sample.loopEnd);
		assertFalse(sample.looping);
		assertEquals(22050 - 128, budget[0], "charged the samples its packets completed");
		assertTrue(nonZero(sample.samples, 0, 100) > 50);
	}

	@Test
	void sampleDecodingSpreadsOverCallsAndIsCached() {
		VorbisReader.setupLoaded = false;
		byte[] whole = new SoundCache(null, archive(decoderSetup(), encodedSample())).getSampleCheckedAlt(1, null,
				-689128749).samples;
		SoundCache cache = new SoundCache(null, archive(decoderSetup(), encodedSample()));
		assertNull(cache.getSampleCheckedAlt(1, new int[] { 1 }, -689128749), "budget spent before the end");
		SoundSample sample = cache.getSampleCheckedAlt(1, new int[] { 22050 }, -689128749);
		assertArrayEquals(whole, sample.samples, "the second call goes on where the first stopped");
		assertSame(sample, cache.getSampleCheckedAlt(1, new int[] { 0 }, -689128749), "cached");
	}

	@Test
	void decoderTransformAndWindowOverlapCleanly() {
		// one coefficient k gives the cosine cos(pi / N (j + 1/2 + N/2)(k + 1/2)), N = size / 2
		float[] spectrum = new float[64];
		spectrum[3] = 1.0F;
		float[] block = VorbisReader.inverseTransform(spectrum, 128);
		for (int j = 0; j < 128; ++j) {
			assertEquals(Math.cos(Math.PI / 64 * (j + 0.5 + 32) * 3.5), block[j], 1e-4, "sample " + j);
		}
		// where two long blocks overlap, the squared windows add up to 1, so nothing is lost
		VorbisReader.blockSize0 = 64;
		float[] window = new float[128];
		java.util.Arrays.fill(window, 1.0F);
		VorbisReader.applyWindow(window, 128, true, true, true);
		for (int i = 0; i < 64; ++i) {
			assertEquals(1.0, window[i] * window[i] + window[i + 64] * window[i + 64], 1e-5);
		}
	}

	@Test
	void soundStreamPlaysItsLoopThenLeavesThePool() {
		byte[] data = new byte[1000];
		for (int i = 0; i < data.length; ++i) {
			data[i] = (byte) (i % 50 - 25);
		}
		SampleChain pool = new SampleChain();
		SoundTrack twice = SoundTrack.create(new SoundSample(22050, data, 100, 900), 100, 256);
		twice.setLoops(2);
		SoundTrack forever = SoundTrack.create(new SoundSample(22050, data, 100, 900), 100, 256);
		forever.setLoops(-1);
		pool.addSink(twice);
		pool.addSink(forever);
		AudioMixer mixer = new AudioMixer();
		mixer.setListenerFlagged(pool, 0);
		int[] block = new int[1];
		int frames = 0;
		while (twice.isActive() && frames < 100000) {
			mixer.mixBlock(block, 1);
			++frames;
		}
		// 1000 frames, then twice more through the 800-frame loop
		assertEquals(2600, frames);
		assertNull(twice.prev, "a finished stream leaves the pool");
		for (int i = 0; i < 20000; ++i) {
			mixer.mixBlock(block, 1);
		}
		assertTrue(forever.isActive());
		assertNotNull(forever.prev);
	}

	@Test
	void streamPansAcrossStereoFrames() {
		byte[] data = new byte[512];
		java.util.Arrays.fill(data, (byte) 10);
		AudioMixer.stereo = true;
		try {
			int[] frames = new int[2 * 256];
			SoundTrack.create(new SoundSample(22050, data, 0, 0), 256, 65536, 0).drawScanline(frames, 0, 256);
			SoundTrack.create(new SoundSample(22050, data, 0, 0), 256, 65536, 8192).drawScanline(frames, 0, 256);
			for (int i = 0; i < 256; ++i) {
				// hard left takes both halves of the gain to the left; centre gives each side one half
				assertEquals(10 * 65536 * 2 + 10 * 65536, frames[2 * i], "left of frame " + i);
				assertEquals(10 * 65536, frames[2 * i + 1], "right of frame " + i);
			}
		} finally {
			AudioMixer.stereo = false;
		}
	}

	@Test
	void envelopeWalksItsSegments() {
		Envelope envelope = new Envelope();
		envelope.decode(new PacketBuffer(new Out().u8(3).u16(0).u16(0).u16(32768).u16(65535).u16(65535).u16(0)
				.toByteArray()));
		envelope.reset();
		int[] levels = new int[120];
		for (int i = 0; i < levels.length; ++i) {
			levels[i] = envelope.next(100);
		}
		assertEquals(0, levels[0]);
		assertEquals(65535 / 2, levels[25], 700, "halfway up the first segment");
		assertEquals(65535, levels[50], 700, "the middle point");
		assertEquals(65535 / 2, levels[75], 700, "halfway down the second segment");
		assertEquals(0, levels[119], "past the last point the level stays there");
		// a new Envelope ramps from 0 to full without any points read
		Envelope ramp = new Envelope();
		ramp.reset();
		int first = ramp.next(10);
		for (int i = 1; i < 9; ++i) {
			ramp.next(10);
		}
		assertEquals(0, first);
		assertTrue(ramp.next(10) > 55000);
	}
}
