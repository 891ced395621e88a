/**
 * Plain texts of player interaction: the chat lines for trade and duel requests, the level
 * labels of a player's menu entry, the "Use" and "Attack" option names, and the menu header.
 */
public final class GameStrings {

	static final String tradeRequest = "wishes to trade with you.";
	static final String duelRequest = "wishes to duel with you.";
	static final String levelLabel = "level-";
	static final String skillLabel = "skill-";
	static final String useLabel = "Use";
	static final String attackLabel = "Attack";
	static final String menuHeader = "Choose Option";

	GameStrings() {
		throw new Error();
	}
}
