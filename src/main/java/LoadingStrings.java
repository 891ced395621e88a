/**
 * Plain texts of the loading screen (one per start-up stage; the ones ending in " - " are
 * followed by a percentage), plus a few short texts other code shares: amount suffixes, the
 * name shown for a members-only item, the menu entry separator and the player-not-found line.
 */
public final class LoadingStrings {

	static final String starting = "Starting game engine...";
	static final String loadingSprites = "Prepared visibility map";
	static final String loadingArchives = "Connecting to update server";
	static final String loadingPrefix = "Checking for updates - ";
	static final String ready = "Loaded update list";
	static final String soundInit = "Prepared sound engine";
	static final String loadingIndexes = "Loading fonts - ";
	static final String archiveLoad = "Loaded fonts";
	static final String loadingGeneric = "Loading title screen - ";
	static final String loadingFinal = "Loaded title screen";
	static final String loadingTables = "Loading config - ";
	static final String loadingBuilt = "Loaded config";
	static final String loadingMaps = "Loading sprites - ";
	static final String loadingIcons = "Loaded sprites";
	static final String loadingCollision = "Loading textures - ";
	static final String loadingLoc = "Loaded textures";
	static final String loadingSynth = "Started background loader";
	static final String huffmanPrefix = "Loading wordpack - ";
	static final String huffmanDone = "Loaded wordpack";
	static final String loadingPercentBase = "Loading interfaces - ";
	static final String loadingWorlds = "Loaded interfaces";

	static final String thousandsSuffix = "K";
	static final String millionsSuffix = "M";
	static final String restrictedName = "Members object";
	static final String separator = " ";
	static final String playerNotFoundPrefix = "Unable to find ";

	LoadingStrings() {
		throw new Error();
	}
}
