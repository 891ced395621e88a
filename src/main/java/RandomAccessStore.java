/*
 * Wraps a RandomAccessFile with a running byte position and a size limit. The constructor opens
 * the file, deleting it first if it already reaches the limit, and rewinds. Read methods advance
 * position by the bytes actually read. Write methods refuse any write that would pass the limit
 * and otherwise advance position, and seekTo resets it. The class also hosts statics for clearing
 * LocEntity caches, looking up widget flags and periodically flushing the client's outgoing
 * buffer.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class RandomAccessStore {
	public static final int VERSION_MAGIC = 19661112;
	public static final int LOCK_FLAG = 45;
	static final int HASH_SEED = 31;
	static final int MIN_BUFFER = 19;
	static int[] indexes;
	static ChunkRef[] hitmarkSprites;
	static IndexedSprite connection;

	/**
	 * Null once closed; every read, write and length call needs it open.
	 */
	RandomAccessFile file;
	/**
	 * Maximum byte count; writes that would end past it are refused.
	 */
	long limit;
	/**
	 * Byte offset from the start, kept in step by reads, writes and seekTo.
	 */
	long position;

	public final int readCounted(byte[] buf, int offset, int length, int check) throws IOException {
		try {
			// read may return fewer bytes than asked, or -1 at end of file. Only a positive count
			// moves position, so end of file leaves it unchanged.
			int bytesRead = this.file.read(buf, offset, length);
			if (bytesRead > 0) {
				// When bytes were read, check must be 1195364849, or IllegalStateException is
				// thrown after the data is already in buf.
				if (1195364849 != check) {
					throw new IllegalStateException();
				}

				this.position += (long) bytesRead * 5237214766810636605L;
			}

			return bytesRead;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "aw.t(" + ')');
		}
	}

	public final int readChunk(byte[] buf, int offset, int length) throws IOException {
		int bytesRead = this.file.read(buf, offset, length);
		if (bytesRead > 0) {
			this.position += (long) bytesRead * 5237214766810636605L;
		}

		return bytesRead;
	}

	public final void writeLimited(byte[] b, int offset, int length, int check) throws IOException {
		try {
			// The write is refused if it would end beyond limit. Example: at position 990 with
			// limit 1000, length 20 fails but length 10 succeeds.
			if (this.position * -3174031382546924011L + (long) length > this.limit * 7573871141765385129L) {
				// When over the limit, a check of 1824233541 throws IllegalStateException instead
				// of taking the end-of-file path.
				if (1824233541 == check) {
					throw new IllegalStateException();
				}

				// One byte is written just past the limit before EOFException is thrown; none of b
				// is written and position is not advanced.
				this.file.seek(1L + this.limit * 7573871141765385129L);
				this.file.write(1);
				throw new EOFException();
			} else {
				this.file.write(b, offset, length);
				this.position += (long) length * 5237214766810636605L;
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "aw.h(" + ')');
		}
	}

	public final void closeFile(byte check) throws IOException {
		try {
			if (this.file != null) {
				// Only check values below 8 close the file; the callers here pass negative values.
				if (check < 8) {
					this.file.close();
					this.file = null;
				}
			}

		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "aw.k(" + ')');
		}
	}

	protected void releaseResources() throws Throwable {
		if (null != this.file) {
			// Prints an empty line before closing a file that is still open.
			System.out.println("");
			this.closeFile((byte) -44);
		}

	}

	public final long fileLength() throws IOException {
		return this.file.length();
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Closes a file still open when the object is finalized, printing an empty line first.
			if (null != this.file) {
				System.out.println("");
				this.closeFile((byte) -64);
			}

		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "aw.finalize(" + ')');
		}
	}

	public final void writeData(byte[] buf, int offset, int length) throws IOException {
		// Same limit rule as writeLimited, without the check argument.
		if (this.position * -3174031382546924011L + (long) length > this.limit * 7573871141765385129L) {
			this.file.seek(1L + this.limit * 7573871141765385129L);
			this.file.write(1);
			throw new EOFException();
		} else {
			this.file.write(buf, offset, length);
			this.position += (long) length * 5237214766810636605L;
		}
	}

	public final void writeRecord(byte[] data, int offset, int length) throws IOException {
		if (this.position * -3174031382546924011L + (long) length > this.limit * 7573871141765385129L) {
			this.file.seek(1L + this.limit * 7573871141765385129L);
			this.file.write(1);
			throw new EOFException();
		} else {
			this.file.write(data, offset, length);
			this.position += (long) length * 5237214766810636605L;
		}
	}

	public final void writeBlock(byte[] data, int offset, int length) throws IOException {
		if (this.position * -3174031382546924011L + (long) length > this.limit * 7573871141765385129L) {
			this.file.seek(1L + this.limit * 7573871141765385129L);
			this.file.write(1);
			throw new EOFException();
		} else {
			this.file.write(data, offset, length);
			this.position += (long) length * 5237214766810636605L;
		}
	}

	public final void close() throws IOException {
		// The null check makes repeat calls harmless, and clearing file marks the store closed.
		if (this.file != null) {
			this.file.close();
			this.file = null;
		}

	}

	public final void closeStream() throws IOException {
		if (this.file != null) {
			this.file.close();
			this.file = null;
		}

	}

	final void seekTo(long offset) throws IOException {
		try {
			this.file.seek(offset);
			// position is reset to match the file pointer, so later limit checks count from
			// offset.
			this.position = offset * 5237214766810636605L;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "aw.b(" + ')');
		}
	}

	public final long getLength() throws IOException {
		return this.file.length();
	}

	public static void clearCaches(int check) {
		try {
			// Clears all three LocEntity caches.
			LocEntity.cache.clear();
			LocEntity.modelDataCache.clear();
			LocEntity.modelCache.clear();
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "aw.g(" + ')');
		}
	}

	public final int readPartial(byte[] buf, int offset, int count) throws IOException {
		int bytesRead = this.file.read(buf, offset, count);
		if (bytesRead > 0) {
			this.position += (long) bytesRead * 5237214766810636605L;
		}

		return bytesRead;
	}

	public final int readSome(byte[] buf, int offset, int length) throws IOException {
		int bytesRead = this.file.read(buf, offset, length);
		if (bytesRead > 0) {
			this.position += (long) bytesRead * 5237214766810636605L;
		}

		return bytesRead;
	}

	public final int readInto(byte[] buf, int offset, int length) throws IOException {
		int bytesRead = this.file.read(buf, offset, length);
		if (bytesRead > 0) {
			this.position += (long) bytesRead * 5237214766810636605L;
		}

		return bytesRead;
	}

	protected void dispose() throws Throwable {
		if (null != this.file) {
			System.out.println("");
			this.closeFile((byte) -59);
		}

	}

	public final long getFileSize(short check) throws IOException {
		try {
			return this.file.length();
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "aw.w(" + ')');
		}
	}

	public RandomAccessStore(File file, String mode, long maxLength) throws IOException {
		try {
			// A maxLength of -1 means no limit.
			if (maxLength == -1L) {
				maxLength = Long.MAX_VALUE;
			}

			// An existing file that already reaches maxLength is deleted before it is opened.
			if (file.length() >= maxLength) {
				file.delete();
			}

			this.file = new RandomAccessFile(file, mode);
			this.limit = maxLength * 5550401365369669785L;
			this.position = 0L;
			// For a non-empty file not opened with "r", the first byte is written back unchanged;
			// an empty file skips this.
			int i = this.file.read();
			if (-1 != i && !mode.equals("r")) {
				this.file.seek(0L);
				this.file.write(i);
			}

			// Rewinds so that the file pointer matches position 0.
			this.file.seek(0L);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "aw.<init>(" + ')');
		}
	}

	/**
	 * The key puts identityHash in the upper 32 bits and version in the lower bits. Without an
	 * entry in client.interfaceEvents, defaultFlags is used.
	 */
	static int getWidgetFlags(ObjectDefinition4 def, int check) {
		try {
			IntegerNode node = (IntegerNode) client.interfaceEvents.get(((long) (def.id * 844942489) << 32) + (long) (def.childIndex * 1440827151));
			if (node != null) {
				// A found entry is returned only when check is below 1374292371; otherwise
				// IllegalStateException is thrown.
				if (check < 1374292371) {
					return node.value;
				} else {
					throw new IllegalStateException();
				}
			} else {
				return def.flags * 1546404175;
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "aw.dq(" + ')');
		}
	}

	static final void flushOutput(boolean force, int check) {
		try {
			MapScene.tick((byte) 105);
			client.flushCounter += 1486895217;
			// Sends at most once every 50 calls, unless force is set with check above 1020178054.
			// The counter resets either way, even when nothing can be sent.
			if (1703184529 * client.flushCounter >= 50 || check > 1020178054 && force) {
				client.flushCounter = 0;
				// While streamFailed stays set, no call here sends anything.
				if (!client.streamFailed) {
					if (check <= 1020178054) {
						throw new IllegalStateException();
					}

					if (HuffmanCodec.gameConnection != null) {
						if (check <= 1020178054) {
							throw new IllegalStateException();
						}

						// Opcode 146 is appended to whatever outBuffer already holds, and the
						// whole buffer up to position is then sent.
						client.outBuffer.writeOpcode(146, (short) -6390);

						try {
							HuffmanCodec.gameConnection.writeChecked(client.outBuffer.data, 0, -930214899 * client.outBuffer.position, (byte) 11);
							// position is cleared only after a successful write.
							client.outBuffer.position = 0;
						} catch (IOException e) {
							// On failure the buffer keeps its data, including the appended opcode,
							// and the flag stops further sends.
							client.streamFailed = true;
						}
					}
				}

			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "aw.al(" + ')');
		}
	}
}
