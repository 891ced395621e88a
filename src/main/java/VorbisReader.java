/**
 * Decoder of the instrument samples of archive 14 (a mono transform codec): one shared setup
 * (block sizes, Codebooks, VorbisFloors, Residues, AudioSetupHeader mappings and modes), read once,
 * and one reader per sample file that turns its packets into a SoundSample, a budget's worth of
 * packets per call. The setup and the bit reader over the packet being decoded are static: bits
 * are taken from the low end of each byte first.
 *
 * The setup is file 0 of group 0 of the archive: block size exponents (4 + 4 bits), then the
 * codebooks (count 8 bits + 1), floors, residues, mappings and modes (each count 6 bits + 1; a mode
 * is block flag 1, window type 16, transform type 16 and mapping 8 bits). A sample file holds, in
 * bytes, the sample rate, sample count, loop start and loop end (4 bytes each, big-endian), a loop
 * flag byte (1 = the loop plays forwards and back), the packet count (4 bytes) and the packets,
 * each after its length (7 bits a byte, high bit set on all bytes but the last). A packet holds the
 * mode, for a long block the previous and next window flags, the floor and the residue.
 */
public class VorbisReader extends Node {
	static byte[] packet;
	static int bytePosition;
	static int bitPosition;
	static boolean setupLoaded;
	static int blockSize0;
	static int blockSize1;
	static Codebook[] codebooks;
	static VorbisFloor[] floors;
	static Residue[] residues;
	static AudioSetupHeader[] mappings;
	static boolean[] modeLongBlocks;
	static int[] modeMappings;
	/**
	 * Cosine tables of the inverse transform, by block size.
	 */
	static java.util.HashMap<Integer, float[]> cosineTables = new java.util.HashMap<Integer, float[]>();

	int sampleRate;
	int sampleCount;
	int loopStart;
	int loopEnd;
	boolean looping;
	byte[][] packets;
	int packetIndex;
	/**
	 * Overlap-added output; sample 0 of the sound is at origin (the centre of the first block).
	 */
	float[] output;
	int origin;
	int previousStart;
	int previousSize;

	VorbisReader(byte[] data) {
		PacketBuffer buffer = new PacketBuffer(data);
		this.sampleRate = buffer.readInt((short) 0);
		this.sampleCount = buffer.readInt((short) 0);
		this.loopStart = buffer.readInt((short) 0);
		this.loopEnd = buffer.readInt((short) 0);
		this.looping = buffer.readUnsignedByte((byte) 28) == 1;
		int count = buffer.readInt((short) 0);
		this.packets = new byte[count][];
		for (int i = 0; i < count; ++i) {
			int length = 0;
			int b;
			do {
				b = buffer.readUnsignedByte((byte) 28);
				length = length << 7 | b & 127;
			} while (b >= 128);
			this.packets[i] = new byte[length];
			buffer.readBytes(this.packets[i], 0, length, 0);
		}
	}

	/**
	 * The reader of the sample at group/file, reading the shared setup first if that has not been
	 * done; null when a file is missing.
	 */
	static VorbisReader load(IndexedArchive archive, int group, int file) {
		if (!setupLoaded) {
			byte[] setup = archive.getFileBytes(0, 0, -524967857);
			if (setup == null) {
				return null;
			}
			loadSetup(setup);
		}
		byte[] data = archive.getFileBytes(group, file, -524967857);
		return data == null ? null : new VorbisReader(data);
	}

	static void loadSetup(byte[] data) {
		setData(data);
		blockSize0 = 1 << readBits(4);
		blockSize1 = 1 << readBits(4);
		codebooks = new Codebook[readBits(8) + 1];
		for (int i = 0; i < codebooks.length; ++i) {
			codebooks[i] = new Codebook();
		}
		floors = new VorbisFloor[readBits(6) + 1];
		for (int i = 0; i < floors.length; ++i) {
			floors[i] = new VorbisFloor();
		}
		residues = new Residue[readBits(6) + 1];
		for (int i = 0; i < residues.length; ++i) {
			residues[i] = new Residue();
		}
		mappings = new AudioSetupHeader[readBits(6) + 1];
		for (int i = 0; i < mappings.length; ++i) {
			mappings[i] = new AudioSetupHeader();
		}
		int modes = readBits(6) + 1;
		modeLongBlocks = new boolean[modes];
		modeMappings = new int[modes];
		for (int i = 0; i < modes; ++i) {
			modeLongBlocks[i] = readBit() != 0;
			readBits(16);
			readBits(16);
			modeMappings[i] = readBits(8);
		}
		setupLoaded = true;
	}

	static void setData(byte[] data) {
		packet = data;
		bytePosition = 0;
		bitPosition = 0;
	}

	static int readBit() {
		return readBits(1);
	}

	/**
	 * Reads count bits (up to 32), low bits first; past the end of the data they read as 0.
	 */
	static int readBits(int count) {
		int value = 0;
		int shift = 0;
		while (count > 0) {
			int take = 8 - bitPosition;
			if (take > count) {
				take = count;
			}
			int current = bytePosition < packet.length ? packet[bytePosition] & 255 : 0;
			value |= (current >>> bitPosition & (1 << take) - 1) << shift;
			shift += take;
			count -= take;
			bitPosition += take;
			if (bitPosition == 8) {
				bitPosition = 0;
				++bytePosition;
			}
		}
		return value;
	}

	/**
	 * Bits needed to hold value (0 for 0).
	 */
	static int ilog(int value) {
		return value <= 0 ? 0 : 32 - Integer.numberOfLeadingZeros(value);
	}

	/**
	 * Decodes packets while budget[0] is positive (a null budget decodes all), charging the samples
	 * each one completes. Returns the sample once every packet is done, else null.
	 */
	SoundSample toSample(int[] budget) {
		if (this.output == null) {
			this.origin = blockSize1;
			this.output = new float[this.sampleCount + blockSize1 * 3];
		}
		while (this.packetIndex < this.packets.length) {
			if (budget != null && budget[0] <= 0) {
				return null;
			}
			int done = this.decodePacket(this.packets[this.packetIndex++]);
			if (budget != null) {
				budget[0] -= done;
			}
		}
		byte[] samples = new byte[this.sampleCount];
		for (int i = 0; i < this.sampleCount; ++i) {
			int value = (int) Math.floor(this.output[this.origin + i] * 128.0F + 0.5F);
			samples[i] = (byte) (value < -128 ? -128 : value > 127 ? 127 : value);
		}
		this.output = null;
		return new SoundSample(this.sampleRate, samples, this.loopStart, this.loopEnd, this.looping);
	}

	/**
	 * Decodes one packet into its block, windows it and adds it to the output; returns the number
	 * of samples it completed (none for the first block).
	 */
	int decodePacket(byte[] data) {
		setData(data);
		int mode = readBits(ilog(modeMappings.length - 1));
		boolean longBlock = modeLongBlocks[mode];
		int size = longBlock ? blockSize1 : blockSize0;
		boolean previousLong = false;
		boolean nextLong = false;
		if (longBlock) {
			previousLong = readBit() != 0;
			nextLong = readBit() != 0;
		}
		AudioSetupHeader mapping = mappings[modeMappings[mode]];
		int submap = mapping.partitionCount > 1 ? mapping.partitionBits : 0;
		VorbisFloor floor = floors[mapping.subClassIds[submap]];
		boolean audible = floor.decode();
		float[] spectrum = new float[size / 2];
		residues[mapping.subClassBooks[submap]].decodeResidue1(spectrum, size / 2, !audible);
		if (audible) {
			floor.apply(spectrum, size / 2);
		}
		float[] block = inverseTransform(spectrum, size);
		applyWindow(block, size, longBlock, previousLong, nextLong);
		int start;
		int done;
		if (this.previousSize == 0) {
			start = this.origin - size / 2;
			done = 0;
		} else {
			start = this.previousStart + this.previousSize * 3 / 4 - size / 4;
			done = this.previousSize / 4 + size / 4;
		}
		for (int i = 0; i < size; ++i) {
			int at = start + i;
			if (at >= 0 && at < this.output.length) {
				this.output[at] += block[i];
			}
		}
		this.previousStart = start;
		this.previousSize = size;
		return done;
	}

	/**
	 * Inverse transform of size / 2 coefficients into size samples:
	 * y[j] = sum of X[k] cos(pi / N (j + 1/2 + N/2)(k + 1/2)) with N = size / 2.
	 */
	static float[] inverseTransform(float[] spectrum, int size) {
		int half = size / 2;
		int period = half * 8;
		float[] table = cosineTables.get(size);
		if (table == null) {
			table = new float[period];
			for (int m = 0; m < period; ++m) {
				table[m] = (float) Math.cos(Math.PI * m / (half * 4));
			}
			cosineTables.put(size, table);
		}
		float[] block = new float[size];
		for (int j = 0; j < size; ++j) {
			int factor = 2 * j + 1 + half;
			int step = 2 * factor % period;
			int index = factor % period;
			float sum = 0.0F;
			for (int k = 0; k < half; ++k) {
				float coefficient = spectrum[k];
				if (coefficient != 0.0F) {
					sum += coefficient * table[index];
				}
				index += step;
				if (index >= period) {
					index -= period;
				}
			}
			block[j] = sum;
		}
		return block;
	}

	/**
	 * Shapes the block with the overlap window: each half rises or falls over the short block
	 * length where it meets a short block, over the long length otherwise.
	 */
	static void applyWindow(float[] block, int size, boolean longBlock, boolean previousLong, boolean nextLong) {
		int leftSize = longBlock && !previousLong ? blockSize0 / 2 : size / 2;
		int rightSize = longBlock && !nextLong ? blockSize0 / 2 : size / 2;
		int leftStart = size / 4 - leftSize / 2;
		int rightStart = size * 3 / 4 - rightSize / 2;
		for (int i = 0; i < size; ++i) {
			float weight;
			if (i < leftStart) {
				weight = 0.0F;
			} else if (i < leftStart + leftSize) {
				weight = windowValue((i - leftStart + 0.5) / leftSize);
			} else if (i < rightStart) {
				weight = 1.0F;
			} else if (i < rightStart + rightSize) {
				weight = windowValue(1.0 - (i - rightStart + 0.5) / rightSize);
			} else {
				weight = 0.0F;
			}
			block[i] *= weight;
		}
	}

	/**
	 * The rising window edge at position 0..1: sin(pi/2 sin^2(pi/2 position)).
	 */
	static float windowValue(double position) {
		double s = Math.sin(position * Math.PI / 2.0);
		return (float) Math.sin(Math.PI / 2.0 * s * s);
	}
}
