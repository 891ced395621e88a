/**
 * The texts of the title screen, the login box and the world-select screen.
 */
public final class LoginStrings {
	/**
	 * Every field is static and not final, so any class in the package can read or assign it;
	 * these values are only the starting texts.
	 */
	static String loadingTitle = "Starting up";
	static String welcomeText = "Welcome";
	static String leftButtonLabel = "New account";
	static String rightButtonLabel = "Log in";
	static String loginPromptTop = "";
	/**
	 * The login prompt, the empty-name and empty-password messages and the connecting message each
	 * come as a top, middle and bottom field.
	 */
	static String loginPromptMiddle = "Type your user name and password.";
	static String loginPromptBottom = "";
	static String usernameLabel = "User: ";
	static String passwordLabel = "Password: ";
	static String loginButtonLabel = "Log in";
	static String cancelLabel = "Cancel";
	static String emptyUsernameTop = "";
	static String emptyUsernameMiddle = "The user name is empty.";
	static String emptyUsernameBottom = "";
	static String emptyPasswordTop = "";
	static String emptyPasswordMiddle = "The password is empty.";
	static String emptyPasswordBottom = "";
	static String connectingTop = "";
	static String connectingMiddle = "Contacting the game server...";
	static String connectingBottom = "";
	/**
	 * The title and the four lines under it form one notice, saying that accounts are kept on the
	 * server and not made in the client.
	 */
	static String infoTitle = "New accounts";
	static String infoFirstLine = "Accounts are not made in the client.";
	static String infoSecondLine = "The server keeps its own list of them:";
	static String infoThirdLine = "ask whoever runs it to add yours,";
	static String infoFourthLine = "then log in with that name here.";
	static String worldLabel = "World";
	static String loadingWorldsText = "Fetching list...";
	static String switchWorldText = "Change world";
	static String worldSelectTitle = "World list";
	static String topLegend = "Members only";
	static String bottomLegend = "Open to all";
	static String worldSortLabel = "World";
	static String populationSortLabel = "Players";
	static String indexSortLabel = "List order";
	static String flagSortLabel = "Members";
	static String offlineText = "Offline";
	static String fullText = "Full";

	/**
	 * An instance holds no state of its own, since every field is static, so the constructor does
	 * nothing.
	 */
	LoginStrings() {
	}
}
