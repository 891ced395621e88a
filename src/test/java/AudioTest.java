import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Issue 11: sound effects synthesized from their bytes, a packed MIDI song played by the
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
		SoundSample sample = new SoundTrack2(new PacketBuffer(soundEffect(440, 500, 100, 100, 400))).toSample();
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
