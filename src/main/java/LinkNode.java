/**
 * A doubly linked node that counts as linked while next is non-null. Each of the four public
 * methods splices the node out by joining its neighbours and clearing both links, so a second call
 * does nothing. A linked node needs a non-null prev.
 */
public class LinkNode {
	LinkNode prev;
	LinkNode next;


	public void unlink() {
		if (next == null) {
			return;
		}
		next.prev = prev;
		prev.next = next;
		prev = null;
		next = null;
	}
	
	public void detach() {
		if (next == null) {
			return;
		}
		next.prev = prev;
		prev.next = next;
		prev = null;
		next = null;
	}

	public void remove() {
		if (next == null) {
			return;
		}
		next.prev = prev;
		prev.next = next;
		prev = null;
		next = null;
	}
	
	
	public void removeNode() {
		if (next == null) {
			return;
		}
		next.prev = prev;
		prev.next = next;
		prev = null;
		next = null;
	}


	protected LinkNode() {
		try {
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fa.<init>("+ ')');
		}
	}

}
