import java.io.File;

/**
 * Where the client's files live and the pending world-list request: the candidate cache roots and
 * directory names searched for random.dat, the chosen cache directory, the opened random.dat, data
 * and master-index files, and the world-list fetch in progress (null when none).
 */
public final class ConnectionConfig {
	static ArrayUtil2 worldListRequest;
	static String[] cacheLocations;
	static String[] cacheDirectoryNames;
	static File cacheLocation;
	static File cacheLocatorFile;
	static BufferedDataStream randomDatFile;
	static BufferedDataStream dataFile;
	static BufferedDataStream masterIndexFile;

	ConnectionConfig() {
	}

	/** The sign of a comparison result: -1, 0 or 1 (script opcode 4107). guard is unused. */
	static int hashValue(int value, int guard) {
		return value < 0 ? -1 : value > 0 ? 1 : 0;
	}
}
