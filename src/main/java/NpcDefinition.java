/** The NPC definition under the name its widget users call it (see AudioStore). */
public class NpcDefinition extends AudioStore {
}
