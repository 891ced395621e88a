/**
 * Plain texts of the game view: the menu option verbs the scene adds (walk, use, take, drop,
 * examine, close, continue, cancel), the loading banner drawn while a region loads, the text
 * a widget shows while it waits for a server reply, and the banner of a lost connection.
 */
public final class GameText {

	static final String walkOption = "Walk";
	static final String useOption = "Use";
	static final String takeOption = "Take";
	static final String dropOption = "Drop";
	static final String examineOption = "Examine";
	static final String closeOption = "Close";
	static final String continueOption = "Continue";
	static final String cancelOption = "Cancel";
	static final String loadingText = "Loading the map region";
	static final String waitingText = "Waiting for the server...";
	static final String connectionLostText = "No answer from the server: logging in again";

	GameText() {
		throw new Error();
	}
}
