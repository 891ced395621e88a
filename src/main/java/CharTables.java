/**
 * Statics of the cache set-up: the number of index files (main_file_cache.idx0..N-1) opened by
 * GameBootstrap.initCacheDirs, stored x1603038277 and read x-1435515251.
 */
public final class CharTables {
	static int indexCount;
	/**
	 * Besides ASCII letters and digits, the characters a name slug keeps (Sampler.toSlug): the
	 * accented Latin-1 letters it folds to plain ones, and the separators and symbols.
	 */
	static char[] allowedChars = { '\u00c0', '\u00c1', '\u00c2', '\u00c3', '\u00c4', '\u00c7', '\u00c8', '\u00c9',
			'\u00ca', '\u00cb', '\u00cd', '\u00ce', '\u00cf', '\u00d1', '\u00d2', '\u00d3', '\u00d4', '\u00d5', '\u00d6',
			'\u00d9', '\u00da', '\u00db', '\u00dc', '\u00df', '\u00e0', '\u00e1', '\u00e2', '\u00e3', '\u00e4', '\u00e7',
			'\u00e8', '\u00e9', '\u00ea', '\u00eb', '\u00ed', '\u00ee', '\u00ef', '\u00f1', '\u00f2', '\u00f3', '\u00f4',
			'\u00f5', '\u00f6', '\u00f9', '\u00fa', '\u00fb', '\u00fc', '\u00ff', '\u0178' };
	static char[] allowedSymbols = { ' ', '\u00a0', '_', '-', '#', '[', ']' };

	CharTables() {
	}
}
