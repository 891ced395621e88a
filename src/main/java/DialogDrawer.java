/**
 * Scene-view helper for the game screen: the "please wait" message box drawn over the game view
 * (another player's menu entries are UiUtil.drawChatMessage's).
 */
final class DialogDrawer {
	private DialogDrawer() {
	}

	/**
	 * Draws text in a black box framed in white, at the top left of the game view, or in its
	 * middle when centred is set.
	 */
	static final void drawLoadingMessage(String text, boolean centred, int guard) {
		HeadIconHolder font = ResourceLoader2.boldFont12;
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
