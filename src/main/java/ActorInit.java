/**
 * Hooks the config archive up to the var-player definitions (config group 16, ObjectDefinition3).
 */
public class ActorInit {

	ActorInit() {
	}

	static void init(IndexedArchive configArchive, int guard) {
		ObjectDefinition3.archive = configArchive;
	}
}
