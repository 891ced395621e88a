import java.io.IOException;

/**
 * Disk store of one archive index: each group is a chain of 520-byte sectors in the shared data
 * file (main_file_cache.dat2), found through a 6-byte entry in the index's own .idx file
 * (3-byte length, 3-byte first sector). A sector starts with a header (group id: ushort, or int
 * for ids above 65535; ushort chunk number; 3-byte next sector, 0 at the end; ubyte index id)
 * followed by the data. Sector 0 is never used. All access to the shared data file is
 * synchronized on it.
 */
public class ByteSource {
	static final int SECTOR_SIZE = 520;
	static byte[] sectorBuffer = new byte[SECTOR_SIZE];
	int index;
	BufferedDataStream dataFile;
	BufferedDataStream indexFile;
	int maxSize;

	public ByteSource(int index, BufferedDataStream dataFile, BufferedDataStream indexFile, int maxSize) {
		this.index = index;
		this.dataFile = dataFile;
		this.indexFile = indexFile;
		this.maxSize = maxSize;
	}

	/**
	 * The stored bytes of a group, or null if the group is absent, too large or its chain does
	 * not hold together.
	 */
	public byte[] read(int group) {
		synchronized (this.dataFile) {
			try {
				if (this.indexFile.getSize() < (long) (group * 6 + 6)) {
					return null;
				}
				this.indexFile.seek((long) (group * 6));
				this.indexFile.read(sectorBuffer, 0, 6, (byte) 1);
				int size = readMedium(sectorBuffer, 0);
				int sector = readMedium(sectorBuffer, 3);
				if (size < 0 || size > this.maxSize) {
					return null;
				}
				if (sector <= 0 || (long) sector > this.dataFile.getSize() / SECTOR_SIZE) {
					return null;
				}
				byte[] data = new byte[size];
				int read = 0;
				int chunk = 0;
				boolean large = group > 0xffff;
				int headerSize = large ? 10 : 8;
				while (read < size) {
					if (sector == 0) {
						return null;
					}
					this.dataFile.seek((long) sector * SECTOR_SIZE);
					int length = Math.min(size - read, SECTOR_SIZE - headerSize);
					this.dataFile.read(sectorBuffer, 0, headerSize + length, (byte) 1);
					int sectorGroup;
					int pos;
					if (large) {
						sectorGroup = (sectorBuffer[0] & 255) << 24 | (sectorBuffer[1] & 255) << 16 | (sectorBuffer[2] & 255) << 8 | sectorBuffer[3] & 255;
						pos = 4;
					} else {
						sectorGroup = (sectorBuffer[0] & 255) << 8 | sectorBuffer[1] & 255;
						pos = 2;
					}
					int sectorChunk = (sectorBuffer[pos] & 255) << 8 | sectorBuffer[pos + 1] & 255;
					int next = readMedium(sectorBuffer, pos + 2);
					int sectorIndex = sectorBuffer[pos + 5] & 255;
					if (sectorGroup != group || sectorChunk != chunk || sectorIndex != this.index) {
						return null;
					}
					if (next < 0 || (long) next > this.dataFile.getSize() / SECTOR_SIZE) {
						return null;
					}
					System.arraycopy(sectorBuffer, headerSize, data, read, length);
					read += length;
					sector = next;
					chunk++;
				}
				return data;
			} catch (IOException e) {
				return null;
			}
		}
	}

	/**
	 * Stores data[0, length) as the group, over its old sector chain where that holds together,
	 * else in new sectors at the end of the data file. Returns false if the write failed.
	 */
	public boolean write(int group, byte[] data, int length) {
		synchronized (this.dataFile) {
			if (length < 0 || length > this.maxSize) {
				throw new IllegalArgumentException();
			}
			boolean written = this.write(group, data, length, true);
			if (!written) {
				written = this.write(group, data, length, false);
			}
			return written;
		}
	}

	boolean write(int group, byte[] data, int length, boolean overwrite) {
		synchronized (this.dataFile) {
			try {
				int sector;
				if (overwrite) {
					if (this.indexFile.getSize() < (long) (group * 6 + 6)) {
						return false;
					}
					this.indexFile.seek((long) (group * 6));
					this.indexFile.read(sectorBuffer, 0, 6, (byte) 1);
					sector = readMedium(sectorBuffer, 3);
					if (sector <= 0 || (long) sector > this.dataFile.getSize() / SECTOR_SIZE) {
						return false;
					}
				} else {
					sector = this.endSector();
				}
				writeMedium(sectorBuffer, 0, length);
				writeMedium(sectorBuffer, 3, sector);
				this.indexFile.seek((long) (group * 6));
				this.indexFile.write(sectorBuffer, 0, 6, (byte) 1);
				boolean large = group > 0xffff;
				int headerSize = large ? 10 : 8;
				int written = 0;
				int chunk = 0;
				while (written < length) {
					int next = 0;
					if (overwrite && (long) sector * SECTOR_SIZE + headerSize > this.dataFile.getSize()) {
						// The old chain's last sector is the end of the file: carry on appending.
						overwrite = false;
					}
					if (overwrite) {
						this.dataFile.seek((long) sector * SECTOR_SIZE);
						this.dataFile.read(sectorBuffer, 0, headerSize, (byte) 1);
						int sectorGroup;
						int pos;
						if (large) {
							sectorGroup = (sectorBuffer[0] & 255) << 24 | (sectorBuffer[1] & 255) << 16 | (sectorBuffer[2] & 255) << 8 | sectorBuffer[3] & 255;
							pos = 4;
						} else {
							sectorGroup = (sectorBuffer[0] & 255) << 8 | sectorBuffer[1] & 255;
							pos = 2;
						}
						int sectorChunk = (sectorBuffer[pos] & 255) << 8 | sectorBuffer[pos + 1] & 255;
						next = readMedium(sectorBuffer, pos + 2);
						int sectorIndex = sectorBuffer[pos + 5] & 255;
						if (sectorGroup != group || sectorChunk != chunk || sectorIndex != this.index) {
							return false;
						}
						if (next < 0 || (long) next > this.dataFile.getSize() / SECTOR_SIZE) {
							return false;
						}
					}
					if (next == 0) {
						// The old chain ends here; the rest goes to new sectors at the end.
						overwrite = false;
						next = this.endSector();
						if (next == sector) {
							next++;
						}
					}
					int count = Math.min(length - written, SECTOR_SIZE - headerSize);
					if (length - written <= SECTOR_SIZE - headerSize) {
						next = 0;
					}
					int pos;
					if (large) {
						sectorBuffer[0] = (byte) (group >> 24);
						sectorBuffer[1] = (byte) (group >> 16);
						sectorBuffer[2] = (byte) (group >> 8);
						sectorBuffer[3] = (byte) group;
						pos = 4;
					} else {
						sectorBuffer[0] = (byte) (group >> 8);
						sectorBuffer[1] = (byte) group;
						pos = 2;
					}
					sectorBuffer[pos] = (byte) (chunk >> 8);
					sectorBuffer[pos + 1] = (byte) chunk;
					writeMedium(sectorBuffer, pos + 2, next);
					sectorBuffer[pos + 5] = (byte) this.index;
					System.arraycopy(data, written, sectorBuffer, headerSize, count);
					this.dataFile.seek((long) sector * SECTOR_SIZE);
					this.dataFile.write(sectorBuffer, 0, headerSize + count, (byte) 1);
					written += count;
					sector = next;
					chunk++;
				}
				return true;
			} catch (IOException e) {
				return false;
			}
		}
	}

	/**
	 * The first sector past the end of the data file (at least 1, as sector 0 is never used).
	 */
	int endSector() {
		int sector = (int) ((this.dataFile.getSize() + (long) (SECTOR_SIZE - 1)) / SECTOR_SIZE);
		return sector == 0 ? 1 : sector;
	}

	static int readMedium(byte[] buffer, int pos) {
		return (buffer[pos] & 255) << 16 | (buffer[pos + 1] & 255) << 8 | buffer[pos + 2] & 255;
	}

	static void writeMedium(byte[] buffer, int pos, int value) {
		buffer[pos] = (byte) (value >> 16);
		buffer[pos + 1] = (byte) (value >> 8);
		buffer[pos + 2] = (byte) value;
	}
}
