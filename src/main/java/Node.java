/**
 * Base of every keyed object: the key it is stored under in a node hash table (InstrumentCache)
 * and the links of the one table chain or node list (LinkedQueue2) it sits in. A node counts as
 * linked while prev is non-null. LinkedNode adds a second pair of links for a queue and overrides
 * unlink/detach to leave that queue; the tables themselves always use unlinkNode.
 */
public class Node {
	public long key;
	public Node prev;
	public Node next;

	/**
	 * Takes the node out of its chain or list; an unlinked node is left as it is.
	 */
	public void unlink() {
		unlinkNode();
	}

	public void detach() {
		unlinkNode();
	}

	/**
	 * The table/list removal itself, which subclasses cannot override.
	 */
	public final void unlinkNode() {
		if (prev != null) {
			prev.next = next;
			next.prev = prev;
			next = null;
			prev = null;
		}
	}
}
