/**
 * Loads a font by name: the glyph sprites from the sprite archive and the metrics from the font
 * archive, each found under the same group and file names. Also holds the prayer head icons.
 */
public class ArchiveLookup {
	static ChunkRef[] headPrayer;

	ArchiveLookup() {
	}

	/**
	 * Returns null while either part is not available yet, so the caller can try again later.
	 */
	static ClippedSpriteDraw lookup(IndexedArchive spriteArchive, IndexedArchive fontArchive, String groupName, String fileName, int guard) {
		int spriteGroup = spriteArchive.findGroupIdByName(groupName, -1594302355);
		int spriteFile = spriteArchive.getFileIdByName(spriteGroup, fileName, (byte) -119);
		int fontGroup = fontArchive.findGroupIdByName(groupName, -1594302355);
		int fontFile = fontArchive.getFileIdByName(fontGroup, fileName, (byte) -119);
		byte[] metrics = fontArchive.getFileBytes(fontGroup, fontFile, -524967857);
		if (metrics == null) {
			return null;
		}
		if (!ErrorReporter.loadSpriteData(spriteArchive, spriteGroup, spriteFile, -1205452333)) {
			return null;
		}
		return ObjectDefinition2.buildLoader(metrics, -1688149826);
	}
}
