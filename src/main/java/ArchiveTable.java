/**
 * Holds cache archive 14, the sound-bank source archive the sound players read from.
 */
public class ArchiveTable {
	static Archive sampleArchive;

	ArchiveTable() {
	}
}
