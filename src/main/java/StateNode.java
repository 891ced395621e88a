/**
 * A linked node holding a priority, hash key and payload, with a volatile state that starts at
 * STATE_NEW and a volatile attachment.
 */
public class StateNode {
	public int priority;
	static final int STATE_NEW = 0;
	StateNode next;
	public static final int STATE_ACTIVE = 1;
	public volatile int state = 0;
	int hashKey;
	Object payload;
	public static final int STATE_DONE = 2;
	public volatile Object attachment;

	StateNode() {
		try {
		} catch (RuntimeException ex) {
			throw ConfigDefinition.wrapException(ex, "ci.<init>(" + ')');
		}
	}
}
