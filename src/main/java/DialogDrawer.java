/**
 * Scene-view helpers for the game screen: the right-click menu entries of another player, and
 * the loading message box drawn over the game view.
 */
final class DialogDrawer {
	private DialogDrawer() {
	}

	/**
	 * Adds the menu entries for player (client.players[index]) at tile x, y: "Use" with the
	 * selected item, the selected spell when it may target players, or the eight server-set player
	 * options (low-priority ones moved below the others).
	 */
	static final void addPlayerOptions(Player player, int index, int x, int y, byte guard) {
		if (player == CacheLoader.activePlayer || 1958510275 * client.menuOptionCount >= 400) {
			return;
		}
		int level = player.combatLevel * 1560840701;
		String name = player.name + MapScene.formatText(level, CacheLoader.activePlayer.combatLevel * 1560840701, 0)
				+ " " + ClientHelper.parenOpen + GameStrings.levelLabel + level + ClientHelper.parenClose;
		if (1 == 110888979 * client.itemSelected) {
			MiscUtils.addChatMessage(GameText.useOption, client.selectedItemName + " " + ClientHelper.arrowText + " "
					+ TitleScreen.colorTag(16777215, (byte) 1) + name, 14, index, x, y, (short) 4567);
		} else if (client.spellSelected) {
			// Bit 8 of the spell target flags allows players as targets.
			if ((-1170655637 * GameBootstrap.index & 8) == 8) {
				MiscUtils.addChatMessage(client.spellActionName, client.selectedSpellName + " " + ClientHelper.arrowText + " "
						+ TitleScreen.colorTag(16777215, (byte) 1) + name, 15, index, x, y, (short) 4567);
			}
		} else {
			for (int option = 7; option >= 0; --option) {
				if (client.playerOptions[option] != null) {
					int opcode = client.playerOptionTypes[option];
					if (client.playerOptionPriorities[option]) {
						opcode += 2000;
					}
					MiscUtils.addChatMessage(client.playerOptions[option], TitleScreen.colorTag(16777215, (byte) 1) + name,
							opcode, index, x, y, (short) 4567);
				}
			}
		}
	}

	/**
	 * Draws text in a black box framed in white, at the top left of the game view, or in its
	 * middle when centred is set.
	 */
	static final void drawLoadingMessage(String text, boolean centred, int guard) {
		HeadIconHolder font = ResourceLoader2.cache;
		if (font == null) {
			return;
		}
		int width = font.getTextWidth(text) + 8;
		int height = font.lineHeight + 8;
		int left = Interfaces.viewportLeft + 6;
		int top = Interfaces.viewportTop + 6;
		if (centred) {
			left = Interfaces.viewportLeft + (Interfaces.viewportWidth - width) / 2;
			top = Interfaces.viewportTop + (Interfaces.viewportHeight - height) / 2;
		}
		BaseSprite.fillRect(left, top, width, height, 0);
		BaseSprite.drawRect(left, top, width, height, 16777215);
		font.drawCentered(text, left + width / 2, top + 4 + font.lineHeight, 16777215, -1);
	}
}
