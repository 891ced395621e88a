/**
 * Setup header read in a fixed order from the shared VorbisReader. Reordering any read shifts every
 * field after it.
 */
public class AudioSetupHeader {

	int partitionBits;
	int partitionCount;
	int[] subClassIds;
	int[] subClassBooks;

	AudioSetupHeader() {
		VorbisReader.readBits(16);
		// With the flag set, 4 bits plus one gives 1 to 16 partitions; without it, there is 1
		// partition.
		this.partitionCount = VorbisReader.readBit() != 0 ? VorbisReader.readBits(4) + 1 : 1;
		// Optional 8-bit field that is read and discarded
		if (VorbisReader.readBit() != 0) {
			VorbisReader.readBits(8);
		}
		VorbisReader.readBits(2);
		// With a single partition, partitionBits is never read and stays 0.
		if(this.partitionCount > 1) {
			this.partitionBits = VorbisReader.readBits(4);
		}

		this.subClassIds = new int[this.partitionCount];
		this.subClassBooks = new int[this.partitionCount];

		// Each entry skips 8 bits, then reads an 8-bit id and an 8-bit book, so each value is 0 to
		// 255.
		for(int index = 0; index < this.partitionCount; ++index) {
			VorbisReader.readBits(8);
			this.subClassIds[index] = VorbisReader.readBits(8);
			this.subClassBooks[index] = VorbisReader.readBits(8);
		}

	}
}
