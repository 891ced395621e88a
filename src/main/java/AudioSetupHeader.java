/**
 * Setup header read in a fixed order from the shared BitStream. Reordering any read shifts every
 * field after it.
 */
public class AudioSetupHeader {

	int partitionBits;
	int partitionCount;
	int[] subClassIds;
	int[] subClassBooks;

	AudioSetupHeader() {
		BitStream.readBits(16);
		// With the flag set, 4 bits plus one gives 1 to 16 partitions; without it, there is 1
		// partition.
		this.partitionCount = BitStream.readBit() != 0 ? BitStream.readBits(4) + 1 : 1;
		// Optional 8-bit field that is read and discarded
		if (BitStream.readBit() != 0) {
			BitStream.readBits(8);
		}
		BitStream.readBits(2);
		// With a single partition, partitionBits is never read and stays 0.
		if(this.partitionCount > 1) {
			this.partitionBits = BitStream.readBits(4);
		}

		this.subClassIds = new int[this.partitionCount];
		this.subClassBooks = new int[this.partitionCount];

		// Each entry skips 8 bits, then reads an 8-bit id and an 8-bit book, so each value is 0 to
		// 255.
		for(int index = 0; index < this.partitionCount; ++index) {
			BitStream.readBits(8);
			this.subClassIds[index] = BitStream.readBits(8);
			this.subClassBooks[index] = BitStream.readBits(8);
		}

	}
}
