/*
 * Decodes a small settings record holding baseX, baseY and plane from an opcode stream. It also
 * hosts static helpers: a file writability probe, a shared 64-entry cache, a shared listener
 * archive, and a routine that rebuilds an 8x8 block of CollisionMap.tileHeights from its
 * neighbours. decode and decodeAll read opcodes until a zero byte and hand each to decodeField,
 * which acts only on opcode 1.
 */
import java.io.File;
import java.io.RandomAccessFile;

public class TileSettings extends LinkedNode {
	public static final int DEFAULT_LEVEL = 100;
	static final int MAX_LEVEL = 67;
	static final int DEFAULT_FLAG = 105;

	/**
	 * Shared by all instances, with 64 entries.
	 */
	public static LruCache cache = new LruCache(64);
	public int baseX;
	public int baseY;
	public int plane;
	/**
	 * setListener, setCallback and setHandler all replace this one field.
	 */
	public static IndexedArchive listener;
	static String label;

	static boolean checkWritable(File file, boolean deleteAfter, int check) {
		try {
			try {
				// Mode rw creates the file if it is missing, so probing a missing path leaves an
				// empty file unless deleteAfter removes it.
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				int b = raf.read();
				raf.seek(0L);
				// The first byte, if any, is written back in place, so the probe tests writing
				// without changing content.
				if (b != -1) {
					raf.write(b);
				}
				raf.seek(0L);
				raf.close();
				if (deleteAfter) {
					// A check at or below -1887851754 throws IllegalStateException, which the
					// inner catch turns into false, leaving the file undeleted.
					if (check <= -1887851754) {
						throw new IllegalStateException();
					}

					file.delete();
				}

				return true;
			} catch (Exception e) {
				// Any failure to open, read, write or close reports the file as not writable.
				return false;
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "av.w(" + ')');
		}
	}

	public void decode(PacketBuffer buffer, int check) {
		try {
			while (true) {
				// Opcode 0 ends the record.
				int opcode = buffer.readUnsignedByte((byte) 28);
				if (0 == opcode) {
					// At the terminator, check must exceed 1589221206.
					if (check <= 1589221206) {
						throw new IllegalStateException();
					}

					return;
				}

				// The check passed is below 2082787509, so opcode 1 is decoded.
				this.decodeField(buffer, opcode, -911262179);
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "av.h(" + ')');
		}
	}

	void decodeField(PacketBuffer buffer, int opcode, int check) {
		try {
			if (1 == opcode) {
				// A check at or above 2082787509 skips the fields without reading them.
				if (check >= 2082787509) {
					return;
				}

				// Opcode 1 carries four bytes: an unsigned short for baseX, then one unsigned byte
				// each for baseY and plane. Other opcodes read nothing, so any payload byte after
				// one would be taken as the next opcode.
				this.baseX = buffer.readUnsignedShort(-56691275) * -1453558495;
				this.baseY = buffer.readUnsignedByte((byte) 28) * -306008621;
				this.plane = buffer.readUnsignedByte((byte) 28) * 195090439;
			}

		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "av.k(" + ')');
		}
	}

	public static void setListener(IndexedArchive index) {
		listener = index;
	}

	public static void setCallback(IndexedArchive index) {
		listener = index;
	}

	public static void setHandler(IndexedArchive index) {
		listener = index;
	}

	/**
	 * Clears the 8x8 block of CollisionMap.tileHeights whose corner is (tileX, tileY), then copies edges in
	 * from neighbouring tiles. tileX + 7 and tileY + 7 must be inside the array.
	 */
	static final void propagateTileFlags(int plane, int tileX, int tileY, int check) {
		try {
			int dx;
			// Every step checks that check equals 65280; other values throw or return early,
			// possibly leaving the block half rebuilt.
			for (dx = 0; dx < 8; ++dx) {
				if (check != 65280) {
					throw new IllegalStateException();
				}

				for (int dy = 0; dy < 8; ++dy) {
					if (check != 65280) {
						throw new IllegalStateException();
					}

					CollisionMap.tileHeights[plane][tileX + dx][tileY + dy] = 0;
				}
			}

			// The left neighbour column (tileX - 1) fills column tileX for rows tileY+1 to
			// tileY+7.
			if (tileX > 0) {
				if (check != 65280) {
					return;
				}

				for (dx = 1; dx < 8; ++dx) {
					if (check != 65280) {
						throw new IllegalStateException();
					}

					CollisionMap.tileHeights[plane][tileX][tileY + dx] = CollisionMap.tileHeights[plane][tileX - 1][dx + tileY];
				}
			}

			// The row below (tileY - 1) fills row tileY for columns tileX+1 to tileX+7.
			if (tileY > 0) {
				if (check != 65280) {
					throw new IllegalStateException();
				}

				for (dx = 1; dx < 8; ++dx) {
					if (check != 65280) {
						throw new IllegalStateException();
					}

					CollisionMap.tileHeights[plane][tileX + dx][tileY] = CollisionMap.tileHeights[plane][dx + tileX][tileY - 1];
				}
			}

			// The corner takes the first nonzero of the left, below and diagonal neighbours, in
			// that order. Example: left 0 and below 3 gives 3, and all zero leaves it 0.
			if (tileX > 0) {
				if (check != 65280) {
					throw new IllegalStateException();
				}

				if (CollisionMap.tileHeights[plane][tileX - 1][tileY] != 0) {
					CollisionMap.tileHeights[plane][tileX][tileY] = CollisionMap.tileHeights[plane][tileX - 1][tileY];
					return;
				}
			}

			if (tileY > 0) {
				if (check != 65280) {
					throw new IllegalStateException();
				}

				if (0 != CollisionMap.tileHeights[plane][tileX][tileY - 1]) {
					if (check != 65280) {
						throw new IllegalStateException();
					}

					CollisionMap.tileHeights[plane][tileX][tileY] = CollisionMap.tileHeights[plane][tileX][tileY - 1];
					return;
				}
			}

			if (tileX > 0) {
				if (check != 65280) {
					return;
				}

				if (tileY > 0) {
					if (check != 65280) {
						throw new IllegalStateException();
					}

					if (CollisionMap.tileHeights[plane][tileX - 1][tileY - 1] != 0) {
						if (check != 65280) {
							throw new IllegalStateException();
						}

						CollisionMap.tileHeights[plane][tileX][tileY] = CollisionMap.tileHeights[plane][tileX - 1][tileY - 1];
					}
				}
			}

		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "av.w(" + ')');
		}
	}

	void decodeBase(PacketBuffer buffer, int opcode) {
		// Same opcode-1 layout as decodeField, with no check guard.
		if (1 == opcode) {
			this.baseX = buffer.readUnsignedShort(51331419) * -1453558495;
			this.baseY = buffer.readUnsignedByte((byte) 28) * -306008621;
			this.plane = buffer.readUnsignedByte((byte) 28) * 195090439;
		}
	}

	public void decodeAll(PacketBuffer buffer) {
		while (true) {
			// Ends on a zero opcode; decodeField gets a check below 2082787509, so the fields are
			// read.
			int opcode = buffer.readUnsignedByte((byte) 28);
			if (0 == opcode) {
				return;
			}

			this.decodeField(buffer, opcode, 588806736);
		}
	}

	void decodeSettings(PacketBuffer buffer, int opcode) {
		// Same opcode-1 layout as decodeField, with no check guard.
		if (1 == opcode) {
			this.baseX = buffer.readUnsignedShort(-35749914) * -1453558495;
			this.baseY = buffer.readUnsignedByte((byte) 28) * -306008621;
			this.plane = buffer.readUnsignedByte((byte) 28) * 195090439;
		}
	}
}
