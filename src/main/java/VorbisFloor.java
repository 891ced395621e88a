/**
 * Spectral floor of the instrument sample decoder (VorbisReader): a piecewise-linear curve over the
 * spectrum, given as points whose x positions are set in the setup and whose y values come with
 * each packet. Read from the shared bit reader: type (16), the partitions and their classes, the
 * multiplier and the x list.
 */
public class VorbisFloor {
	static final int[] RANGES = { 256, 128, 86, 64 };
	/**
	 * Amplitude of each of the 256 floor levels: 0.546875 dB per step up to 1.0 at level 255.
	 */
	static final float[] LEVELS = new float[256];

	static {
		for (int i = 0; i < 256; ++i) {
			LEVELS[i] = (float) Math.pow(10.0, (i - 255) * 0.546875 / 20.0);
		}
	}

	int[] partitionClasses;
	int[] classDimensions;
	int[] classSubclassBits;
	int[] classMasterBooks;
	int[][] subclassBooks;
	int multiplier;
	int[] xList;
	/**
	 * Point indices sorted by x, and each point's nearest earlier points below and above it.
	 */
	int[] sorted;
	int[] lowNeighbours;
	int[] highNeighbours;
	/**
	 * The y values of the packet being decoded.
	 */
	int[] yList;

	VorbisFloor() {
		VorbisReader.readBits(16);
		int partitions = VorbisReader.readBits(5);
		this.partitionClasses = new int[partitions];
		int classes = 0;
		for (int p = 0; p < partitions; ++p) {
			this.partitionClasses[p] = VorbisReader.readBits(4);
			if (this.partitionClasses[p] + 1 > classes) {
				classes = this.partitionClasses[p] + 1;
			}
		}
		this.classDimensions = new int[classes];
		this.classSubclassBits = new int[classes];
		this.classMasterBooks = new int[classes];
		this.subclassBooks = new int[classes][];
		for (int c = 0; c < classes; ++c) {
			this.classDimensions[c] = VorbisReader.readBits(3) + 1;
			this.classSubclassBits[c] = VorbisReader.readBits(2);
			if (this.classSubclassBits[c] != 0) {
				this.classMasterBooks[c] = VorbisReader.readBits(8);
			}
			this.subclassBooks[c] = new int[1 << this.classSubclassBits[c]];
			for (int j = 0; j < this.subclassBooks[c].length; ++j) {
				this.subclassBooks[c][j] = VorbisReader.readBits(8) - 1;
			}
		}
		this.multiplier = VorbisReader.readBits(2) + 1;
		int rangeBits = VorbisReader.readBits(4);
		int count = 2;
		for (int p = 0; p < partitions; ++p) {
			count += this.classDimensions[this.partitionClasses[p]];
		}
		this.xList = new int[count];
		this.xList[1] = 1 << rangeBits;
		int k = 2;
		for (int p = 0; p < partitions; ++p) {
			for (int j = 0; j < this.classDimensions[this.partitionClasses[p]]; ++j) {
				this.xList[k++] = VorbisReader.readBits(rangeBits);
			}
		}
		this.yList = new int[count];
		this.sorted = new int[count];
		for (int i = 0; i < count; ++i) {
			this.sorted[i] = i;
		}
		for (int i = 1; i < count; ++i) {
			for (int j = i; j > 0 && this.xList[this.sorted[j - 1]] > this.xList[this.sorted[j]]; --j) {
				int swap = this.sorted[j];
				this.sorted[j] = this.sorted[j - 1];
				this.sorted[j - 1] = swap;
			}
		}
		this.lowNeighbours = new int[count];
		this.highNeighbours = new int[count];
		for (int i = 2; i < count; ++i) {
			int low = 0;
			int high = 1;
			for (int j = 0; j < i; ++j) {
				if (this.xList[j] < this.xList[i] && this.xList[j] > this.xList[low]) {
					low = j;
				}
				if (this.xList[j] > this.xList[i] && this.xList[j] < this.xList[high]) {
					high = j;
				}
			}
			this.lowNeighbours[i] = low;
			this.highNeighbours[i] = high;
		}
	}

	/**
	 * Reads the packet's y values; false when the floor (and so the channel) is silent.
	 */
	boolean decode() {
		if (VorbisReader.readBit() == 0) {
			return false;
		}
		int bits = VorbisReader.ilog(RANGES[this.multiplier - 1] - 1);
		this.yList[0] = VorbisReader.readBits(bits);
		this.yList[1] = VorbisReader.readBits(bits);
		int k = 2;
		for (int p = 0; p < this.partitionClasses.length; ++p) {
			int c = this.partitionClasses[p];
			int subBits = this.classSubclassBits[c];
			int mask = (1 << subBits) - 1;
			int value = subBits > 0 ? VorbisReader.codebooks[this.classMasterBooks[c]].decodeScalar() : 0;
			for (int j = 0; j < this.classDimensions[c]; ++j) {
				int book = this.subclassBooks[c][value & mask];
				value >>>= subBits;
				this.yList[k++] = book >= 0 ? VorbisReader.codebooks[book].decodeScalar() : 0;
			}
		}
		return true;
	}

	/**
	 * Multiplies the first size spectrum values by the curve of the decoded points.
	 */
	void apply(float[] spectrum, int size) {
		int count = this.xList.length;
		int range = RANGES[this.multiplier - 1];
		int[] finalY = new int[count];
		boolean[] used = new boolean[count];
		finalY[0] = this.yList[0];
		finalY[1] = this.yList[1];
		used[0] = used[1] = true;
		for (int i = 2; i < count; ++i) {
			int low = this.lowNeighbours[i];
			int high = this.highNeighbours[i];
			int predicted = pointOnLine(this.xList[low], finalY[low], this.xList[high], finalY[high], this.xList[i]);
			int value = this.yList[i];
			int highRoom = range - predicted;
			int lowRoom = predicted;
			int room = (highRoom < lowRoom ? highRoom : lowRoom) * 2;
			if (value != 0) {
				used[low] = used[high] = used[i] = true;
				if (value >= room) {
					finalY[i] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
				} else if ((value & 1) != 0) {
					finalY[i] = predicted - (value + 1) / 2;
				} else {
					finalY[i] = predicted + value / 2;
				}
			} else {
				finalY[i] = predicted;
			}
		}
		int[] curve = new int[size];
		int lastX = 0;
		int lastY = finalY[this.sorted[0]] * this.multiplier;
		int x = 0;
		int y = lastY;
		for (int s = 1; s < count; ++s) {
			int i = this.sorted[s];
			if (used[i]) {
				x = this.xList[i];
				y = finalY[i] * this.multiplier;
				drawLine(lastX, lastY, x, y, curve, size);
				lastX = x;
				lastY = y;
			}
		}
		if (x < size) {
			drawLine(x, y, size, y, curve, size);
		}
		for (int i = 0; i < size; ++i) {
			int level = curve[i];
			spectrum[i] *= LEVELS[level < 0 ? 0 : level > 255 ? 255 : level];
		}
	}

	static int pointOnLine(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		if (adx == 0) {
			return y0;
		}
		int offset = Math.abs(dy) * (x - x0) / adx;
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	/**
	 * Fills curve from x0 up to (not including) x1 with the integer line from y0 towards y1.
	 */
	static void drawLine(int x0, int y0, int x1, int y1, int[] curve, int size) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		if (adx <= 0) {
			return;
		}
		int base = dy / adx;
		int step = dy < 0 ? base - 1 : base + 1;
		int ady = Math.abs(dy) - Math.abs(base) * adx;
		int y = y0;
		int error = 0;
		if (x0 < size) {
			curve[x0] = y;
		}
		for (int x = x0 + 1; x < x1 && x < size; ++x) {
			error += ady;
			if (error >= adx) {
				error -= adx;
				y += step;
			} else {
				y += base;
			}
			curve[x] = y;
		}
	}
}
