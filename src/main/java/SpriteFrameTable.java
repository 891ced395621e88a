/**
 * Parses one encoded frame. A flag byte for each entry of the descriptor's value list selects
 * which entries take part, and the x, y and z offsets of the chosen entries are read from a second
 * position in the same data. Results are gathered in static 500-entry scratch arrays shared by
 * every instance, then copied into per-instance arrays sized to the frame count.
 */
public class SpriteFrameTable {


	static int[] zOffsets;
	int[] yOffsetsCopy;
	static int[] yOffsets;
	int[] frameIndices;
	static int[] xOffsets;
	int frameCount;
	ArrayDefinition descriptor = null;
	/**
	 * The scratch space caps a frame at 500 entries; writing past that throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static int[] frameIndexBuffer = new int[500];
	int[] xOffsetsCopy;
	int[] zOffsetsCopy;
	boolean hasSpecialFrame;

	static {
		xOffsets = new int[500];
		yOffsets = new int[500];
		zOffsets = new int[500];
	}

	SpriteFrameTable(byte[] data, ArrayDefinition descriptor) {
		frameCount = -1;
		hasSpecialFrame = false;
		this.descriptor = descriptor;
		PacketBuffer reader = new PacketBuffer(data);
		PacketBuffer offsetReader = new PacketBuffer(data);
		reader.position = -1050262134;
		int count = reader.readUnsignedByte((byte) 28);
		int lastIndex = -1;
		int frameTotal = 0;
		offsetReader.position = (reader.position * -930214899 + count) * -525131067;
		for (int index = 0; index < count; index++) {
			// Flag bits 1, 2 and 4 say whether x, y and z are read as smart values. A missing
			// value defaults to 128 when the descriptor value is 3, and to 0 otherwise.
			int flags = reader.readUnsignedByte((byte) 28);
			if (flags > 0) {
                // A chosen entry with a nonzero type is preceded by the latest type-0 entry after
                // the previous chosen index, added with zero offsets. Example: values [0,0,2] with
                // only entry 2 flagged yields frames 1 then 2.
                if (this.descriptor.values[index] != 0) {
					for (int scan = index - 1; scan > lastIndex; scan--) {
						if (this.descriptor.values[scan] == 0) {
							frameIndexBuffer[frameTotal] = scan;
							xOffsets[frameTotal] = 0;
							yOffsets[frameTotal] = 0;
							zOffsets[frameTotal] = 0;
							frameTotal++;
							break;
						}
					}
				}

                frameIndexBuffer[frameTotal] = index;
                int fill = 0;
                if (this.descriptor.values[index] == 3) {
					fill = 128;
				}

                if ((flags & 1) != 0) {
                    xOffsets[frameTotal] = offsetReader.readSmartBig(-844813481);
				} else {
                    xOffsets[frameTotal] = fill;
				}

                if ((flags & 2) != 0) {
                    yOffsets[frameTotal] = offsetReader.readSmartBig(-844813481);
				} else {
                    yOffsets[frameTotal] = fill;
				}

                if ((flags & 4) != 0) {
                    zOffsets[frameTotal] = offsetReader.readSmartBig(-844813481);
				} else {
                    zOffsets[frameTotal] = fill;
				}

                lastIndex = index;
                frameTotal++;
                // A descriptor value of 5 on any chosen entry sets hasSpecialFrame.
                if (this.descriptor.values[index] == 5) {
					hasSpecialFrame = true;
				}
			}
		}

		// The offset reader must end exactly at the end of data; leftover or overrun bytes reject
		// the frame.
		if (offsetReader.position * -930214899 != data.length) {
			throw new RuntimeException();
		}
		frameCount = frameTotal;
		frameIndices = new int[frameTotal];
		xOffsetsCopy = new int[frameTotal];
		yOffsetsCopy = new int[frameTotal];
		zOffsetsCopy = new int[frameTotal];
		for (int index = 0; index < frameTotal; index++) {
			frameIndices[index] = frameIndexBuffer[index];
			xOffsetsCopy[index] = xOffsets[index];
			yOffsetsCopy[index] = yOffsets[index];
			zOffsetsCopy[index] = zOffsets[index];
		}
	}
}
