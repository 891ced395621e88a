/**
 * The chat-message store: adds a message to the client's 100-entry chat history (newest first,
 * kept in client.messageTypes/messageNames/messageTexts/messageExtras by
 * BufferedDataStream.pushMessage). Also holds the camera look-target statics that the
 * camera-look packet sets.
 */
public final class ChatLog {

	/** Tile y and height of the camera look target, stored encoded as the camera packet writes them. */
	static int lookTargetY;
	static int lookTargetHeight;

	ChatLog() {
		throw new Error();
	}

	/**
	 * Adds a message of the given type from name (empty for game messages) with no clan name.
	 * The last argument is an unused call marker.
	 */
	static void addMessage(int type, String name, String text, int marker) {
		BufferedDataStream.pushMessage(type, name, text, null, 1133067728);
	}

	/**
	 * Adds a clan-channel message: sender name, text and the channel name it was sent in. The
	 * last argument is an unused call marker.
	 */
	static void addClanMessage(int type, String name, String text, String clanName, int marker) {
		BufferedDataStream.pushMessage(type, name, text, clanName, 1133067728);
	}
}
