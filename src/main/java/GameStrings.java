/**
 * Plain texts of player interaction: the chat lines for trade and duel requests, the level
 * labels of a player's or NPC's menu entry, the "Attack" option name, and the menu header.
 */
public final class GameStrings {

	static final String tradeRequest = "wishes to trade with you.";
	static final String duelRequest = "wishes to duel with you.";
	static final String levelLabel = "level-";
	static final String skillLabel = "skill-";
	static final String attackLabel = "Attack";
	static final String menuHeader = "Choose Option";

	/** A friend's login notice: the chat line after the friend's name. */
	static final String friendLoggedIn = "has logged in.";
	static final String friendLoggedOut = "has logged out.";

	GameStrings() {
		throw new Error();
	}
}
