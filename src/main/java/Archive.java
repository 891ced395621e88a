/**
 * A cache archive as the client uses it: an IndexedArchive whose groups come from the local disk
 * store (ByteSource) when the stored copy matches the reference table's CRC and version, and
 * otherwise from the update server through NetworkState. The reference table itself is read from
 * the master store (index 255) and checked against the server's master table once that arrives.
 * Stored groups carry their 2-byte version after the container.
 */
public class Archive extends IndexedArchive {
	ByteSource disk;
	ByteSource master;
	int index;
	boolean urgent;
	volatile boolean indexLoaded;
	// Per group: a current copy was obtained (disk or server) / the disk was already looked at.
	boolean[] groupValid;
	boolean[] diskChecked;
	// CRC and version of the reference table as the server's master table gives them.
	boolean indexKnown;
	int indexCrc;
	int indexVersion;

	public Archive(ByteSource disk, ByteSource master, int index, boolean clearOnRead, boolean rawMode, boolean urgent) {
		super(clearOnRead, rawMode);
		try {
			this.disk = disk;
			this.master = master;
			this.index = index;
			this.urgent = urgent;
			NetworkState.entries[index] = this;
			if (master != null) {
				byte[] data = master.read(index);
				if (data != null) {
					this.loadIndex(data);
				}
			}
			if (NetworkState.masterCrcs != null && index < NetworkState.masterCrcs.length) {
				this.verifyIndex(NetworkState.masterCrcs[index], NetworkState.masterVersions[index]);
			} else if (!this.indexLoaded) {
				NetworkState.enqueueEntry(this, 255, index, 0, (byte) 0, true);
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "Archive.<init>(" + ')');
		}
	}

	/**
	 * Decodes a reference table; false (and the old table kept) if it does not decode.
	 */
	boolean loadIndex(byte[] data) {
		try {
			this.decodeIndex(data, 0);
		} catch (RuntimeException e) {
			return false;
		}
		this.groupValid = new boolean[this.groupData.length];
		this.diskChecked = new boolean[this.groupData.length];
		this.indexLoaded = true;
		return true;
	}

	/**
	 * The server's master table gave this archive's reference-table CRC and version: a table that
	 * differs is dropped and fetched again.
	 */
	void verifyIndex(int crc, int version) {
		this.indexKnown = true;
		this.indexCrc = crc;
		this.indexVersion = version;
		if (!this.indexLoaded || crc != this.revision * 127647617) {
			this.indexLoaded = false;
			NetworkState.enqueueEntry(this, 255, this.index, crc, (byte) 0, true);
		}
	}

	/**
	 * A reference table came from the server; crc is the CRC32 of data.
	 */
	boolean receiveIndex(byte[] data, int crc) {
		if (this.indexKnown && crc != this.indexCrc) {
			return false;
		}
		if (!this.loadIndex(data)) {
			return false;
		}
		if (this.master != null) {
			this.master.write(this.index, data, data.length);
		}
		return true;
	}

	/**
	 * A group came from the server: data holds the container and 2 spare bytes for the version,
	 * crc is the CRC32 of the container. A group whose CRC differs from the reference table is
	 * dropped (the next request asks for it again).
	 */
	boolean receiveGroup(int group, byte[] data, int crc) {
		if (!this.indexLoaded || group < 0 || group >= this.groupData.length) {
			return false;
		}
		if (crc != this.groupChecksums[group]) {
			this.diskChecked[group] = false;
			return false;
		}
		int version = this.groupVersions[group];
		data[data.length - 2] = (byte) (version >> 8);
		data[data.length - 1] = (byte) version;
		if (this.disk != null) {
			this.disk.write(group, data, data.length);
		}
		this.groupData[group] = data;
		this.groupValid[group] = true;
		return true;
	}

	/**
	 * Reads a group from the disk store into groupData if the stored copy is current.
	 */
	boolean readFromDisk(int group) {
		byte[] data = this.disk.read(group);
		if (data == null || data.length <= 2) {
			return false;
		}
		int length = data.length - 2;
		int version = (data[length] & 255) << 8 | data[length + 1] & 255;
		if (GameMath.crc32(data, length, (byte) 0) != this.groupChecksums[group] || version != (this.groupVersions[group] & 0xffff)) {
			return false;
		}
		this.groupData[group] = data;
		this.groupValid[group] = true;
		return true;
	}

	/**
	 * Fills groupData for the group from disk, or asks the server for it.
	 */
	void requestGroup(int group, int check) {
		try {
			if (!this.indexLoaded || group < 0 || group >= this.groupData.length || this.groupData[group] != null) {
				return;
			}
			if (this.disk != null && (this.groupValid[group] || !this.diskChecked[group])) {
				this.diskChecked[group] = true;
				if (this.readFromDisk(group)) {
					return;
				}
				this.groupValid[group] = false;
			}
			NetworkState.enqueueEntry(this, this.index, group, this.groupChecksums[group], (byte) 2, this.urgent);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "Archive.requestGroup(" + ')');
		}
	}

	void touchGroup(int group, byte check) {
		this.requestGroup(group, 0);
	}

	/**
	 * Percent of the reference table loaded (100 once it is).
	 */
	public int readPercent(byte check) {
		if (this.indexLoaded) {
			return 100;
		}
		return NetworkState.percentOf(255, this.index);
	}

	/**
	 * Percent of the archive's groups that are present (in memory or current on disk).
	 */
	public int loadPercent(int check) {
		if (!this.indexLoaded) {
			return 0;
		}
		int total = this.groupIds.length;
		if (total == 0) {
			return 100;
		}
		int present = 0;
		for (int i = 0; i < total; i++) {
			int group = this.groupIds[i];
			if (this.groupValid[group] || this.groupData[group] != null) {
				present++;
			}
		}
		return present * 100 / total;
	}

	/**
	 * True once every group is present; missing ones are requested.
	 */
	public boolean isReady(int check) {
		if (!this.indexLoaded) {
			return false;
		}
		boolean ready = true;
		for (int i = 0; i < this.groupIds.length; i++) {
			int group = this.groupIds[i];
			if (!this.groupValid[group] && this.groupData[group] == null) {
				this.requestGroup(group, 0);
				if (!this.groupValid[group] && this.groupData[group] == null) {
					ready = false;
				}
			}
		}
		return ready;
	}
}
