/**
 * Hooks the config archive up to the var-player definitions (config group 16, ObjectDefinition3)
 * and counts them, for the packet that resets every varp.
 */
public class ActorInit {

	ActorInit() {
	}

	static void init(IndexedArchive configArchive, int guard) {
		ObjectDefinition3.archive = configArchive;
		ObjectDefinition3.counter = configArchive.getFileCount(16, (byte) 0) * 1784302523;
	}
}
