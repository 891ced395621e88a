/**
 * Reads one Vorbis residue configuration from the shared VorbisReader bit stream and decodes
 * residue vectors for audio packets. Field initializers run before the constructor body, so the
 * header is read in this order: type, begin, end, partition size, then the class count, the
 * classbook and the cascade table. Each decode method zeroes the output and decodes the class of
 * every partition on the first of eight passes. On every pass it then adds vectors from the book
 * that the cascade table picks for that class and pass. The four decode methods are identical, and
 * every codebook call advances the same stream, so calls must follow packet order.
 */
public class Residue 
{	
	int residueType = VorbisReader.readBits(16);
	int begin = VorbisReader.readBits(24);
	int end = VorbisReader.readBits(24);
	/**
	 * Stored minus one, so a raw 0 means one value per partition and the size is never zero.
	 */
	int partitionSize = VorbisReader.readBits(24) + 1;
	/**
	 * Number of classes, 1 to 64 after the +1 in the constructor.
	 */
	int classifications;
	int classBookIndex;
	/**
	 * A flattened [class][pass] table of codebook indices with eight slots per class. The value -1
	 * marks a pass that has no book for that class.
	 */
	int[] cascadeBooks;
	
	/**
	 * Writes the residue for one vector into the first size entries of output. When skip is set,
	 * the output stays all zero and no bits are read.
	 */
	void decodeResidue1(float[] output, int size, boolean skip)
	{
		for (int index = 0; index < size; index++) {
			output[index] = 0.0f;
		}
		if (skip) {
			return;
		}
		final int dimension = VorbisReader.codebooks[this.classBookIndex].dimensions;
		final int limit = Math.min(this.end, size);
		// Only whole partitions inside [begin, min(end, size)) are decoded. For example, begin 0,
		// end 100, size 64 and partitionSize 16 give 4 partitions. A begin at or past the limit
		// gives none.
		final int partitions = limit > this.begin ? (limit - this.begin) / this.partitionSize : 0;
		final int[] classWords = new int[partitions];
		// Classes are decoded only on pass 0 and are reused on passes 1 to 7, so the passes must
		// run in order.
		for (int pass = 0; pass < 8; pass++) {
			for (int partition = 0; partition < partitions; ) {
				if (pass == 0) {
					// One classbook scalar holds the classes of dimension consecutive partitions
					// as base-classifications digits, with the least significant digit on the last
					// partition. For example, classifications 3, dimension 2 and value 7 give the
					// classes 2, then 1. Digits beyond the final partition are dropped.
					int index = VorbisReader.codebooks[this.classBookIndex].decodeScalar();
					for (int value = dimension - 1; value >= 0; --value) {
						if (partition + value < partitions) {
							classWords[partition + value] = index % this.classifications;
						}
						index /= this.classifications;
					}
				}
				// Partition advances together with the digit position, so each outer step covers
				// the partitions of one classword.
				for (int value = 0; value < dimension; ++value, ++partition) {
					if (partition >= partitions) {
						break;
					}
					final int classWord = classWords[partition];final int bookIdx = this.cascadeBooks[classWord * 8 + pass];
					if (bookIdx >= 0) {
						final int beginIndex = this.begin + partition * this.partitionSize;
						final Codebook book = VorbisReader.codebooks[bookIdx];
						if (this.residueType == 0) {
							// Type 0 interleaves the vectors. With partitionSize 8 and a
							// 2-dimensional book, step is 4, so vector 0 fills offsets 0 and 4 and
							// vector 1 fills offsets 1 and 5.
							int step = this.partitionSize / book.dimensions;
							for (int count = 0; count < step; ++count) {
								final float[] values = book.decodeVector();
								for (int index = 0; index < book.dimensions; ++index) {
									final int outputIndex = beginIndex + count + index * step;
									output[outputIndex] += values[index];
								}
							}
						}
						else {
							// Every other type writes entries one after another, and the last
							// vector is cut off once partitionSize values have been written.
							int count = 0;
							while (count < this.partitionSize) {
								final float[] values = book.decodeVector();
								for (int index = 0; index < book.dimensions && count < this.partitionSize; ++count, ++index) {
									output[beginIndex + count] += values[index];
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Reads the class count and the classbook, then an 8-bit pass mask for each class. The mask
	 * always has 3 low bits, plus 5 high bits when the following flag bit is set. For example, low
	 * 5 and high 1 give mask 13, which selects passes 0, 2 and 3.
	 */
	Residue() {
		this.classifications = VorbisReader.readBits(6) + 1;
		this.classBookIndex = VorbisReader.readBits(8);
		final int[] bits = new int[this.classifications];
		for (int index = 0; index < this.classifications; ++index) {
			int code = 0;
			int value = VorbisReader.readBits(3);
			if ((VorbisReader.readBit() != 0)) {
				code = VorbisReader.readBits(5);
			}
			bits[index] = (code << 3 | value);
		}
		this.cascadeBooks = new int[this.classifications * 8];
		for (int index = 0; index < this.classifications * 8; ++index) {
			// index >> 3 is the class and index & 7 is the pass. A book index is read only for a
			// set mask bit, in class-major order.
			this.cascadeBooks[index] = ((bits[index >> 3] & 1 << (index & 0x7)) != 0) ? VorbisReader.readBits(8) : -1;
		}
	}
	
	/**
	 * Uses the same algorithm and state as decodeResidue1.
	 */
	void decodeResidue2(final float[] output, final int size, final boolean skip) {
		for (int index = 0; index < size; ++index) {
			output[index] = 0.0f;
		}
		if (skip) {
			return;
		}
		final int dimension = VorbisReader.codebooks[this.classBookIndex].dimensions;
		final int limit = Math.min(this.end, size);
		final int partitions = limit > this.begin ? (limit - this.begin) / this.partitionSize : 0;
		final int[] classWords = new int[partitions];
		for (int pass = 0; pass < 8; ++pass) {
			for (int partition = 0; partition < partitions; ) {
				if (pass == 0) {
					int classIndex = VorbisReader.codebooks[this.classBookIndex].decodeScalar();
					for (int digit = dimension - 1; digit >= 0; --digit) {
						if (partition + digit < partitions) {
							classWords[partition + digit] = classIndex % this.classifications;
						}
						classIndex /= this.classifications;
					}
				}
				for (int value = 0; value < dimension; ++value, ++partition) {
					if (partition >= partitions) {
						break;
					}
					final int classWord = classWords[partition];
					final int bookIdx = this.cascadeBooks[classWord * 8 + pass];
					if (bookIdx >= 0) {
						final int beginIndex = this.begin + partition * this.partitionSize;
						final Codebook book = VorbisReader.codebooks[bookIdx];
						if (this.residueType == 0) {
							final int step = this.partitionSize / book.dimensions;
							for (int count = 0; count < step; ++count) {
								final float[] values = book.decodeVector();
								for (int index = 0; index < book.dimensions; ++index) {
									final int base = beginIndex;
									final int column = count;
									final int row = index;
									final int stride = step;
									// Gives the same interleaved placement as type 0 in
									// decodeResidue1: the column is the vector number and the row
									// is spaced step apart.
									final int offset = column + row * stride;
									output[base + offset] += values[row];
								}
							}
						}
						else {
							int count = 0;
							while (count < this.partitionSize) {
								final float[] values = book.decodeVector();
								for (int index = 0; index < book.dimensions && count < this.partitionSize; ++index, ++count) {
									output[beginIndex + count] += values[index];
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same algorithm and state as decodeResidue1.
	 */
	void decodeResidue3(final float[] output, final int size, final boolean skip) {
		for (int index = 0; index < size; ++index) {
			output[index] = 0.0f;
		}
		if (skip) {
			return;
		}
		final int dimension = VorbisReader.codebooks[this.classBookIndex].dimensions;
		final int limit = Math.min(this.end, size);
		final int partitions = limit > this.begin ? (limit - this.begin) / this.partitionSize : 0;
		final int[] classWords = new int[partitions];
		for (int pass = 0; pass < 8; ++pass) {
			for (int partition = 0; partition < partitions; ) {
				if (pass == 0) {
					int classIndex = VorbisReader.codebooks[this.classBookIndex].decodeScalar();
					for (int digit = dimension - 1; digit >= 0; --digit) {
						if (partition + digit < partitions) {
							classWords[partition + digit] = classIndex % this.classifications;
						}
						classIndex /= this.classifications;
					}
				}
				for (int value = 0; value < dimension; ++value, ++partition) {
					if (partition >= partitions) {
						break;
					}
					final int classWord = classWords[partition];
					final int bookIdx = this.cascadeBooks[classWord * 8 + pass];
					if (bookIdx >= 0) {
						final int beginIndex = this.begin + partition * this.partitionSize;
						final Codebook book = VorbisReader.codebooks[bookIdx];
						if (this.residueType == 0) {
							final int step = this.partitionSize / book.dimensions;
							for (int count = 0; count < step; ++count) {
								final float[] values = book.decodeVector();
								for (int index = 0; index < book.dimensions; ++index) {
									final int base = beginIndex;
									final int column = count;
									final int row = index;
									final int stride = step;
									final int offset = column + row * stride;
									output[base + offset] += values[row];
								}
							}
						}
						else {
							int count = 0;
							while (count < this.partitionSize) {
								final float[] values = book.decodeVector();
								for (int index = 0; index < book.dimensions && count < this.partitionSize; ++index, ++count) {
									output[beginIndex + count] += values[index];
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same algorithm and state as decodeResidue1.
	 */
	void decodeResidue4(final float[] output, final int size, final boolean skip) {
		for (int index = 0; index < size; ++index) {
			output[index] = 0.0f;
		}
		if (skip) {
			return;
		}
		final int dimension = VorbisReader.codebooks[this.classBookIndex].dimensions;
		final int limit = Math.min(this.end, size);
		final int partitions = limit > this.begin ? (limit - this.begin) / this.partitionSize : 0;
		final int[] classWords = new int[partitions];
		for (int pass = 0; pass < 8; ++pass) {
			for (int partition = 0; partition < partitions; ) {
				if (pass == 0) {
					int classIndex = VorbisReader.codebooks[this.classBookIndex].decodeScalar();
					for (int digit = dimension - 1; digit >= 0; --digit) {
						if (partition + digit < partitions) {
							classWords[partition + digit] = classIndex % this.classifications;
						}
						classIndex /= this.classifications;
					}
				}
				for (int value = 0; value < dimension; ++value, ++partition) {
					if (partition >= partitions) {
						break;
					}
					final int classWord = classWords[partition];
					final int bookIdx = this.cascadeBooks[classWord * 8 + pass];
					if (bookIdx >= 0) {
						final int beginIndex = this.begin + partition * this.partitionSize;
						final Codebook book = VorbisReader.codebooks[bookIdx];
						if (this.residueType == 0) {
							final int step = this.partitionSize / book.dimensions;
							for (int count = 0; count < step; ++count) {
								final float[] values = book.decodeVector();
								for (int index = 0; index < book.dimensions; ++index) {
									final int base = beginIndex;
									final int column = count;
									final int row = index;
									final int stride = step;
									final int offset = column + row * stride;
									output[base + offset] += values[row];
								}
							}
						}
						else {
							int count = 0;
							while (count < this.partitionSize) {
								final float[] values = book.decodeVector();
								for (int index = 0; index < book.dimensions && count < this.partitionSize; ++index, ++count) {
									output[beginIndex + count] += values[index];
								}
							}
						}
					}
				}
			}
		}
	}
}
