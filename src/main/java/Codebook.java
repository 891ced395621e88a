/**
 * Entropy codebook of the instrument sample decoder (VorbisReader): a prefix code over the entries,
 * built from the codeword lengths, and for vector books the value vector of every entry. Read from
 * the shared bit reader in the order: dimensions (16), entries (24), codeword lengths, lookup type
 * (4) and the lookup values.
 */
public class Codebook {
	int dimensions;
	int entries;
	int[] lengths;
	/**
	 * Decoding tree: node 0 is the root; a child index of -1 is absent, and leafEntry is the entry
	 * a node stands for (-1 for an inner node).
	 */
	int[] zeroChild;
	int[] oneChild;
	int[] leafEntry;
	int nodeCount;
	/**
	 * The value vector of each entry; null for a scalar-only book.
	 */
	float[][] vectors;

	Codebook() {
		this.dimensions = VorbisReader.readBits(16);
		this.entries = VorbisReader.readBits(24);
		this.lengths = new int[this.entries];
		if (VorbisReader.readBit() != 0) {
			// ordered: runs of entries with rising lengths
			int entry = 0;
			int length = VorbisReader.readBits(5) + 1;
			while (entry < this.entries) {
				int count = VorbisReader.readBits(VorbisReader.ilog(this.entries - entry));
				for (int i = 0; i < count && entry < this.entries; ++i) {
					this.lengths[entry++] = length;
				}
				++length;
			}
		} else {
			boolean sparse = VorbisReader.readBit() != 0;
			for (int entry = 0; entry < this.entries; ++entry) {
				if (!sparse || VorbisReader.readBit() != 0) {
					this.lengths[entry] = VorbisReader.readBits(5) + 1;
				}
			}
		}
		this.buildTree();
		int lookupType = VorbisReader.readBits(4);
		if (lookupType == 1 || lookupType == 2) {
			float minimum = unpackFloat(VorbisReader.readBits(32));
			float delta = unpackFloat(VorbisReader.readBits(32));
			int valueBits = VorbisReader.readBits(4) + 1;
			boolean sequence = VorbisReader.readBit() != 0;
			int lookupValues = lookupType == 1 ? lookupValueCount(this.entries, this.dimensions)
					: this.entries * this.dimensions;
			int[] multiplicands = new int[lookupValues];
			for (int i = 0; i < lookupValues; ++i) {
				multiplicands[i] = VorbisReader.readBits(valueBits);
			}
			this.vectors = new float[this.entries][this.dimensions];
			for (int entry = 0; entry < this.entries; ++entry) {
				float last = 0.0F;
				int divisor = 1;
				for (int i = 0; i < this.dimensions; ++i) {
					int offset = lookupType == 1 ? entry / divisor % lookupValues : entry * this.dimensions + i;
					float value = multiplicands[offset] * delta + minimum + last;
					this.vectors[entry][i] = value;
					if (sequence) {
						last = value;
					}
					divisor *= lookupValues;
				}
			}
		}
	}

	/**
	 * Gives every used entry, in entry order, the leftmost free codeword of its length.
	 */
	void buildTree() {
		int capacity = 2;
		for (int entry = 0; entry < this.entries; ++entry) {
			capacity += this.lengths[entry] * 2;
		}
		this.zeroChild = new int[capacity];
		this.oneChild = new int[capacity];
		this.leafEntry = new int[capacity];
		boolean[] full = new boolean[capacity];
		this.nodeCount = 1;
		this.zeroChild[0] = this.oneChild[0] = this.leafEntry[0] = -1;
		for (int entry = 0; entry < this.entries; ++entry) {
			if (this.lengths[entry] > 0 && !this.place(0, 0, this.lengths[entry], entry, full)) {
				throw new RuntimeException();
			}
		}
	}

	boolean place(int node, int depth, int length, int entry, boolean[] full) {
		if (depth == length) {
			if (this.zeroChild[node] != -1 || this.oneChild[node] != -1 || this.leafEntry[node] != -1) {
				return false;
			}
			this.leafEntry[node] = entry;
			full[node] = true;
			return true;
		}
		if (this.leafEntry[node] != -1) {
			return false;
		}
		for (int bit = 0; bit < 2; ++bit) {
			int child = bit == 0 ? this.zeroChild[node] : this.oneChild[node];
			boolean created = false;
			if (child == -1) {
				child = this.nodeCount++;
				this.zeroChild[child] = this.oneChild[child] = this.leafEntry[child] = -1;
				created = true;
			}
			if (!full[child] && this.place(child, depth + 1, length, entry, full)) {
				if (bit == 0) {
					this.zeroChild[node] = child;
				} else {
					this.oneChild[node] = child;
				}
				full[node] = this.zeroChild[node] != -1 && this.oneChild[node] != -1 && full[this.zeroChild[node]]
						&& full[this.oneChild[node]];
				return true;
			}
			if (created) {
				--this.nodeCount;
			}
		}
		return false;
	}

	/**
	 * Reads one codeword and returns its entry number.
	 */
	int decodeScalar() {
		int node = 0;
		while (this.leafEntry[node] == -1) {
			int next = VorbisReader.readBit() != 0 ? this.oneChild[node] : this.zeroChild[node];
			if (next == -1) {
				throw new RuntimeException();
			}
			node = next;
		}
		return this.leafEntry[node];
	}

	/**
	 * Reads one codeword and returns its value vector (shared: read it before the next call).
	 */
	float[] decodeVector() {
		return this.vectors[this.decodeScalar()];
	}

	/**
	 * The largest r with r to the power dimensions not above entries.
	 */
	static int lookupValueCount(int entries, int dimensions) {
		int r = (int) Math.floor(Math.pow(entries, 1.0 / dimensions));
		while (Math.pow(r + 1, dimensions) <= entries) {
			++r;
		}
		while (r > 0 && Math.pow(r, dimensions) > entries) {
			--r;
		}
		return r;
	}

	/**
	 * 32-bit packed float: 21-bit mantissa, 10-bit exponent biased by 788, sign in the top bit.
	 */
	static float unpackFloat(int packed) {
		int mantissa = packed & 0x1fffff;
		int exponent = (packed & 0x7fe00000) >>> 21;
		double value = mantissa * Math.pow(2.0, exponent - 788);
		return (float) (packed < 0 ? -value : value);
	}
}
