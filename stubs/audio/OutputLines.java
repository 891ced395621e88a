/*
 * Stand-in for the sound card (the machine has none): a javax.sound mixer, found through its
 * MixerProvider service file (stubs/META-INF/services), whose output lines take the samples at the
 * line's rate and report what they get instead of playing it.
 */
package audio;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * One mixer of any number of 16-bit PCM output lines. AudioSystem asks the system's own
 * providers first, so this mixer serves only where no device is found. Each line takes bytes as
 * fast as a device would play them (a write waits while the line's buffer is full) and, for each
 * second of samples, prints the peak level and the zero crossings of the first channel (twice
 * the pitch of a plain tone); a silent stretch is printed once.
 */
public final class OutputLines extends MixerProvider {
	static final Mixer.Info INFO = new Mixer.Info("Stand-in output", "stand-in", "output lines that report what they get", "1") {
	};
	static final Mixer MIXER = new OutputMixer();

	/** What the mixer and its lines have alike: no controls, no listeners. */
	abstract static class Plain {
		public Control[] getControls() {
			return new Control[0];
		}

		public boolean isControlSupported(Control.Type control) {
			return false;
		}

		public Control getControl(Control.Type control) {
			throw new IllegalArgumentException("no controls");
		}

		public void addLineListener(LineListener listener) {
		}

		public void removeLineListener(LineListener listener) {
		}
	}

	/** The numbers of the open lines (a line takes the lowest free one). */
	static final java.util.BitSet NUMBERS = new java.util.BitSet();

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] {INFO};
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info != null && info != INFO) {
			throw new IllegalArgumentException(info.toString());
		}
		return MIXER;
	}

	static final class OutputMixer extends Plain implements Mixer {
		static final Line.Info LINE = new Line.Info(SourceDataLine.class);

		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		public Line.Info[] getSourceLineInfo() {
			return new Line.Info[] {LINE};
		}

		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
		}

		public Line.Info[] getTargetLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		/** Any output line of signed 16-bit PCM. */
		public boolean isLineSupported(Line.Info info) {
			if (!(info instanceof DataLine.Info) || !info.getLineClass().isAssignableFrom(SourceDataLine.class)) {
				return false;
			}
			for (AudioFormat format : ((DataLine.Info) info).getFormats()) {
				if (!format.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED) || format.getSampleSizeInBits() != 16) {
					return false;
				}
			}
			return true;
		}

		public Line getLine(Line.Info info) {
			if (!isLineSupported(info)) {
				throw new IllegalArgumentException("not supported: " + info);
			}
			DataLine.Info data = (DataLine.Info) info;
			AudioFormat[] formats = data.getFormats();
			return new Output(formats.length > 0 ? formats[0] : new AudioFormat(22050, 16, 2, true, false), data.getMaxBufferSize());
		}

		public int getMaxLines(Line.Info info) {
			return AudioSystem.NOT_SPECIFIED;
		}

		public Line[] getSourceLines() {
			return new Line[0];
		}

		public Line[] getTargetLines() {
			return new Line[0];
		}

		public void synchronize(Line[] lines, boolean maintainSync) {
			throw new IllegalArgumentException("no synchronization");
		}

		public void unsynchronize(Line[] lines) {
			throw new IllegalArgumentException("no synchronization");
		}

		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}

		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		public void open() {
		}

		public void close() {
		}

		public boolean isOpen() {
			return true;
		}

	}

	/** One output line: its buffer drains in real time from start(); write waits for room. */
	static final class Output extends Plain implements SourceDataLine {
		AudioFormat format;
		int bufferSize;
		int number;
		boolean open;
		boolean running;
		/** Frames written, and frames played (drained at the frame rate while running). */
		long written;
		double played;
		long lastNanos;
		/** The second being measured: frames, peak, zero crossings, last sign; whether the last was silent. */
		int frames;
		int peak;
		int crossings;
		boolean negative;
		boolean silent;

		Output(AudioFormat format, int bufferSize) {
			this.format = format;
			this.bufferSize = bufferSize;
		}

		public void open() {
			open(format, bufferSize);
		}

		public void open(AudioFormat format) {
			open(format, AudioSystem.NOT_SPECIFIED);
		}

		public synchronized void open(AudioFormat format, int bufferSize) {
			this.format = format;
			int frameSize = format.getFrameSize();
			this.bufferSize = bufferSize > 0 ? bufferSize / frameSize * frameSize : (int) format.getFrameRate() / 2 * frameSize;
			open = true;
			synchronized (NUMBERS) {
				number = NUMBERS.nextClearBit(1);
				NUMBERS.set(number);
			}
			System.out.println("audio: line " + number + " opened: " + format + ", buffer " + this.bufferSize + " bytes");
		}

		public synchronized void close() {
			if (open) {
				open = false;
				running = false;
				System.out.println("audio: line " + number + " closed");
				synchronized (NUMBERS) {
					NUMBERS.clear(number);
				}
			}
			notifyAll();
		}

		public boolean isOpen() {
			return open;
		}

		public synchronized void start() {
			drain(System.nanoTime());
			running = true;
		}

		public synchronized void stop() {
			drain(System.nanoTime());
			running = false;
		}

		public boolean isRunning() {
			return running;
		}

		public boolean isActive() {
			return running;
		}

		/** Moves the played position on by the time since the last call (while running), up to what was written. */
		private void drain(long now) {
			if (running) {
				played = Math.min(written, played + (now - lastNanos) * (double) format.getFrameRate() / 1e9);
			}
			lastNanos = now;
		}

		public synchronized int available() {
			drain(System.nanoTime());
			return bufferSize - (int) (written - (long) played) * format.getFrameSize();
		}

		/** Takes whole frames, waiting while the buffer is full (as a device's line does once started). */
		public synchronized int write(byte[] data, int offset, int length) {
			int frameSize = format.getFrameSize();
			int done = 0;
			length -= length % frameSize;
			while (done < length && open) {
				int room = available() / frameSize * frameSize;
				if (room == 0) {
					try {
						wait(5);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						break;
					}
					continue;
				}
				int n = Math.min(room, length - done);
				measure(data, offset + done, n);
				written += n / frameSize;
				done += n;
			}
			return done;
		}

		/** Adds frames to the second being measured; prints it when it is complete. */
		private void measure(byte[] data, int offset, int length) {
			int frameSize = format.getFrameSize();
			boolean bigEndian = format.isBigEndian();
			for (int i = offset; i + frameSize <= offset + length; i += frameSize) {
				for (int c = 0; c < frameSize; c += 2) {
					int hi = data[i + c + (bigEndian ? 0 : 1)];
					int lo = data[i + c + (bigEndian ? 1 : 0)] & 255;
					int sample = hi << 8 | lo;
					peak = Math.max(peak, Math.abs(sample));
					if (c == 0 && sample != 0 && sample < 0 != negative) {
						negative = sample < 0;
						crossings++;
					}
				}
				if (++frames >= (int) format.getFrameRate()) {
					if (peak > 0 || !silent) {
						System.out.println("audio: line " + number + ": " + (peak == 0 ? "silent"
								: "peak " + peak + " (" + peak * 100 / 32768 + " %), " + crossings + " zero crossings"));
					}
					silent = peak == 0;
					frames = peak = crossings = 0;
				}
			}
		}

		public void drain() {
			while (available() < bufferSize && open && running) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}

		public synchronized void flush() {
			drain(System.nanoTime());
			written = (long) played;
		}

		public AudioFormat getFormat() {
			return format;
		}

		public int getBufferSize() {
			return bufferSize;
		}

		public int getFramePosition() {
			return (int) getLongFramePosition();
		}

		public synchronized long getLongFramePosition() {
			drain(System.nanoTime());
			return (long) played;
		}

		public long getMicrosecondPosition() {
			return (long) (getLongFramePosition() * 1e6 / format.getFrameRate());
		}

		public float getLevel() {
			return AudioSystem.NOT_SPECIFIED;
		}

		public Line.Info getLineInfo() {
			return new DataLine.Info(SourceDataLine.class, format, bufferSize);
		}

	}
}
