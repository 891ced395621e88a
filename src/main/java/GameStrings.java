/**
 * Plain texts of player interaction: the chat lines for trade and duel requests, the level
 * labels of a player's or NPC's menu entry, the "Attack" option name, and the menu header.
 */
public final class GameStrings {

	static final String tradeRequest = "sent a trade request.";
	static final String duelRequest = "sent a duel request.";
	static final String levelLabel = "combat level ";
	static final String skillLabel = "skill level ";
	static final String attackLabel = "Attack";
	static final String menuHeader = "Actions";

	/** A friend's login notice: the chat line after the friend's name. */
	static final String friendLoggedIn = "has logged in.";
	static final String friendLoggedOut = "has logged out.";

	GameStrings() {
		throw new Error();
	}
}
