/*
 * Plays mixed audio from the inherited samples array through a Java Sound SourceDataLine. A format
 * is built first, together with a byte buffer: 16-bit signed little-endian PCM with one or two
 * channels depending on stereo. That format must exist before any open method runs, since each one
 * requests a line for it. The open methods obtain, open and start a line sized in frames, and
 * retry another size on failure. The write methods clamp 256 or 512 samples to 24-bit range and
 * send their upper 16 bits; the flush methods discard queued data, and the close methods release
 * the line.
 */
import java.awt.Component;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class AudioOutput extends AudioMixer {
	AudioFormat format;
	SourceDataLine line;
	/**
	 * Set from the requested frame count each time a line opens; the position methods read it back
	 * against available().
	 */
	int openedSize;
	/**
	 * Two bytes per sample: 512 bytes mono and 1024 stereo, which matches the largest write.
	 */
	byte[] buffer;

	@Override
	void advancePosition() {
		// Mono mixes 256 samples per call and stereo 512 interleaved values, so either fills
		// buffer exactly.
		int sampleCount = 256;
		if (this.stereo) {
			sampleCount = 512;
		}

		for (int i = 0; i < sampleCount; ++i) {
			int sample = this.samples[i];
			// The test is nonzero only when sample lies outside the signed 24-bit range
			// -8388608..8388607. Because sample >> 31 is 0 or -1, the XOR clamps to 8388607 or
			// -8388608. Example: 9000000 becomes 8388607.
			if (0 != (8388608 + sample & ~16777215)) {
				sample = sample >> 31 ^ 8388607;
			}

			// Bits 8-15 go first and bits 16-23 second, giving a little-endian 16-bit value that
			// matches the format. Example: 8388607 (0x7FFFFF) writes 0xFF then 0x7F, which is
			// 32767.
			this.buffer[i * 2] = (byte) (sample >> 8);
			this.buffer[i * 2 + 1] = (byte) (sample >> 16);
		}

		// The byte count is twice the sample count; write blocks until the line has taken it.
		this.line.write(this.buffer, 0, sampleCount << 1);
	}

	@Override
	void onDetach() {
		// The null check makes repeated detaches harmless, and clearing the field marks that no
		// line is open.
		if (null != this.line) {
			this.line.close();
			this.line = null;
		}

	}

	@Override
	void prepareBuffer(int bufferSize) throws LineUnavailableException {
		try {
			try {
				// The line buffer is requested in bytes: bufferSize frames shifted by 1 (2 bytes
				// mono) or 2 (4 bytes stereo). Example: 2048 frames in stereo asks for 8192 bytes.
				this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (this.stereo ? 2 : 1)));
				this.line.open();
				this.line.start();
				this.openedSize = bufferSize * -612237951;
			} catch (LineUnavailableException e) {
				int n = bufferSize;

				// bit count: retry with a power of two unless the size already is one
				n -= n >>> 1 & 1431655765;
				n = (n & 858993459) + (n >>> 2 & 858993459);
				n = n + (n >>> 4) & 252645135;
				n += n >>> 8;
				n += n >>> 16;
				boolean powerOfTwo = (n & 255) == 1;
				if (!powerOfTwo) {
					// The retry goes through prepareBuffer again, so a second failure at a
					// power-of-two size clears line and rethrows.
					this.prepareBuffer(HslColour.nextPowerOfTwo(bufferSize, -209049308));
				} else {
					// Clearing line before rethrowing leaves the object in the closed state that
					// the close methods check for.
					this.line = null;
					throw e;
				}
			}
		} catch (RuntimeException e) {
			// Runtime failures are rethrown wrapped with a location label;
			// LineUnavailableException passes through unwrapped.
			throw ConfigDefinition.wrapException(e, "az.h(" + ')');
		}
	}

	@Override
	void resetCursor() {
		try {
			// This is the same release as onDetach, except that runtime failures from close are
			// wrapped.
			if (null != this.line) {
				this.line.close();
				this.line = null;
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "az.t(" + ')');
		}
	}

	@Override
	void onSkip(int bufferSize) throws LineUnavailableException {
		try {
			// Opens the line the same way as prepareBuffer but without the runtime wrapping; the
			// fallback retry still goes through prepareBuffer.
			this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (this.stereo ? 2 : 1)));
			this.line.open();
			this.line.start();
			this.openedSize = bufferSize * -612237951;
		} catch (LineUnavailableException e) {
			int n = bufferSize;

			// This first step counts bit pairs by adding the odd and even bits directly, which
			// gives the same pair counts as the subtract form.
			n = (n >>> 1 & 0x55555555) + (n & 0x55555555);
			n = (n & 0x33333333) + (n >>> 2 & 0x33333333);
			n = n + (n >>> 4) & 0xf0f0f0f;
			n += n >>> 8;
			n += n >>> 16;
			boolean powerOfTwo = (n & 255) == 1;
			if (!powerOfTwo) {
				this.prepareBuffer(HslColour.nextPowerOfTwo(bufferSize, -1755365492));
			} else {
				this.line = null;
				throw e;
			}
		}
	}

	@Override
	int getWritePos() {
		try {
			// Returns frames still queued. available() gives free space in bytes, which is shifted
			// down by the frame size (1 mono, 2 stereo) and subtracted from the value derived from
			// openedSize. An open line is needed.
			return 975454849 * this.openedSize - (this.line.available() >> (this.stereo ? 2 : 1));
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "az.k(" + ')');
		}
	}

	@Override
	void initComponent(Component comp) {
		try {
			// The byte buffer holds one full mix block. Both format and buffer must exist before a
			// line is opened or written.
			this.format = new AudioFormat(1722892117 * this.sampleRate, 16, this.stereo ? 2 : 1, true, false);
			this.buffer = new byte[256 << (this.stereo ? 2 : 1)];
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "az.b(" + ')');
		}
	}

	@Override
	void attachComponent(Component compOrNull) {
		// Builds the same format and buffer as initComponent, without the exception wrapping.
		this.format = new AudioFormat(this.sampleRate * -1645912585, 16, this.stereo ? 2 : 1, true, false);
		this.buffer = new byte[256 << (this.stereo ? 2 : 1)];
	}

	@Override
	void onAttachComponent(Component comp) {
		// Builds the same format and buffer as initComponent, without the exception wrapping.
		this.format = new AudioFormat(-1967575126 * this.sampleRate, 16, this.stereo ? 2 : 1, true, false);
		this.buffer = new byte[256 << (this.stereo ? 2 : 1)];
	}

	@Override
	void onSeek(int bufferSize) throws LineUnavailableException {
		try {
			this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (this.stereo ? 2 : 1)));
			this.line.open();
			this.line.start();
			this.openedSize = bufferSize * -612237951;
		} catch (LineUnavailableException e) {
			int n = bufferSize;

			n = (n >>> 1 & 0x55555555) + (n & 0xf697c767);
			n = (n & 0xbc0c1de7) + (n >>> 2 & 0x33333333);
			n = n + (n >>> 4) & 0x781285eb;
			n += n >>> 8;
			n += n >>> 16;
			boolean powerOfTwo = (n & 255) == 1;
			// A retry goes through prepareBuffer; otherwise line is cleared and the failure is
			// rethrown.
			if (!powerOfTwo) {
				this.prepareBuffer(HslColour.nextPowerOfTwo(bufferSize, -1703728151));
			} else {
				this.line = null;
				throw e;
			}
		}
	}

	@Override
	void onJump(int bufferSize) throws LineUnavailableException {
		try {
			// Uses the same line request and power-of-two fallback as prepareBuffer.
			this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (this.stereo ? 2 : 1)));
			this.line.open();
			this.line.start();
			this.openedSize = bufferSize * -612237951;
		} catch (LineUnavailableException e) {
			int n = bufferSize;

			n -= n >>> 1 & 1431655765;
			n = (n & 858993459) + (n >>> 2 & 858993459);
			n = n + (n >>> 4) & 252645135;
			n += n >>> 8;
			n += n >>> 16;
			boolean powerOfTwo = (n & 255) == 1;
			if (!powerOfTwo) {
				this.prepareBuffer(HslColour.nextPowerOfTwo(bufferSize, -1510631604));
			} else {
				this.line = null;
				throw e;
			}
		}
	}

	@Override
	void onPause() {
		// Same clamp-and-write as advancePosition.
		int sampleCount = 256;
		if (this.stereo) {
			sampleCount = 512;
		}

		for (int i = 0; i < sampleCount; ++i) {
			int sample = this.samples[i];
			if (0 != (8388608 + sample & ~16777215)) {
				sample = sample >> 31 ^ 8388607;
			}

			this.buffer[i * 2] = (byte) (sample >> 8);
			this.buffer[i * 2 + 1] = (byte) (sample >> 16);
		}

		this.line.write(this.buffer, 0, sampleCount << 1);
	}

	@Override
	void onGain(int bufferSize) throws LineUnavailableException {
		try {
			// Uses the same line request and power-of-two fallback as prepareBuffer.
			this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (this.stereo ? 2 : 1)));
			this.line.open();
			this.line.start();
			this.openedSize = bufferSize * -612237951;
		} catch (LineUnavailableException e) {
			int n = bufferSize;

			n -= n >>> 1 & 1431655765;
			n = (n & 858993459) + (n >>> 2 & 858993459);
			n = n + (n >>> 4) & 252645135;
			n += n >>> 8;
			n += n >>> 16;
			boolean powerOfTwo = (n & 255) == 1;
			if (!powerOfTwo) {
				this.prepareBuffer(HslColour.nextPowerOfTwo(bufferSize, -1361681382));
			} else {
				this.line = null;
				throw e;
			}
		}

	}

	@Override
	void onTick() {
		try {
			// flush discards data queued in the line but not yet played, so the line must be open.
			this.line.flush();
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "az.d(" + ')');
		}
	}

	@Override
	void onFlush() {
		// Same clamp-and-write as advancePosition.
		int sampleCount = 256;
		if (this.stereo) {
			sampleCount = 512;
		}

		for (int i = 0; i < sampleCount; ++i) {
			int sample = this.samples[i];
			if (0 != (8388608 + sample & ~16777215)) {
				sample = sample >> 31 ^ 8388607;
			}

			this.buffer[i * 2] = (byte) (sample >> 8);
			this.buffer[i * 2 + 1] = (byte) (sample >> 16);
		}

		this.line.write(this.buffer, 0, sampleCount << 1);
	}

	@Override
	void onStop() {
		// Same clamp-and-write as advancePosition.
		int sampleCount = 256;
		if (this.stereo) {
			sampleCount = 512;
		}

		for (int i = 0; i < sampleCount; ++i) {
			int sample = this.samples[i];
			if (0 != (8388608 + sample & ~16777215)) {
				sample = sample >> 31 ^ 8388607;
			}

			this.buffer[i * 2] = (byte) (sample >> 8);
			this.buffer[i * 2 + 1] = (byte) (sample >> 16);
		}

		this.line.write(this.buffer, 0, sampleCount << 1);
	}

	@Override
	void onResume() {
		// Discards queued, unplayed data like onTick, without the exception wrapping.
		this.line.flush();
	}

	@Override
	void onRestart() {
		this.line.flush();
	}

	AudioOutput() {
	}

	@Override
	void onDrain() {
		this.line.flush();
	}

	@Override
	int getCapacity() {
		// Same queued-frame computation as getWritePos, without the wrapping.
		return 975454849 * this.openedSize - (this.line.available() >> (this.stereo ? 2 : 1));
	}

	@Override
	int getReadPos() {
		return 975454849 * this.openedSize - (this.line.available() >> (this.stereo ? 2 : 1));
	}
}
