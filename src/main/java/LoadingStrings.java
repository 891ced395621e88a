/**
 * Plain texts of the loading screen (one per start-up stage; the ones ending in ": " are
 * followed by a percentage), plus a few short texts other code shares: amount suffixes, the
 * name shown for a members-only item, the menu entry separator and the player-not-found line.
 */
public final class LoadingStrings {

	static final String starting = "Scene and collision maps made";
	static final String loadingSprites = "Camera and view set up";
	static final String loadingArchives = "Archives 0 to 15 opened";
	static final String loadingPrefix = "Reading archive tables: ";
	static final String ready = "Archive tables read";
	static final String soundInit = "Sound output started";
	static final String loadingIndexes = "Fetching fonts: ";
	static final String archiveLoad = "Fonts ready";
	static final String loadingGeneric = "Fetching title images: ";
	static final String loadingFinal = "Title images ready";
	static final String loadingTables = "Fetching definitions: ";
	static final String loadingBuilt = "Definitions ready";
	static final String loadingMaps = "Fetching game-screen sprites: ";
	static final String loadingIcons = "Game-screen sprites ready";
	static final String loadingCollision = "Fetching textures: ";
	static final String loadingLoc = "Textures ready";
	static final String loadingSynth = "Mouse recorder started";
	static final String huffmanPrefix = "Fetching the chat codebook: ";
	static final String huffmanDone = "Chat codebook built";
	static final String loadingPercentBase = "Fetching interfaces and scripts: ";
	static final String loadingWorlds = "Interfaces and scripts ready";

	static final String thousandsSuffix = "K";
	static final String millionsSuffix = "M";
	static final String restrictedName = "Members item";
	static final String separator = " ";
	static final String playerNotFoundPrefix = "No player in sight named ";

	LoadingStrings() {
		throw new Error();
	}
}
