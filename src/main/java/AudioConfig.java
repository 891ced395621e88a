/**
 * A chat privacy mode (who may send private messages: everyone, friends only, or nobody), with
 * the id that the chat-mode packets carry. The current mode is ViewportState.sharedStore.
 * The class also holds two unrelated statics: the music track level/id that the playback code
 * sets, and the map-function icon sprites.
 */
public class AudioConfig {

	static final AudioConfig ON = new AudioConfig(0);
	static final AudioConfig FRIENDS = new AudioConfig(1);
	static final AudioConfig OFF = new AudioConfig(2);

	/** The mode id, stored encoded: read as id * 1737850161. */
	final int id;

	/** Current music track, stored encoded (written as track * -100251105). */
	static int songFile;
	/** Map-function icons, loaded once by ClientHelper. */
	static ChunkRef[] iconSprites;

	AudioConfig(int id) {
		this.id = id * 1545780177;
	}
}
