/**
 * The texts of the title screen, the login box and the world-select screen.
 */
public final class LoginStrings {
	static String loadingTitle = "Loading - please wait.";
	static String welcomeText = "Welcome";
	static String leftButtonLabel = "New user";
	static String rightButtonLabel = "Existing user";
	static String loginPromptTop = "";
	static String loginPromptMiddle = "Enter your username & password.";
	static String loginPromptBottom = "";
	static String usernameLabel = "Login: ";
	static String passwordLabel = "Password: ";
	static String loginButtonLabel = "Login";
	static String cancelLabel = "Cancel";
	static String emptyUsernameTop = "";
	static String emptyUsernameMiddle = "Please enter your username.";
	static String emptyUsernameBottom = "";
	static String emptyPasswordTop = "";
	static String emptyPasswordMiddle = "Please enter your password.";
	static String emptyPasswordBottom = "";
	static String connectingTop = "";
	static String connectingMiddle = "Connecting to server...";
	static String connectingBottom = "";
	static String infoTitle = "Create a free account";
	static String infoFirstLine = "To create a new account you need to";
	static String infoSecondLine = "go back to the main web page";
	static String infoThirdLine = "and choose the 'create account'";
	static String infoFourthLine = "option near the top of that page.";
	static String worldLabel = "World";
	static String loadingWorldsText = "Loading...";
	static String switchWorldText = "Click to switch";
	static String worldSelectTitle = "Select a world";
	static String topLegend = "Members only world";
	static String bottomLegend = "Free world";
	static String worldSortLabel = "World";
	static String populationSortLabel = "Players";
	static String indexSortLabel = "Location";
	static String flagSortLabel = "Type";
	static String offlineText = "OFFLINE";
	static String fullText = "FULL";

	LoginStrings() {
	}
}
