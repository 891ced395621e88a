/**
 * Keeps the index of a store of numbered groups, each holding numbered files, and splits a group's
 * stored bytes into its files on demand. A decodeIndex method must run first: it fills parallel
 * tables keyed by group id, and every other method indexes them. Readers find a file slot; when it
 * is empty they call decodeGroup, and if that fails, requestGroup, which does nothing in this
 * class, then retry once. Name lookups lowercase the text, hash it with ConfigArchive.hashText and
 * search IntArrayView tables built from the index hashes. Static helpers unpack one compressed
 * container and copy scene tag data into a ScriptRunner.
 */
public abstract class IndexedArchive {
	public static final int BLOCK_SIZE = 112;
	/**
	 * Number of listed files in each group, indexed by group id. decodeGroup uses it to know how
	 * many files a group's bytes split into and how wide each row of the chunk size table is.
	 */
	int[] fileCounts;
	/**
	 * Name hash for each group id. It is read only when the index flags byte is nonzero, and ids
	 * the index skips keep 0.
	 */
	int[] groupKeys;
	/**
	 * Group ids in the order the index lists them, each the running sum of the deltas read so far.
	 * Every loop over all groups walks this array rather than the id-indexed tables, so skipped
	 * ids are never visited.
	 */
	int[] groupIds;
	/**
	 * Expected checksum per group id, read from the index. In this class it appears only in the
	 * message built when a group fails to decompress.
	 */
	int[] groupChecksums;
	int[] groupVersions;
	/**
	 * Shared decoder that the unpack helpers hand every compression type other than 0 and 1.
	 */
	static ThreadSleeper sharedLock;
	/**
	 * Searchable view over groupKeys, turning a group name hash into a group id. It stays null
	 * when the index carries no names, so name lookups need a named index.
	 */
	IntArrayView nameIndex;
	/**
	 * Name hash per file, one array per group indexed by file id and sized like that group's
	 * fileData row, so ids the group does not list hold 0.
	 */
	int[][] fileKeys;
	// Stored encoded; the real count is groupCount * 749325905.
	int groupCount;
	/**
	 * Stored bytes of each group, indexed by group id. This class only reads entries and sets them
	 * back to null; decodeGroup returns false while a group's entry is null.
	 */
	Object[] groupData;
	/**
	 * Decoded files per group, indexed by file id. A row is null for group ids the index never
	 * listed; a slot is null until decodeGroup fills it, and again after a clear or a rawMode
	 * read.
	 */
	Object[][] fileData;
	/**
	 * When true, decodeGroup drops a group's stored bytes once they have decompressed, so decoding
	 * that group again needs its bytes supplied again.
	 */
	boolean clearOnRead;
	// Stored encoded; the real value is revision * 127647617.
	public int revision;
	/**
	 * Per-group view over fileKeys that turns a file name hash into a file id; built only for
	 * indexes that carry names.
	 */
	IntArrayView[] fileNameIndexes;
	/**
	 * When true, files keep their decompressed bytes as they are, and the readers that take keys
	 * (readFileData and the getFile*Keys and getFileDecoded methods) empty the slot after
	 * returning it. When false each file is passed through HslColour.unpackArchive.
	 */
	boolean rawMode;
	// Size limit for unpacked containers, stored encoded; 0 means no limit.
	static int guard;
	static final int DEFAULT_FLAG = 1;
	/**
	 * File ids of each group in index order. Position i in a row pairs with column i of the
	 * group's chunk size table, and the id itself picks the fileData slot.
	 */
	int[][] fileIndices;

	static {
		sharedLock = new ThreadSleeper();
		guard = 0;
	}

	/**
	 * Only records the two mode flags; every index table stays null until a decodeIndex method
	 * runs.
	 */
	IndexedArchive(boolean clearOnRead, boolean rawMode) {
		try {
			this.clearOnRead = clearOnRead;
			this.rawMode = rawMode;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.<init>(" + ')');
		}
	}

	/**
	 * Parses a compressed index and rebuilds every per-group table. Each section is read straight
	 * after the previous one, so the read order below must match the byte layout exactly. Formats
	 * 5 to 7 are accepted; any other format byte ends in an exception.
	 */
	void decodeIndex(byte[] bytes, int check) {
		try {
			// The revision is the CRC of the still-compressed input, stored encoded as the field
			// comment describes; it only shows up again in decode failure messages.
			this.revision = GameMath.crc32(bytes, bytes.length, (byte) -77) * -1396408191;
			PacketBuffer buffer = new PacketBuffer(Projectile.decompressBytes(bytes, (byte) 2));
			int format = buffer.readUnsignedByte((byte) 28);
			if (format >= 5) {
				if (check >= 458085345) {
					return;
				}

				if (format <= 7) {
					// Formats 6 and 7 carry an extra int that is skipped by reading it and
					// dropping the value.
					if (format >= 6) {
						buffer.readInt((short) 160);
					}

					// Any nonzero flags value means the index carries name hashes for groups and
					// for files.
					int flags = buffer.readUnsignedByte((byte) 28);
					// Format 7 reads the group count as a smart value and older formats as an
					// unsigned short; the same split applies to the group and file id deltas
					// further down.
					if (format >= 7) {
						this.groupCount = buffer.readSmartUnsigned(-1520331572) * 263862961;
					} else {
						this.groupCount = buffer.readUnsignedShort(837934898) * 263862961;
					}

					// Group ids are delta coded: each value read is added to the previous id. With
					// deltas 0, 3, 2 the ids are 0, 3 and 5, maxGroupId ends at 5, and the tables
					// below get length 6.
					int lastId = 0;
					int maxGroupId = -1;
					this.groupIds = new int[749325905 * this.groupCount];
					int index;
					int groupId;
					int count;
					if (format >= 7) {
						if (check >= 458085345) {
							throw new IllegalStateException();
						}

						for (index = 0; index < this.groupCount * 749325905; ++index) {
							if (check >= 458085345) {
								throw new IllegalStateException();
							}

							this.groupIds[index] = lastId += buffer.readSmartUnsigned(805401202);
							if (this.groupIds[index] > maxGroupId) {
								if (check >= 458085345) {
									throw new IllegalStateException();
								}

								maxGroupId = this.groupIds[index];
							}
						}
					} else {
						for (index = 0; index < this.groupCount * 749325905; ++index) {
							this.groupIds[index] = lastId += buffer.readUnsignedShort(1830602551);
							if (this.groupIds[index] > maxGroupId) {
								if (check >= 458085345) {
									return;
								}

								maxGroupId = this.groupIds[index];
							}
						}
					}

					// Tables are indexed by group id, not by list position, so they are sized
					// maxGroupId + 1 and ids the index skips keep empty entries; with ids 0, 3 and
					// 5, fileData[1], [2] and [4] stay null. An index with no groups leaves
					// maxGroupId at -1 and gives zero-length tables.
					this.groupChecksums = new int[1 + maxGroupId];
					this.groupVersions = new int[1 + maxGroupId];
					this.fileCounts = new int[1 + maxGroupId];
					this.fileIndices = new int[1 + maxGroupId][];
					this.groupData = new Object[1 + maxGroupId];
					this.fileData = new Object[1 + maxGroupId][];
					// Group name hashes come right after the ids and before the checksums, one int
					// per group in listed order, each stored at that group's id.
					if (0 != flags) {
						this.groupKeys = new int[1 + maxGroupId];

						for (index = 0; index < this.groupCount * 749325905; ++index) {
							this.groupKeys[this.groupIds[index]] = buffer.readInt((short) 160);
						}

						this.nameIndex = new IntArrayView(this.groupKeys);
					}

					// Checksums, versions and file counts follow as three full passes over the
					// groups, in that order, each value stored at the group's id.
					for (index = 0; index < this.groupCount * 749325905; ++index) {
						if (check >= 458085345) {
							throw new IllegalStateException();
						}

						this.groupChecksums[this.groupIds[index]] = buffer.readInt((short) 160);
					}

					for (index = 0; index < this.groupCount * 749325905; ++index) {
						this.groupVersions[this.groupIds[index]] = buffer.readInt((short) 160);
					}

					for (index = 0; index < this.groupCount * 749325905; ++index) {
						if (check >= 458085345) {
							return;
						}

						this.fileCounts[this.groupIds[index]] = buffer.readUnsignedShort(1568316771);
					}

					if (format >= 7) {
						if (check >= 458085345) {
							throw new IllegalStateException();
						}

						// For each group the file ids are delta coded like group ids, and the
						// group's fileData row is sized by its largest file id plus one. A group
						// listing files 0 and 4 gets five slots holding two files; a group with a
						// file count of 0 gets a zero-length row.
						for (index = 0; index < this.groupCount * 749325905; ++index) {
							if (check >= 458085345) {
								throw new IllegalStateException();
							}

							groupId = this.groupIds[index];
							count = this.fileCounts[groupId];
							int lastFileId = 0;
							int maxFileId = -1;
							this.fileIndices[groupId] = new int[count];

							for (int fileIndex = 0; fileIndex < count; ++fileIndex) {
								if (check >= 458085345) {
									throw new IllegalStateException();
								}

								int[] ids = this.fileIndices[groupId];
								int delta = buffer.readSmartUnsigned(-368653780);
								ids[fileIndex] = lastFileId += delta;
								int fileId = this.fileIndices[groupId][fileIndex];
								if (fileId > maxFileId) {
									if (check >= 458085345) {
										throw new IllegalStateException();
									}

									maxFileId = fileId;
								}
							}

							this.fileData[groupId] = new Object[1 + maxFileId];
						}
					} else {
						// Same per-group file id decoding, with unsigned short deltas for formats
						// 5 and 6.
						for (index = 0; index < this.groupCount * 749325905; ++index) {
							if (check >= 458085345) {
								throw new IllegalStateException();
							}

							groupId = this.groupIds[index];
							count = this.fileCounts[groupId];
							int lastFileId = 0;
							int maxFileId = -1;
							this.fileIndices[groupId] = new int[count];

							for (int fileIndex = 0; fileIndex < count; ++fileIndex) {
								if (check >= 458085345) {
									return;
								}

								int[] ids = this.fileIndices[groupId];
								int delta = buffer.readUnsignedShort(-139037982);
								ids[fileIndex] = lastFileId += delta;
								int fileId = this.fileIndices[groupId][fileIndex];
								if (fileId > maxFileId) {
									maxFileId = fileId;
								}
							}

							this.fileData[groupId] = new Object[1 + maxFileId];
						}
					}

					// File name hashes come last: for each group in listed order, one int per
					// listed file, stored at that file's id.
					if (flags != 0) {
						if (check >= 458085345) {
							throw new IllegalStateException();
						}

						this.fileKeys = new int[1 + maxGroupId][];
						this.fileNameIndexes = new IntArrayView[1 + maxGroupId];

						for (index = 0; index < this.groupCount * 749325905; ++index) {
							groupId = this.groupIds[index];
							count = this.fileCounts[groupId];
							// Sized by the fileData row rather than the file count so the hashes
							// can be indexed directly by file id.
							this.fileKeys[groupId] = new int[this.fileData[groupId].length];

							for (int fileIndex = 0; fileIndex < count; ++fileIndex) {
								this.fileKeys[groupId][this.fileIndices[groupId][fileIndex]] = buffer.readInt((short) 160);
							}

							this.fileNameIndexes[groupId] = new IntArrayView(this.fileKeys[groupId]);
						}
					}

					// A fully parsed index returns here; falling through to the throw below means
					// the format byte was outside 5 to 7.
					return;
				}

				if (check >= 458085345) {
					throw new IllegalStateException();
				}
			}

			throw new RuntimeException("");
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.b(" + ')');
		}
	}

	/**
	 * Does nothing in this class. The name-based group methods call it once an id is found, so any
	 * effect comes from an override.
	 */
	void touchGroup(int group, byte check) {
		try {
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.h(" + ')');
		}
	}

	/**
	 * Reads one file through readFileData with no decryption keys, so in rawMode the slot is
	 * emptied after this read.
	 */
	public byte[] getFileBytes(int groupIndex, int fileIndex, int check) {
		try {
			return this.readFileData(groupIndex, fileIndex, (int[]) null, 668488505);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.k(" + ')');
		}
	}

	/**
	 * Runs the same parse as decodeIndex without the check argument: format check, skipped int
	 * from format 6, flags, count, delta coded group ids, optional group name hashes, checksums,
	 * versions, file counts, file ids and optional file name hashes.
	 */
	void decodeIndexUnchecked(byte[] bytes) {
		this.revision = GameMath.crc32(bytes, bytes.length, (byte) -19) * -1396408191;
		PacketBuffer buffer = new PacketBuffer(Projectile.decompressBytes(bytes, (byte) 2));
		int format = buffer.readUnsignedByte((byte) 28);
		if (format >= 5 && format <= 7) {
			if (format >= 6) {
				buffer.readInt((short) 160);
			}

			int flags = buffer.readUnsignedByte((byte) 28);
			if (format >= 7) {
				this.groupCount = buffer.readSmartUnsigned(1408027329) * 263862961;
			} else {
				this.groupCount = buffer.readUnsignedShort(1532908579) * 263862961;
			}

			int lastId = 0;
			int maxGroupId = -1;
			this.groupIds = new int[749325905 * this.groupCount];
			int index;
			int groupId;
			int count;
			int cursor;
			if (format >= 7) {
				for (index = 0; index < this.groupCount * 749325905; ++index) {
					this.groupIds[index] = lastId += buffer.readSmartUnsigned(-624422097);
					if (this.groupIds[index] > maxGroupId) {
						maxGroupId = this.groupIds[index];
					}
				}
			} else {
				for (index = 0; index < this.groupCount * 749325905; ++index) {
					this.groupIds[index] = lastId += buffer.readUnsignedShort(68025895);
					if (this.groupIds[index] > maxGroupId) {
						maxGroupId = this.groupIds[index];
					}
				}
			}

			this.groupChecksums = new int[1 + maxGroupId];
			this.groupVersions = new int[1 + maxGroupId];
			this.fileCounts = new int[1 + maxGroupId];
			this.fileIndices = new int[1 + maxGroupId][];
			this.groupData = new Object[1 + maxGroupId];
			this.fileData = new Object[1 + maxGroupId][];
			if (0 != flags) {
				this.groupKeys = new int[1 + maxGroupId];

				for (index = 0; index < this.groupCount * 749325905; ++index) {
					this.groupKeys[this.groupIds[index]] = buffer.readInt((short) 160);
				}

				this.nameIndex = new IntArrayView(this.groupKeys);
			}

			for (index = 0; index < this.groupCount * 749325905; ++index) {
				this.groupChecksums[this.groupIds[index]] = buffer.readInt((short) 160);
			}

			for (index = 0; index < this.groupCount * 749325905; ++index) {
				this.groupVersions[this.groupIds[index]] = buffer.readInt((short) 160);
			}

			for (index = 0; index < this.groupCount * 749325905; ++index) {
				this.fileCounts[this.groupIds[index]] = buffer.readUnsignedShort(1686648552);
			}

			if (format >= 7) {
				for (index = 0; index < this.groupCount * 749325905; ++index) {
					groupId = this.groupIds[index];
					count = this.fileCounts[groupId];
					int lastFileId = 0;
					int maxFileId = -1;
					this.fileIndices[groupId] = new int[count];

					for (int fileIndex = 0; fileIndex < count; ++fileIndex) {
						int[] ids = this.fileIndices[groupId];
						int delta = buffer.readSmartUnsigned(1108761425);
						ids[fileIndex] = lastFileId += delta;
						int fileId = this.fileIndices[groupId][fileIndex];
						if (fileId > maxFileId) {
							maxFileId = fileId;
						}
					}

					this.fileData[groupId] = new Object[1 + maxFileId];
				}
			} else {
				for (index = 0; index < this.groupCount * 749325905; ++index) {
					groupId = this.groupIds[index];
					count = this.fileCounts[groupId];
					// cursor holds the running file id for formats 5 and 6, and is reused further
					// down as the loop counter for file name hashes.
					cursor = 0;
					int maxFileId = -1;
					this.fileIndices[groupId] = new int[count];

					for (int fileIndex = 0; fileIndex < count; ++fileIndex) {
						int[] ids = this.fileIndices[groupId];
						int delta = buffer.readUnsignedShort(333014238);
						ids[fileIndex] = cursor += delta;
						int fileId = this.fileIndices[groupId][fileIndex];
						if (fileId > maxFileId) {
							maxFileId = fileId;
						}
					}

					this.fileData[groupId] = new Object[1 + maxFileId];
				}
			}

			if (flags != 0) {
				this.fileKeys = new int[1 + maxGroupId][];
				this.fileNameIndexes = new IntArrayView[1 + maxGroupId];

				for (index = 0; index < this.groupCount * 749325905; ++index) {
					groupId = this.groupIds[index];
					count = this.fileCounts[groupId];
					this.fileKeys[groupId] = new int[this.fileData[groupId].length];

					for (cursor = 0; cursor < count; ++cursor) {
						this.fileKeys[groupId][this.fileIndices[groupId][cursor]] = buffer.readInt((short) 160);
					}

					this.fileNameIndexes[groupId] = new IntArrayView(this.fileKeys[groupId]);
				}
			}

		} else {
			throw new RuntimeException("");
		}
	}

	/**
	 * Reports whether a file can be served without decoding it: true when its decoded slot or its
	 * group's stored bytes exist, false for negative, out-of-range or unlisted ids. When neither
	 * exists it calls requestGroup once and answers from groupData alone.
	 */
	public boolean isFilePresent(int groupIndex, int fileIndex, int check) {
		try {
			if (groupIndex >= 0) {
				if (check >= 545738814) {
					throw new IllegalStateException();
				}

				if (groupIndex < this.fileData.length) {
					if (check >= 545738814) {
						throw new IllegalStateException();
					}

					if (null != this.fileData[groupIndex]) {
						if (check >= 545738814) {
							throw new IllegalStateException();
						}

						if (fileIndex >= 0) {
							if (check >= 545738814) {
								throw new IllegalStateException();
							}

							if (fileIndex < this.fileData[groupIndex].length) {
								if (this.fileData[groupIndex][fileIndex] != null) {
									if (check >= 545738814) {
										throw new IllegalStateException();
									}

									return true;
								}

								// Stored bytes count as present even though they are not decoded
								// yet; decoding waits for a real read.
								if (this.groupData[groupIndex] != null) {
									if (check >= 545738814) {
										throw new IllegalStateException();
									}

									return true;
								}

								// Only this branch asks for the group; success is judged by
								// groupData because requestGroup returns nothing.
								this.requestGroup(groupIndex, -14954424);
								if (this.groupData[groupIndex] != null) {
									return true;
								}

								return false;
							}

							if (check >= 545738814) {
								throw new IllegalStateException();
							}
						}
					}
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.t(" + ')');
		}
	}

	/**
	 * Keyless read through readFileData; in rawMode the slot is emptied afterwards.
	 */
	public byte[] peekFile(int indices, int fileIndex) {
		return this.readFileData(indices, fileIndex, (int[]) null, 1856874732);
	}

	/**
	 * Walks every listed group, requesting any whose stored bytes are missing. A group still
	 * missing after its request makes the result false, but the loop carries on so every missing
	 * group gets its request.
	 */
	public boolean isAllGroupsLoaded(int check) {
		try {
			boolean loaded = true;

			for (int index = 0; index < this.groupIds.length; ++index) {
				if (check == 1890988816) {
					throw new IllegalStateException();
				}

				int groupId = this.groupIds[index];
				if (null == this.groupData[groupId]) {
					this.requestGroup(groupId, -1396648053);
					if (this.groupData[groupId] == null) {
						if (check == 1890988816) {
							throw new IllegalStateException();
						}

						loaded = false;
					}
				}
			}

			return loaded;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.l(" + ')');
		}
	}

	/**
	 * Takes one number and picks its meaning from the archive's shape. With a single group it is a
	 * file id in group 0; otherwise it is a group id whose row has exactly one slot, and that
	 * group's file 0 is read. For example, with fileData[2].length equal to 1, an argument of 2
	 * returns file 0 of group 2. Any other shape throws.
	 */
	public byte[] getOnlyFile(int fileIndex, int check) {
		try {
			if (1 == this.fileData.length) {
				if (check >= 2116191832) {
					throw new IllegalStateException();
				} else {
					return this.getFileBytes(0, fileIndex, -524967857);
				}
			} else if (this.fileData[fileIndex].length == 1) {
				if (check >= 2116191832) {
					throw new IllegalStateException();
				} else {
					return this.getFileBytes(fileIndex, 0, -524967857);
				}
			} else {
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.f(" + ')');
		}
	}

	/**
	 * Returns one file's bytes, decoding its group when the slot is empty and retrying once after
	 * requestGroup; null for negative, out-of-range or unlisted ids and for a group that still
	 * cannot be decoded. Unlike readFileData it takes no keys and leaves the slot filled even in
	 * rawMode.
	 */
	public byte[] readFileContent(int groupIndex, int fileIndex, int check) {
		try {
			if (groupIndex >= 0) {
				if (check == 2143655513) {
					throw new IllegalStateException();
				}

				if (groupIndex < this.fileData.length) {
					if (check == 2143655513) {
						throw new IllegalStateException();
					}

					if (null != this.fileData[groupIndex]) {
						if (check == 2143655513) {
							throw new IllegalStateException();
						}

						if (fileIndex >= 0) {
							if (check == 2143655513) {
								throw new IllegalStateException();
							}

							if (fileIndex < this.fileData[groupIndex].length) {
								// decodeGroup runs before any request so that a group whose bytes
								// are already stored decodes without a fetch.
								if (this.fileData[groupIndex][fileIndex] == null && !this.decodeGroup(groupIndex, (int[]) null, (byte) 3)) {
									if (check == 2143655513) {
										throw new IllegalStateException();
									}

									this.requestGroup(groupIndex, -1365874980);
									if (!this.decodeGroup(groupIndex, (int[]) null, (byte) 3)) {
										if (check == 2143655513) {
											throw new IllegalStateException();
										}

										return null;
									}
								}

								// The slot's object is turned into the returned bytes with
								// ConfigDefinition.toByteArray.
								return ConfigDefinition.toByteArray(this.fileData[groupIndex][fileIndex], false, 2120277587);
							}

							if (check == 2143655513) {
								throw new IllegalStateException();
							}
						}
					}
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.s(" + ')');
		}
	}

	/**
	 * Same one-number rule as getOnlyFile, but reads through readFileContent, so the slot stays
	 * filled in rawMode too.
	 */
	public byte[] getFileInGroup(int fileIndex, short check) {
		try {
			if (this.fileData.length == 1) {
				if (check >= 255) {
					throw new IllegalStateException();
				} else {
					return this.readFileContent(0, fileIndex, -1278516439);
				}
			} else if (this.fileData[fileIndex].length == 1) {
				if (check >= 255) {
					throw new IllegalStateException();
				} else {
					return this.readFileContent(fileIndex, 0, -153082473);
				}
			} else {
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.j(" + ')');
		}
	}

	/**
	 * Looks the lowercased name up by its hash and, when the result is not negative, hands that
	 * group id to touchGroup. Nothing is returned.
	 */
	public void loadGroupByName(String name, byte check) {
		try {
			// Names are lowercased before hashing, so names that differ only in letter case map to
			// the same group.
			name = name.toLowerCase();
			int groupId = this.nameIndex.findIndex(ConfigArchive.hashText(name, 802914964));
			if (groupId < 0) {
				if (check <= 1) {
					throw new IllegalStateException();
				}
			} else {
				this.touchGroup(groupId, (byte) -72);
			}

		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.a(" + ')');
		}
	}

	/**
	 * Returns the table's own row, not a copy, so writes by the caller change the index; the row
	 * is null for group ids the index skipped.
	 */
	public int[] getFileIndices(int indices, int check) {
		try {
			return this.fileIndices[indices];
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.g(" + ')');
		}
	}

	/**
	 * Gives the row's slot count, the largest file id plus one, not the listed file count; an id
	 * beyond the table or an unlisted group fails instead of returning.
	 */
	public int getFileCount(int group, byte check) {
		try {
			return this.fileData[group].length;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.o(" + ')');
		}
	}

	/**
	 * Counts group id slots, maxGroupId + 1, which can exceed the number of listed groups when ids
	 * have gaps.
	 */
	public int getGroupCount(int check) {
		try {
			return this.fileData.length;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.e(" + ')');
		}
	}

	/**
	 * Empties the decoded slots of one group so the next read decodes them again from groupData;
	 * the stored group bytes are left in place.
	 */
	public void clearGroupFiles(int group, byte check) {
		try {
			for (int index = 0; index < this.fileData[group].length; ++index) {
				if (check == 65) {
					throw new IllegalStateException();
				}

				this.fileData[group][index] = null;
			}

		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.q(" + ')');
		}
	}

	/**
	 * Same lowercase-and-hash lookup as findGroupIdByName, returning the group id found in
	 * nameIndex.
	 */
	public int lookupGroupId(String name) {
		name = name.toLowerCase();
		return this.nameIndex.findIndex(ConfigArchive.hashText(name, -192527255));
	}

	/**
	 * Splits a group's stored bytes into all of its files at once. It returns false only when the
	 * stored bytes are missing, returns true straight away when every listed slot is filled, and
	 * otherwise decrypts when keys are given, decompresses and fills every listed slot by file id,
	 * leaving gaps null.
	 */
	boolean decodeGroup(int group, int[] keys, byte check) {
		try {
			if (null == this.groupData[group]) {
				if (check != 3) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else {
				int fileCount = this.fileCounts[group];
				int[] fileIds = this.fileIndices[group];
				Object[] files = this.fileData[group];
				boolean complete = true;

				int index;
				// A single empty listed slot is enough to decode the whole group again, which
				// overwrites the slots that were already filled.
				for (index = 0; index < fileCount; ++index) {
					if (check != 3) {
						throw new IllegalStateException();
					}

					if (files[fileIds[index]] == null) {
						if (check != 3) {
							throw new IllegalStateException();
						}

						complete = false;
						break;
					}
				}

				if (complete) {
					if (check != 3) {
						throw new IllegalStateException();
					} else {
						return true;
					}
				} else {
					byte[] compressed;
					// A null key array, or one whose first four ints are all zero, takes the
					// keyless path with no decryption.
					if (keys != null && (keys[0] != 0 || keys[1] != 0 || keys[2] != 0 || 0 != keys[3])) {
						if (check != 3) {
							throw new IllegalStateException();
						} else {
							compressed = ConfigDefinition.toByteArray(this.groupData[group], true, -335115807);
							PacketBuffer keyBuffer = new PacketBuffer(compressed);
							// Decryption covers the bytes from position 5 to the end, leaving the
							// first five as they are; the same array is decompressed next.
							keyBuffer.decryptXteaVerified(keys, 5, keyBuffer.data.length, 924986979);
						}
					} else {
						compressed = ConfigDefinition.toByteArray(this.groupData[group], false, 954297277);
					}

					byte[] decompressed;
					try {
						decompressed = Projectile.decompressBytes(compressed, (byte) 2);
					} catch (RuntimeException e) {
						StringBuilder message = new StringBuilder().append("");
						boolean hasKeys;
						if (keys != null) {
							if (check != 3) {
								throw new IllegalStateException();
							}

							hasKeys = true;
						} else {
							hasKeys = false;
						}

						// A failed decompression is rethrown with a comma-separated record:
						// whether keys were passed, the group id, the byte length, the CRC of all
						// bytes, the CRC without the last two bytes, the checksum from the index
						// and the decoded revision.
						throw ConfigDefinition.wrapException(e, message.append(hasKeys).append(",").append(group).append(",").append(compressed.length).append(",").append(GameMath.crc32(compressed, compressed.length, (byte) -110)).append(",").append(GameMath.crc32(compressed, compressed.length - 2, (byte) -100)).append(",").append(this.groupChecksums[group]).append(",").append(this.revision * 127647617).toString());
					}

					// The stored bytes are dropped only after decompression succeeded, so a
					// failure keeps them for another attempt.
					if (this.clearOnRead) {
						if (check != 3) {
							throw new IllegalStateException();
						} else {
							this.groupData[group] = null;
						}
					}

					if (fileCount > 1) {
						if (check != 3) {
							throw new IllegalStateException();
						} else {
							// The last byte holds the chunk count; the chunk size table sits just before it.
							int position = decompressed.length;
							int chunkCount = decompressed[--position] & 255;
							// With 2 files and 1 chunk the last byte is 1 and the size table takes
							// 1 * 2 * 4 = 8 bytes just before it, so in a 25-byte buffer the table
							// starts at 16 and the file data is bytes 0 to 15.
							position -= chunkCount * fileCount * 4;
							PacketBuffer reader = new PacketBuffer(decompressed);
							int[] sizes = new int[fileCount];
							reader.position = position * -525131067;

							// Within a chunk each int is a delta on the previous file's size in
							// that chunk: deltas 10 and -4 give 10 and 6. Adding over all chunks
							// gives each file's total length, used to allocate its array.
							for (int chunk = 0; chunk < chunkCount; ++chunk) {
								if (check != 3) {
									throw new IllegalStateException();
								}

								int chunkSize = 0;

								for (int file = 0; file < fileCount; ++file) {
									if (check != 3) {
										throw new IllegalStateException();
									}

									int delta = reader.readInt((short) 160);
									sizes[file] += chunkSize += delta;
								}
							}

							// After allocation the sizes are zeroed and reused as each file's
							// write offset during the copy pass.
							byte[][] contents = new byte[fileCount][];

							for (int file = 0; file < fileCount; ++file) {
								contents[file] = new byte[sizes[file]];
								sizes[file] = 0;
							}

							// The second pass reads the same table again from the same start. Data
							// is laid out chunk by chunk and, within a chunk, file by file, so one
							// offset walks it in that order; with the sizes above, file 0 takes
							// bytes 0 to 9 and file 1 bytes 10 to 15.
							reader.position = position * -525131067;
							int offset = 0;

							for (int chunk = 0; chunk < chunkCount; ++chunk) {
								if (check != 3) {
									throw new IllegalStateException();
								}

								int size = 0;

								for (int file = 0; file < fileCount; ++file) {
									if (check != 3) {
										throw new IllegalStateException();
									}

									int delta = reader.readInt((short) 160);
									size += delta;
									System.arraycopy(decompressed, offset, contents[file], sizes[file], size);
									sizes[file] += size;
									offset += size;
								}
							}

							// Each file lands in the slot named by its id in fileIndices, not at
							// its list position.
							for (int file = 0; file < fileCount; ++file) {
								if (!this.rawMode) {
									files[fileIds[file]] = HslColour.unpackArchive(contents[file], false, 1905371378);
								} else {
									files[fileIds[file]] = contents[file];
								}
							}
						}
					} else if (!this.rawMode) {
						if (check != 3) {
							throw new IllegalStateException();
						}

						files[fileIds[0]] = HslColour.unpackArchive(decompressed, false, 1905371378);
					} else {
						files[fileIds[0]] = decompressed;
					}

					return true;
				}
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.i(" + ')');
		}
	}

	/**
	 * Same walk as isAllGroupsLoaded without the check argument: requests every group whose stored
	 * bytes are missing and returns false if any is still missing.
	 */
	public boolean loadAllGroups() {
		boolean loaded = true;

		for (int index = 0; index < this.groupIds.length; ++index) {
			int groupId = this.groupIds[index];
			if (null == this.groupData[groupId]) {
				this.requestGroup(groupId, 316797735);
				if (this.groupData[groupId] == null) {
					loaded = false;
				}
			}
		}

		return loaded;
	}

	/**
	 * Lowercases and hashes the file name and searches that group's file name view; the group must
	 * come from an index that carries names.
	 */
	public int getFileIdByName(int groupIndex, String fileName, byte check) {
		try {
			fileName = fileName.toLowerCase();
			return this.fileNameIndexes[groupIndex].findIndex(ConfigArchive.hashText(fileName, -1129671053));
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.n(" + ')');
		}
	}

	/**
	 * Lowercases and hashes the group name and returns what nameIndex finds for it.
	 */
	public int findGroupIdByName(String name, int check) {
		try {
			name = name.toLowerCase();
			return this.nameIndex.findIndex(ConfigArchive.hashText(name, -136522829));
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.r(" + ')');
		}
	}

	/**
	 * Resolves the group name, uses that id to pick the group's file name view, resolves the file
	 * name, and leaves the range and presence checks to isFilePresent.
	 */
	public boolean hasFileByName(String groupName, String fileName, byte check) {
		try {
			groupName = groupName.toLowerCase();
			fileName = fileName.toLowerCase();
			int groupId = this.nameIndex.findIndex(ConfigArchive.hashText(groupName, 1838443393));
			int fileId = this.fileNameIndexes[groupId].findIndex(ConfigArchive.hashText(fileName, 1779383398));
			return this.isFilePresent(groupId, fileId, -691815276);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.y(" + ')');
		}
	}

	/**
	 * Empties every decoded slot of one group; the stored group bytes stay, so the files can be
	 * decoded again.
	 */
	public void clearGroupData(int group) {
		for (int index = 0; index < this.fileData[group].length; ++index) {
			this.fileData[group][index] = null;
		}

	}

	/**
	 * True when the group's stored bytes are present; otherwise it requests them once and reports
	 * whether they appeared. It never decodes.
	 */
	public boolean isGroupReady(int group) {
		if (this.groupData[group] != null) {
			return true;
		} else {
			this.requestGroup(group, 877759255);
			return null != this.groupData[group];
		}
	}

	/**
	 * Another copy of the index parse with the same steps and order as decodeIndexUnchecked.
	 */
	void decodeIndexAlt(byte[] bytes) {
		this.revision = GameMath.crc32(bytes, bytes.length, (byte) -2) * -1396408191;
		PacketBuffer buffer = new PacketBuffer(Projectile.decompressBytes(bytes, (byte) 2));
		int format = buffer.readUnsignedByte((byte) 28);
		if (format >= 5 && format <= 7) {
			if (format >= 6) {
				buffer.readInt((short) 160);
			}

			int flags = buffer.readUnsignedByte((byte) 28);
			if (format >= 7) {
				this.groupCount = buffer.readSmartUnsigned(-2088082354) * 263862961;
			} else {
				this.groupCount = buffer.readUnsignedShort(392183126) * 263862961;
			}

			int lastId = 0;
			int maxGroupId = -1;
			this.groupIds = new int[749325905 * this.groupCount];
			int index;
			int groupId;
			int count;
			int cursor;
			if (format >= 7) {
				for (index = 0; index < this.groupCount * 749325905; ++index) {
					this.groupIds[index] = lastId += buffer.readSmartUnsigned(11357351);
					if (this.groupIds[index] > maxGroupId) {
						maxGroupId = this.groupIds[index];
					}
				}
			} else {
				for (index = 0; index < this.groupCount * 749325905; ++index) {
					this.groupIds[index] = lastId += buffer.readUnsignedShort(2027004620);
					if (this.groupIds[index] > maxGroupId) {
						maxGroupId = this.groupIds[index];
					}
				}
			}

			this.groupChecksums = new int[1 + maxGroupId];
			this.groupVersions = new int[1 + maxGroupId];
			this.fileCounts = new int[1 + maxGroupId];
			this.fileIndices = new int[1 + maxGroupId][];
			this.groupData = new Object[1 + maxGroupId];
			this.fileData = new Object[1 + maxGroupId][];
			if (0 != flags) {
				this.groupKeys = new int[1 + maxGroupId];

				for (index = 0; index < this.groupCount * 749325905; ++index) {
					this.groupKeys[this.groupIds[index]] = buffer.readInt((short) 160);
				}

				this.nameIndex = new IntArrayView(this.groupKeys);
			}

			for (index = 0; index < this.groupCount * 749325905; ++index) {
				this.groupChecksums[this.groupIds[index]] = buffer.readInt((short) 160);
			}

			for (index = 0; index < this.groupCount * 749325905; ++index) {
				this.groupVersions[this.groupIds[index]] = buffer.readInt((short) 160);
			}

			for (index = 0; index < this.groupCount * 749325905; ++index) {
				this.fileCounts[this.groupIds[index]] = buffer.readUnsignedShort(-747410729);
			}

			if (format >= 7) {
				for (index = 0; index < this.groupCount * 749325905; ++index) {
					groupId = this.groupIds[index];
					count = this.fileCounts[groupId];
					int lastFileId = 0;
					int maxFileId = -1;
					this.fileIndices[groupId] = new int[count];

					for (int fileIndex = 0; fileIndex < count; ++fileIndex) {
						int[] ids = this.fileIndices[groupId];
						int delta = buffer.readSmartUnsigned(-207793149);
						ids[fileIndex] = lastFileId += delta;
						int fileId = this.fileIndices[groupId][fileIndex];
						if (fileId > maxFileId) {
							maxFileId = fileId;
						}
					}

					this.fileData[groupId] = new Object[1 + maxFileId];
				}
			} else {
				for (index = 0; index < this.groupCount * 749325905; ++index) {
					groupId = this.groupIds[index];
					count = this.fileCounts[groupId];
					cursor = 0;
					int maxFileId = -1;
					this.fileIndices[groupId] = new int[count];

					for (int fileIndex = 0; fileIndex < count; ++fileIndex) {
						int[] ids = this.fileIndices[groupId];
						int delta = buffer.readUnsignedShort(-351034655);
						ids[fileIndex] = cursor += delta;
						int fileId = this.fileIndices[groupId][fileIndex];
						if (fileId > maxFileId) {
							maxFileId = fileId;
						}
					}

					this.fileData[groupId] = new Object[1 + maxFileId];
				}
			}

			if (flags != 0) {
				this.fileKeys = new int[1 + maxGroupId][];
				this.fileNameIndexes = new IntArrayView[1 + maxGroupId];

				for (index = 0; index < this.groupCount * 749325905; ++index) {
					groupId = this.groupIds[index];
					count = this.fileCounts[groupId];
					this.fileKeys[groupId] = new int[this.fileData[groupId].length];

					for (cursor = 0; cursor < count; ++cursor) {
						this.fileKeys[groupId][this.fileIndices[groupId][cursor]] = buffer.readInt((short) 160);
					}

					this.fileNameIndexes[groupId] = new IntArrayView(this.fileKeys[groupId]);
				}
			}

		} else {
			throw new RuntimeException("");
		}
	}

	/**
	 * Resolves both names to ids and reads through getFileBytes, so the slot is emptied after this
	 * read in rawMode.
	 */
	public byte[] getFileBytesByName(String groupName, String fileName, byte check) {
		try {
			groupName = groupName.toLowerCase();
			fileName = fileName.toLowerCase();
			int groupId = this.nameIndex.findIndex(ConfigArchive.hashText(groupName, -1819721973));
			int fileId = this.fileNameIndexes[groupId].findIndex(ConfigArchive.hashText(fileName, -986069154));
			return this.getFileBytes(groupId, fileId, -524967857);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.u(" + ')');
		}
	}

	/**
	 * Empty in this class, and nothing shown here calls it.
	 */
	void onPrepare(int group) {
	}

	void onRelease(int group) {
	}

	void onReset(int group) {
	}

	/**
	 * Keyless read through readFileData.
	 */
	public byte[] fetchFile(int group, int file) {
		return this.readFileData(group, file, (int[]) null, 2053695280);
	}

	/**
	 * Keyless read through readFileData.
	 */
	public byte[] loadFile(int group, int file) {
		return this.readFileData(group, file, (int[]) null, 2078707748);
	}

	/**
	 * Empties every decoded slot of every group, skipping the null rows of unlisted ids; stored
	 * group bytes are left in place.
	 */
	public void clearAllFiles(int check) {
		try {
			for (int group = 0; group < this.fileData.length; ++group) {
				if (check != -720843481) {
					throw new IllegalStateException();
				}

				if (this.fileData[group] != null) {
					if (check != -720843481) {
						throw new IllegalStateException();
					}

					for (int file = 0; file < this.fileData[group].length; ++file) {
						this.fileData[group][file] = null;
					}
				}
			}

		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.z(" + ')');
		}
	}

	/**
	 * Same steps as readFileData without the check argument: the keys go to decodeGroup for
	 * decryption, and in rawMode the slot is emptied after reading.
	 */
	public byte[] getFileWithKeys(int groupIndex, int fileIndex, int[] keys) {
		if (groupIndex >= 0 && groupIndex < this.fileData.length && this.fileData[groupIndex] != null && fileIndex >= 0 && fileIndex < this.fileData[groupIndex].length) {
			if (null == this.fileData[groupIndex][fileIndex] && !this.decodeGroup(groupIndex, keys, (byte) 3)) {
				this.requestGroup(groupIndex, 1128583776);
				if (!this.decodeGroup(groupIndex, keys, (byte) 3)) {
					return null;
				}
			}

			// The bytes are taken before the slot is cleared, so the caller still receives the
			// content.
			byte[] result = ConfigDefinition.toByteArray(this.fileData[groupIndex][fileIndex], false, 1889355931);
			if (this.rawMode) {
				this.fileData[groupIndex][fileIndex] = null;
			}

			return result;
		} else {
			return null;
		}
	}

	/**
	 * Same test as isGroupReady: stored bytes present, or present after one requestGroup call.
	 */
	public boolean isGroupLoaded(int group) {
		if (this.groupData[group] != null) {
			return true;
		} else {
			this.requestGroup(group, -404134858);
			if (null != this.groupData[group]) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * The array named check is passed to decodeGroup as the decryption keys; otherwise it reads
	 * like getFileWithKeys.
	 */
	public byte[] getFileDecoded(int group, int file, int[] check) {
		if (group >= 0 && group < this.fileData.length && this.fileData[group] != null && file >= 0 && file < this.fileData[group].length) {
			if (null == this.fileData[group][file] && !this.decodeGroup(group, check, (byte) 3)) {
				this.requestGroup(group, 1334386206);
				if (!this.decodeGroup(group, check, (byte) 3)) {
					return null;
				}
			}

			byte[] result = ConfigDefinition.toByteArray(this.fileData[group][file], false, 807506305);
			if (this.rawMode) {
				this.fileData[group][file] = null;
			}

			return result;
		} else {
			return null;
		}
	}

	/**
	 * Same decode as decodeGroup without the check argument: false when the stored bytes are
	 * missing, true at once when all listed slots are filled, otherwise decrypt if keyed,
	 * decompress and split by the chunk trailer.
	 */
	boolean decodeGroupUnchecked(int group, int[] keys) {
		if (null == this.groupData[group]) {
			return false;
		} else {
			int fileCount = this.fileCounts[group];
			int[] fileIds = this.fileIndices[group];
			Object[] files = this.fileData[group];
			boolean complete = true;

			int index;
			for (index = 0; index < fileCount; ++index) {
				if (files[fileIds[index]] == null) {
					complete = false;
					break;
				}
			}

			if (complete) {
				return true;
			} else {
				byte[] compressed;
				if (keys != null && (keys[0] != 0 || keys[1] != 0 || keys[2] != 0 || 0 != keys[3])) {
					compressed = ConfigDefinition.toByteArray(this.groupData[group], true, 1164161075);
					PacketBuffer keyBuffer = new PacketBuffer(compressed);
					keyBuffer.decryptXteaVerified(keys, 5, keyBuffer.data.length, 1519273830);
				} else {
					compressed = ConfigDefinition.toByteArray(this.groupData[group], false, -1161211798);
				}

				byte[] decompressed;
				try {
					decompressed = Projectile.decompressBytes(compressed, (byte) 2);
				} catch (RuntimeException e) {
					throw ConfigDefinition.wrapException(e, "" + (keys != null) + "," + group + "," + compressed.length + "," + GameMath.crc32(compressed, compressed.length, (byte) -46) + "," + GameMath.crc32(compressed, compressed.length - 2, (byte) -60) + "," + this.groupChecksums[group] + "," + this.revision * 127647617);
				}

				if (this.clearOnRead) {
					this.groupData[group] = null;
				}

				if (fileCount > 1) {
					// The last byte holds the chunk count; the chunk size table sits just before it.
					int position = decompressed.length;
					int chunkCount = decompressed[--position] & 255;
					position -= chunkCount * fileCount * 4;
					PacketBuffer reader = new PacketBuffer(decompressed);
					int[] sizes = new int[fileCount];
					reader.position = position * -525131067;

					int chunk;
					for (chunk = 0; chunk < chunkCount; ++chunk) {
						int chunkSize = 0;

						for (int file = 0; file < fileCount; ++file) {
							int delta = reader.readInt((short) 160);
							sizes[file] += chunkSize += delta;
						}
					}

					byte[][] contents = new byte[fileCount][];

					// chunk is reused here as a file index while the arrays are allocated and the
					// sizes reset to write offsets.
					for (chunk = 0; chunk < fileCount; ++chunk) {
						contents[chunk] = new byte[sizes[chunk]];
						sizes[chunk] = 0;
					}

					reader.position = position * -525131067;
					int offset = 0;

					for (int round = 0; round < chunkCount; ++round) {
						int size = 0;

						for (int file = 0; file < fileCount; ++file) {
							int delta = reader.readInt((short) 160);
							size += delta;
							System.arraycopy(decompressed, offset, contents[file], sizes[file], size);
							sizes[file] += size;
							offset += size;
						}
					}

					for (int file = 0; file < fileCount; ++file) {
						if (!this.rawMode) {
							files[fileIds[file]] = HslColour.unpackArchive(contents[file], false, 1905371378);
						} else {
							files[fileIds[file]] = contents[file];
						}
					}
				} else if (!this.rawMode) {
					files[fileIds[0]] = HslColour.unpackArchive(decompressed, false, 1905371378);
				} else {
					files[fileIds[0]] = decompressed;
				}

				return true;
			}
		}
	}

	/**
	 * The main read path behind getFileBytes, peekFile, fetchFile and loadFile: range and presence
	 * checks, decode with the given keys when the slot is empty, one requestGroup retry, then
	 * return the bytes. In rawMode the slot is emptied afterwards, so a second read must decode
	 * again, which needs the stored bytes still present.
	 */
	public byte[] readFileData(int groupIndex, int file, int[] keys, int check) {
		try {
			if (groupIndex >= 0) {
				if (check <= -715595524) {
					throw new IllegalStateException();
				}

				if (groupIndex < this.fileData.length) {
					if (check <= -715595524) {
						throw new IllegalStateException();
					}

					if (this.fileData[groupIndex] != null) {
						if (check <= -715595524) {
							throw new IllegalStateException();
						}

						if (file >= 0) {
							if (check <= -715595524) {
								throw new IllegalStateException();
							}

							if (file < this.fileData[groupIndex].length) {
								if (null == this.fileData[groupIndex][file]) {
									if (check <= -715595524) {
										throw new IllegalStateException();
									}

									if (!this.decodeGroup(groupIndex, keys, (byte) 3)) {
										if (check <= -715595524) {
											throw new IllegalStateException();
										}

										this.requestGroup(groupIndex, -1590270172);
										if (!this.decodeGroup(groupIndex, keys, (byte) 3)) {
											if (check <= -715595524) {
												throw new IllegalStateException();
											}

											return null;
										}
									}
								}

								byte[] result = ConfigDefinition.toByteArray(this.fileData[groupIndex][file], false, -916441618);
								if (this.rawMode) {
									if (check <= -715595524) {
										throw new IllegalStateException();
									}

									this.fileData[groupIndex][file] = null;
								}

								return result;
							}

							if (check <= -715595524) {
								throw new IllegalStateException();
							}
						}
					}
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.w(" + ')');
		}
	}

	public int countFiles(int indices) {
		return this.fileData[indices].length;
	}

	/**
	 * Does nothing in this class. Callers call it when a group's stored bytes are missing and then
	 * look at groupData again, so a fetch can only come from an override.
	 */
	void requestGroup(int group, int check) {
		try {
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.x(" + ')');
		}
	}

	void releaseHook(int group) {
	}

	/**
	 * Same walk as loadAllGroups: request each missing group, return false if any is still
	 * missing.
	 */
	public boolean loadAllGroupsNow() {
		boolean loaded = true;

		for (int index = 0; index < this.groupIds.length; ++index) {
			int groupId = this.groupIds[index];
			if (null == this.groupData[groupId]) {
				this.requestGroup(groupId, -1995134657);
				if (this.groupData[groupId] == null) {
					loaded = false;
				}
			}
		}

		return loaded;
	}

	/**
	 * Same walk as loadAllGroups: request each missing group, return false if any is still
	 * missing.
	 */
	public boolean loadAllGroupsAsync() {
		boolean loaded = true;

		for (int index = 0; index < this.groupIds.length; ++index) {
			int groupId = this.groupIds[index];
			if (null == this.groupData[groupId]) {
				this.requestGroup(groupId, -1819993520);
				if (this.groupData[groupId] == null) {
					loaded = false;
				}
			}
		}

		return loaded;
	}

	/**
	 * Same as readFileContent without the check argument: keyless, one retry after requestGroup,
	 * and the slot stays filled afterwards.
	 */
	public byte[] getFileOrNull(int group, int file) {
		if (group >= 0 && group < this.fileData.length && (null != this.fileData[group] && file >= 0 && file < this.fileData[group].length)) {
			if (this.fileData[group][file] == null && !this.decodeGroup(group, (int[]) null, (byte) 3)) {
				this.requestGroup(group, -1057074691);
				if (!this.decodeGroup(group, (int[]) null, (byte) 3)) {
					return null;
				}
			}

			return ConfigDefinition.toByteArray(this.fileData[group][file], false, -576623311);
		} else {
			return null;
		}
	}

	/**
	 * Same one-number rule as getFileInGroup, reading through readFileContent.
	 */
	public byte[] getSingleFileBytes(int file) {
		if (this.fileData.length == 1) {
			return this.readFileContent(0, file, 2060309763);
		} else if (this.fileData[file].length == 1) {
			return this.readFileContent(file, 0, 914281878);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same one-number rule as getFileInGroup, reading through readFileContent.
	 */
	public byte[] getFirstFileBytes(int file) {
		if (this.fileData.length == 1) {
			return this.readFileContent(0, file, 696689632);
		} else if (this.fileData[file].length == 1) {
			return this.readFileContent(file, 0, -570051809);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same one-number rule as getFileInGroup, reading through readFileContent.
	 */
	public byte[] getLastFileBytes(int file) {
		if (this.fileData.length == 1) {
			return this.readFileContent(0, file, -352424453);
		} else if (this.fileData[file].length == 1) {
			return this.readFileContent(file, 0, -1947606826);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same as hasFileByName: both names resolved by hash, then isFilePresent.
	 */
	public boolean hasFileByNameAlt(String groupName, String fileName) {
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int groupId = this.nameIndex.findIndex(ConfigArchive.hashText(groupName, 432359176));
		int fileId = this.fileNameIndexes[groupId].findIndex(ConfigArchive.hashText(fileName, 695685945));
		return this.isFilePresent(groupId, fileId, -1237326962);
	}

	void clearGroup(int groupIndex) {
	}

	/**
	 * Returns the live row of file ids for the group, not a copy.
	 */
	public int[] fileIndexList(int index) {
		return this.fileIndices[index];
	}

	public int[] fileIndexTable(int index) {
		return this.fileIndices[index];
	}

	public int[] fileIndexes(int index) {
		return this.fileIndices[index];
	}

	/**
	 * Same steps as getFileWithKeys: keyed decode on an empty slot, one retry, and the slot
	 * emptied after reading in rawMode.
	 */
	public byte[] getFileWithKeysAlt(int group, int file, int[] keys) {
		if (group >= 0 && group < this.fileData.length && this.fileData[group] != null && file >= 0 && file < this.fileData[group].length) {
			if (null == this.fileData[group][file] && !this.decodeGroup(group, keys, (byte) 3)) {
				this.requestGroup(group, -1519310205);
				if (!this.decodeGroup(group, keys, (byte) 3)) {
					return null;
				}
			}

			byte[] buffer = ConfigDefinition.toByteArray(this.fileData[group][file], false, 1338550028);
			if (this.rawMode) {
				this.fileData[group][file] = null;
			}

			return buffer;
		} else {
			return null;
		}
	}

	public int countFilesIn(int group) {
		return this.fileData[group].length;
	}

	/**
	 * Like loadGroupByName, but a negative lookup result returns early instead of throwing.
	 */
	public void releaseGroupByName(String groupName) {
		groupName = groupName.toLowerCase();
		int groupId = this.nameIndex.findIndex(ConfigArchive.hashText(groupName, 122546287));
		if (groupId < 0) {
			return;
		}

		this.touchGroup(groupId, (byte) -88);
	}

	/**
	 * Empties every decoded slot of the group at index; the stored bytes stay.
	 */
	public void clearGroupFilesAll(int index) {
		for (int file = 0; file < this.fileData[index].length; ++file) {
			this.fileData[index][file] = null;
		}

	}

	/**
	 * Resolves a file name to an id within the given group through its file name view.
	 */
	public int getFileIdInGroup(int groupIndex, String fileName) {
		fileName = fileName.toLowerCase();
		return this.fileNameIndexes[groupIndex].findIndex(ConfigArchive.hashText(fileName, -1879855847));
	}

	/**
	 * Empties every decoded slot of the group; the stored bytes stay.
	 */
	public void resetGroup(int group) {
		for (int i = 0; i < this.fileData[group].length; ++i) {
			this.fileData[group][i] = null;
		}
	}

	/**
	 * Same as hasFileByName: both names resolved by hash, then isFilePresent.
	 */
	public boolean hasFileByNameB(String groupName, String fileName) {
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int groupId = this.nameIndex.findIndex(ConfigArchive.hashText(groupName, 1508669160));
		int fileId = this.fileNameIndexes[groupId].findIndex(ConfigArchive.hashText(fileName, 770885222));
		return this.isFilePresent(groupId, fileId, 215932075);
	}

	public int[] getFileIndicesAlt(int group) {
		return this.fileIndices[group];
	}

	/**
	 * Resolves a group name, not a file name, to a group id through nameIndex.
	 */
	public int getFileIdByName2(String groupName) {
		groupName = groupName.toLowerCase();
		return this.nameIndex.findIndex(ConfigArchive.hashText(groupName, 243135457));
	}

	/**
	 * Resolves both names and reads through getFileBytes, so the slot is emptied after the read in
	 * rawMode.
	 */
	public byte[] getFileBytesByNameB(String groupName, String fileName) {
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int groupId = this.nameIndex.findIndex(ConfigArchive.hashText(groupName, 364592068));
		int fileId = this.fileNameIndexes[groupId].findIndex(ConfigArchive.hashText(fileName, -460742908));
		return this.getFileBytes(groupId, fileId, -524967857);
	}

	/**
	 * True when the group's stored bytes are present or appear after one requestGroup call, false
	 * otherwise.
	 */
	public boolean ensureGroup(int group, byte check) {
		try {
			if (this.groupData[group] != null) {
				return true;
			} else {
				this.requestGroup(group, 1823380658);
				if (null != this.groupData[group]) {
					if (check == 1) {
						throw new IllegalStateException();
					} else {
						return true;
					}
				} else {
					return false;
				}
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.d(" + ')');
		}
	}

	/**
	 * Same walk as loadAllGroups: request each missing group, return false if any is still
	 * missing.
	 */
	public boolean isAllLoaded() {
		boolean all = true;

		for (int i = 0; i < this.groupIds.length; ++i) {
			int groupId = this.groupIds[i];
			if (null == this.groupData[groupId]) {
				this.requestGroup(groupId, 2120048540);
				if (this.groupData[groupId] == null) {
					all = false;
				}
			}
		}

		return all;
	}

	public int getFileCountFor(int group) {
		return this.fileData[group].length;
	}

	/**
	 * Resolves both names and reads through getFileBytes, so the slot is emptied after the read in
	 * rawMode.
	 */
	public byte[] getFileBytesByNameC(String groupName, String fileName) {
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int groupId = this.nameIndex.findIndex(ConfigArchive.hashText(groupName, -1454000259));
		int fileId = this.fileNameIndexes[groupId].findIndex(ConfigArchive.hashText(fileName, -109911525));
		return this.getFileBytes(groupId, fileId, -524967857);
	}

	/**
	 * Same as hasFileByName: both names resolved by hash, then isFilePresent.
	 */
	public boolean hasFileByNameD(String groupName, String fileName) {
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int groupId = this.nameIndex.findIndex(ConfigArchive.hashText(groupName, -153346325));
		int fileId = this.fileNameIndexes[groupId].findIndex(ConfigArchive.hashText(fileName, 280741943));
		return this.isFilePresent(groupId, fileId, -1552118248);
	}

	public int getFileIdInGroupAlt(int indicesIndex, String fileName) {
		fileName = fileName.toLowerCase();
		return this.fileNameIndexes[indicesIndex].findIndex(ConfigArchive.hashText(fileName, -1875695658));
	}

	/**
	 * Same test as isGroupReady: stored bytes present, or present after one requestGroup call.
	 */
	public boolean isGroupReadyAlt(int group) {
		if (this.groupData[group] != null) {
			return true;
		} else {
			this.requestGroup(group, 768188059);
			if (null != this.groupData[group]) {
				return true;
			} else {
				return false;
			}
		}
	}

	public void clearGroupDataAlt(int groupIndex) {
		for (int i = 0; i < this.fileData[groupIndex].length; ++i) {
			this.fileData[groupIndex][i] = null;
		}
	}

	/**
	 * Unpacks one container laid out as a type byte, a stored length int and, for types other than
	 * 0, an unpacked length int before the data. Type 0 returns the next length bytes as they are,
	 * type 1 goes to Bzip2Decoder, and any other type goes to sharedLock. A negative length, or
	 * one above a nonzero guard, throws before any array is allocated.
	 */
	static final byte[] unpackContainer(byte[] container) {
		PacketBuffer buffer = new PacketBuffer(container);
		int compression = buffer.readUnsignedByte((byte) 28);
		int length = buffer.readInt((short) 160);
		if (length >= 0 && (guard * 478538111 == 0 || length <= guard * 478538111)) {
			if (0 == compression) {
				byte[] data = new byte[length];
				buffer.readBytes(data, 0, length, -688960291);
				return data;
			} else {
				int unpackedLength = buffer.readInt((short) 160);
				if (unpackedLength >= 0 && (0 == 478538111 * guard || unpackedLength <= 478538111 * guard)) {
					byte[] unpacked = new byte[unpackedLength];
					if (1 == compression) {
						// The packed data starts at offset 9, after the one-byte type and the two
						// four-byte lengths.
						Bzip2Decoder.decompress(unpacked, unpackedLength, container, length, 9);
					} else {
						// buffer has already read the whole header here, so the decoder starts at
						// the packed data.
						sharedLock.decompress(buffer, unpacked, -1661681253);
					}

					return unpacked;
				} else {
					throw new RuntimeException();
				}
			}
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Reads the same header layout and dispatches on the same three cases as unpackContainer.
	 */
	static final byte[] unpackContainerAlt(byte[] container) {
		PacketBuffer buffer = new PacketBuffer(container);
		int compression = buffer.readUnsignedByte((byte) 28);
		int length = buffer.readInt((short) 160);
		if (length >= 0 && (guard * 478538111 == 0 || length <= guard * 478538111)) {
			if (0 == compression) {
				byte[] data = new byte[length];
				buffer.readBytes(data, 0, length, -688960291);
				return data;
			} else {
				int unpackedLength = buffer.readInt((short) 160);
				if (unpackedLength >= 0 && (0 == -1044397121 * guard || unpackedLength <= 478538111 * guard)) {
					byte[] unpacked = new byte[unpackedLength];
					if (1 == compression) {
						Bzip2Decoder.decompress(unpacked, unpackedLength, container, length, 9);
					} else {
						sharedLock.decompress(buffer, unpacked, -1362255365);
					}

					return unpacked;
				} else {
					throw new RuntimeException();
				}
			}
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Reads the same header layout and dispatches on the same three cases as unpackContainer.
	 */
	static final byte[] unpackContainerB(byte[] container) {
		PacketBuffer buffer = new PacketBuffer(container);
		int compression = buffer.readUnsignedByte((byte) 28);
		int length = buffer.readInt((short) 160);
		if (length >= 0 && (guard * 1466239725 == 0 || length <= guard * 478538111)) {
			if (0 == compression) {
				byte[] data = new byte[length];
				buffer.readBytes(data, 0, length, -688960291);
				return data;
			} else {
				int unpackedLength = buffer.readInt((short) 160);
				if (unpackedLength >= 0 && (0 == 478538111 * guard || unpackedLength <= 478538111 * guard)) {
					byte[] unpacked = new byte[unpackedLength];
					if (1 == compression) {
						Bzip2Decoder.decompress(unpacked, unpackedLength, container, length, 9);
					} else {
						sharedLock.decompress(buffer, unpacked, -1259356640);
					}

					return unpacked;
				} else {
					throw new RuntimeException();
				}
			}
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Reads the tag of one scene element at the runner's bias, slot and width and writes its id,
	 * type and rotation back to the runner. handle picks the element kind: 0 wall, 1 wall
	 * decoration, 2 object, 3 floor decoration; any other value leaves the tag at 0.
	 */
	static final void computeSectorInfo(ScriptRunner runner, int check) {
		try {
			int tag = 0;
			int objectId = -1;
			int type = 0;
			int rotation = 0;
			if (runner.handle * -689128431 == 0) {
				if (check >= -567851011) {
					throw new IllegalStateException();
				}

				tag = IntMath.scene.getWallTag(runner.bias * 1330949649, runner.slot * -2069948251, runner.width * -1002846893);
			}

			if (1 == runner.handle * -689128431) {
				if (check >= -567851011) {
					return;
				}

				tag = IntMath.scene.getWallDecorationTag(runner.bias * 1330949649, runner.slot * -2069948251, runner.width * -1002846893);
			}

			if (2 == -689128431 * runner.handle) {
				if (check >= -567851011) {
					throw new IllegalStateException();
				}

				tag = IntMath.scene.getObjectTag(1330949649 * runner.bias, -2069948251 * runner.slot, runner.width * -1002846893);
			}

			if (-689128431 * runner.handle == 3) {
				tag = IntMath.scene.getFloorDecorationTag(runner.bias * 1330949649, runner.slot * -2069948251, runner.width * -1002846893);
			}

			// A tag of 0 means no element was found, and the outputs keep their defaults of id -1,
			// type 0 and rotation 0.
			if (tag != 0) {
				if (check >= -567851011) {
					throw new IllegalStateException();
				}

				int objectFlags = IntMath.scene.getObjectFlags(runner.bias * 1330949649, runner.slot * -2069948251, -1002846893 * runner.width, tag);
				// The id sits in bits 14-28 of the tag; the flags hold the type and rotation.
				objectId = tag >> 14 & 32767;
				// The type is the low five bits of the flags and the rotation two bits from bit 6:
				// flags 74 (binary 1001010) give type 74 & 31 = 10 and rotation (74 >> 6) & 3 = 1.
				type = objectFlags & 31;
				rotation = objectFlags >> 6 & 3;
			}

			// Each output is stored multiplied by a constant, in the same encoded style the
			// runner's input fields are read with.
			runner.tally = objectId * 692129445;
			runner.limit = type * -245773663;
			runner.depth = rotation * -154603249;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ek.bj(" + ')');
		}
	}
}
